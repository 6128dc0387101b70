/*
 * Shows the details of one repayment. newInstance stores the UpiRepayment in the arguments bundle,
 * and onCreateView inflates the layout and assigns every view field. onViewCreated reads the
 * repayment back and hands it to UpiTransactionStatusDetailsView.setUpRepaymentDetails to render.
 * Back presses are reported to actionable rather than handled here. The view fields exist only
 * after onCreateView, so nothing may touch them earlier.
 */
package com.zalridex.cupi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.cupi.R
import com.zalridex.cupi.model.UpiRepayment
import com.zalridex.cupi.utils.StringUtils
import com.zalridex.cupi.view.fragment.MTPageItemFragment
import com.zalridex.cupi.view.widget.UpiTransactionStatusDetailsView

class UpiRepaymentDetailsFragment : MTPageItemFragment<DomainModel>() {

    companion object {

        /**
         * Keeping the repayment in arguments lets it survive fragment recreation; the key must
         * match the one read in onViewCreated.
         */
        fun newInstance(repayment: UpiRepayment): UpiRepaymentDetailsFragment {
            val args = Bundle().apply {
                putSerializable("ARG_UPI_REPAYMENT_ITEM", repayment)
            }
            return UpiRepaymentDetailsFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * All of these are assigned in onCreateView; reading one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repaidFreoPay: TextView
    lateinit var amountRepaidText: TextView
    lateinit var upiTransactionStatusDetailsView: UpiTransactionStatusDetailsView
    lateinit var paymentStatus: TextView
    lateinit var principalAmount: TextView
    lateinit var containerLateFee: ConstraintLayout
    lateinit var lateFeeAmountText: TextView
    lateinit var freoPayCashAmount: TextView
    lateinit var containerFreoCash: ConstraintLayout
    lateinit var containerAmountDetails: ConstraintLayout
    lateinit var btnActionDone: Button
    lateinit var btnNeedHelp: Button
    lateinit var btnActionShare: ImageButton

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false, so container only supplies layout parameters and the framework
        // attaches the returned view.
        val view = inflater.inflate(
                R.layout.fragment_upi_repayment_details_v2,
                container,
                false
        )

        repaidFreoPay = view.findViewById(R.id.repaid_to_freo_pay_txt)
        amountRepaidText = view.findViewById(R.id.repaid_amount)
        paymentStatus = view.findViewById(R.id.repaid_status)
        principalAmount = view.findViewById(R.id.txt_principle_amount_value)
        containerLateFee = view.findViewById(R.id.container_late_fee)
        lateFeeAmountText = view.findViewById(R.id.txt_late_fee_amount)
        freoPayCashAmount = view.findViewById(R.id.txt_freo_cash_amount)
        containerFreoCash = view.findViewById(R.id.container_freo_cash)
        // Typed as a custom view, so the layout element with this id must be that view or the
        // cast fails.
        upiTransactionStatusDetailsView =
                view.findViewById(R.id.container_repay_txn_details)
        btnNeedHelp = view.findViewById(R.id.btn_need_help)
        containerAmountDetails = view.findViewById(R.id.amount_details)
        btnActionDone = view.findViewById(R.id.btn_action_done)
        btnActionShare = view.findViewById(R.id.btn_share)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment must come from newInstance: with null arguments or a missing key, casting
        // null to the non-null UpiRepayment type fails.
        val repaymentItem: UpiRepayment = arguments?.getSerializable(
                "ARG_UPI_REPAYMENT_ITEM"
        ) as UpiRepayment

        // Rendering of the repayment is left entirely to this view.
        upiTransactionStatusDetailsView.setUpRepaymentDetails(repaymentItem)
        amountRepaidText.text = StringUtils.getFormattedAmountWithSymbol(repaymentItem.amount, false)
        btnActionDone.setOnClickListener { onBackPressed() }
    }

    /**
     * Sends the back action with no model, and does nothing if actionable is null.
     */
    override fun onBackPressed() {
        actionable?.doAction("ACTION_TRANSACTION_DETAILS_BACK", null, null)
    }

    override fun bindDataToView(model: DomainModel) {
        TODO("Not yet implemented")
    }

    override fun getDataFromView(): DomainModel {
        TODO("Not yet implemented")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
