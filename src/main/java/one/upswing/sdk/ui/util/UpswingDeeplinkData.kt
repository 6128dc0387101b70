/*
 * Carries a deeplink's action and web route, both blank by default.
 */
package one.upswing.sdk.ui.util

import androidx.annotation.Keep

@Keep
data class UpswingDeeplinkData(
    val action: String = "",
    val webRoute: String = ""
)
