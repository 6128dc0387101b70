/*
 * Stand-in for the engagement SDK in-app module's resizable nudge base (the in-app module is not
 * served): a controller layer over the media with play, audio and size buttons. The size button
 * switches between the minimised size of the container style and full screen, resizing the root
 * container and the media view.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.utils.getFullScreenViewDimension
import com.moengage.inapp.internal.engine.utils.getPrimaryContainerStyle
import com.moengage.inapp.internal.engine.utils.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.style.ContainerStyle

internal abstract class ResizeableNudgeBuilder(widgetBuilderMeta: WidgetBuilderMeta) : NudgeBuilder(widgetBuilderMeta) {
    protected var currentDisplaySize = DisplaySize.MINIMISED

    protected val primaryContainerStyle: ContainerStyle
        get() = widgetBuilderMeta.payload.getPrimaryContainerStyle()

    protected val displaySize: DisplaySize
        @JvmName("displaySize") get() = getDisplaySize()

    protected fun getDisplaySize(): DisplaySize = primaryContainerStyle.displaySize ?: DisplaySize.MINIMISED

    abstract fun createView(orientation: Orientation, rootContainer: RelativeLayout, containerDimensions: ViewDimension): View

    open fun onDisplaySizeChangeStart(displaySize: DisplaySize) {}

    open fun onDisplaySizeChangeEnd(displaySize: DisplaySize) {}

    protected fun attachDisplaySizeControllers(
        rootContainer: RelativeLayout,
        container: FrameLayout,
        mediaDimension: ViewDimension,
        displaySize: DisplaySize,
        controller: FrameLayout,
        mediaView: View,
    ) {
        val sizeButton = getControllerButton(Gravity.END or Gravity.TOP, 0)
        sizeButton.setBackgroundColor(0x80000000.toInt())
        sizeButton.setOnClickListener {
            val next = if (currentDisplaySize == DisplaySize.FULLSCREEN) DisplaySize.MINIMISED else DisplaySize.FULLSCREEN
            onDisplaySizeChangeStart(next)
            val size = if (next == DisplaySize.FULLSCREEN) {
                getFullScreenViewDimension(widgetBuilderMeta.viewCreationMeta, primaryContainerStyle)
            } else {
                getViewDimensionsFromPercentage(widgetBuilderMeta.viewCreationMeta.deviceDimensions, primaryContainerStyle)
            }
            rootContainer.layoutParams?.let { it.width = size.width; rootContainer.layoutParams = it }
            mediaView.layoutParams?.let {
                it.width = size.width
                it.height = mediaDimension.height * size.width / mediaDimension.width
                mediaView.layoutParams = it
            }
            currentDisplaySize = next
            onDisplaySizeChangeEnd(next)
        }
        controller.addView(sizeButton)
    }

    protected fun showMediaController(controller: FrameLayout, shouldAutoHide: Boolean) {
        controller.visibility = View.VISIBLE
        if (shouldAutoHide) controller.postDelayed({ controller.visibility = View.GONE }, 1500)
    }

    // the mute button shows while muted, the unmute button while sound plays
    protected fun handleAudioController(isMuted: Boolean, muteButton: ImageView, unMuteButton: ImageView) {
        muteButton.visibility = if (isMuted) View.VISIBLE else View.GONE
        unMuteButton.visibility = if (isMuted) View.GONE else View.VISIBLE
    }

    protected fun getControllerButton(gravity: Int, drawableRes: Int): ImageView {
        val size = (48 * widgetBuilderMeta.densityScale).toInt()
        return ImageView(widgetBuilderMeta.context).apply {
            setImageResource(drawableRes)
            layoutParams = FrameLayout.LayoutParams(size, size, gravity)
        }
    }
}
