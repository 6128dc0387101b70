/*
 * Builds the request objects for bank account settings operations and sends each one through the
 * SDK manager, registering itself as the listener that receives the reply. The operations are MPIN
 * reset by card or Aadhaar OTP, MPIN change, balance enquiry, primary account change, and
 * querying, activating or deactivating international transactions. Every public operation first
 * stores the caller's TpapMethodCallback in one shared field and then fires the SDK call tagged
 * with a request code. onResponse uses that code to pick how the reply is turned into a success or
 * failure payload for the stored callback. The field is then cleared, so only one operation can be
 * outstanding at a time. Each request gets a fresh sequence number from TpapPlugin.generateSeqNo.
 */
package com.zalridex.bnpl.tpap.helper

import com.google.gson.Gson
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes
import com.cyralia.ultrasdk.Models.Accounts
import com.cyralia.ultrasdk.Models.AllowedCredentials
import com.cyralia.ultrasdk.Models.USDKResponse
import com.cyralia.ultrasdk.RequestModels.ChangeMpinReq
import com.cyralia.ultrasdk.RequestModels.ChangePrimaryAccountReq
import com.cyralia.ultrasdk.RequestModels.CheckBalanceReq
import com.cyralia.ultrasdk.RequestModels.ManageInternationalTransactionReq
import com.cyralia.ultrasdk.RequestModels.ResetMpinReq
import com.cyralia.ultrasdk.SDKManager
import com.zalridex.bnpl.tpap.TpapPlugin
import com.zalridex.bnpl.tpap.model.ManageUpiGlobalResponse
import java.util.regex.Pattern

class BankAccountSettingsHelper : UltraSDKCallBack {
    /**
     * The single pending caller shared by all operations. Starting a second operation before the
     * first replies overwrites it, so the first caller never hears back. It is set to null after a
     * handled reply, so any later reply for the same code reaches no one.
     */
    var callback: TpapMethodCallback? = null

    /**
     * Card-based reset that sends type "CARD" and passes no Aadhaar number, so the request carries
     * no Aadhaar fields. If sdkManager is null, nothing is sent and the stored callback is never
     * invoked.
     */
    fun resetMpin(
        sdkManager: SDKManager?,
        accountProvider: String?,
        cardDigits: String?,
        expiryDate: String?,
        payerVa: String?,
        action: String?,
        selectedAccount: Accounts?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback
        sdkManager?.resetMpin(
            getResetMpinReq(
                accountProvider,
                cardDigits,
                expiryDate,
                null,
                payerVa,
                action,
                "CARD",
                selectedAccount
            ), RequestCodes.RESET_MPIN.requestCode, this
        )
    }

    fun resetMpinWithAadhaarOtp(
        sdkManager: SDKManager?,
        accountProvider: String?,
        payerVa: String?,
        action: String?,
        selectedAccount: Accounts?,
        aadhaar: String?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback
        // Appends an Aadhaar OTP credential entry to the selected account's own allowedCredentials
        // list in place. Each call adds one more entry, and nothing happens when the account or
        // its list is null.
        selectedAccount?.allowedCredentials?.apply {
            val aadhaarDetails = AllowedCredentials()
            aadhaarDetails.dlength = "6"
            aadhaarDetails.dtype = "Numeric"
            aadhaarDetails.subtype = "AADHAAR"
            aadhaarDetails.type = "OTP"
            add(aadhaarDetails)
        }
        var resetReq = getResetMpinReq(
            accountProvider,
            "000000",
            "00/00",
            aadhaar,
            payerVa,
            action,
            "AADHAAR",
            selectedAccount
        )
        // The card fields get fixed values here, and type is "AADHAAR". The Aadhaar number, when
        // non-null, makes getResetMpinReq also fill the OTP transaction id.
        sdkManager?.resetMpin(
            getResetMpinReq(
                accountProvider,
                "000000",
                "00/00",
                aadhaar,
                payerVa,
                action,
                "AADHAAR",
                selectedAccount
            ), RequestCodes.RESET_MPIN.requestCode, this
        )
    }

