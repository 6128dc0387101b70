/*
 * First stage of the MPIN reset flow: when the initial response is "0" and the account lists
 * allowed credentials, it prepares TxnDetails and starts credential capture, whose result goes to
 * RegisterMobileCallback. Any other response, or an account with no allowed credentials, reaches
 * the caller as a failure tagged with reqCode.
 */
package app.sdk.callback;

import app.sdk.request.TxnDetails;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.ResetMpinReq;
import com.cyralia.ultrasdk.SDKManager;

public class ResetMpinCallback implements UltraSDKCallBack {
    public final SDKManager manager;
    public final ResetMpinReq request;
    public final String reqCode;
    public final UltraSDKCallBack callback;

    public ResetMpinCallback(SDKManager manager, ResetMpinReq resetMpinReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        this.manager = manager;
        this.request = resetMpinReq;
        this.reqCode = reqCode;
        this.callback = ultraSDKCallBack;
    }

    @Override
    public void onFailure(USDKResponse response, Throwable throwable) {
        // Stamps reqCode on the response so the caller can tell which request failed.
        response.setReqCode(this.reqCode);
        this.callback.onFailure(response, throwable);
    }

    @Override
    public void onResponse(USDKResponse response) {
        if (response.getResponse() != null && response.getResponse().equals("0")) {
            TxnDetails txnDetails = new TxnDetails();
            // controlFlag carries the value computed for the reset MPIN flow.
            txnDetails.controlFlag = this.manager.calculateControlFlag(SDKConstants.RESET_MPIN_FLOW.getSDKConstant());
            // The same new sequence number is used as seqNo and stored in the static
            // UPIManager.saltSeqNo, so both refer to this capture.
            String seqNumber = UPIManager.generateSeqNumber();
            txnDetails.seqNo = seqNumber;
            UPIManager.saltSeqNo = seqNumber;
            txnDetails.account = this.request.getSelectedAccount().getAccount();
            this.request.getSelectedAccount().getName();
            txnDetails.payerAddr = this.request.getPayerVa();
            // payerBankName takes the payer bank name and falls back to the account provider when that
            // is null.
            if (this.request.getPayerBankName() != null) {
                txnDetails.payerBankName = this.request.getPayerBankName();
            } else {
                txnDetails.payerBankName = this.request.getAccountProvider();
            }
            if (this.request.getSelectedAccount().getAllowedCredentials() != null) {
                // Ask for the new MPIN; the result is handled by RegisterMobileCallback
                RegisterMobileCallback registerMobileCallback =  new RegisterMobileCallback(this, response);
                UPIManager.getCredentials(UPIManager.getListKeysXml(), this.request.getSelectedAccount().getAllowedCredentials(), txnDetails, this.reqCode, SDKConstants.RESET_MPIN_FLOW.getSDKConstant(), this.callback, registerMobileCallback, new String[]{SDKManager.CREDTYPE.setMpin.name()});
                // Returning here keeps a capture that has started from also being reported as a
                // failure below.
                return;
            }
        }
        response.setReqCode(this.reqCode);
        this.callback.onFailure(response, null);
    }

}
