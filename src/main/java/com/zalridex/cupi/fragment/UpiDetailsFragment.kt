/*
 * Drives the UPI home screen: it shows the user's VPA, UPI credit limit, repayment cards and an
 * auto-scrolling offer carousel, and it hands most taps to the host callback from CupiManager.
 * onViewCreated wires the listeners, checks for an app update and gets the phone-state permission
 * before postDeviceInfo, which fetches the VPA status one second later. Each onResume fetches the
 * big cookie; its success runs initView, getRepaymentData (which fetches the VPA again and draws
 * the repayment cards), clears the offer views and rebuilds the carousel. Scan-and-pay goes
 * through the camera permission, then a pending-transaction query, then openSnPay, which blocks
 * users whose repayment is overdue. Request codes 3 (phone state) and 5 (camera) link each
 * permission request to its branch in onRequestPermissionsResult.
 */
package com.zalridex.cupi.fragment

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnFailureListener
import com.google.gson.Gson
import com.zalridex.common.framework.model.DomainCallback
import com.zalridex.common.framework.model.DomainErrors
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.cupi.CupiManager
import com.zalridex.cupi.R
import com.zalridex.cupi.activity.AppActivity
import com.zalridex.cupi.activity.DefaultPageActivity
import com.zalridex.cupi.activity.UpiPageActivity
import com.zalridex.cupi.adapter.OfferCarouselViewPagerAdapter
import com.zalridex.cupi.api.manager.WebServiceResponse
import com.zalridex.cupi.api.service.DeviceInfoService
import com.zalridex.cupi.api.service.RestService
import com.zalridex.cupi.model.ActivateUpiModel
import com.zalridex.cupi.model.BigCookie
import com.zalridex.cupi.model.DeviceInfo
import com.zalridex.cupi.model.KycStatusResponse
import com.zalridex.cupi.model.RepaymentDataModel
import com.zalridex.cupi.model.UpiTransaction
import com.zalridex.cupi.model.UpiTransactionList
import com.zalridex.cupi.utils.ActionCenterUtils
import com.zalridex.cupi.utils.AppUtils
import com.zalridex.cupi.utils.StringUtils
import com.zalridex.cupi.utils.ViewBinder
import com.zalridex.cupi.utils.ViewUtils
import com.zalridex.cupi.utils.manager.CreditLineManager
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager
import com.zalridex.cupi.view.fragment.MTAlertDialogFragment
import com.zalridex.cupi.view.fragment.MTInfoDialogFragment
import com.zalridex.cupi.view.fragment.MTPageItemFragment
import com.zalridex.cupi.view.interfaces.BottomSheetClickListener
import com.zalridex.cupi.view.interfaces.DialogClickListener
import com.zalridex.cupi.view.widget.CircularImageView
import com.zalridex.cupi.view.widget.MTRingView
import com.zalridex.cupi.view.widget.UpiRepaymentCard
import com.zalridex.cupi.view.widget.UpiRepaymentNotificationCard
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * Implements BottomSheetClickListener so the offer details sheet can report action IDs 1 to 3 back
 * through onBottomSheetClick.
 */
class UpiDetailsFragment : MTPageItemFragment<DomainModel>(), BottomSheetClickListener {
    /**
     * Shared by getBigCookie, getRepaymentData, getPendingTransactions and checkForTransition;
     * each shows it and dismisses it in its callback only while the fragment is still attached.
     */
    lateinit var mProgressDialog: ProgressDialog
    lateinit var mUpiTotalLimit: TextView
    lateinit var mUpiLimitProgressBar: MTRingView
    lateinit var mCopyBtn: LinearLayout
    lateinit var mPaneScanQr: CardView
    lateinit var mPaneUpiTransactions: LinearLayout
    lateinit var mPaneUpiFaq: LinearLayout
    lateinit var mFreoPayCash: LinearLayout
    lateinit var mImgProfile: CircularImageView
    lateinit var shareLayout: LinearLayout
    lateinit var containerPendingTxns: ConstraintLayout
    lateinit var btnViewTxn: Button
    lateinit var pendingTxnView: LinearLayout
    lateinit var mUpiHandle: TextView
    lateinit var mUnlockSnPayTitle: TextView
    lateinit var mUnlockSnPayImg: ImageView
    lateinit var mUnlockSnPayInfo: TextView
    lateinit var mUnlockSnPayLayout: ConstraintLayout
    lateinit var mUpiIdContainer: ConstraintLayout
    lateinit var mPaneSnPayLayout: ConstraintLayout
    lateinit var mSnPayLockStatus: TextView
    lateinit var upiRepaymentNotificationCard: UpiRepaymentNotificationCard
    lateinit var upiRepaymentCard: UpiRepaymentCard
    lateinit var repaymentCommunication: TextView
    lateinit var progressBar: ProgressBar
    lateinit var mHowItWorksBtn: LinearLayout
    lateinit var mUpdateApptxt: TextView
    lateinit var mUpdateAppLayout: ConstraintLayout
    /**
     * Stays null until getVpaDetails sees an ACTIVE status; until then the How-it-works button
     * passes null and bottom sheet action 3 does nothing.
     */
    var activateUpiModel: ActivateUpiModel? = null
    lateinit var mConsequenceOfUnTimelyRePayment: LinearLayout

