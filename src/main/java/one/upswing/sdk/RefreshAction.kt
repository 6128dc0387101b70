/*
 * Suspends while the manager's web view controller runs its web view.
 */
package one.upswing.sdk

internal class RefreshAction(private val manager: WebAppBridge) {
    suspend fun execute() {
        manager.webViewController.runWebView()
    }

}
