/*
 * Builds the container for an HTML nudge: a RelativeLayout whose width and height come from the
 * nudge style scaled against the device dimensions, hosting a web view for the campaign's HTML
 * assets. One FrameLayout.LayoutParams instance is assigned to the container first and then
 * changed in place: margins come from the style margin converted through deviceDimensions plus
 * system-bar offsets chosen by position, and gravity also comes from the position. The top
 * position adds the status bar height at the top. Bottom positions add the navigation bar height
 * at the bottom in portrait, or at the right in landscape.
 */
package com.moengage.inapp.internal.engine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.engine.utils.transformViewDimension
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.model.HtmlNudgeCampaignPayload
import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.Spacing
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.style.HtmlNudgeStyle
import com.moengage.inapp.internal.repository.InAppFileManager
import com.moengage.inapp.model.enums.InAppPosition

/**
 * Engine to render `HTML Nudge InApp` content.
 * <p>
 *     This engine is intended to render html nudge, supported by SDK. If properties required for nudge are not present
 *     a [com.moengage.inapp.internal.exceptions.CouldNotCreateViewException] will be thrown.
 * </p>
 *
 * @property nudgePayload payload, containing nudge information.
 *
 * @suppress
 */
internal class HtmlNudgeViewEngine(
    context: Context,
    sdkInstance: SdkInstance,
    private val nudgePayload: HtmlNudgeCampaignPayload,
    viewCreationMeta: ViewCreationMeta
) : HtmlViewEngine(context, sdkInstance, nudgePayload, viewCreationMeta) {

    private val tag = "InApp_9.3.0_HtmlNudgeViewEngine"

    override fun createPrimaryContainer(): View {
        sdkInstance.logger.log { "$tag createPrimaryContainer(): $viewCreationMeta" }
        val container = RelativeLayout(InAppModuleManager.currentActivity)
        container.id = nudgePayload.containerId

        val viewDimension: ViewDimension = getViewDimensions(nudgePayload.htmlNudgeStyle, viewCreationMeta)
        sdkInstance.logger.log {
            "$tag createPrimaryContainer(): Height: ${viewDimension.height} - Width: ${viewDimension.width}"
        }

        // This params instance is held by the container, so the later margin and gravity changes
        // reach the view without a second assignment.
        val layoutParams = FrameLayout.LayoutParams(viewDimension.width, viewDimension.height)
        container.layoutParams = layoutParams

        createWebView(
            container,
            InAppFileManager(context, sdkInstance).getHtmlAssetsPath(payload.campaignId),
        )

        // This private overload takes the params rather than the view and sets all four margins on
        // them. If computing the margin throws, it only logs, and the params keep their default
        // zero margins.
        setContainerMargin(sdkInstance, layoutParams)

        layoutParams.gravity = getLayoutGravityFromPositionForHtmlNudge(sdkInstance, nudgePayload.position)

        container.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        return container
    }

    /**
     * Returns [ViewDimension], containing height and width for the primary container.
     */
    private fun getViewDimensions(style: HtmlNudgeStyle, viewCreationMeta: ViewCreationMeta): ViewDimension {
        // Each axis is scaled against its own device axis: height against device height and width
        // against device width.
        return ViewDimension(
            height = transformViewDimension(style.height, viewCreationMeta.deviceDimensions.height),
            width = transformViewDimension(style.width, viewCreationMeta.deviceDimensions.width),
        )
    }

    /**
     * Set primary container margin.
     *
     * transform the margin from in app style & the margin required for nudge position
     * and update the primary container's layout params.
     */
    private fun setContainerMargin(sdkInstance: SdkInstance, layoutParams: FrameLayout.LayoutParams) {
        try {
            sdkInstance.logger.log { "$tag setContainerMargin(): ViewCreationMeta : $viewCreationMeta" }
            // The margin for the position is computed first and then applied directly as left,
            // top, right and bottom.
            val margin = transformMarginForInAppPosition(nudgePayload.htmlNudgeStyle.margin, nudgePayload.position)
            sdkInstance.logger.log { "$tag setContainerMargin(): Transformed Margin Spacing : $margin" }
            layoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom)
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) { "$tag setContainerMargin(): " }
        }
    }

    /**
     * Transform the margin from in app style and set the required in app position margin.
     */
    private fun transformMarginForInAppPosition(margin: Margin, position: InAppPosition): Spacing {
        // The style margin is first converted against the device dimensions. The position-specific
        // offsets below are then added to this result.
        val transformedSpacing = viewCreationMeta.deviceDimensions.transformMargin(margin)
        sdkInstance.logger.log { "$tag transformMarginForInAppPosition() : Position: $position, Margin: $margin" }
        sdkInstance.logger.log {
            "$tag transformMarginForInAppPosition() : widgetBuilderMeta.viewCreationMeta: $viewCreationMeta"
        }
        // Orientation decides where the navigation bar height is added. With a 48 px navigation
        // bar, landscape gives horizontal 48 and vertical 0, while portrait gives horizontal 0 and
        // vertical 48.
        val submarineHorizontalLandscapeSpacing =
            if (CoreUtils.isLandscapeMode(context)) viewCreationMeta.navigationBarHeight else 0
        val submarineVerticalSpacing =
            if (CoreUtils.isLandscapeMode(context)) 0 else viewCreationMeta.navigationBarHeight

        // Any position other than TOP, BOTTOM, BOTTOM_LEFT or BOTTOM_RIGHT throws
        // CouldNotCreateViewException. The caller setContainerMargin catches it and logs it.
        return when (position) {
            // For TOP, the status bar height is added to the top, and in landscape the navigation
            // bar height is added to the right. For example, a transformed top of 10 with a 24 px
            // status bar gives a top margin of 34.
            InAppPosition.TOP -> {
                Spacing(
                    left = transformedSpacing.left,
                    right = transformedSpacing.right + submarineHorizontalLandscapeSpacing,
                    top = transformedSpacing.top + viewCreationMeta.statusBarHeight,
                    bottom = transformedSpacing.bottom
                )
            }

            // All three bottom positions add the same offsets: the navigation bar height on the
            // bottom in portrait, or on the right in landscape. For example, in portrait a
            // transformed bottom of 16 with a 48 px bar gives 64, and the right margin stays as
            // transformed.
            InAppPosition.BOTTOM, InAppPosition.BOTTOM_LEFT, InAppPosition.BOTTOM_RIGHT -> {
                Spacing(
                    left = transformedSpacing.left,
                    right = transformedSpacing.right + submarineHorizontalLandscapeSpacing,
                    top = transformedSpacing.top,
                    bottom = transformedSpacing.bottom + submarineVerticalSpacing
                )
            }

            else -> throw CouldNotCreateViewException("Unsupported InApp position: $position")
        }
    }
}
