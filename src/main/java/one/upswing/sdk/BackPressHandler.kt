/*
 * Decides what the system back button does while the web fragment is shown. The callback is
 * enabled from creation, so it takes every back press. Outside pending-item pages and the web app
 * host, it closes the fragment, or offers a retry if the device is offline. On those pages, the
 * web app receives DEVICE_BACK_BUTTON_PRESSED instead.
 */
package one.upswing.sdk

import androidx.activity.OnBackPressedCallback

internal class BackPressHandler(private val fragment: UpswingWebFragment) :
    OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        val currentUrl = fragment.getCurrentUrl()
        val pillHinted = ItemRegistry.pendingItems.any { currentUrl.startsWith(it) }
        when {
            !pillHinted && !currentUrl.startsWith(fragment.baseUrl, true) -> {
                val hasInternet = fragment.requireContext().isNetworkAvailable()
                when {
                    hasInternet -> fragment.closeFragment()
                    else -> fragment.showError(
                        message = "No Internet, Please check your connection/wifi",
                        buttonText = "Retry again",
                        action = BackNoInternetRetry(fragment)
                    )
                }
            }

            else -> {
                fragment.webEventHub!!.bridge.send(AnalyticsEvent.DEVICE_BACK_BUTTON_PRESSED, "{}")
            }
        }
    }
}
