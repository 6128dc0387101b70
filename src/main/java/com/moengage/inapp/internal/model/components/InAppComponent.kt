/*
 * Holds the content string, its style and optional accessibility data for a native campaign
 * element; the class is open so other element types can extend it.
 */
package com.moengage.inapp.internal.model.components

import com.moengage.campaigns.core.model.AccessibilityData
import com.moengage.inapp.internal.model.style.InAppStyle

/**
 * Meta-Data of all the Native Campaign elements
 */
open class InAppComponent(
    val content: String, val style: InAppStyle,
    val accessibilityData: AccessibilityData? = null
) {
    /**
     * Prints all three fields, with accessibilityData shown as null when it was left out.
     */
    override fun toString(): String {
        return "InAppComponent(content=$content, style=$style, accessibilityData=$accessibilityData)"
    }
}
