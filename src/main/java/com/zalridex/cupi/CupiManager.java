/*
 * The module's singleton: holds the observable REST API URL, reaches the application context
 * through CupiInitProvider, and records events, exceptions and SDK errors in the log.
 */
package com.zalridex.cupi;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalridex.cupi.model.UpiConfig;
import com.zalridex.cupi.utils.manager.ConfigurationManager;

public class CupiManager {

    private static final String TAG = "CupiManager";
    private static CupiManager sInstance;

    public static final MutableLiveData<String> _restApiUrl = new MutableLiveData<>();
    public static LiveData<String> getRestApiUrl() {
        return _restApiUrl;
    }

    public static synchronized CupiManager getInstance() {
        if (sInstance == null) {
            sInstance = new CupiManager();
        }
        return sInstance;
    }

    private final CupiListener mCupiListener = (error, e) -> Log.e(TAG, "SDK error " + error, e);

    public Context getContext() {
        return CupiInitProvider.getInstance().getContext();
    }

    public CupiListener getCupiListener() {
        return mCupiListener;
    }

    public UpiConfig getUpiConfig() {
        return ConfigurationManager.getUpiConfig();
    }

    public void addEvent(String event) {
        Log.i(TAG, event);
    }

    public void logException(Exception e) {
        Log.e(TAG, "exception", e);
    }

    public void notifyOfThrowable(Throwable throwable) {
        Log.e(TAG, "throwable", throwable);
    }

    public interface CupiListener {
        void onSDKError(CupiError error, Exception e);
    }
}
