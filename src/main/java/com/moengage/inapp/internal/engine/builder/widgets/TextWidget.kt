/*
 * Builds a TextView for an in-app text widget from its TextStyle: content, font size and colour,
 * an optional bundled font, padding, margins, background colour, border, gravity, visibility and
 * line limit. Width follows the style's percentage of the device size minus the excluded width,
 * while height always wraps the content. When the style has a focused state, the finished view is
 * passed to the updateStartFocusView callback given at construction.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.applyBackgroundToView
import com.moengage.inapp.internal.engine.getBorder
import com.moengage.inapp.internal.engine.getColor
import com.moengage.inapp.internal.engine.getFontColorStateList
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.engine.utils.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.engine.utils.transformPadding
import com.moengage.inapp.internal.engine.viewAlignmentToGravity
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.ViewType
import com.moengage.inapp.internal.model.style.TextStyle

/**
 * @suppress
 */
internal class TextWidget(
    widgetBuilderMeta: WidgetBuilderMeta,
    private val updateStartFocusView: (TextView) -> Unit
) : BaseWidget(widgetBuilderMeta) {

    private val tag = "InApp_9.3.0_TextWidget"

    /**
     * Precondition: widget.component.style must be a TextStyle, or the cast throws. Only
     * toExclude.width is used, and it is subtracted from the computed width.
     */
    override fun create(widget: InAppWidget, orientation: Orientation, toExclude: ViewDimension): TextView {
        widgetBuilderMeta.sdkInstance.logger.log {
            "$tag create() : Will create text widget: $widget"
        }
        val fontView = TextView(widgetBuilderMeta.context)
        fontView.setTextContent(widget.component)

        val style = widget.component.style as TextStyle
        fontView.textSize = style.font.size.toFloat()
        fontView.setTextColor(
            widgetBuilderMeta.sdkInstance.getFontColorStateList(style)
        )
        // getIdentifier returns 0 when the app package has no font resource of that name, and in
        // that case the default typeface is kept.
        val fontName = widgetBuilderMeta.context.resources.getIdentifier(
            style.font.name,
            "font",
            widgetBuilderMeta.context.packageName
        )
        if (fontName > 0) {
            fontView.typeface =
                ResourcesCompat.getFont(widgetBuilderMeta.context, fontName)
        }
        val finalDimensions =
            getViewDimensionsFromPercentage(
                widgetBuilderMeta.viewCreationMeta.deviceDimensions,
                widget.component.style
            )
        // For example, a computed width of 1000 px with a toExclude.width of 300 px leaves 700 px.
        // The computed height is then replaced by WRAP_CONTENT.
        finalDimensions.width -= toExclude.width
        widgetBuilderMeta.sdkInstance.logger.log {
            "$tag createTextView() : Campaign Dimension: $finalDimensions"
        }
        widgetBuilderMeta.sdkInstance.logger.log {
            "$tag createTextView() : toExclude: $toExclude"
        }
        finalDimensions.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val padding = style.padding.transformPadding(
            widgetBuilderMeta.viewCreationMeta.deviceDimensions
        )
        widgetBuilderMeta.sdkInstance.logger.log {
            "$tag createTextView() : Padding: $padding"
        }
        fontView.setPadding(padding.left, padding.top, padding.right, padding.bottom)
        widgetBuilderMeta.sdkInstance.logger.log {
            "$tag createTextView() : Final Dimensions: $finalDimensions"
        }
        val layoutParams =
            LinearLayout.LayoutParams(finalDimensions.width, finalDimensions.height)
        layoutParams.setLayoutGravity(orientation, style)
        val margin = widgetBuilderMeta.viewCreationMeta.deviceDimensions.transformMargin(
            style.margin
        )
        layoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom)
        fontView.layoutParams = layoutParams

        val gradientDrawable = GradientDrawable()
        // The fill colour is set only when both a background and its colour exist, but the
        // drawable is applied either way, with or without fill and border.
        style.background?.let {
            if (it.color != null)
                gradientDrawable.setColor(it.color.getColor())
        }

        style.border?.let {
            it.getBorder(gradientDrawable, widgetBuilderMeta.densityScale)
        }
        fontView.applyBackgroundToView(gradientDrawable)

        // A mapped alignment is OR-ed with CENTER. Without one, text is centred unless the
        // template is NON_INTRUSIVE and the view is not FEEDBACK_TEXT, in which case the TextView
        // keeps its default gravity.
        val textAlignment = style.textAlignment.viewAlignmentToGravity()
        if (textAlignment !== null) {
            fontView.gravity = Gravity.CENTER or textAlignment
        } else if (widgetBuilderMeta.payload.templateType != "NON_INTRUSIVE" ||
            widget.viewType == ViewType.FEEDBACK_TEXT
        ) {
            fontView.gravity = Gravity.CENTER
        }
        fontView.visibility = style.visibility.toViewVisibility()
        // -1 means the number of lines is not limited
        if (style.maxLines != -1) {
            // Text beyond the limit is cut off with an ellipsis at the end.
            fontView.maxLines = style.maxLines
            fontView.ellipsize = TextUtils.TruncateAt.END
        }
        // Only views whose style defines a focused state are reported to the caller through
        // updateStartFocusView.
        if (style.focusedStateStyle != null) {
            updateStartFocusView.invoke(fontView)
        }

        widgetBuilderMeta.sdkInstance.logger.log {
            "$tag create() : widget: $widget creation completed"
        }
        return fontView
    }
}
