/*
 * Callbacks from MTWebView: page load started, page finished with its title, and a network error
 * confirmed by the user.
 */
package com.zalridex.cupi.webview;

public interface WebViewListener {
    void onLoadStart();
    void onLoadComplete(String title);
    void onError();
}
