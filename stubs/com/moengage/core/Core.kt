/*
 * Stand-in for the engagement SDK core module (not served): its log levels and its app state
 * helper, which asks Android whether this process is the foreground one.
 */
package com.moengage.core

import android.app.ActivityManager

enum class LogLevel { ERROR, WARN, INFO, DEBUG, VERBOSE }

object MoEAppStateHelper {
    fun isAppBackground(): Boolean {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
