/*
 * Turns each kind of mandate request model into one shared USDKRequest and hands it to
 * SdkRequestDispatcher.instance, always with the same "MNGMAND" tag, the caller's encVault string
 * and the callback. Every method follows the same order: it gets a base request from
 * Cache.getRequestFields for the incoming model, copies that model's fields onto it, sets the
 * profile id and then dispatches. The built request is stored in the public request field, so the
 * field always holds the request from the latest call. Because calls overwrite that field, two
 * calls running at once on one instance can leave it pointing at either request.
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.RequestModels.GetAllMandatesReq;
import com.cyralia.ultrasdk.RequestModels.InitiateMandatePayReq;
import com.cyralia.ultrasdk.RequestModels.InitiateMandatecollectReq;
import com.cyralia.ultrasdk.RequestModels.ManageMandateReq;
import com.cyralia.ultrasdk.RequestModels.ManagePendingMandatesReq;
import com.cyralia.ultrasdk.RequestModels.MandateHistoryReq;
import com.cyralia.ultrasdk.RequestModels.PendingRequestReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.util.Cache;

/**
 * This class is built to structure the request for different sdk transactions.
 */
public class MandateRequestBuilder {

    /**
     * Holds the request that the latest builder method put together; it stays null until the first
     * call and is replaced, not reset, on each later one.
     */
    public USDKRequest request = null;

    /*================= MANDATE API CALLS =================*/

    /**
     * This method creates the get all mandates request and dispatches it with the callback
     *
     * @param getAllMandatesReq request POJO
     * @param encVault value passed on to the dispatcher
     * @param ultraSDKCallBack callback
     */
    public void getAllMandates(GetAllMandatesReq getAllMandatesReq, String encVault, UltraSDKCallBack ultraSDKCallBack){
        request = new USDKRequest();
        // Whatever getRequestFields returns becomes the request, so the USDKRequest made on the
        // line above never reaches the dispatcher; every field set below lands on the returned
        // object.
        request = Cache.getRequestFields(getAllMandatesReq);
        // The sequence number is overwritten only when the caller supplies one, so a null keeps
        // whatever value the base request already had.
        if(getAllMandatesReq.getSeqNo()!=null) request.setSeqNo(getAllMandatesReq.getSeqNo());
        request.setMandateRefNo(getAllMandatesReq.getMandateRefNo());
        request.setVirtualAddress(getAllMandatesReq.getVa());
        request.setMandateMode(getAllMandatesReq.getMandateMode());
        // The profile id comes from the shared static Cache.profileId, not from the request model,
        // so it must be set in Cache before this runs.
        request.setProfileId(Cache.profileId);
        request.setMandateRefNo(getAllMandatesReq.getMandateRefNo());
        //dispatch request to SdkRequestDispatcher for further processing.
        SdkRequestDispatcher.transactionApi.getAllMandates("MNGMAND", encVault, request, ultraSDKCallBack);
    }

    /**
     * This method creates the pending request and dispatches it with the callback
     *
     * @param pendingRequestReq request POJO
     * @param encVault value passed on to the dispatcher
     * @param ultraSDKCallBack callback
     */
    public void pendingRequest(PendingRequestReq pendingRequestReq, String encVault, UltraSDKCallBack ultraSDKCallBack){
        request = new USDKRequest();
        // The base request comes from Cache, and the lines below set the sequence number, payer
        // address and profile id on it.
        request = Cache.getRequestFields(pendingRequestReq);
        if(pendingRequestReq.getSeqNo()!=null) request.setSeqNo(pendingRequestReq.getSeqNo());
        // The model's single va is sent as the payer address, so the pending list is looked up
        // from the payer's side.
        request.setPayerVa(pendingRequestReq.getVa());
        request.setProfileId(Cache.profileId);
        //dispatch request to SdkRequestDispatcher for further processing.
        SdkRequestDispatcher.transactionApi.getPendingMandates("MNGMAND", encVault, request, ultraSDKCallBack);
    }

