/*
 * A WebViewClient that tracks a per-page load-error flag. onPageStarted clears it, onReceivedError
 * sets it, and onPageFinished reads it to decide whether to reveal the page. Resource errors map
 * to a friendly message that goes to onWebViewError. SSL errors and Safe Browsing hits are
 * refused, logged and shown as a toast. URLs matching a prefix in ItemRegistry.pendingItems are
 * routed to a lazily created custom tab launcher; when tabs are unsupported, the bridge controller
 * is notified instead.
 */
package one.upswing.sdk

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.view.View
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import java.net.URI

class UpswingWebViewClient(
    private val context: Context,
    private val webViewController: WebBridgeController,
    private val onWebViewError: (WebViewErrorData) -> Unit,
    private val onWebViewLoaded: () -> Unit,
    private val logger: CrashReporterProvider,
) : WebViewClient() {

    /**
     * Built only on first access, so pages that never match a registered prefix never create the
     * tab handler.
     */
    private val customTabLauncher: Lazy<CustomTabLauncher> = lazy { CustomChromeTabHandler(context) }
    /**
     * Set by onReceivedError and read by onPageFinished; onPageStarted resets it so each page load
     * starts clean.
     */
    private var hasLoadError = false

    /** The web app's own pages (the setting the fragment loads them from). */
    private val webAppUrl by lazy { context.getString(R.string.web_app_url) }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        hasLoadError = false
    }


    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)

        hasLoadError = true

        // A null error falls back to -6, which the mapping below reports as "Connection failed".
        val errorCode = error?.errorCode ?: ERROR_CONNECT
        val errorMsg = error?.description?.toString() ?: ""
        // Taken from the WebView rather than the request, so it names the page being shown.
        val errorUrl = view?.url ?: ""

        /* ERROR_UNKNOWN -1
           ERROR_HOST_LOOKUP -2
           ERROR_CONNECT -6
           ERROR_UNSUPPORTED_SCHEME -10
           ERROR_FAILED_SSL_HANDSHAKE -11
           ERROR_BAD_URL -12
           ERROR_FILE -13
           ERROR_FILE_NOT_FOUND -14
           ERROR_TOO_MANY_REQUESTS -15
           ERROR_TIMEOUT -8 */

        val defaultErrorMsg: String =
            when (errorCode) {
                ERROR_UNKNOWN -> "Unknown error"
                ERROR_HOST_LOOKUP -> "No Internet, Please check your connection/wifi"
                ERROR_CONNECT -> "Connection failed"
                ERROR_TIMEOUT -> "Error: Timeout"
                ERROR_UNSUPPORTED_SCHEME -> "Unsupported scheme"
                ERROR_FAILED_SSL_HANDSHAKE -> "Failed SSL handshake"
                ERROR_BAD_URL -> "Bad URL"
                ERROR_FILE -> "File error"
                ERROR_FILE_NOT_FOUND -> "File not found"
                ERROR_TOO_MANY_REQUESTS -> "Too many requests"
                else -> "Something went wrong"
            }

        // Codes not listed fall to "Something went wrong". For example, -2 yields the no-internet
        // message, and the WebView's raw description goes alongside it.
        val webViewErrorData = WebViewErrorData(errorCode, defaultErrorMsg, errorMsg, errorUrl)
        onWebViewError(webViewErrorData)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)

        // Cancelling refuses the connection, so nothing loads over the failed certificate.
        handler?.cancel()

        val logMessage =
            "onReceivedSslError: Something went wrong, SSL Error code: $error ," +
                "SSL error while redirecting, url: ${view?.url ?: ""}"
        logger.crashReporter.log(logMessage)

        val msg = "Something went wrong"
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onSafeBrowsingHit(
        view: WebView?,
        request: WebResourceRequest?,
        threatType: Int,
        callback: SafeBrowsingResponse?,
    ) {
        super.onSafeBrowsingHit(view, request, threatType, callback)

        val errorMessage = "Something went wrong"
        Toast.makeText(context.applicationContext, errorMessage, Toast.LENGTH_SHORT).show()
        val url = view?.url ?: ""
        val log = "onSafeBrowsingHit-> threatType: $threatType  url $url, "
        logger.crashReporter.log(log)
        // Passing true asks the WebView to leave the flagged page and to report the hit.
        callback?.backToSafety(true)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // After a load error, only an app URL counts as a finished page.
        val isError = hasLoadError && (url?.startsWith(webAppUrl) != true)

        // After an error on any other URL, the view stays as it was and onWebViewLoaded is not
        // called; when the finished URL is the app's base URL, loading proceeds despite the flag.
        if (isError) return

        onWebViewLoaded()
        view?.visibility = View.VISIBLE

        // Logout paths and app base URL pages both clear the back history, so Back cannot return
        // to pages loaded earlier.
        val currentUrl = URI(url)
        if (currentUrl.path.contains("auth/logout")) {
            view?.clearHistory()
        } else if (currentUrl.toString().contains(webAppUrl)) {
            view?.clearHistory()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A request with no URL gets the default handling.
        val urlString = request?.url?.toString() ?: return super.shouldOverrideUrlLoading(view, request)

        // URLs with a registered prefix open in a custom tab instead of the WebView.
        val shouldLaunchExternally = ItemRegistry.pendingItems.any { urlString.startsWith(it) }
        if (!shouldLaunchExternally) return super.shouldOverrideUrlLoading(view, request)

        val requestUri = request.url
        val controller = customTabLauncher

        // Reading value here creates the handler on first use.
        if (controller.value.isSupported()) {
            controller.value.launch(requestUri)
        } else {
            // Without custom tab support, the bridge is told, and the user sees a toast asking for
            // Chrome.
            webViewController.publishChromeUnavailable()

            val message = "Your default browser does not support this feature. Please use Chrome"
            Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).show()
        }

        // Returns true in both branches, so a matching URL never loads inside the WebView, even
        // when no tab could open.
        return true
    }
}
