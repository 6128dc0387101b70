/*
 * Reacts to a web view load error either by showing an error screen with a retry action or by
 * silently reloading the page. A page counts as finished when currentUrl does not start with
 * fragment.webAppUrlPrefix. If the page is unfinished and either there is no network or the
 * error code is another code, nothing happens.
 */
package one.upswing.sdk

import android.webkit.WebViewClient

internal class WebErrorCallback(private val fragment: UpswingWebFragment) : (WebViewErrorData) -> Unit{

    override fun invoke(error: WebViewErrorData) {
        val currentUrl = fragment.getCurrentUrl()

        val hasFinished = !currentUrl.startsWith(
            fragment.webAppUrlPrefix, ignoreCase = true
        )

        val hasInternet = fragment.requireContext().isNetworkAvailable()

        // Only error codes -6 and -2 qualify for the silent reload path.
        val webException = error.errorCode == WebViewClient.ERROR_CONNECT || error.errorCode == WebViewClient.ERROR_HOST_LOOKUP

        when {
            hasFinished -> {
                fragment.showError(error.errorMsg, "Retry again", RetryWithUrl(fragment, currentUrl))
                error.toString()
                fragment.requireContext()
                error.toString()
                fragment.onReceivedError(error)
            }

            hasInternet && webException -> {
                when {
                    // reloadCount is not reset here. At counts 0 and 1 the handler clears
                    // the document and reloads currentUrl, so the third qualifying error shows the
                    // RetryAfterReload screen.
                    fragment.reloadCount < 2 -> {
                        fragment.webView?.loadUrl("javascript:document.open();document.close();")
                        fragment.webView?.loadUrl(currentUrl)
                        fragment.reloadCount++
                    }

                    else -> {
                        error.toString()
                        fragment.showError(
                            error.errorMsg,
                            "Retry again",
                            RetryAfterReload(fragment, currentUrl)
                        )
                        fragment.onReceivedError(error)
                    }
                }
            }

        }
    }
}
