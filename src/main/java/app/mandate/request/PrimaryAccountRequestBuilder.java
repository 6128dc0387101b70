/*
 * Builds a change-primary-account request that adds the target account, virtual address and
 * default credit and debit flags to the common fields, and sends it as type "CNGACCNT".
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.ChangePrimaryAccountReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public class PrimaryAccountRequestBuilder {
    /**
     * Latest request built here, replaced on every call.
     */
    public USDKRequest request = null;

    public void submitChangePrimaryAccount(ChangePrimaryAccountReq changePrimaryAccountReq, String msgType, final UltraSDKCallBack sdkCallBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(changePrimaryAccountReq);
        // The profile id is read from the static Cache at call time, not from the model.
        request.setProfileId(Cache.profileId);
        request.setIfsc(changePrimaryAccountReq.getIfsc());
        request.setAccountNumber(changePrimaryAccountReq.getAccountNumber());
        request.setVirtualAddress(changePrimaryAccountReq.getVa());
        request.setDefaultCredit(changePrimaryAccountReq.getDefualtcredit());
        request.setDefaultDebit(changePrimaryAccountReq.getDefaultDebit());
        // The sequence number from the common fields is kept unless the model supplies one.
        if (changePrimaryAccountReq.getSeqNo() != null) {
            request.setSeqNo(changePrimaryAccountReq.getSeqNo());
        }
        SdkRequestDispatcher.transactionApi.changePrimaryAccount("CNGACCNT", msgType, request, sdkCallBack);
    }
}
