/*
 * Stand-in for the engagement SDK in-app module's internal enums (the in-app module is not served).
 */
package com.moengage.inapp.internal.model.enums

enum class DisplaySize { FULLSCREEN, MINIMISED }

enum class InAppStaticImageType { PLAY, PAUSE, MUTE, UNMUTE }

enum class Orientation { VERTICAL, HORIZONTAL }

enum class RatingType { STAR }

enum class ViewType { TEXT, FEEDBACK_TEXT, IMAGE, BUTTON, RATING, VIDEO, CUSTOM_RATING, CLOSE_BUTTON }

enum class TextAlignment { START, CENTER, END }

enum class Visibility {
    VISIBLE, INVISIBLE, GONE;

    fun toViewVisibility(): Int = when (this) {
        VISIBLE -> android.view.View.VISIBLE
        INVISIBLE -> android.view.View.INVISIBLE
        GONE -> android.view.View.GONE
    }
}
