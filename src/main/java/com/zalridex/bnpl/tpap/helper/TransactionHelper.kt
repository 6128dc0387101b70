/*
 * Builds payment, collect-response, validation and pending-request objects for the SDKManager and
 * turns its asynchronous replies into success, pending or failure calls on a TpapMethodCallback.
 * Each public entry method stores the caller's callback in a shared field, fills a request through
 * one of the builder methods, and hands it to the SDK with a request code and this object as
 * listener. onResponse later picks a branch by that request code, maps the SDK's response code to
 * an outcome, and clears the callback. The global QR flow keeps state: validateGlobalQr keeps a
 * sequence number and the reply's QR data, and payToGlobalMerchant reads both to build its
 * international details, so validation must finish first.
 */
package com.zalridex.bnpl.tpap.helper

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes
import com.cyralia.ultrasdk.Models.Accounts
import com.cyralia.ultrasdk.Models.AllowedCredentials as Params
import com.cyralia.ultrasdk.Models.InternationalPayDetail
import com.cyralia.ultrasdk.Models.MobileAppData
import com.cyralia.ultrasdk.Models.USDKResponse
import com.cyralia.ultrasdk.RequestModels.CollectAuthReq
import com.cyralia.ultrasdk.RequestModels.PayToGlobalAddressReq
import com.cyralia.ultrasdk.RequestModels.PayToMerchantVpaReq
import com.cyralia.ultrasdk.RequestModels.PayToSelfAccountReq
import com.cyralia.ultrasdk.RequestModels.PayToVirtualAccountReq
import com.cyralia.ultrasdk.RequestModels.PendingRequestReq
import com.cyralia.ultrasdk.RequestModels.ValidateQrGlobalReq
import com.cyralia.ultrasdk.RequestModels.ValidateVirtualAddressReq
import com.cyralia.ultrasdk.SDKManager
import com.zalridex.bnpl.tpap.TpapPlugin
import com.zalridex.bnpl.tpap.model.GlobalPaymentData
import com.zalridex.bnpl.tpap.model.ResponseStatus
import com.zalridex.bnpl.tpap.model.ValidateVpaModel

/**
 * Acts as the listener for every SDK call it makes, since each entry method passes this. One
 * instance therefore serves one request at a time: a new call replaces the callback that the
 * previous request's reply would have used.
 */
