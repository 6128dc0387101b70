/*
 * Builds one SDK request per payment operation and passes it to the shared transaction API under
 * the "PAY" label, with the caller's session id and callback. Each method starts from the common
 * fields that Cache.getRequestFields copies out of the caller's request model, then adds the
 * shared Cache.profileId and the fields specific to the operation. Many fields are copied only
 * when non-null, so whatever Cache.getRequestFields put there is left alone. The payment methods
 * share two rules: the amount's decimal part is padded to two digits, and the account reference
 * number is preferred over the plain account number. The public request field is overwritten on
 * every call, so calls that overlap on one instance share it.
 */
package app.mandate.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.RequestModels.ListCustomerAccountReq;
import com.cyralia.ultrasdk.RequestModels.PayToGlobalAddressReq;
import com.cyralia.ultrasdk.RequestModels.PayToMerchantVpaReq;
import com.cyralia.ultrasdk.RequestModels.PayToSelfAccountReq;
import com.cyralia.ultrasdk.RequestModels.PayToVirtualAccountReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.RequestModels.ValidateVirtualAddressReq;
import com.cyralia.ultrasdk.SDKManager;
import com.cyralia.ultrasdk.util.Cache;

/**
 * Holds no state besides the last request built, so each public method is self-contained apart
 * from that field.
 */
public class PaymentRequestSender {

    /**
     * Replaced at the start of every method, so after a call it holds the request that was just
     * dispatched; it is null until the first call.
     */
    public USDKRequest request = null;

    /**
     * Builds an account-list request from the virtual address given by getVa, adding the sequence
     * number only when the caller supplied one.
     */
    public void sendCustomerAccountList(ListCustomerAccountReq req, String sessionId, UltraSDKCallBack ultraSDKCallBack) {

        request = new USDKRequest();

        // The object returned here replaces the one created on the line above, and every setter
        // below acts on this returned object.
        request = Cache.getRequestFields(req);
        request.setVirtualAddress(req.getVa());
        request.setProfileId(Cache.profileId);

        if (req.getSeqNo() != null) {
            request.setSeqNo((req.getSeqNo()));
        }

        // The method returns nothing itself; the callback is handed on with the request.
        SdkRequestDispatcher.transactionApi.getCustomerAccounts("PAY", sessionId, request, ultraSDKCallBack);
    }

