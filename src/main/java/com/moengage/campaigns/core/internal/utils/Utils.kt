/*
 * Reports whether a spoken-feedback screen reader is running by querying the system
 * AccessibilityManager; any failure during the query is logged and reported as false.
 */
package com.moengage.campaigns.core.internal.utils

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager
import com.moengage.core.internal.logger.Logger

internal fun isTalkbackEnabled(context: Context): Boolean {
    try {
        val accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        // With accessibility off overall, the service list is not queried.
        val isAccessibilityEnabled = accessibilityManager.isEnabled

        if (isAccessibilityEnabled) {
            // only services giving spoken feedback count as a screen reader
            val serviceList =
                accessibilityManager.getEnabledAccessibilityServiceList(
                    AccessibilityServiceInfo.FEEDBACK_SPOKEN,
                )
            // An enabled manager whose services give only other feedback kinds, such as haptic,
            // yields an empty list and so false.
            return !serviceList.isEmpty()
        } else {
            return false
        }
    } catch (throwable: Throwable) {
        Logger.print(1, throwable) {
            "CAMPAIGNS_CORE_1.2.0_Utils isTalkbackEnabled(): Error while checking screen reader status"
        }
        return false
    }
}
