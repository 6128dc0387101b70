/*
 * Callback contract that hands a WebView ValueCallback to the implementer through onResult.
 */
package one.upswing.sdk;

import android.webkit.ValueCallback;

 public interface WebResultListener {
        void onResult(ValueCallback callback);
    }
