/*
 * Wraps the bank SDK's account calls for the plugin: listing account providers, listing accounts
 * at one provider, and linking an account by card OTP, by Aadhaar OTP, or by storing account
 * details directly. Each public entry method stores the caller's TpapMethodCallback and builds
 * request objects through the get...Req builders, each stamped with a sequence number from
 * TpapPlugin.generateSeqNo. It then passes the request to SDKManager with this object as the SDK
 * callback. Replies arrive in onResponse or onFailure, which choose a branch by request code, turn
 * the status into a success or failure payload with TpapPlugin's default builders, and then clear
 * the stored callback.
 */
package com.zalridex.bnpl.tpap.helper

import com.google.gson.Gson
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes
import com.cyralia.ultrasdk.Models.Accounts
import com.cyralia.ultrasdk.Models.AllowedCredentials
import com.cyralia.ultrasdk.Models.USDKResponse
import com.cyralia.ultrasdk.RequestModels.AddAccountReq
import com.cyralia.ultrasdk.RequestModels.GenerateOTPReq
import com.cyralia.ultrasdk.RequestModels.ListAccounsReq
import com.cyralia.ultrasdk.RequestModels.ListAccountProviderReq
import com.cyralia.ultrasdk.RequestModels.StoreAccountDetailsReq
import com.cyralia.ultrasdk.SDKManager
import com.zalridex.bnpl.tpap.TpapPlugin
import com.zalridex.bnpl.tpap.model.BankAccounts

/**
 * Implements UltraSDKCallBack, so every SDK call made here reports back to the same instance.
 */
class BankAccountsHelper : UltraSDKCallBack {
    /**
     * Holds one pending callback only: each entry method replaces it and every handled reply sets
     * it to null. A caller must wait for one reply before starting another request on the same
     * helper, or the earlier caller is never answered.
     */
    var callback: TpapMethodCallback? = null
    /**
     * Set only by the three add-account methods. It is read in the ADD_ACCOUNT reply branch to
     * record the returned profile id, and the list methods leave it unchanged.
     */
    var sdkManager: SDKManager? = null
    /**
     * Lists all providers with a request that has no account flag. If sdkManager is null, no
     * request is sent and the stored callback is never called.
     */
    fun listAccountProvider(sdkManager: SDKManager?, callback: TpapMethodCallback) {
        this.callback = callback
        sdkManager?.listAccountProvider(
            getListAccProviderReq(),
            RequestCodes.LIST_ACCOUNT_PROVIDER.requestCode,
            this
        )
    }

    /**
     * Same flow as listAccountProvider, but the request carries accountFlag "C" to narrow the
     * provider list.
     */
    fun listCcAccountProvider(sdkManager: SDKManager?, callback: TpapMethodCallback) {
        this.callback = callback
        sdkManager?.listAccountProvider(
            getListCcAccProviderReq(),
            RequestCodes.LIST_ACCOUNT_PROVIDER.requestCode,
            this
        )
    }

    /**
     * Uses the same request code as the other provider lists, so its reply goes through the same
     * LIST_ACCOUNT_PROVIDER branch of onResponse.
     */
    fun listCreditOnUpiAccountProvider(sdkManager: SDKManager?, callback: TpapMethodCallback) {
        this.callback = callback
        sdkManager?.listAccountProvider(
            getListCreditOnUpiAccProviderReq(),
            RequestCodes.LIST_ACCOUNT_PROVIDER.requestCode,
            this
        )
    }

    /**
     * Fetches the accounts held at accountProvider. The request always carries Aadhaar consent,
     * and carries a flag only for the CREDIT_LINE type.
     */
    fun listAccountByProvider(
        sdkManager: SDKManager?,
        accountProvider: String,
        accountType: String?,
        callback: TpapMethodCallback
    ) {
        this.callback = callback
        sdkManager?.listAccounts(
            getAccountsListReq(accountProvider, accountType),
            RequestCodes.LIST_ACCOUNTS.requestCode, this
        )
    }

    /**
     * Links an account through card OTP. The add-account request is built first and sent together
     * with the OTP request, so the SDK has both in a single call.
     */
    fun addAccountWithGenerateOtp(
        sdkManager: SDKManager?,
        accountProvider: String,
        cardDigits: String?,
        expiryDate: String?,
        accountType: String?,
        accountNumber: String?,
        accRefNumber: String?,
        payerVa: String?,
        payerName: String?,
        ifsc: String?,
        selectedAccount: Accounts?,
        defaultDebit: String?,
        defaultCredit: String?,
        payerBankName: String?,
        callback: TpapMethodCallback
    ) {
        this.sdkManager = sdkManager
        this.callback = callback
        val addAccReq =
            getAddAccReq(
                accountProvider,
                cardDigits,
                expiryDate,
                accountType,
                payerVa,
                selectedAccount,
                defaultDebit,
                defaultCredit,
                payerBankName
            )
        // The call is tagged with ADD_ACCOUNT rather than an OTP code, so its reply is routed to
        // the add-account branch of onResponse.
        sdkManager?.generateOTPForVpaCreation(
            getGenerateOtpReq(
                accountProvider,
                ifsc,
                payerVa,
                payerName,
                accountNumber,
                accRefNumber
            ),
            RequestCodes.ADD_ACCOUNT.requestCode, addAccReq, this
        )
    }

