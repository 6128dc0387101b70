/*
 * One CrashReporter per process, built lazily from the application context.
 */
package one.upswing.sdk

import android.content.Context

class CrashReporterProvider private constructor(context: Context) {
    @JvmField
    val crashReporter = CrashReporter(context.packageName)

    companion object : LazyValue<CrashReporterProvider>({ CrashReporterProvider(it) })
}