    /**
     * Builds a merchant payment request. Merchant, QR and international fields are copied as
     * given, and the transaction type and reference URL fall back to fixed defaults when the
     * caller leaves them null.
     */
    public void payToMerchantVpaWithAmount(PayToMerchantVpaReq req, String sessionId, UltraSDKCallBack ultraSDKCallBack) {

        // Holds the digits after the first dot of the amount, or stays empty when there is no dot;
        // the amount must be non-null, because contains is called on it directly.
        String amt = "";
        if (req.getAmount().contains(".")) {
            amt = req.getAmount().split("\\.", -1)[1];
        }

        request = new USDKRequest();
        request = Cache.getRequestFields(req);
        request.setAccountProvider(req.getAccountProvider());
        request.setIfsc(req.getIfsc());

        // A non-null account reference number takes precedence, so the plain account number is
        // sent only when no reference is given.
        if (req.getAccRefNumber() != null)
            request.setAccountNumber(req.getAccRefNumber());
        else
            request.setAccountNumber(req.getAccountNumber());

        request.setMpin(req.getMpin());
        request.setPayeeVa(req.getPayeeVa());
        request.setProfileId(Cache.profileId);
        // Pad the amount to two decimal places
        if (amt.length() < 2 && !req.getAmount().equals("0.0")) {
            // Padding trace: "12.5" gives amt "5", so "12.50" is sent; "12" has no dot, so amt
            // stays empty and "12.00" is sent; "12.34" and the exact string "0.0" are passed
            // through unchanged.
            if (amt.length() == 1) {
                request.setAmount(req.getAmount() + "0");

            } else if (amt.length() == 0) {
                request.setAmount(req.getAmount() + (req.getAmount().endsWith(".") ? "00" : ".00"));
            }
        } else
            request.setAmount(req.getAmount());

        request.setPayerVa(req.getPayerVa());
        request.setNote(req.getNote());
        request.setAccountType(req.getAccountType());
        request.setPreApproved(req.getPreApproved());
        request.setSign(req.getSign());
        request.setOrgId(req.getOrgId());
        request.setCurrency(req.getCurrency());
        request.setInternationalPayDetail(req.getInternationalPayDetail());
        request.setUseDefaultAcc(req.getUseDefaultAcc());
        request.setDefaultCredit(req.getDefaultCredit());
        request.setDefaultDebit(req.getDefaultDebit());
        request.setPayerConsentName(req.getPayerBankName());
        request.setOrgTxnId(req.getOrgTxnId());
        request.setPayerConsentName(req.getPayerConsentName());
        request.setQrTs(req.getQrTs());
        request.setQrVersion(req.getQrVersion());
        request.setMerchantGenre(req.getMerchantGenre());
        request.setPurposeCode(req.getPurposeCode());
        request.setPayeeName(req.getPayeeName());
        request.setPayeeAccount(req.getPayeeAccount());
        request.setPayeeIfsc(req.getPayeeIfsc());
        request.setMcc(req.getMcc());
        request.setMerchantType(req.getMerchantType());
        request.setQrExpireTs(req.getQrExpireTs());
        // A null transaction type becomes "payMerchantRequest", so a merchant request always
        // carries a type.
        if (req.getTxnType() != null)
            request.setTxnType(req.getTxnType());
        else
            request.setTxnType("payMerchantRequest");
        if (req.getMinAmount() != null)
            request.setMinAmount(req.getMinAmount());

        // When the caller gives no reference URL, a fixed default URL is sent instead, so this
        // field is never left null.
        if (req.getRefUrl() != null) {
            request.setRefUrl(req.getRefUrl());
        } else {
            request.setRefUrl("https://npci.org.in");
        }
        // From here down, each optional field overwrites the request only when the caller supplied
        // it.
        if (req.getRefId() != null) {
            request.setRefId(req.getRefId());
        }
        if (req.getSeqNo() != null) {
            request.setSeqNo((req.getSeqNo()));
        }
        if (req.getmId() != null) {
            request.setMid(req.getmId());
        }
        if (req.getSubMid() != null) {
            request.setSubMid(req.getSubMid());
        }
        if (req.getmTxnId() != null) {
            request.setmTxnid(req.getmTxnId());
        }
        if (req.getSubMerName() != null) {
            request.setSubMername(req.getSubMerName());
        }
        if (req.getPurpose() != null) {
            request.setPurpose(req.getPurpose());
        }
        if (req.getInitiationMode() != null) {
            request.setInitiationMode(req.getInitiationMode());
        }
        if (req.getUpiNumber() != null) {
            request.setUpiNumber(req.getUpiNumber());
        }
        // Sent with the same "PAY" label as the other payment methods; only the API method called
        // differs.
        SdkRequestDispatcher.transactionApi.payMerchantVPAGlobal("PAY", sessionId, request, ultraSDKCallBack);
    }

