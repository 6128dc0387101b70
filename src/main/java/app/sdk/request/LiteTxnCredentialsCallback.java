/*
 * Carries a UPI Lite request through its next step once the credential screen returns. If the user
 * aborted, the credential response goes straight back to the caller. If the request code is Lite
 * onboarding, it builds a device token request from the IDENTITY challenge and the selected
 * account and sends it with UpiLiteOnboardCallback. For any other code, it builds a
 * pay-to-virtual-account request from the selected account plus the MPIN and ARQC in the static
 * UPIManager.credentialData, and sends it with UpiLiteArpcCallback. Every failure, and any
 * exception on either path, reaches the caller's callback as a USDKResponse carrying the request
 * code.
 */
package app.sdk.request;

import app.mandate.request.PaymentRequestSender;
import app.mandate.request.SdkRequestDispatcher;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.CLCredentialsCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.GetTokenReq;
import com.cyralia.ultrasdk.RequestModels.PayToVirtualAccountReq;
import com.cyralia.ultrasdk.RequestModels.UPILiteReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public class LiteTxnCredentialsCallback implements CLCredentialsCallBack {


  /**
   * Source of the selected account, amount, note, sequence number, LRN and Lite transaction type
   * for both outgoing requests.
   */
  public final UPILiteReq liteRequest;
  public final String liteTimeStamp;

  public LiteTxnCredentialsCallback(UPILiteReq liteRequest, String liteTimeStamp) {
    this.liteRequest = liteRequest;
    this.liteTimeStamp = liteTimeStamp;
  }
  @Override
  public void onCLCredentialsFailure(USDKResponse resp, Throwable t, String reqId, String regAppResp, UltraSDKCallBack callBack) {
    // the failure message is built but not logged
    String message = "onFailure Lite Cred : " + resp.toString();
    // Always reports UA145 whatever resp holds: the enum's toString goes into the response and its
    // error code into the message.
    USDKResponse usdkResponse = new USDKResponse();
    usdkResponse.setReqCode(reqId);
    usdkResponse.setResponse(ErrorCodes.UA145.toString());
    usdkResponse.setMessage(ErrorCodes.UA145.getErrorCode());
    callBack.onFailure(usdkResponse, t);
  }

  @Override
  public void onCLCredentialsResponse(USDKResponse credentialResp, String reqId, String regAppResp, UltraSDKCallBack cb) {

    try {

      // The message is compared ignoring case, and the credential response is forwarded unchanged
      // with no throwable; a null message falls through to the normal path.
      if (credentialResp.getMessage() != null && credentialResp.getMessage().equalsIgnoreCase("USER_ABORTED")) {
        cb.onFailure(credentialResp, null);
      } else {

        // Only the Lite onboarding code goes to token registration; every other request code is
        // treated as a Lite payment.
        if (reqId.equalsIgnoreCase(RequestCodes.REGISTER_UPI_LITE_BOARDING.getRequestCode())) {
          GetTokenReq getTokenRequest = new GetTokenReq();
          getTokenRequest.setTxnType(SDKConstants.GET_LITE.getSDKConstant());
          getTokenRequest.setSubType("IDENTITY");
          // Without an IDENTITY challenge the caller gets UA143, and the method returns before any
          // request is sent.
          if (UPIManager.credentialData.has("IDENTITY")) {
            getTokenRequest.setChallenge(UPIManager.credentialData.getString("IDENTITY"));
          } else {
            USDKResponse resp = new USDKResponse();
            resp.setReqCode(reqId);
            resp.setResponse(ErrorCodes.UA143.toString());
            resp.setMessage(ErrorCodes.UA143.getErrorCode());
            cb.onFailure(resp, null);
            return;
          }

          getTokenRequest.setPayerAccount(liteRequest.getSelectedAccount().getAccRefNumber());
          getTokenRequest.setPayerIfsc(liteRequest.getSelectedAccount().getIfsc());
          getTokenRequest.setPayerAccountType(liteRequest.getSelectedAccount().getAccountType());

          UPIManager.saltSeqNo = null;

          // Cache.getRequestFields supplies the base request; the token fields are then copied
          // onto it, with the payer details going into the Lite-specific setters.
          USDKRequest usdkRequest = Cache.getRequestFields(getTokenRequest);
          usdkRequest.setAppId(Cache.appId);
          usdkRequest.setTxnType(SDKConstants.GET_LITE.getSDKConstant());
          usdkRequest.setCredType(SDKConstants.GET_TOKEN_CRED_TYPE_DEVICE.getSDKConstant());
          usdkRequest.setSubType(getTokenRequest.getSubType());
          usdkRequest.setChallenge(getTokenRequest.getChallenge());
          usdkRequest.setPayerAccountLite(getTokenRequest.getPayerAccount());
          usdkRequest.setPayerIfscLite(getTokenRequest.getPayerIfsc());
          usdkRequest.setPayerAccountTypeLite(getTokenRequest.getPayerAccountType());

          // This instance, the caller's callback and reqId are handed to UpiLiteOnboardCallback,
          // where the token reply continues.
          SdkRequestDispatcher.transactionApi.sendRequest("DEVI_REG", reqId, usdkRequest, new UpiLiteOnboardCallback(this, cb, reqId));
        } else {

          PayToVirtualAccountReq pvaReq = new PayToVirtualAccountReq();
          // MPIN is optional here; if it is absent the request goes out with no MPIN set.
          if (UPIManager.credentialData.has("MPIN")) {
            pvaReq.setMpin(UPIManager.credentialData.get("MPIN").toString());
          }

          // The ARQC prefix depends on the Lite type: "SIGNATURE," for LOAD and TOPUP, "initial,"
          // for DELETE. Any other type leaves ARQC unset, and a null type throws here and ends in
          // the UA145 failure below.
          if (liteRequest.getLiteTxnType().equals("LOAD") || liteRequest.getLiteTxnType().equals("TOPUP")) {
            pvaReq.setArqc("SIGNATURE," + UPIManager.credentialData.get("ARQC"));
          } else if (liteRequest.getLiteTxnType().equals("DELETE")) {
            pvaReq.setArqc("initial," + UPIManager.credentialData.get("ARQC"));
          }

          pvaReq.setAccountNumber(liteRequest.getSelectedAccount().getAccount());
          pvaReq.setAccRefNumber(liteRequest.getSelectedAccount().getAccRefNumber());
          pvaReq.setAmount(liteRequest.getAmount());
          // Payer and payee are both taken from the same selected account's VA and name.
          pvaReq.setPayeeVa(liteRequest.getSelectedAccount().getVa());
          pvaReq.setPayerVa(liteRequest.getSelectedAccount().getVa());
          pvaReq.setPayeeName(liteRequest.getSelectedAccount().getName());
          pvaReq.setPayerName(liteRequest.getSelectedAccount().getName());
          pvaReq.setIfsc(liteRequest.getSelectedAccount().getIfsc());
          pvaReq.setNote(liteRequest.getNote());
          pvaReq.setAllowedCredentialsList(liteRequest.getSelectedAccount().getAllowedCredentials());
          pvaReq.setSeqNo(liteRequest.getSeqNo());
          pvaReq.setAccountType(liteRequest.getSelectedAccount().getAccountType());
          pvaReq.setTxnType("payRequest");
          pvaReq.setAccountProvider(liteRequest.getAccountProvider());

          pvaReq.setPreApproved("M");
          pvaReq.setUseDefaultAcc("N");
          pvaReq.setDefaultCredit("N");
          pvaReq.setDefaultDebit("N");

          // Each Lite type gets its own purpose value, e.g. TOPUP sends "42". Any other type sends
          // no purpose.
          if (liteRequest.getLiteTxnType().equals("LOAD")) {
            pvaReq.setPurpose("41");
          } else if (liteRequest.getLiteTxnType().equals("TOPUP")) {
            pvaReq.setPurpose("42");
          } else if (liteRequest.getLiteTxnType().equals("DELETE")) {
            pvaReq.setPurpose("43");
          }

          pvaReq.setLrn(liteRequest.getLrn());
          pvaReq.setLiteTimeStamp(liteTimeStamp);
          // The payment reply continues in UpiLiteArpcCallback, which gets this instance, the
          // caller's callback and reqId.
          new PaymentRequestSender().payToVirtualAccount(pvaReq, reqId, new UpiLiteArpcCallback(this, cb, reqId));
        }

      }
    } catch (Exception e) {
      // Any exception in either branch, such as a null selected account, is reported as UA145 with
      // the exception attached.
      USDKResponse resp = new USDKResponse();
      resp.setReqCode(reqId);
      resp.setResponse(ErrorCodes.UA145.toString());
      resp.setMessage(ErrorCodes.UA145.getErrorCode());
      cb.onFailure(resp, e);

    }
  }
}
