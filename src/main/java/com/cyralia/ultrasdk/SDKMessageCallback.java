package com.cyralia.ultrasdk;

import com.cyralia.ultrasdk.Models.USDKResponse;

/** Progress texts of device binding, and its failure when the app went to the background. */
public interface SDKMessageCallback {
    void nextMsgForProgress(String message);

    void toggleDeviceBindingBackGroundFail(USDKResponse usdkResponse);
}
