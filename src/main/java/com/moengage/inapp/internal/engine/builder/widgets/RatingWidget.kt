/*
 * Builds a rating view for an in-app widget, choosing between a standard star bar and a custom
 * icon bar by the view type given at construction. create casts the widget's style to the matching
 * style class, configures the bar and its size, then runs shared code that applies the
 * NON_INTRUSIVE width reduction, gravity, margins and border before returning the view. Only the
 * custom bar gets a change listener. It maps the chosen rating to a rating icon, writes the icon's
 * description into the widget's rating-change action, and hands that action to ActionHandler with
 * the current activity and the inAppView passed in.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.ActionHandler
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.engine.applyBackgroundToView
import com.moengage.inapp.internal.engine.addContentToSetTextAction
import com.moengage.inapp.internal.engine.filterRatingChangeActionFromList
import com.moengage.inapp.internal.engine.getBorder
import com.moengage.inapp.internal.engine.getColor
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.engine.utils.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.components.CustomRatingComponent
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.RatingType
import com.moengage.inapp.internal.model.enums.ViewType
import com.moengage.inapp.internal.model.style.BaseRatingStyle
import com.moengage.inapp.internal.model.style.CustomRatingStyle
import com.moengage.inapp.internal.model.style.RatingStyle
import com.moengage.inapp.internal.widgets.ratingbar.BaseRatingBar
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar
import com.moengage.inapp.internal.widgets.ratingbar.MoERatingBar

/**
 * @suppress
 */