    lateinit var firstTransactionIncentive: LinearLayout
    /**
     * Compared against NOT_ATTEMPTED, PENDING and RETRY in the first-transaction click to pick
     * which OfferDetailsBS variant opens.
     */
    var kycStatus = ""
    var firstTransactionAmount: String = ""
    var preApprovalAmount: Double? = 0.0
    lateinit var layoutReferAndEarn: ConstraintLayout
    var referralAmount = ""
    var referralData = ""
    lateinit var mFreoToMtLayout: ConstraintLayout
    lateinit var offersLayout: ConstraintLayout
    lateinit var offerTransitionDots: DotsIndicator
    lateinit var offerCarousel: ViewPager
    /**
     * Banner views handed to the carousel adapter; setUpPreActionableView replaces it with an
     * empty list before each rebuild, so repeated resumes do not pile up duplicate banners.
     */
    var offerLayoutsList = ArrayList<View>()
    /**
     * Null whenever no auto-advance is scheduled; stopCarouselTimer cancels and nulls it, and
     * setUpCarouselTimer creates a fresh Timer when it finds null.
     */
    var timer: Timer? = null
    /**
     * Null until getRepaymentData succeeds; the copy button and openSnPay both do nothing while it
     * is null.
     */
    var repaymentData: RepaymentDataModel? = null
    /**
     * Passed straight to OfferDetailsBS and also chooses its second flag; false unless set
     * elsewhere.
     */
    var isScanAndPayEnabled = false


    var mSnpText: TextView? = null
    var mQrCodeIc: ImageView? = null
    var mSnpContainer: ConstraintLayout? = null

