/*
 * Builds profile lookups from cached request fields and sends them through the shared transaction
 * API under the "USERPROFILE" type, with results going to the supplied callback. One method
 * fetches profile details and the other fetches the profile id.
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.GetProfileDetailsReq;
import com.cyralia.ultrasdk.RequestModels.GetProfileIdReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public class ProfileRequestSender {

    public USDKRequest request = null;

    public void fetchProfileDetails(GetProfileDetailsReq getProfileDetailsReq, String reqCode, UltraSDKCallBack callbackReceiver) {

        request = new USDKRequest();

        this.request = Cache.getRequestFields(getProfileDetailsReq);
        // The profile id here comes from the caller's request rather than from the cached profile
        // id.
        this.request.setProfileId((getProfileDetailsReq.getProfileId()));

        SdkRequestDispatcher.transactionApi.getProfileDetails("USERPROFILE", reqCode, this.request, callbackReceiver);
    }

    public void fetchProfileId(GetProfileIdReq getProfileIdReq, String reqCode, UltraSDKCallBack callbackReceiver) {

        request = new USDKRequest();

        // Nothing beyond the cached base fields is added for the id lookup.
        this.request = Cache.getRequestFields(getProfileIdReq);

        SdkRequestDispatcher.transactionApi.getProfileId("USERPROFILE", reqCode, this.request, callbackReceiver);
    }

}
