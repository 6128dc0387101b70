/*
 * Runs the device-binding and account-registration sequence for one chosen SIM and shows its
 * progress as a three-step animated view. Once SEND_SMS is granted, the flow fetches a silent SMS
 * body from the REST service and sends it from the chosen SIM. When the sent-status broadcast
 * reports success, or when the response names one particular provider, the view advances and a VPA
 * registration request is sent ten seconds later. Registration results are then polled every
 * thirty seconds until they become active or failed. Any failure sets a shared error flag, which
 * turns the action button and the back key into a route back to SIM selection.
 */
package com.zalridex.cupi.fragment

import android.Manifest.permission
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.telephony.SmsManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.zalridex.common.framework.model.DomainCallback
import com.zalridex.common.framework.model.DomainErrors
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.cupi.CupiManager
import com.zalridex.cupi.R
import com.zalridex.cupi.activity.AppActivity
import com.zalridex.cupi.api.service.DeviceInfoService
import com.zalridex.cupi.api.service.RestService
import com.zalridex.cupi.model.ActivateUpiModel
import com.zalridex.cupi.model.SimDetailsModel
import com.zalridex.cupi.passcode.PinLockActivity
import com.zalridex.cupi.passcode.PinLockFragment
import com.zalridex.cupi.utils.AppUtils
import com.zalridex.cupi.utils.ViewUtils
import com.zalridex.cupi.utils.manager.ConfigurationManager
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager
import com.zalridex.cupi.view.fragment.MTAlertDialogFragment
import com.zalridex.cupi.view.fragment.MTInfoDialogFragment
import com.zalridex.cupi.view.fragment.MTPageItemFragment
import com.zalridex.cupi.view.model.AnimatedStepModel
import com.zalridex.cupi.view.widget.AnimatedStepView

class UpiSetupItemFragment : MTPageItemFragment<DomainModel>() {
    private var mSetupMessage: TextView? = null
    private var mUpiSetupView: AnimatedStepView? = null
    private var mAppPassCodeTxt: TextView? = null
    private var mBtnSetupComplete: Button? = null
    /**
     * Set only by upiSetupFailed and never cleared here; while true, both the button and back
     * press send ACTION_CHOOSE_SIM instead of continuing.
     */
    private var mErrorOccurred = false
    private var simDetailsModel: SimDetailsModel? = null
    private var mSetupUpiImage: ImageView? = null
    /**
     * Sent as registrationType in createVpa, so setUpiRegType must be called before that request
     * runs; defaults to "NEW".
     */
    private var mUpiRegType = "NEW"
    /**
     * Holds the server-supplied SMS body so that createVpa can send it back; it stays empty when
     * the provider branch skips sending.
     */
    private var mSilentSms = ""
    fun setUpiRegType(regType: String) {
        mUpiRegType = regType
    }

