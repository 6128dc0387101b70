/*
 * Builds a VPA reclaim request from the cached common fields, the shared profile id, the sequence
 * number and the VPA list, and dispatches it under "RECLAIM_VPA"; the public request field keeps
 * the last request built.
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.ReclaimVpaReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public class ReclaimRequestSender {
    public USDKRequest request = null;

    public void reclaimVpa(ReclaimVpaReq req, String sessionId, UltraSDKCallBack ultraSDKCallBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(req);
        request.setProfileId(Cache.profileId);
        request.setSeqNo(req.getSeqNo());
        request.setVpaList(req.getVpaList());
        SdkRequestDispatcher.transactionApi.reclaimVpa("RECLAIM_VPA", sessionId, request, ultraSDKCallBack);
    }
}