    /**
     * Aadhaar variant of addAccountWithGenerateOtp. Card digits and expiry are passed as empty
     * strings because there is no card step.
     */
    fun addAccountWithAadhaarOtp(
        sdkManager: SDKManager?,
        accountProvider: String,
        accountType: String?,
        accountNumber: String?,
        accRefNumber: String?,
        aadhaarNo: String?,
        payerVa: String?,
        payerName: String?,
        ifsc: String?,
        selectedAccount: Accounts?,
        defaultDebit: String?,
        defaultCredit: String?,
        payerBankName: String?,
        callback: TpapMethodCallback
    ) {
        this.sdkManager = sdkManager
        this.callback = callback

        val addAccReq = getAddAccReq(
            accountProvider, "", "", accountType, payerVa, selectedAccount,
            defaultDebit, defaultCredit, payerBankName
        )
        // Describes a 6-digit numeric Aadhaar OTP credential for the selected account.
        val credentials = AllowedCredentials()
        credentials.dlength = "6"
        credentials.type = "OTP"
        credentials.subtype = "AADHAAR"
        credentials.dtype = "Numeric"
        // Changes the caller's Accounts object by appending to its allowedCredentials list. The
        // same object is referenced by addAccReq, and nothing is added when selectedAccount or its
        // list is null.
        selectedAccount?.allowedCredentials?.add(credentials)
        val generateOTPReq = getGenerateAadhaarOtpReq(
            accountProvider,
            ifsc,
            payerVa,
            payerName,
            accountNumber,
            accRefNumber,
            aadhaarNo
        )
        "addAccReq: ${Gson().toJson(addAccReq)}, generateOTPReq: ${
            Gson().toJson(
                generateOTPReq
            )
        }"

