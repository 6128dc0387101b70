/*
 * Turns the app's delegate-payment request objects into one USDKRequest and hands it to
 * SdkRequestDispatcher.transactionApi. Every method follows the same path. It starts from the base
 * fields Cache.getRequestFields builds from the incoming request and copies that request's own
 * fields onto them; most methods also stamp the shared Cache.profileId. It then calls the matching
 * transactionApi method with the tag "DELEGATE_PAYMENT", the device ID and the caller's callback.
 * The public request field is replaced on every call, so it holds whatever this instance built
 * last.
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.AddVPAReq;
import com.cyralia.ultrasdk.RequestModels.ApproveDelegateAuthReq;
import com.cyralia.ultrasdk.RequestModels.DelegateAuthReq;
import com.cyralia.ultrasdk.RequestModels.GetLinkedDelegatesReq;
import com.cyralia.ultrasdk.RequestModels.GetPendingDelegatePaymentsReq;
import com.cyralia.ultrasdk.RequestModels.ManageDelegateReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.RequestModels.ValidateDelegateAuthReq;
import com.cyralia.ultrasdk.RequestModels.ValidateVirtualAddressReq;
import com.cyralia.ultrasdk.util.Cache;

public class DelegateRequestMapper {

    /**
     * Stays null until the first mapping call, and no method clears it afterwards, so callers can
     * read back the request that was last dispatched.
     */
    public USDKRequest request = null;


    public void addVpa(AddVPAReq addVPAReq, String deviceID, UltraSDKCallBack callBack) {
        request = new USDKRequest();
        // Every setter below writes onto the object returned by Cache.getRequestFields, so any
        // field not set here keeps whatever that helper filled in.
        request = Cache.getRequestFields(addVPAReq);
        // seqNo is replaced only when the caller supplied one, so a null seqNo leaves the value
        // from getRequestFields in place. approveDelegateAuth, getLinkedDelegates,
        // getPendingDelegatePayments and validateDelegateAuth copy it even when null.
        if (addVPAReq.getSeqNo() != null) {
            request.setSeqNo(addVPAReq.getSeqNo());
        }

        request.setVirtualAddress(addVPAReq.getVa());

        request.setName(addVPAReq.getName());

        request.setPurpose(addVPAReq.getPurpose());

        // The block transaction type is optional in the same way: only a non-null value replaces
        // what the base request carries.
        if (null != addVPAReq.getBlockTxnType())
            request.setBlockTxnType(addVPAReq.getBlockTxnType());


        // Unlike the other methods, this goes through the generic dispatch entry point rather than
        // a method named after the operation, while still using the "DELEGATE_PAYMENT" tag.
        SdkRequestDispatcher.transactionApi.addSecondaryVPA("DELEGATE_PAYMENT", deviceID, request, callBack);
    }

    public void approveDelegateAuth(ApproveDelegateAuthReq approveDelegateAuthReq, String deviceID, UltraSDKCallBack callBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(approveDelegateAuthReq);
        // Copied unconditionally, so a null seqNo on the input overwrites any value
        // getRequestFields set.
        request.setSeqNo(approveDelegateAuthReq.getSeqNo());

        request.setPayeeVa(approveDelegateAuthReq.getPayeeVa());


        request.setPayerVa(approveDelegateAuthReq.getPayerVa());
        request.setPayerName(approveDelegateAuthReq.getPayerName());

        // The profile ID comes from the shared Cache state, not from the request, so the
        // dispatched request carries whatever profile Cache holds when this runs.
        request.setProfileId(Cache.profileId);

        request.setNote(approveDelegateAuthReq.getNote());

        request.setPayeeName(approveDelegateAuthReq.getPayeeName());

        request.setPurpose(approveDelegateAuthReq.getPurpose());


        request.setPayerName(approveDelegateAuthReq.getPayerName());
        request.setSecondaryPayerVa(approveDelegateAuthReq.getSecondaryPayerVa());


        request.setAmount(approveDelegateAuthReq.getAmount());
        request.setPayeeType(approveDelegateAuthReq.getPayeeType());
        request.setAccountProvider(approveDelegateAuthReq.getAccountProvider());

        // The MPIN is copied as given with no condition, unlike manageInternationalTransaction,
        // which sends it only for the "M" marker.
        request.setMpin(approveDelegateAuthReq.getMpin());
        request.setAccountType(approveDelegateAuthReq.getAccountType());
        request.setIfsc(approveDelegateAuthReq.getIfsc());


        request.setUpiTranlogId(approveDelegateAuthReq.getUpiTranlogId());
        request.setAction(approveDelegateAuthReq.getAction());


        // The input's account reference number fills accountNumber, orgTxnId fills originalTxnId
        // and useDefaultAccount fills useDefaultAcc; renaming either side must keep these
        // pairings.
        request.setAccountNumber(approveDelegateAuthReq.getAccountRefNumber());
        request.setDefaultDebit(approveDelegateAuthReq.getDefaultDebit());
        request.setDefaultCredit(approveDelegateAuthReq.getDefaultCredit());
        request.setTxnType(approveDelegateAuthReq.getTxnType());
        request.setUseDefaultAcc(approveDelegateAuthReq.getUseDefaultAccount());

        request.setMcc(approveDelegateAuthReq.getMcc());

        request.setOriginalTxnId(approveDelegateAuthReq.getOrgTxnId());

        request.setSecondaryPayerName(approveDelegateAuthReq.getSecondaryPayerName());


        SdkRequestDispatcher.transactionApi.approveDelegateAuth("DELEGATE_PAYMENT", deviceID, request, callBack);
    }

    public void delegateAuth(DelegateAuthReq delegateAuthReq, String deviceID, UltraSDKCallBack callBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(delegateAuthReq);
        // Same null guard on seqNo as in addVpa.
        if (delegateAuthReq.getSeqNo() != null) {
            request.setSeqNo(delegateAuthReq.getSeqNo());
        }
        request.setPayerVa(delegateAuthReq.getPayerVa());
        request.setPayeeVa(delegateAuthReq.getPayeeVa());
        request.setProfileId(Cache.profileId);
        request.setNote(delegateAuthReq.getNote());
        request.setPayerName(delegateAuthReq.getPayerName());
        request.setAction(delegateAuthReq.getAction());

        // linkType and linkValue are copied as given, null included, so the dispatcher sees
        // exactly what the caller set.
        request.setLinkType(delegateAuthReq.getLinkType());
        request.setLinkValue(delegateAuthReq.getLinkValue());
        request.setUpiTranlogId(delegateAuthReq.getUpiTranlogId());

        request.setOriginalTxnId(delegateAuthReq.getOriginalTxnId());

        // Read from getDelegationType here, whereas manageDelegate fills the same field from
        // getDelegateType.
        request.setDelegationType(delegateAuthReq.getDelegationType());


        SdkRequestDispatcher.transactionApi.delegateAuth("DELEGATE_PAYMENT", deviceID, request, callBack);
    }

    public void getLinkedDelegates(GetLinkedDelegatesReq getLinkedDelegatesReq, String deviceID, UltraSDKCallBack callBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(getLinkedDelegatesReq);
        request.setSeqNo(getLinkedDelegatesReq.getSeqNo());
        request.setProfileId(Cache.profileId);
        request.setPurpose(getLinkedDelegatesReq.getPurpose());
        request.setInitiatedBy(getLinkedDelegatesReq.getInitiatedBy());

        SdkRequestDispatcher.transactionApi.getLinkDelegateDetails("DELEGATE_PAYMENT", deviceID, request, callBack);
    }

    public void getPendingDelegatePayments(GetPendingDelegatePaymentsReq getPendingDelegatePaymentsReq, String deviceID, UltraSDKCallBack callBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(getPendingDelegatePaymentsReq);
        request.setSeqNo(getPendingDelegatePaymentsReq.getSeqNo());
        request.setProfileId(Cache.profileId);
        request.setPurpose(getPendingDelegatePaymentsReq.getPurpose());
        // Only seqNo, purpose and virtualAddress come from the input; the profile ID comes from
        // Cache.
        request.setVirtualAddress(getPendingDelegatePaymentsReq.getVirtualAddress());

        SdkRequestDispatcher.transactionApi.getPendingDelegatePayments("DELEGATE_PAYMENT", deviceID, request, callBack);
    }

    public void manageDelegate(ManageDelegateReq manageDelegateReq, String deviceID, UltraSDKCallBack callBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(manageDelegateReq);
        if (manageDelegateReq.getSeqNo() != null) {
            request.setSeqNo(manageDelegateReq.getSeqNo());
        }
        request.setIfsc(manageDelegateReq.getIfsc());


        request.setPayerVa(manageDelegateReq.getPayerVa());
        request.setPayeeVa(manageDelegateReq.getPayeeVa());
        request.setProfileId(Cache.profileId);
        request.setNote(manageDelegateReq.getNote());
        request.setPayeeName(manageDelegateReq.getPayeeName());
        request.setPayerName(manageDelegateReq.getPayerName());
        request.setPurpose(manageDelegateReq.getPurpose());


        request.setAction(manageDelegateReq.getAction());
        request.setInitiatedBy(manageDelegateReq.getInitiatedBy());
        request.setLinkType(manageDelegateReq.getLinkType());
        request.setLinkValue(manageDelegateReq.getLinkValue());
        // ManageDelegateReq exposes this value as getDelegateType, and it is stored under
        // delegationType as in the other methods.
        request.setDelegationType(manageDelegateReq.getDelegateType());

        // accountNumber comes from getAccountNumber here, while approveDelegateAuth fills the same
        // field from getAccountRefNumber.
        request.setAccountNumber(manageDelegateReq.getAccountNumber());
        request.setOriginalTxnId(manageDelegateReq.getOrgTxnId());


        SdkRequestDispatcher.transactionApi.manageDelegateUser("DELEGATE_PAYMENT", deviceID, request, callBack);
    }

    public void validateDelegateAuth(ValidateDelegateAuthReq validateDelegateAuthReq, String deviceID, UltraSDKCallBack callBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(validateDelegateAuthReq);
        request.setProfileId(Cache.profileId);
        request.setSeqNo(validateDelegateAuthReq.getSeqNo());


        request.setPayerVa(validateDelegateAuthReq.getPayerVa());
        request.setPayeeVa(validateDelegateAuthReq.getPayeeVa());

        // A null or empty note is skipped rather than sent, so for "" the note stays whatever
        // getRequestFields provided. The other methods copy the note as given.
        if (validateDelegateAuthReq.getNote() != null && !validateDelegateAuthReq.getNote().isEmpty())
            request.setNote(validateDelegateAuthReq.getNote());

        request.setPayeeName(validateDelegateAuthReq.getPayeeName());

        request.setPayeeMcc(validateDelegateAuthReq.getPayeeMcc());

        request.setPrimaryPayerName(validateDelegateAuthReq.getPrimaryPayerName());
        request.setPreApproved(validateDelegateAuthReq.getPreApproved());
        request.setAmount(validateDelegateAuthReq.getAmount());
        request.setPrimaryPayerVa(validateDelegateAuthReq.getPrimaryPayerVa());
        request.setPayeeType(validateDelegateAuthReq.getPayeeType());

        request.setDelegationType(validateDelegateAuthReq.getDelegationType());

        request.setPayerName(validateDelegateAuthReq.getPayerName());
        request.setPurpose(validateDelegateAuthReq.getPurpose());
        // umn is copied as given; no other method in this mapper sets it.
        request.setUmn(validateDelegateAuthReq.getUmn());

        SdkRequestDispatcher.transactionApi.validateDelegateAuth("DELEGATE_PAYMENT", deviceID, request, callBack);
    }

    public void validateVirtualAddress(ValidateVirtualAddressReq validateVirtualAddressReq, String deviceID, UltraSDKCallBack callBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(validateVirtualAddressReq);
        request.setVirtualAddress(validateVirtualAddressReq.getVirtualAddress());
        request.setPayeeName(validateVirtualAddressReq.getPayeeName());
        request.setProfileId(Cache.profileId);

        if (validateVirtualAddressReq.getSeqNo() != null) {
            request.setSeqNo(validateVirtualAddressReq.getSeqNo());
        }

        // ptcMobile and secondaryMobile are copied as given, null included, unlike seqNo above.
        request.setPtcMobile(validateVirtualAddressReq.getPtcMobile());

        request.setPurpose(validateVirtualAddressReq.getPurpose());

        request.setSecondaryMobile(validateVirtualAddressReq.getSecondaryMobile());


        SdkRequestDispatcher.transactionApi.validateVPA("DELEGATE_PAYMENT", deviceID, request, callBack);
    }
}
