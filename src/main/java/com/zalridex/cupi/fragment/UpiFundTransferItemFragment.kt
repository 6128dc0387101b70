/*
 * Shows a UPI payment confirmation screen for a credit-line disbursal. It reads the amount, note
 * and payee details from a nested bundle in its arguments, then shows either a pay-later amount
 * view or an EMI term picker, and sends a UpiTransactionDisbursal through RestService when the
 * user approves (with the app passcode) or declines. onCreateView binds the views and builds mTransactionWrapper from the
 * channel partner argument; onViewCreated then reads the amount and wires listeners, so it relies
 * on that wrapper already existing. createUpiTransaction hides the form behind a processing
 * animation; an approved payment goes on to the success animation, while a declined one and most
 * failures close the host activity with RESULT_OK. Amount edits
 * and back presses go to the host's Actionable as ACTION_ENTER_AMOUNT.
 */
package com.zalridex.cupi.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.zalridex.common.framework.model.DomainCallback
import com.zalridex.common.framework.model.DomainErrors
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.common.framework.ui.Actionable
import com.zalridex.cupi.CupiManager
import com.zalridex.cupi.R
import com.zalridex.cupi.api.manager.WebServiceResponse
import com.zalridex.cupi.api.service.RestService
import com.zalridex.cupi.fundtransfer.TransactionWrapper
import com.zalridex.cupi.model.UpiTransactionDisbursal
import com.zalridex.cupi.model.creditline.ChannelPartner
import com.zalridex.cupi.model.creditline.CreditBalanceTerm
import com.zalridex.cupi.model.creditline.Term
import com.zalridex.cupi.passcode.PinLockActivity
import com.zalridex.cupi.passcode.PinLockFragment
import com.zalridex.cupi.utils.ActionCenterUtils
import com.zalridex.cupi.utils.StringUtils
import com.zalridex.cupi.utils.ViewUtils
import com.zalridex.cupi.utils.manager.CreditLineManager
import com.zalridex.cupi.view.fragment.FreOErrorBs
import com.zalridex.cupi.view.fragment.MTAlertDialogFragment
import com.zalridex.cupi.view.fragment.MTInfoDialogFragment
import com.zalridex.cupi.view.fragment.MTPageItemFragment
import com.zalridex.cupi.view.interfaces.BottomSheetClickListener
import com.zalridex.cupi.view.widget.UpiEmiSelectionView
import com.zalridex.cupi.view.widget.UpiTransactionAmountDetailsView

class UpiFundTransferItemFragment : MTPageItemFragment<DomainModel>() {
    lateinit var processingAnimation: LottieAnimationView
    lateinit var containerTxnProcessing: CardView
    /**
     * Parsed from the "amount" string of the nested bundle in onViewCreated. Later code
     * force-unwraps it, so that bundle must carry a numeric amount.
     */
    var upiAmount: Double? = null
    var upiTxnNote: String? = null
    /**
     * A new instance is built on every createUpiTransaction call; being lateinit, it cannot be
     * read before the first call.
     */
    lateinit var upiTransactionDisbursal: UpiTransactionDisbursal
    var upiMerchantName: TextView? = null
    var upiTxnAmount: TextView? = null
    var txtUpiTxnNote: EditText? = null
    var upiAmountDetailsView: UpiTransactionAmountDetailsView? = null
    var upiEmiSelectionView: UpiEmiSelectionView? = null
    var btnAmountEdit: TextView? = null
    var btnConfirmEmiTenure: Button? = null
    /**
     * Set by the EMI selection listener in onViewCreated and null until the user picks a term;
     * only the non-pay-later branch of createUpiTransaction reads it.
     */
    private var mSelectedTerm: Term? = null
    var bottomSheetClickListener: BottomSheetClickListener? = null
    var btnProceed: Button? = null
    /**
     * Read from arguments; newUpiTransactionInstance always stores 1 here.
     */
    var mTransactionType: Int = 0
    var mActionType = 0
    var mPlanType: String? = null
    var mMin: Double? = null
    /**
     * First built in prepareFundTransferData with a 0.0 amount, then rebuilt with the real amount
     * in the pay-later path of onViewCreated.
     */
    var mTransactionWrapper: TransactionWrapper? = null
    /**
     * Set only in the pay-later branch of onViewCreated; it chooses which branch
     * createUpiTransaction takes.
     */
    var isPayLaterTxn = false
    var btnFlipper: ViewFlipper? = null
    /**
     * Taken from the AMOUNT_IN_QR flag. When true, the edit button is hidden and a back press
     * closes the activity instead of returning to amount entry.
     */
    var isAmountInQrCode: Boolean = false


