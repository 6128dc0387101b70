/*
 * Builds one Android view for an in-app widget and applies the interaction settings every widget
 * shares. build picks a widget class by the widget's view type and has it create the view. It then
 * sets an id, clickability, focus navigation and focusability from the style. Last it adds actions
 * and screen-reader focus. addActionToWidget runs only after focusability is set, because it
 * attaches the focus listener only to focusable views. The WidgetBuilderMeta given to the
 * constructor is the only state, and it supplies the SDK instance, context and payload to every
 * step.
 */
package com.moengage.inapp.internal.engine.builder

import android.view.View
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.addAction
import com.moengage.inapp.internal.engine.addNextFocusToTheView
import com.moengage.inapp.internal.engine.setOnKeyListener
import com.moengage.inapp.internal.engine.updateTextSizeOnFocusChange
import com.moengage.inapp.internal.engine.builder.widgets.ButtonWidget
import com.moengage.inapp.internal.engine.builder.widgets.CloseButtonWidget
import com.moengage.inapp.internal.engine.builder.widgets.ImageWidget
import com.moengage.inapp.internal.engine.builder.widgets.RatingWidget
import com.moengage.inapp.internal.engine.builder.widgets.TextWidget
import com.moengage.inapp.internal.engine.builder.widgets.VideoWidget
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.exceptions.ImageNotFoundException
import com.moengage.inapp.internal.exceptions.VideoNotFoundException
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.ViewType
import com.moengage.inapp.internal.setScreenReaderFocusable
import java.io.IOException

internal class WidgetBuilder(private val widgetBuilderMeta: WidgetBuilderMeta) {
    private val tag = "InApp_9.3.0_WidgetBuilder"

    @Throws(
        CouldNotCreateViewException::class,
        ImageNotFoundException::class,
        VideoNotFoundException::class,
        IOException::class
    )
    /**
     * Each argument reaches only some widget classes. rootContainer goes to image and video,
     * openInAppCallback to text and button, and templateRoot to rating and to the action and key
     * handling. Creation failures from the widget classes pass through to the caller.
     */
    fun build(
        widget: InAppWidget,
        orientation: Orientation,
        rootContainer: RelativeLayout,
        containerDimensions: ViewDimension,
        templateRoot: View,
        openInAppCallback: (openInAppCallback: OpenInAppCallback) -> Unit
    ): View {
        widgetBuilderMeta.sdkInstance.logger.log(message = {
            "$tag createWidget() : Creating widget:$widget"
        })
        widgetBuilderMeta.sdkInstance.logger.log(message = {
            "$tag createWidget() : toExclude: $containerDimensions"
        })
        // The when is an expression over ViewType with no else branch, so it must list every enum
        // value, and adding a ViewType will not compile until a branch is added here. TEXT and
        // FEEDBACK_TEXT share TextWidget, while RATING and CUSTOM_RATING share RatingWidget, which
        // receives the type.
        val view: View = when (widget.viewType) {
            ViewType.TEXT, ViewType.FEEDBACK_TEXT -> TextWidget(
                widgetBuilderMeta,
                openInAppCallback
            ).create(widget, orientation, containerDimensions)

            ViewType.IMAGE -> ImageWidget(
                widgetBuilderMeta,
                rootContainer
            ).create(widget, orientation, containerDimensions)

            ViewType.BUTTON -> ButtonWidget(widgetBuilderMeta, openInAppCallback).create(
                widget,
                orientation,
                containerDimensions
            )

            ViewType.RATING -> RatingWidget(
                widgetBuilderMeta,
                ViewType.RATING,
                templateRoot
            ).create(widget, orientation, containerDimensions)

            ViewType.VIDEO -> VideoWidget(widgetBuilderMeta, rootContainer).create(
                widget,
                orientation,
                containerDimensions
            )

            ViewType.CUSTOM_RATING -> RatingWidget(
                widgetBuilderMeta,
                ViewType.CUSTOM_RATING,
                templateRoot
            ).create(widget, orientation, containerDimensions)

            ViewType.CLOSE_BUTTON -> CloseButtonWidget(widgetBuilderMeta).create(
                widget,
                orientation,
                containerDimensions
            )
        }
        // widget view ids are offset by a fixed base
        view.id = widget.id + 30000
        // Every widget view is made clickable, whether or not it has actions.
        view.isClickable = true
        addNextFocusToTheView(widgetBuilderMeta.sdkInstance, view, widget.nextFocusNavigation)
        // Focusability comes from the component style. The same value is applied to key and
        // touch-mode focus, so both navigation modes treat the widget alike.
        val isFocusable = widget.component.style.isFocusable()
        view.isFocusable = isFocusable
        view.isFocusableInTouchMode = isFocusable
        // This must follow the focusability lines, because addActionToWidget reads
        // view.isFocusable to decide whether to attach the focus listener.
        addActionToWidget(view, widget, templateRoot)
        view.setScreenReaderFocusable()
        return view
    }

    /**
     * Binds the widget's actions to the view through addAction, passing templateRoot and the
     * payload. For focusable views it then installs a focus change listener.
     */
    private fun addActionToWidget(
        view: View,
        inAppWidget: InAppWidget,
        templateRoot: View
    ) {
        widgetBuilderMeta.sdkInstance.logger.log(message = {
            "$tag addActionToWidget() : adding action to inAppWidget:$inAppWidget"
        })
        addAction(
            widgetBuilderMeta.sdkInstance,
            view,
            inAppWidget.actions,
            templateRoot,
            widgetBuilderMeta.payload
        )

        // Non-focusable views get no focus listener, so they get neither the key listener nor the
        // text size updates.
        if (view.isFocusable) {
            widgetBuilderMeta.sdkInstance.logger.log(message = {
                "$tag addActionToWidget() : adding focus change listener"
            })
            // When the view gains focus, a key listener is set on it. On both gaining and losing
            // focus, the text size is updated with hasFocus, so the size can change back when
            // focus leaves.
            view.setOnFocusChangeListener { focusedView, hasFocus ->
                try {
                    widgetBuilderMeta.sdkInstance.logger.log(message = {
                        "$tag onFocusChange() : hasFocus: $hasFocus"
                    })
                    if (hasFocus) {
                        // add key listener on focus change
                        setOnKeyListener(
                            widgetBuilderMeta.context,
                            widgetBuilderMeta.sdkInstance,
                            focusedView,
                            templateRoot,
                            widgetBuilderMeta.payload
                        )
                    }
                    // update text size on focus change
                    widgetBuilderMeta.sdkInstance.updateTextSizeOnFocusChange(focusedView, inAppWidget, hasFocus)
                } catch (t: Throwable) {
                    // Any throwable inside the listener is logged at level 1 and not rethrown, so
                    // a failure here does not escape the focus callback.
                    widgetBuilderMeta.sdkInstance.logger.log(
                        1,
                        t,
                        message = { "$tag onFocusChange() :" }
                    )
                }
            }
        }
    }
}
