/*
 * Extends WebView so that it configures itself in its constructor and reports page-load events to
 * a WebViewListener. When a page starts loading, it clears a success flag, notifies the listener
 * and schedules a 30-second check. If the page still has not finished by then, it shows a
 * network-error dialog whose confirmation calls onError. When a page finishes, it sets the flag
 * and reports the title. The listener is set only after construction, so callbacks fired during
 * init see none.
 */
package com.zalridex.cupi.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zalridex.common.framework.ui.view.AppAlertDialog;
import com.zalridex.cupi.R;
import com.zalridex.cupi.utils.NetworkUtils;

public class MTWebView extends WebView {
    public String mUrl;
    public WebViewListener mListener;
    /**
     * Shared between the page callbacks and the delayed check, and reset by every page start.
     */
    public boolean mLoadedSuccessfully;
    private final Handler mLoadCheckHandler = new Handler();

    public MTWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Fully transparent, so the container shows through until the page paints.
        setBackgroundColor(0x00000000);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view,
                                      String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Each start replaces any pending check, so only the latest page is checked
                // against this single flag.
                mLoadedSuccessfully = false;
                if (mListener != null) {
                    mListener.onLoadStart();
                }
                // The Handler binds to the looper of the thread that constructed this view, so the
                // check runs on that thread.
                mLoadCheckHandler.removeCallbacksAndMessages(null);
                mLoadCheckHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mLoadedSuccessfully) {
                            //possible issue with network
                            if (getContext() instanceof AppCompatActivity
                                    && !((AppCompatActivity) getContext()).isFinishing()) {
                                AppAlertDialog.display(
                                        getContext(),
                                        getContext().getString(R.string.network_error),
                                        getContext().getString(R.string.error_check_connection),
                                        new AppAlertDialog.AppAlertDialogListener() {
                                            @Override
                                            public void onDialogConfirmed() {
                                                if (mListener != null) {
                                                    mListener.onError();
                                                }
                                            }
                                        }
                                );
                            }
                        }
                    }
                }, 30000L);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears the cache, including disk files, after every finished page.
                view.clearCache(true);
                mLoadedSuccessfully = true;
                if (mListener != null) {
                    mListener.onLoadComplete(getTitle());
                }
            }
        });
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        // Connectivity is checked once, at construction. With no connection and a finishing host,
        // the listener is called directly without a dialog.
        if (!NetworkUtils.isConnectivityAvailable(getContext())) {
            //no internet connection
            if (getContext() instanceof AppCompatActivity
                    && ((AppCompatActivity) getContext()).isFinishing()) {
                if (mListener != null) {
                    mListener.onError();
                }
            } else {
                AppAlertDialog.display(
                        getContext(),
                        getContext().getString(R.string.network_error),
                        getContext().getString(R.string.error_check_connection),
                        new AppAlertDialog.AppAlertDialogListener() {
                            @Override
                            public void onDialogConfirmed() {
                                if (mListener != null) {
                                    mListener.onError();
                                }
                            }
                        }
                );
            }
        } else {
            loadUrl(mUrl);
        }
    }

    public void setListener(WebViewListener listener) {
        mListener = listener;
    }
}
