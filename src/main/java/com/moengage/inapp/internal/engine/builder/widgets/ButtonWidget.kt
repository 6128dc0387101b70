/*
 * Builds an Android Button for an in-app widget from its ButtonStyle, turning the style's font,
 * padding, minimum height, margin, text alignment and background states into view properties. Size
 * starts from percentages of the device dimensions. The height is raised to the style's minimum
 * when that minimum is taller than the button's measured wrap-content size, and the width is
 * narrowed for non-intrusive templates. The constructor's callback receives the button when the
 * style defines a focused state.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.moengage.core.internal.model.ViewDimension
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.inapp.internal.getUnspecifiedViewDimension
import com.moengage.inapp.internal.engine.getFontColorStateList
import com.moengage.inapp.internal.engine.getStateLisDrawable
import com.moengage.inapp.internal.engine.applyBackgroundToView
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.engine.viewAlignmentToGravity
import com.moengage.inapp.internal.engine.utils.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.engine.utils.transformPadding
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.engine.utils.getPrimaryContainerStyle
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.style.ButtonStyle

internal class ButtonWidget(
    widgetBuilderMeta: WidgetBuilderMeta,
    private val updateStartFocusView: (view: View) -> Unit
) : BaseWidget(widgetBuilderMeta) {
    /**
     * Prefix for every log line written by create().
     */
    private val tag = "InApp_9.3.0_ButtonWidget"

    /**
     * The dimension argument is used only for non-intrusive templates, where its width is
     * subtracted from the button's width.
     */
    override fun create(widget: InAppWidget, orientation: Orientation, dimension: ViewDimension): View {
        widgetBuilderMeta.sdkInstance.logger.log { " $tag create() : Will create button widget: $widget" }
        val button = Button(widgetBuilderMeta.context)
        setTextContent(button, widget.component)
        // The component's style must be a ButtonStyle; any other style type makes this cast throw.
        val buttonStyle = widget.component.style as ButtonStyle
        widgetBuilderMeta.sdkInstance.logger.log { " $tag create() : Style: $buttonStyle" }
        button.textSize = buttonStyle.font.size
        button.setTextColor(getFontColorStateList(widgetBuilderMeta.sdkInstance, buttonStyle))

        // getIdentifier returns 0 when no font resource has that name, so the check below keeps
        // the default typeface in that case.
        val fontResId = widgetBuilderMeta.context.resources.getIdentifier(
            buttonStyle.font.name,
            "font",
            widgetBuilderMeta.context.packageName
        )
        if (fontResId > 0) {
            button.typeface = ResourcesCompat.getFont(widgetBuilderMeta.context, fontResId)
        }
        val dimensions = getViewDimensionsFromPercentage(widgetBuilderMeta.viewCreationMeta.deviceDimensions, widget.component.style)
        widgetBuilderMeta.sdkInstance.logger.log { " $tag create() : Campaign Dimension: $dimensions" }
        val padding = buttonStyle.padding.transformPadding(widgetBuilderMeta.viewCreationMeta.deviceDimensions)
        widgetBuilderMeta.sdkInstance.logger.log { " $tag create() : Padding: $padding" }
        button.setPadding(padding.left, padding.top, padding.right, padding.bottom)

        // Measures the button with text and padding applied, so the content size is known before
        // the minimum height is compared.
        val recommendedWidth = getUnspecifiedViewDimension(button)
        widgetBuilderMeta.sdkInstance.logger.log { " $tag create() : Calculated Dimensions: $recommendedWidth" }
        val minHeight = CoreUtils.transformToPx(widgetBuilderMeta.context, buttonStyle.minHeight)
        widgetBuilderMeta.sdkInstance.logger.log { " $tag create() : Minimum height for widget: $minHeight" }
        // Only raises the height. For example, a minHeight that converts to 96 px against a
        // measured height of 80 px sets the height to 96; otherwise the percentage-based height
        // stays.
        if (minHeight > recommendedWidth.height) {
            dimensions.height = minHeight
        }

        // For NON_INTRUSIVE templates the passed width is removed, e.g. 300 px minus 48 px leaves
        // 252 px.
        if (widgetBuilderMeta.payload.templateType == "NON_INTRUSIVE") {
            dimensions.width = dimensions.width - dimension.width
        }
        widgetBuilderMeta.sdkInstance.logger.log { " $tag create() : Final Dimensions: $dimensions" }
        // When the primary container sets a display size, the button fills its parent's width and
        // the computed width is ignored; the height is used in both branches.
        val layoutParams = if (widgetBuilderMeta.payload.getPrimaryContainerStyle().displaySize != null) {
            LinearLayout.LayoutParams(MATCH_PARENT, dimensions.height)
        } else {
            LinearLayout.LayoutParams(dimensions.width, dimensions.height)
        }
        layoutParams.setLayoutGravity(orientation, buttonStyle)
        val margin = transformMargin(widgetBuilderMeta.viewCreationMeta.deviceDimensions, buttonStyle.margin)
        layoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom)
        button.layoutParams = layoutParams
        button.applyBackgroundToView(
            getStateLisDrawable(widgetBuilderMeta.sdkInstance, widgetBuilderMeta.densityScale, buttonStyle)
        )
        // CENTER is combined with the alignment gravity, so text is always centred on at least one
        // axis; with no mapped alignment it is fully centred.
        button.gravity = viewAlignmentToGravity(buttonStyle.textAlignment)?.let { gravity -> Gravity.CENTER or gravity } ?: Gravity.CENTER
        // The button is reported as the start focus view only when its style defines a focused
        // state.
        if (buttonStyle.focusedStateStyle != null) {
            updateStartFocusView(button)
        }

        return button
    }
}