    /**
     * Sends an MPIN change for the selected account; the outcome arrives in onResponse under the
     * CHANGE_MPIN code.
     */
    fun changeMpin(
        sdkManager: SDKManager?,
        accountProvider: String?,
        payerVa: String?,
        action: String?,
        selectedAccount: Accounts?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback
        sdkManager?.changeMpin(
            getChangeMpinReq(
                accountProvider,
                payerVa,
                action,
                selectedAccount
            ), RequestCodes.CHANGE_MPIN.requestCode, this
        )
    }

    /**
     * Requests the balance. On success, the caller receives only the text extracted by
     * extractBalance, not the full response JSON.
     */
    fun checkAccountBalance(
        sdkManager: SDKManager?,
        accountProvider: String?,
        virtualAddress: String?,
        selectedAccount: Accounts?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback
        sdkManager?.balanceEnquiry(
            getCheckBalanceRequest(
                accountProvider,
                virtualAddress,
                selectedAccount
            ), RequestCodes.BALANCE_ENQUIRY.requestCode, this
        )
    }

    /**
     * Forwards the IFSC, address, account number and both default flags unchanged into the primary
     * account request.
     */
    fun changePrimaryAccount(
        sdkManager: SDKManager?,
        ifsc: String?,
        va: String?,
        accountNumber: String?,
        defaultDebit: String?,
        defualtcredit: String?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback
        sdkManager?.changePrimaryAccount(
            getChangePrimaryAccountReq(
                ifsc,
                va,
                accountNumber,
                defaultDebit,
                defualtcredit
            ), RequestCodes.CHANGE_PRIMARY_ACCOUNT.requestCode, this
        )
    }

    /**
     * Asks for the current international transaction state. Because the reply carries an action
     * other than activation or deactivation, onResponse wraps it in a ManageUpiGlobalResponse.
     */
    fun queryInternationalTransaction(
        sdkManager: SDKManager?,
        accountProvider: String?,
        virtualAddress: String?,
        useDefaultAccount: String?,
        selectedAccount: Accounts?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback
        sdkManager?.manageInternationalTransaction(
            getQueryInternationalTransactionReq(
                accountProvider = accountProvider,
                virtualAddress = virtualAddress,
                useDefaultAccount = useDefaultAccount,
                selectedAccount = selectedAccount
            ),
            RequestCodes.MANAGE_INTERNATIONAL_TRANSACTION.getRequestCode(), this
        )
    }

    fun activateInternationTransaction(
        sdkManager: SDKManager?,
        accountProvider: String?,
        virtualAddress: String?,
        useDefaultAccount: String?,
        startDate: String?,
        endDate: String?,
        selectedAccount: Accounts?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback
        // Start and end dates are passed through as given, with no format or order check here.
        var request = getActivateInternationalTransaction(
            accountProvider,
            virtualAddress,
            useDefaultAccount,
            startDate,
            endDate,
            selectedAccount
        )
        sdkManager?.manageInternationalTransaction(
            request, RequestCodes.MANAGE_INTERNATIONAL_TRANSACTION.getRequestCode(), this
        )
    }

    /**
     * Deactivation uses the same request code as query and activation; onResponse tells them apart
     * by the action echoed in mobileAppData.
     */
    fun deactivateInternationTransaction(
        sdkManager: SDKManager?,
        accountProvider: String?,
        virtualAddress: String?,
        useDefaultAccount: String?,
        selectedAccount: Accounts?,
        callback: TpapMethodCallback?
    ) {
        this.callback = callback
        sdkManager?.manageInternationalTransaction(
            getDeactivateInternationalTransaction(
                accountProvider = accountProvider,
                virtualAddress = virtualAddress,
                useDefaultAccount = useDefaultAccount,
                selectedAccount = selectedAccount
            ),
            RequestCodes.MANAGE_INTERNATIONAL_TRANSACTION.getRequestCode(), this
        )
    }