    /**
     * Builds a payment to a virtual address. Besides the usual payer, payee and amount fields, it
     * copies the ARQC, LRN and lite timestamp when they are present.
     */
    public void payToVirtualAccount(PayToVirtualAccountReq req, String sessionId, UltraSDKCallBack ultraSDKCallBack) {
        // Same amount split as the merchant method: the text after the first dot, or empty when
        // there is no dot.
        String amt = "";
        if (req.getAmount().contains(".")) {
            amt = req.getAmount().split("\\.", -1)[1];
        }
        request = new USDKRequest();
        request = Cache.getRequestFields(req);

        // The sequence number is applied early here, but the result is the same, because no later
        // line in this method sets it again.
        if (req.getSeqNo() != null) {
            request.setSeqNo((req.getSeqNo()));
        }

        request.setAccountProvider(req.getAccountProvider());
        request.setIfsc(req.getIfsc());

        if (req.getAccRefNumber() != null)
            request.setAccountNumber(req.getAccRefNumber());
        else
            request.setAccountNumber(req.getAccountNumber());

        request.setMpin(req.getMpin());

        // These three values are copied only when non-null, so a request without them keeps
        // whatever the cached fields held.
        if (req.getArqc() != null) {
            request.setArqc(req.getArqc());
        }
        if (req.getLrn() != null) {
            request.setLrn(req.getLrn());
        }
        if (req.getLiteTimeStamp() != null) {
            request.setLiteTimeStamp(req.getLiteTimeStamp());
        }

        request.setPayeeVa(req.getPayeeVa());
        request.setPayerVa(req.getPayerVa());
        request.setProfileId(Cache.profileId);

        // Same padding rule: one decimal digit gets a trailing "0", no dot gets ".00", and two
        // digits or "0.0" are sent as given.
        if (amt.length() < 2 && !req.getAmount().equals("0.0")) {
            if (amt.length() == 1) {
                request.setAmount(req.getAmount() + "0");
            } else if (amt.length() == 0) {
                request.setAmount(req.getAmount() + (req.getAmount().endsWith(".") ? "00" : ".00"));
            }
        } else
            request.setAmount(req.getAmount());

        request.setNote(req.getNote());
        request.setPreApproved(req.getPreApproved());
        request.setAccountType(req.getAccountType());
        request.setUseDefaultAcc(req.getUseDefaultAcc());
        request.setDefaultCredit(req.getDefaultCredit());
        request.setDefaultDebit(req.getDefaultDebit());
        request.setPayeeName(req.getPayeeName());

        // Copied as given, even when null; unlike the merchant methods, no default type is applied
        // here.
        request.setTxnType(req.getTxnType());
        if (req.getRefId() != null) {
            request.setRefId(req.getRefId());
        }
        if (req.getPurpose() != null) {
            request.setPurpose(req.getPurpose());
        }
        if (req.getInitiationMode() != null) {
            request.setInitiationMode(req.getInitiationMode());
        }
        if (req.getmTxnId() != null) {
            request.setmTxnid(req.getmTxnId());
        }
        if (req.getMinAmount() != null) {
            request.setMinAmount(req.getMinAmount());
        }
        if (req.getCurrency() != null) {
            request.setCurrency(req.getCurrency());
        }

        // No default reference URL here: when the caller gives none, the field keeps the value set
        // by Cache.getRequestFields.
        if (req.getRefUrl() != null) {
            request.setRefUrl(req.getRefUrl());
        }
        if (req.getSign() != null) {
            request.setSign(req.getSign());
        }
        if (req.getOrgId() != null) {
            request.setOrgId(req.getOrgId());
        }
        if (req.getmId() != null) {
            request.setMid(req.getmId());
        }
        if (req.getMsId() != null) {
            request.setMsId(req.getMsId());
        }
        if (req.getMtId() != null) {
            request.setMtId(req.getMtId());
        }
        if (req.getQrQuery() != null) {
            request.setQrQuery(req.getQrQuery());
        }
        if (req.getUpiNumber() != null) {
            request.setUpiNumber(req.getUpiNumber());
        }
        // A reference category also sets the request type to "MOBH", so the two values are always
        // sent together.
        if (req.getRefCategory() != null) {
            request.setType("MOBH");
            request.setRefCategory(req.getRefCategory());

        }
        SdkRequestDispatcher.transactionApi.pay("PAY", sessionId, request, ultraSDKCallBack);
    }

