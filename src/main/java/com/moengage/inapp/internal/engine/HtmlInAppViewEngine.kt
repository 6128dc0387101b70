/*
 * Builds the full-screen container for an HTML in-app: a RelativeLayout on the current activity,
 * as wide as the parent dimensions and as tall as its parent, pushed down by the status bar
 * height, into which the base engine's createWebView places a web view for the campaign's HTML
 * assets path. After the web view is added, the container is made focusable and takes focus so
 * that it receives key events. A back-key press then sends a DismissAction through ActionHandler
 * for the inAppView held by the base engine. No other key is consumed.
 */
package com.moengage.inapp.internal.engine

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.ActionHandler
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.model.HtmlCampaignPayload
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.actions.DismissAction
import com.moengage.inapp.internal.repository.InAppFileManager
import com.moengage.inapp.model.enums.ActionType

/**
 * @suppress
 */
internal class HtmlInAppViewEngine(
    context: Context,
    sdkInstance: SdkInstance,
    payload: HtmlCampaignPayload,
    viewCreationMeta: ViewCreationMeta
) : HtmlViewEngine(context, sdkInstance, payload, viewCreationMeta) {

    private val tag = "InApp_9.3.0_HtmlInAppViewEngine"

    override fun createPrimaryContainer(): View {
        val containerView =
            RelativeLayout(InAppModuleManager.currentActivity)
        containerView.id = 20001
        val margins = 0
        val layoutParams = RelativeLayout.LayoutParams(
            parentViewDimensions.width, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Only the top margin is non-zero, and it equals statusBarHeight. For example, a 24 px
        // status bar gives margins of (0, 24, 0, 0).
        layoutParams.setMargins(margins, statusBarHeight, margins, margins)
        containerView.layoutParams = layoutParams
        setContainerMargin(sdkInstance, containerView)
        createWebView(
            containerView,
            InAppFileManager(context, sdkInstance).getHtmlAssetsPath(payload.campaignId),
        )
        // This runs after the web view is created, so the container asks for focus once its child
        // already exists.
        handleBackPress(containerView)
        // With FOCUS_AFTER_DESCENDANTS, the container takes focus only when no descendant wants
        // it.
        containerView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        return containerView
    }

    /**
     * Makes the view focusable and dismisses the in-app when the back key is pressed.
     */
    private fun handleBackPress(view: View) {
        sdkInstance.logger.log { "$tag handleBackPress() : " }

        // An OnKeyListener only receives key events while its view holds focus, so the view must
        // be focusable, including in touch mode, and must request focus here.
        view.isClickable = true
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // This listener only logs focus changes and does not act on them.
        view.setOnFocusChangeListener { _, hasFocus ->
            sdkInstance.logger.log {
                "$tag handleBackPress(): onFocusChanged() : id: ${view.id} hasFocus:$hasFocus focusId: ${view.findFocus()?.id}"
            }
        }

        view.setOnKeyListener { _, keyCode, event ->
            try {
                sdkInstance.logger.log { "$tag handleBackPress() : onKey() : $keyCode ${event.action}" }
                // Only ACTION_DOWN is matched, so one back press dismisses once. The matching
                // ACTION_UP falls through and returns false.
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    sdkInstance.logger.log { "$tag handleBackPress() : on back button pressed" }
                    dismissInApp()
                    return@setOnKeyListener true
                }
            } catch (throwable: Throwable) {
                sdkInstance.logger.log(1, throwable) { "$tag handleBackPress(): onKey() : " }
            }
            return@setOnKeyListener false
        }
    }

    private fun dismissInApp() {
        // If the base engine holds no view yet, there is nothing to dismiss, and the method
        // returns quietly.
        val view = inAppView ?: return
        ActionHandler(InAppModuleManager.currentActivity, sdkInstance)
            .onActionPerformed(view, DismissAction(ActionType.DISMISS), payload)
    }
}
