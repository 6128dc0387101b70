/*
 * Shows a compact repayment notification whose background, title and call-to-action text depend on
 * the model's status string. initView inflates the layout and keeps its views. setData styles the
 * DUE, OVERDUE and PAY_IN_ADVANCE statuses. It then makes the whole root clickable, so a click
 * opens repayment through the shared UpiRepaymentCard.RepaymentClickListener.
 */
package com.zalridex.cupi.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.zalridex.cupi.R
import com.zalridex.cupi.model.RepaymentDataModel
import com.zalridex.cupi.utils.DateUtils

class UpiRepaymentNotificationCard @JvmOverloads constructor (context: Context, attrRes: AttributeSet) : ConstraintLayout(context, attrRes) {

    var repaymentTitle:TextView ?= null
    var repaymentCta:TextView ?= null
    @JvmField
    var rootView:ConstraintLayout ?= null
    @JvmField
    var listener: UpiRepaymentCard.RepaymentClickListener?= null


    init {
        initView(context)
    }

    fun setListener(listener: UpiRepaymentCard.RepaymentClickListener){
        this.listener = listener
    }

    fun initView(context: Context){
        // Inflating with this as root returns this view, so the lookups search the card itself.
        val view = View.inflate(context, R.layout.view_repayment_notification, this)
        repaymentCta = view.findViewById(R.id.repayment_notification_cta)
        repaymentTitle = view.findViewById(R.id.repayment_notification_title)
        rootView = view.findViewById(R.id.root_view)
    }

    fun setData(repaymentDataModel: RepaymentDataModel){
        // A null status, or any status other than the three below, leaves the views unchanged;
        // only the click listener is set.
        when(repaymentDataModel.repaymentCardStatus){
            "DUE" -> {
                rootView?.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_rounded_corners_statement_due)
                // DUE and OVERDUE differ only in the background drawable and title string; both
                // use the due date's month and the same call-to-action text.
                repaymentTitle?.text = context.getString(
                        R.string.statement_generated_title,
                        DateUtils.getMonthForRepayment(repaymentDataModel.repaymentModel?.dueDate?.time)
                    )
                repaymentCta?.text = context.getString(R.string.view)
            }

            "OVERDUE" -> {
                rootView?.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_rounded_corners_statement_overdue)
                repaymentTitle?.text = context.getString(
                        R.string.statement_overdue_title,
                        DateUtils.getMonthForRepayment(repaymentDataModel.repaymentModel?.dueDate?.time)
                    )
                repaymentCta?.text = context.getString(R.string.view)
            }

            "PAY_IN_ADVANCE" -> {
                rootView?.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_rounded_corners_pay_in_advance)
                // The title keeps whatever text it had before, because this branch does not set
                // it.
                repaymentCta?.text = context.getString(R.string.settle_bill)
                // The pay-in-advance model must be present for this status
                repaymentDataModel.payInAdvancePaymentModel!!
            }

        }
        // A click anywhere on the root opens repayment, whatever the status, and replaces any
        // listener set by an earlier setData call.
        rootView?.setOnClickListener {
            listener?.openRepayment()
        }
    }

}