    /**
     * This method creates the initiate mandate collect request and dispatches it with the callback
     *
     * @param initiateMandatecollectReq request POJO
     * @param encVault value passed on to the dispatcher
     * @param ultraSDKCallBack callback
     */
    public void initiateMandateCollect(InitiateMandatecollectReq initiateMandatecollectReq, String encVault, UltraSDKCallBack ultraSDKCallBack){
        request = new USDKRequest();
        request = Cache.getRequestFields(initiateMandatecollectReq);
        // Same conditional rule as the other methods: a null sequence number leaves the base
        // request's value in place.
        if(initiateMandatecollectReq.getSeqNo()!=null) request.setSeqNo(initiateMandatecollectReq.getSeqNo());
        // The model's account reference number is carried in the request's accountNumber field.
        request.setAccountNumber(initiateMandatecollectReq.getAccRefNo());
        request.setPayeeVa(initiateMandatecollectReq.getPayeeVa());
        request.setPayerVa(initiateMandatecollectReq.getPayerVa());
        request.setAmount(initiateMandatecollectReq.getAmount());
        request.setNote(initiateMandatecollectReq.getNote());
        request.setUmn(initiateMandatecollectReq.getUmn());
        request.setProfileId(Cache.profileId);
        request.setRetryCount(initiateMandatecollectReq.getRetryCount());
        // The mandate sequence number is copied only when present, unlike initiateMandatePay,
        // which copies it even when it is null.
        if (initiateMandatecollectReq.getMandateSeqNumber()!=null)request.setMandateSeqNumber(initiateMandatecollectReq.getMandateSeqNumber());
        request.setInitiationMode(initiateMandatecollectReq.getInitiationMode());
        // Here purpose goes into setPurposeCode, while initiateMandatePay and manageMandate use
        // setPurpose; the two setters fill different request fields.
        request.setPurposeCode(initiateMandatecollectReq.getPurpose());
        //dispatch request to SdkRequestDispatcher for further processing.
        SdkRequestDispatcher.transactionApi.initiateMandateCollect("MNGMAND", encVault, request, ultraSDKCallBack);
    }

    /**
     * This method creates the initiate mandate pay request and dispatches it with the callback
     *
     * @param initiateMandatePayReq request POJO
     * @param encVault value passed on to the dispatcher
     * @param ultraSDKCallBack callback
     */
    public void initiateMandatePay(InitiateMandatePayReq initiateMandatePayReq, String encVault, UltraSDKCallBack ultraSDKCallBack){
        request = new USDKRequest();
        request = Cache.getRequestFields(initiateMandatePayReq);
        // The sequence number is copied without a null check, so a null here replaces any value
        // from the base request.
        request.setSeqNo(initiateMandatePayReq.getSeqNo());
        // A profile id on the model takes priority, and Cache.profileId is used only when the
        // model leaves it null; every other method in this class always uses the cached one.
        if(initiateMandatePayReq.getProfileId() == null)
            request.setProfileId(Cache.profileId);
        else
            request.setProfileId(initiateMandatePayReq.getProfileId());
        // The fields below copy account, payee, payer and amount details straight across, with no
        // formatting of the amount, unlike manageMandate.
        request.setAccountNumber(initiateMandatePayReq.getAccountRefNumber());
        request.setPayeeVa(initiateMandatePayReq.getPayeeVa());
        request.setPayerVa(initiateMandatePayReq.getPayerVa());
        request.setAmount(initiateMandatePayReq.getAmount());
        if(initiateMandatePayReq.getNote() == null || initiateMandatePayReq.getNote().isEmpty()){
            request.setNote("Test Mandate");
        }else {
            request.setNote(initiateMandatePayReq.getNote());
        }
        request.setUmn(initiateMandatePayReq.getUmn());
        request.setRetryCount(initiateMandatePayReq.getRetryCount());
        // The mandate sequence number is copied whether or not it is null.
        request.setMandateSeqNumber(initiateMandatePayReq.getMandateSeqNumber());
        request.setInitiationMode(initiateMandatePayReq.getInitiationMode());
        request.setPurpose(initiateMandatePayReq.getPurpose());
        request.setInitiationMode(initiateMandatePayReq.getInitiationMode());
        request.setAccountProvider(initiateMandatePayReq.getAccountProvider());
        // The IFSC, account type, lrn and arqc values are passed through as they are, with no
        // checks here.
        request.setIfsc(initiateMandatePayReq.getIfsc());
        request.setAccountType(initiateMandatePayReq.getAccountType());
        request.setLrn(initiateMandatePayReq.getLrn());
        request.setArqc(initiateMandatePayReq.getArqc());
        //dispatch request to SdkRequestDispatcher for further processing.
        SdkRequestDispatcher.transactionApi.initiateMandatePay("MNGMAND", encVault, request, ultraSDKCallBack);
    }

