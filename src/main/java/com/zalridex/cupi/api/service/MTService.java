/*
 * Base class for services that need an Android Context, plus the adapter that turns Retrofit
 * callbacks into DomainCallback calls. A 2xx response passes its body, cast to DomainModel, to
 * onSuccess. Any other HTTP status becomes a FailedResponseError, or a
 * ValidationFailedResponseError for 477, passed to onFailure. A transport error becomes a
 * ThrowableDomainError. When the callback is null, results are only logged.
 */
package com.zalridex.cupi.api.service;

import android.content.Context;
import android.util.Log;

import com.zalridex.common.framework.model.DomainCallback;
import com.zalridex.common.framework.model.DomainModel;
import com.zalridex.cupi.CupiManager;
import com.zalridex.cupi.api.manager.WebServiceResponse;
import com.zalridex.cupi.api.model.FailedResponseError;
import com.zalridex.cupi.api.model.ThrowableDomainError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MTService {

    public Context mContext;

    /**
     * Rejects null here so that subclasses can use mContext without checking it.
     */
    public MTService(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        mContext = context;
    }

    public static class DomainCallbackAdapter implements Callback {

        public static final String TAG = DomainCallbackAdapter.class.getSimpleName();
        public DomainCallback mDomainCallback;

        public DomainCallbackAdapter(DomainCallback domainCallback) {
            mDomainCallback = domainCallback;
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (response.isSuccessful()) {
                Log.i(TAG, "onResponse: Success response (" + response.raw().code() + ")");
                if (mDomainCallback != null) {
                    // The body is cast to DomainModel, so every response type enqueued with this
                    // adapter must be a DomainModel or null; otherwise a ClassCastException is
                    // thrown on the callback thread.
                    mDomainCallback.onSuccess((DomainModel) response.body());
                }
            } else {
                Log.i(TAG, "onResponse: Failed response (" + response.raw().code() + ")");
                // Because the error is delivered to onFailure here, it reaches the callback before
                // the status-specific steps below run.
                FailedResponseError errorModel = FailedResponseError.create(response);
                if (mDomainCallback != null) {
                    mDomainCallback.onFailure(errorModel);
                }
                int errorCode = response.code();
                if(errorCode ==401){
                    CupiManager.getInstance().getContext();
                }
                WebServiceResponse.getErrorCode(errorModel);

            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            Log.e(TAG, "onFailure : ", t);
            if (mDomainCallback != null) {
                // ThrowableDomainError sorts the throwable into time out, unknown host, or
                // unknown.
                mDomainCallback.onFailure(new ThrowableDomainError(t));
            }
        }
    }
}
