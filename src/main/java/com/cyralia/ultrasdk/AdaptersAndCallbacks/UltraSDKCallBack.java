package com.cyralia.ultrasdk.AdaptersAndCallbacks;

import com.cyralia.ultrasdk.Models.USDKResponse;

/** Result of an SDK call; onRetry tells of each network retry (UpiApiClient). */
public interface UltraSDKCallBack {
    void onResponse(USDKResponse usdkResponse);

    void onFailure(USDKResponse usdkResponse, Throwable throwable);

    default void onRetry(int attempt) {
    }
}
