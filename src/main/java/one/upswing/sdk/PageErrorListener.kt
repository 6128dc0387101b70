/*
 * On a finished page load: hides the fragment's error panel and shows the WebView.
 */
package one.upswing.sdk

import android.view.View

internal class PageErrorListener(private val fragment: UpswingWebFragment) : () -> Unit {
    override fun invoke() {
        fragment.errorLayout?.visibility = View.GONE
        fragment.webView?.visibility = View.VISIBLE
    }
}
