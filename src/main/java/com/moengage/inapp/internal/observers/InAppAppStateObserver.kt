/*
 * Handles app state notifications for one SDK instance. When the app comes to the foreground, it
 * tells the triggered in-app handler, and then the in-app controller, that the app opened. It
 * ignores every other state.
 */
package com.moengage.inapp.internal.observers

import android.content.Context
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.appstate.AppState
import com.moengage.core.internal.notifier.appstate.AppStateData
import com.moengage.core.internal.notifier.appstate.AppStateObserver
import com.moengage.inapp.internal.InAppInstanceProvider

internal class InAppAppStateObserver(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : AppStateObserver {

    private val tag = "InApp_9.3.0_InAppAppStateObserver"

    override fun onStateChange(data: AppStateData) {
        try {
            sdkInstance.logger.log { "$tag onStateChange() : $data" }
            when (data.state) {
                AppState.ON_FOREGROUND -> {
                    InAppInstanceProvider.getTriggeredInAppHandlerInstance(context, sdkInstance)
                        .onAppOpen()
                    // The controller is told after the triggered handler. Both are looked up per
                    // SDK instance on each call instead of being held in fields.
                    InAppInstanceProvider.getControllerForInstance(sdkInstance).onAppOpen(context)
                }

                else -> {}
            }
        } catch (t: Throwable) {
            // Any throwable from either call is logged here and not rethrown, so the notifier that
            // called this observer never sees it.
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag onStateChange() : " }
        }
    }
}
