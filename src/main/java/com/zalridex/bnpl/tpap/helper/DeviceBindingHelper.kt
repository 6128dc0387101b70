/*
 * Connects the bank UPI SDK's callback interface to one pending TpapMethodCallback for device
 * binding, VPA availability checks and profile-id lookup, and separately waits for an SMS OTP.
 * Each request method stores the callback and SDKManager in fields, then calls the SDK with this
 * helper as the listener. onResponse and onFailure pick a branch by request code, report once and
 * clear the callback. A later request replaces the stored callback, so calls are expected one at a
 * time. fetchDeviceBindingOtp races an SMS receiver against a timer and reports whichever fires
 * first.
 */
package com.zalridex.bnpl.tpap.helper

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.os.Build

import com.google.gson.Gson
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes
import com.cyralia.ultrasdk.Models.USDKResponse
import com.cyralia.ultrasdk.RequestModels.CheckAvailabilityReq
import com.cyralia.ultrasdk.RequestModels.GetProfileIdReq
import com.cyralia.ultrasdk.SDKManager
import com.zalridex.bnpl.tpap.SmsBroadcastReceiver
import com.zalridex.bnpl.tpap.SmsBroadcastResultListener
import com.zalridex.bnpl.tpap.TpapPlugin
import com.zalridex.bnpl.tpap.model.ResponseStatus
import com.zalridex.bnpl.tpap.model.TpapResponseModel

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

class DeviceBindingHelper : UltraSDKCallBack {

    /**
     * Set by every request method and cleared after a result is reported, so a repeated SDK
     * callback for the same request reaches nobody.
     */
    private var callback: TpapMethodCallback? = null
    /**
     * Kept so that the GET_PROFILE_ID response can store the returned profile on the manager.
     */
    private var sdkManager: SDKManager? = null

    companion object {
        val TAG: String = DeviceBindingHelper::class.java.simpleName
    }

    /**
     * Reports failure whatever the request code. A null response serializes to "null", and the
     * throwable is not forwarded.
     */
    override fun onFailure(
        response: USDKResponse?, throwable: Throwable?
    ) {
        val responseString = Gson().toJson(response)
        callback?.onFailure(TpapPlugin.getDefaultFailureResponse(response, responseString))
        callback = null
    }

