/*
 * Second stage of the MPIN reset flow: after credential capture it builds a
 * RegisterMobileNumberReq from the original ResetMpinReq held by the outer ResetMpinCallback, adds
 * whichever captured credentials are present in UPIManager.credentialData, and submits it through
 * the manager's resetMpin executor. A capture failure is reported with the earlier response stored
 * at construction, not with the capture response.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.CLCredentialsCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.RegisterMobileNumberReq;
import com.cyralia.ultrasdk.SDKManager;

import org.json.JSONException;

public class RegisterMobileCallback implements CLCredentialsCallBack {
    /**
     * outer supplies the manager and the original reset request; response is the earlier reset
     * response that is reported if capture fails.
     */
    public final ResetMpinCallback outer;
    public final USDKResponse response;

    public RegisterMobileCallback(ResetMpinCallback resetMpinCallback, USDKResponse response) {
        this.outer = resetMpinCallback;
        this.response = response;
    }

    @Override
    public void onCLCredentialsFailure(USDKResponse credentialsResponse, Throwable throwable, String reqCode, String flow, UltraSDKCallBack ultraSDKCallBack) {
        ultraSDKCallBack.onFailure(this.response, throwable);
    }

    @Override
    public void onCLCredentialsResponse(USDKResponse credentialsResponse, String reqCode, String flow, UltraSDKCallBack ultraSDKCallBack) {
        try {
            // A non-null message in the capture response counts as an error: it is forwarded as a
            // failure and no request is built.
            if (credentialsResponse.getMessage() != null) {
                ultraSDKCallBack.onFailure(credentialsResponse, null);
                return;
            }
            RegisterMobileNumberReq registerMobileNumberReq = new RegisterMobileNumberReq();
            registerMobileNumberReq.setAccountNumber(this.outer.request.getSelectedAccount().getAccRefNumber());
            registerMobileNumberReq.setAccountProvider(this.outer.request.getAccountProvider());
            registerMobileNumberReq.setIfsc(this.outer.request.getSelectedAccount().getIfsc());
            registerMobileNumberReq.setMmid(this.outer.request.getSelectedAccount().getIfsc());
            registerMobileNumberReq.setName(this.outer.request.getSelectedAccount().getName());
            registerMobileNumberReq.setCardDigits(this.outer.request.getCardDigits());
            registerMobileNumberReq.setExpiryDate(this.outer.request.getExpiryDate());
            registerMobileNumberReq.setNote(this.outer.request.getNote());
            registerMobileNumberReq.setVa(this.outer.request.getPayerVa());
            registerMobileNumberReq.setDefaultCredit(this.outer.request.getDefaultCredit());
            registerMobileNumberReq.setDefaultDebit(this.outer.request.getDefaultDebit());
            registerMobileNumberReq.setAccountType(this.outer.request.getAccountType());
            registerMobileNumberReq.setType(this.outer.request.getType());
            String aadhaarType = "AADHAAR";
            // The double negative means the Aadhaar OTP transaction id is copied only when the
            // type equals "AADHAAR"; a null or any other type skips it.
            if (!(this.outer.request.getType() == null || !this.outer.request.getType().equals(aadhaarType))) {
                registerMobileNumberReq.setAadhaarOtpTxnId(this.outer.request.getAadhaarOtpTxnId());
            }
            // Copy the credentials captured by the common library into the request
            if (UPIManager.credentialData.has(SDKConstants.MPIN.getSDKConstant())) {
                registerMobileNumberReq.setMpin(UPIManager.credentialData.get("MPIN").toString());
            }
            if (UPIManager.credentialData.has(SDKConstants.NMPIN.getSDKConstant())) {
                registerMobileNumberReq.setnMpin(UPIManager.credentialData.get("NMPIN").toString());
            }
            if (UPIManager.credentialData.has(SDKConstants.OTP.getSDKConstant())) {
                registerMobileNumberReq.setOtp(UPIManager.credentialData.get("OTP").toString());
            }
            if (UPIManager.credentialData.has(SDKConstants.ATMPIN.getSDKConstant())) {
                registerMobileNumberReq.setAtmpin(UPIManager.credentialData.get("ATMPIN").toString());
            }
            String aadhaarKey = "AADHAAR";
            if (UPIManager.credentialData.has(SDKConstants.AADHAAR.getSDKConstant())) {
                registerMobileNumberReq.setAadhaar_otp(UPIManager.credentialData.get(aadhaarKey).toString());
            }
            registerMobileNumberReq.toString();
            // reqCode and the caller's callback are passed through, so the reset result reaches
            // the caller directly.
            this.outer.manager.resetMpin.submit(registerMobileNumberReq, reqCode, ultraSDKCallBack);
        } catch (JSONException e) {
            String tag = SDKManager.Tag;
            e.getMessage();
        }
    }

}
