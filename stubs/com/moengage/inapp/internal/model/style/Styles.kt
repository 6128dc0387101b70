/*
 * Stand-in for the engagement SDK in-app module's style models (the in-app module is not served).
 * Every style carries the common InAppStyle fields (size and spacing as percentages of the device
 * size, focusability); the others add what their widget reads.
 */
package com.moengage.inapp.internal.model.style

import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.Padding
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.TextAlignment
import com.moengage.inapp.internal.model.enums.Visibility

open class InAppStyle(
    val height: Double = -2.0,
    val width: Double = 100.0,
    val margin: Margin = Margin(),
    val padding: Padding = Padding(),
    private val focusable: Boolean = false,
) {
    constructor(base: InAppStyle) : this(base.height, base.width, base.margin, base.padding, base.focusable)

    fun isFocusable(): Boolean = focusable
}

data class Color(val red: Int, val green: Int, val blue: Int, val alpha: Float = 1f)

class Font(val name: String, val size: Float, val color: Color)

class Background(val color: Color?)

class Border(val color: Color?, val radius: Double, val width: Double)

// how a text or button looks while it has the focus
class FocusedStateStyle(val font: Font? = null, val background: Background? = null, val border: Border? = null)

open class TextStyle(
    val font: Font,
    val background: Background? = null,
    val border: Border? = null,
    val visibility: Visibility = Visibility.VISIBLE,
    val maxLines: Int = -1,
    val textAlignment: TextAlignment? = null,
    val focusedStateStyle: FocusedStateStyle? = null,
    base: InAppStyle = InAppStyle(),
) : InAppStyle(base)

class ButtonStyle(
    font: Font,
    val minHeight: Double,
    background: Background? = null,
    border: Border? = null,
    textAlignment: TextAlignment? = null,
    focusedStateStyle: FocusedStateStyle? = null,
    base: InAppStyle = InAppStyle(),
) : TextStyle(font, background, border, Visibility.VISIBLE, -1, textAlignment, focusedStateStyle, base)

open class BaseRatingStyle(val numberOfRatings: Int, val realHeight: Double, val border: Border?, base: InAppStyle) :
    InAppStyle(base)

class RatingStyle(
    numberOfRatings: Int,
    realHeight: Double,
    val color: Color,
    val isHalfStepAllowed: Boolean = false,
    border: Border? = null,
    base: InAppStyle = InAppStyle(),
) : BaseRatingStyle(numberOfRatings, realHeight, border, base)

class CustomRatingStyle(numberOfRatings: Int, realHeight: Double, border: Border? = null, base: InAppStyle = InAppStyle()) :
    BaseRatingStyle(numberOfRatings, realHeight, border, base)

class ContainerStyle(val displaySize: DisplaySize? = null, base: InAppStyle = InAppStyle()) : InAppStyle(base)

class ImageStyle(val border: Border? = null, base: InAppStyle = InAppStyle()) : InAppStyle(base)
