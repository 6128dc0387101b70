/*
 * Listens for app state changes and, on each move to the foreground, rechecks the notification
 * permission state through a newly created PermissionHandler; all other states are ignored.
 */
package com.moengage.pushbase.internal.observers

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.appstate.AppState
import com.moengage.core.internal.notifier.appstate.AppStateData
import com.moengage.core.internal.notifier.appstate.AppStateObserver
import com.moengage.pushbase.internal.permission.PermissionHandler

internal class PushBaseAppStateObserver(
    private val context: Context,
    private val sdkInstance: SdkInstance,
) : AppStateObserver {

    private val tag = "PushBase_9.2.2_PushBaseAppStateObserver"

    override fun onStateChange(stateData: AppStateData) {
        // Any exception from logging or the permission check is caught and logged here, so it
        // never reaches the code that dispatches the state change.
        try {
            sdkInstance.logger.log { "$tag onStateChange() : $stateData" }
            when (stateData.state) {
                AppState.ON_FOREGROUND -> PermissionHandler(sdkInstance).checkNotificationPermissionState(
                    context = context
                )

                else -> {}
            }
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) { "$tag onStateChange() : " }
        }
    }
}