    /**
     * The action argument of the public reset methods arrives here as accountType.
     */
    fun getResetMpinReq(
        accountProvider: String?,
        cardDigits: String?,
        expiryDate: String?,
        aadhaarNo: String?,
        payerVa: String?,
        accountType: String?,
        type: String?,
        selectedAccount: Accounts?
    ): ResetMpinReq {
        val resetMpinReq = ResetMpinReq()
        val seqNo = TpapPlugin.generateSeqNo()
        // The request's sequence number is drawn once before this block so that the same value can
        // be reused as the Aadhaar OTP transaction id below.
        resetMpinReq.apply {
            this.accountProvider = accountProvider
            this.cardDigits = cardDigits
            this.expiryDate = expiryDate
            this.payerVa = payerVa
            this.seqNo = seqNo
            this.accountType = accountType
            this.selectedAccount = selectedAccount
            this.type = type
        }
        // With a null Aadhaar number, aadhaarNo and aadhaarOtpTxnId stay at whatever ResetMpinReq
        // defaults them to. For example, the card path leaves both unset.
        if (null != aadhaarNo) {
            resetMpinReq.aadhaarNo = aadhaarNo
            resetMpinReq.aadhaarOtpTxnId = seqNo
        }
        return resetMpinReq
    }

    fun getChangeMpinReq(
        accountProvider: String?,
        selectedVa: String?,
        accountType: String?,
        selectedAccount: Accounts?
    ): ChangeMpinReq {
        val changeMpinReq = ChangeMpinReq()
        changeMpinReq.apply {
            this.accountProvider = accountProvider
            this.selectedVa = selectedVa
            this.accountType = accountType
            this.seqNo = TpapPlugin.generateSeqNo()
            this.selectedAccount = selectedAccount
            // The bank name is taken from the selected account's name, so it is null when no
            // account is given.
            this.payerBankName = selectedAccount?.name
        }
        return changeMpinReq
    }

    fun getCheckBalanceRequest(
        accountProvider: String?,
        virtualAddress: String?,
        selectedAccount: Accounts?
    ): CheckBalanceReq {
        val checkBalanceReq = CheckBalanceReq()
        checkBalanceReq.apply {
            this.accountProvider = accountProvider
            this.virtualAddress = virtualAddress
            this.seqNo = TpapPlugin.generateSeqNo()
            this.selectedAccount = selectedAccount
            // showStatus is always "Y" for balance requests built here.
            showStatus = "Y"
        }
        return checkBalanceReq
    }

    fun getChangePrimaryAccountReq(
        ifsc: String?,
        va: String?,
        accountNumber: String?,
        defaultDebit: String?,
        defualtcredit: String?
    ): ChangePrimaryAccountReq {
        val changePrimaryAccountReq = ChangePrimaryAccountReq()
        changePrimaryAccountReq.apply {
            this.seqNo = TpapPlugin.generateSeqNo()
            this.accountNumber = accountNumber
            this.va = va
            this.ifsc = ifsc
            this.defaultDebit = defaultDebit
            // The defualtcredit spelling matches the request model's property and must be kept as
            // is.
            this.defualtcredit = defualtcredit
        }
        return changePrimaryAccountReq
    }

    fun getQueryInternationalTransactionReq(
        accountProvider: String?,
        virtualAddress: String?,
        useDefaultAccount: String?,
        selectedAccount: Accounts?
    ): ManageInternationalTransactionReq {
        val internationTransactionReq = ManageInternationalTransactionReq()
        // The query variant sends userConsent "N" and preApproved "A" and sets no start or end
        // date. Activation and deactivation send "Y" and "M" instead; all three use purposeCode
        // "11" and an empty note.
        internationTransactionReq.apply {
            this.accountProvider = accountProvider
            this.ifsc = selectedAccount?.ifsc
            this.selectedAccount = selectedAccount
            this.virtualAddress = virtualAddress
            this.note = ""
            this.userConsent = "N"
            this.action = "QUERY"
            this.preApproved = "A"
            this.seqNo = TpapPlugin.generateSeqNo()
            this.purposeCode = "11"
            this.useDefaultAccount = useDefaultAccount
        }
        return internationTransactionReq
    }

