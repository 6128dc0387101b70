/*
 * Represents a failure for HTTP 477 responses, selected by FailedResponseError.create. It also
 * reads the raw error body into mErrorBody and, outside release builds, logs the body, status,
 * type and message.
 */
package com.zalridex.cupi.api.model;

import android.util.Log;

import com.zalridex.cupi.utils.AppUtils;

import java.io.IOException;

import retrofit2.Response;

public class ValidationFailedResponseError extends FailedResponseError {

    public static final String TAG = ValidationFailedResponseError.class.getSimpleName();

    public String mErrorBody;
    public ServerValidationError mServerError;

    public ValidationFailedResponseError(Response response) {
        super(response);
        handleResponse(response);
    }

    /**
     * Marked final so the constructor, which calls it, cannot dispatch to a subclass override. An
     * IOException while reading the body leaves mErrorBody null and is logged, not thrown. The
     * body is read once here, and mErrorBody is the copy kept afterwards.
     */
    public final void handleResponse(Response response) {
        try {
            mErrorBody = response.errorBody().string();
            mServerError = ServerValidationError.parse(mErrorBody);
            if (!AppUtils.isRelease()) {
                Log.d(TAG, "Error Body    : " + mErrorBody);
                Log.d(TAG, "Error Status  : " + response.code());
                Log.d(TAG, "Error Type    : " + getType());
                Log.d(TAG, "Error Message : " + getMessage());
            }
        } catch (IOException e) {
            Log.w(TAG, "Unable to handle error response ", e);
        }
    }

    public String getType() {
        return mServerError == null ? null : mServerError.type;
    }

    public String getMessage() {
        return mServerError == null ? null : mServerError.message;
    }
    public String getServerErrorCode() {
        return mServerError == null ? null : mServerError.errorCode;
    }
}