    /**
     * This method creates the manage mandate request and dispatches it with the callback
     *
     * @param manageMandateReq request POJO
     * @param encVault value passed on to the dispatcher
     * @param ultraSDKCallBack callback
     */
    public void manageMandate(ManageMandateReq manageMandateReq, String encVault, UltraSDKCallBack ultraSDKCallBack){
        request = new USDKRequest();
        request = Cache.getRequestFields(manageMandateReq);

        // The base request comes from Cache, and the lines below copy the model's mandate fields
        // onto it before the amount is formatted.
        request.setPreApproved(manageMandateReq.getPreApproved());
        request.setPayerVa(manageMandateReq.getPayerVa());
        request.setPayeeVa(manageMandateReq.getPayeeVa());
        request.setPayerName(manageMandateReq.getPayerName());
        request.setPayeeName(manageMandateReq.getPayeeName());
        request.setAction(manageMandateReq.getAction());
        request.setMode(manageMandateReq.getMode());
        request.setIfsc(manageMandateReq.getIfsc());
        // A non-null account reference number wins; only when it is null is the plain account
        // number sent, so just one of the two reaches the request.
        if(manageMandateReq.getAccRefNumber() != null)
            request.setAccountNumber(manageMandateReq.getAccRefNumber());
        else
            request.setAccountNumber(manageMandateReq.getAccountNumber());

        request.setAccountProvider(manageMandateReq.getAccountProvider());
        // decimal stays "" when the amount has no dot, and that empty case is what adds ".00"
        // further down.
        String decimal = "";
        // amount must not be null, because contains is called on it at once and would throw a
        // NullPointerException.
        String amount = manageMandateReq.getAmount();

        // pad the amount to two decimal places
        if(amount.contains(".")) {
            // split takes a regex, so the dot is escaped; for "250.5" this gives ["250", "5"], and
            // the part after the first dot becomes decimal.
            String[] amm = amount.split("\\.");
            decimal = amm.length > 1 ? amm[1] : "";

        }
        // Worked cases: "250.75" gives decimal "75" and is sent as it is; "0.0" is matched
        // directly and also sent as it is, not padded to "0.00".
        if (decimal.length() == 2 || manageMandateReq.getAmount().equals("0.0")){
            request.setAmount(manageMandateReq.getAmount());
        }else if (decimal.length() == 1){
            // One decimal digit gets a trailing zero, so "250.5" becomes "250.50".
            request.setAmount(manageMandateReq.getAmount()+"0");
        }else if (decimal.length() == 0){
            // No dot at all gets ".00", so "250" becomes "250.00", and a trailing dot gets "00";
            // three or more decimal digits are sent as they are by the last branch.
            request.setAmount(amount.endsWith(".") ? amount + "00" : amount + ".00");
        }else {
            request.setAmount(manageMandateReq.getAmount());
        }

        request.setAmountRule(manageMandateReq.getAmountRule());
        request.setNote(manageMandateReq.getNote());
        request.setMandateName(manageMandateReq.getMandateName());
        request.setStartDate(manageMandateReq.getStartDate());
        request.setEndDate(manageMandateReq.getEndDate());
        request.setFrequency(manageMandateReq.getFrequency());
        request.setDebitDay(manageMandateReq.getDebitDay());
        request.setDebitRule(manageMandateReq.getDebitRule());
        // The MPIN from the model is placed on the request as it is; nothing in this class
        // encrypts it or clears it afterwards.
        request.setMpin(manageMandateReq.getMpin());
        request.setMessageType(manageMandateReq.getMessageType());
        request.setNotifyFlag(manageMandateReq.getNotifyFlag());
        request.setRevokeable(manageMandateReq.getRevokeable());
        request.setShareToPayee(manageMandateReq.getShareToPayee());
        request.setBlockFund(manageMandateReq.getBlockFund());
        request.setExpireAfter(manageMandateReq.getExpireAfter());
        request.setUmn(manageMandateReq.getUmn());
        // Payee and payer names, and the message type below, are set a second time with the same
        // values, so only these later calls decide the result.
        request.setPayeeName(manageMandateReq.getPayeeName());
        request.setPayerName(manageMandateReq.getPayerName());
        request.setMandateNickName(manageMandateReq.getMandateNickName());
        request.setPurpose(manageMandateReq.getPurpose());
        request.setMcc(manageMandateReq.getMcc());
        request.setMessageType(manageMandateReq.getMessageType());
        request.setMerchantType(manageMandateReq.getMerchantType());
        request.setMid(manageMandateReq.getMid());
        // The model's getMsid and getMtid values go to setMsId and setMtId, which are spelled
        // differently from the getters.
        request.setMsId(manageMandateReq.getMsid());
        request.setMtId(manageMandateReq.getMtid());
        request.setBrand(manageMandateReq.getBrand());
        request.setLegal(manageMandateReq.getLegal());
        request.setFranchise(manageMandateReq.getFranchise());
        request.setOwnershipType(manageMandateReq.getOwnershipType());
        request.setCustomerType(manageMandateReq.getCustomerType());
        request.setRefId(manageMandateReq.getRefId());
        // The sequence number is copied without a null check, so a null value from the model is
        // passed on.
        request.setSeqNo(manageMandateReq.getSeqNo());
        // The profile id always comes from Cache here, even though the model may carry other
        // identity fields.
        request.setProfileId(Cache.profileId);
        request.setInitiationMode(manageMandateReq.getInitiationMode());
        request.setAccountType(manageMandateReq.getAccountType());
        //dispatch request to SdkRequestDispatcher for further processing.
        SdkRequestDispatcher.transactionApi.manageMandate("MNGMAND", encVault, request, ultraSDKCallBack);
    }

