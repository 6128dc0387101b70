/*
 * Shows the result screen for a single UPI transaction, which arrives as a serialized argument.
 * View references are bound once in onCreateView, and the buttons are wired in onViewCreated.
 * Whether the host activity is UpiFundTransferActivity decides two things: if the Done button is
 * shown, and how back navigation ends. It either finishes the activity or hands an action string
 * to the page host. A Handler and Runnable pair holds a status callback, which onDestroy removes
 * when the fund-transfer flag is set.
 */
package com.zalridex.cupi.fragment

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.airbnb.lottie.LottieAnimationView
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.cupi.R
import com.zalridex.cupi.activity.UpiFundTransferActivity
import com.zalridex.cupi.model.UpiTransaction
import com.zalridex.cupi.utils.ShareUtils
import com.zalridex.cupi.utils.StringUtils
import com.zalridex.cupi.view.fragment.MTPageItemFragment
import com.zalridex.cupi.view.widget.UpiTransactionStatusDetailsView

class UpiTransactionDetailsFragment : MTPageItemFragment<DomainModel>() {
    /**
     * Defaults to false and is set in onViewCreated before showLayout reads it; onDestroy reads it
     * again, so it must stay valid for the fragment's whole life.
     */
    var isUpiFundTransferActivity: Boolean = false
    /** The transaction's status; only a successful payment reports RESULT_OK when closed. */
    var status: String? = null
    lateinit var imgTxnStatus: ImageView
    lateinit var txtTxnStatusTitle: TextView
    lateinit var txtTxnAmount: TextView
    lateinit var txtTxnStatusDetail: TextView
    lateinit var txtPayeeId: TextView
    lateinit var btnActionDone: Button
    lateinit var upiTransactionStatusDetailsView: UpiTransactionStatusDetailsView
    lateinit var btnNeedHelp: Button
    lateinit var btnAmountNotReceived: TextView
    lateinit var btnActionShare: ImageButton
    lateinit var animDotPending: LottieAnimationView
    lateinit var offerDetails: ConstraintLayout
    lateinit var freoAmountUsed: TextView
    lateinit var txtFirstTxnDiscount: TextView
    lateinit var layoutReferAndEarn: ConstraintLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_upi_transaction_details_v3, container, false)
        imgTxnStatus = view.findViewById(R.id.iv_txn_status)
        txtTxnStatusTitle = view.findViewById(R.id.txn_status_title)
        txtTxnAmount = view.findViewById(R.id.txt_txn_amount)
        txtTxnStatusDetail = view.findViewById(R.id.txn_status_detail)
        txtPayeeId = view.findViewById(R.id.txt_payee_id)
        btnActionDone = view.findViewById(R.id.btn_action_done)
        upiTransactionStatusDetailsView = view.findViewById(R.id.container_txn_details)
        btnNeedHelp = view.findViewById(R.id.btn_need_help)
        btnAmountNotReceived = view.findViewById(R.id.txt_amount_not_received)
        btnActionShare = view.findViewById(R.id.btn_share)
        offerDetails = view.findViewById(R.id.offer_details)
        animDotPending = view.findViewById(R.id.anim_dot_pending)
        // These two are looked up inside offerDetails rather than the root view, so offerDetails
        // must already be assigned, as it is two lines above.
        freoAmountUsed = offerDetails.findViewById(R.id.txt_freo_amount_value)
        txtFirstTxnDiscount = offerDetails.findViewById(R.id.txt_discount_first_transaction)
        layoutReferAndEarn = view.findViewById(R.id.layout_refer_and_earn)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is non-null, so a missing argument or a value that is not a UpiTransaction
        // throws here; newInstance is what stores this key.
        val upiTransaction = arguments?.getSerializable("ARG_UPI_TRANSACTION_ITEM") as UpiTransaction

        isUpiFundTransferActivity = activity is UpiFundTransferActivity
        status = upiTransaction.status
        txtTxnStatusTitle.text = upiTransaction.status
        txtTxnAmount.text = StringUtils.getFormattedAmountWithSymbol(upiTransaction.amount, false)
        txtPayeeId.text = upiTransaction.payeeName ?: upiTransaction.payeeVirAddr
        upiTransactionStatusDetailsView.setUpTransactionDetails(upiTransaction)

        // Must run after the flag is set, otherwise the default false would always hide the Done
        // button.
        showLayout()

        btnActionDone.setOnClickListener {
            onBackPressed()
        }
        // Support: a ticket for a finished payment, the help page for one still pending
        btnNeedHelp.setOnClickListener {
            CustomerSupportBottomSheet().apply {
                arguments = Bundle().apply {
                    putSerializable("ARG_UPI_TRANSACTION_ITEM", upiTransaction)
                    putString("ARG_ACTION_TYPE", if ("SUCCESS" == status) "ACTION_PAYMENT_SUCCESS" else "ACTION_PAYMENT_PENDING")
                }
            }.showDialog(activity, null)
        }
        btnActionShare.setOnClickListener {
            // The scroll container is looked up at click time from the root view, and that
            // container is what ShareUtils is given to share.
            ShareUtils.shareTransactionDetails(view.findViewById<NestedScrollView>(R.id.container_nested_scrollview), activity)
        }
    }

    /**
     * Inside the fund-transfer flow the host activity is always finished; elsewhere the back
     * action goes to actionable, and nothing happens if actionable is null.
     */
    override fun onBackPressed() {
        if (activity is UpiFundTransferActivity) {
            if ("SUCCESS".equals(status)) {
                activity?.setResult(Activity.RESULT_OK)
            }
            activity?.finish()
        } else {
            actionable?.doAction(
                "ACTION_TRANSACTION_DETAILS_BACK", null, null
            )
        }
    }

    override fun getDataFromView(): DomainModel {
        TODO("Not yet implemented")
    }

    override fun bindDataToView(model: DomainModel?) {
        TODO("Not yet implemented")
    }

    fun showLayout() {
        if (isUpiFundTransferActivity) {
            btnActionDone.visibility = View.VISIBLE
        } else {
            btnActionDone.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isUpiFundTransferActivity) {
            // Removes any queued run of the status runnable so it cannot fire after the fragment
            // is destroyed.
            pendingTransactionHandler.removeCallbacks(pendingTransactionRunnable)
        }
    }

    var pendingTransactionRunnable: Runnable = object : Runnable {
        override fun run() {
            getTransactionStatus()
        }
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    var pendingTransactionHandler = Handler()

    fun getTransactionStatus() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Stores the transaction under the same key that onViewCreated reads; putSerializable
         * requires UpiTransaction to be Serializable.
         */
        fun newInstance(upiTransaction: UpiTransaction): UpiTransactionDetailsFragment {
            val args = Bundle().apply {
                putSerializable("ARG_UPI_TRANSACTION_ITEM", upiTransaction)
            }
            return UpiTransactionDetailsFragment().apply {
                arguments = args
            }
        }
    }
}
