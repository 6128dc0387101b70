/*
 * Holds the fields of one request as public String members, each tied by @SerializedName to a JSON
 * key, plus one list of AccountDetails, so Gson can write the object out as a request body or fill
 * it when parsing one. Callers set only the fields an operation needs, through the setters or
 * directly, since the fields are public. Nothing here checks values or supplies defaults, and
 * amounts, dates, counts and flags all stay as text. The getters and setters read and write the
 * same fields and share no other state. toString builds a log line from the non-null fields only,
 * and eight credential fields show a fixed four-star placeholder instead of their values.
 */
package com.cyralia.ultrasdk.RequestModels;

import com.google.gson.annotations.SerializedName;
import com.cyralia.ultrasdk.Models.AccountDetails;

import java.util.List;

/**
 * No constructor is declared, so Java supplies the no-argument one that Gson can use to create
 * instances, and every field starts as null until something sets it.
 */
public class USDKRequest {

    /**
     * A field's Java name and its JSON key are separate. Renaming the field leaves the wire format
     * as it is, while editing the annotation string changes the key that is sent and read. Keys
     * must stay unique across the class, because Gson rejects a class in which two fields declare
     * the same serialized name.
     */
    @SerializedName("aadhaar-consent")
    public String aadhaarConsent;

    /**
     * toString masks this credential field, like the other masked fields.
     */
    @SerializedName("aadhaar-cred")
    public String aadhaarCred;

    /**
     * This field is bound to the key aadhaar-otp, not aadhaar-no. The key aadhaar-no belongs to
     * aadhaarNum below. toString masks this field and prints aadhaarNum in full, so check the key
     * mapping and the masking together when changing either.
     */
    @SerializedName("aadhaar-otp")
    public String aadhaarNo;

    /**
     * Carries the key aadhaar-no. toString prints it without masking.
     */
    @SerializedName("aadhaar-no")
    public String aadhaarNum;

    /**
     * The key is spelled aadhar, unlike the aadhaar prefix on the keys above. Gson matches keys by
     * their exact text, so this spelling is part of the format both when writing and when parsing.
     */
    @SerializedName("aadhar-otp-txnid")
    public String aadhaarOtpTxnId;

    /**
     * Uses the same aadhar spelling as the key above. The timestamp is kept as a plain string, and
     * nothing checks its format.
     */
    @SerializedName("aadhar-otp-txnts")
    public String aadhaarOtpTxnTs;

    /**
     * Its key differs from aadhaarOtpTxnId's key only by the capital A. Gson compares names
     * case-sensitively, so these are two separate keys, and both can appear in one body when both
     * fields are set.
     */
    @SerializedName("Aadhar-otp-txnid")
    public String aadharOtpTxnid;

    /**
     * Like every flag in this class, this is a String rather than a boolean, so whatever text the
     * caller sets is sent unchanged and no fixed set of values is enforced.
     */
    @SerializedName("account-flag")
    public String accountFlag;

    /**
     * toString prints this field in full when it is set.
     */
    @SerializedName("account-number")
    public String accountNumber;

    @SerializedName("account-provider")
    public String accountProvider;

    @SerializedName("account-type")
    public String accountType;


    /**
     * action and actionFlag are independent keys. Setting one leaves the other null.
     */
    @SerializedName("action")
    public String action;

    @SerializedName("action-flag")
    public String actionFlag;

    /**
     * The amount is held as text, so this class does no rounding, scaling or overflow handling. A
     * value set as 10.50 is written as the string 10.50, not turned into the number 10.5.
     */
    @SerializedName("amount")
    public String amount;

    /**
     * Free text, like the other rule fields. Nothing ties it to amount or minAmount.
     */
    @SerializedName("amount-rule")
    public String amountRule;

    /**
     * toString prints this third, after deviceId and mobile, because its branches follow their own
     * fixed order.
     */
    @SerializedName("app-id")
    public String appId;

    @SerializedName("arqc")
    public String arqc;

    /**
     * toString masks this field. Any non-null value, even an empty one, prints as atmPin='****',
     * which shows that a value was set but not what it was or how long.
     */
    @SerializedName("atmpin")
    public String atmPin;

    /**
     * blockFund and blockTxnType are separate keys with no link between them here.
     */
    @SerializedName("block-fund")
    public String blockFund;

    @SerializedName("block-txn-type")
    public String blockTxnType;

    @SerializedName("brand")
    public String brand;

    @SerializedName("capability")
    public String capability;

    /**
     * toString prints this in full, unlike atmPin.
     */
    @SerializedName("card-digits")
    public String cardDigits;

    @SerializedName("challenge")
    public String challenge;

    /**
     * toString prints this fourth, before ip.
     */
    @SerializedName("channel-code")
    public String channelCode;

    @SerializedName("channel-customer-id")
    public String channelCustomerId;

    @SerializedName("cred-type")
    public String credType;

    /**
     * currency and cuurency are two separate fields with their own keys. Setting one leaves the
     * other null, and each is serialized and printed on its own.
     */
    @SerializedName("currency")
    public String currency;

    @SerializedName("customer-type")
    public String customerType;

    /**
     * The key text is cuurency, exactly as spelled here. A JSON body that uses currency fills the
     * field above, not this one.
     */
    @SerializedName("cuurency")
    public String cuurency;


    /**
     * The day is kept as text, and nothing checks its range.
     */
    @SerializedName("debit-day")
    public String debitDay;

    /**
     * debitRule and amountRule are separate keys, and no value of one constrains the other.
     */
    @SerializedName("debit-rule")
    public String debitRule;

    @SerializedName("default-credit")
    public String defaultCredit;

    @SerializedName("default-debit")
    public String defaultDebit;

    @SerializedName("delegation-type")
    public String delegationType;

    /**
     * A flag held as text, like accountFlag.
     */
    @SerializedName("delete-va-flag")
    public String deleteVaFlag;


    /**
     * toString prints this field first whenever it is set.
     */
    @SerializedName("device-id")
    public String deviceId;

    @SerializedName("device-type")
    public String deviceType;

    /**
     * No ordering between startDate and endDate is enforced. Both are free text, so an end before
     * the start passes through unchanged.
     */
    @SerializedName("end-date")
    public String endDate;

    @SerializedName("expire-after")
    public String expireAfter;

    /**
     * expiryDate and expireAfter are separate keys, and nothing converts one into the other.
     */
    @SerializedName("expiry-date")
    public String expiryDate;

    @SerializedName("franchise")
    public String franchise;

    @SerializedName("frequency")
    public String frequency;

