/*
 * Builds the two device-registration requests, both dispatched under the "DEVI_REG" tag.
 * bindDevice adds the caller's verification data and channel customer ID to the base fields from
 * Cache.getRequestFields. getToken takes nothing from its input beyond those base fields and fills
 * the rest from fixed SDKConstants values and UPIManager.
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.BindDeviceReq;
import com.cyralia.ultrasdk.RequestModels.GetTokenReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public class DeviceRegistrationMapper {

    public USDKRequest request = null;

    public void bindDevice(BindDeviceReq bindDeviceReq, String deviceID, UltraSDKCallBack callBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(bindDeviceReq);
        request.setVerificationData(bindDeviceReq.getVerificationData());
        request.setChannelCustomerId(bindDeviceReq.getChannelCustomerId());

        SdkRequestDispatcher.transactionApi.bindDevice("DEVI_REG", deviceID, request, callBack);
    }

    public void getToken(GetTokenReq getTokenReq, String deviceID, UltraSDKCallBack callBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(getTokenReq);
        request.setCredType(SDKConstants.GET_TOKEN_CRED_TYPE_CHALLENGE.getSDKConstant());
        request.setTxnType(SDKConstants.GET_TOKEN_TXN_TYPE_GET_TOKEN.getSDKConstant());
        // Subtype and challenge are read from UPIManager when the call runs, so the token request
        // reflects UPIManager's state at that moment rather than anything in GetTokenReq.
        request.setSubType(UPIManager.getSubType());
        request.setChallenge(UPIManager.getChallenge());
        SdkRequestDispatcher.transactionApi.getToken("DEVI_REG", deviceID, request, callBack);
    }
}