        sdkManager?.generateOTPForVpaCreation(
            generateOTPReq, RequestCodes.ADD_ACCOUNT.requestCode, addAccReq, this
        )
    }

    /**
     * Links an account without any OTP step by sending the account details to storeAccountDetails.
     * Card digits and expiry are passed as null here, not as empty strings.
     */
    fun addAccount(
        sdkManager: SDKManager?,
        accountProvider: String,
        accountType: String?,
        payerVa: String?,
        selectedAccount: Accounts?,
        defaultDebit: String?,
        defaultCredit: String?,
        payerBankName: String?,
        accountNumber: String?,
        ifsc: String?,
        name: String?,
        accRefNumber: String?,
        callback: TpapMethodCallback
    ) {
        this.callback = callback
        this.sdkManager = sdkManager

        val addAccReq = getAddAccReq(
            accountProvider,
            null,
            null,
            accountType,
            payerVa,
            selectedAccount,
            defaultDebit,
            defaultCredit,
            payerBankName,
        )
        // Note the argument order: this callback comes before addAccReq here, the reverse of
        // generateOTPForVpaCreation.
        sdkManager?.storeAccountDetails(
            getStoreAccountDetails(
                accountProvider,
                accountNumber,
                accRefNumber,
                payerVa,
                defaultDebit,
                defaultCredit,
                ifsc,
                accountType,
                name
            ), RequestCodes.ADD_ACCOUNT.requestCode, this, addAccReq
        )
    }

    fun getListAccProviderReq(): ListAccountProviderReq {
        val listAccountProviderReq = ListAccountProviderReq()
        listAccountProviderReq.seqNo = TpapPlugin.generateSeqNo()
        return listAccountProviderReq
    }

    /**
     * Builds the provider-list request used by listCcAccountProvider.
     */
    fun getListCcAccProviderReq(): ListAccountProviderReq {
        val req = ListAccountProviderReq()
        req.seqNo = TpapPlugin.generateSeqNo()
        req.accountFlag = "C"
        return req
    }

    fun getListCreditOnUpiAccProviderReq(): ListAccountProviderReq {
        val req = ListAccountProviderReq()
        req.seqNo = TpapPlugin.generateSeqNo()
        req.accountFlag = "U"
        return req
    }

    /**
     * Sets linkType to AADHAAR for every account type. For accountType "CREDIT_LINE" the flag is
     * "U", and for any other value, including null, it stays unset.
     */
    fun getAccountsListReq(accountProvider: String, accountType: String?): ListAccounsReq {
        val listAccountsReq = ListAccounsReq()
        listAccountsReq.seqNo = TpapPlugin.generateSeqNo()
        listAccountsReq.accountProvider = accountProvider
        listAccountsReq.aadharrConsent = "Y"
        listAccountsReq.linkType = "AADHAAR"
        if (accountType == "CREDIT_LINE") {
            listAccountsReq.accountFlag = "U"
        }
        return listAccountsReq
    }

    /**
     * Copies the arguments field by field into an AddAccountReq and adds no sequence number. The
     * OTP or store request that travels with it carries the sequence number instead.
     */
    fun getAddAccReq(
        accountProvider: String,
        cardDigits: String?,
        expiryDate: String?,
        accountType: String?,
        payerVa: String?,
        selectedAccount: Accounts?,
        defaultDebit: String?,
        defaultCredit: String?,
        payerBankName: String?
    ): AddAccountReq {
        val addAccountReq = AddAccountReq()
        addAccountReq.accountProvider = accountProvider
        addAccountReq.cardDigits = cardDigits
        addAccountReq.expiryDate = expiryDate
        addAccountReq.accountType = accountType
        addAccountReq.payerVa = payerVa
        addAccountReq.selectedAccount = selectedAccount
        addAccountReq.defaultDebit = defaultDebit
        addAccountReq.defaultCredit = defaultCredit
        addAccountReq.payerBankName = payerBankName
        return addAccountReq
    }

    /**
     * Builds the card-OTP request. The type is always "CARD", whatever the account type.
     */
    fun getGenerateOtpReq(
        accountProvider: String,
        ifsc: String?,
        payerVa: String?,
        payerName: String?,
        accountNumber: String?,
        accRefNumber: String?
    ): GenerateOTPReq {
        val generateOTPReq = GenerateOTPReq()
        generateOTPReq.seqNo = TpapPlugin.generateSeqNo()
        generateOTPReq.accountProvider = accountProvider
        generateOTPReq.ifsc = ifsc
        generateOTPReq.payerVa = payerVa
        generateOTPReq.payerName = payerName
        generateOTPReq.accountNumber = accountNumber
        generateOTPReq.accRefNumber = accRefNumber
        generateOTPReq.type = "CARD"
        return generateOTPReq
    }

    /**
     * Builds the Aadhaar-OTP request with type "AADHAAR".
     */
    fun getGenerateAadhaarOtpReq(
        accountProvider: String,
        ifsc: String?,
        payerVa: String?,
        payerName: String?,
        accountNumber: String?,
        accRefNumber: String?,
        aadhaarNo: String?
    ): GenerateOTPReq {
        val generateOTPReq = GenerateOTPReq()

        // The transaction id comes from the same generator as seqNo, so it is a separate number
        // drawn before the sequence number.
        val aadhaarOtpTxnId = TpapPlugin.generateSeqNo()
        generateOTPReq.seqNo = TpapPlugin.generateSeqNo()
        generateOTPReq.ifsc = ifsc
        generateOTPReq.payerName = payerName
        generateOTPReq.accountNumber = accountNumber
        generateOTPReq.accRefNumber = accRefNumber
        generateOTPReq.accountProvider = accountProvider
        generateOTPReq.payerVa = payerVa
        generateOTPReq.type = "AADHAAR"
        generateOTPReq.seqNo = TpapPlugin.generateSeqNo()
        generateOTPReq.aadhaarNo = aadhaarNo
        generateOTPReq.aadhaarOtpTxnId = aadhaarOtpTxnId
        return generateOTPReq
    }

    /**
     * Builds the request used by addAccount. It carries the plain account details (number, IFSC,
     * name, VPA) and a fresh sequence number.
     */
    fun getStoreAccountDetails(
        accountProvider: String,
        accountNumber: String?,
        accRefNumber: String?,
        va: String?,
        defaultDebit: String?,
        defaultCredit: String?,
        ifsc: String?,
        accountType: String?,
        name: String?
    ): StoreAccountDetailsReq {
        val storeAccountDetailsReq = StoreAccountDetailsReq()
        storeAccountDetailsReq.accountProvider = accountProvider
        storeAccountDetailsReq.accountNumber = accountNumber
        storeAccountDetailsReq.accountType = accountType
        storeAccountDetailsReq.accRefNumber = accRefNumber
        storeAccountDetailsReq.defaultDebit = defaultDebit
        storeAccountDetailsReq.defaultCredit = defaultCredit
        storeAccountDetailsReq.va = va
        storeAccountDetailsReq.seqNo = TpapPlugin.generateSeqNo()
        storeAccountDetailsReq.name = name
        storeAccountDetailsReq.ifsc = ifsc
        return storeAccountDetailsReq
    }

    /**
     * Splits content in 4000-character steps by recursing on the remainder. For example, 9500
     * characters recurse on 5500, then on 1500, then stop, so the recursion depth grows with
     * length divided by 4000.
     */
    fun largeLog(tag: String, content: String) {
        if (content.length > 4000) {
            val chunk = content.substring(0, 4000)
            largeLog(tag, content.substring(4000))
        }
    }

    companion object {
        /**
         * Tag passed to largeLog, taken from the class's simple name.
         */
        val TAG = BankAccountsHelper::class.java.simpleName
    }

    /**
     * Handles the three request codes issued by this helper. Any other code falls through to the
     * empty else branch, and the stored callback is kept.
     */
    override fun onResponse(usdkResponse: USDKResponse?) {
        val gson = Gson()
        val details = usdkResponse?.mobileAppData?.details
        // Serializes only mobileAppData.details, so list payloads hold the details object and not
        // the whole SDK response.
        val json = gson.toJson(details)

        when (usdkResponse?.reqCode) {
            RequestCodes.LIST_ACCOUNT_PROVIDER.requestCode -> {
                largeLog(TAG, "List Account Providers response :: $json")
                // Only status "0" counts as success for provider lists, and any other status,
                // including a null response, goes to onFailure.
                if ("0" == usdkResponse?.response) {
                    callback?.onSuccess(
                        TpapPlugin.getDefaultSuccessResponse(
                            usdkResponse, json
                        )
                    )
                } else {
                    callback?.onFailure(
                        TpapPlugin.getDefaultFailureResponse(
                            usdkResponse, json
                        )
                    )
                }
                // Cleared after either outcome so that a later reply cannot call the same caller
                // twice.
                callback = null
            }

            RequestCodes.LIST_ACCOUNTS.requestCode -> {
                largeLog(TAG, "List Accounts response :: $json")
                if ("0" == usdkResponse?.response) {
                    callback?.onSuccess(
                        TpapPlugin.getDefaultSuccessResponse(
                            usdkResponse, json
                        )
                    )
                } else if ("XH" == usdkResponse?.response) {
                    // For status "XH" the reply is still reported as success, but the payload is
                    // an empty BankAccounts serialized to JSON instead of the SDK's details.
                    callback?.onSuccess(
                        TpapPlugin.getDefaultSuccessResponse(
                            usdkResponse,
                            Gson().toJson(BankAccounts())
                        )
                    )
                } else {
                    callback?.onFailure(
                        TpapPlugin.getDefaultFailureResponse(
                            usdkResponse, json
                        )
                    )
                }
                callback = null
            }

            RequestCodes.ADD_ACCOUNT.requestCode -> {
                // Logs the whole response rather than just the details, because this branch reads
                // userProfile from outside mobileAppData.
                largeLog(TAG, "Add account response :: " + Gson().toJson(usdkResponse))
                // Statuses "0", "30" and "1010" are all handled as a successful link, and every
                // other status is reported as a failure with the details JSON.
                if ("0" == usdkResponse?.response || "30" == usdkResponse?.response || "1010" == usdkResponse?.response) {
                    val profileId = usdkResponse?.userProfile
                    // Stores the returned profile id on the SDK manager saved by the add method.
                    // If no add method ran before, sdkManager is null and this step does nothing.
                    sdkManager?.setProfileID(profileId)
                    callback?.onSuccess(
                        TpapPlugin.getDefaultSuccessResponse(
                            usdkResponse,
                            profileId
                        )
                    )
                } else {
                    callback?.onFailure(
                        TpapPlugin.getDefaultFailureResponse(
                            usdkResponse, json
                        )
                    )
                }
                callback = null
            }

            else -> {

            }
        }
    }

    /**
     * Handles SDK-level failures for any request code. It does not branch by request type, so a
     * single status check covers lists and adds alike.
     */
    override fun onFailure(usdkResponse: USDKResponse?, throwable: Throwable?) {
        val gson = Gson()
        val responseJson = gson.toJson(usdkResponse)
        // Status "XH" is reported as success with an empty account list, matching the XH case in
        // the LIST_ACCOUNTS branch of onResponse. Every other failure forwards the whole
        // serialized response.
        if ("XH" == usdkResponse?.response) {
            callback?.onSuccess(
                TpapPlugin.getDefaultSuccessResponse(
                    usdkResponse,
                    Gson().toJson(BankAccounts(listOf()))
                )
            )
        } else {
            callback?.onFailure(
                TpapPlugin.getDefaultFailureResponse(
                    usdkResponse,
                    responseJson
                )
            )
        }
        // Always cleared here, so any failure ends the pending request.
        callback = null
    }
}
