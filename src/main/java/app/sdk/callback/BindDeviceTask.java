/*
 * Deferred device-binding step: when run, it checks that the SMS text it was built with is still
 * the manager's latest, then builds a BindDeviceReq and sends it through the manager with the
 * stored callback.
 */
package app.sdk.callback;

import app.logging.DebugLog;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.RequestModels.BindDeviceReq;
import com.cyralia.ultrasdk.SDKManager;
import com.cyralia.ultrasdk.util.Cache;

public class BindDeviceTask implements Runnable {
    public final SDKManager manager;
    public final UltraSDKCallBack callback;
    public final String smsText;

    public BindDeviceTask(SDKManager manager, String smsText, UltraSDKCallBack ultraSDKCallBack) {
        this.manager = manager;
        this.smsText = smsText;
        this.callback = ultraSDKCallBack;
    }

    @Override
    public void run() {
        // Only bind if no newer SMS has been sent in the meantime
        if (this.manager.latestSmsText == null || !this.manager.latestSmsText.equals(this.smsText)) {
            return;
        }
        // Verification data is the SMS text followed by " VMN" and the manager's smsTo value.
        String verificationData = this.smsText.concat(DebugLog.newBuilder(" VMN").append(this.manager.smsTo).toString());
        BindDeviceReq bindDeviceReq = new BindDeviceReq();
        // The customer id comes from the static Cache.mobileNo, so it must already be set when the
        // task runs.
        bindDeviceReq.setChannelCustomerId(Cache.mobileNo);
        bindDeviceReq.setVerificationData(verificationData);
        this.manager.bindDeviceRequest(bindDeviceReq, RequestCodes.BIND_DEVICE.getRequestCode(), this.callback);
    }

}
