/*
 * Turns a Throwable from a network call into a domain error that keeps the throwable and a string
 * category: unknown host, time out, or unknown for any other type, including null.
 */
package com.zalridex.cupi.api.model;

import com.zalridex.common.framework.model.DomainErrors;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ThrowableDomainError implements DomainErrors {

    public String mErrorType = "ERROR_TYPE_UNKNOWN";
    public Throwable mThrowable;

    /**
     * The checks run in order, so a subclass of UnknownHostException or SocketTimeoutException
     * maps to its parent's category.
     */
    public ThrowableDomainError (Throwable throwable) {
        mThrowable = throwable;
        if (throwable instanceof UnknownHostException) {
            setErrorType("ERROR_TYPE_UNKNOWN_HOST");
        } else if (throwable instanceof SocketTimeoutException) {
            setErrorType("ERROR_TYPE_TIME_OUT");
        } else {
            setErrorType("ERROR_TYPE_UNKNOWN");
        }
    }

    public void setErrorType(String errorType) {
        mErrorType = errorType;
    }
}
