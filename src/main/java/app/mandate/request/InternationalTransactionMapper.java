/*
 * Builds one request for managing international transactions and dispatches it under the tag held
 * in transactionType. Base fields come from Cache.getRequestFields and the profile ID from Cache.
 * The account number and IFSC are read from the selected account, and optional settings are copied
 * only when non-null. The MPIN is included depending on the pre-approval marker.
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.ManageInternationalTransactionReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

public class InternationalTransactionMapper {

    public USDKRequest request = null;
    /**
     * Public and not final, so changing it alters the tag passed to the dispatcher on every later
     * call from this instance.
     */
    public String transactionType = "ManageInternationalTransaction";

    public void manageInternationalTransaction(ManageInternationalTransactionReq manageInternationalTransactionReq, String deviceID, UltraSDKCallBack callBack) {

        request = new USDKRequest();
        request = Cache.getRequestFields(manageInternationalTransactionReq);
        request.setProfileId(Cache.profileId);
        request.setSeqNo(manageInternationalTransactionReq.getSeqNo());

        request.setVirtualAddress(manageInternationalTransactionReq.getVirtualAddress());
        // getSelectedAccount() must return an account; a null one throws NullPointerException
        // before anything is dispatched.
        request.setAccountNumber(manageInternationalTransactionReq.getSelectedAccount().getAccRefNumber());
        request.setIfsc(manageInternationalTransactionReq.getSelectedAccount().getIfsc());

        request.setAction(manageInternationalTransactionReq.getAction());
        // A missing note falls back to a fixed text, but an empty string is sent as is.
        request.setNote(manageInternationalTransactionReq.getNote() != null ? manageInternationalTransactionReq.getNote() : "Manage International Transaction");

        // Type, dates, user consent and purpose code are optional: a null value leaves whatever
        // the base request carries.
        if (null != manageInternationalTransactionReq.getType())
            request.setType(manageInternationalTransactionReq.getType());
        if (null != manageInternationalTransactionReq.getStartDate())
            request.setStartDate(manageInternationalTransactionReq.getStartDate());
        if (null != manageInternationalTransactionReq.getEndDate())
            request.setEndDate(manageInternationalTransactionReq.getEndDate());
        if (null != manageInternationalTransactionReq.getUserConsent())
            request.setUserConsent(manageInternationalTransactionReq.getUserConsent());
        if (null != manageInternationalTransactionReq.getPurposeCode())
            request.setPurposeCode(manageInternationalTransactionReq.getPurposeCode());

        // the MPIN is only sent when the request is marked "M"
        if (manageInternationalTransactionReq.getPreApproved().equals("M")) {
            // getPreApproved() is dereferenced first, so a null marker throws
            // NullPointerException, and any marker other than "M" leaves the MPIN unset.
            request.setMpin(manageInternationalTransactionReq.getMpin());
        }

        if (null != manageInternationalTransactionReq.getUseDefaultAccount())
            request.setUseDefaultAcc(manageInternationalTransactionReq.getUseDefaultAccount());


        SdkRequestDispatcher.transactionApi.manageInternationalTransaction(transactionType, deviceID, request,
                callBack);
    }
}
