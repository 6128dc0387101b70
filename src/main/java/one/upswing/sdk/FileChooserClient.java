/*
 * WebView chrome client that passes each file chooser request's callback to a WebResultListener
 * and returns true, telling the WebView the request is handled and will be answered through that
 * callback.
 */
package one.upswing.sdk;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class FileChooserClient extends WebChromeClient {
    public final WebResultListener handler;

    public FileChooserClient(WebResultListener webResultListener) {
        this.handler = webResultListener;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
        this.handler.onResult(valueCallback);
        return true;
    }
}
