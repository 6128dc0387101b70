/*
 * Stand-in for the engagement SDK push module's permission handler (the push module is not
 * served): it reads whether notifications are allowed and keeps the last state seen, logging each
 * change.
 */
package com.moengage.pushbase.internal.permission

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.isNotificationEnabled

internal class PermissionHandler(private val sdkInstance: SdkInstance) {
    fun checkNotificationPermissionState(context: Context) {
        val prefs = context.getSharedPreferences("moe_push_${sdkInstance.instanceMeta.instanceId}", Context.MODE_PRIVATE)
        val granted = isNotificationEnabled(context)
        if (!prefs.contains("notification_permission_granted") || prefs.getBoolean("notification_permission_granted", false) != granted) {
            sdkInstance.logger.log { "PermissionHandler checkNotificationPermissionState() : granted = $granted" }
            prefs.edit().putBoolean("notification_permission_granted", granted).apply()
        }
    }
}
