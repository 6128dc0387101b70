/*
 * Details of a WebView load error, together with the URL current at the time.
 */
package one.upswing.sdk

data class WebViewErrorData(
    val errorCode: Int,
    val errorMsg: String,
    val errorDesc: String,
    val currentUrl: String
)
