/*
 * Builds an MPIN change request that carries the old and new MPIN for the selected account and
 * virtual address, and sends it as type "CNGMPIN" through the shared transactionApi.
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.ChangeMpinReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public class MpinChangeRequestBuilder {
    /**
     * Latest request built here, replaced on every call.
     */
    public USDKRequest request = null;

    public void submitChangeMpin(ChangeMpinReq changeMpinReq, String msgType, final UltraSDKCallBack sdkCallBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(changeMpinReq);
        request.setAccountProvider(changeMpinReq.getAccountProvider());
        // IFSC, account reference and the final account type all come from getSelectedAccount(),
        // so a null selected account throws before the request is sent.
        request.setIfsc(changeMpinReq.getSelectedAccount().getIfsc());
        request.setAccountNumber(changeMpinReq.getSelectedAccount().getAccRefNumber());
        request.setProfileId(Cache.profileId);
        request.setVirtualAddress(changeMpinReq.getSelectedVa());
        request.setAccountType(changeMpinReq.getAccountType());
        // This second call decides the account type that is sent: the selected account's value
        // overwrites the one set from the model just above.
        request.setAccountType(changeMpinReq.getSelectedAccount().getAccountType());
        request.setOldMPin(changeMpinReq.getOldMPin());
        request.setNewMPin(changeMpinReq.getNewMPin());
        // A supplied sequence number overrides the one from the common fields.
        if (changeMpinReq.getSeqNo() != null) {
            request.setSeqNo(changeMpinReq.getSeqNo());
        }
        SdkRequestDispatcher.transactionApi.changeMPIN("CNGMPIN", msgType, request, sdkCallBack);
    }
}
