/*
 * Runs the lite-wallet operations of an external payment SDK: fetching details, onboarding an
 * account, adding money, deleting, checking the balance and syncing. Each request method stores
 * the given SDK manager and callback on the instance, builds a request and submits it with a
 * request code, passing this object as the SDK callback. The SDK later calls onResponse or
 * onFailure, which branch on the request code and turn the raw USDKResponse into a success,
 * pending or failure result for the stored TpapMethodCallback. The callback sits in one shared
 * field and every new call overwrites it, so a response to an earlier outstanding request goes to
 * whichever callback was set last. Result data is Gson JSON, either a trimmed UpiLiteResponseModel
 * or the whole raw response.
 */
package com.zalridex.bnpl.tpap.helper

import com.google.gson.Gson
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes.DELETE_UPI_LITE
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes.REGISTER_UPI_LITE_BOARDING
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes.UPI_LITE_ADD_MONEY
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes.UPI_LITE_CHECK_BALANCE
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes.UPI_LITE_DETAILS
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes.UPI_LITE_SYNC
import com.cyralia.ultrasdk.Models.Accounts
import com.cyralia.ultrasdk.Models.USDKResponse
import com.cyralia.ultrasdk.RequestModels.GetUpiLiteDetails
import com.cyralia.ultrasdk.RequestModels.SyncUpiLiteReq
import com.cyralia.ultrasdk.RequestModels.UPILiteReq
import com.cyralia.ultrasdk.SDKManager
import com.zalridex.bnpl.tpap.TpapPlugin
import com.zalridex.bnpl.tpap.model.ResponseStatus
import com.zalridex.bnpl.tpap.model.UpiLiteResponseModel

/**
 * The instance is its own SDK callback, so one object both sends requests and receives their
 * results; it keeps state across calls rather than belonging to a single request.
 */
class UpiLiteHelper : UltraSDKCallBack {
    val TAG: String = UpiLiteHelper::class.java.simpleName
    /**
     * Every request method overwrites this, even with null; when the passed manager is null the
     * request is never sent and no callback ever fires.
     */
    var sdkManager: SDKManager? = null
    /**
     * Shared by all request types; set by every request method and cleared only in onFailure.
     */
    var callback: TpapMethodCallback?= null
    /**
     * Written by onboarding, add-money and delete with the request they just built; details,
     * balance and sync leave it unchanged.
     */
    var upiLiteReq: UPILiteReq? = null

    /**
     * Only a freshly generated seqNo is set; the result comes back under UPI_LITE_DETAILS, and on
     * response "0" it carries the lite list and status.
     */
    fun getUpiLiteDetails(sdkManager: SDKManager?, callback: TpapMethodCallback?) {
        this.sdkManager = sdkManager
        this.callback = callback
        val request = GetUpiLiteDetails().apply {
            seqNo = TpapPlugin.generateSeqNo()
        }

        sdkManager?.getUpiLiteDetails(request, UPI_LITE_DETAILS.requestCode, this)
    }

    /**
     * Generates its own seqNo; on success the data handed to the callback is the whole raw
     * response JSON rather than a trimmed model.
     */
    fun registerUpiLiteOnboarding(
        sdkManager: SDKManager?,
        selectedAccount: Accounts?,
        payerBankName: String?,
        liteTxnType: String?,
        callback: TpapMethodCallback?
    ) {
        this.sdkManager = sdkManager
        this.callback = callback
        val req = UPILiteReq().apply {
            this.selectedAccount = selectedAccount
            this.payerBankName = payerBankName
            this.liteTxnType = liteTxnType
            this.seqNo = TpapPlugin.generateSeqNo()
        }
        this.upiLiteReq = req

        sdkManager?.registerUPILiteOnBoarding(
            req,
            REGISTER_UPI_LITE_BOARDING.requestCode,
            this
        )
    }