    /**
     * Builds a payment to a global address. The payee is identified by address type, payee
     * account, IFSC and name rather than by a payee virtual address, which this method never sets.
     */
    public void payToGlobalAddress(PayToGlobalAddressReq req, String sessionId, UltraSDKCallBack ultraSDKCallBack) {
        String amt = "";
        if (req.getAmount().contains(".")) {
            amt = req.getAmount().split("\\.", -1)[1];
        }
        request = new USDKRequest();
        request = Cache.getRequestFields(req);

        if (req.getSeqNo() != null) {
            request.setSeqNo((req.getSeqNo()));
        }

        request.setAccountProvider(req.getAccountProvider());
        request.setIfsc(req.getIfsc());

        // As in the other payment methods, the reference number is preferred when it is non-null.
        if (req.getAccRefNumber() != null) {

            request.setAccountNumber(req.getAccRefNumber());

            String tag = SDKManager.Tag;
            req.getAccRefNumber();

        } else {
            request.setAccountNumber(req.getAccountNumber());

            String tag = SDKManager.Tag;
            req.getAccountNumber();
        }

        request.setMpin(req.getMpin());

        // ARQC, LRN and lite timestamp are optional and are copied only when supplied.
        if (req.getArqc() != null) {
            request.setArqc(req.getArqc());
        }
        if (req.getLrn() != null) {
            request.setLrn(req.getLrn());
        }
        if (req.getLiteTimeStamp() != null) {
            request.setLiteTimeStamp(req.getLiteTimeStamp());
        }

        request.setProfileId(Cache.profileId);

        // Amount padding follows the same rule, for example "250.5" becomes "250.50" and "250"
        // becomes "250.00".
        if (amt.length() < 2 && !req.getAmount().equals("0.0")) {
            if (amt.length() == 1) {
                request.setAmount(req.getAmount() + "0");

            } else if (amt.length() == 0) {
                request.setAmount(req.getAmount() + (req.getAmount().endsWith(".") ? "00" : ".00"));
            }
        } else
            request.setAmount(req.getAmount());

        request.setPayerVa(req.getPayerVa());
        request.setNote(req.getNote());
        request.setAccountType(req.getAccountType());
        request.setPreApproved(req.getPreApproved());
        request.setUseDefaultAcc(req.getUseDefaultAcc());
        request.setDefaultCredit(req.getDefaultCredit());
        request.setDefaultDebit(req.getDefaultDebit());

        // The global address type is copied without a null check, together with the payee account,
        // IFSC, name and merchant details.
        request.setGlobalAddressType(req.getGlobalAddressType());

        request.setPayeeAccount(req.getPayeeAccount());
        request.setPayeeIfsc(req.getPayeeIfsc());
        request.setPayeeName(req.getPayeeName());
        request.setMcc(req.getMcc());
        request.setMerchantType(req.getMerchantType());

        if (req.getRefId() != null) {
            request.setRefId(req.getRefId());
        }

        // The transaction type is copied as given, with no default.
        request.setTxnType(req.getTxnType());
        // When no payer name is supplied, the fixed name "Tester" is sent in its place.
        if (req.getPayerName() != null) {
            request.setPayerName(req.getPayerName());
        } else {
            request.setPayerName("Tester");

        }
        if (req.getPurpose() != null) {
            request.setPurpose(req.getPurpose());
        }
        if (req.getInitiationMode() != null) {
            request.setInitiationMode(req.getInitiationMode());
        }
        // Dispatched under "PAY", like the other payment requests.
        SdkRequestDispatcher.transactionApi.payGlobal("PAY", sessionId, request, ultraSDKCallBack);

    }