internal class RatingWidget(
    widgetBuilderMeta: WidgetBuilderMeta,
    private val viewType: ViewType,
    private val inAppView: View
) : BaseWidget(widgetBuilderMeta) {

    private val tag = "InApp_9.3.0_RatingWidget"

    /**
     * Precondition: the style must be a RatingStyle when viewType is RATING, and otherwise a
     * CustomRatingStyle on a CustomRatingComponent, or the casts throw. dimensions is used only as
     * a width to subtract for NON_INTRUSIVE templates.
     */
    override fun create(
        widget: InAppWidget,
        orientation: Orientation,
        dimensions: ViewDimension
    ): View {
        widgetBuilderMeta.sdkInstance.logger.log {
            "$tag create() : Will create rating widget: $widget, viewType: $viewType"
        }
        // The Triple carries the style, the bar and the pixel size out of each branch, so the
        // layout code below works on either kind of bar.
        val ratingBar: Triple<BaseRatingStyle, BaseRatingBar, ViewDimension> =
            if (viewType == ViewType.RATING) {
                val ratingBar =
                    MoERatingBar(widgetBuilderMeta.context)
                val style = widget.component.style as RatingStyle
                ratingBar.numStars = style.numberOfRatings
                // Half steps let the standard bar settle on values such as 2.5 out of numStars.
                if (style.isHalfStepAllowed) {
                    ratingBar.stepSize = 0.5f
                } else ratingBar.stepSize = 1.0f
                ratingBar.setColor(style.color.getColor())
                val size =
                    getViewDimensionsFromPercentage(
                        widgetBuilderMeta.viewCreationMeta.deviceDimensions,
                        style
                    )
                // Width comes from the percentage-based helper, while height is realHeight scaled
                // by density and truncated, e.g. 40 * 2.75 = 110.0 gives 110 px.
                Triple(
                    style,
                    ratingBar,
                    ViewDimension(
                        size.width,
                        (style.realHeight * widgetBuilderMeta.densityScale).toInt()
                    )
                )
            } else {
                val ratingBar =
                    MoECustomRatingBar(widgetBuilderMeta.context, RatingType.STAR)
                val style = widget.component.style as CustomRatingStyle
                ratingBar.numStars = style.numberOfRatings
                // Whole steps keep the rating an integer, which the listener relies on when it
                // looks up an icon by rating.toInt().
                ratingBar.stepSize = 1.0f
                ratingBar.setRatingIcons((widget.component as CustomRatingComponent).ratingIcons)
                val size =
                    getViewDimensionsFromPercentage(
                        widgetBuilderMeta.viewCreationMeta.deviceDimensions,
                        style
                    )
                val customDimensions = ViewDimension(
                    size.width,
                    (style.realHeight * widgetBuilderMeta.densityScale).toInt()
                )
                setOnCustomRatingBarChangeListener(ratingBar, widget)
                Triple(style, ratingBar, customDimensions)
            }

        val ratingBarStyle = ratingBar.first
        ratingBar.second.setIsIndicator(false)
        val finalDimensions = ratingBar.third

        // Only NON_INTRUSIVE templates shrink the width by dimensions.width, e.g. 900 px minus 240
        // px leaves 660 px. The subtraction changes the ViewDimension built in the branch above.
        if (widgetBuilderMeta.payload.templateType == "NON_INTRUSIVE") {
            finalDimensions.width -= dimensions.width
        }
        widgetBuilderMeta.sdkInstance.logger.log {
            "$tag create() : Campaign dimensions: $finalDimensions"
        }
        val layoutParams =
            LinearLayout.LayoutParams(finalDimensions.width, finalDimensions.height)

        layoutParams.setLayoutGravity(orientation, ratingBarStyle)
        val margin = widgetBuilderMeta.viewCreationMeta.deviceDimensions.transformMargin(
            ratingBarStyle.margin
        )
        layoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom)
        ratingBar.second.layoutParams = layoutParams
        // A new drawable is always applied as the background, and it gets a border only when the
        // style defines one.
        val gradientDrawable = GradientDrawable()

        ratingBarStyle.border?.let {
            it.getBorder(gradientDrawable, widgetBuilderMeta.densityScale)
        }
        ratingBar.second.applyBackgroundToView(gradientDrawable)

        widgetBuilderMeta.sdkInstance.logger.log {
            "$tag create() : widget: $widget creation completed"
        }
        return ratingBar.second
    }

    /**
     * Listens for user changes on the custom bar. Each change looks up the rating-change action
     * and the icon for the new rating, and returns early after logging if either is missing or no
     * activity is available.
     */
    private fun setOnCustomRatingBarChangeListener(
        ratingBar: MoECustomRatingBar,
        widget: InAppWidget
    ) {
        widgetBuilderMeta.sdkInstance.logger.log {
            "$tag setOnCustomRatingBarChangeListener() : "
        }
        ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            try {
                widgetBuilderMeta.sdkInstance.logger.log {
                    "$tag setOnCustomRatingBarChangeListener() : onRatingChanged() : rating: $rating"
                }
                val action = widget.actions.filterRatingChangeActionFromList()
                if (action != null) {
                    // The icon is looked up by the rating's integer value, so with a step size of
                    // 1.0 a rating of 3.0 reads entry 3.
                    val item =
                        (widget.component as CustomRatingComponent).ratingIcons[rating.toInt()]
                    if (item != null) {
                        // The set-text content and the bar's content description are updated
                        // before the activity check, so both stay changed even when the action is
                        // not dispatched.
                        action.actions.addContentToSetTextAction(item.description)
                        ratingBar.contentDescription = item.accessibilityData?.contentDescription
                        val activity = InAppModuleManager.activity

                        if (activity == null) {
                            widgetBuilderMeta.sdkInstance.logger.log {
                                "$tag addAction() : Activity is null, Returning"
                            }
                            return@setOnRatingBarChangeListener
                        }

                        // A new ActionHandler is built on every change and bound to the activity
                        // that is current at that moment.
                        val actionHandler =
                            ActionHandler(activity, widgetBuilderMeta.sdkInstance)
                        actionHandler.onActionPerformed(inAppView, action, widgetBuilderMeta.payload)
                    } else {
                        widgetBuilderMeta.sdkInstance.logger.log(1) {
                            "$tag setOnCustomRatingBarChangeListener() : Couldn't find rating icon for rating $rating"
                        }
                        return@setOnRatingBarChangeListener
                    }
                } else {
                    widgetBuilderMeta.sdkInstance.logger.log {
                        "$tag setOnCustomRatingBarChangeListener() onRatingChanged() : rating change action is null."
                    }
                    return@setOnRatingBarChangeListener
                }
            } catch (t: Throwable) {
                // Any failure inside the callback is logged here instead of being thrown out of
                // the bar's listener.
                widgetBuilderMeta.sdkInstance.logger.log(1, t) {
                    " $tag setOnCustomRatingBarChangeListener() : "
                }
            }
        }
        widgetBuilderMeta.sdkInstance.logger.log {
            "$tag setOnCustomRatingBarChangeListener() : completed"
        }
    }
}
