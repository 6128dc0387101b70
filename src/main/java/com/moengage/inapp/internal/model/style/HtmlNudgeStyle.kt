/*
 * Groups the margin, width and height that describe an HTML nudge's layout.
 */
package com.moengage.inapp.internal.model.style

import com.moengage.inapp.internal.model.Margin

internal data class HtmlNudgeStyle(
    val margin: Margin, val width: Double, val height: Double
)