    @SerializedName("generate-otp-subtype")
    public String generateOtpSubtype;

    /**
     * The field name is geoCode in camel case, but the key is the lowercase geocode.
     */
    @SerializedName("geocode")
    public String geoCode;

    @SerializedName("global-address-type")
    public String globalAddressType;

    @SerializedName("ifsc")
    public String ifsc;

    @SerializedName("initiated-by")
    public String initiatedBy;

    @SerializedName("initiation-mode")
    public String initiationMode;

    /**
     * A single String, not a nested object, so any structure inside it must already be encoded by
     * the caller.
     */
    @SerializedName("international-pay-detail")
    public String internationalPayDetail;

    @SerializedName("ip")
    public String ip;

    @SerializedName("legal")
    public String legal;

    @SerializedName("link-type")
    public String linkType;

    @SerializedName("link-value")
    public String linkValue;

    /**
     * Kept as text with no format check.
     */
    @SerializedName("lite-time-stamp")
    public String liteTimeStamp;

    /**
     * This key begins with a capital letter. Because Gson matches exactly, a body that spells it
     * location in lowercase would leave this field null when parsed.
     */
    @SerializedName("Location")
    public String location;

    @SerializedName("lrn")
    public String lrn;


    /**
     * Its accessors are named getmTxnid and setmTxnid, with a lowercase m after get and set, and
     * each sits at the end of its accessor block.
     */
    @SerializedName("m-txnid")
    public String mTxnid;

    /**
     * toString masks this credential field, like aadhaarCred.
     */
    @SerializedName("mandate-cred")
    public String mandateCred;

    @SerializedName("mandate-mode")
    public String mandateMode;

    @SerializedName("mandate-name")
    public String mandateName;

    @SerializedName("mandate-nick-name")
    public String mandateNickName;

    @SerializedName("mandate-ref-no")
    public String mandateRefNo;

    @SerializedName("mandate-seq-number")
    public String mandateSeqNumber;

    /**
     * This key is the camel-case mandateTxn, unlike the hyphenated mandate-txn-flag below. The two
     * are separate fields.
     */
    @SerializedName("mandateTxn")
    public String mandateTxn;

    @SerializedName("mandate-txn-flag")
    public String mandateTxnFlag;

    @SerializedName("mcc")
    public String mcc;

    @SerializedName("merchant-genre")
    public String merchantGenre;

    @SerializedName("merchant-type")
    public String merchantType;

    /**
     * A camel-case key, like procCode and showStatus, among mostly hyphenated ones.
     */
    @SerializedName("messageType")
    public String messageType;

    @SerializedName("mid")
    public String mid;

    /**
     * Held as text, so nothing compares it with amount.
     */
    @SerializedName("min-amount")
    public String minAmount;

    @SerializedName("mmid")
    public String mmid;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("mode")
    public String mode;

    /**
     * toString masks this field.
     */
    @SerializedName("mpin")
    public String mpin;

    @SerializedName("msid")
    public String msId;

    @SerializedName("mtid")
    public String mtId;


    @SerializedName("name")
    public String name;

    /**
     * toString masks this field, as it does oldMPin. Both can be set in the same request.
     */
    @SerializedName("new-mpin")
    public String newMPin;

    @SerializedName("note")
    public String note;

    @SerializedName("notify-flag")
    public String notifyFlag;


    @SerializedName("old-mpin")
    public String oldMPin;

    @SerializedName("org-id")
    public String orgId;

    /**
     * Bound to the key qr-validation-txn-id, not org-txn-id. The key org-txn-id belongs to
     * originalTxnId, so check the annotations rather than the field names when setting either of
     * these.
     */
    @SerializedName("qr-validation-txn-id")
    public String orgTxnId;

    @SerializedName("ori-seq-no")
    public String oriSeqNo;

    /**
     * Holds the org-txn-id key.
     */
    @SerializedName("org-txn-id")
    public String originalTxnId;

    @SerializedName("os")
    public String os;

    /**
     * toString masks this field.
     */
    @SerializedName("otp")
    public String otp;

    @SerializedName("ownership-type")
    public String ownershipType;

    /**
     * A camel-case key. toString prints it in full.
     */
    @SerializedName("payeeAadhaar")
    public String payeeAadhaar;

    @SerializedName("payee-account")
    public String payeeAccount;

    @SerializedName("payee-ifsc")
    public String payeeIfsc;

    /**
     * payeeIin, payeeMmid and payeeMobile use camel-case keys, while most other payee fields are
     * hyphenated.
     */
    @SerializedName("payeeIin")
    public String payeeIin;

    @SerializedName("payee-mcc")
    public String payeeMcc;

    @SerializedName("payeeMmid")
    public String payeeMmid;

    @SerializedName("payeeMobile")
    public String payeeMobile;

    @SerializedName("payee-name")
    public String payeeName;

    @SerializedName("payee-type")
    public String payeeType;

    @SerializedName("payee-va")
    public String payeeVa;

    /**
     * payerAccount maps to the camel-case key payerAccount, while payerAccountLite maps to the
     * hyphenated payer-account. Both can be set at once and are written as two separate keys.
     */
    @SerializedName("payerAccount")
    public String payerAccount;

    @SerializedName("payer-account")
    public String payerAccountLite;

    /**
     * Its hyphenated key matches the payer-account and payer-ifsc style of the other Lite fields.
     */
    @SerializedName("payer-account-type")
    public String payerAccountTypeLite;

    /**
     * Held as text and separate from amount. Nothing keeps the two equal.
     */
    @SerializedName("payer-amount")
    public String payerAmount;

    @SerializedName("payer-consent-name")
    public String payerConsentName;

    /**
     * payerIfsc uses the camel-case key payerIfsc, and payerIfscLite uses payer-ifsc. The two are
     * filled independently.
     */
    @SerializedName("payerIfsc")
    public String payerIfsc;

    @SerializedName("payer-ifsc")
    public String payerIfscLite;

    @SerializedName("payer-name")
    public String payerName;

    @SerializedName("payer-va")
    public String payerVa;

    @SerializedName("pre-approved")
    public String preApproved;

    @SerializedName("primary-payer-name")
    public String primaryPayerName;

    @SerializedName("primary-payer-va")
    public String primaryPayerVa;

    /**
     * A camel-case key, printed twelfth by toString.
     */
    @SerializedName("procCode")
    public String procCode;

    @SerializedName("profile-id")
    public String profileId;

    @SerializedName("ptc-mobile")
    public String ptcMobile;

    @SerializedName("purpose")
    public String purpose;

