/*
 * Builds a profile-deregistration request and dispatches it under the "DEREGPROF" tag. Base fields
 * come from Cache.getRequestFields and the profile ID from the shared Cache. The virtual address,
 * reason and delete flag come from the input, and seqNo is replaced only when non-null. The public
 * request field keeps the last request built.
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.DeregisterProfileReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public class DeregisterProfileMapper {

    public USDKRequest request = null;

    public void deregisterProfile(DeregisterProfileReq deregisterProfileReq, String deviceID, UltraSDKCallBack callBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(deregisterProfileReq);

        request.setProfileId(Cache.profileId);
        request.setVirtualAddress(deregisterProfileReq.getVa());
        request.setReason(deregisterProfileReq.getReason());
        request.setDeleteVaFlag(deregisterProfileReq.getDeleteVaFlag());
        if (deregisterProfileReq.getSeqNo() != null) {
            request.setSeqNo(deregisterProfileReq.getSeqNo());
        }

        SdkRequestDispatcher.transactionApi.deRegisterProfile("DEREGPROF", deviceID, request, callBack);
    }
}