    override fun onResponse(response: USDKResponse?) {
        val responseString = Gson().toJson(response)

        // A response whose request code matches none of the three branches leaves the callback in
        // place.
        if (response?.reqCode == RequestCodes.AUTHENTICATION.requestCode) {
            // Accepts an exact UA200 code or any response text that contains "UA200".
            if (response?.response == ErrorCodes.UA200.errorCode || response?.response?.contains("UA200") == true) {
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(response, responseString))

            } else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(response, responseString))

            }
            callback = null
        } else if (response?.reqCode == RequestCodes.CHECK_VPA_AVAILABILITY.requestCode) {
            // Only "0" is success. Codes "5", "55" and every other value are reported as failure.
            if (response?.response == "0") {
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(response, responseString))
            } else if (response?.response == "5" || response?.response == "55") {
                callback?.onFailure(
                    TpapPlugin.getDefaultFailureResponse(
                        response, responseString
                    )
                )
            } else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(response, responseString))
            }
            callback = null
        } else if (response?.reqCode == RequestCodes.GET_PROFILE_ID.requestCode) {
            val userProfile = response?.userProfile
            // The profile is stored before the result code is checked, so it is set even on
            // failure and may be null.
            sdkManager?.setProfileID(userProfile)

            if (response?.response == "0") {
                callback?.onSuccess(TpapPlugin.getDefaultSuccessResponse(response, responseString))
            } else {
                callback?.onFailure(TpapPlugin.getDefaultFailureResponse(response, responseString))
            }
            callback = null
        }
    }

    /**
     * Each call draws a fresh sequence number.
     */
    fun getCheckVpaRequest(va: String?): CheckAvailabilityReq {
        val req = CheckAvailabilityReq()
        req.va = va
        req.seqNo = TpapPlugin.generateSeqNo()
        return req
    }

    fun initDeviceBinding(
        sdkManager: SDKManager?,
        mobileNumber: String?,
        callback: TpapMethodCallback,
    ) {
        this.callback = callback
        this.sdkManager = sdkManager
        // The result arrives in onResponse under the AUTHENTICATION request code. If sdkManager is
        // null, no SDK call is made and the callback never fires.
        sdkManager?.initiateDeviceBinding(mobileNumber, this)
    }

    fun checkVpaAvailability(
        sdkManager: SDKManager?,
        vpa: String?,
        callback: TpapMethodCallback?,
    ) {
        this.callback = callback
        this.sdkManager = sdkManager
        sdkManager?.checkVPAAvailability(
            getCheckVpaRequest(vpa),
            RequestCodes.CHECK_VPA_AVAILABILITY.requestCode,
            this
        )
    }

    fun getProfileId(
        sdkManager: SDKManager?,
        callback: TpapMethodCallback,
    ) {
        this.callback = callback
        this.sdkManager = sdkManager
        sdkManager?.getProfileId(GetProfileIdReq(), RequestCodes.GET_PROFILE_ID.requestCode, this)
    }

    /**
     * Stops the binding in progress on the SDK and reports success at once; any later SDK response
     * reaches nobody.
     */
    fun abortDeviceBinding(
        sdkManager: SDKManager?,
        callback: TpapMethodCallback?) {
        this.callback = null
        this.sdkManager = sdkManager
        sdkManager?.abortDeviceBinding()
        callback?.onSuccess(TpapResponseModel(isSuccess = true, status = ResponseStatus.SUCCESS))
    }

    fun fetchDeviceBindingOtp(
        activity: Activity,
        callback: TpapMethodCallback,
        verifierKeywordPattern: Pattern?,
        timeoutSeconds: Int,
    ) {
        // Matches a standalone 4- or 6-digit code
        val broadcastReceiver =
            SmsBroadcastReceiver(verifierKeywordPattern, Pattern.compile("(?<!\\d)\\d{4}(?!\\d)|(?<!\\d)\\d{6}(?!\\d)"))
        // The delay is computed in Long to avoid Int overflow, for example 30 seconds gives 30000
        // ms. On timeout, failure is posted to the UI thread, then the timer is cancelled and the
        // receiver is removed.
        val timer = Timer()
        val reported = AtomicBoolean(false)
        timer.schedule(object : TimerTask() {
            override fun run() {
                if (!reported.compareAndSet(false, true)) return
                activity.runOnUiThread {
                    callback.onFailure(
                        TpapResponseModel(
                            errorMessage = "Operation timed out", isSuccess = false
                        )
                    )
                }
                timer.cancel()
                // Failure to unregister is ignored
                runCatching { activity.unregisterReceiver(broadcastReceiver) }
            }
        }, timeoutSeconds * 1000L)
        broadcastReceiver.listener = object : SmsBroadcastResultListener {
            override fun onSmsReceived(senderId: String, otp: String) {
                if (!reported.compareAndSet(false, true)) return
                // The timer is cancelled first so a timeout failure cannot follow this success.
                timer.cancel()

                activity.unregisterReceiver(broadcastReceiver)

                // The success payload is a JSON object with senderId and otp keys.
                val output = mapOf(
                    "senderId" to senderId,
                    "otp" to otp
                )
                callback.onSuccess(
                    TpapResponseModel(
                        isSuccess = true, additionalData = Gson().toJson(output)
                    )
                )
            }


        }
        // Failure to register is ignored
        runCatching {
            // From API 33 the flag overload is used with RECEIVER_EXPORTED so the system SMS
            // broadcast can reach the receiver. The BROADCAST_SMS permission limits senders to
            // holders of that permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(broadcastReceiver, IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
                    "android.permission.BROADCAST_SMS",
                    null, Context.RECEIVER_EXPORTED)
            } else {
                activity.registerReceiver(broadcastReceiver, IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
                    "android.permission.BROADCAST_SMS",
                    null)
            }
        }


    }
}