    /*------------------Channel Partner Offers------------*/
    var firstTxnOfferBanner: LinearLayout? = null
    var firstTxnOfferAnimationView: LottieAnimationView? = null
    lateinit var firstTxnContainer: LinearLayout
    lateinit var txtTncForLenderChange: TextView
    lateinit var btnLayout: LinearLayout

    companion object {
        /**
         * Stores the UPI bundle with putParcelable, which works because Bundle is Parcelable; the
         * fragment reads it back with both getBundle and getParcelable. transaction_type is always
         * 1, so onCreateView always calls prepareFundTransferData, and channelPartner must then be
         * non-null or the cast there throws.
         */
        fun newUpiTransactionInstance(
            channelPartner: ChannelPartner?, actionType: Int,
            upiBundleData: Bundle?
        ): UpiFundTransferItemFragment {
            val args = Bundle()
            args.putInt("action_type", actionType)
            args.putInt("transaction_type", 1)
            args.putParcelable("ARG_UPI_BUNDLE", upiBundleData)
            args.putSerializable("channel_partner", channelPartner)

            val fragment =
                UpiFundTransferItemFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {


        val rootView = inflater.inflate(R.layout.fragment_upi_fund_transfer, container, false)
        upiMerchantName = rootView.findViewById(R.id.txt_merchant_name)
        upiTxnAmount = rootView.findViewById(R.id.txt_transaction_amount)
        txtUpiTxnNote = rootView.findViewById(R.id.et_txn_note)
        btnAmountEdit = rootView.findViewById(R.id.btn_edit_amount)
        upiAmountDetailsView = rootView.findViewById(R.id.upi_amount_details_view)
        btnProceed = rootView.findViewById(R.id.btn_proceed)
        upiEmiSelectionView = rootView.findViewById(R.id.upi_emi_plan_selection_view)
        btnFlipper = rootView.findViewById(R.id.cupi_btn_flipper)
        btnConfirmEmiTenure = rootView.findViewById(R.id.confirm_emi_tenure)
        btnLayout = rootView.findViewById(R.id.btn_layout)
        containerTxnProcessing = rootView.findViewById(R.id.container_txn_processing)
        processingAnimation = rootView.findViewById(R.id.processing_animation)


        firstTxnOfferBanner = rootView.findViewById(R.id.first_txn_offer_banner)
        firstTxnOfferAnimationView = rootView.findViewById(R.id.first_txn_offer_animation)
        firstTxnContainer = rootView.findViewById(R.id.first_txn_offer_container)
        txtTncForLenderChange = rootView.findViewById(R.id.tnc_lender_change)

        // mActionType and mTransactionType are read here, before onViewCreated passes them to the
        // amount details view.
        val args = arguments
        if (args != null) {
            mActionType = args.getInt("action_type")
            mTransactionType = args.getInt("transaction_type")
            // 1 = UPI disbursal
            if (mTransactionType == 1) {
                mPlanType = "FLEXIBLE"
                prepareFundTransferData(arguments)
            }
            val upiBundleData = args.getBundle("ARG_UPI_BUNDLE")
            // A missing bundle or flag counts as false, so the edit button stays visible.
            isAmountInQrCode = upiBundleData?.getBoolean("AMOUNT_IN_QR") ?: false
            if (isAmountInQrCode) {
                btnAmountEdit?.visibility = View.GONE
            } else
                btnAmountEdit?.visibility = View.VISIBLE
        }

        btnAmountEdit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val bundle = Bundle()
                // The amount goes back as a whole-number string, because toInt truncates; for
                // example 149.75 becomes "149".
                bundle.putString("amount", upiAmount!!.toInt().toString())
                bundle.putString("txnNote", txtUpiTxnNote?.text.toString())

                // With no Actionable, the click does nothing.
                val stateActionable: Actionable? = getActionable()
                if (stateActionable != null) {
                    stateActionable
                        .doAction(
                            "ACTION_ENTER_AMOUNT", bundle, null
                        )
                }
            }
        })

