/*
 * Builds the three requests sent under type "COLAUTH": approving a collect with the payer's
 * credentials, listing pending requests for a virtual address, and checking the status of an
 * earlier transaction. submitCollectAuth pads the amount to two decimal places before sending. The
 * payer amount gets the same suffix, chosen from the amount's decimals. Each method overwrites the
 * request field and reads the profile id from Cache.
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.CollectAuthReq;
import com.cyralia.ultrasdk.RequestModels.PendingRequestReq;
import com.cyralia.ultrasdk.RequestModels.StatusCheckReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public class CollectAuthRequestBuilder {
    /**
     * Latest request built by whichever method ran last.
     */
    public USDKRequest request = null;

    public void submitCollectAuth(CollectAuthReq collectAuthReq, String msgType, final UltraSDKCallBack sdkCallBack) {
        // The amount must be non-null. The digits after the first dot decide the padding: "125.5"
        // gives "5", and an amount with no dot leaves amounIntrest empty.
        String amount = collectAuthReq.getAmount();
        String amounIntrest = "";
        if (amount.contains(".")) {
            amounIntrest = amount.split("\\.", -1)[1];
        }

        request = new USDKRequest();
        request = Cache.getRequestFields(collectAuthReq);
        request.setAccountProvider(collectAuthReq.getAccountProvider());
        request.setIfsc(collectAuthReq.getIfsc());
        // The account reference number wins when present. The plain account number is only the
        // fallback.
        if (collectAuthReq.getAccRefNumber() != null) {
            request.setAccountNumber(collectAuthReq.getAccRefNumber());
        } else {
            request.setAccountNumber(collectAuthReq.getAccountNumber());
        }

        request.setMpin(collectAuthReq.getMpin());
        request.setPayeeVa(collectAuthReq.getPayeeVa());
        request.setPayerVa(collectAuthReq.getPayerVa());
        // Pad the amount to two decimal places
        if (amounIntrest.length() >= 2 || collectAuthReq.getAmount().equals("0.0")) {
            request.setAmount(collectAuthReq.getAmount());
        } else if (amounIntrest.length() == 1) {
            // One decimal digit gets a trailing zero, so "125.5" becomes "125.50". No dot gets
            // ".00", so "125" becomes "125.00", and a trailing dot gets "00". "0.0" and three or
            // more decimals are sent unchanged by the first branch.
            request.setAmount(collectAuthReq.getAmount() + "0");
        } else if (amounIntrest.length() == 0) {
            request.setAmount(collectAuthReq.getAmount() + (amount.endsWith(".") ? "00" : ".00"));
        }

        request.setAccountType(collectAuthReq.getAccountType());
        request.setNote(collectAuthReq.getNote());
        if (amounIntrest.length() >= 2 || collectAuthReq.getAmount().equals("0.0")) {
            // The branch is chosen by the decimals of the amount, not of the payer amount, so both
            // fields always get the same suffix.
            request.setPayerAmount(collectAuthReq.getPayerAmount());
        } else if (amounIntrest.length() == 1) {
            request.setPayerAmount(collectAuthReq.getPayerAmount() + "0");
        } else if (amounIntrest.length() == 0) {

            request.setPayerAmount(collectAuthReq.getPayerAmount() + (amount.endsWith(".") ? "00" : ".00"));
        }

        // ARQC, LRN and the lite timestamp are copied only when present. When they are absent, the
        // values from the common fields are left in place.
        if (collectAuthReq.getArqc() != null) {
            request.setArqc(collectAuthReq.getArqc());
        }
        if (collectAuthReq.getLrn() != null) {
            request.setLrn(collectAuthReq.getLrn());
        }
        if (collectAuthReq.getLiteTimeStamp() != null) {
            request.setLiteTimeStamp(collectAuthReq.getLiteTimeStamp());
        }
        request.setUpiTranlogId(collectAuthReq.getUpiTranlogId());
        request.setAadhaarCred(collectAuthReq.getAadhaarCred());
        request.setMandateCred(collectAuthReq.getMandateCred());
        request.setAction(collectAuthReq.getAction());
        request.setPreApproved(collectAuthReq.getPreApproved());
        request.setProfileId(Cache.profileId);
        request.setInitiationMode(collectAuthReq.getInitiationMode());
        request.setPurpose(collectAuthReq.getPurpose());

        SdkRequestDispatcher.transactionApi.collectAuthApi("COLAUTH", msgType, request,  sdkCallBack);
    }

    public void submitPendingRequest(PendingRequestReq pendingRequestReq, String msgType, final UltraSDKCallBack sdkCallBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(pendingRequestReq);
        if (pendingRequestReq.getSeqNo() != null) {
            request.setSeqNo(pendingRequestReq.getSeqNo());
        }
        // The mandate transaction marker is added only when supplied. The pending list is
        // requested for the given virtual address.
        if (pendingRequestReq.getMandateTxn() != null) {
            request.setMandateTxn(pendingRequestReq.getMandateTxn());
        }
        request.setVirtualAddress(pendingRequestReq.getVa());
        request.setProfileId(Cache.profileId);

        SdkRequestDispatcher.transactionApi.getPendingRequest("COLAUTH", msgType, request,  sdkCallBack);
    }

    public void submitStatusCheck(StatusCheckReq statusCheckReq, String msgType, final UltraSDKCallBack sdkCallBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(statusCheckReq);
        if (statusCheckReq.getSeqNo() != null) {
            request.setSeqNo(statusCheckReq.getSeqNo());
        }
        // The original sequence number and the upi value identify the transaction being checked.
        // The request's own sequence number only labels this check.
        request.setOriSeqNo(statusCheckReq.getOriSeqNo());
        request.setUpi(statusCheckReq.getUpi());
        request.setProfileId(Cache.profileId);
        //Mandate
        if (statusCheckReq.getMandateTxnFlag() != null && statusCheckReq.getMandateTxnFlag().equalsIgnoreCase("Y")) {
            // The mandate flag and UMN are sent only when the flag is Y, in any letter case.
            // Otherwise the check is a plain transaction status.
            request.setMandateTxnFlag(statusCheckReq.getMandateTxnFlag());
            request.setUmn(statusCheckReq.getUmn());
        }
        SdkRequestDispatcher.transactionApi.statusCheck("COLAUTH", msgType, request,  sdkCallBack);
    }
}
