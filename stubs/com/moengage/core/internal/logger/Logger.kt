/*
 * Stand-in for the engagement SDK core's logger (the core is not served): writes to Logcat,
 * level 1 (error) to 5 (verbose).
 */
package com.moengage.core.internal.logger

import android.util.Log
import com.moengage.core.LogLevel

class Logger(private val tag: String) {
    fun log(logLevel: Int = 5, throwable: Throwable? = null, message: () -> String) =
        print(logLevel, throwable, message, tag)

    fun log(logLevel: LogLevel, throwable: Throwable? = null, message: () -> String) =
        log(logLevel.ordinal + 1, throwable, message)

    companion object {
        fun print(logLevel: Int, throwable: Throwable? = null, message: () -> String) =
            print(logLevel, throwable, message, "MoEngage")

        private fun print(logLevel: Int, throwable: Throwable?, message: () -> String, tag: String) {
            Log.println(if (logLevel <= 1) Log.ERROR else Log.DEBUG, tag, message() + (throwable?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
        }
    }
}