    /**
     * Builds a merchant payment like payToMerchantVpaWithAmount, and also carries the ARQC, LRN,
     * lite timestamp and reference category. Unlike that method, it does not copy the original
     * transaction id, payee account, payee IFSC or QR expiry.
     */
    public void payToMerchantVpaWithArqc(PayToMerchantVpaReq req, String sessionId, UltraSDKCallBack ultraSDKCallBack) {
        String amt = "";
        if (req.getAmount().contains(".")) {
            amt = req.getAmount().split("\\.", -1)[1];
        }

        request = new USDKRequest();
        request = Cache.getRequestFields(req);
        request.setAccountProvider(req.getAccountProvider());
        request.setIfsc(req.getIfsc());

        // The reference number takes precedence over the plain account number.
        if (req.getAccRefNumber() != null)
            request.setAccountNumber(req.getAccRefNumber());
        else
            request.setAccountNumber(req.getAccountNumber());

        request.setMpin(req.getMpin());

        if (req.getArqc() != null) {
            request.setArqc(req.getArqc());
        }
        if (req.getLrn() != null) {
            request.setLrn(req.getLrn());
        }
        if (req.getLiteTimeStamp() != null) {
            request.setLiteTimeStamp(req.getLiteTimeStamp());
        }
        request.setPayeeVa(req.getPayeeVa());
        request.setProfileId(Cache.profileId);
        // Padding trace: "7.5" becomes "7.50", "7" becomes "7.00", and "7.25" or "0.0" is sent as
        // given.
        if (amt.length() < 2 && !req.getAmount().equals("0.0")) {
            if (amt.length() == 1) {
                request.setAmount(req.getAmount() + "0");

            } else if (amt.length() == 0) {
                request.setAmount(req.getAmount() + (req.getAmount().endsWith(".") ? "00" : ".00"));

            }
        } else {
            request.setAmount(req.getAmount());
        }

        request.setPayerVa(req.getPayerVa());
        request.setNote(req.getNote());
        request.setAccountType(req.getAccountType());
        request.setPreApproved(req.getPreApproved());
        request.setSign(req.getSign());
        request.setOrgId(req.getOrgId());
        request.setCurrency(req.getCurrency());
        request.setInternationalPayDetail(req.getInternationalPayDetail());
        request.setUseDefaultAcc(req.getUseDefaultAcc());
        request.setDefaultCredit(req.getDefaultCredit());
        request.setDefaultDebit(req.getDefaultDebit());
        request.setPayerConsentName(req.getPayerBankName());
        request.setPayerConsentName(req.getPayerConsentName());
        request.setQrTs(req.getQrTs());
        request.setQrVersion(req.getQrVersion());
        request.setMerchantGenre(req.getMerchantGenre());
        request.setPurposeCode(req.getPurposeCode());
        request.setPayeeName(req.getPayeeName());
        request.setMcc(req.getMcc());
        request.setMerchantType(req.getMerchantType());

        // Same default as the amount-only merchant method: a null type becomes
        // "payMerchantRequest".
        if (req.getTxnType() != null)
            request.setTxnType(req.getTxnType());
        else
            request.setTxnType("payMerchantRequest");
        if (req.getMinAmount() != null)
            request.setMinAmount(req.getMinAmount());

        // The same fixed default reference URL is used when the caller gives none.
        if (req.getRefUrl() != null) {
            request.setRefUrl(req.getRefUrl());
        } else {
            request.setRefUrl("https://npci.org.in");
        }
        if (req.getRefId() != null) {
            request.setRefId(req.getRefId());
        }
        if (req.getSeqNo() != null) {
            request.setSeqNo((req.getSeqNo()));
        }
        if (req.getmId() != null) {
            request.setMid(req.getmId());
        }
        if (req.getSubMid() != null) {
            request.setSubMid(req.getSubMid());
        }
        if (req.getmTxnId() != null) {
            request.setmTxnid(req.getmTxnId());
        }
        if (req.getSubMerName() != null) {
            request.setSubMername(req.getSubMerName());
        }
        if (req.getPurpose() != null) {
            request.setPurpose(req.getPurpose());
        }
        if (req.getInitiationMode() != null) {
            request.setInitiationMode(req.getInitiationMode());
        }
        if (req.getUpiNumber() != null) {
            request.setUpiNumber(req.getUpiNumber());
        }
        // The request type comes from the SDKConstants.MOBH constant here and is set only together
        // with the reference category.
        if (req.getRefCategory() != null) {
            request.setType(SDKConstants.MOBH.getSDKConstant());
            request.setRefCategory(req.getRefCategory());
        }
        // Calls the ARQC-specific API method, still under the "PAY" label.
        SdkRequestDispatcher.transactionApi.payMerchantVPA("PAY", sessionId, request, ultraSDKCallBack);
    }

