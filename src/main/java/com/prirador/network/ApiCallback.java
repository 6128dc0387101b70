package com.prirador.network;

/**
 * A generic callback interface for API responses.
 * <p>
 * This interface can be used when making network or data calls that may return
 * either a successful result or an error.
 */
public interface ApiCallback {

    /**
     * Called when the API request completes successfully.
     *
     * @param result The result returned from the API.
     */
    void onSuccess(Object result);

    /**
     * Called when the API request encounters an error.
     *
     * @param e The exception that occurred.
     */
    void onError(Exception e);
}