    /**
     * Keeps view references in fields because the SMS, network and delayed callbacks update them
     * long after this returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_upi_setup, container, false)
        mSetupMessage = rootView.findViewById(R.id.upi_setup_message)
        mUpiSetupView = rootView.findViewById(R.id.upi_setup_view)
        mAppPassCodeTxt = rootView.findViewById(R.id.app_passcode_txt)
        mBtnSetupComplete = rootView.findViewById(R.id.btn_setup_complete)
        mSetupUpiImage = rootView.findViewById(R.id.upi_setup_header_image)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = this.arguments
        // The model arrives through newInstance; without it no steps are built and no permission
        // is requested, so setup never starts, though the button is still wired.
        if (arguments != null && arguments.containsKey("SIM_DETAILS_MODEL")) {
            simDetailsModel = arguments.getSerializable("SIM_DETAILS_MODEL") as SimDetailsModel
        }
        if (simDetailsModel != null) {
            initUpiSetupView()
            val activity = this.activity
            if (activity is AppActivity) {
                // request code 4 is answered in onRequestPermissionsResult
                activity.requestPermissions(
                    this,
                    arrayOf(permission.SEND_SMS),
                    4
                )
            }
        }
        // One button serves three roles: retry after an error, finishing setup when a PIN exists,
        // and opening PIN creation when none exists.
        mBtnSetupComplete?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mErrorOccurred) {
                    actionable.doAction("ACTION_CHOOSE_SIM", null, null)
                } else {
                    if (UpiPreferenceManager.getInstance().isPinSet) {
                        actionable.doAction("ACTION_UPI_SETUP_COMPLETE", null, null)
                    } else {
                        PinLockActivity.start(context, PinLockFragment.PinLockViewType.SET_PIN)
                    }
                }
            }
        })
    }

    /**
     * Step order matters because animateToNextStep advances by position: transitionToCreating
     * completes the first step, and an ACTIVE status completes the remaining two. The third step
     * has no intermediate details.
     */
    fun initUpiSetupView() {
        val animatedSteps: MutableList<AnimatedStepModel> = ArrayList()
        val simVerify = AnimatedStepModel()
        simVerify.preAnimationStepTitle = "Verifying mobile device..."
        simVerify.postAnimationStepTitle = "Verified mobile device"
        var preAnimationIntermediateDetails: MutableList<String> = ArrayList()
        preAnimationIntermediateDetails.add("Detecting your mobile device")
        (preAnimationIntermediateDetails as ArrayList<String>).add("Sending SMS")
        simVerify.preAnimIntermediateDetailsList = preAnimationIntermediateDetails
        var postAnimationIntermediateDetails: MutableList<String?> = ArrayList()
        postAnimationIntermediateDetails.add("Detected your mobile device")
        (postAnimationIntermediateDetails as ArrayList<String?>).add("SMS Sent")
        simVerify.postAnimIntermediateDetailsList = postAnimationIntermediateDetails
        val accountCreate = AnimatedStepModel()
        accountCreate.preAnimationStepTitle = "Generating your Freo Pay account"
        accountCreate.postAnimationStepTitle = "Generated your Freo Pay account"
        preAnimationIntermediateDetails = ArrayList()
        preAnimationIntermediateDetails.add("Generating your Freo Pay account")
        accountCreate.preAnimIntermediateDetailsList = preAnimationIntermediateDetails
        postAnimationIntermediateDetails = ArrayList()
        postAnimationIntermediateDetails.add("Your Freo Pay account is generated")
        accountCreate.postAnimIntermediateDetailsList = postAnimationIntermediateDetails
        val accountAuth = AnimatedStepModel()
        accountAuth.preAnimationStepTitle = "Activating your Freo Pay account"
        accountAuth.postAnimationStepTitle = "Activated your Freo Pay account"
        animatedSteps.add(simVerify)
        animatedSteps.add(accountCreate)
        animatedSteps.add(accountAuth)
        mUpiSetupView?.addStepList(animatedSteps)
    }

    /**
     * Starts the server-driven part of setup after SEND_SMS is granted; device info is saved right
     * after the request is dispatched, without waiting for its callback.
     */
    fun onPermissionGranted() {
        val deviceId = AppUtils.getDeviceIdBySimSlot(context, simDetailsModel?.mSimSlotIndex.toString())
        val restService = RestService(context)
        // The non-null assertion holds on this path because the permission is only requested after
        // simDetailsModel was set in onViewCreated.
        restService.getSilentSms(simDetailsModel!!.mSimSlotIndex, deviceId, object : DomainCallback {
            override fun onSuccess(model: DomainModel?) {
                val responseModel = model as ActivateUpiModel
                // For this provider value no SMS is sent and the flow jumps straight to the
                // creating step, so mSilentSms stays empty for createVpa.
                if ("RBL" == responseModel.getUpiServiceProvider()) {
                    transitionToCreating()
                } else {
                    mSilentSms = responseModel.getSilentSms()
                    //send sms
                    sendSms(responseModel.getSilentSms())
                }
            }

            override fun onFailure(domainErrors: DomainErrors) {
                setSmsFailError()
            }
        })
        val deviceInfoService = DeviceInfoService.getInstance()
        deviceInfoService.save(context)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pairing of request 7 with result 998 is handled; every other result is ignored.
        if (requestCode == 7) {
            if (resultCode == 998) {
                actionable.doAction("ACTION_UPI_SETUP_COMPLETE", null, null)
                CupiManager.getInstance().addEvent("UPI_PASSCODE_SET")
            }
        }
    }

