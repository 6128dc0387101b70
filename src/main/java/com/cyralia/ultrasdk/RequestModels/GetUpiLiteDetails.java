/*
 * Builds and sends UPI Lite requests. Each method turns the given request object into a
 * USDKRequest through Cache.getRequestFields and stamps it with the cached profile id and the
 * sequence number. It then hands the request to SdkRequestDispatcher.transactionApi under
 * FLOW_NAME, together with the caller's callback. getUpiLiteDetails fetches details, while
 * statusCheck also fixes the transaction type and fills in lrn and purpose.
 */
package com.cyralia.ultrasdk.RequestModels;

import app.mandate.request.SdkRequestDispatcher;
import sdk.upi.core.request.RequestBase;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.util.Cache;

public class GetUpiLiteDetails extends RequestBase {

    public static final String FLOW_NAME = "UPI_LITE_DETAILS";

    /**
     * Replaced on every method call, so it holds only the request built by the most recent call on
     * this instance.
     */
    public USDKRequest sdkRequest = null;

    public String seqNo;

    public void getUpiLiteDetails(GetUpiLiteDetails GetUpiLiteDetails, String sdkRequestId, UltraSDKCallBack ultraSDKCallBack) {

        this.sdkRequest = new USDKRequest();

        this.sdkRequest = Cache.getRequestFields(GetUpiLiteDetails);

        // Reads the static Cache.profileId at call time, so that value must already be filled for
        // the request to carry a profile.
        this.sdkRequest.setProfileId(Cache.profileId);

        // Copies seqNo from the argument, not from this instance, and only when it is set.
        // Otherwise the value left by getRequestFields stays.
        if (GetUpiLiteDetails.getSeqNo()!=null) {
            this.sdkRequest.setSeqNo(GetUpiLiteDetails.getSeqNo());
        }

        SdkRequestDispatcher.transactionApi.getUpiLiteDetails(FLOW_NAME, sdkRequestId, this.sdkRequest, ultraSDKCallBack);
    }

    public void statusCheck(SyncUpiLiteReq SyncUpiLiteReq, String sdkRequestId, UltraSDKCallBack ultraSDKCallBack) {

        this.sdkRequest = new USDKRequest();

        this.sdkRequest = Cache.getRequestFields(SyncUpiLiteReq);

        this.sdkRequest.setProfileId(Cache.profileId);

        if (SyncUpiLiteReq.getSeqNo()!=null) {
            this.sdkRequest.setSeqNo(SyncUpiLiteReq.getSeqNo());
        }

        this.sdkRequest.setTxnType("LiteSync");

        // Copied without a null check, unlike seqNo and purpose.
        this.sdkRequest.setLrn(SyncUpiLiteReq.getLrn());



        // fall back to purpose code "00" when none is given
        if (SyncUpiLiteReq.getPurpose()!=null){
            this.sdkRequest.setPurpose(SyncUpiLiteReq.getPurpose());
        }else{
            this.sdkRequest.setPurpose("00");
        }

        SdkRequestDispatcher.transactionApi.statusCheck(FLOW_NAME, sdkRequestId, this.sdkRequest, ultraSDKCallBack);
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
