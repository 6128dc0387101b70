/*
 * Stand-in for the engagement SDK in-app module's rating bars (the in-app module is not served): a
 * star bar tinted with the campaign colour, and a bar whose ratings name the campaign's icons.
 */
package com.moengage.inapp.internal.widgets.ratingbar

import android.content.Context
import android.content.res.ColorStateList
import android.widget.RatingBar
import com.moengage.inapp.internal.model.components.RatingIcon
import com.moengage.inapp.internal.model.enums.RatingType

internal open class BaseRatingBar(context: Context) : RatingBar(context)

internal class MoERatingBar(context: Context) : BaseRatingBar(context) {
    fun setColor(color: Int) {
        progressTintList = ColorStateList.valueOf(color)
    }
}

internal class MoECustomRatingBar(context: Context, val ratingType: RatingType) : BaseRatingBar(context) {
    var ratingIcons: Map<Int, RatingIcon> = emptyMap()
        private set

    fun setRatingIcons(icons: Map<Int, RatingIcon>) {
        ratingIcons = icons
    }
}