    @SerializedName("purpose-code")
    public String purposeCode;


    /**
     * qrExpireTs and qrTs are both text timestamps, and nothing checks their order or format.
     */
    @SerializedName("qr-expire-ts")
    public String qrExpireTs;

    @SerializedName("qr-payload")
    public String qrPayload;

    @SerializedName("qr-query")
    public String qrQuery;

    @SerializedName("qr-ts")
    public String qrTs;

    /**
     * The field is named qrVersion, but its key is qr-ver.
     */
    @SerializedName("qr-ver")
    public String qrVersion;

    @SerializedName("reason")
    public String reason;

    /**
     * toString has no branch for this field, so it never appears in the log text even when set.
     * Gson still serializes it like any other field.
     */
    @SerializedName("ref-category")
    public String refCategory;

    @SerializedName("ref-id")
    public String refId;

    @SerializedName("ref-url")
    public String refUrl;

    /**
     * A String, so no arithmetic happens here. A caller that increments it has to parse and format
     * it itself.
     */
    @SerializedName("retry-count")
    public String retryCount;

    /**
     * The key keeps the spelling revokeable, and Gson matches that exact text.
     */
    @SerializedName("revokeable")
    public String revokeable;


    @SerializedName("secondary-mobile")
    public String secondaryMobile;

    @SerializedName("secondary-payer-name")
    public String secondaryPayerName;

    @SerializedName("secondary-payer-va")
    public String secondaryPayerVa;

    /**
     * seqNo and oriSeqNo are separate keys. Setting one never fills the other.
     */
    @SerializedName("seq-no")
    public String seqNo;

    @SerializedName("share-to-payee")
    public String shareToPayee;

    /**
     * A camel-case key among mostly hyphenated ones.
     */
    @SerializedName("showStatus")
    public String showStatus;

    @SerializedName("sign")
    public String sign;

    @SerializedName("start-date")
    public String startDate;

    /**
     * The key sub-mername is matched exactly as spelled.
     */
    @SerializedName("sub-mername")
    public String subMername;

    @SerializedName("sub-mid")
    public String subMid;

    @SerializedName("sub-type")
    public String subType;

    @SerializedName("txn-type")
    public String txnType;

    @SerializedName("type")
    public String type;

    @SerializedName("umn")
    public String umn;

    @SerializedName("upi")
    public String upi;

    @SerializedName("upi-number")
    public String upiNumber;

    @SerializedName("upi-tranlog-id")
    public String upiTranlogId;

    @SerializedName("upi-txn-id")
    public String upiTxnId;

    @SerializedName("use-default-acc")
    public String useDefaultAcc;

    @SerializedName("user-consent")
    public String userConsent;


    @SerializedName("va")
    public String va;

    /**
     * A camel-case key with a lowercase a in Payeraccount. Gson treats a different capitalisation
     * as a different key.
     */
    @SerializedName("validatePayeraccount")
    public String validatePayeraccount;

    @SerializedName("verification-data")
    public String verificationData;

    @SerializedName("virtual-address")
    public String virtualAddress;

    /**
     * The only field that is not a String. Gson writes it as a JSON array of AccountDetails
     * objects and fills it from one when parsing. An empty list is non-null, so toString still
     * prints it, as vpaList=[] for a standard list.
     */
    @SerializedName("vpa-list")
    public List<AccountDetails> vpaList;

    /*----------------------Getters---------------------------*/
    public String getAadhaarConsent() {
        // Every getter below returns its field directly, with no copy, default or null check, so
        // an unset field reads as null.
        return aadhaarConsent;
    }

    public String getAadhaarCred() {
        return aadhaarCred;
    }

    public String getAadhaarNo() {
        // Returns the value bound to the key aadhaar-otp.
        return aadhaarNo;
    }

    public String getAadhaarNum() {
        // Returns the value bound to the key aadhaar-no.
        return aadhaarNum;
    }

    public String getAadhaarOtpTxnId() {
        return aadhaarOtpTxnId;
    }

    public String getAadhaarOtpTxnTs() {
        return aadhaarOtpTxnTs;
    }

    public String getAadharOtpTxnid() {
        // Reads the field with the capitalised key, not aadhaarOtpTxnId. The two getters differ
        // only in spelling.
        return aadharOtpTxnid;
    }