    /**
     * Unlike the other request methods, this uses the seqNo the caller passes instead of
     * generating one.
     */
    fun addMoneyToUpiLite(
        sdkManager: SDKManager?,
        accountProvider: String?,
        selectedAccount: Accounts?,
        payerBankName: String?,
        note: String?,
        amount: String?,
        lrn: String?,
        liteTxnType: String?,
        va: String?,
        seqNo: String?,
        callback: TpapMethodCallback?
    ) {
        this.sdkManager = sdkManager
        this.callback = callback
        val req = UPILiteReq().apply {
            // Parameters outrank the receiver's members, so this writes va into the caller's own
            // Accounts object before it is attached; when selectedAccount is null the va value is
            // dropped.
            selectedAccount?.va=va
            this.accountProvider = accountProvider
            this.selectedAccount = selectedAccount
            this.payerBankName = payerBankName
            this.seqNo = seqNo
            this.note = note
            this.amount = amount
            this.lrn = lrn
            this.liteTxnType = liteTxnType
        }
        this.upiLiteReq = req

        StringBuilder().append("Add Money Args: ").append(
            Gson().toJson(
                "accountProvider:${req.accountProvider}," +
                        "\"selectedAccount:${selectedAccount}\"," +
                        "\"payerBankName:${req.payerBankName}\"" +
                        "\"seqNo:${req.seqNo}\"" +
                        "\"note:${req.note}\"" +
                        "\"amount:${req.amount}\"" +
                        "\"lrn:${req.lrn}\"" +
                        "\"liteTxnType:${req.liteTxnType}\""
            )
        )

        // The result is routed by UPI_LITE_ADD_MONEY: response "0" is success, "91" or "92" is
        // pending, anything else is failure.
        sdkManager?.addMoneyToUPILite(
            req,
            UPI_LITE_ADD_MONEY.requestCode,
            this
        )
    }

    /**
     * Same request shape as add-money, except the seqNo is generated here and not taken from the
     * caller.
     */
    fun deleteUpiLite(
        sdkManager: SDKManager?,
        accountProvider: String?,
        selectedAccount: Accounts?,
        payerBankName: String?,
        note: String?,
        amount: String?,
        lrn: String?,
        liteTxnType: String?,
        va: String?,
        callback: TpapMethodCallback?
    ) {
        this.sdkManager = sdkManager
        this.callback = callback
        val req = UPILiteReq().apply {
            // Same as in add-money: mutates the caller's Accounts object, or drops va when the
            // account is null.
            selectedAccount?.va=va
            this.accountProvider = accountProvider
            this.selectedAccount = selectedAccount
            this.payerBankName = payerBankName
            this.seqNo = TpapPlugin.generateSeqNo()
            this.note = note
            this.amount = amount
            this.lrn = lrn
            this.liteTxnType = liteTxnType
        }
        this.upiLiteReq = req

        sdkManager?.deleteUPILite(
            req,
            DELETE_UPI_LITE.requestCode,
            this
        )
    }

    /**
     * Passes the reference number and lrn straight to the SDK; no request object or seqNo is built
     * and upiLiteReq is left as it was.
     */
    fun getUpiLiteBalance(
        sdkManager: SDKManager?,
        accRefNumber:String?,
        lrn:String?,
        callback: TpapMethodCallback?
    ) {
        this.sdkManager = sdkManager
        this.callback = callback


        sdkManager?.getUPILiteBalance(
            accRefNumber,
            lrn,
            UPI_LITE_CHECK_BALANCE.requestCode,
            this
        )
    }

    /**
     * Builds a SyncUpiLiteReq with a fresh seqNo; its result is the only one whose
     * LITE_SYNC_REQUIRED check comes after the response-code check.
     */
    fun syncUpiLite(
        sdkManager: SDKManager?,
        accRefNumber: String?,
        lrn: String?,
        callback: TpapMethodCallback?
    ) {
        this.sdkManager = sdkManager
        this.callback = callback

        StringBuilder().append("Sync Lite: ").append(
            Gson().toJson("accountRefNo:$accRefNumber,lrn:$lrn")
        )

        val request = SyncUpiLiteReq()
        request.accRefNumber = accRefNumber
        request.lrn = lrn
        request.seqNo = TpapPlugin.generateSeqNo()
        // Every sync is sent with this same fixed purpose value; callers cannot choose it.
        request.purpose = "00"
        sdkManager?.syncUPILite(
                request,
            UPI_LITE_SYNC.requestCode,
            this
        )
    }

