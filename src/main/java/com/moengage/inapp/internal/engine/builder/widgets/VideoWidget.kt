/*
 * Creates the video view for an in-app widget by handing the work to VideoNudgeBuilder, together
 * with the primary container given at construction.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.view.View
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.exceptions.VideoNotFoundException
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.Orientation
import java.io.IOException

internal class VideoWidget(
    widgetBuilderMeta: WidgetBuilderMeta,
    private val primaryContainer: RelativeLayout
) : BaseWidget(
    widgetBuilderMeta
) {

    private val tag = "InApp_9.3.0_VideoWidget"

    /**
     * A new VideoNudgeBuilder is built on each call, and the declared CouldNotCreateViewException,
     * VideoNotFoundException and IOException pass through to the caller unhandled.
     */
    @Throws(CouldNotCreateViewException::class, VideoNotFoundException::class, IOException::class)
    override fun create(widget: InAppWidget, orientation: Orientation, toExclude: ViewDimension): View {
        widgetBuilderMeta.sdkInstance.logger.log {
            "$tag create(): will create video view"
        }
        return VideoNudgeBuilder(widgetBuilderMeta, widget)
            .createView(orientation, primaryContainer, toExclude)
    }
}
