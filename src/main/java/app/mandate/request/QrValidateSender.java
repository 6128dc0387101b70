/*
 * Validates a scanned QR payload and sends it through the shared transaction API using the type
 * held in qrType. The request is built from cached fields plus the caller's address, purpose, mode
 * and note, and the raw QR text is URL-encoded first.
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.RequestModels.ValidateQrGlobalReq;
import com.cyralia.ultrasdk.util.Cache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QrValidateSender {
    public USDKRequest request = null;
    /**
     * Request type passed to validateQrGlobal; because it is a public field, a caller can change
     * it before calling validateQr.
     */
    public String qrType= "UPIGLOBALVALIDATEQR";

    public void validateQr(ValidateQrGlobalReq validateQrReq, String reqCode, UltraSDKCallBack callbackReceiver) {
        request = new USDKRequest();
        this.request = Cache.getRequestFields(validateQrReq);
        // A null sequence number leaves whatever value the cached base request already holds.
        if(validateQrReq.getSeqNo() != null ){
            request.setSeqNo(validateQrReq.getSeqNo());
        }
        request.setVirtualAddress((validateQrReq.getVirtualAddress()));
        request.setPurposeCode((validateQrReq.getPurposeCode()));
        request.setInitiationMode((validateQrReq.getInitiationMode()));
        request.setProfileId((Cache.profileId));
        request.setNote((validateQrReq.getNote()));
        String qrString = validateQrReq.getQrPayload();
        try {
            // Form-style URL encoding in UTF-8, so a space becomes + and characters such as & or =
            // become percent escapes.
            request.setQrPayload(URLEncoder.encode(validateQrReq.getQrPayload(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.toString();
        }
        String payload =(request.getQrPayload());
        SdkRequestDispatcher.transactionApi.validateQrGlobal(qrType, reqCode, this.request, callbackReceiver);
    }
}