    /**
     Builds the request that activates international transactions.
     @param [accountProvider] - This field is used to identify account provider.
     @param [virtualAddress] - Variable which stores virtual address of the user.
     @param [useDefaultAccount] - Whether the default account is used.
     @param [startDate] -  The start date of international transactions.
     @param [endDate] -  The end date of international transactions.
     @param [selectedAccount] -  The selected account; its IFSC is sent with the request.

     @return The activation request.
     */
    fun getActivateInternationalTransaction(
        accountProvider: String?,
        virtualAddress: String?,
        useDefaultAccount: String?,
        startDate: String?,
        endDate: String?,
        selectedAccount: Accounts?
    ): ManageInternationalTransactionReq {
        val internationTransactionReq = ManageInternationalTransactionReq()
        // Only activation sets startDate and endDate; otherwise the fields match deactivation
        // except for the action.
        internationTransactionReq.apply {
            this.accountProvider = accountProvider
            this.ifsc = selectedAccount?.ifsc
            this.selectedAccount = selectedAccount
            this.virtualAddress = virtualAddress
            this.note = ""
            this.userConsent = "Y"
            this.action = "ACTIVATION"
            this.preApproved = "M"
            this.startDate = startDate
            this.endDate = endDate
            this.seqNo = TpapPlugin.generateSeqNo()
            this.purposeCode = "11"
            this.useDefaultAccount = useDefaultAccount
        }
        return internationTransactionReq
    }

    /**
     Builds the request that deactivates international transactions.
     @param [accountProvider] - This field is used to identify account provider.
     @param [virtualAddress] - Variable which stores virtual address of the user.
     @param [useDefaultAccount] - Whether the default account is used.
     @param [selectedAccount] -  The selected account; its IFSC is sent with the request.

    @return The deactivation request.
     */
    fun getDeactivateInternationalTransaction(
        accountProvider: String?,
        virtualAddress: String?,
        useDefaultAccount: String?,
        selectedAccount: Accounts?
    ): ManageInternationalTransactionReq {
        val internationTransactionReq = ManageInternationalTransactionReq()
        // Deactivation sends no dates.
        internationTransactionReq.apply {
            this.accountProvider = accountProvider
            this.ifsc = selectedAccount?.ifsc
            this.selectedAccount = selectedAccount
            this.virtualAddress = virtualAddress
            this.note = ""
            this.userConsent = "Y"
            this.action = "DEACTIVATION"
            this.preApproved = "M"
            this.seqNo = TpapPlugin.generateSeqNo()
            this.purposeCode = "11"
            this.useDefaultAccount = useDefaultAccount
        }
        return internationTransactionReq
    }

