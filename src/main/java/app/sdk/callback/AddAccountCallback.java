/*
 * First stage of adding an account: a response other than "0" reaches the caller as a failure
 * tagged with reqCode; on "0" it fills TxnDetails for the create-VPA flow and starts credential
 * capture, whose result is handled by AddAccountMobileCallback reading this object's fields.
 */
package app.sdk.callback;

import app.sdk.request.TxnDetails;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.AddAccountReq;
import com.cyralia.ultrasdk.RequestModels.GenerateOTPReq;
import com.cyralia.ultrasdk.SDKManager;

public class AddAccountCallback implements UltraSDKCallBack {
    public final SDKManager manager;
    public final AddAccountReq request;
    /**
     * Not read here; AddAccountMobileCallback takes its type, note and Aadhaar transaction id from
     * it.
     */
    public final GenerateOTPReq otpRequest;
    public final String reqCode;
    public final UltraSDKCallBack callback;

    public AddAccountCallback(SDKManager manager, AddAccountReq addAccountReq, GenerateOTPReq generateOTPReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        this.manager = manager;
        this.request = addAccountReq;
        this.otpRequest = generateOTPReq;
        this.reqCode = reqCode;
        this.callback = ultraSDKCallBack;
    }

    @Override
    public void onFailure(USDKResponse response, Throwable throwable) {
        response.setReqCode(this.reqCode);
        this.callback.onFailure(response, throwable);
    }

    @Override
    public void onResponse(USDKResponse response) {
        // A null response and any value other than "0" are both treated as failure.
        if (response.getResponse() == null || !response.getResponse().equals("0")) {
            response.setReqCode(this.reqCode);
            this.callback.onFailure(response, null);
            return;
        }
        TxnDetails txnDetails = new TxnDetails();
        // controlFlag carries the value computed for the create-VPA flow.
        txnDetails.controlFlag = this.manager.calculateControlFlag(SDKConstants.CREATE_VPA_FLOW.getSDKConstant());
        // The same new sequence number becomes seqNo and the static UPIManager.saltSeqNo, so
        // both refer to this capture.
        String seqNumber = UPIManager.generateSeqNumber();
        txnDetails.seqNo = seqNumber;
        UPIManager.saltSeqNo = seqNumber;
        txnDetails.account = this.request.getSelectedAccount().getAccount();
        this.request.getSelectedAccount().getName();
        txnDetails.payerAddr = this.request.getPayerVa();
        if (this.request.getPayerBankName() != null) {
            txnDetails.payerBankName = this.request.getPayerBankName();
        } else {
            txnDetails.payerBankName = this.request.getAccountProvider();
        }
        // When the account lists no allowed credentials, no capture starts and the caller receives
        // a failure tagged with reqCode.
        if (this.request.getSelectedAccount().getAllowedCredentials() != null) {
            UPIManager.getCredentials(UPIManager.getListKeysXml(), this.request.getSelectedAccount().getAllowedCredentials(), txnDetails, this.reqCode, SDKConstants.CREATE_VPA_FLOW.getSDKConstant(), this.callback, new AddAccountMobileCallback(this), new String[]{SDKManager.CREDTYPE.setMpin.name()});
        } else {
            response.setReqCode(this.reqCode);
            this.callback.onFailure(response, null);
        }
    }
}