    /**
     * Without setHasOptionsMenu(true) the fragment would not get onCreateOptionsMenu or
     * onOptionsItemSelected calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_settings, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Only menu_share is handled here; the !! on getCallback throws if no host callback is
     * registered with CupiManager.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_share) {
            CupiManager.getInstance().getCallback()!!.shareAppForReferralCode()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view: View =
            inflater.inflate(R.layout.fragment_upi_details_v3, container, false)
        mUpiHandle = view.findViewById(R.id.txt_upi_id)
        mUpiTotalLimit = view.findViewById(R.id.txt_total_credit_limit)
        mUpiLimitProgressBar = view.findViewById(R.id.upi_limit_progress_ring)
        mCopyBtn = view.findViewById(R.id.container_upi_id_copy)
        mUpiIdContainer = view.findViewById(R.id.container_upi_id)
        mPaneScanQr = view.findViewById(R.id.action_scan_qr)
        mPaneSnPayLayout = view.findViewById(R.id.scan_qr_layout)
        mSnPayLockStatus = view.findViewById(R.id.snpay_lock_status)

        mUnlockSnPayLayout = view.findViewById(R.id.verify_aadhaar)
        mUnlockSnPayInfo = view.findViewById(R.id.aadhaar_lock_status_desc)
        mUnlockSnPayImg = view.findViewById(R.id.unlock_arrow_img)
        mUnlockSnPayTitle = view.findViewById(R.id.unlock_title_txt)

        mPaneUpiTransactions = view.findViewById(R.id.layout_transaction_history)
        mPaneUpiFaq = view.findViewById(R.id.layout_need_help)
        mFreoPayCash = view.findViewById(R.id.layout_freo_pay_cash)
        mImgProfile = view.findViewById(R.id.usr_image_view)
        shareLayout = view.findViewById(R.id.layout_share)
        containerPendingTxns = view.findViewById(R.id.container_pending_txn)
        pendingTxnView = view.findViewById(R.id.view_pending_txn)
        btnViewTxn = view.findViewById(R.id.btn_view_all_txn)
        // The dialog is built from the activity rather than from the inflated view, so it outlives
        // view recreation and is reused by every REST call below.
        mProgressDialog = ViewUtils.getProgressDialog(activity, R.string.loading_progress)
        upiRepaymentNotificationCard = view.findViewById(R.id.upi_repayment_notification_card)
        upiRepaymentCard = view.findViewById(R.id.upi_repayment_card)
        repaymentCommunication = view.findViewById(R.id.repayment_communication)
        progressBar = view.findViewById(R.id.progress_bar)
        mHowItWorksBtn = view.findViewById(R.id.layout_how_it_works)
        mUpdateAppLayout = view.findViewById(R.id.update_app_notification)
        mUpdateApptxt = view.findViewById(R.id.update_app_btn)
        mConsequenceOfUnTimelyRePayment = view.findViewById(R.id.consequences_of_not_repaying)
        mQrCodeIc = view.findViewById(R.id.ic_qr_code)
        mSnpText = view.findViewById(R.id.txt_scan_qr_code)
        mSnpContainer = view.findViewById(R.id.snp_qr_layout)

        firstTransactionIncentive = view.findViewById(R.id.first_transaction_discount)
        layoutReferAndEarn = view.findViewById(R.id.layout_refer_and_earn)
        mFreoToMtLayout = view.findViewById(R.id.layout_freo_to_mt)
        offersLayout = view.findViewById(R.id.offers_layout)
        offerCarousel = view.findViewById(R.id.viewpager_offer_carousel)
        offerTransitionDots = view.findViewById(R.id.offer__transistion_dots)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shareLayout.setOnClickListener(View.OnClickListener {
            CupiManager.getInstance().getCallback()!!.shareAppForReferralCode()
        })
        // Picks the dialog from the repayment status: OVERDUE opens BlockSnpDialogFragment, any
        // other status opens the instructions dialog with the handle currently shown; isStateSaved
        // is checked because showing a DialogFragment after state is saved throws
        // IllegalStateException.
        mCopyBtn.setOnClickListener(View.OnClickListener {

            if (repaymentData != null) {
                if (repaymentData!!.repaymentCardStatus.equals("OVERDUE")) {
                    if (activity != null && !isStateSaved) {
                        BlockSnpDialogFragment.newInstance(repaymentData!!).show(
                            activity?.supportFragmentManager!!,
                            tag
                        )
                    }
                } else if (activity != null && !isStateSaved) {
                    UpiInstructionsDialogFragment.newInstance(mUpiHandle.text.toString(), repaymentData!!)
                        .show(activity?.supportFragmentManager!!, tag)
                }
            }
        })



        ViewBinder.bindProfileImage(mImgProfile)
        // The action name is resolved by the page container behind getActionable, not by this
        // fragment.
        mPaneUpiTransactions.setOnClickListener {
            getActionable().doAction("ACTION_VIEW_UPI_TRANSACTIONS", null, null)
        }

        mFreoPayCash.setOnClickListener(View.OnClickListener {
            CupiManager.getInstance()
                .getCallback()!!.getFreoAppTransactionWebUrl(referralData)
        })
        mPaneUpiFaq.setOnClickListener {
            CupiManager.getInstance().getCallback()!!.getUpiFaqWebUrl()
        }
        mPaneScanQr.setOnClickListener { performSnPayClick() }
        // The view-all button starts hidden and nothing here shows it again.
        btnViewTxn.setVisibility(View.GONE)
        mHowItWorksBtn.setOnClickListener {
            CupiManager.getInstance()
                .getCallback()!!.startHowItWorksActivity(
                    activateUpiModel?.isConfirmCollectEnabled
                )
        }

        firstTransactionIncentive.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Example: isScanAndPayEnabled false and kycStatus "VERIFIED" gives the first
                // branch with flag false; kycStatus "PENDING", or isScanAndPayEnabled true, gives
                // the second branch with flag true.
                if (isScanAndPayEnabled == false && kycStatus != "NOT_ATTEMPTED" && kycStatus != "PENDING" && kycStatus != "RETRY") {
                    OfferDetailsBS(isScanAndPayEnabled, false, firstTransactionAmount)
                        .setBottomSheetClickListener(this@UpiDetailsFragment)
                        .showDialog(requireActivity(), null)
                } else {
                    OfferDetailsBS(isScanAndPayEnabled, true, firstTransactionAmount)
                        .setBottomSheetClickListener(this@UpiDetailsFragment)
                        .showDialog(requireActivity(), null)
                }
            }
        })

        // fromHtml makes the markup inside the string resource render, giving the underlined
        // update link.
        mUpdateApptxt.setText(
            StringUtils.fromHtml(
                getString(R.string.update_now_underlined_text)
            )
        )
        mUpdateAppLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppUtils.launchMarket(context)
            }
        })

        // Shows the bar from the flag stored by an earlier check; checkForAppUpdateAndShowDialog
        // below is asynchronous, so its result only takes effect on a later call such as bottom
        // sheet action 1.
        showUpdateTopBarView()

        // The Play update lookup runs only while the preference reports it has not been called
        // yet.
        if (!UpiPreferenceManager.getInstance().isAppUpdateApiCalled()) {
            checkForAppUpdateAndShowDialog()
        }


        // Device info is posted only once the phone-state permission is settled; when it is
        // missing, postDeviceInfo runs later from the code-3 branch of onRequestPermissionsResult.
        if (!AppUtils.checkPermissionGranted(context, "PHONE_STATE"))
            grantPhonePermission()
        else
            postDeviceInfo()


    }

    /**
     * Reloads the cookie chain and pending transactions on every resume, so returning from
     * repayment or scan screens refreshes limit, cards and offers.
     */
    override fun onResume() {
        super.onResume()
        getBigCookie()
        getPendingTransactions()
    }

