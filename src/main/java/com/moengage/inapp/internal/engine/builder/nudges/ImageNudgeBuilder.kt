/*
 * Builds the resizable container for an image or GIF nudge. The given ImageView is wrapped in a
 * FrameLayout together with a controller overlay. The overlay starts hidden and carries the
 * display-size controls attached by the parent class. Tapping the container shows the overlay with
 * auto-hide. When a change to fullscreen finishes and a GIF file exists, the GIF is loaded again
 * into the same image view, at most once per builder.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.loadGifOnMainThread
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.style.ImageStyle
import java.io.File

/**
 * Image/GIF
 */
internal class ImageNudgeBuilder(
    widgetBuilderMeta: WidgetBuilderMeta,
    private val imageView: ImageView,
    private val gifFile: File?,
    private val style: ImageStyle
) : ResizeableNudgeBuilder(widgetBuilderMeta) {

    private val tag = "InApp_9.3.0_ImageNudgeBuilder"
    /**
     * This starts true and is set false on the first fullscreen reload. Nothing in this class sets
     * it back, so the GIF reloads at most once.
     */
    private var shouldReloadGif = true

    /**
     * The ImageView must already have layoutParams, because their width and height are read to
     * size the controller. currentDisplaySize is set from getDisplaySize before the controller is
     * built, so the controls are attached for the current size.
     */
    @Throws(CouldNotCreateViewException::class)
    override fun createView(
        orientation: Orientation,
        rootContainer: RelativeLayout,
        containerDimensions: ViewDimension
    ): FrameLayout {
        widgetBuilderMeta.sdkInstance.logger.log(message = {
            "$tag createView() : will create image view"
        })
        val container = FrameLayout(widgetBuilderMeta.context)
        container.addView(imageView)

        currentDisplaySize = getDisplaySize()
        val controller = getImageController(
            rootContainer,
            container,
            ViewDimension(
                imageView.layoutParams.width,
                imageView.layoutParams.height,
            )
            ,
            currentDisplaySize,
            imageView
        )
        // The controller is added after the ImageView, so as the later FrameLayout child it draws
        // on top of the image.
        container.addView(controller)
        container.setOnClickListener {
            showMediaController(controller, shouldAutoHide = true)
        }
        // The controller is also shown once right at creation, with auto-hide, so its controls
        // appear before any tap.
        showMediaController(controller, shouldAutoHide = true)

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        ).apply {
            // These are LinearLayout params, so the 0.9 weight takes effect only when the
            // container sits in a LinearLayout.
            weight = 0.9f
        }
        container.layoutParams = params
        widgetBuilderMeta.sdkInstance.logger.log(message = {
            "$tag createView() : completed"
        })
        return container
    }

    /**
     * Creates the overlay FrameLayout and lets attachDisplaySizeControllers add the resize
     * controls for displaySize. The overlay gets the image's size, the container and the root. It
     * fills its parent, is anchored to the bottom and starts GONE.
     */
    private fun getImageController(
        rootContainer: RelativeLayout,
        container: FrameLayout,
        containerDimension: ViewDimension,
        displaySize: DisplaySize,
        widget: ImageView
    ): FrameLayout {
        widgetBuilderMeta.sdkInstance.logger.log(message = {
            "$tag getImageController(): Will create the image/gif controller"
        })
        val imageController = FrameLayout(widgetBuilderMeta.context)
        attachDisplaySizeControllers(
            rootContainer,
            container,
            containerDimension,
            displaySize,
            imageController,
            widget
        )
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.BOTTOM
        }
        imageController.layoutParams = params
        // The overlay becomes visible only through showMediaController, either at creation or on a
        // tap of the container.
        imageController.visibility = View.GONE
        widgetBuilderMeta.sdkInstance.logger.log(message = {
            "$tag getImageController(): Will create the image/gif controller"
        })
        return imageController
    }

    /**
     * Only delegates to the parent. There is no image-specific work at the start of a size change.
     */
    override fun onDisplaySizeChangeStart(displaySize: DisplaySize) {
        super.onDisplaySizeChangeStart(displaySize)
    }

    override fun onDisplaySizeChangeEnd(displaySize: DisplaySize) {
        super.onDisplaySizeChangeEnd(displaySize)
        widgetBuilderMeta.sdkInstance.logger.log(message = {
            "$tag onDisplaySizeChangeEnd(): "
        })
        // The reload runs only for the first change that ends in FULLSCREEN, and only when a GIF
        // file was supplied. Static images and other display sizes skip it.
        if (shouldReloadGif && displaySize == DisplaySize.FULLSCREEN && gifFile != null) {
            widgetBuilderMeta.sdkInstance.logger.log(message = {
                "$tag onDisplaySizeChangeEnd(): reloading gif "
            })
            // The flag is cleared before the load starts, so a second fullscreen end callback does
            // not load the GIF again.
            shouldReloadGif = false
            loadGifOnMainThread(
                widgetBuilderMeta.sdkInstance,
                widgetBuilderMeta.context,
                imageView,
                gifFile,
                style.border,
                widgetBuilderMeta.densityScale
            )
        }
    }
}
