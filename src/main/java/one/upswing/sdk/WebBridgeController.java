/*
 * Sends native events to the web app: each event runs the page's window.onAndroidEvent(name, data)
 * in the WebView, on the main thread. The bridge is reached as getBridge() or bridge, and its one
 * job goes by three names (dispatch, send, log). Also reports token errors, permission results and
 * a missing custom-tab browser as events (PERMISSION_RESULT, CHROME_NOT_AVAILABLE).
 */
package one.upswing.sdk;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import org.json.JSONObject;

public final class WebBridgeController {
    public final Fragment fragment;
    public final WebView webView;
    public final Gson gson = new Gson();
    public final Bridge bridge = new Bridge();

    public WebBridgeController(Fragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    public Bridge getBridge() {
        return bridge;
    }

    public final class Bridge {
        public void dispatch(AnalyticsEvent event, String data) {
            String script = "window.onAndroidEvent && window.onAndroidEvent(" + JSONObject.quote(event.name()) + ", " + JSONObject.quote(data) + ")";
            new Handler(Looper.getMainLooper()).post(() -> {
                if (webView != null) {
                    webView.evaluateJavascript(script, null);
                }
            });
        }

        public void send(AnalyticsEvent event, String data) {
            dispatch(event, data);
        }

        public void log(AnalyticsEvent event, String data) {
            dispatch(event, data);
        }
    }

    public void reportTokenError(ErrorResponse error) {
        JsResponseYesBankDeviceToken response = new JsResponseYesBankDeviceToken("ERROR", error.getCode(), null, null, false, error.getMessage());
        bridge.dispatch(AnalyticsEvent.YES_BANK_TOKEN_GENERATION_FAILED, gson.toJson(response));
    }

    public void loadCustomerInitiate() {
        bridge.dispatch(AnalyticsEvent.CUSTOMER_INITIALIZER_SET, "{}");
    }

    public void publishPermissionResult(PermissionResult result) {
        bridge.dispatch(AnalyticsEvent.PERMISSION_RESULT, gson.toJson(java.util.Collections.singletonMap("result", result.name())));
    }

    public void publishChromeUnavailable() {
        bridge.dispatch(AnalyticsEvent.CHROME_NOT_AVAILABLE, "{}");
    }

    /** Runs the web view again: reloads the page it shows. */
    public void runWebView() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (webView != null) {
                webView.reload();
            }
        });
    }
}
