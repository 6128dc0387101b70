/*
 * Checks on a Robolectric activity how the two HTML in-app engines lay out their primary
 * containers against a 1000 by 2000 screen. The full-screen engine's container is checked for id,
 * size, the page its web view loads, and removal on back. The nudge engine's container is checked
 * for margins and gravity at several positions and in landscape. All tests share one activity, SDK
 * instance and creation meta.
 */
package com.moengage.inapp.internal.engine

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.model.HtmlCampaignPayload
import com.moengage.inapp.internal.model.HtmlNudgeCampaignPayload
import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.style.HtmlNudgeStyle
import com.moengage.inapp.model.enums.InAppPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HtmlViewEnginesTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val sdk = SdkInstance(InstanceMeta("html"))
    /**
     * The 24 becomes the full-screen container's top margin and is added to a top nudge's top
     * margin. The 48 is added to a bottom nudge's bottom margin, or to its right margin in
     * landscape.
     */
    private val meta = ViewCreationMeta(ViewDimension(1000, 2000), 24, 48)

    init {
        // JUnit makes a new instance for each test, so this runs before every test and stores that
        // test's activity in the shared module field.
        InAppModuleManager.activity = activity
    }

    @Test
    fun htmlInAppFillsTheScreenBelowTheStatusBarAndBackDismissesIt() {
        val container = HtmlInAppViewEngine(activity, sdk, HtmlCampaignPayload("c-html"), meta).createPrimaryContainer() as RelativeLayout
        val params = container.layoutParams as RelativeLayout.LayoutParams
        assertEquals(listOf(20001, 1000, ViewGroup.LayoutParams.MATCH_PARENT, 24), listOf(container.id, params.width, params.height, params.topMargin))
        // The path of the loaded page carries the campaign id, c-html.
        assertTrue(shadowOf(container.getChildAt(0) as WebView).lastLoadedUrl.endsWith("/moengage/html/c-html/html/index.html"))
        activity.setContentView(FrameLayout(activity).apply { addView(container) })
        shadowOf(Looper.getMainLooper()).idle()
        // A key other than back is not consumed and leaves the container attached.
        assertTrue(!activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)) && container.parent != null)
        assertTrue(activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertNull(container.parent)
    }

    private fun nudge(position: InAppPosition): FrameLayout.LayoutParams {
        // Size and margins are percents of the 1000 by 2000 screen. Width 80 gives 800 and height
        // 20 gives 400. Left 10 gives 100, top 5 gives 100 and bottom 1 gives 20.
        val payload = HtmlNudgeCampaignPayload("c-nudge", 77, HtmlNudgeStyle(Margin(left = 10.0, top = 5.0, bottom = 1.0), 80.0, 20.0), position)
        val container = HtmlNudgeViewEngine(activity, sdk, payload, meta).createPrimaryContainer()
        assertEquals(77, container.id)
        return container.layoutParams as FrameLayout.LayoutParams
    }

    @Test
    fun htmlNudgeIsSizedAndPlacedByItsStyleAndPosition() {
        val top = nudge(InAppPosition.TOP)
        // A top nudge adds the 24 to its 100 top margin, giving 124.
        assertEquals(listOf(800, 400, 100, 124, 0, 20), listOf(top.width, top.height, top.leftMargin, top.topMargin, top.rightMargin, top.bottomMargin))
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, top.gravity)
        val bottom = nudge(InAppPosition.BOTTOM_RIGHT)
        // At the bottom the top margin stays 100, and the 48 is added to the 20 bottom margin,
        // giving 68.
        assertEquals(listOf(100, 100, 0, 68), listOf(bottom.leftMargin, bottom.topMargin, bottom.rightMargin, bottom.bottomMargin))
        assertEquals(Gravity.BOTTOM or Gravity.END, bottom.gravity)
        // an unsupported position keeps the container without margins
        assertEquals(listOf(0, 0, 0, 0), nudge(InAppPosition.ANY).run { listOf(leftMargin, topMargin, rightMargin, bottomMargin) })
        // In landscape the 48 moves to the right margin and the bottom margin stays 20.
        RuntimeEnvironment.setQualifiers("+land")
        val landscape = nudge(InAppPosition.BOTTOM)
        assertEquals(listOf(48, 20), listOf(landscape.rightMargin, landscape.bottomMargin))
    }
}
