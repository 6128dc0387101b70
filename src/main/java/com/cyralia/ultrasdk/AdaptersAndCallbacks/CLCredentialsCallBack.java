package com.cyralia.ultrasdk.AdaptersAndCallbacks;

import com.cyralia.ultrasdk.Models.USDKResponse;

/** Result of the NPCI credential capture, with the request code and flow it was started for. */
public interface CLCredentialsCallBack {
    void onCLCredentialsResponse(USDKResponse usdkResponse, String reqCode, String flow, UltraSDKCallBack ultraSDKCallBack);

    void onCLCredentialsFailure(USDKResponse usdkResponse, Throwable throwable, String reqCode, String flow, UltraSDKCallBack ultraSDKCallBack);
}
