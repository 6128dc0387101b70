/*
 * Builds the clickable ImageView used as an in-app close button. The image comes from the
 * component's content URL through InAppFileManager, or falls back to the bundled close drawable.
 * The view is a fixed 48 dp square with 8 dp padding on every side. The bitmap is scaled to 24 dp,
 * which fits inside the 32 dp area left after padding.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.R
import com.moengage.inapp.internal.engine.getScaledBitmap
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.Spacing
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.repository.InAppFileManager

internal class CloseButtonWidget(widgetBuilderMeta: WidgetBuilderMeta) :
    BaseWidget(widgetBuilderMeta) {

    private val tag = "InApp_9.3.0_CloseButtonWidget"

    override fun create(widget: InAppWidget, orientation: Orientation, dimension: ViewDimension): View {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag create() : Will create close button.$widget" }
        // The bundled drawable is used both when content is null and when loading from the URL
        // gives back null.
        val bitmap = widget.component.content?.let {
            InAppFileManager(widgetBuilderMeta.context, widgetBuilderMeta.sdkInstance)
                .getImageFromUrl(
                    widgetBuilderMeta.context,
                    widget.component.content,
                    widgetBuilderMeta.payload.campaignId
                )
        } ?: BitmapFactory.decodeResource(widgetBuilderMeta.context.resources, R.drawable.moengage_inapp_close)

        // Fixed 48 dp touch target: at a density scale of 2 this is 96 px square.
        val imageViewSizePx = (widgetBuilderMeta.densityScale * 48).toInt()
        val dimensions = ViewDimension(width = imageViewSizePx, height = imageViewSizePx)

        // The bitmap is scaled to 24 dp, so 48 px at a density scale of 2.
        val bitmapSizePx = (widgetBuilderMeta.densityScale * 24).toInt()
        val imageView = ImageView(widgetBuilderMeta.context)
        // If both the URL load and the resource decode give null, no scaling happens and the view
        // gets a null bitmap.
        val scaledBitmap = bitmap?.let {
            widgetBuilderMeta.sdkInstance.logger.log { "$tag create(): scaling close button." }
            getScaledBitmap(
                bitmap,
                ViewDimension(
                    bitmapSizePx,
                    bitmapSizePx
                )
            )
        }
        imageView.setImageBitmap(scaledBitmap)
        val layoutParams = RelativeLayout.LayoutParams(dimensions.width, dimensions.height)
        // 8 dp of padding on each side leaves 32 dp inside the 48 dp view for the 24 dp image.
        val padding = (8 * widgetBuilderMeta.densityScale).toInt().run {
            Spacing(this, this, this, this)
        }
        imageView.setPadding(padding.left, padding.top, padding.right, padding.bottom)
        imageView.layoutParams = layoutParams
        imageView.isClickable = true
        // Stays null when the component has no accessibility data.
        imageView.contentDescription = widget.component.accessibilityData?.contentDescription

        widgetBuilderMeta.sdkInstance.logger.log { "$tag create() : widget: $widget creation completed" }
        return imageView
    }
}
