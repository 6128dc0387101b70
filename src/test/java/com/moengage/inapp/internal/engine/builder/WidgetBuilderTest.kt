/*
 * Builds each kind of widget through the widget builder and checks the Android view it returns. It
 * then checks how the nudge builder sizes and places a root for each display size and position.
 * Every widget is built vertically into one root against a template frame that sits inside the
 * activity's content. That lets a dismiss be seen as the template losing its parent, and lets a
 * text action find a sibling view placed in it. Widgets the builder marks focusable are collected
 * in the focus list. The builder meta uses a density of 2 and a 1000 by 2000 screen, with 24 and
 * 48 as its last two numbers.
 */
package com.moengage.inapp.internal.engine.builder

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.moengage.campaigns.core.model.AccessibilityData
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.engine.builder.nudges.NudgeBuilder
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.exceptions.ImageNotFoundException
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.actions.DismissAction
import com.moengage.inapp.internal.model.actions.RatingChangeAction
import com.moengage.inapp.internal.model.actions.SetTextAction
import com.moengage.inapp.internal.model.components.CustomRatingComponent
import com.moengage.inapp.internal.model.components.InAppComponent
import com.moengage.inapp.internal.model.components.RatingIcon
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.TextAlignment
import com.moengage.inapp.internal.model.enums.ViewType
import com.moengage.inapp.internal.model.style.ButtonStyle
import com.moengage.inapp.internal.model.style.Color
import com.moengage.inapp.internal.model.style.ContainerStyle
import com.moengage.inapp.internal.model.style.CustomRatingStyle
import com.moengage.inapp.internal.model.style.FocusedStateStyle
import com.moengage.inapp.internal.model.style.Font
import com.moengage.inapp.internal.model.style.ImageStyle
import com.moengage.inapp.internal.model.style.InAppStyle
import com.moengage.inapp.internal.model.style.RatingStyle
import com.moengage.inapp.internal.model.style.TextStyle
import com.moengage.inapp.model.enums.ActionType
import com.moengage.inapp.model.enums.InAppPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetBuilderTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val sdk = SdkInstance(InstanceMeta("widgets"))
    private val meta = ViewCreationMeta(ViewDimension(1000, 2000), 24, 48)
    private val font = Font("none", 14f, Color(0, 0, 0))
    /**
     * Widgets using this style take half of the 1000 screen, less any excluded width, and are
     * focusable.
     */
    private val half = InAppStyle(width = 50.0, focusable = true)

    private fun builderMeta(template: String = "POP_UP", position: InAppPosition = InAppPosition.BOTTOM, size: DisplaySize? = null) =
        WidgetBuilderMeta(activity, sdk, NativeCampaignPayload("c-native", template, position, ContainerStyle(size)), 2f, meta)

    private val root = RelativeLayout(activity)
    private val template = FrameLayout(activity).also { activity.setContentView(LinearLayout(activity).apply { addView(it) }) }
    private val focusViews = mutableListOf<View>()

    /**
     * The exclude value becomes the width part of the excluded dimension.
     */
    private fun build(widget: InAppWidget, builderMeta: WidgetBuilderMeta = builderMeta(), exclude: Int = 0) =
        WidgetBuilder(builderMeta).build(widget, Orientation.VERTICAL, root, ViewDimension(exclude, 0), template) { focusViews.add(it) }

    @Test
    fun widgetsAreBuiltFromTheirComponentsAndStyles() {
        InAppModuleManager.activity = activity
        val text = build(InAppWidget(1, ViewType.TEXT, InAppComponent("Pay now", TextStyle(font, maxLines = 2, textAlignment = TextAlignment.START,
            focusedStateStyle = FocusedStateStyle(Font("none", 18f, Color(255, 0, 0))), base = half))), exclude = 100) as TextView
        // Widget id 1 gives view id 30001. The width is 50 percent of 1000 less the 100 excluded,
        // which is 400.
        assertEquals(listOf<Any>("Pay now", 30001, 400, 2, TextUtils.TruncateAt.END), listOf(text.text, text.id, text.layoutParams.width, text.maxLines, text.ellipsize))
        assertEquals(Gravity.CENTER or Gravity.START, text.gravity)
        // Only the text has been built so far, and its focusable style puts it in the list.
        assertEquals(listOf<View>(text), focusViews)
        text.requestFocus()
        // Taking focus switches the text to the focused style's size of 18 from the base font's
        // 14.
        assertEquals(18f, text.textSize)

        val button = build(InAppWidget(2, ViewType.BUTTON, InAppComponent("Repay", ButtonStyle(font, 300.0, base = half)), listOf(DismissAction(ActionType.DISMISS))),
            builderMeta("NON_INTRUSIVE"), exclude = 100) as Button
        // The button gets the same 400 width as the text, and the 300 from the button style as its
        // height.
        assertEquals(listOf(400, 300), listOf(button.layoutParams.width, button.layoutParams.height))
        val wide = build(InAppWidget(3, ViewType.BUTTON, InAppComponent("Later", ButtonStyle(font, 1.0, base = half))), builderMeta(size = DisplaySize.MINIMISED))
        // With a minimised container the button fills its parent's width instead of taking half
        // the screen.
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, wide.layoutParams.width)

        val rating = build(InAppWidget(4, ViewType.RATING, InAppComponent("", RatingStyle(5, 20.0, Color(250, 200, 0), isHalfStepAllowed = true, base = half)))) as RatingBar
        // Allowing half steps gives a step size of 0.5, and the star height of 20 times the
        // density of 2 gives 40.
        assertEquals(listOf(5f, 0.5f, 40f), listOf(rating.numStars.toFloat(), rating.stepSize, rating.layoutParams.height.toFloat()))

        val close = build(InAppWidget(5, ViewType.CLOSE_BUTTON, InAppComponent("", InAppStyle()))) as ImageView
        // The close button's 96 width is twice its 48-pixel bitmap, matching the density of 2.
        assertEquals(listOf(96, 48), listOf(close.layoutParams.width, (close.drawable as BitmapDrawable).bitmap.width))

        // The text is put in the template so the rating's set-text action, aimed at widget 1, can
        // find it there.
        template.addView(text)
        val stars = build(InAppWidget(6, ViewType.CUSTOM_RATING,
            CustomRatingComponent(CustomRatingStyle(5, 20.0, base = half), mapOf(4 to RatingIcon("Good", AccessibilityData("four stars")))),
            listOf(RatingChangeAction(listOf(SetTextAction(1))))
        )) as RatingBar
        // No icon is mapped for 3 stars, so the text keeps its value. 4 maps to Good, which
        // replaces the text and sets the rating's description.
        stars.rating = 3f
        assertEquals("Pay now", text.text.toString())
        stars.rating = 4f
        assertEquals("Good", text.text.toString())
        assertEquals("four stars", stars.contentDescription)

        // an image missing from the campaign's files is reported, and a click on the button dismisses the in-app
        val image = runCatching { build(InAppWidget(7, ViewType.IMAGE, InAppComponent("file:///missing.png", ImageStyle(base = half)))) }
        assertTrue(image.exceptionOrNull() is ImageNotFoundException)
        button.performClick()
        assertNull(template.parent)
    }

    @Test
    fun nudgeRootIsSizedAndMarginedByDisplaySizeAndPosition() {
        // Places the shared root for a size and position, with a 1 percent top margin and a 2
        // percent bottom margin. It returns the dimension the builder rewrote, together with the
        // root's new layout params.
        fun place(size: DisplaySize?, position: InAppPosition): Pair<ViewDimension, FrameLayout.LayoutParams> {
            val dimension = ViewDimension(600, 300)
            NudgeBuilder(builderMeta(position = position, size = size))
                .setPrimaryContainerDimensions(root, ContainerStyle(size, InAppStyle(margin = Margin(top = 1.0, bottom = 2.0))), dimension)
            return dimension to (root.layoutParams as FrameLayout.LayoutParams)
        }
        val (full, fullParams) = place(DisplaySize.FULLSCREEN, InAppPosition.TOP)
        // Full-screen replaces the 600 by 300 with the screen's 1000 width and a height of 2000
        // less the 24, which is 1976.
        assertEquals(ViewDimension(1000, 1976), full)
        // The top margin is 20 (1 percent of 2000) plus the 24, and the bottom margin is 40 (2
        // percent of 2000).
        assertEquals(listOf(1000, FrameLayout.LayoutParams.MATCH_PARENT, 44, 40), listOf(fullParams.width, fullParams.height, fullParams.topMargin, fullParams.bottomMargin))
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, fullParams.gravity)
        val (_, minimised) = place(DisplaySize.MINIMISED, InAppPosition.BOTTOM_LEFT)
        // A minimised root keeps the 600 width and adds the 48 to its 40 bottom margin, giving 88.
        assertEquals(listOf(600, 44, 88), listOf(minimised.width, minimised.topMargin, minimised.bottomMargin))
        assertEquals(Gravity.BOTTOM or Gravity.START, minimised.gravity)
        val (_, plain) = place(null, InAppPosition.BOTTOM)
        // Without a display size the height wraps its content, and the top margin is only the 20
        // from the style.
        assertEquals(listOf(FrameLayout.LayoutParams.WRAP_CONTENT, 20, 88), listOf(plain.height, plain.topMargin, plain.bottomMargin))
        // A missing size together with position ANY cannot be placed, so the call fails.
        assertTrue(runCatching { place(null, InAppPosition.ANY) }.exceptionOrNull() is CouldNotCreateViewException)
    }
}