    /**
     * Unregistering throws when sendSms never ran and the receivers were never registered; the
     * empty catch absorbs that case so destruction continues.
     */
    override fun onDestroy() {
        try {
            activity?.unregisterReceiver(mSendBroadcastReceiver)
            activity?.unregisterReceiver(mDeliveredBroadcastReceiver)
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * Before any error, back press does not navigate and only shows a toast, which keeps the user
     * on this page while setup is running.
     */
    override fun onBackPressed() {
        if (mErrorOccurred) {
            actionable.doAction("ACTION_CHOOSE_SIM", null, null)
        } else {
            ViewUtils.showInfoToast(context, getString(R.string.setup_upi_title), 0)
        }
    }

    override fun getDataFromView(): DomainModel {
        TODO("not implemented")
    }

    override fun bindDataToView(data: DomainModel?) {
        TODO("not implemented")
    }

    /**
     * grantResults[0] refers to SEND_SMS, the only permission requested with code 4; on denial or
     * an empty result the SMS failure error is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 4) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted()
            } else {
                setSmsFailError()
            }
        }
    }

    /**
     * resultCode is the result the SMS system attached to the SMS_SENT broadcast; on success the
     * isAdded check keeps transitionToCreating from touching views after the fragment is detached.
     */
    private val mSendBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (resultCode != Activity.RESULT_OK) {
                setSmsFailError()
            } else {
                if (isAdded) {
                    transitionToCreating()
                }
            }
        }
    }
    /**
     * Only failures matter here, because the sent receiver has already advanced the flow on
     * success.
     */
    private val mDeliveredBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (resultCode != Activity.RESULT_OK) {
                setSmsFailError()
            }
        }
    }

    /**
     * The receivers are registered before sendTextMessage so the status broadcasts cannot be
     * missed. Both PendingIntents use request code 0 but differ by action, so they stay distinct.
     * Any exception while sending is reported as an SMS failure.
     */
    fun sendSms(smsBody: String?) {
        ConfigurationManager.getUpiConfig()
        try {
            val sentPI = PendingIntent.getBroadcast(context, 0, Intent("SMS_SENT"), 0)
            val deliveredPI = PendingIntent.getBroadcast(context, 0, Intent("SMS_DELIVERED"), 0)
            activity?.registerReceiver(mSendBroadcastReceiver, IntentFilter("SMS_SENT"))
            activity?.registerReceiver(mDeliveredBroadcastReceiver, IntentFilter("SMS_DELIVERED"))
            // The subscription id picks which SIM sends the message, so the binding SMS comes from
            // the number being registered; it goes to the backend's number (a setting).
            val smsManager = SmsManager.getSmsManagerForSubscriptionId(simDetailsModel!!.mSimSubsciptionId)
            smsManager?.sendTextMessage(getString(R.string.cupi_binding_sms_number), null, smsBody, sentPI, deliveredPI)
        } catch (e: Exception) {
            setSmsFailError()
        }
    }

    /**
     * Completes the device-verification step, then waits 10000 ms before registering, which gives
     * the server time to receive the SMS.
     */
    fun transitionToCreating() {
        mSetupUpiImage?.setImageResource(R.drawable.ic_upi_setup)
        mUpiSetupView?.animateToNextStep()

        Handler().postDelayed({ createVpa() }, 10000)
    }

    /**
     * The guard returns when the context is null or the fragment is no longer added.
     */
    fun createVpa() {
        if (context == null || !isAdded) {
            return
        }
        val activateUpiModel = ActivateUpiModel()
        activateUpiModel.simSlot = simDetailsModel!!.mSimSlotIndex
        activateUpiModel.silentSms = mSilentSms
        activateUpiModel.simId = AppUtils.getSimIdByIndex(simDetailsModel!!.mSimSlotIndex, context)
        // When no SIM id can be read for the slot, the subscription id, converted to a string, is
        // sent in its place.
        if (activateUpiModel.simId.isNullOrEmpty()) {
            activateUpiModel.simId = simDetailsModel?.mSimSubsciptionId.toString()
        }
        activateUpiModel.deviceId = AppUtils.getDeviceIdBySimSlot(context, simDetailsModel?.mSimSlotIndex.toString())
        activateUpiModel.registrationType = mUpiRegType
        val restService = RestService(context)
        // A successful call goes through the same status evaluation as polling; a failed call
        // shows the generic account-generation error.
        restService.registerVpa(activateUpiModel, object : DomainCallback {
            override fun onSuccess(model: DomainModel?) {
                if (!isAdded) return
                val responseModel = model as ActivateUpiModel
                evaluateResponse(responseModel)
            }

            override fun onFailure(domainErrors: DomainErrors) {
                if (!isAdded) return
                val spannableStr = SpannableString(getString(R.string.error_generating_freo_pay_id))
                upiSetupFailed(spannableStr)
            }
        })
    }

    /**
     * Each poll asks for the status without advancing the animation; the step view moves only
     * when evaluateResponse sees ACTIVE. Polling stops once the fragment is no longer added.
     */
    fun getVpaStatus() {
        if (context == null || !isAdded) {
            return
        }
        val restService = RestService(context)
        restService.getVpaStatus(object : DomainCallback {
            override fun onSuccess(domainModel: DomainModel?) {
                if (!isAdded) return
                evaluateResponse(domainModel as ActivateUpiModel)
            }

            override fun onFailure(domainErrors: DomainErrors) {
                if (!isAdded) return
                // Only confirming the dialog returns to SIM selection; cancel does nothing.
                val listener = object : MTInfoDialogFragment.MTInfoDialogConfirmationListener {
                    override fun onConfirm() {
                        actionable.doAction("ACTION_CHOOSE_SIM", null, null)
                    }

                    override fun onCancel() {}
                }
                MTAlertDialogFragment.show(fragmentManager, getString(R.string.upi_create_vpa_fail_title), getString(R.string.upi_create_vpa_fail_desc), getString(R.string.okay), "", 0, listener)
            }
        })
    }

    /**
     * Handles three cases by status string: REG_FAILED shows the error, ACTIVE finishes the view,
     * and any other value, such as a pending state, schedules getVpaStatus after 30000 ms, which
     * repeats indefinitely until the status changes.
     */
    fun evaluateResponse(responseModel: ActivateUpiModel) {
        if ("REG_FAILED" == responseModel.getStatus()) {
            upiSetupFailed(SpannableString(getString(R.string.error_generating_freo_pay_id)))
        } else if ("ACTIVE" == responseModel.getStatus()) {
            if (!UpiPreferenceManager.getInstance().isPinSet) {
                mAppPassCodeTxt?.visibility = View.VISIBLE
            }
            // Two advances complete the account-generation and activation steps left after
            // transitionToCreating.
            mUpiSetupView?.animateToNextStep()
            mUpiSetupView?.animateToNextStep()
            mBtnSetupComplete?.visibility = View.VISIBLE
            if (UpiPreferenceManager.getInstance().isPinSet) {
                mBtnSetupComplete?.setText(R.string.view_vpa)
            } else {
                mBtnSetupComplete?.setText(R.string.settings_set_passcode)
            }
            mSetupUpiImage?.setImageResource(R.drawable.ic_upi_setup_complete)
            CupiManager.getInstance().addEvent("UPI_ACTIVATED " + responseModel.getUpiHandle())
        } else {
            // status still pending: poll again later
            Handler().postDelayed({ getVpaStatus() }, 30000)
        }
    }

    /**
     * Common failure path: the error flag makes the now-visible "try again" button route to SIM
     * selection instead of completing setup.
     */
    fun upiSetupFailed(spannableStr: SpannableString) {
        mErrorOccurred = true
        mUpiSetupView?.terminateFlowShowError(spannableStr)
        mBtnSetupComplete?.text = getString(R.string.try_again)
        mBtnSetupComplete?.visibility = View.VISIBLE
    }

    fun setSmsFailError() {
        val sendSmsError = getString(R.string.error_sms_send_fail)
        val spannableStr = SpannableString(sendSmsError)
        // Shrinks the text from character 36 to the end to 85% size; for a 60-character message,
        // characters 36 to 59 shrink. The string must be at least 36 characters long, or setSpan
        // throws.
        spannableStr.setSpan(RelativeSizeSpan(0.85f), 36, sendSmsError.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        upiSetupFailed(spannableStr)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The model is passed as a Serializable argument under SIM_DETAILS_MODEL, the key
         * onViewCreated reads back, so it survives fragment re-creation.
         */
        fun newInstance(simDetailsModel: SimDetailsModel): UpiSetupItemFragment {
            val args = Bundle()
            args.putSerializable("SIM_DETAILS_MODEL", simDetailsModel)
            val fragment = UpiSetupItemFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