        btnConfirmEmiTenure?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mSelectedTerm?.let {

                }

            }
        })
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was created without arguments.
        val arguments = arguments!!
        val bundleData = arguments.getBundle("ARG_UPI_BUNDLE")
        upiAmount = bundleData?.getString("amount")?.toDouble()
        upiTxnNote = bundleData?.getString("txnNote")
        upiMerchantName?.text = bundleData?.getString("payeeName")
        upiAmountDetailsView?.let {
            it.setUpiAmountDetailsViewActionListener(object :
                UpiTransactionAmountDetailsView.UpiAmountDetailsViewActionListener {
                override fun onAmountDetailsViewAction(action: Int) {
                    // 3 = disbursal declined by the user
                    if (action == 3) {
                        // A decline goes straight to the server here; an approval arrives through
                        // onActivityResult instead.
                        createUpiTransaction("DECLINE")
                    }
                }
            })
            it.setActionType(mActionType)
            it.setTransactionType(mTransactionType)

            // The pay-later decision comes from CreditLineManager, not from the arguments.
            if (isPayLaterFlow) {
                // Child 1 is the second button panel. In the non-pay-later path it is shown only
                // after a term is selected.
                btnFlipper?.displayedChild = 1
                it.setAmountSelected(upiAmount!!)
                // Replaces the 0.0 placeholder wrapper with one that carries the real amount and
                // plan type. It takes the channel partner from the old wrapper, so
                // prepareFundTransferData must have run first.
                mTransactionWrapper = TransactionWrapper(
                    mTransactionWrapper!!.channelPartner, mTransactionWrapper?.terms,
                    upiAmount!!, mPlanType
                )
                it.setTransactionWrapper(mTransactionWrapper!!)
                isPayLaterTxn = true
                upiAmountDetailsView?.visibility = View.VISIBLE
                upiEmiSelectionView?.visibility = View.GONE
            }
            // 3 = dynamic QR
            if (mActionType == 3
                && bundleData != null && bundleData.containsKey("expiryTimeStamp")
                && bundleData.getString("expiryTimeStamp") != null
            ) {
                it.setExpiryTime(bundleData.getString("expiryTimeStamp")!!)
                it.setTransactionWrapper(mTransactionWrapper!!)
            }
        }
        // Non-pay-later path: the EMI picker is shown and fed the current wrapper and amount.
        if (!isPayLaterFlow) {
            upiAmountDetailsView?.visibility = View.GONE
            upiEmiSelectionView?.visibility = View.VISIBLE
            upiEmiSelectionView?.setData(mTransactionWrapper, upiAmount!!)
            upiEmiSelectionView?.setListener(object :
                UpiEmiSelectionView.OnEmiTermSelectedListener {
                override fun onEmiTermSelected(term: Term?) {
                    // The selected term is kept for createUpiTransaction, and the button panel is
                    // revealed.
                    mSelectedTerm = term
                    btnFlipper?.displayedChild = 1
                }
            })
        }

        upiTxnAmount?.text = StringUtils.getFormattedAmountWithSymbol(upiAmount!!, false)
        if (upiTxnNote != null && txtUpiTxnNote != null)
            txtUpiTxnNote!!.setText(upiTxnNote)

        if (btnProceed != null) {
            // The button label fills pay_txt_amount with the same formatted amount shown above it.
            btnProceed?.text = String.format(
                getString(R.string.pay_txt_amount),
                StringUtils.getFormattedAmountWithSymbol(upiAmount!!, false)
            )
        }
        // The payment is approved with the app passcode; its result comes back as request code 2.
        btnProceed?.setOnClickListener {
            CupiManager.getInstance().pin
            startActivityForResult(PinLockActivity.createIntent(requireContext(), PinLockFragment.PinLockViewType.VALIDATE_UPI_PIN), 2)
        }
        showFirstTransactionDiscount()
        showLenderTnc()


    }

    /**
     * Read from CreditLineManager on every access rather than cached.
     */
    val isPayLaterFlow: Boolean
        get() = CreditLineManager.getInstance().isPayLater


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2 with RESULT_OK starts an approved transaction. Any other result
        // leaves the screen unchanged.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            createUpiTransaction("APPROVED")
        }
    }

    /**
     * Hides every input and button, locks the note, and starts the processing animation before the
     * network call, so the user cannot change the request while it is in flight.
     */
    fun createUpiTransaction(approvalType: String) {
        containerTxnProcessing.visibility = View.VISIBLE
        processingAnimation.playAnimation()
        upiAmountDetailsView?.visibility = View.GONE
        upiEmiSelectionView?.visibility = View.GONE
        txtTncForLenderChange.visibility = View.GONE
        btnLayout.visibility = View.GONE
        btnAmountEdit?.visibility = View.GONE
        firstTxnContainer.visibility = View.GONE
        txtUpiTxnNote?.isEnabled = false
        // An empty string is used when the note view is missing, so the remarks!! below always has
        // a value.
        upiTxnNote = txtUpiTxnNote?.text?.toString() ?: ""
        upiTransactionDisbursal = UpiTransactionDisbursal()
        val arguments = arguments!!
        // Reads the same nested bundle that newUpiTransactionInstance stored.
        val upiBundle = arguments.getParcelable<Bundle>("ARG_UPI_BUNDLE")
        // txnRefId stays unset unless the bundle carries a txnId.
        if (upiBundle != null && upiBundle.containsKey("txnId")) {
            upiTransactionDisbursal.txnRefId = upiBundle.getString("txnId")
        }
        upiTransactionDisbursal.payeeVirAddr =
            upiBundle?.getString("payeeVirAddr")
        upiTransactionDisbursal.payeeName = upiBundle?.getString("payeeName")
        upiTransactionDisbursal.payeeCode = upiBundle?.getString("payeeCode")
        // Both branches set amount and totalAmount to the same upiAmount, and remarks to the
        // captured note.
        if (isPayLaterTxn) {
            upiTransactionDisbursal.amount = upiAmount!!
            upiTransactionDisbursal.totalAmount = upiAmount!!
            upiTransactionDisbursal.remarks = upiTxnNote!!
            upiTransactionDisbursal.emiPlanId = getEmiID()
        } else {
            // This branch requires mSelectedTerm to be a CreditBalanceTerm; the cast throws for
            // null or for any other type.
            val term = mSelectedTerm as CreditBalanceTerm
            upiTransactionDisbursal.amount = upiAmount!!
            upiTransactionDisbursal.totalAmount = upiAmount!!
            upiTransactionDisbursal.remarks = upiTxnNote!!
            upiTransactionDisbursal.emiPlanId = getEmiID()
        }
        upiTransactionDisbursal.transferType = "VIR"

        // The expiry is copied for every action type. Action type 3 also copies it into
        // qrExpiryTimeStamp below.
        if (upiBundle != null && upiBundle.containsKey("expiryTimeStamp")) {
            upiTransactionDisbursal.expiryTimestamp =
                upiBundle.getString("expiryTimeStamp")
        }

        // Receives either "APPROVED" from onActivityResult or "DECLINE" from the details view.
        upiTransactionDisbursal.collectReview = approvalType
        // 4 = static QR, 3 = dynamic QR
        if (mActionType == 4) {
            upiTransactionDisbursal.bankAccountToken =
                CupiManager.getInstance().bankAccountToken
        } else if (mActionType == 3) {

            upiTransactionDisbursal.bankAccountToken =
                CupiManager.getInstance().bankAccountToken
            upiTransactionDisbursal.qrExpiryTimeStamp =
                upiBundle?.getString("expiryTimeStamp")
        }
        // 5 = UPI intent
        if (mActionType == 5) {
            upiTransactionDisbursal.transferMode = "UPI_INTENT"
        }

        val upiService = RestService(activity)
        upiService.disburseUpiTransaction(
            upiTransactionDisbursal,
            object : DomainCallback {
                // Approval and decline both refresh the balance; an approval goes on to the
                // success animation, a decline closes the activity with RESULT_OK.
                override fun onSuccess(model: DomainModel) {
                    CupiManager.getInstance().updateBalance(
                        null,
                        null,
                        null
                    )
                    if (activity == null || !isAdded) return
                    if ("APPROVED" == approvalType) {
                        actionable.doAction("ACTION_SHOW_SUCCESS_TRANSISTION", model, null)
                        return
                    }
                    activity!!.setResult(Activity.RESULT_OK)
                    activity!!.finish()
                }

                override fun onFailure(errors: DomainErrors) {
                    // The response can arrive after the fragment has left its activity, so
                    // handling stops there.
                    if (activity == null || !isAdded) return
                    val serverErrorCode = WebServiceResponse.getServerErrorCode(errors)
                    // Assigned before any error sheet is shown, because the show methods pass this
                    // field. Any click on those sheets closes the activity with RESULT_OK.
                    bottomSheetClickListener =
                        object : BottomSheetClickListener {
                            override fun onBottomSheetClick(
                                errorCode: Int,
                                callbackBundle: Bundle?
                            ) {
                                activity!!.setResult(Activity.RESULT_OK)
                                activity!!.finish()
                            }
                        }
                    // Error codes are matched case-sensitively.
                    if (serverErrorCode.equals(
                            "PREVIOUS_TXN_PENDING_FOR_MERCHANT",
                            ignoreCase = false
                        )
                    ) {
                        showPreviousTransactionInProgressForMerchant(
                            WebServiceResponse.getErrorMessage(
                                requireContext(),
                                errors,
                                R.string.error_init_repayments
                            )
                        )
                    } else if (serverErrorCode.equals(
                            "PREVIOUS_TXN_PENDING",
                            ignoreCase = false
                        )
                    ) {
                        showPreviousTransactionInProgressError(
                            requireActivity()
                        )
                    } else if (serverErrorCode.equals(
                            "UPI_TEMP_BLOCKED_MSG",
                            ignoreCase = false
                        )
                    ) {
                        // A temporary block after a decline closes the flow without a message;
                        // after an approval it shows the technical issue sheet.
                        if ("DECLINE" == approvalType) {
                            activity!!.setResult(Activity.RESULT_OK)
                            activity!!.finish()
                        } else {
                            showTechnicalIssueError()
                        }
                    } else {
                        showGenericDisplayErrorMessage(errors)
                    }
                }
            })
    }

    /**
     * Kotlin code reads this as emiID, which becomes emiPlanId; it returns an empty string for
     * every plan type.
     */
    fun getEmiID(): String? {
        if ("FLEXIBLE" == mPlanType) {
            return ""
        }
        return ""
    }

    /**
     * Throws if channel_partner is absent or if its limit is null. The wrapper's 0.0 amount is
     * replaced in the pay-later path.
     */
    fun prepareFundTransferData(arguments: Bundle?) {
        val channelPartner: ChannelPartner =
            arguments?.getSerializable("channel_partner") as ChannelPartner
        parseCreditBalanceData(channelPartner)
        mTransactionWrapper =
            TransactionWrapper(channelPartner, channelPartner.limit!!.terms, 0.0, mPlanType)
    }

    /**
     * Stores the partner's flexible-terms minimum. The force-unwrap throws when CreditLineManager
     * has no active credit line.
     */
    fun parseCreditBalanceData(channelPartner: ChannelPartner) {
        mMin = channelPartner.flexibleTermsMinimum
        CreditLineManager.getInstance().activeCreditLine!!
    }

    override fun getDataFromView(): DomainModel {
        TODO("Not yet implemented")
    }

    override fun bindDataToView(model: DomainModel) {
        TODO("Not yet implemented")
    }

    /**
     * Uses the try_again label, but the shared listener closes the activity whichever button is
     * tapped.
     */
    fun showTechnicalIssueError() {
        FreOErrorBs.showErrorBs(
            requireActivity(), getString(R.string.oops),
            getString(R.string.technical_issue_error), getString(R.string.try_again),
            bottomSheetClickListener!!
        )
    }

    /**
     * Both confirm and cancel dismiss the popup and close the activity with RESULT_OK, so every
     * unmatched failure ends the flow.
     */
    fun showGenericDisplayErrorMessage(domainErrors: DomainErrors?) {
        val errorMessage = WebServiceResponse.getErrorMessage(
            activity,
            domainErrors,
            R.string.error_init_repayments
        )
        val alertDialog: MTAlertDialogFragment =
            ViewUtils.showErrorPopup(activity, fragmentManager, errorMessage)
        alertDialog.setListener(object :
            MTInfoDialogFragment.MTInfoDialogConfirmationListener {
            override fun onCancel() {
                alertDialog.dismiss()
                activity!!.setResult(Activity.RESULT_OK)
                activity!!.finish()
            }

            override fun onConfirm() {
                alertDialog.dismiss()
                activity!!.setResult(Activity.RESULT_OK)
                activity!!.finish()
            }
        })
    }

    /**
     * Shows the server's message, so it can name the pending merchant transaction.
     */
    fun showPreviousTransactionInProgressForMerchant(message: String?) {
        FreOErrorBs.showErrorBs(
            requireActivity(),
            requireActivity().getString(R.string.previous_txn_still_in_progress_error_title),
            message,
            requireActivity().getString(R.string.caps_ok),
            bottomSheetClickListener!!
        )
    }

    /**
     * Uses fixed title and description strings, unlike the merchant variant.
     */
    fun showPreviousTransactionInProgressError(activity: FragmentActivity) {
        FreOErrorBs.showErrorBs(
            activity,
            activity.getString(R.string.previous_txn_still_in_progress_error_title),
            activity.getString(R.string.previous_txn_still_in_progress_error_desc),
            activity.getString(R.string.caps_ok),
            bottomSheetClickListener!!
        )
    }

    fun showFirstTransactionDiscount() {
        ActionCenterUtils.getActionableByProperty(
            "offers",
            "FPAYFRSTTXN20"
        )
    }

    /**
     * The lender terms text is hidden every time this runs.
     */
    fun showLenderTnc() {
        ActionCenterUtils.getActionableByType("pay_later_partner_reroute")
        txtTncForLenderChange.setVisibility(View.GONE)
    }

    /**
     * When the amount was typed by the user, back returns to amount entry with no bundle. A QR
     * with a fixed amount closes the activity without setting a result.
     */
    override fun onBackPressed() {
        if (!isAmountInQrCode) {
            val stateActionable: Actionable? = getActionable()
            if (stateActionable != null) {
                stateActionable
                    .doAction(
                        "ACTION_ENTER_AMOUNT", null, null
                    )
            }
        } else
            activity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