class TransactionHelper(
) : UltraSDKCallBack {

    /**
     * Receives the outcome of the request in flight. Every entry method overwrites it. Every
     * handled reply, in onResponse or onFailure, sets it back to null after one notification, so a
     * second reply that arrives before another request starts reaches no one.
     */
    var callback: TpapMethodCallback? = null
    /**
     * Mobile app data from the last successful global QR validation, read by
     * getPayToGlobalMerchantRequest for merchant, FX and QR fields. It stays null until a
     * VALIDATE_QR_GLOBAL reply with code "0" arrives. Nothing clears it afterwards, so a later
     * payment reuses the last validated QR.
     */
    private var globalQrMobileAppData: MobileAppData? = null
    /**
     * Sequence number generated in validateGlobalQr. The merchant payment later sends it as both
     * orgTxnId and qrTxnId, which ties the payment to that validation.
     */
    private var globalQrSeqNo: String? = null

    companion object {
        private val TAG = TransactionHelper::class.java.simpleName
    }

    /**
     * Starts a payment to a virtual address. When note is null, the request carries a generated
     * note: amount "150.00" gives "Payment for 150.00", and an empty note is kept as it is. With a
     * null ultraSDK no request is sent, but the callback is still stored.
     */
    fun payToVpa(
        ultraSDK: SDKManager?,
        accountProvider: String?,
        ifsc: String?,
        accountNumber: String?,
        accRefNumber: String?,
        payerVa: String?,
        payeeVa: String?,
        amount: String?,
        note: String?,
        accountType: String?,
        allowedCredentialsList: List<Params?>?,
        payerName: String?,
        defaultDebit: String?,
        defaultCredit: String?,
        useDefaultAcc: String?,
        seqNo: String?,
        payerBankName: String?,
        payeeName: String?,
        callback: TpapMethodCallback?,
        preApproved: String?,
        purpose: String?,
        lrn: String?,
        geoCode: String?,
        location: String?,
    ) {
        this.callback = callback

        // Routed in onResponse by RequestCodes.PAY_TO_VPA. There "0" succeeds, "91", "92" and "BT"
        // are reported as pending, and any other code fails.
        ultraSDK?.payToVPA(
            getPayToVpaRequest(
                accountProvider, ifsc, accountNumber, accRefNumber, payerVa, payeeVa, amount,
                note ?: "Payment for $amount",
                accountType, allowedCredentialsList, payerName, defaultDebit, defaultCredit,
                useDefaultAcc, seqNo, payerBankName, payeeName, purpose, lrn, preApproved, geoCode,
                location
            ), RequestCodes.PAY_TO_VPA.requestCode, this
        )

    }

    /**
     * Starts a merchant payment. Beyond what payToVpa sends, it forwards refId, mcc, merchantType,
     * mTxnId and initiationMode, and it sends no accountType or payerName.
     */
    fun payToMerchant(
        ultraSDK: SDKManager?,
        accountProvider: String?,
        ifsc: String?,
        accountNumber: String?,
        accRefNumber: String?,
        payerVa: String?,
        payeeVa: String?,
        amount: String?,
        note: String?,
        refId: String?,
        allowedCredentialsList: List<Params?>?,
        defaultDebit: String?,
        defaultCredit: String?,
        useDefaultAcc: String?,
        mcc: String?,
        preApproved: String?,
        merchantType: String?,
        mTxnId: String?,
        seqNo: String?,
        payerBankName: String?,
        payeeName: String?,
        callback: TpapMethodCallback?,
        purpose: String?,
        lrn: String?,
        geoCode: String?,
        location: String?,
        initiationMode: String?,
    ) {
        this.callback = callback

        // Handled in onResponse under PAY_TO_MERCHANT, with the same success, pending and failure
        // codes as payToVpa.
        ultraSDK?.payToMerchant(
            getPayToMerchant(
                accountProvider, ifsc, accountNumber, accRefNumber, payerVa, payeeVa, amount,
                note ?: "Payment for $amount",
                refId, allowedCredentialsList, defaultDebit, defaultCredit,
                useDefaultAcc, mcc, preApproved, merchantType, mTxnId, seqNo, payerBankName,
                payeeName, purpose, lrn, geoCode, location, initiationMode
            ), RequestCodes.PAY_TO_MERCHANT.requestCode, this
        )

    }

    /**
     * Checks a virtual address. validateVpaRequest draws a fresh sequence number for the request.
     * On code "0" the reply's key=value result is parsed into a ValidateVpaModel before it reaches
     * the callback.
     */
    fun validateVpa(
        ultraSDK: SDKManager?,
        virtualAddress: String?,
        payeeName: String?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback
        // Handled in the VALIDATE_VPA branch. There any code other than "0" fails, with the raw
        // reply as payload.
        ultraSDK?.validateVPA(
            validateVpaRequest(virtualAddress, payeeName),
            RequestCodes.VALIDATE_VPA.requestCode,
            this
        )
    }

    /**
     * Answers a pending collect request by approving it. Authorise, reject, block and spam all
     * build the same CollectAuthReq through getCollectAuthReq. They differ only in the action code
     * "A", "R", "B" or "S", and only this method forwards initiationMode; the other three send
     * null.
     */
    fun authoriseCollectRequest(
        ultraSDK: SDKManager?,
        accountProvider: String?,
        accounts: Accounts?,
        payeeVa: String?,
        payerVa: String?,
        amount: String?,
        note: String?,
        preApproved: String?,
        upiTranlogId: String?,
        seqNo: String?,
        payerBankName: String?,
        geoCode: String?,
        location: String?,
        callback: TpapMethodCallback?,
        initiationMode: String?,
    ) {
        this.callback = callback
        // All four collect actions share RequestCodes.COLLECT_AUTH, so onResponse handles them in
        // one branch. There "92" is pending, "ZA" is success, and every other code, "0" included,
        // is a failure.
        ultraSDK?.collectAuthAPI(
            getCollectAuthReq(
                accountProvider, accounts, payeeVa, payerVa, amount,
                note ?: "Payment for $amount", "A", preApproved, upiTranlogId, seqNo, payerBankName,
                geoCode, location, initiationMode
            )
            , RequestCodes.COLLECT_AUTH.requestCode, this
        )

    }

    /**
     * Rejects a collect request with action "R". Its arguments otherwise match
     * authoriseCollectRequest, without initiationMode.
     */
    fun rejectCollectRequest(
        ultraSDK: SDKManager?,
        accountProvider: String?,
        accounts: Accounts?,
        payeeVa: String?,
        payerVa: String?,
        amount: String?,
        note: String?,
        preApproved: String?,
        upiTranlogId: String?,
        seqNo: String?,
        payerBankName: String?,
        geoCode: String?,
        location: String?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback
        ultraSDK?.collectAuthAPI(
            getCollectAuthReq(
                accountProvider, accounts, payeeVa, payerVa, amount, note ?: "Payment for $amount",
                "R", preApproved, upiTranlogId, seqNo, payerBankName, geoCode, location, null
            )
            , RequestCodes.COLLECT_AUTH.requestCode, this
        )

    }

    /**
     * Blocks a collect request with action "B". It takes the same arguments as
     * rejectCollectRequest.
     */
    fun blockCollectRequest(
        ultraSDK: SDKManager?,
        accountProvider: String?,
        accounts: Accounts?,
        payeeVa: String?,
        payerVa: String?,
        amount: String?,
        note: String?,
        preApproved: String?,
        upiTranlogId: String?,
        seqNo: String?,
        payerBankName: String?,
        geoCode: String?,
        location: String?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback

        ultraSDK?.collectAuthAPI(
            getCollectAuthReq(
                accountProvider, accounts, payeeVa, payerVa, amount, note ?: "Payment for $amount",
                "B", preApproved, upiTranlogId, seqNo, payerBankName, geoCode, location, null
            )
            , RequestCodes.COLLECT_AUTH.requestCode, this
        )

    }

    /**
     * Marks a collect request with action "S". It takes the same arguments as
     * rejectCollectRequest.
     */
    fun spamCollectRequest(
        ultraSDK: SDKManager?,
        accountProvider: String?,
        accounts: Accounts?,
        payeeVa: String?,
        payerVa: String?,
        amount: String?,
        note: String?,
        preApproved: String?,
        upiTranlogId: String?,
        seqNo: String?,
        payerBankName: String?,
        geoCode: String?,
        location: String?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback

        ultraSDK?.collectAuthAPI(
            getCollectAuthReq(
                accountProvider, accounts, payeeVa, payerVa, amount, note ?: "Payment for $amount",
                "S", preApproved, upiTranlogId, seqNo, payerBankName, geoCode, location, null
            )
            , RequestCodes.COLLECT_AUTH.requestCode, this
        )

    }

    /**
     * Moves money between the user's own accounts. accounts is the debit side and payeeAccounts the
     * credit side, and getPayToSelfAccountReq reads each one for its own fields.
     */
    fun payToSelfAccount(
        ultraSDK: SDKManager?,
        accountProvider: String?,
        accounts: Accounts?,
        payeeVa: String?,
        payerVa: String?,
        amount: String?,
        note: String?,
        payeeAccounts: Accounts?,
        useDefaultAcc: String?,
        defaultDebit: String?,
        defaultCredit: String?,
        preApproved: String?,
        seqNo: String?,
        payerBankName: String?,
        geoCode: String?,
        location: String?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback
        // The reply comes back under PAY_TO_SELF. There "0" succeeds and "91" or "92" is pending,
        // while "BT", which pay-to-VPA treats as pending, counts as a failure.
        ultraSDK?.payToSelf(
            getPayToSelfAccountReq(
                accountProvider, accounts, payeeVa, payerVa, amount, note ?: "Payment for $amount",
                payeeAccounts, useDefaultAcc, defaultDebit, defaultCredit, preApproved, seqNo,
                payerBankName, geoCode, location
            ), RequestCodes.PAY_TO_SELF.requestCode, this
        )
    }

    /**
     * Fetches pending requests for va. getPendingReq generates the sequence number. On success
     * only the details from the reply's mobileAppData are serialized for the callback, not the
     * whole reply.
     */
    fun getPendingRequests(
        ultraSDK: SDKManager?,
        va: String?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback

        // The GET_PENDING_REQUESTS branch succeeds only on "0" and has no pending outcome; every
        // other code fails.
        ultraSDK?.getPendingRequest(
            getPendingReq(va), RequestCodes.GET_PENDING_REQUESTS.requestCode,
            this
        )

    }

    /**
     * Pays a bank account given by account number and IFSC. It shares RequestCodes.PAY_TO_GLOBAL
     * and the PayToGlobalAddressReq type with payToGlobal, so both land in the same onResponse
     * branch. Its builder marks the payee as PERSON and fixes the preApproved value.
     */
    fun payToBankAccount(
        ultraSDK: SDKManager?,
        accountProvider: String?,
        accounts: Accounts?,
        payerVa: String?,
        amount: String?,
        note: String?,
        mcc: String?,
        defaultDebit: String?,
        defaultCredit: String?,
        useDefaultAcc: String?,
        payeeAccount: String?,
        payeeName: String?,
        payeeIfsc: String?,
        seqNo: String?,
        payerBankName: String?,
        geoCode: String?,
        location: String?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback
        ultraSDK?.payToGlobal(
            getPayToBankAccountReq(
                accountProvider, accounts, payerVa, amount, note ?: "Payment for $amount",
                mcc, defaultDebit, defaultCredit,
                useDefaultAcc, payeeAccount, payeeName, payeeIfsc, seqNo, payerBankName, geoCode,
                location
            ), RequestCodes.PAY_TO_GLOBAL.requestCode, this
        )

    }

    /**
     * Pays an account plus IFSC as an ENTITY payee and forwards the caller's preApproved, purpose
     * and lrn. The note is passed through as given, without the generated fallback the other
     * payment methods apply.
     */
    fun payToGlobal(
        ultraSDK: SDKManager?,
        accountProvider: String?,
        accounts: Accounts?,
        payerVa: String?,
        amount: String?,
        note: String?,
        payeeName: String?,
        mcc: String?,
        defaultDebit: String?,
        defaultCredit: String?,
        useDefaultAcc: String?,
        payeeAccount: String?,
        payeeIfsc: String?,
        seqNo: String?,
        payerBankName: String?,
        callback: TpapMethodCallback?,
        purpose: String?,
        lrn: String?,
        preApproved: String?,
        geoCode: String?,
        location: String?,
    ) {
        this.callback = callback

        // The outcome comes through the PAY_TO_GLOBAL branch: "0" succeeds, "91" or "92" is
        // pending, and anything else fails.
        ultraSDK?.payToGlobal(
            getPayToGlobalReq(
                accountProvider, accounts, payerVa, amount, note,
                payeeName, mcc, defaultDebit, defaultCredit,
                useDefaultAcc, payeeAccount, payeeIfsc, seqNo, payerBankName, purpose, lrn,
                preApproved, geoCode, location
            ), RequestCodes.PAY_TO_GLOBAL.requestCode, this
        )

    }

    /**
     * First step of the global QR flow. It must finish with code "0" before payToGlobalMerchant
     * builds its request, because that builder reads the sequence number stored here and the QR
     * data that onResponse stores from this call's reply.
     */
    fun validateGlobalQr(
        ultraSDK: SDKManager?,
        virtualAddress: String?,
        qrPayload: String?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback

        // Kept in a field rather than a local so the later merchant payment can quote it. Each
        // validation replaces the previous value.
        globalQrSeqNo = TpapPlugin.generateSeqNo()
        ultraSDK?.validateQrGlobal(
            validateGlobalQrRequest(globalQrSeqNo ?: "", virtualAddress, qrPayload),
            RequestCodes.VALIDATE_QR_GLOBAL.requestCode,
            this
        )

    }

    /**
     * Second step of the global QR flow: pays the merchant found by validateGlobalQr. The payer's
     * account fields are unpacked from accounts, so a null accounts sends null account, reference,
     * type, IFSC and credentials.
     */
    fun payToGlobalMerchant(
        ultraSDK: SDKManager?,
        accountProvider: String?,
        accounts: Accounts?,
        payerVa: String?,
        payeeVa: String?,
        payeeName: String?,
        amount: String?,
        note: String?,
        mcc: String?,
        seqNo: String?,
        defaultDebit: String?,
        defaultCredit: String?,
        useDefaultAcc: String?,
        payerBankName: String?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback

        val payToGlobalMerchantRequest = getPayToGlobalMerchantRequest(
            accountProvider, accounts?.account, accounts?.accRefNumber,accounts?.accountType,
            accounts?.ifsc, payerVa, payeeVa, payeeName, amount, note,
            accounts?.allowedCredentials, defaultDebit, defaultCredit, useDefaultAcc, mcc, seqNo,
            payerBankName
        )

        // The reply is handled under PAY_TO_MERCHANT_GLOBAL. There "0" succeeds and only "91" and
        // "92" count as pending.
        ultraSDK?.payToMerchantGlobal(
            payToGlobalMerchantRequest,
            RequestCodes.PAY_TO_MERCHANT_GLOBAL.requestCode, this@TransactionHelper
        )

    }

    /**
     * Builds the QR validation request. purposeCode is always "11", the same value
     * getPayToGlobalMerchantRequest sends as purpose.
     */
    fun validateGlobalQrRequest(
        seqNo: String,
        virtualAddress: String?,
        qrPayload: String?
    ): ValidateQrGlobalReq {
        return ValidateQrGlobalReq().apply {
            this.seqNo = seqNo
            this.qrPayload = qrPayload
            this.virtualAddress = virtualAddress
            this.purposeCode = "11"
        }
    }

    /**
     * Each call draws a new sequence number, so two validations of the same address carry
     * different numbers.
     */
    fun validateVpaRequest(
        virtualAddress: String?,
        payeeName: String?
    ): ValidateVirtualAddressReq {
        return ValidateVirtualAddressReq().apply {
            this.seqNo = TpapPlugin.generateSeqNo()
            this.payeeName = payeeName
            this.virtualAddress = virtualAddress
        }
    }

    /**
     * Copies each argument onto a PayToVirtualAccountReq under the same name and fixes txnType to
     * "payRequest". No defaults are applied here, so a null note stays null unless the caller has
     * already replaced it.
     */
    fun getPayToVpaRequest(
        accountProvider: String?,
        ifsc: String?,
        accountNumber: String?,
        accRefNumber: String?,
        payerVa: String?,
        payeeVa: String?,
        amount: String?,
        note: String?,
        accountType: String?,
        allowedCredentialsList: List<Params?>?,
        payerName: String?,
        defaultDebit: String?,
        defaultCredit: String?,
        useDefaultAcc: String?,
        seqNo: String?,
        payerBankName: String?,
        payeeName: String?,
        purpose: String?,
        lrn: String?,
        preApproved: String?,
        geoCode: String?,
        location: String?,
    ): PayToVirtualAccountReq {
        return PayToVirtualAccountReq().apply {
            this.accountProvider = accountProvider
            this.ifsc = ifsc
            this.accountNumber = accountNumber
            this.accRefNumber = accRefNumber
            this.payerVa = payerVa
            this.payeeVa = payeeVa
            this.amount = amount
            this.seqNo = seqNo
            this.note = note
            this.accountType = accountType
            this.allowedCredentialsList = allowedCredentialsList
            this.payerName = payerName
            this.txnType = "payRequest"
            this.defaultDebit = defaultDebit
            this.defaultCredit = defaultCredit
            this.useDefaultAcc = useDefaultAcc
            this.payerBankName = payerBankName
            this.payeeName = payeeName
            this.preApproved = preApproved
            this.purpose = purpose
            this.lrn = lrn
            this.geoCode = geoCode
            this.location = location
        }
    }

    /**
     * Builds the merchant request. minAmount is set equal to amount, and txnType is
     * "payMerchantRequest", the same value getPayToGlobalMerchantRequest uses.
     */
    fun getPayToMerchant(
        accountProvider: String?,
        ifsc: String?,
        accountNumber: String?,
        accRefNumber: String?,
        payerVa: String?,
        payeeVa: String?,
        amount: String?,
        note: String?,
        refId: String?,
        allowedCredentialsList: List<Params?>?,
        defaultDebit: String?,
        defaultCredit: String?,
        useDefaultAcc: String?,
        mcc: String?,
        preApproved: String?,
        merchantType: String?,
        mTxnId: String?,
        seqNo: String?,
        payerBankName: String?,
        payeeName: String?,
        purpose: String?,
        lrn: String?,
        geoCode: String?,
        location: String?,
        initiationMode: String?,
    ): PayToMerchantVpaReq {
        return PayToMerchantVpaReq().apply {
            this.accountProvider = accountProvider
            this.ifsc = ifsc
            this.accountNumber = accountNumber
            this.payerVa = payerVa
            this.payeeVa = payeeVa
            this.amount = amount
            this.seqNo = seqNo
            this.note = note
            this.refId = refId
            this.minAmount = amount
            this.allowedCredentialsList = allowedCredentialsList
            this.mcc = mcc
            this.preApproved = preApproved
            this.defaultDebit = defaultDebit
            this.defaultCredit = defaultCredit
            this.useDefaultAcc = useDefaultAcc
            this.txnType = "payMerchantRequest"
            this.accRefNumber = accRefNumber
            this.merchantType = merchantType
            this.payerBankName = payerBankName
            this.payeeName = payeeName
            setmTxnId(mTxnId)
            this.purpose = purpose
            this.lrn = lrn
            this.geoCode = geoCode
            this.location = location
            this.initiationMode = initiationMode
        }
    }

    /**
     * Fills a CollectAuthReq from the payer's Accounts. IFSC, type, number, reference and
     * credentials all come from accounts, so a null accounts leaves all of them null. action
     * carries the caller's chosen response to the collect, and payerAmount mirrors amount.
     */
    fun getCollectAuthReq(
        accountProvider: String?,
        accounts: Accounts?,
        payeeVa: String?,
        payerVa: String?,
        amount: String?,
        note: String?,
        action: String?,
        preApproved: String?,
        upiTranlogId: String?,
        seqNo: String?,
        payerBankName: String?,
        geoCode: String?,
        location: String?,
        initiationMode: String?,
    ): CollectAuthReq {
        return CollectAuthReq().apply {
            this.seqNo = seqNo
            this.accountProvider = accountProvider
            this.ifsc = accounts?.ifsc
            this.payeeVa = payeeVa
            this.payerVa = payerVa
            this.amount = amount
            this.note = note
            this.payerAmount = amount
            this.action = action
            this.accountType = accounts?.accountType
            allowedCredentialsList = accounts?.allowedCredentials
            this.accountNumber = accounts?.account
            this.accRefNumber = accounts?.accRefNumber
            this.preApproved = preApproved
            this.upiTranlogId = upiTranlogId
            this.payerBankName = payerBankName
            this.geoCode = geoCode
            this.location = location
            this.initiationMode = initiationMode
        }
    }

    /**
     * Both sides come from Accounts objects: the payer fields from accounts and the payee fields
     * from payeeAccounts. payeeAccount takes the accRefNumber of payeeAccounts, not its account number. A
     * null payeeAccounts leaves payeeAccount and payeeIfsc null and turns payeeName into an empty
     * string.
     */
    fun getPayToSelfAccountReq(
        accountProvider: String?,
        accounts: Accounts?,
        payeeVa: String?,
        payerVa: String?,
        amount: String?,
        note: String?,
        payeeAccounts: Accounts?,
        useDefaultAcc: String?,
        defaultDebit: String?,
        defaultCredit: String?,
        preApproved: String?,
        seqNo: String?,
        payerBankName: String?,
        geoCode: String?,
        location: String?,
    ): PayToSelfAccountReq {
        return PayToSelfAccountReq().apply {
            this.accountProvider = accountProvider
            this.ifsc = accounts?.ifsc
            this.accountNumber = accounts?.account
            this.accRefNumber = accounts?.accRefNumber
            this.payeeVa = payeeVa
            this.payerVa = payerVa
            this.amount = amount
            this.seqNo = seqNo
            this.note = note
            this.accountType = accounts?.accountType
            this.allowedCredentialsList = accounts?.allowedCredentials
            this.payeeAccount = payeeAccounts?.accRefNumber
            this.payeeIfsc = payeeAccounts?.ifsc
            this.payerName = accounts?.name
            this.payeeName = payeeAccounts?.name ?: ""
            this.txnType = "payToSelfVpa"
            this.useDefaultAcc = useDefaultAcc
            this.defaultDebit = defaultDebit
            this.defaultCredit = defaultCredit
            this.preApproved = preApproved
            this.payerBankName = payerBankName
            this.geoCode = geoCode
            this.location = location
        }
    }

    /**
     * Sets only the sequence number and the address, with the number generated fresh on each call.
     */
    fun getPendingReq(va: String?): PendingRequestReq {
        return PendingRequestReq().apply {
            seqNo = TpapPlugin.generateSeqNo()
            this.va = va
        }
    }

    // Parses comma-separated "key=value" pairs, skipping entries that are not exactly one pair
    fun extractVpaDetails(vpaString: String?): Map<String, String>? {
        // Example: "Mask Name=AB,type=X,k=a=b" yields {Mask Name=AB, type=X}, because "k=a=b"
        // splits into three parts and is dropped. Spaces stay in keys and values, and a repeated
        // key keeps its last value. An empty string yields an empty map, and a null input yields
        // null.
        return vpaString?.split(",")?.map { it.split("=") }?.filter { it.size == 2 }
            ?.associate { it[0] to it[1] }
    }

    /**
     * Builds a payment to an account and IFSC with merchantType "ENTITY". Every call uses address
     * type "ACCOUNTIFSC" and initiationMode "00". payerName falls back to an empty string when
     * accounts or its name is null.
     */
    fun getPayToGlobalReq(
        accountProvider: String?,
        accounts: Accounts?,
        payerVa: String?,
        amount: String?,
        note: String?,
        payeeName: String?,
        mcc: String?,
        defaultDebit: String?,
        defaultCredit: String?,
        useDefaultAcc: String?,
        payeeAccount: String?,
        payeeIfsc: String?,
        seqNo: String?,
        payerBankName: String?,
        purpose: String?,
        lrn: String?,
        preApproved: String?,
        geoCode: String?,
        location: String?,
    ): PayToGlobalAddressReq {
        return PayToGlobalAddressReq().apply {
            this.accountProvider = accountProvider
            this.accRefNumber = accounts?.accRefNumber
            this.payerVa = payerVa
            this.ifsc = accounts?.ifsc
            this.payeeName = payeeName
            this.amount = amount
            this.seqNo = seqNo
            this.note = note
            this.payerName = accounts?.name ?: ""
            this.merchantType = "ENTITY"
            this.mcc = mcc
            this.globalAddressType = "ACCOUNTIFSC"
            this.preApproved = preApproved
            this.defaultDebit = defaultDebit
            this.defaultCredit = defaultCredit
            this.useDefaultAcc = useDefaultAcc
            this.txnType = "payToGlobal"
            this.payeeAccount = payeeAccount
            this.payeeIfsc = payeeIfsc
            this.initiationMode = "00"
            this.allowedCredentialsList = accounts?.allowedCredentials
            this.payerBankName = payerBankName
            this.purpose = purpose
            this.lrn = lrn
            this.geoCode = geoCode
            this.location = location
        }
    }

    /**
     * Same request shape as getPayToGlobalReq, with three differences: merchantType "PERSON",
     * preApproved fixed to "M" for every caller, and no purpose or lrn.
     */
    fun getPayToBankAccountReq(
        accountProvider: String?,
        accounts: Accounts?,
        payerVa: String?,
        amount: String?,
        note: String?,
        mcc: String?,
        defaultDebit: String?,
        defaultCredit: String?,
        useDefaultAcc: String?,
        payeeAccount: String?,
        payeeName: String?,
        payeeIfsc: String?,
        seqNo: String?,
        payerBankName: String?,
        geoCode: String?,
        location: String?,
    ): PayToGlobalAddressReq {
        return PayToGlobalAddressReq().apply {
            this.accountProvider = accountProvider
            this.accRefNumber = accounts?.accRefNumber
            this.payerVa = payerVa
            this.ifsc = accounts?.ifsc
            this.payeeName = payeeName
            this.amount = amount
            this.seqNo = seqNo
            this.note = note
            this.payerName = accounts?.name ?: ""
            this.merchantType = "PERSON"
            this.mcc = mcc
            this.globalAddressType = "ACCOUNTIFSC"
            this.preApproved = "M"
            this.defaultDebit = defaultDebit
            this.defaultCredit = defaultCredit
            this.useDefaultAcc = useDefaultAcc
            this.txnType = "payToGlobal"
            this.payeeAccount = payeeAccount
            this.payeeIfsc = payeeIfsc
            this.initiationMode = "00"
            this.allowedCredentialsList = accounts?.allowedCredentials
            this.payerBankName = payerBankName
            this.geoCode = geoCode
            this.location = location
        }
    }

    /**
     * Builds the international merchant request from the payer's details plus the state left by
     * the last successful validateGlobalQr, namely globalQrSeqNo and globalQrMobileAppData.
     * Without that validation every QR, FX and merchant field falls back to its default, such as
     * an empty payload or a currency rate of "0".
     */
    fun getPayToGlobalMerchantRequest(
        accountProvider: String?,
        accountNumber: String?,
        accRefNumber: String?,
        accountType: String?,
        ifsc: String?,
        payerVa: String?,
        payeeVa: String?,
        payeeName: String?,
        amount: String?,
        note: String?,
        allowedCredentialsList: List<Params>?,
        defaultDebit: String?,
        defaultCredit: String?,
        useDefaultAcc: String?,
        mcc: String?,
        seqNo: String?,
        payerBankName: String?,
    ): PayToMerchantVpaReq {
        return PayToMerchantVpaReq().apply {
            this.accountProvider = accountProvider
            this.accountNumber = accountNumber
            this.accountType = accountType
            this.ifsc = ifsc
            this.payerVa = payerVa
            this.payeeVa = payeeVa
            this.payeeName = payeeName
            this.amount = amount
            this.allowedCredentialsList = allowedCredentialsList
            this.seqNo = seqNo
            this.note = note
            this.minAmount = amount
            this.mcc = mcc
            this.defaultDebit = defaultDebit
            this.defaultCredit = defaultCredit
            this.useDefaultAcc = useDefaultAcc
            this.txnType = "payMerchantRequest"
            this.accRefNumber = accRefNumber
            // An mcc of "0000" marks the payee as PERSON. Any other value gives ENTITY, and so
            // does null, which is compared as an empty string.
            this.merchantType =
                if ((mcc ?: "") == "0000") {
                    "PERSON"
                } else {
                    "ENTITY"
                }
            // Links the payment to the QR validation by its sequence number. It is null if
            // validateGlobalQr was never called.
            this.orgTxnId = globalQrSeqNo
            // These values are fixed for every global merchant payment, whatever the caller or the
            // QR data supply.
            this.preApproved = "M"
            this.initiationMode = "01"
            this.purpose = "11"
            this.merchantGenre = "ONLINE"
            this.currency = "INR"
            this.qrVersion = "01"
            this.payerBankName = payerBankName

            // Each "&" in the stored QR payload is replaced by the literal text %26amp%3B before
            // the payload is embedded. A missing payload becomes an empty string.
            val newPayload =
                globalQrMobileAppData?.qrDetails?.payload?.replace("=", "=")
                    ?.replace("&", "%26amp%3B")
                    ?: ""

            // The FX and QR details travel as a separate InternationalPayDetail that is serialized
            // to JSON below. Missing text fields default to empty strings, while currencyFx and
            // fxBaseCurr default to "0".
            val internationalPayDetail = InternationalPayDetail().apply {
                this.currencyFx = globalQrMobileAppData?.fxDetails?.currencyFX ?: "0"
                this.fxMkUp = globalQrMobileAppData?.fxDetails?.mkup
                // This reads the currencyFx and fxMkUp just assigned on this
                // InternationalPayDetail, so those two must be set before this line. Example:
                // amount "1000", markup "2" and rate "50" give a forex rate of 51 and a base
                // amount of "19.61". A missing rate defaults to "0" and yields "0.0".
                this.fxBaseAmt = (getBaseAmount(
                    amount?.toDoubleOrNull() ?: 0.0,
                    fxMkUp?.toDoubleOrNull() ?: 0.0,
                    currencyFx?.toDoubleOrNull() ?: 0.0
                )).toString()
                this.fxBaseCurr = globalQrMobileAppData?.fxDetails?.baseCurrency ?: "0"
                this.connectionCode =
                    globalQrMobileAppData?.institutionDetails?.connectionCode ?: ""
                this.netInstId = globalQrMobileAppData?.institutionDetails?.netInstId ?: ""
                this.qrMedium = globalQrMobileAppData?.qrDetails?.medium ?: ""
                this.qrPayload = newPayload
                this.qrQuery = globalQrMobileAppData?.qrDetails?.query ?: ""
                this.qrStan = globalQrMobileAppData?.qrDetails?.stan ?: ""
                this.qrVersion = globalQrMobileAppData?.qrDetails?.ver ?: ""
                this.qrToken = globalQrMobileAppData?.qrDetails?.verToken ?: ""
                // Same sequence number as orgTxnId, so both the outer request and the detail point
                // at one validation.
                this.qrTxnId = globalQrSeqNo
                this.qrTs = globalQrMobileAppData?.qrDetails?.ts ?: ""
                this.qrExpiryTs = globalQrMobileAppData?.qrDetails?.expireTimeStamp ?: ""
                this.fxInvoiceDate = globalQrMobileAppData?.merchantDetails?.invoiceDate ?: ""
                this.fxInvoiceName = globalQrMobileAppData?.merchantDetails?.invoiceName ?: ""
                this.fxInvoiceNumer = globalQrMobileAppData?.merchantDetails?.invoiceNumber ?: ""
                this.merchantAccount =
                    globalQrMobileAppData?.fxMerchantAccountDetails?.merchantAccount ?: ""
                this.merchantIfsc =
                    globalQrMobileAppData?.fxMerchantAccountDetails?.merchantIfsc ?: ""
                this.merchantAccountType =
                    globalQrMobileAppData?.fxMerchantAccountDetails?.merchantAccountType ?: ""
                this.merchantInstId = globalQrMobileAppData?.merchantDetails?.instCode ?: ""
                this.merchantLocation = globalQrMobileAppData?.merchantDetails?.location ?: ""
                this.merchantPinCode = globalQrMobileAppData?.merchantDetails?.pinCode ?: ""
                this.merchantRegId = globalQrMobileAppData?.merchantDetails?.regId ?: ""
                this.merchantTier = globalQrMobileAppData?.merchantDetails?.tier ?: ""
            }


            // Stored as a JSON string, not as an object. HTML escaping is turned off so characters
            // such as & and = in the payload and names are written as they are, not as unicode
            // escapes.
            this.internationalPayDetail =
                GsonBuilder().disableHtmlEscaping().create().toJson(internationalPayDetail)

            // mid, tid and brand come from the merchantDetails of the validated QR and are set
            // through setter methods. Each is null when no validation data exists.
            setmId(globalQrMobileAppData?.merchantDetails?.mid)
            setMtId(globalQrMobileAppData?.merchantDetails?.tid)
            setSubMerName(globalQrMobileAppData?.merchantDetails?.brand)
        }
    }

    /**
     * Converts an amount into the base currency. The rate is currencyFX raised by mkup percent,
     * and the quotient is rounded to two decimals with Math.rint, which rounds exact halves to the
     * even neighbour. Example: amt 1000, mkup 2 and currencyFX 50 give a rate of 1.02 × 50 = 51;
     * 1000 / 51 = 19.6078…, so 1960.78 rounds to 1961 and the result is 19.61.
     */
    fun getBaseAmount(amt: Double, mkup: Double, currencyFX: Double): Double {
        val mrkup = mkup
        val currencyFx = currencyFX
        val multiplyFactor = 100.0
        val forexRate = (1 + (mrkup / multiplyFactor)) * currencyFx

        // Guards the division. A rate of zero or below returns 0.0: currencyFX 0, the default when
        // the QR data lacks a rate, gives this, and so does a markup of -100.
        if (!(forexRate <= 0.0)) {
            var cardAmt = amt / forexRate
            cardAmt = (Math.rint(cardAmt * multiplyFactor) / multiplyFactor)
            return cardAmt
        }
        return 0.0
    }

    /**
     * Dispatches on reqCode, handling only the request codes this class sends. A reply with any
     * other code calls no callback and leaves the stored one in place. Each handled branch
     * notifies the callback at most once and then clears it.
     */
    override fun onResponse(response: USDKResponse?) {
        // The whole reply is serialized once up front and used as the payload for most outcomes.
        // Branches that build their own success payload ignore it on success.
        val stringResponse = Gson().toJson(response)

        if (response?.reqCode == RequestCodes.PAY_TO_VPA.requestCode) {
            if (response?.response == "0") {
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(response, stringResponse))
            } else if(response?.response == "91" || response?.response == "92" || response?.response == "BT"){
                // A pending reply is delivered through onSuccess, as a copy of the default success
                // response with success false and status PENDING. Callers must therefore check the
                // status, not only which callback method ran.
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(response, stringResponse).copy(isSuccess = false, status = ResponseStatus.PENDING))
            } else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(response, stringResponse))
            }
            callback = null


        } else if (response?.reqCode == RequestCodes.PAY_TO_MERCHANT.requestCode) {
            if (response?.response == "0") {
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(response, stringResponse))
            }else if(response?.response == "91" || response?.response == "92" || response?.response == "BT"){
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(response, stringResponse).copy(isSuccess = false, status = ResponseStatus.PENDING))
            } else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(response, stringResponse))
            }

            callback = null
        } else if (response?.reqCode == RequestCodes.VALIDATE_VPA.requestCode) {
            // On "0" the reply's result string is URL-decoded and parsed as comma-separated
            // key=value pairs. Keys such as "Mask Name" and "FeatureSupportedValue" must match
            // exactly, including case and spaces.
            if (response?.response == "0") {
                val result = response.mobileAppData?.result
                val vpaDetailsMap = extractVpaDetails(Uri.decode(result))
                // A result with no usable pairs still counts as success, but onSuccess receives
                // null instead of a response object.
                if (vpaDetailsMap.isNullOrEmpty()) {
                    callback?.onSuccess(null)
                } else {
                    // A key missing from the result leaves its field null in the model.
                    val maskName = vpaDetailsMap["Mask Name"]
                    val type = vpaDetailsMap["type"]
                    val code = vpaDetailsMap["code"]
                    val featureSupportedValue = vpaDetailsMap["FeatureSupportedValue"]
                    val upiNumber = vpaDetailsMap["upiNumber"]
                    val upiNumberVpa = vpaDetailsMap["upiNumberVpa"]


                    val vpaModel =
                        ValidateVpaModel(
                            maskName,
                            type,
                            code,
                            upiNumber,
                            upiNumberVpa,
                            featureSupportedValue
                        )
                    // On success the callback gets the model's JSON instead of the raw reply.
                    val vpaModelJson = Gson().toJson(vpaModel)
                    callback?.onSuccess(
                        TpapPlugin.getDefaultSuccessResponse(
                            response,
                            vpaModelJson
                        )
                    )
                }
            } else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(response, stringResponse))
            }
            callback = null

        } else if (response?.reqCode == RequestCodes.COLLECT_AUTH.requestCode) {
            if (response?.response == "92") {
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(response, stringResponse).copy(isSuccess = false, status = ResponseStatus.PENDING))
            } else if (response?.response == "ZA") {
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(response, stringResponse))
            } else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(response, stringResponse))
            }
            callback = null
        } else if (response?.reqCode == RequestCodes.PAY_TO_SELF.requestCode) {
            if (response?.response == "0") {
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(response, stringResponse))
            } else if(response?.response == "91" || response?.response == "92") {
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(response, stringResponse).copy(isSuccess = false, status = ResponseStatus.PENDING))
            }  else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(response, stringResponse))
            }
            callback = null
        } else if (response?.reqCode == RequestCodes.GET_PENDING_REQUESTS.requestCode) {
            if (response?.response == "0") {

                callback?.onSuccess(
                    TpapPlugin.getDefaultSuccessResponse(
                        response, Gson().toJson(
                            response.mobileAppData?.details
                        )
                    )
                )
            } else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(response, stringResponse))
            }
            callback = null
        } else if (response?.reqCode == RequestCodes.PAY_TO_GLOBAL.requestCode) {
            if (response?.response == "0") {
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(response, stringResponse))
            } else if(response?.response == "91" || response?.response == "92"){
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(response, stringResponse).copy(isSuccess = false, status = ResponseStatus.PENDING))
            } else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(response, stringResponse))
            }
            callback = null

        } else if (RequestCodes.VALIDATE_QR_GLOBAL.requestCode == response?.reqCode) {
            // Besides answering the caller, a successful validation stores the reply's
            // mobileAppData for getPayToGlobalMerchantRequest. A failed validation leaves any
            // earlier stored data untouched.
            if (response?.response == "0") {
                // Stored before the callback runs, so a caller that starts payToGlobalMerchant
                // from inside onSuccess already sees the new data.
                globalQrMobileAppData = response.mobileAppData
                response.mobileAppData?.let {
                    val fxDetails = it.fxDetails
                    val baseAmount = fxDetails?.baseAmount
                    val baseCurrency = fxDetails?.baseCurrency
                    val currencyFX = fxDetails?.currencyFX
                    val mkup = fxDetails?.mkup
                    val merchantDetails = it.merchantDetails
                    val merchantVpa = merchantDetails?.vpa
                    val fxMerchantAccountDetails = it.fxMerchantAccountDetails
                    val merchantAccount = fxMerchantAccountDetails?.merchantAccount
                    val merchantIfsc = fxMerchantAccountDetails?.merchantIfsc
                    // Only the FX rate, markup, base amount and currency, plus the merchant's
                    // address and account fields, go back to the caller. The rest of the QR data
                    // stays in globalQrMobileAppData.
                    val globalQrData = GlobalPaymentData(
                        baseAmount = baseAmount,
                        baseCurrency = baseCurrency,
                        exchangeRate = currencyFX,
                        merchantVpa = merchantVpa,
                        markupFee = mkup,
                        merchantAccount = merchantAccount,
                        merchantIFSC = merchantIfsc
                    )
                    // Reuses ValidateVpaModel so the caller reads the merchant name, type and mcc
                    // in the same shape as a VPA validation, with globalPaymentData attached.
                    val responseForce =
                        ValidateVpaModel(
                            name = merchantDetails?.name,
                            type = merchantDetails?.type,
                            code = merchantDetails?.mcc,
                            globalPaymentData = globalQrData
                        )
                    callback?.onSuccess(
                        TpapPlugin.getDefaultSuccessResponse(
                            response,
                            Gson().toJson(responseForce)
                        )
                    )
                }
            } else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(response, stringResponse))
            }
            callback = null
        } else if (response?.reqCode == RequestCodes.PAY_TO_MERCHANT_GLOBAL.requestCode) {
            if (response?.response == "0") {
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(response, stringResponse))
            } else if(response?.response == "91" || response?.response == "92"){
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(response, stringResponse).copy(isSuccess = false, status = ResponseStatus.PENDING))
            } else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(response, stringResponse))
            }
            callback = null
        }


    }

    /**
     * Failures raised through this path always report failure to the stored callback and clear it,
     * whatever the reqCode.
     */
    override fun onFailure(response: USDKResponse?, throwable: Throwable?) {
        // Serialized before the rewrite below. This JSON therefore keeps the original message and
        // response, while the response object passed on carries the rewritten ones.
        val stringResponse = Gson().toJson(response)
        // For a GET_CREDENTIAL failure whose message is "USER_ABORTED", the two fields are
        // swapped: message becomes "GET_CREDENTIAL" and response becomes "USER_ABORTED". Any other
        // message is left as it is.
        if (response?.reqCode == "GET_CREDENTIAL") {
            when (response.message) {
                "USER_ABORTED" -> {
                    response.message = "GET_CREDENTIAL"
                    response.response = "USER_ABORTED"
                }
            }
        }
        callback?.onFailure(TpapPlugin.getDefaultFailureResponse(response, stringResponse))
        callback = null

    }


}
