/*
 * The module's singleton: holds the observable REST API URL and what the host app hands in (its
 * callback, the bank account token, the TPAP URL), reaches the application context through
 * CupiInitProvider, refreshes the balance from the customer data, and records events, exceptions
 * and SDK errors in the log.
 */
package com.zalridex.cupi;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalridex.common.framework.model.DomainCallback;
import com.zalridex.common.framework.model.DomainErrors;
import com.zalridex.common.framework.model.DomainModel;
import com.zalridex.cupi.api.service.RestService;
import com.zalridex.cupi.model.BigCookie;
import com.zalridex.cupi.model.UpiConfig;
import com.zalridex.cupi.model.UpiTransaction;
import com.zalridex.cupi.passcode.PinLockManager;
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
    private final CobrandingCallback mCobrandingCallback = this::logException;
    private CupiCallback mCallback;
    public String tpapUrl;
    public String bankAccountToken;

    public CupiCallback getCallback() {
        return mCallback;
    }

    public void setCallback(CupiCallback callback) {
        mCallback = callback;
    }

    public CobrandingCallback getCobrandingCallback() {
        return mCobrandingCallback;
    }

    public String getTpapUrl() {
        return tpapUrl;
    }

    public String getBankAccountToken() {
        return bankAccountToken;
    }

    /** The app passcode that confirms a payment. */
    public PinLockManager getPin() {
        return PinLockManager.getInstance();
    }

    /** Pays the due amount of a repayment model (JSON) through the host's repayment. */
    public void handlePayNow(String repaymentJson) {
        mCallback.openRepayment(repaymentJson);
    }

    /**
     * Reloads the customer data, whose credit lines carry the balance, into the local store; the
     * callback, when given, gets the result.
     */
    public void updateBalance(Context context, ArrayList<String> bigCookieFields, DomainCallback callback) {
        new RestService(context == null ? getContext() : context).getBigCookie(bigCookieFields, new DomainCallback() {
            @Override
            public void onSuccess(DomainModel domainModel) {
                ((BigCookie) domainModel).updateLocalStore();
                if (callback != null) {
                    callback.onSuccess(domainModel);
                }
            }

            @Override
            public void onFailure(DomainErrors domainErrors) {
                if (callback != null) {
                    callback.onFailure(domainErrors);
                }
            }
        });
    }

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

    public interface CobrandingCallback {
        void logException(Exception e);
    }

    /** What the host app does for the module: its own screens, pages and permission requests. */
    public interface CupiCallback {
        void shareAppForReferralCode();

        void getFreoAppTransactionWebUrl(String referralData);

        void getUpiFaqWebUrl();

        void startHowItWorksActivity(Boolean confirmCollectEnabled);

        void onUnAuthorizeUserAction(boolean sessionExpired);

        void openRepayment(String repaymentJson);

        void requestPermissions(Fragment fragment, String[] permissions, int requestCode);

        void startPendingTxnsScreen(UpiTransaction upiTransaction, String transition, String pendingTxnsJson, String vpa);
    }
}