    /**
     * A null response or null reqCode falls through without calling the callback, and so does a
     * request code that matches no branch; responseData is the full response JSON used for
     * failures and some successes.
     */
    override fun onResponse(response: USDKResponse?) {
        StringBuilder().append("onResponse: ").append(Gson().toJson(response))
        val responseData = Gson().toJson(response)

        if (response?.reqCode != null) {
            when {
                // Add To UPI Lite
                response.reqCode == UPI_LITE_ADD_MONEY.requestCode -> {
                    // Success data holds only the status, e.g. {"upiLiteStatus":...}, not the raw
                    // response.
                    if (response.response == "0") { // SUCCESS
                        callback?.onSuccess(
                            TpapPlugin.getDefaultSuccessResponse(
                                response = response,
                                data = Gson().toJson(
                                    UpiLiteResponseModel(upiLiteStatus = response.upiLiteStatus)
                                )
                            )
                        )
                    } else if (response.response == "91" || response.response == "92") {
                        // Pending is delivered through onSuccess, not onFailure, but with
                        // isSuccess false and status PENDING, so callers must read status rather
                        // than rely on which method fired. For example, response "92" gives
                        // onSuccess(isSuccess=false, status=PENDING), and the copy replaces the
                        // raw data with the status-only model.
                        callback?.onSuccess(
                            TpapPlugin.getDefaultSuccessResponse(
                                response = response,
                                data = responseData
                            ).copy(
                                isSuccess = false,
                                status = ResponseStatus.PENDING,
                                data =Gson().toJson(
                                UpiLiteResponseModel(upiLiteStatus = response.upiLiteStatus)
                            ))
                        )
                    } else {
                        // Any other code, including a null response code, becomes a failure
                        // carrying the raw response JSON.
                        callback?.onFailure(
                            TpapPlugin.getDefaultFailureResponse(
                                response = response,
                                data = responseData
                            )
                        )
                    }
                }
                // Delete UPI Lite
                response.reqCode == DELETE_UPI_LITE.requestCode -> {

                    // This status check comes before the response code, so even a "0" response
                    // with LITE_SYNC_REQUIRED becomes a failure; copying upiLiteStatus onto it
                    // lets the caller tell it apart from other failures.
                    if (response.upiLiteStatus != null && response.upiLiteStatus == "LITE_SYNC_REQUIRED") {
                        callback?.onFailure(
                            TpapPlugin.getDefaultFailureResponse(response = response, data = responseData)
                                .copy(
                                    upiLiteStatus = response.upiLiteStatus
                                )
                        )

                    } else {
                        if (response.response == "0") { // SUCCESS
                            callback?.onSuccess(
                                TpapPlugin.getDefaultSuccessResponse(
                                    response = response,
                                    data = Gson().toJson(
                                        UpiLiteResponseModel(upiLiteStatus = response.upiLiteStatus)
                                    )
                                )
                            )
                        } else if (response.response == "91" || response.response == "92") {
                            callback?.onSuccess(
                                TpapPlugin.getDefaultSuccessResponse(
                                    response = response,
                                    data = responseData
                                ).copy(
                                    isSuccess = false,
                                    status = ResponseStatus.PENDING,
                                    data =Gson().toJson(
                                    UpiLiteResponseModel(upiLiteStatus = response.upiLiteStatus)
                                ))
                            )
                        } else {
                            callback?.onFailure(
                                TpapPlugin.getDefaultFailureResponse(
                                    response = response,
                                    data = responseData
                                )
                            )
                        }
                    }
                }
                // Get UPI Lite Details
                response.reqCode == UPI_LITE_DETAILS.requestCode -> {
                    // The lite list is reached through safe calls, so a missing mobileAppData or
                    // details still gives a success, just with a null list.
                    if (response.response == "0") {
                        callback?.onSuccess(
                            TpapPlugin.getDefaultSuccessResponse(
                                response = response,
                                data = Gson().toJson(
                                    UpiLiteResponseModel(
                                        upiLiteLists = response.mobileAppData?.details?.upiLiteLists,
                                        upiLiteStatus = response.upiLiteStatus
                                    )
                                )
                            )
                        )
                    } else {
                        callback?.onFailure(
                            TpapPlugin.getDefaultFailureResponse(
                                response = response,
                                data = responseData
                            )
                        )
                    }
                }
                // Get UPI Lite Balance
                response.reqCode == UPI_LITE_CHECK_BALANCE.requestCode -> {

                    // A response whose status is not LITE_SYNC_REQUIRED goes to onSuccess only when
                    // its response code is "0" or absent: the library's own balance reply carries
                    // no code.
                    if (response.upiLiteStatus != null && response.upiLiteStatus == "LITE_SYNC_REQUIRED") {
                        callback?.onFailure(
                            TpapPlugin.getDefaultFailureResponse(response = response, data = responseData)
                                .copy(
                                    upiLiteStatus = response.upiLiteStatus
                                )
                        )

                    } else if (response.response == null || response.response == "0") {

                        // The default success response is built without data, and the copy then
                        // sets data to the status plus balance from mobileAppData.result, which is
                        // null when absent.
                        callback?.onSuccess(
                            TpapPlugin.getDefaultSuccessResponse(response = response).copy(
                                data =
                                Gson().toJson(
                                    UpiLiteResponseModel(
                                        upiLiteStatus = response.upiLiteStatus,
                                        balance = response.mobileAppData?.result
                                    )
                                )
                            )
                        )
                    } else {
                        callback?.onFailure(
                            TpapPlugin.getDefaultFailureResponse(
                                response = response,
                                data = responseData
                            )
                        )
                    }
                }
                // Register Upi Lite
                response.reqCode == REGISTER_UPI_LITE_BOARDING.requestCode -> {
                    // Success passes the whole raw response JSON, unlike add-money and delete,
                    // which pass only the status.
                    if (response.response == "0") {
                        callback?.onSuccess(
                            TpapPlugin.getDefaultSuccessResponse(
                                response = response,
                                data = responseData
                            )
                        )
                    } else {
                        callback?.onFailure(
                            TpapPlugin.getDefaultFailureResponse(
                                response = response,
                                data = responseData
                            )
                        )
                    }
                }

                //Sync Upi Lite
                response.reqCode == UPI_LITE_SYNC.requestCode -> {
                    // The response code is checked first here, so a non-"0" response is a plain
                    // failure without upiLiteStatus copied, even when the status is
                    // LITE_SYNC_REQUIRED.
                    if (response.response == "0") {

                        // Even with response "0", a LITE_SYNC_REQUIRED status still turns the sync
                        // into a failure carrying that status.
                        if (response.upiLiteStatus != null && response.upiLiteStatus == "LITE_SYNC_REQUIRED") {
                            callback?.onFailure(
                                TpapPlugin.getDefaultFailureResponse(response = response, data = responseData)
                                    .copy(
                                        upiLiteStatus = response.upiLiteStatus
                                    )
                            )
                        } else {
                            callback?.onSuccess(
                                TpapPlugin.getDefaultSuccessResponse(
                                    response = response,
                                    data = Gson().toJson(
                                        UpiLiteResponseModel(upiLiteStatus = response.upiLiteStatus)
                                    )
                                )
                            )
                        }
                    } else {
                        callback?.onFailure(
                            TpapPlugin.getDefaultFailureResponse(
                                response = response,
                                data = responseData
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Every SDK failure, whatever its request code, becomes a failure with the raw response JSON;
     * the Throwable is not passed on.
     */
    override fun onFailure(response: USDKResponse?, e: Throwable?) {
        StringBuilder().append("onFailure : ").append(Gson().toJson(response))
        callback?.onFailure(
            TpapPlugin.getDefaultFailureResponse(
                response = response,
                data = Gson().toJson(response)
            )
        )
        // After this, responses to any other outstanding request find no callback and are dropped,
        // until a request method sets a new one.
        callback = null
    }
}
