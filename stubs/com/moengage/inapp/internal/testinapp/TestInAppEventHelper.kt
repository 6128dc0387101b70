/*
 * Stand-in for the engagement SDK in-app module's test in-app event helper (the in-app module is
 * not served). Test campaigns are sent from the engagement backend, which this app does not reach,
 * so their events are only logged.
 */
package com.moengage.inapp.internal.testinapp

import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.model.testinapp.TestInAppEventTrackingData

internal object TestInAppEventHelper {
    fun trackTestInAppEvent(sdkInstance: SdkInstance, data: TestInAppEventTrackingData) =
        sdkInstance.logger.log { "TestInAppEventHelper trackTestInAppEvent() : ${data.eventName} ${data.currentState}" }

    fun trackSessionChangedEvent(sdkInstance: SdkInstance) =
        sdkInstance.logger.log { "TestInAppEventHelper trackSessionChangedEvent() : " }
}
