/*
 * Turns a mobile-number registration request into a USDKRequest and sends it through the shared
 * transaction API under the "PAY_VPA" type, with the result reported to the supplied callback. The
 * request starts from cached fields and takes the caller's values on top. It is then completed
 * either with Aadhaar OTP data or with card data, depending on the request type.
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.RegisterMobileNumberReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

import app.sdk.callback.crypto.CryptoUtils;

public class AccountRequestSender {

    /**
     * Holds the most recently built request; each submit call replaces it, so it is not tied to a
     * single registration.
     */
    public USDKRequest request = null;

    public void submit(RegisterMobileNumberReq registerReq, String reqCode, UltraSDKCallBack callbackReceiver) {

        request = new USDKRequest();

        // Shared fields come from the cache first, and every setter below runs after this, so the
        // caller's values override whatever the cache filled in.
        this.request = Cache.getRequestFields(registerReq);
        this.request.setAccountProvider((registerReq.getAccountProvider()));
        this.request.setOtp((registerReq.getOtp()));
        this.request.setAccountNumber((registerReq.getAccountNumber()));
        this.request.setMpin((registerReq.getMpin()));
        // The profile id is taken from the cache, not from the caller's request.
        this.request.setProfileId((Cache.profileId));
        this.request.setVirtualAddress((registerReq.getVa()));
        this.request.setNote((registerReq.getNote()));

        this.request.setProfileId((Cache.profileId));
        this.request.setVirtualAddress((registerReq.getVa()));
        this.request.setIfsc((registerReq.getIfsc()));
        this.request.setMmid((registerReq.getMmid()));
        this.request.setName(registerReq.getName());
        this.request.setAccountType((registerReq.getAccountType()));

        this.request.setDefaultCredit("D");
        this.request.setDefaultDebit("D");
        this.request.setActionFlag("P");

        // The match is exact and case-sensitive; a null type or any other value goes to the card
        // branch.
        if (registerReq.getType() != null && registerReq.getType().equals("AADHAAR")) {
            this.request.setAadhaarNo(registerReq.getAadhaar_otp());
            this.request.setAadhaarOtpTxnId(registerReq.getAadhaarOtpTxnId());
            // The timestamp is generated here at send time rather than copied from the request.
            this.request.setAadhaarOtpTxnTs(CryptoUtils.getTimestamp());
            this.request.setGenerateOtpSubtype("BANK-UIDAI");
        } else {
            this.request.setAtmPin(registerReq.getAtmpin());
            this.request.setCardDigits(registerReq.getCardDigits());
            this.request.setExpiryDate((registerReq.getExpiryDate()));
        }
        SdkRequestDispatcher.transactionApi.registerMobile("PAY_VPA", reqCode, this.request, callbackReceiver);
    }
}
