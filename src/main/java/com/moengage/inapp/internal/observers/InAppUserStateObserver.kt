/*
 * Routes user state notifications for one SDK instance to the in-app controller. Identity changes,
 * logout start and logout completion go straight through. A session change depends on app
 * visibility: in the background it queues sync and stats jobs, and in the foreground it marks the
 * session as changed and tries to show session-triggered campaigns. States not listed are ignored.
 */
package com.moengage.inapp.internal.observers

import android.content.Context
import com.moengage.core.LogLevel
import com.moengage.core.MoEAppStateHelper
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.UserState
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.notifier.state.UserStateObserver
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.getTestInAppEventSyncJob
import com.moengage.inapp.internal.getUploadStatsJob
import com.moengage.inapp.internal.testinapp.TestInAppEventHelper

internal class InAppUserStateObserver(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : UserStateObserver {

    private val tag = "InApp_9.3.0_InAppUserStateObserver"

    /**
     * Only the session-change path has a try/catch. An exception from the identity or logout
     * controller calls goes up to the caller.
     */
    override fun onStateChange(data: UserStateData) {
        sdkInstance.logger.log { "$tag onStateChange(): data: $data" }
        when (data.state) {
            // The three identity states share one call, which receives the whole data object,
            // including the state.
            UserState.USER_UNIQUE_ID_SET,
            UserState.USER_IDENTITY_SET,
            UserState.USER_IDENTITY_UPDATED -> {
                InAppInstanceProvider.getControllerForInstance(sdkInstance)
                    .onUserStateChange(context, data)
            }

            // Logout arrives as two callbacks. The start passes only the context, and completion
            // also passes the data.
            UserState.LOGOUT_STARTED ->
                InAppInstanceProvider.getControllerForInstance(sdkInstance).onLogout(context)

            UserState.LOGOUT_COMPLETED ->
                InAppInstanceProvider.getControllerForInstance(sdkInstance)
                    .onLogoutComplete(context, data)

            UserState.SESSION_CHANGED -> showInAppOnSessionChangeIfRequired(context, data)

            else -> {}
        }
    }

    private fun showInAppOnSessionChangeIfRequired(context: Context, data: UserStateData) {
        try {
            sdkInstance.logger.log { "$tag showInAppOnSessionChangeIfRequired(): data: $data" }
            sdkInstance.logger.log {
                "$tag showInAppOnSessionChangeIfRequired(): data: " +
                    InAppInstanceProvider.getControllerForInstance(sdkInstance).hasSessionChanged
            }
            // Nothing is shown on this path. The cached session-triggered campaigns are logged as
            // delivery failures, and the test in-app event sync and stats upload jobs are queued
            // on the task handler.
            if (MoEAppStateHelper.isAppBackground()) {
                // Log delivery state failure.
                InAppInstanceProvider.getDeliveryLoggerForInstance(sdkInstance)
                    .logSessionChangedInBackgroundFailure(
                        InAppInstanceProvider.getCacheForInstance(sdkInstance).sessionTriggeredCampaigns
                    )
                // App is in background: sync test inApp events and upload stats.
                sdkInstance.taskHandler.execute(getTestInAppEventSyncJob(context, sdkInstance))
                sdkInstance.taskHandler.execute(getUploadStatsJob(context, sdkInstance))
            } else {
                // The flag is set before the test event is tracked and before the show attempt, so
                // it is already true when showSessionTriggeredInAppIfPossible runs.
                InAppInstanceProvider.getControllerForInstance(sdkInstance).hasSessionChanged = true
                TestInAppEventHelper.trackSessionChangedEvent(
                    sdkInstance = sdkInstance
                )
                InAppInstanceProvider.getControllerForInstance(sdkInstance)
                    .showSessionTriggeredInAppIfPossible(context)
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag showInAppOnSessionChangeIfRequired(): " }
        }
    }
}