    /**
     * Builds a transfer between the caller's own accounts. The payee is given by VA, account and
     * IFSC, and the lite-payment fields are added at the end when present.
     */
    public void payToSelfAccount(PayToSelfAccountReq req, String sessionId, UltraSDKCallBack ultraSDKCallBack) {

        // As in the other payment methods, the amount must be non-null, and amt holds the text
        // after its first dot.
        String amt = "";
        if (req.getAmount().contains(".")) {
            amt = req.getAmount().split("\\.", -1)[1];
        }
        request = new USDKRequest();
        request = Cache.getRequestFields(req);

        if (req.getSeqNo() != null) {
            request.setSeqNo((req.getSeqNo()));
        }

        request.setAccountProvider(req.getAccountProvider());
        request.setIfsc(req.getIfsc());

        if (req.getAccRefNumber() != null)
            request.setAccountNumber(req.getAccRefNumber());
        else
            request.setAccountNumber(req.getAccountNumber());

        request.setMpin(req.getMpin());
        request.setPayeeVa(req.getPayeeVa());
        request.setPayerVa(req.getPayerVa());

        request.setProfileId(Cache.profileId);
        // Same two-decimal padding: for example "99.9" becomes "99.90" and "99" becomes "99.00".
        if (amt.length() < 2 && !req.getAmount().equals("0.0")) {
            if (amt.length() == 1) {
                request.setAmount(req.getAmount() + "0");
            } else if (amt.length() == 0) {
                request.setAmount(req.getAmount() + (req.getAmount().endsWith(".") ? "00" : ".00"));

            }
        } else {
            request.setAmount(req.getAmount());

        }
        request.setNote(req.getNote());
        request.setPreApproved(req.getPreApproved());
        request.setAccountType(req.getAccountType());
        request.setUseDefaultAcc(req.getUseDefaultAcc());
        request.setDefaultCredit(req.getDefaultCredit());
        request.setDefaultDebit(req.getDefaultDebit());
        request.setPayeeName(req.getPayeeName());
        // The transaction type is copied as given, with no default.
        request.setTxnType(req.getTxnType());
        request.setPayeeAccount(req.getPayeeAccount());
        request.setPayeeIfsc(req.getPayeeIfsc());

        if (req.getRefId() != null) {
            request.setRefId(req.getRefId());
        }
        if (req.getPurpose() != null) {
            request.setPurpose(req.getPurpose());
        }
        if (req.getInitiationMode() != null) {
            request.setInitiationMode(req.getInitiationMode());
        }

        // ARQC, LRN and lite timestamp are set only when supplied.
        if (req.getArqc() != null) {
            request.setArqc(req.getArqc());
        }
        if (req.getLrn() != null) {
            request.setLrn(req.getLrn());
        }
        if (req.getLiteTimeStamp() != null) {
            request.setLiteTimeStamp(req.getLiteTimeStamp());
        }
        // Dispatched under "PAY".
        SdkRequestDispatcher.transactionApi.payViaGlobal("PAY", sessionId, request, ultraSDKCallBack);
    }

    /**
     * Builds a request to check a virtual address, carrying only the address, the payee name, the
     * profile id and an optional sequence number; no amount or account fields are set.
     */
    public void validateVirtualAddress(ValidateVirtualAddressReq req, String sessionId, UltraSDKCallBack ultraSDKCallBack) {
        request = new USDKRequest();
        request = Cache.getRequestFields(req);
        // Debug text is built but never used
        new StringBuilder("Cache.getReuqestFields(): ").append(Cache.getRequestFields(req));
        // The address to check goes into the virtual address field, the same field
        // sendCustomerAccountList fills from getVa.
        request.setVirtualAddress(req.getVirtualAddress());
        request.setPayeeName(req.getPayeeName());
        request.setProfileId(Cache.profileId);
        if (req.getSeqNo() != null) {
            request.setSeqNo((req.getSeqNo()));
        }
        // The result of the check reaches the caller only through the callback passed on here.
        SdkRequestDispatcher.transactionApi.validateVPA("PAY", sessionId, request, ultraSDKCallBack);
    }
}
