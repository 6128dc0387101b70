/*
 * One analytics tracker per process. Events (customer id, guest session token, status, stage) go
 * to the log; track and log are one call.
 */
package one.upswing.sdk

import android.content.Context
import android.util.Log

class AnalyticsProvider private constructor(context: Context) {
    @JvmField
    val analytics = Analytics(context.packageName)

    fun getAnalytics() = analytics

    class Analytics(private val tag: String) {
        fun track(customerId: String, token: String, status: String, stage: String) {
            Log.i(tag, "analytics $stage $status $customerId $token")
        }

        fun log(customerId: String, token: String, status: String, stage: String) = track(customerId, token, status, stage)
    }

    companion object : LazyValue<AnalyticsProvider>({ AnalyticsProvider(it) })
}