    /**
     * Request code 3 matches the phone-state branch in onRequestPermissionsResult; the request is
     * made only when the host is an AppActivity.
     */
    fun grantPhonePermission() {
        if (activity is AppActivity)
            (activity as AppActivity).requestPermissions(
                this, arrayOf(Manifest.permission.READ_PHONE_STATE),
                3
            )
    }

    fun openScanQRCodeActivity() {
        getActionable().doAction("ACTION_SCAN_QR_CODE", null, null)
    }

    /**
     * Mentions the camera because only the code-5 camera request reaches this method.
     */
    fun onPermissionDenied() {
        ViewUtils.showSnackBar(view, getString(R.string.camera_permission_denied), null, null)
    }

    /**
     * Returns a new empty ActivateUpiModel, not the activateUpiModel field loaded from the server.
     */
    override fun getDataFromView(): DomainModel {
        val activateUpiModel = ActivateUpiModel()
        return activateUpiModel
    }

    override fun bindDataToView(domainModel: DomainModel) {
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 5 is the camera request from manageCameraPermissions; a grant continues into the
        // pending-transaction check before scan-and-pay opens.
        if (requestCode == 5) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkForTransition("SNP_TRANSITION", null)
            } else {
                onPermissionDenied()
            }
        } else if (requestCode == 3) {
            // Code 3 is the phone-state request from grantPhonePermission; a grant posts device
            // info straight away.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                postDeviceInfo()
            } else {
                // On denial a dialog that cannot be dismissed offers two paths: Allow asks again,
                // so this can repeat, and Cancel carries on and posts device info without the
                // permission.
                val dialog = MTAlertDialogFragment.newInstance(
                    getString(R.string.permission_denied_title),
                    getString(R.string.upi_permission_denied),
                    getString(R.string.allow), getString(R.string.cancel), 0
                )
                dialog.show(fragmentManager!!, "")
                dialog.isCancelable = false
                dialog.setListener(object : MTInfoDialogFragment.MTInfoDialogConfirmationListener {
                    override fun onCancel() {
                        postDeviceInfo()
                    }

                    override fun onConfirm() {
                        dialog.dismiss()
                        grantPhonePermission()
                    }
                })
            }
        }
    }


    /**
     * Saves device info first and calls getVpaDetails 1000 ms later; the no-argument Handler uses
     * the calling thread's looper, which is the main thread for every caller here.
     */
    fun postDeviceInfo() {
        DeviceInfoService.getInstance().save(activity);

        Handler().postDelayed(object: Runnable {
            public override fun run() {
                getVpaDetails()
            }
        }, 1000)
    }


    /**
     * Back press reports the section as complete to the container instead of popping this fragment
     * itself.
     */
    override fun onBackPressed() {
        getActionable().doAction("ACTION_SECTION_COMPLETE", null, null)
    }

    /**
     * Uses the limit of the channel partner for UPI; when there is none the limit text keeps its
     * layout value.
     */
    fun initView() {
        val channelPartner =
            CreditLineManager.getInstance().getChannelPartnerByChannel("UPI")
        if (channelPartner != null) {
            mUpiTotalLimit.text = getString(
                R.string.rupee_amount_format,
                (channelPartner.limit.toDouble()).asCommaSeperatedString()
            )
        }
    }

    /**
     * Entry point of the resume chain: on success the cookie is written to the local store, the
     * title is set from the customer's first name and the follow-up loads start.
     */
    fun getBigCookie() {
        mProgressDialog.show()
        RestService(context).getBigCookie(null, object : DomainCallback {
            override fun onSuccess(domainModel: DomainModel?) {
                if (activity != null && isAdded) {
                    mProgressDialog.dismiss()
                    // Unchecked cast: a model of any other type throws ClassCastException here.
                    val cookie = domainModel as BigCookie
                    cookie.updateLocalStore()
                    if (activity != null && isAdded) {
                        (activity as DefaultPageActivity?)!!.setTitle(
                            getString(
                                R.string.upi_details_title,
                                cookie.customer?.firstName
                            )
                        )
                        // setUpPreActionableView must run before attachActionable, because it
                        // hides offersLayout and empties offerLayoutsList; the other order would
                        // hide and drop the carousel that was just built.
                        initView()
                        getRepaymentData()
                        setUpPreActionableView()
                        attachActionable()
                    }
                }
            }

            override fun onFailure(domainErrors: DomainErrors?) {
                if (activity != null && isAdded) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Fetches the VPA status; ACTIVE stores provider and handle in preferences, shows the handle
     * and goes on to KYC, while any other status sends the user to reactivation.
     */
    fun getVpaDetails() {
        progressBar.visibility = View.VISIBLE
        if (activity != null && isAdded) {
            RestService(context).getVpaStatus(object : DomainCallback {
                override fun onSuccess(domainModel: DomainModel?) {
                    val activateUpiModel = domainModel as ActivateUpiModel
                    // The constant sits on the left so a null status simply falls into the
                    // reactivation branch.
                    if ("ACTIVE" == activateUpiModel.status) {
                        UpiPreferenceManager.getInstance().setUpiServiceProvider(activateUpiModel.upiServiceProvider)
                        mUpiHandle.text = activateUpiModel.upiHandle
                        UpiPreferenceManager.getInstance().setUpiVpa(activateUpiModel.upiHandle)
                        progressBar.visibility = View.GONE
                        this@UpiDetailsFragment.activateUpiModel = activateUpiModel
                        if (context != null) {
                            getKycStatus()
                        }
                    } else {
                        if (activity != null && isAdded) {
                            val reqParams = Bundle()
                            // These extras tell UpiPageActivity to start the activation flow as a
                            // reactivation.
                            reqParams.putString("FLOW_TYPE", "ACTIVATION")
                            reqParams.putString("regType", "REACTIVATION")
                            val intent = UpiPageActivity.createIntent(context!!, reqParams)
                            // The stored device info is replaced with an empty DeviceInfo before
                            // the user leaves for reactivation.
                            UpiPreferenceManager.getInstance().setDeviceInfo(DeviceInfo())
                            // The host activity is finished before the new one starts;
                            // requireContext still works because the fragment stays attached until
                            // the activity is actually destroyed.
                            activity?.finish()
                            requireContext().startActivity(intent)
                        }
                    }
                }

                override fun onFailure(domainErrors: DomainErrors) {
                    // A 401 hands control to the host's unauthorized-user handler; other errors
                    // show the server message, or fetch_detail_failed as a fallback, and the
                    // loading bar is hidden in both cases.
                    if (WebServiceResponse.isErrorCode(domainErrors, 401)) {
                        CupiManager.getInstance().getCallback()!!.onUnAuthorizeUserAction(false)
                    } else if (null != activity) {
                        val errorMessage = WebServiceResponse.getErrorMessage(
                            activity,
                            domainErrors,
                            R.string.fetch_detail_failed
                        )
                        ViewUtils.showInfoToast(activity, errorMessage)
                    }
                    progressBar.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Called from the big cookie success and itself starts getVpaDetails, so the VPA is fetched
     * both after device info is posted and after repayment data loads.
     */
    fun getRepaymentData() {
        mProgressDialog.show()
        RestService(context).getRepaymentData(object : DomainCallback {
            override fun onSuccess(domainModel: DomainModel?) {
                if (activity != null && isAdded) {
                    mProgressDialog.dismiss()
                    repaymentData = domainModel as RepaymentDataModel
                    getVpaDetails()
                    // getVpaDetails is asynchronous, so the cards are drawn here without waiting
                    // for the VPA response.
                    initRepaymentView(domainModel)
                }
            }

            override fun onFailure(domainErrors: DomainErrors?) {
                if (activity != null && isAdded) {
                    mProgressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Status to views: DUE shows both cards, PAY_IN_ADVANCE only the notification card,
     * PAYMENT_NOT_ELIGIBLE neither, OVERDUE both cards plus the consequences row; a null or
     * unknown status leaves visibility untouched, but the click listeners below are still set.
     */
    fun initRepaymentView(repaymentDataModel: RepaymentDataModel) {
        if (repaymentDataModel.repaymentCardStatus != null) {
            when (repaymentDataModel.repaymentCardStatus) {
                "DUE" -> {
                    upiRepaymentNotificationCard.visibility = View.VISIBLE
                    upiRepaymentCard.visibility = View.VISIBLE
                    mConsequenceOfUnTimelyRePayment.visibility = View.GONE
                    upiRepaymentNotificationCard.setData(repaymentDataModel)
                    upiRepaymentCard.setData(repaymentDataModel)
                }
                "PAY_IN_ADVANCE" -> {
                    upiRepaymentNotificationCard.visibility = View.VISIBLE
                    upiRepaymentCard.visibility = View.GONE
                    mConsequenceOfUnTimelyRePayment.visibility = View.GONE
                    upiRepaymentNotificationCard.setData(repaymentDataModel)
                }
                "PAYMENT_NOT_ELIGIBLE" -> {
                    upiRepaymentNotificationCard.visibility = View.GONE
                    upiRepaymentCard.visibility = View.GONE
                    mConsequenceOfUnTimelyRePayment.visibility = View.GONE
                }
                "OVERDUE" -> {
                    upiRepaymentNotificationCard.visibility = View.VISIBLE
                    upiRepaymentCard.visibility = View.VISIBLE
                    mConsequenceOfUnTimelyRePayment.visibility = View.VISIBLE
                    upiRepaymentNotificationCard.setData(repaymentDataModel)
                    upiRepaymentCard.setData(repaymentDataModel)
                }
                else -> {}
            }
        }
        // Both cards capture this model and serialize it with Gson on each tap, so the repayment
        // screen gets the data as it was when the view was drawn.
        upiRepaymentCard.setListener(object : UpiRepaymentCard.RepaymentClickListener {
            override fun openRepayment() {
                CupiManager.getInstance()
                    .getCallback()!!.openRepayment(Gson().toJson(repaymentDataModel))
            }
        })
        upiRepaymentNotificationCard.setListener(object : UpiRepaymentCard.RepaymentClickListener {
            override fun openRepayment() {
                CupiManager.getInstance()
                    .getCallback()!!.openRepayment(Gson().toJson(repaymentDataModel))
            }
        })

        // Opens the late-repayment dialog for this model under the same isStateSaved guard as the
        // other dialogs.
        mConsequenceOfUnTimelyRePayment.setOnClickListener {
            if (activity != null && !isStateSaved) {
                LateRePaymentConsequencesDialogFragment.newInstance(repaymentDataModel)
                    .show(activity?.supportFragmentManager!!, tag)
            }
        }
    }

    /**
     * Queries transactions of type PENDING_APPROVAL under the shared progress dialog.
     */
    fun getPendingTransactions() {
        mProgressDialog.show()
        RestService(context).getUpiTxnByType(object : DomainCallback {
            override fun onSuccess(domainModel: DomainModel?) {
                if (activity != null && isAdded) {
                    mProgressDialog.dismiss()
                    showCollectRequests(domainModel as UpiTransactionList)
                }
            }

            override fun onFailure(domainErrors: DomainErrors?) {
                if (activity != null && isAdded) {
                    mProgressDialog.dismiss()
                }
            }
        }, "PENDING_APPROVAL")
    }


    /**
     * Shows the pending-approval pane while there are collect requests; a tap opens the host's
     * pending-transactions screen with them.
     */
    fun showCollectRequests(upiTransactionList: UpiTransactionList?) {
        val requests = upiTransactionList?.upiTransactions
        containerPendingTxns.visibility = if (requests.isNullOrEmpty()) View.GONE else View.VISIBLE
        containerPendingTxns.setOnClickListener {
            CupiManager.getInstance().getCallback()!!.startPendingTxnsScreen(
                null, "COLLECT_REQUEST_TRANSITION", Gson().toJson(upiTransactionList),
                UpiPreferenceManager.getInstance().getUpiVpa()
            )
        }
    }

    /**
     * Asks Play Core for update availability asynchronously and stores only a boolean; a failed
     * lookup stores false, so the update bar stays hidden.
     */
    fun checkForAppUpdateAndShowDialog() {
        // Creates instance of the manager.
        val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(requireContext())

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                UpiPreferenceManager.getInstance().setIsUpdateNeeded(true)

            } else {
                UpiPreferenceManager.getInstance().setIsUpdateNeeded(false)
            }
        }
        appUpdateInfoTask.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                UpiPreferenceManager.getInstance().setIsUpdateNeeded(false)
            }
        })
    }

    /**
     * Only ever makes the bar visible; once shown it stays until the view is recreated.
     */
    fun showUpdateTopBarView() {
        if (UpiPreferenceManager.getInstance().isUpdateNeeded) {
            mUpdateAppLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Action IDs from OfferDetailsBS: 1 rechecks the update bar, 2 starts scan-and-pay, 3 opens
     * How it works, but only once activateUpiModel has loaded.
     */
    override fun onBottomSheetClick(actionID: Int, bundle: Bundle?) {
        when (actionID) {
            1 -> {
                showUpdateTopBarView()
            }
            2 -> {
                performSnPayClick()
            }
            3 -> {
                if (activateUpiModel != null) {
                    CupiManager.getInstance().getCallback()!!.startHowItWorksActivity(
                        activateUpiModel!!.isConfirmCollectEnabled
                    )
                }
            }
        }
    }


    fun getKycStatus() {
        RestService(context).getKycStatus(object : DomainCallback {
            override fun onSuccess(domainModel: DomainModel?) {
                val kycStatusResponse = domainModel as KycStatusResponse
                kycStatus = kycStatusResponse.status ?: ""
            }

            override fun onFailure(domainErrors: DomainErrors?) {
            }
        })
    }

    /**
     * Scan-and-pay always starts with the camera permission check.
     */
    fun performSnPayClick() {
        manageCameraPermissions()
    }

    /**
     * Marks the unlock as viewed before checking; with no repayment data yet nothing opens,
     * OVERDUE shows the block dialog, and any other status opens the QR scanner.
     */
    fun openSnPay() {
        UpiPreferenceManager.getInstance().setSnpUnlockedViewed(true)
        if (repaymentData != null) {
            if (repaymentData!!.repaymentCardStatus.equals("OVERDUE")) {
                if (activity != null && !isStateSaved) {
                    BlockSnpDialogFragment.newInstance(repaymentData!!).show(
                        activity?.supportFragmentManager!!,
                        tag
                    )
                }
            } else {
                openScanQRCodeActivity()
            }
        }
    }

    /**
     * Three paths: permission held goes to the pending-transaction check; not held, no rationale
     * and already asked once means the system prompt will not show again, so a Go-to-settings
     * dialog opens; otherwise an explanation dialog opens first and asks for the permission only
     * after PERMISSION_ALLOWED.
     */
    fun manageCameraPermissions() {
        val permissionCheckResult =
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
        if (permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) && UpiPreferenceManager.getInstance().cameraPermissionRequested) {
                activity?.let { hostActivity ->
                    PermissionInfoDialog.newInstance("GO_TO_SETTINGS").show(
                        hostActivity.supportFragmentManager,
                        tag
                    )
                }
            } else {
                val permissionListener = DialogClickListener { clickType ->
                    if (clickType == "PERMISSION_ALLOWED") {
                        if (activity is AppActivity) {
                            // The flag is set before the request; with
                            // shouldShowRequestPermissionRationale it tells a first-time ask apart
                            // from a permanent denial on later taps.
                            UpiPreferenceManager.getInstance().setCameraPermissionRequested(true)
                            // Request code 5 brings the result back to the camera branch of
                            // onRequestPermissionsResult.
                            CupiManager.getInstance().getCallback()!!
                                .requestPermissions(
                                    this,
                                    arrayOf<String>(Manifest.permission.CAMERA),
                                    5
                                )
                        }
                    }
                }
                activity?.let { hostActivity ->
                    PermissionInfoDialog.newInstance("ASK_PERMISSION", permissionListener).show(
                        hostActivity.supportFragmentManager,
                        tag
                    )
                }
            }
        } else if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
            checkForTransition("SNP_TRANSITION", null)
        }
    }

    /**
     * Queries RE_QUERY transactions: a null or empty list goes straight to doTransition, a
     * non-empty one opens the host's pending-transactions screen with the list as JSON and the
     * stored VPA, and a failed query still proceeds to doTransition so an error does not block
     * scan-and-pay.
     */
    fun checkForTransition(transition: String, upiTxn: UpiTransaction?) {
        mProgressDialog.show()
        RestService(context).getUpiTxnByType(object : DomainCallback {
            override fun onSuccess(domainModel: DomainModel?) {
                if (activity != null && isAdded) {
                    mProgressDialog.dismiss()
                    val list = domainModel as UpiTransactionList
                    if (null == list.upiTransactions || list.upiTransactions!!.isEmpty()) {
                        // no pending txns
                        doTransition(transition, null)
                    } else {
                        val cupiCallback = CupiManager.getInstance().getCallback()
                        cupiCallback!!.startPendingTxnsScreen(
                            upiTxn,
                            transition,
                            Gson().toJson(list),
                            UpiPreferenceManager.getInstance().getUpiVpa()
                        )
                    }
                }
            }

            override fun onFailure(domainErrors: DomainErrors?) {
                if (activity != null && isAdded) {
                    mProgressDialog.dismiss()
                    doTransition(transition, null)
                }
            }
        }, "RE_QUERY")
    }

    /**
     * Only SNP_TRANSITION does anything; COLLECT_REQUEST_TRANSITION and unknown names are ignored.
     */
    fun doTransition(transition: String, upiTxn: UpiTransaction?) {
        when (transition) {
            "COLLECT_REQUEST_TRANSITION" -> {}
            "SNP_TRANSITION" -> openSnPay()
        }
    }


    /**
     * After the action-center lookups it builds the offer carousel, which is what makes
     * offersLayout visible again after setUpPreActionableView hid it.
     */
    fun attachActionable() {
        ActionCenterUtils.getActionableByType("moneytap_pre_approval")
        ActionCenterUtils.getActionableByType("tenk_pre_approval")
        ActionCenterUtils.getActionableByProperty("offers", "FPAYFRSTTXN20")
        ActionCenterUtils.getActionableByType("refer_and_earn")

        setUpOfferCarousel()
    }

    /**
     * Hides every actionable section, empties the banner list and stops auto-scroll so the next
     * setUpOfferCarousel starts from a clean state.
     */
    fun setUpPreActionableView() {
        firstTransactionIncentive.visibility = View.GONE
        layoutReferAndEarn.visibility = View.GONE
        mHowItWorksBtn.visibility = View.GONE
        offersLayout.visibility = View.GONE
        offerLayoutsList = ArrayList()
        stopCarouselTimer()
    }

    /**
     * Builds one banner that opens a web page through ACTION_VIEW; a long press restarts the
     * five-second auto-advance.
     */
    fun setUpOfferCarousel() {
        val offerBanner = LinearLayout(context)
        offerBanner.background =
            offerBanner.resources.getDrawable(R.drawable.freo_save_banner_2)
        offerBanner.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        offerBanner.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val browserIntent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://offers.example/banner"
                    )
                )
                activity?.startActivity(browserIntent)
            }
        })
        offerBanner.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                stopCarouselTimer()
                setUpCarouselTimer()
                return true
            }
        })
        offerLayoutsList.add(offerBanner)

        offerCarousel.apply {
            // Side padding with clipToPadding false lets the edges of neighbouring pages show
            // beside the current banner.
            clipToPadding = false
            val padding = offerCarousel.resources.getDimensionPixelSize(R.dimen.size_eighteen)
            setPadding(padding, 0, padding, 0)
            pageMargin =
                offerCarousel.resources.getDimensionPixelSize(R.dimen.half_large_margin)
            addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // A user drag restarts the timer, so the next automatic move comes a full five
                    // seconds after the swipe.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        stopCarouselTimer()
                        setUpCarouselTimer()
                    }
                }

            })
        }
        // The list always holds the banner just added here; the dots are hidden when there is only
        // one page, since they would show a single dot.
        if (!offerLayoutsList.isEmpty()) {
            offersLayout.visibility = View.VISIBLE
            offerCarousel.adapter =
                OfferCarouselViewPagerAdapter(offerLayoutsList, requireContext())
            offerTransitionDots.setViewPager(offerCarousel)
            if (offerLayoutsList.size == 1) {
                offerTransitionDots.visibility = View.GONE
            } else {
                offerTransitionDots.visibility = View.VISIBLE
            }
            setUpCarouselTimer()
        } else {
            offersLayout.visibility = View.GONE
        }
    }

    /**
     * A cancelled Timer cannot accept new tasks, which is why stopCarouselTimer nulls it and a
     * fresh Timer is created here.
     */
    fun setUpCarouselTimer() {
        if (timer == null) {
            this.timer = Timer()
        }
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's background thread, so the page change is posted to
                // the UI thread, and it is skipped once the activity is gone.
                activity?.runOnUiThread {
                    // Wraps from the last page to the first: with 3 banners, index 2 goes to 0 and
                    // index 1 goes to 2; with 1 banner, index 0 equals size - 1, so it stays on 0.
                    if (offerCarousel.currentItem == offerLayoutsList.size - 1) {
                        offerCarousel.setCurrentItem(0, true);
                    } else {
                        offerCarousel.setCurrentItem(offerCarousel.currentItem + 1, true);
                    }
                }
            }
        }
        if (null != timer) {
            // First run after 5000 ms, then every 5000 ms until cancelled.
            timer?.schedule(task, 5000, 5000)
        }
    }

    /**
     * Cancels the pending task and nulls the field, so the next setUpCarouselTimer builds a new
     * Timer.
     */
    fun stopCarouselTimer() {
        if (null != timer) {
            timer?.cancel()
            timer = null
        }
    }

    /**
     * Stopping the timer here keeps tasks from touching offerCarousel after its view has been
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopCarouselTimer()
    }

    companion object {
        /**
         * Takes no arguments; all data is loaded by the fragment's own REST calls once it is
         * shown.
         */
        fun newInstance(): UpiDetailsFragment {
            return UpiDetailsFragment()
        }
    }
}
