/*
 * Builds a collect request that asks a payer virtual address for money and sends it as type
 * "COLAUTH", with requestType as subtype. It pads the amount to two decimals and prefers the
 * account reference number over the account number, as submitCollectAuth does. The sequence number
 * and UPI number are added only when the model supplies them.
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.CollectFromVpaReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public class CollectFromVpaRequestBuilder {

    /**
     * Latest request built here, replaced on every call.
     */
    public USDKRequest request = null;

    public void submitCollectFromVpa(CollectFromVpaReq collectFromVpaReq, String requestType, final UltraSDKCallBack sdkCallBack) {
        // The amount must be non-null. amountInterest holds the digits after the first dot and is
        // empty when there is no dot.
        String amount = collectFromVpaReq.getAmount();
        String amountInterest = "";
        if (amount.contains(".")) {
            amountInterest = amount.split("\\.", -1)[1];
        }
        request = new USDKRequest();
        request = Cache.getRequestFields(collectFromVpaReq);
        request.setAccountProvider(collectFromVpaReq.getAccountProvider());
        request.setIfsc(collectFromVpaReq.getIfsc());
        if (collectFromVpaReq.getAccRefNumber() != null) {
            request.setAccountNumber(collectFromVpaReq.getAccRefNumber());
        } else {
            request.setAccountNumber(collectFromVpaReq.getAccountNumber());
        }
        request.setPayeeVa(collectFromVpaReq.getPayeeVa());
        request.setPayerVa(collectFromVpaReq.getPayerVa());
        // Pad the amount to two decimal places
        if (amountInterest.length() >= 2 || collectFromVpaReq.getAmount().equals("0.0")) {
            request.setAmount(collectFromVpaReq.getAmount());
        } else if (amountInterest.length() == 1) {
            // For example, "40" becomes "40.00" and "40.5" becomes "40.50", while "40.25" and
            // "0.0" are sent unchanged.
            request.setAmount(collectFromVpaReq.getAmount() + "0");
        } else if (amountInterest.length() == 0) {
            request.setAmount(collectFromVpaReq.getAmount() + (amount.endsWith(".") ? "00" : ".00"));
        }
        request.setAccountType(collectFromVpaReq.getAccountType());
        request.setNote(collectFromVpaReq.getNote());
        request.setPayerName(collectFromVpaReq.getPayerName());
        request.setProfileId(Cache.profileId);
        // The expiry value is copied as given; no default is applied here.
        request.setExpireAfter(collectFromVpaReq.getExpireAfter());
        if (collectFromVpaReq.getSeqNo() != null) {
            request.setSeqNo(collectFromVpaReq.getSeqNo());
        }
        // The UPI number is added only when present, so a null keeps whatever the common fields
        // set.
        if (collectFromVpaReq.getUpiNumber() != null) {
            request.setUpiNumber(collectFromVpaReq.getUpiNumber());
        }
        SdkRequestDispatcher.transactionApi.collect("COLAUTH", requestType, request,  sdkCallBack);
    }
}
