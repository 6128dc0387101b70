package com.cyralia.ultrasdk.AdaptersAndCallbacks;

/** Told by RetryInterceptor of each retry attempt. */
public interface RetryCallback {
    void onRetry(int attempt);
}
