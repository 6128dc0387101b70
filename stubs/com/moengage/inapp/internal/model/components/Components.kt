/*
 * Stand-in for the engagement SDK in-app module's component models (the in-app module is not
 * served): a video with the texts of its controls, and a rating bar with one icon per rating.
 */
package com.moengage.inapp.internal.model.components

import com.moengage.campaigns.core.model.AccessibilityData
import com.moengage.inapp.internal.model.enums.InAppStaticImageType
import com.moengage.inapp.internal.model.style.InAppStyle

internal class VideoComponent(
    content: String,
    style: InAppStyle,
    val staticAccessibilityData: Map<InAppStaticImageType, AccessibilityData> = emptyMap(),
) : InAppComponent(content, style)

internal class CustomRatingComponent(
    style: InAppStyle,
    val ratingIcons: Map<Int, RatingIcon>,
) : InAppComponent("", style)

internal class RatingIcon(val description: String, val accessibilityData: AccessibilityData? = null)
