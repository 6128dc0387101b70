/*
 * Builds mandate requests for the Ultra SDK and turns its asynchronous replies into
 * TpapMethodCallback results. Each public request method first stores the caller's callback in the
 * shared field. It then converts its arguments into an SDK request model and passes this object as
 * the SDK listener, so the reply arrives in onResponse or onFailure. onResponse picks a branch by
 * request code, maps the SDK response code to success or failure, and clears the callback. Only
 * one callback is held, so a second request started before the first reply replaces the first
 * caller, who is then never notified.
 */
package com.zalridex.bnpl.tpap.helper

import com.google.gson.Gson
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes
import com.cyralia.ultrasdk.Models.USDKResponse
import com.cyralia.ultrasdk.RequestModels.GetAllMandatesReq
import com.cyralia.ultrasdk.RequestModels.ManageMandateReq
import com.cyralia.ultrasdk.RequestModels.ManagePendingMandatesReq
import com.cyralia.ultrasdk.RequestModels.PendingRequestReq
import com.cyralia.ultrasdk.SDKManager
import com.zalridex.bnpl.tpap.TpapPlugin
import com.zalridex.bnpl.tpap.TpapPlugin.Companion.getDefaultFailureResponse
import com.zalridex.bnpl.tpap.TpapPlugin.Companion.getDefaultSuccessResponse
import com.zalridex.bnpl.tpap.model.Mandate
import com.zalridex.bnpl.tpap.model.MandateModel
import com.zalridex.bnpl.tpap.model.MandateUpdateModel
import com.zalridex.bnpl.tpap.model.TpapMandateRevokeModel

class MandateHelper: UltraSDKCallBack {

    /**
     * Holds the caller of the request in flight. Each request method sets it, and any reply nulls
     * it, so a reply that arrives with no pending caller is dropped without notice.
     */
    var callback: TpapMethodCallback? = null

    fun getPendingMandates(sdkManager: SDKManager?, va: String?, callback: TpapMethodCallback) {
        this.callback = callback
        // When sdkManager is null, nothing is sent and the stored callback is failed at once, so
        // the caller still gets a result. The same holds for the three methods below.
        if (sdkManager == null) { onFailure(null, null); return }
        sdkManager?.getPendingMandates(getPendingMandatesReq(va),
            RequestCodes.PENDING_MANDATES.requestCode,
            this
        )
    }

    fun getAllMandates(sdkManager: SDKManager?, va: String?, callback: TpapMethodCallback) {
        this.callback = callback
        if (sdkManager == null) { onFailure(null, null); return }
        sdkManager?.getAllMandates(getGetAllMandatesReq(va),
            RequestCodes.GET_ALL_MANDATES.requestCode,
            this
        )
    }

    fun updateMandate(sdkManager: SDKManager?, model: MandateUpdateModel, callback: TpapMethodCallback) {
        this.callback = callback
        if (sdkManager == null) { onFailure(null, null); return }
        sdkManager?.managePendingMandates(
            getManagePendingMandateReq(model),
            RequestCodes.MANAGE_PENDING_MANDATES.requestCode,
            this
        )
    }

    fun manageMandate(sdkManager: SDKManager?, model: TpapMandateRevokeModel, callback: TpapMethodCallback) {
        this.callback = callback
        if (sdkManager == null) { onFailure(null, null); return }
        sdkManager?.manageMandate(getRevokeMandateReq(model),
            RequestCodes.MANAGE_MANDATE.requestCode,
            this
        )
    }

