/*
 * Retry button of the error panel: loads the URL again and hides the panel.
 */
package one.upswing.sdk

internal class RetryWithUrl(private val fragment: UpswingWebFragment, private val url: String) : () -> Unit {
    override fun invoke() {
        fragment.reloadUrl(url)
        PageErrorListener(fragment).invoke()
    }
}
