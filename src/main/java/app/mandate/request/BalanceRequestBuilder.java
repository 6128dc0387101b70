/*
 * Builds a balance enquiry from CheckBalanceReq and sends it as type "BALENQ", with msgType as
 * subtype, through the shared transactionApi.
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.CheckBalanceReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public class BalanceRequestBuilder {
    /**
     * Latest request built here, replaced on every call.
     */
    public USDKRequest request = null;

    public void submitCheckBalance(CheckBalanceReq checkBalanceReq, String msgType, final UltraSDKCallBack sdkCallBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(checkBalanceReq);
        request.setProfileId(Cache.profileId);
        request.setAccountProvider(checkBalanceReq.getAccountProvider());
        // IFSC and account reference both come from the selected account, so getSelectedAccount()
        // must be non-null, or a NullPointerException is thrown before anything is sent.
        request.setIfsc(checkBalanceReq.getSelectedAccount().getIfsc());
        request.setAccountNumber(checkBalanceReq.getSelectedAccount().getAccRefNumber());
        request.setVirtualAddress(checkBalanceReq.getVirtualAddress());
        request.setAccountType(checkBalanceReq.getAccountType());
        request.setMpin(checkBalanceReq.getmPin());
        request.setShowStatus(checkBalanceReq.getShowStatus());
        // A supplied sequence number overrides the one from the common fields.
        if (checkBalanceReq.getSeqNo() != null) {
            request.setSeqNo(checkBalanceReq.getSeqNo());
        }
        SdkRequestDispatcher.transactionApi.balanceInquiry("BALENQ", msgType, request, sdkCallBack);
    }

}