    /**
     * Copies the update model field by field. With a null model, every nullable target field stays
     * null.
     */
    fun getManagePendingMandateReq(model: MandateUpdateModel?): ManagePendingMandatesReq {
        val mandateUpdateReq = ManagePendingMandatesReq()
        mandateUpdateReq.seqNo = model?.txnId
        // A missing account provider id is sent as null rather than as text. geoCode and
        // location below behave the same way.
        mandateUpdateReq.accountProvider = model?.accountProvider?.id?.toString()
        mandateUpdateReq.ifsc = model?.selectedAccount?.ifsc
        mandateUpdateReq.accRefNumber = model?.selectedAccount?.accRefNumber
        mandateUpdateReq.accountNumber = model?.selectedAccount?.account
        mandateUpdateReq.allowedCredentialsList = model?.selectedAccount?.allowedCredentials
        mandateUpdateReq.preApproved = model?.preApproved
        mandateUpdateReq.payerVa = model?.payerVa
        mandateUpdateReq.action = model?.action
        // The initiation mode is a fixed constant here, unlike getRevokeMandateReq, which copies
        // model.initiationMode.
        mandateUpdateReq.initiationMode = "11"
        mandateUpdateReq.amount = model?.amount
        mandateUpdateReq.payeeVa = model?.payeeVa
        mandateUpdateReq.umn = model?.umn
        mandateUpdateReq.geoCode = model?.geocode?.toString()
        mandateUpdateReq.location = model?.location?.toString()
        return mandateUpdateReq
    }

    fun getRevokeMandateReq(model: TpapMandateRevokeModel?): ManageMandateReq {
        val mandateRevokeReq = ManageMandateReq()
        mandateRevokeReq.seqNo = model?.seqNo
        mandateRevokeReq.accountProvider = model?.accountProvider?.id?.toString()
        mandateRevokeReq.accountNumber = model?.selectedAccount?.account
        mandateRevokeReq.ifsc = model?.selectedAccount?.ifsc
        mandateRevokeReq.accRefNumber = model?.selectedAccount?.accRefNumber
        mandateRevokeReq.blockFund = model?.blockFund
        mandateRevokeReq.allowedCredentials = model?.selectedAccount?.allowedCredentials
        mandateRevokeReq.customerType = model?.customerType
        mandateRevokeReq.debitRule = model?.debitRule
        mandateRevokeReq.endDate = model?.endDate
        mandateRevokeReq.frequency = model?.frequency
        mandateRevokeReq.mandateName = model?.mandateName
        mandateRevokeReq.mode = model?.mode
        // notifyFlag and, further down, preApproved are always fixed constants, whatever the model
        // carries.
        mandateRevokeReq.notifyFlag = "false"
        mandateRevokeReq.revokeable = model?.revokeable
        mandateRevokeReq.amountRule = model?.amountRule
        mandateRevokeReq.shareToPayee = model?.shareToPayee
        mandateRevokeReq.startDate = model?.startDate
        mandateRevokeReq.preApproved = "M"
        mandateRevokeReq.action = model?.action
        mandateRevokeReq.payeeVa = model?.payeeVa
        mandateRevokeReq.payerVa = model?.payerVa
        mandateRevokeReq.amount = model?.amount
        mandateRevokeReq.note = model?.note
        mandateRevokeReq.payeeName = model?.payeeName
        mandateRevokeReq.payerName = model?.payerName
        // umn is written only when the model has one, so a request without it keeps whatever value
        // ManageMandateReq starts with.
        if(model?.umn!=null) {
            mandateRevokeReq.umn = model.umn
        }
        mandateRevokeReq.debitDay = model?.debitDay
        mandateRevokeReq.purpose = model?.purpose
        mandateRevokeReq.mcc = model?.mcc
        mandateRevokeReq.refId = model?.refId
        mandateRevokeReq.initiationMode = model?.initiationMode
        mandateRevokeReq.geoCode = model?.geocode?.toString()
        return mandateRevokeReq
    }

    fun getPendingMandatesReq(va: String?): PendingRequestReq {
        val pendingMandateRequest = PendingRequestReq()
        // Each listing request gets a fresh sequence number from TpapPlugin. The update and revoke
        // paths instead reuse the id their model carries (txnId or seqNo).
        pendingMandateRequest.seqNo = TpapPlugin.generateSeqNo()
        pendingMandateRequest.va = va
        return pendingMandateRequest
    }

