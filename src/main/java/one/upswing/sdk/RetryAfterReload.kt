/*
 * Retry button after the automatic reloads ran out: counts reloads from zero again and reloads.
 */
package one.upswing.sdk

internal class RetryAfterReload(private val fragment: UpswingWebFragment, private val url: String) : () -> Unit {
    override fun invoke() {
        fragment.reloadCount = 0
        RetryWithUrl(fragment, url).invoke()
    }
}
