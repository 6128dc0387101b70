/*
 * Creates and configures the Ultra SDK manager, starts it with SMS settings, and reports the first
 * SMS delivery or authentication outcome to a TpapMethodCallback. initSdk stores the callback and
 * context and passes this object as the listener, so onResponse and onFailure can read both.
 * Whichever handled outcome arrives first clears the callback, and later responses for the same
 * session reach no caller. The returned manager is what the mandate requests later take.
 */
package com.zalridex.bnpl.tpap.helper

import android.content.Context
import com.google.gson.Gson
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes
import com.cyralia.ultrasdk.Models.USDKResponse
import com.cyralia.ultrasdk.SDKManager
import com.zalridex.bnpl.R
import com.zalridex.bnpl.tpap.TpapPlugin.Companion.getDefaultFailureResponse
import com.zalridex.bnpl.tpap.TpapPlugin.Companion.getDefaultSuccessResponse
import com.zalridex.bnpl.tpap.model.ResponseStatus
import com.zalridex.bnpl.tpap.model.TpapInitModel
import com.zalridex.bnpl.tpap.model.TpapResponseModel

class SdkInitHelper: UltraSDKCallBack {

    var callback: TpapMethodCallback? = null
    var context: Context? = null

    fun initSdk(context: Context, model: TpapInitModel, deviceId: String, reInitializeApp: Boolean, callback: TpapMethodCallback): SDKManager? {
        this.callback = callback
        this.context = context
        val ultraSDKManager =
            SDKManager.getSDKManager(context, model.mobileNumber, model.appId, deviceId, model.simSlot, model.operatorName, reInitializeApp, model.channelCode, model.apiKey, "", "")

        ultraSDKManager?.setDeviceBindingAllowedOnWifi(true)
        ultraSDKManager?.setSmsDeliveryReceiptTimeout(35)
        // Model timeouts override the defaults only when non-null. Connect falls back to 30 and
        // read to 45.
        ultraSDKManager?.setApiRequestConnectTimeout(model.connectTimeOutInSeconds ?: 30)
        ultraSDKManager?.setApiRequestReadTimeout(model.readTimeOutInSeconds ?: 45)
        ultraSDKManager?.setSendSmsRetry(true, 3)
        // invokeSDK is called last so that every setting above is in place first. When
        // getSDKManager yields null, every call here is skipped, the callback never fires and null
        // is returned.
        ultraSDKManager?.invokeSDK(model.smsKey, model.smsTo, this)
        return ultraSDKManager
    }

    override fun onResponse(response: USDKResponse?) {

        val json = Gson().toJson(response)

        // Responses with any other request code leave the callback in place, so the caller keeps
        // waiting for a handled one.
        if (response?.reqCode == RequestCodes.SMS_DELIVERY_SUCCESS.requestCode) {
            callback?.onSuccess(getDefaultSuccessResponse(response, json, RequestCodes.SMS_DELIVERY_SUCCESS.requestCode))
            callback = null
        } else if (response?.reqCode == RequestCodes.SMS_DELIVERY_TIMEOUT.requestCode) {
            // The timeout case builds its own failure model with a message from resources. If
            // context is null, that message is null.
            callback?.onFailure(TpapResponseModel(context?.getString(R.string.sms_delivery_timeout), RequestCodes.SMS_DELIVERY_TIMEOUT.requestCode, data = null, isSuccess = false, status = ResponseStatus.FAILED, response = json))
            callback = null
        } else if (response?.reqCode == RequestCodes.AUTHENTICATION.requestCode) {
            // Authentication counts as success when the code equals ErrorCodes.UA200's value or
            // merely contains "UA200", so a code with extra text around it also passes.
            if (response?.response == ErrorCodes.UA200.errorCode || response?.response?.contains("UA200") == true) {
                callback?.onSuccess(getDefaultSuccessResponse(response, json, RequestCodes.AUTHENTICATION.requestCode))
                callback = null
            } else {
                callback?.onFailure(getDefaultFailureResponse(response, json))
                callback = null
            }
        }
    }

    override fun onFailure(response: USDKResponse?, e: Throwable?) {
        val json = Gson().toJson(response)
        callback?.onFailure(getDefaultFailureResponse(response, json))
        callback = null
    }

    companion object {
        val TAG = SdkInitHelper::class.java.simpleName
    }
}