    fun getGetAllMandatesReq(va: String?): GetAllMandatesReq {
        val getAllMandatesReq = GetAllMandatesReq()
        getAllMandatesReq.seqNo = TpapPlugin.generateSeqNo()
        getAllMandatesReq.va = va
        return getAllMandatesReq
    }

    override fun onResponse(response: USDKResponse?) {

        // The whole SDK response is serialized once and reused as the raw payload in the results
        // below.
        val json = Gson().toJson(response)
        largeLog(TAG, "onResponse : $json")

        if (response?.reqCode == RequestCodes.PENDING_MANDATES.requestCode) {
            // For pending mandates, "0" returns the payer and payee lists wrapped as MandateModel
            // JSON. "268" is also reported as success, but with null data, and any other code
            // fails.
            if (response?.response == "0") {
                val userAsPayer = response?.mobileAppData?.details?.mandate?.userAsPayer
                val userAsPayee = response?.mobileAppData?.details?.mandate?.userAsPayee
                val mandateModel = MandateModel(
                    Mandate(
                        userAsPayer,
                        userAsPayee
                    )
                )
                callback?.onSuccess(getDefaultSuccessResponse(response, Gson().toJson(mandateModel)))
            } else if (response?.response == "268") {
                callback?.onSuccess(getDefaultSuccessResponse(response, null))
            } else {
                callback?.onFailure(getDefaultFailureResponse(response, json))
            }
            callback = null
        } else if(response?.reqCode == RequestCodes.GET_ALL_MANDATES.requestCode) {
            // Listing all mandates has only "0" as its success code, with no second success code
            // as in the pending branch.
            if (response?.response == "0") {
                val userAsPayer = response?.mobileAppData?.details?.mandate?.userAsPayer
                val userAsPayee = response?.mobileAppData?.details?.mandate?.userAsPayee
                val mandateModel = MandateModel(
                    Mandate(
                        userAsPayer,
                        userAsPayee
                    )
                )
                callback?.onSuccess(getDefaultSuccessResponse(response, Gson().toJson(mandateModel)))
            } else {
                callback?.onFailure(getDefaultFailureResponse(response, json))
            }
            callback = null
        } else if (response?.reqCode == RequestCodes.MANAGE_MANDATE.requestCode) {
            if (response?.response == "0") {
                callback?.onSuccess(getDefaultSuccessResponse(response, json))
            } else {
                callback?.onFailure(getDefaultFailureResponse(response, json))
            }
            callback = null
        } else if (response?.reqCode == RequestCodes.MANAGE_PENDING_MANDATES.requestCode) {
            // Here success is "92" or "ZA" only. A "0" is reported as failure, unlike in the other
            // three branches.
            if (response?.response == "92") {
                callback?.onSuccess(getDefaultSuccessResponse(response, json))
            } else if(response?.response == "ZA") {
                callback?.onSuccess(getDefaultSuccessResponse(response, json))
            } else {
                callback?.onFailure(getDefaultFailureResponse(response, json))
            }
            callback = null
        }
        // This runs for every response, including request codes that none of the branches match,
        // so such a response discards the pending callback without calling it.
        callback = null
    }

    /**
     * Transport-level failure for any request. It is reported to whichever callback is pending,
     * and the throwable is not passed on.
     */
    override fun onFailure(response: USDKResponse?, e: Throwable?) {
        val json = Gson().toJson(response)
        callback?.onFailure(getDefaultFailureResponse(response, json))
        callback = null
    }

    fun largeLog(tag: String, content: String) {
        if (content.length > 4000) {
            content.substring(0, 4000)
            largeLog(tag, content.substring(4000))
        }
    }

    companion object {
        val TAG = MandateHelper::class.java.simpleName
    }
}
