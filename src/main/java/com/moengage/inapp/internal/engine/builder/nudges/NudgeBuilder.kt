/*
 * Positions the root container of a nudge inside its parent. setPrimaryContainerDimensions chooses
 * width and height params by display size. It converts the style margin into pixel spacing
 * adjusted for the payload position and sets gravity. Then it assigns the params to rootContainer.
 * For fullscreen it also overwrites the caller's containerDimensions with the fullscreen size, so
 * the caller sees that width and height after the call. Only the TOP position and the three bottom
 * positions are handled; any other position throws CouldNotCreateViewException. widgetBuilderMeta
 * is protected so subclasses use the same meta.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.engine.utils.getFullScreenViewDimension
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.Spacing
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.style.ContainerStyle
import com.moengage.inapp.model.enums.InAppPosition

internal open class NudgeBuilder(
    protected val widgetBuilderMeta: WidgetBuilderMeta
) {

    private val tag = "InApp_9.3.0_NudgeBuilder"


    /**
     * Both the margin conversion and the position check can throw CouldNotCreateViewException
     * before rootContainer is touched. A failure therefore leaves its earlier layout params in
     * place. In the fullscreen case, containerDimensions has already been changed by then.
     */
    @Throws(CouldNotCreateViewException::class)
    fun setPrimaryContainerDimensions(
        rootContainer: RelativeLayout,
        containerStyle: ContainerStyle,
        containerDimensions: ViewDimension
    ) {
        widgetBuilderMeta.sdkInstance.logger.log(message = {
            "$tag setPrimaryContainerDimensions() : will set primary container dimensions for nudges."
        })
        // Fullscreen uses the computed fullscreen width with MATCH_PARENT height. Every other size
        // keeps the caller's width with WRAP_CONTENT height, so the height follows the content.
        val params = when (containerStyle.displaySize) {
            DisplaySize.FULLSCREEN -> {
                val fsDimensions =
                    getFullScreenViewDimension(widgetBuilderMeta.viewCreationMeta, containerStyle)
                widgetBuilderMeta.sdkInstance.logger.log(message = {
                    "$tag setPrimaryContainerDimensions() : fullScreen dimension: $fsDimensions"
                })

                // These writes change the object the caller passed in. The width is copied before
                // the params below are built, so the params use the fullscreen width.
                containerDimensions.width = fsDimensions.width
                containerDimensions.height = fsDimensions.height
                FrameLayout.LayoutParams(
                    containerDimensions.width,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
            else -> {
                FrameLayout.LayoutParams(
                    containerDimensions.width,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            }
        }
        // The margin already includes the position adjustment. For example, with a 10px top margin
        // and a 24px status bar, a TOP nudge gets a top spacing of 34.
        val dimenMargin = containerStyle.margin.transformMarginForInAppPosition(
            widgetBuilderMeta.payload.position
        )
        setLayoutGravity(widgetBuilderMeta.sdkInstance, params, widgetBuilderMeta.payload.position)
        // Set margin based on display size
        when (containerStyle.displaySize) {
            // MINIMISED adds the status bar height on top of the converted margin unless the
            // position is TOP, whose converted margin already has it. In the TOP example, a 10px
            // margin with a 24px status bar gives 10 + 24 = 34px of top margin.
            DisplaySize.MINIMISED -> {
                // Handle status bar height in case of minimised nudges.
                params.setMargins(
                    dimenMargin.left,
                    dimenMargin.top + if (widgetBuilderMeta.payload.position == InAppPosition.TOP) 0 else widgetBuilderMeta.viewCreationMeta.statusBarHeight,
                    dimenMargin.right,
                    dimenMargin.bottom
                )
            }
            DisplaySize.FULLSCREEN -> {
                // Handle status bar height in case of fullscreen nudges.
                params.gravity = Gravity.TOP or params.gravity
                params.setMargins(
                    dimenMargin.left,
                    dimenMargin.top + if (widgetBuilderMeta.payload.position == InAppPosition.TOP) 0 else widgetBuilderMeta.viewCreationMeta.statusBarHeight,
                    dimenMargin.right,
                    dimenMargin.bottom
                )
            }
            else -> {
                // The remaining display sizes use the converted margins unchanged.
                params.setMargins(
                    dimenMargin.left,
                    dimenMargin.top,
                    dimenMargin.right,
                    dimenMargin.bottom
                )
            }
        }

        // The params are assigned only after gravity and margins are final, so the root container
        // gets them all at once.
        rootContainer.layoutParams = params
        widgetBuilderMeta.sdkInstance.logger.log(message = {
            "$tag setPrimaryContainerDimensions() : "
        })
    }


    /**
     * transformMargin converts the style margin to pixels against the device dimensions. The
     * position then decides the system bar inset: TOP adds the status bar height to top, and each
     * bottom position adds the navigation bar height to bottom. For example, a 16px bottom margin
     * with a 48px navigation bar gives 64.
     */
    @Throws(CouldNotCreateViewException::class)
    private fun Margin.transformMarginForInAppPosition(position: InAppPosition): Spacing {
        val dimenMargin = transformMargin(widgetBuilderMeta.viewCreationMeta.deviceDimensions, this)
        widgetBuilderMeta.sdkInstance.logger.log(message = {
            "$tag transformMarginForInAppPosition() : Position: $position"
        })
        widgetBuilderMeta.sdkInstance.logger.log(message = {
            "$tag transformMarginForInAppPosition() : widgetBuilderMeta.viewCreationMeta: ${widgetBuilderMeta.viewCreationMeta}"
        })
        return when (position) {
            InAppPosition.TOP -> {
                // Spacing receives its values here as left, right, top, bottom. This differs from
                // the left, top, right, bottom order of setMargins used by the caller.
                Spacing(
                    dimenMargin.left,
                    dimenMargin.right,
                    dimenMargin.top + widgetBuilderMeta.viewCreationMeta.statusBarHeight,
                    dimenMargin.bottom,
                )
            }
            InAppPosition.BOTTOM,
            InAppPosition.BOTTOM_LEFT,
            InAppPosition.BOTTOM_RIGHT -> {
                Spacing(
                    dimenMargin.left,
                    dimenMargin.right,
                    dimenMargin.top,
                    dimenMargin.bottom + widgetBuilderMeta.viewCreationMeta.navigationBarHeight
                )
            }
            else -> {
                // Any position other than TOP and the three bottom positions throws, which aborts
                // setPrimaryContainerDimensions before rootContainer gets new params.
                throw CouldNotCreateViewException("Unsupported InApp position: $position")
            }
        }
    }

}
