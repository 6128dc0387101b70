/*
 * Reports the SDK's crashes and notable events. The crash-monitoring library is optional
 * (FeatureRegistry probes for it); this reporter writes to the log.
 */
package one.upswing.sdk

import android.util.Log

class CrashReporter(private val tag: String) {
    fun log(message: String) {
        Log.i(tag, message)
    }

    fun reportCrash(message: String) {
        Log.e(tag, message)
    }

    fun reportRootedDevice() {
        Log.w(tag, "rooted device")
    }

    fun recordException(throwable: Throwable) {
        Log.e(tag, "exception", throwable)
    }

    fun flush() {
    }
}