    /**
     * This method creates the manage pending mandates request and dispatches it with the callback
     *
     * @param managePendingMandatesReq request POJO
     * @param encVault value passed on to the dispatcher
     * @param ultraSDKCallBack callback
     */
    public void managePendingMandates(ManagePendingMandatesReq managePendingMandatesReq, String encVault, UltraSDKCallBack ultraSDKCallBack){
        request = new USDKRequest();
        // The base request comes from Cache, and the model's fields are copied onto it below.
        request = Cache.getRequestFields(managePendingMandatesReq);
        // The sequence number is copied unconditionally, as in manageMandate, so a null from the
        // model replaces the base value.
        request.setSeqNo(managePendingMandatesReq.getSeqNo());
        request.setPreApproved(managePendingMandatesReq.getPreApproved());
        request.setPayerVa(managePendingMandatesReq.getPayerVa());
        request.setPayeeVa(managePendingMandatesReq.getPayeeVa());
        request.setIfsc(managePendingMandatesReq.getIfsc());
        // Only the account reference number is used; unlike manageMandate, there is no fallback to
        // a plain account number.
        request.setAccountNumber(managePendingMandatesReq.getAccRefNumber());
        request.setAccountProvider(managePendingMandatesReq.getAccountProvider());
        request.setMpin(managePendingMandatesReq.getMpin());
        request.setMessageType(managePendingMandatesReq.getMessageType());
        request.setUmn(managePendingMandatesReq.getUmn());
        request.setAction(managePendingMandatesReq.getAction());
        request.setProfileId(Cache.profileId);
        request.setMandateNickName(managePendingMandatesReq.getMandateNickName());
        request.setInitiationMode(managePendingMandatesReq.getInitiationMode());
        // Purpose goes into setPurposeCode, as in initiateMandateCollect, and the UPI transaction
        // id below is copied only by this method.
        request.setPurposeCode(managePendingMandatesReq.getPurpose());
        request.setUpiTxnId(managePendingMandatesReq.getUpiTxnId());
        //dispatch request to SdkRequestDispatcher for further processing.
        SdkRequestDispatcher.transactionApi.managePendingMandates("MNGMAND", encVault, request, ultraSDKCallBack);
    }

    /**
     * This method creates the mandate history request for the given va and umn and dispatches it with the callback
     *
     * @param mandateHistoryReq request POJO
     * @param encVault value passed on to the dispatcher
     * @param ultraSDKCallBack callback
     */
    public void mandateHistory(MandateHistoryReq mandateHistoryReq, String encVault, UltraSDKCallBack ultraSDKCallBack){
        request = new USDKRequest();
        // The base request comes from Cache, and the sequence number, address, UMN and profile id
        // are set on it below.
        request = Cache.getRequestFields(mandateHistoryReq);
        // A null sequence number leaves the base request's value, the same rule as the other
        // query-style methods.
        if(mandateHistoryReq.getSeqNo()!=null) request.setSeqNo(mandateHistoryReq.getSeqNo());
        // The address goes to setVa, not setVirtualAddress as in getAllMandates or setPayerVa as
        // in pendingRequest, so each kind of request fills a different field.
        request.setVa(mandateHistoryReq.getVa());
        // Together with the address, the UMN selects which mandate's history is asked for.
        request.setUmn(mandateHistoryReq.getUmn());
        request.setProfileId(Cache.profileId);
        //dispatch request to SdkRequestDispatcher for further processing.
        SdkRequestDispatcher.transactionApi.mandateHistory("MNGMAND", encVault, request, ultraSDKCallBack);
    }
}