    public String getAccountFlag() {
        return accountFlag;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountProvider() {
        return accountProvider;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAction() {
        return action;
    }

    public String getActionFlag() {
        return actionFlag;
    }

    public String getAmount() {
        // Returns the text exactly as set. Parsing it into a number is left to the caller.
        return amount;
    }

    public String getAmountRule() {
        return amountRule;
    }

    public String getAppId() {
        return appId;
    }

    public String getArqc() {
        return arqc;
    }

    public String getAtmPin() {
        // Returns the real value. The masking exists only inside toString.
        return atmPin;
    }

    public String getBlockFund() {
        return blockFund;
    }

    public String getBlockTxnType() {
        return blockTxnType;
    }

    public String getBrand() {
        return brand;
    }

    public String getCapability() {
        return capability;
    }

    public String getCardDigits() {
        return cardDigits;
    }

    public String getChallenge() {
        return challenge;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelCustomerId() {
        return channelCustomerId;
    }

    public String getCredType() {
        return credType;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCustomerType() {
        return customerType;
    }

    public String getCuurency() {
        // Reads only the cuurency field and never falls back to currency.
        return cuurency;
    }

    public String getDebitDay() {
        return debitDay;
    }

    public String getDebitRule() {
        return debitRule;
    }

    public String getDefaultCredit() {
        return defaultCredit;
    }

    public String getDefaultDebit() {
        return defaultDebit;
    }

    public String getDelegationType() {
        return delegationType;
    }

    public String getDeleteVaFlag() {
        return deleteVaFlag;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExpireAfter() {
        return expireAfter;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getFranchise() {
        return franchise;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getGenerateOtpSubtype() {
        return generateOtpSubtype;
    }

    public String getGeoCode() {
        return geoCode;
    }

    public String getGlobalAddressType() {
        return globalAddressType;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getInitiatedBy() {
        return initiatedBy;
    }

    public String getInitiationMode() {
        return initiationMode;
    }

    public String getInternationalPayDetail() {
        return internationalPayDetail;
    }

    public String getIp() {
        return ip;
    }

    public String getLegal() {
        return legal;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public String getLiteTimeStamp() {
        return liteTimeStamp;
    }

    public String getLocation() {
        return location;
    }

    public String getLrn() {
        return lrn;
    }

    public String getMandateCred() {
        return mandateCred;
    }

    public String getMandateMode() {
        return mandateMode;
    }

    public String getMandateName() {
        return mandateName;
    }

    public String getMandateNickName() {
        return mandateNickName;
    }

    public String getMandateRefNo() {
        return mandateRefNo;
    }

    public String getMandateSeqNumber() {
        return mandateSeqNumber;
    }

    public String getMandateTxn() {
        return mandateTxn;
    }

    public String getMandateTxnFlag() {
        return mandateTxnFlag;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMerchantGenre() {
        return merchantGenre;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMid() {
        return mid;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getMmid() {
        return mmid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMode() {
        return mode;
    }

    public String getMpin() {
        // Returns the real value. Only toString replaces it with stars.
        return mpin;
    }

    public String getMsId() {
        return msId;
    }

    public String getMtId() {
        return mtId;
    }

    public String getName() {
        return name;
    }

    public String getNewMPin() {
        return newMPin;
    }

    public String getNote() {
        return note;
    }

    public String getNotifyFlag() {
        return notifyFlag;
    }

    public String getOldMPin() {
        return oldMPin;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgTxnId() {
        // Returns the qr-validation-txn-id value. The org-txn-id value comes from
        // getOriginalTxnId.
        return orgTxnId;
    }

    public String getOriSeqNo() {
        return oriSeqNo;
    }

    public String getOriginalTxnId() {
        return originalTxnId;
    }

    public String getOs() {
        return os;
    }

    public String getOtp() {
        return otp;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public String getPayeeAadhaar() {
        return payeeAadhaar;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public String getPayeeIfsc() {
        return payeeIfsc;
    }

    public String getPayeeIin() {
        return payeeIin;
    }

    public String getPayeeMcc() {
        return payeeMcc;
    }

    public String getPayeeMmid() {
        return payeeMmid;
    }

    public String getPayeeMobile() {
        return payeeMobile;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public String getPayeeType() {
        return payeeType;
    }

    public String getPayeeVa() {
        return payeeVa;
    }

    public String getPayerAccount() {
        // Returns the camel-case payerAccount value. getPayerAccountLite returns the payer-account
        // value.
        return payerAccount;
    }

    public String getPayerAccountLite() {
        return payerAccountLite;
    }

    public String getPayerAccountTypeLite() {
        return payerAccountTypeLite;
    }

    public String getPayerAmount() {
        return payerAmount;
    }

    public String getPayerConsentName() {
        return payerConsentName;
    }

    public String getPayerIfsc() {
        return payerIfsc;
    }

    public String getPayerIfscLite() {
        return payerIfscLite;
    }

    public String getPayerName() {
        return payerName;
    }

    public String getPayerVa() {
        return payerVa;
    }

    public String getPreApproved() {
        return preApproved;
    }

    public String getPrimaryPayerName() {
        return primaryPayerName;
    }

    public String getPrimaryPayerVa() {
        return primaryPayerVa;
    }

    public String getProcCode() {
        return procCode;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getPtcMobile() {
        return ptcMobile;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getPurposeCode() {
        return purposeCode;
    }

    public String getQrExpireTs() {
        return qrExpireTs;
    }

    public String getQrPayload() {
        return qrPayload;
    }

    public String getQrQuery() {
        return qrQuery;
    }

    public String getQrTs() {
        return qrTs;
    }

    public String getQrVersion() {
        return qrVersion;
    }

    public String getReason() {
        return reason;
    }

    public String getRefCategory() {
        // The only way to observe this field here, since toString leaves it out.
        return refCategory;
    }

    public String getRefId() {
        return refId;
    }

    public String getRefUrl() {
        return refUrl;
    }

    public String getRetryCount() {
        // Returns text, so a caller that counts retries must convert it.
        return retryCount;
    }

    public String getRevokeable() {
        return revokeable;
    }

    public String getSecondaryMobile() {
        return secondaryMobile;
    }

    public String getSecondaryPayerName() {
        return secondaryPayerName;
    }

    public String getSecondaryPayerVa() {
        return secondaryPayerVa;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getShareToPayee() {
        return shareToPayee;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public String getSign() {
        return sign;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSubMername() {
        return subMername;
    }

    public String getSubMid() {
        return subMid;
    }

    public String getSubType() {
        return subType;
    }

    public String getTxnType() {
        return txnType;
    }

    public String getType() {
        return type;
    }

    public String getUmn() {
        return umn;
    }

    public String getUpi() {
        return upi;
    }

    public String getUpiNumber() {
        return upiNumber;
    }

    public String getUpiTranlogId() {
        return upiTranlogId;
    }

    public String getUpiTxnId() {
        return upiTxnId;
    }

    public String getUseDefaultAcc() {
        return useDefaultAcc;
    }

    public String getUserConsent() {
        return userConsent;
    }

    public String getVa() {
        return va;
    }

    public String getValidatePayeraccount() {
        return validatePayeraccount;
    }

    public String getVerificationData() {
        return verificationData;
    }

    public String getVirtualAddress() {
        return virtualAddress;
    }

    public List<AccountDetails> getVpaList() {
        // Returns the stored list itself, so changes a caller makes to it also change what this
        // request serializes and prints.
        return vpaList;
    }

    public String getmTxnid() {
        // Sits after getVpaList rather than with the other getters that start with m.
        return mTxnid;
    }


    /*--------------------------- Setters ----------------------------------*/


    public void setAadhaarConsent(String aadhaarConsent) {
        // Every setter below stores its argument as given, with no trimming, validation or null
        // check. Passing null clears the field, which also removes it from toString output.
        this.aadhaarConsent = aadhaarConsent;
    }

    public void setAadhaarCred(String aadhaarCred) {
        this.aadhaarCred = aadhaarCred;
    }

    public void setAadhaarNo(String aadhaarNo) {
        // Sets the value that is written under the key aadhaar-otp.
        this.aadhaarNo = aadhaarNo;
    }

    public void setAadhaarNum(String aadhaarNum) {
        // Sets the value that is written under the key aadhaar-no.
        this.aadhaarNum = aadhaarNum;
    }

    public void setAadhaarOtpTxnId(String aadhaarOtpTxnId) {
        this.aadhaarOtpTxnId = aadhaarOtpTxnId;
    }

    public void setAadhaarOtpTxnTs(String aadhaarOtpTxnTs) {
        this.aadhaarOtpTxnTs = aadhaarOtpTxnTs;
    }

    public void setAadharOtpTxnid(String aadharOtpTxnid) {
        this.aadharOtpTxnid = aadharOtpTxnid;
    }

    public void setAccountFlag(String accountFlag) {
        this.accountFlag = accountFlag;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionFlag(String actionFlag) {
        this.actionFlag = actionFlag;
    }

    public void setAmount(String amount) {
        // Stores the text unchanged, so a value such as 1,000 with a comma is sent exactly like
        // that.
        this.amount = amount;
    }

    public void setAmountRule(String amountRule) {
        this.amountRule = amountRule;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setArqc(String arqc) {
        this.arqc = arqc;
    }

    public void setAtmPin(String atmPin) {
        // The value is stored unmasked. Masking happens only when toString renders it.
        this.atmPin = atmPin;
    }

    public void setBlockFund(String blockFund) {
        this.blockFund = blockFund;
    }

    public void setBlockTxnType(String blockTxnType) {
        this.blockTxnType = blockTxnType;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public void setCardDigits(String cardDigits) {
        this.cardDigits = cardDigits;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelCustomerId(String channelCustomerId) {
        this.channelCustomerId = channelCustomerId;
    }

    public void setCredType(String credType) {
        this.credType = credType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public void setCuurency(String cuurency) {
        // Fills only cuurency. currency keeps whatever value it already had.
        this.cuurency = cuurency;
    }

    public void setDebitDay(String debitDay) {
        this.debitDay = debitDay;
    }

    public void setDebitRule(String debitRule) {
        this.debitRule = debitRule;
    }

    public void setDefaultCredit(String defaultCredit) {
        this.defaultCredit = defaultCredit;
    }

    public void setDefaultDebit(String defaultDebit) {
        this.defaultDebit = defaultDebit;
    }

    public void setDelegationType(String delegationType) {
        this.delegationType = delegationType;
    }

    public void setDeleteVaFlag(String deleteVaFlag) {
        this.deleteVaFlag = deleteVaFlag;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExpireAfter(String expireAfter) {
        this.expireAfter = expireAfter;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setFranchise(String franchise) {
        this.franchise = franchise;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setGenerateOtpSubtype(String generateOtpSubtype) {
        this.generateOtpSubtype = generateOtpSubtype;
    }

    public void setGeoCode(String geoCode) {
        this.geoCode = geoCode;
    }

    public void setGlobalAddressType(String globalAddressType) {
        this.globalAddressType = globalAddressType;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setInitiatedBy(String initiatedBy) {
        this.initiatedBy = initiatedBy;
    }

    public void setInitiationMode(String initiationMode) {
        this.initiationMode = initiationMode;
    }

    public void setInternationalPayDetail(String internationalPayDetail) {
        this.internationalPayDetail = internationalPayDetail;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }

    public void setLiteTimeStamp(String liteTimeStamp) {
        this.liteTimeStamp = liteTimeStamp;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLrn(String lrn) {
        this.lrn = lrn;
    }

    public void setMandateCred(String mandateCred) {
        this.mandateCred = mandateCred;
    }

    public void setMandateMode(String mandateMode) {
        this.mandateMode = mandateMode;
    }

    public void setMandateName(String mandateName) {
        this.mandateName = mandateName;
    }

    public void setMandateNickName(String mandateNickName) {
        this.mandateNickName = mandateNickName;
    }

    public void setMandateRefNo(String mandateRefNo) {
        this.mandateRefNo = mandateRefNo;
    }

    public void setMandateSeqNumber(String mandateSeqNumber) {
        this.mandateSeqNumber = mandateSeqNumber;
    }

    public void setMandateTxn(String mandateTxn) {
        this.mandateTxn = mandateTxn;
    }

    public void setMandateTxnFlag(String mandateTxnFlag) {
        this.mandateTxnFlag = mandateTxnFlag;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMerchantGenre(String merchantGenre) {
        this.merchantGenre = merchantGenre;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setMmid(String mmid) {
        this.mmid = mmid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setMpin(String mpin) {
        // The value is stored unmasked, as with the other masked fields.
        this.mpin = mpin;
    }

    public void setMsId(String msId) {
        this.msId = msId;
    }

    public void setMtId(String mtId) {
        this.mtId = mtId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewMPin(String newMPin) {
        this.newMPin = newMPin;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNotifyFlag(String notifyFlag) {
        this.notifyFlag = notifyFlag;
    }

    public void setOldMPin(String oldMPin) {
        this.oldMPin = oldMPin;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgTxnId(String orgTxnId) {
        // Sets the qr-validation-txn-id key, not org-txn-id.
        this.orgTxnId = orgTxnId;
    }

    public void setOriSeqNo(String oriSeqNo) {
        this.oriSeqNo = oriSeqNo;
    }

    public void setOriginalTxnId(String originalTxnId) {
        // Sets the org-txn-id key.
        this.originalTxnId = originalTxnId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    public void setPayeeAadhaar(String payeeAadhaar) {
        this.payeeAadhaar = payeeAadhaar;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public void setPayeeIfsc(String payeeIfsc) {
        this.payeeIfsc = payeeIfsc;
    }

    public void setPayeeIin(String payeeIin) {
        this.payeeIin = payeeIin;
    }

    public void setPayeeMcc(String payeeMcc) {
        this.payeeMcc = payeeMcc;
    }

    public void setPayeeMmid(String payeeMmid) {
        this.payeeMmid = payeeMmid;
    }

    public void setPayeeMobile(String payeeMobile) {
        this.payeeMobile = payeeMobile;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setPayeeType(String payeeType) {
        this.payeeType = payeeType;
    }

    public void setPayeeVa(String payeeVa) {
        this.payeeVa = payeeVa;
    }

    public void setPayerAccount(String payerAccount) {
        this.payerAccount = payerAccount;
    }

    public void setPayerAccountLite(String payerAccountLite) {
        this.payerAccountLite = payerAccountLite;
    }

    public void setPayerAccountTypeLite(String payerAccountTypeLite) {
        this.payerAccountTypeLite = payerAccountTypeLite;
    }

    public void setPayerAmount(String payerAmount) {
        this.payerAmount = payerAmount;
    }

    public void setPayerConsentName(String payerConsentName) {
        this.payerConsentName = payerConsentName;
    }

    public void setPayerIfsc(String payerIfsc) {
        this.payerIfsc = payerIfsc;
    }

    public void setPayerIfscLite(String payerIfscLite) {
        this.payerIfscLite = payerIfscLite;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public void setPreApproved(String preApproved) {
        this.preApproved = preApproved;
    }

    public void setPrimaryPayerName(String primaryPayerName) {
        this.primaryPayerName = primaryPayerName;
    }

    public void setPrimaryPayerVa(String primaryPayerVa) {
        this.primaryPayerVa = primaryPayerVa;
    }

    public void setProcCode(String procCode) {
        this.procCode = procCode;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setPtcMobile(String ptcMobile) {
        this.ptcMobile = ptcMobile;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setPurposeCode(String purposeCode) {
        this.purposeCode = purposeCode;
    }

    public void setQrExpireTs(String qrExpireTs) {
        this.qrExpireTs = qrExpireTs;
    }

    public void setQrPayload(String qrPayload) {
        this.qrPayload = qrPayload;
    }

    public void setQrQuery(String qrQuery) {
        this.qrQuery = qrQuery;
    }

    public void setQrTs(String qrTs) {
        this.qrTs = qrTs;
    }

    public void setQrVersion(String qrVersion) {
        this.qrVersion = qrVersion;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRefCategory(String refCategory) {
        this.refCategory = refCategory;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setRefUrl(String refUrl) {
        this.refUrl = refUrl;
    }

    public void setRetryCount(String retryCount) {
        // Stores text. No counting or limit is applied.
        this.retryCount = retryCount;
    }

    public void setRevokeable(String revokeable) {
        this.revokeable = revokeable;
    }

    public void setSecondaryMobile(String secondaryMobile) {
        this.secondaryMobile = secondaryMobile;
    }

    public void setSecondaryPayerName(String secondaryPayerName) {
        this.secondaryPayerName = secondaryPayerName;
    }

    public void setSecondaryPayerVa(String secondaryPayerVa) {
        this.secondaryPayerVa = secondaryPayerVa;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setShareToPayee(String shareToPayee) {
        this.shareToPayee = shareToPayee;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSubMername(String subMername) {
        this.subMername = subMername;
    }

    public void setSubMid(String subMid) {
        this.subMid = subMid;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUmn(String umn) {
        this.umn = umn;
    }

    public void setUpi(String upi) {
        this.upi = upi;
    }

    public void setUpiNumber(String upiNumber) {
        this.upiNumber = upiNumber;
    }

    public void setUpiTranlogId(String upiTranlogId) {
        this.upiTranlogId = upiTranlogId;
    }

    public void setUpiTxnId(String upiTxnId) {
        this.upiTxnId = upiTxnId;
    }

    public void setUseDefaultAcc(String useDefaultAcc) {
        this.useDefaultAcc = useDefaultAcc;
    }

    public void setUserConsent(String userConsent) {
        this.userConsent = userConsent;
    }

    public void setVa(String va) {
        this.va = va;
    }

    public void setValidatePayeraccount(String validatePayeraccount) {
        this.validatePayeraccount = validatePayeraccount;
    }

    public void setVerificationData(String verificationData) {
        this.verificationData = verificationData;
    }

    public void setVirtualAddress(String virtualAddress) {
        this.virtualAddress = virtualAddress;
    }

    public void setVpaList(List<AccountDetails> vpaList) {
        // Keeps the caller's list reference rather than a copy, so later edits to that list appear
        // in the request when it is serialized or printed.
        this.vpaList = vpaList;
    }

    public void setmTxnid(String mTxnid) {
        // Named with a lowercase m after set, matching getmTxnid.
        this.mTxnid = mTxnid;
    }

    /**
     * Builds log text from every non-null field except refCategory, in a fixed branch order that
     * differs from the declaration order. Null fields add nothing. For example, with only deviceId
     * set to d1 and otp set to any value, the result is USDKRequest{, deviceId='d1', otp='****'}.
     */
    @Override
    public String toString() {
        // The builder is local to this call, so each call starts fresh and nothing carries over
        // from earlier calls.
        final StringBuilder sb = new StringBuilder("USDKRequest{");
        // A field set to an empty string is non-null, so it still prints, as deviceId=''.
        if (deviceId != null)
            sb.append(", deviceId='").append(deviceId).append('\'');
        // Labels are Java field names, not JSON keys, so each value appears under the name used in
        // this class.
        if (mobile != null)
            sb.append(", mobile='").append(mobile).append('\'');
        if (appId != null)
            sb.append(", appId='").append(appId).append('\'');
        if (channelCode != null)
            sb.append(", channelCode='").append(channelCode).append('\'');
        if (ip != null)
            sb.append(", ip='").append(ip).append('\'');
        if (capability != null)
            sb.append(", capability='").append(capability).append('\'');
        if (deviceType != null)
            sb.append(", deviceType='").append(deviceType).append('\'');
        if (geoCode != null)
            sb.append(", geoCode='").append(geoCode).append('\'');
        if (location != null)
            sb.append(", location='").append(location).append('\'');
        if (seqNo != null)
            sb.append(", seqNo='").append(seqNo).append('\'');
        if (messageType != null)
            sb.append(", messageType='").append(messageType).append('\'');
        if (procCode != null)
            sb.append(", procCode='").append(procCode).append('\'');
        if (upi != null)
            sb.append(", upi='").append(upi).append('\'');
        if (virtualAddress != null)
            sb.append(", virtualAddress='").append(virtualAddress).append('\'');
        // Printed verbatim. Only the eight branches that write stars hide their value.
        if (accountNumber != null)
            sb.append(", accountNumber='").append(accountNumber).append('\'');
        if (profileId != null)
            sb.append(", profileId='").append(profileId).append('\'');
        if (va != null)
            sb.append(", va='").append(va).append('\'');
        if (ifsc != null)
            sb.append(", ifsc='").append(ifsc).append('\'');
        if (defaultDebit != null)
            sb.append(", defaultDebit='").append(defaultDebit).append('\'');
        if (defaultCredit != null)
            sb.append(", defaultCredit='").append(defaultCredit).append('\'');
        if (aadhaarConsent != null)
            sb.append(", aadhaarConsent='").append(aadhaarConsent).append('\'');
        if (linkType != null)
            sb.append(", linkType='").append(linkType).append('\'');
        // Masked branch. The value is never added to the text, only the fixed four stars, so a
        // six-digit otp and a one-digit one look the same in the log.
        if (otp != null)
            sb.append(", otp='****'");
        // Masked the same way as otp.
        if (mpin != null)
            sb.append(", mpin='****'");
        if (arqc != null)
            sb.append(", arqc='").append(arqc).append('\'');
        if (lrn != null)
            sb.append(", lrn='").append(lrn).append('\'');
        if (liteTimeStamp != null)
            sb.append(", liteTimeStamp='").append(liteTimeStamp).append('\'');
        // Masked. Any new credential field needs a branch of this same shape to stay out of the
        // log.
        if (atmPin != null)
            sb.append(", atmPin='****'");
        // Printed in full, unlike atmPin two branches above.
        if (cardDigits != null)
            sb.append(", cardDigits='").append(cardDigits).append('\'');
        if (showStatus != null)
            sb.append(", showStatus='").append(showStatus).append('\'');
        // Masked, and so is newMPin four lines below.
        if (oldMPin != null)
            sb.append(", oldMPin='****'");
        if (reason != null)
            sb.append(", reason='").append(reason).append('\'');
        if (newMPin != null)
            sb.append(", newMPin='****'");
        if (deleteVaFlag != null)
            sb.append(", deleteVaFlag='").append(deleteVaFlag).append('\'');
        if (preApproved != null)
            sb.append(", preApproved='").append(preApproved).append('\'');
        if (action != null)
            sb.append(", action='").append(action).append('\'');
        if (actionFlag != null)
            sb.append(", actionFlag='").append(actionFlag).append('\'');
        if (subType != null)
            sb.append(", subType='").append(subType).append('\'');
        if (challenge != null)
            sb.append(", challenge='").append(challenge).append('\'');
        if (accountProvider != null)
            sb.append(", accountProvider='").append(accountProvider).append('\'');
        if (expiryDate != null)
            sb.append(", expiryDate='").append(expiryDate).append('\'');
        if (mcc != null)
            sb.append(", mcc='").append(mcc).append('\'');
        if (merchantType != null)
            sb.append(", merchantType='").append(merchantType).append('\'');
        if (refId != null)
            sb.append(", refId='").append(refId).append('\'');
        if (validatePayeraccount != null)
            sb.append(", validatePayeraccount='").append(validatePayeraccount).append('\'');
        if (payerAccount != null)
            sb.append(", payerAccount='").append(payerAccount).append('\'');
        if (payerIfsc != null)
            sb.append(", payerIfsc='").append(payerIfsc).append('\'');
        if (mid != null)
            sb.append(", mid='").append(mid).append('\'');
        if (subMid != null)
            sb.append(", subMid='").append(subMid).append('\'');
        if (mTxnid != null)
            sb.append(", mTxnid='").append(mTxnid).append('\'');
        if (subMername != null)
            sb.append(", subMername='").append(subMername).append('\'');
        if (minAmount != null)
            sb.append(", minAmount='").append(minAmount).append('\'');
        // Printed under its own name, separate from the currency branch further down.
        if (cuurency != null)
            sb.append(", cuurency='").append(cuurency).append('\'');
        if (refUrl != null)
            sb.append(", refUrl='").append(refUrl).append('\'');
        if (initiationMode != null)
            sb.append(", initiationMode='").append(initiationMode).append('\'');
        if (orgId != null)
            sb.append(", orgId='").append(orgId).append('\'');
        if (msId != null)
            sb.append(", msId='").append(msId).append('\'');
        if (mtId != null)
            sb.append(", mtId='").append(mtId).append('\'');
        if (globalAddressType != null)
            sb.append(", globalAddressType='").append(globalAddressType).append('\'');
        if (payeeAccount != null)
            sb.append(", payeeAccount='").append(payeeAccount).append('\'');
        if (payeeIfsc != null)
            sb.append(", payeeIfsc='").append(payeeIfsc).append('\'');
        if (useDefaultAcc != null)
            sb.append(", useDefaultAcc='").append(useDefaultAcc).append('\'');
        if (payeeMobile != null)
            sb.append(", payeeMobile='").append(payeeMobile).append('\'');
        if (payeeMmid != null)
            sb.append(", payeeMmid='").append(payeeMmid).append('\'');
        if (payeeAadhaar != null)
            sb.append(", payeeAadhaar='").append(payeeAadhaar).append('\'');
        if (payeeIin != null)
            sb.append(", payeeIin='").append(payeeIin).append('\'');
        if (payerName != null)
            sb.append(", payerName='").append(payerName).append('\'');
        if (payeeName != null)
            sb.append(", payeeName='").append(payeeName).append('\'');
        if (payerVa != null)
            sb.append(", payerVa='").append(payerVa).append('\'');
        if (payeeVa != null)
            sb.append(", payeeVa='").append(payeeVa).append('\'');
        if (accountType != null)
            sb.append(", accountType='").append(accountType).append('\'');
        if (mmid != null)
            sb.append(", mmid='").append(mmid).append('\'');
        if (name != null)
            sb.append(", name='").append(name).append('\'');
        // Appended as raw text, so 10.50 prints as amount='10.50'.
        if (amount != null)
            sb.append(", amount='").append(amount).append('\'');
        if (note != null)
            sb.append(", note='").append(note).append('\'');
        if (payerAmount != null)
            sb.append(", payerAmount='").append(payerAmount).append('\'');
        if (upiTranlogId != null)
            sb.append(", upiTranlogId='").append(upiTranlogId).append('\'');
        // Masked, like the other credential fields.
        if (mandateCred != null)
            sb.append(", mandateCred='****'");
        // Masked.
        if (aadhaarCred != null)
            sb.append(", aadhaarCred='****'");
        if (expireAfter != null)
            sb.append(", expireAfter='").append(expireAfter).append('\'');
        if (verificationData != null)
            sb.append(", verificationData='").append(verificationData).append('\'');
        if (channelCustomerId != null)
            sb.append(", channelCustomerId='").append(channelCustomerId).append('\'');
        if (txnType != null)
            sb.append(", txnType='").append(txnType).append('\'');
        if (currency != null)
            sb.append(", currency='").append(currency).append('\'');
        if (oriSeqNo != null)
            sb.append(", oriSeqNo='").append(oriSeqNo).append('\'');
        if (mode != null)
            sb.append(", mode='").append(mode).append('\'');
        if (amountRule != null)
            sb.append(", amountRule='").append(amountRule).append('\'');
        if (mandateName != null)
            sb.append(", mandateName='").append(mandateName).append('\'');
        if (startDate != null)
            sb.append(", startDate='").append(startDate).append('\'');
        if (endDate != null)
            sb.append(", endDate='").append(endDate).append('\'');
        if (frequency != null)
            sb.append(", frequency='").append(frequency).append('\'');
        if (debitDay != null)
            sb.append(", debitDay='").append(debitDay).append('\'');
        if (debitRule != null)
            sb.append(", debitRule='").append(debitRule).append('\'');
        if (notifyFlag != null)
            sb.append(", notifyFlag='").append(notifyFlag).append('\'');
        if (revokeable != null)
            sb.append(", revokeable='").append(revokeable).append('\'');
        if (shareToPayee != null)
            sb.append(", shareToPayee='").append(shareToPayee).append('\'');
        if (blockFund != null)
            sb.append(", blockFund='").append(blockFund).append('\'');
        if (umn != null)
            sb.append(", umn='").append(umn).append('\'');
        if (mandateNickName != null)
            sb.append(", mandateNickName='").append(mandateNickName).append('\'');
        if (purpose != null)
            sb.append(", purpose='").append(purpose).append('\'');
        if (purposeCode != null)
            sb.append(", purposeCode='").append(purposeCode).append('\'');
        if (brand != null)
            sb.append(", brand='").append(brand).append('\'');
        if (legal != null)
            sb.append(", legal='").append(legal).append('\'');
        if (franchise != null)
            sb.append(", franchise='").append(franchise).append('\'');
        if (ownershipType != null)
            sb.append(", ownershipType='").append(ownershipType).append('\'');
        if (customerType != null)
            sb.append(", customerType='").append(customerType).append('\'');
        if (mandateMode != null)
            sb.append(", mandateMode='").append(mandateMode).append('\'');
        if (mandateRefNo != null)
            sb.append(", mandateRefNo='").append(mandateRefNo).append('\'');
        if (retryCount != null)
            sb.append(", retryCount='").append(retryCount).append('\'');
        if (mandateSeqNumber != null)
            sb.append(", mandateSeqNumber='").append(mandateSeqNumber).append('\'');
        if (mandateTxn != null)
            sb.append(", mandateTxn='").append(mandateTxn).append('\'');
        if (qrQuery != null)
            sb.append(", qrQuery='").append(qrQuery).append('\'');
        if (sign != null)
            sb.append(", sign='").append(sign).append('\'');
        // Masked, like aadhaarCred. It covers the field bound to aadhaar-otp.
        if (aadhaarNo != null)
            sb.append(", aadhaarNo='****'");
        if (mandateTxnFlag != null)
            sb.append(", mandateTxnFlag='").append(mandateTxnFlag).append('\'');
        if (upiTxnId != null)
            sb.append(", upiTxnId='").append(upiTxnId).append('\'');
        if (upiNumber != null)
            sb.append(", upiNumber='").append(upiNumber).append('\'');
        if (userConsent != null)
            sb.append(", userConsent='").append(userConsent).append('\'');
        if (qrPayload != null)
            sb.append(", qrPayload='").append(qrPayload).append('\'');
        if (generateOtpSubtype != null)
            sb.append(", generateOtpSubtype='").append(generateOtpSubtype).append('\'');
        if (aadhaarOtpTxnId != null)
            sb.append(", aadhaarOtpTxnId='").append(aadhaarOtpTxnId).append('\'');
        if (aadhaarOtpTxnTs != null)
            sb.append(", aadhaarOtpTxnTs='").append(aadhaarOtpTxnTs).append('\'');
        // Printed in full. This field carries the aadhaar-no key.
        if (aadhaarNum != null)
            sb.append(", aadhaarNum='").append(aadhaarNum).append('\'');
        if (aadharOtpTxnid != null)
            sb.append(", aadharOtpTxnid='").append(aadharOtpTxnid).append('\'');
        if (internationalPayDetail != null)
            sb.append(", internationalPayDetail='").append(internationalPayDetail).append('\'');
        if (qrVersion != null)
            sb.append(", qrVersion='").append(qrVersion).append('\'');
        if (qrTs != null)
            sb.append(", qrTs='").append(qrTs).append('\'');
        if (payerConsentName != null)
            sb.append(", payerConsentName='").append(payerConsentName).append('\'');
        if (merchantGenre != null)
            sb.append(", merchantGenre='").append(merchantGenre).append('\'');
        if (type != null)
            sb.append(", type='").append(type).append('\'');
        // The value appears as orgTxnId here, even though its key is qr-validation-txn-id.
        if (orgTxnId != null)
            sb.append(", orgTxnId='").append(orgTxnId).append('\'');
        if (qrExpireTs != null)
            sb.append(", qrExpireTs='").append(qrExpireTs).append('\'');
        if (accountFlag != null)
            sb.append(", accountFlag='").append(accountFlag).append('\'');
        // Appended through the list's own toString, so each element appears the way AccountDetails
        // formats itself.
        if (vpaList != null)
            sb.append(", vpaList=").append(vpaList);
        if (os != null)
            sb.append(", os='").append(os).append('\'');
        if (credType != null)
            sb.append(", credType='").append(credType).append('\'');
        if (payerAccountLite != null)
            sb.append(", payerAccountLite='").append(payerAccountLite).append('\'');
        if (payerIfscLite != null)
            sb.append(", payerIfscLite='").append(payerIfscLite).append('\'');
        if (payerAccountTypeLite != null)
            sb.append(", payerAccountTypeLite='").append(payerAccountTypeLite).append('\'');
        if (blockTxnType != null)
            sb.append(", blockTxnType='").append(blockTxnType).append('\'');
        if (linkValue != null)
            sb.append(", linkValue='").append(linkValue).append('\'');
        if (originalTxnId != null)
            sb.append(", originalTxnId='").append(originalTxnId).append('\'');
        if (initiatedBy != null)
            sb.append(", initiatedBy='").append(initiatedBy).append('\'');
        if (delegationType != null)
            sb.append(", delegationType='").append(delegationType).append('\'');
        if (ptcMobile != null)
            sb.append(", ptcMobile='").append(ptcMobile).append('\'');
        if (secondaryMobile != null)
            sb.append(", secondaryMobile='").append(secondaryMobile).append('\'');
        if (primaryPayerVa != null)
            sb.append(", primaryPayerVa='").append(primaryPayerVa).append('\'');
        if (primaryPayerName != null)
            sb.append(", primaryPayerName='").append(primaryPayerName).append('\'');
        if (payeeMcc != null)
            sb.append(", payeeMcc='").append(payeeMcc).append('\'');
        if (payeeType != null)
            sb.append(", payeeType='").append(payeeType).append('\'');
        if (secondaryPayerVa != null)
            sb.append(", secondaryPayerVa='").append(secondaryPayerVa).append('\'');
        // The last field branch. refCategory has no branch anywhere in this method.
        if (secondaryPayerName != null)
            sb.append(", secondaryPayerName='").append(secondaryPayerName).append('\'');
        // The closing brace is always added, so a request with no fields set yields USDKRequest{}.
        sb.append('}');
        return sb.toString();
    }
}
