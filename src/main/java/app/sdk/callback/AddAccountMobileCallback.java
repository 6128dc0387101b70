/*
 * Credential-capture handler for the add-account flow: it builds a RegisterMobileNumberReq from
 * the outer AddAccountCallback's account request and OTP request, picks either card fields or
 * Aadhaar OTP fields by the OTP request's type, copies captured credentials from
 * UPIManager.credentialData, and submits the request through the manager's addAccount executor.
 * Unlike the reset flow, a capture failure forwards the capture response itself.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.CLCredentialsCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.AllowedCredentials;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.RegisterMobileNumberReq;
import com.cyralia.ultrasdk.SDKManager;

import java.util.LinkedHashSet;

import org.json.JSONException;

public class AddAccountMobileCallback implements CLCredentialsCallBack {
    public final AddAccountCallback outer;

    public AddAccountMobileCallback(AddAccountCallback addAccountCallback) {
        this.outer = addAccountCallback;
    }

    @Override
    public void onCLCredentialsFailure(USDKResponse response, Throwable throwable, String reqCode, String flow, UltraSDKCallBack ultraSDKCallBack) {
        ultraSDKCallBack.onFailure(response, throwable);
    }

    @Override
    public void onCLCredentialsResponse(USDKResponse response, String reqCode, String flow, UltraSDKCallBack ultraSDKCallBack) {
        try {
            // A non-null message means capture failed; it is passed on as a failure before
            // anything is built.
            if (response.getMessage() != null) {
                ultraSDKCallBack.onFailure(response, null);
                return;
            }
            RegisterMobileNumberReq registerMobileNumberReq = new RegisterMobileNumberReq();
            registerMobileNumberReq.setAccountNumber(this.outer.request.getSelectedAccount().getAccRefNumber());
            registerMobileNumberReq.setAccountProvider(this.outer.request.getAccountProvider());
            registerMobileNumberReq.setIfsc(this.outer.request.getSelectedAccount().getIfsc());
            registerMobileNumberReq.setMmid(this.outer.request.getSelectedAccount().getIfsc());
            registerMobileNumberReq.setName(this.outer.request.getSelectedAccount().getName());
            registerMobileNumberReq.setVa(this.outer.request.getPayerVa());
            // Type and note come from the OTP request rather than the account request, and note is
            // set only when it is non-null.
            registerMobileNumberReq.setType(this.outer.otpRequest.getType());
            if (this.outer.otpRequest.getNote() != null) {
                registerMobileNumberReq.setNote(this.outer.otpRequest.getNote());
            }
            registerMobileNumberReq.setAccountType(this.outer.request.getAccountType());
            registerMobileNumberReq.setDefaultDebit(this.outer.request.getDefaultDebit());
            registerMobileNumberReq.setDefaultCredit(this.outer.request.getDefaultCredit());
            String aadhaarType = "AADHAAR";
            // Card digits and expiry are used for any type other than "AADHAAR", null included;
            // only the Aadhaar type takes the OTP transaction id instead.
            if (this.outer.otpRequest.getType() == null || !this.outer.otpRequest.getType().equals(aadhaarType)) {
                registerMobileNumberReq.setCardDigits(this.outer.request.getCardDigits());
                registerMobileNumberReq.setExpiryDate(this.outer.request.getExpiryDate());
            } else {
                registerMobileNumberReq.setAadhaarOtpTxnId(this.outer.otpRequest.getAadhaarOtpTxnId());
                // Aadhaar flow also needs a 6 digit OTP credential
                AllowedCredentials allowedCredentials = new AllowedCredentials();
                allowedCredentials.setDlength("6");
                allowedCredentials.setType("OTP");
                allowedCredentials.setSubtype(aadhaarType);
                allowedCredentials.setDtype("NUM");
                this.outer.request.getSelectedAccount().getAllowedCredentials().add(allowedCredentials);
                // Remove duplicates while keeping the order
                LinkedHashSet linkedHashSet = new LinkedHashSet(this.outer.request.getSelectedAccount().getAllowedCredentials());
                // The set was built before the clear, so clearing and refilling rewrites the same
                // list without losing entries.
                this.outer.request.getSelectedAccount().getAllowedCredentials().clear();
                this.outer.request.getSelectedAccount().getAllowedCredentials().addAll(linkedHashSet);
                String tag = SDKManager.Tag;
                this.outer.request.getSelectedAccount().getAllowedCredentials().toString();
            }
            // Each credential is copied only when its key is present in the static credentialData;
            // absent keys leave the field unset.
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
            // reqCode and the caller's callback pass straight through, so the add-account result
            // reaches the caller directly.
            this.outer.manager.addAccount.submitRegisterMobileNumber(registerMobileNumberReq, reqCode, ultraSDKCallBack);
        } catch (JSONException e) {
            String tag = SDKManager.Tag;
            e.toString();
        }
    }
}
