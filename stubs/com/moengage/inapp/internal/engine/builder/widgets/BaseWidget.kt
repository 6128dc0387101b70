/*
 * Stand-in for the engagement SDK in-app module's widget base and image widget (the in-app module
 * is not served). A widget's text is the component's content; an image comes from the campaign's
 * files and, inside a resizable nudge, is wrapped by ImageNudgeBuilder.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.builder.nudges.ImageNudgeBuilder
import com.moengage.inapp.internal.engine.utils.getPrimaryContainerStyle
import com.moengage.inapp.internal.engine.utils.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.exceptions.ImageNotFoundException
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.components.InAppComponent
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.style.ImageStyle
import com.moengage.inapp.internal.repository.InAppFileManager

internal abstract class BaseWidget(protected val widgetBuilderMeta: WidgetBuilderMeta) {
    abstract fun create(widget: InAppWidget, orientation: Orientation, dimension: ViewDimension): View

    @JvmName("setTextContentOf")
    protected fun TextView.setTextContent(component: InAppComponent) = setTextContent(this, component)

    protected fun setTextContent(textView: TextView, component: InAppComponent) {
        textView.text = component.content
        component.accessibilityData?.contentDescription?.let { textView.contentDescription = it }
    }
}

internal class ImageWidget(widgetBuilderMeta: WidgetBuilderMeta, private val rootContainer: RelativeLayout) :
    BaseWidget(widgetBuilderMeta) {
    override fun create(widget: InAppWidget, orientation: Orientation, dimension: ViewDimension): View {
        val style = widget.component.style as ImageStyle
        val bitmap = InAppFileManager(widgetBuilderMeta.context, widgetBuilderMeta.sdkInstance)
            .getImageFromUrl(widgetBuilderMeta.context, widget.component.content, widgetBuilderMeta.payload.campaignId)
            ?: throw ImageNotFoundException("Image not found: ${widget.component.content}")
        val size = getViewDimensionsFromPercentage(widgetBuilderMeta.viewCreationMeta.deviceDimensions, style)
        val imageView = ImageView(widgetBuilderMeta.context)
        imageView.setImageBitmap(bitmap)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.contentDescription = widget.component.accessibilityData?.contentDescription
        imageView.layoutParams = LinearLayout.LayoutParams(size.width, size.width * bitmap.height / bitmap.width)
        if (widgetBuilderMeta.payload.getPrimaryContainerStyle().displaySize == null) return imageView
        return ImageNudgeBuilder(widgetBuilderMeta, imageView, null, style).createView(orientation, rootContainer, dimension)
    }
}
