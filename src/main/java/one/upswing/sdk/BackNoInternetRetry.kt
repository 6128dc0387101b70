/*
 * Retry button shown when back was pressed offline: closes the SDK once the device is online.
 */
package one.upswing.sdk

internal class BackNoInternetRetry(private val fragment: UpswingWebFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.requireContext().isNetworkAvailable()) {
            fragment.closeFragment()
        }
    }
}