    /**
     * Serialises the whole SDK response to JSON up front and uses that text as the payload for
     * every branch, except a successful balance enquiry or query. In every branch, a response
     * value of "0" means success. A reply whose request code matches none of the branches is
     * ignored and leaves the callback in place.
     */
    override fun onResponse(usdkResponse: USDKResponse?) {
        var details = Gson().toJson(usdkResponse)
        if (usdkResponse?.reqCode == RequestCodes.RESET_MPIN.requestCode) {
            if (usdkResponse?.response == "0") {
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(usdkResponse, details))
            } else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(usdkResponse, details))
            }
            callback = null
        } else if (usdkResponse?.reqCode == RequestCodes.CHANGE_MPIN.requestCode) {

            if (usdkResponse?.response == "0") {
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(usdkResponse, details))

            } else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(usdkResponse, details))
            }
            callback = null
        } else if (usdkResponse?.reqCode == RequestCodes.BALANCE_ENQUIRY.requestCode) {

            // The balance is parsed from mobileAppData.result. A missing result becomes "", which
            // matches nothing, so the success payload then carries a null balance.
            if (usdkResponse?.response == "0") {
                val balance =
                    extractBalance(input = usdkResponse?.mobileAppData?.result ?: "")
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(usdkResponse, balance))

            } else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(usdkResponse, details))
            }
            callback = null
        } else if (usdkResponse?.reqCode == RequestCodes.CHANGE_PRIMARY_ACCOUNT.requestCode) {
            if (usdkResponse?.response == "0") {
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(usdkResponse, details))

            } else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(usdkResponse, details))

            }
            callback = null
        } else if (RequestCodes.MANAGE_INTERNATIONAL_TRANSACTION.requestCode == usdkResponse?.reqCode) {
            if (usdkResponse?.mobileAppData?.action == "ACTIVATION") {
                if (usdkResponse?.response.equals("0")) {
                    callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(usdkResponse, details))
                } else {
                    callback?.onFailure(TpapPlugin.getDefaultFailureResponse(usdkResponse, details))
                }

            } else if (usdkResponse?.mobileAppData?.action == "DEACTIVATION") {
                if (usdkResponse?.response.equals("0")) {
                    callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(usdkResponse, details))
                } else {
                    callback?.onFailure(TpapPlugin.getDefaultFailureResponse(usdkResponse, details))
                }
            } else if (usdkResponse != null) {
                if (usdkResponse.response.equals("0")) {
                    // Constructor arguments are passed by position, in the order action, endDate,
                    // globalPayStatus, response code, startDate.
                    val manageUpiGlobalResponse = ManageUpiGlobalResponse(
                        usdkResponse.mobileAppData?.action,
                        usdkResponse.mobileAppData?.endDate,
                        usdkResponse.mobileAppData?.globalPayStatus,
                        usdkResponse.response,
                        usdkResponse.mobileAppData?.startDate,
                    )
                    val manageUpiGlobalResponseJson = Gson().toJson(manageUpiGlobalResponse)

                    callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(usdkResponse, manageUpiGlobalResponseJson))

                } else if(usdkResponse.response.equals("1039")) {
                    // Status 1039 is reported as a success with the "D" global pay status
                    val manageUpiGlobalResponse = ManageUpiGlobalResponse(
                        usdkResponse.mobileAppData?.action,
                        usdkResponse.mobileAppData?.endDate,
                        "D",
                        usdkResponse.response,
                        usdkResponse.mobileAppData?.startDate,
                    )
                    val manageUpiGlobalResponseJson = Gson().toJson(manageUpiGlobalResponse)

                    callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(usdkResponse, manageUpiGlobalResponseJson))
                }
                else {
                    // Any response code other than "0" or "1039" is reported as a failure with the
                    // full response JSON.
                    callback?.onFailure(TpapPlugin.getDefaultFailureResponse(usdkResponse, details))
                }
            }

            // Cleared once here for all three international sub-branches, after whichever callback
            // method ran.
            callback = null
        }
    }

    /** Returns the balance, followed by "|" and the ledger balance when present, or null if none is found. */
    fun extractBalance(input: String?): String? {
        // Only decimal amounts match; for example, "Balance=1500.25,ledgerBalance=1400.00" gives
        // group 1 "1500.25" and group 2 "1400.00", returned as "1500.25|1400.00". find() scans
        // anywhere in the text and the first match wins, so "Balance=10" with no decimal point
        // matches nothing and yields null.
        val pattern =
            Pattern.compile("Balance=(\\d+\\.\\d+)(?:,ledgerBalance=(\\d+\\.\\d+))?")
        val matcher = pattern.matcher(input)
        if (matcher.find()) {
            val balance = matcher.group(1)
            // Group 2 is null when the optional ledgerBalance part is absent, so "Balance=99.50"
            // alone returns "99.50".
            val ledgerBalance = matcher.group(2)
            return if (ledgerBalance != null) "$balance|$ledgerBalance" else balance
        }
        return null
    }

    /**
     * Called for SDK-level failures of any request code. The throwable is not passed on; the
     * failure payload is built from the response alone, which may be null.
     */
    override fun onFailure(usdkResponse: USDKResponse?, throwable: Throwable?) {
        callback?.onFailure(TpapPlugin.getDefaultFailureResponse(usdkResponse))
        callback = null
    }

    companion object {
        /**
         * Simple class name, available as a tag for logging.
         */
        val TAG: String = BankAccountSettingsHelper::class.java.simpleName
    }
}
