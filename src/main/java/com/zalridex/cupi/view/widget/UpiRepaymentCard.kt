/*
 * Shows a repayment statement card whose look depends on the status string in a
 * RepaymentDataModel. initView inflates the layout and keeps its views in nullable fields. setData
 * then sets the background, title and description for the DUE or OVERDUE status, and always wires
 * the details view to open repayment through RepaymentClickListener. setData must be called after
 * construction, and it can be called again to restyle the card.
 */
package com.zalridex.cupi.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.zalridex.cupi.R
import com.zalridex.cupi.model.RepaymentDataModel
import com.zalridex.cupi.utils.DateUtils

class UpiRepaymentCard @JvmOverloads constructor (context: Context, attrRes: AttributeSet) : ConstraintLayout(context, attrRes) {

    var viewRepaymentDetails: LinearLayout ?= null
    var repaymentLabel: LinearLayout ?= null
    var statementTitle: TextView ?= null
    var statementDesc: TextView ?= null
    @JvmField
    var rootView: ConstraintLayout ?= null
    /**
     * As a plain field, listener gets no generated setter that would clash with the explicit
     * setListener below.
     */
    @JvmField
    var listener: RepaymentClickListener?= null

    init {
        initView(context)
    }


    interface RepaymentClickListener {
        fun openRepayment()
    }

    fun initView(context: Context){
        // With this as root, inflate attaches the layout and returns this view, so the lookups
        // below search the card itself.
        val view = View.inflate(context, R.layout.view_repayment_card, this)
        viewRepaymentDetails = view.findViewById(R.id.view_repayment_details)
        repaymentLabel = view.findViewById(R.id.layout_repayment_label)
        statementTitle = view.findViewById(R.id.statement_title)
        statementDesc = view.findViewById(R.id.statement_desc)
        rootView = view.findViewById(R.id.root_view)
    }

    fun setListener(listener: RepaymentClickListener){
        this.listener = listener
    }

    fun setData(repaymentDataModel: RepaymentDataModel){
        // A null status skips all styling, but the click listener below is still wired.
        repaymentDataModel.repaymentCardStatus?.let { cardStatus ->

            when(cardStatus){
                "DUE" -> {
                    rootView?.background = ContextCompat.getDrawable(context, R.drawable.bg_rounded_corners_statement_due)
                    // Only DUE changes the label's visibility and only OVERDUE changes its
                    // elevation, so each status leaves the other property as it was.
                    repaymentLabel?.visibility = GONE
                    // The month comes from the due date's time; DateUtils receives null when the
                    // repayment model or its due date is missing.
                    statementTitle?.text = context.getString(
                            R.string.statement_name, DateUtils.getMonthForRepayment(repaymentDataModel.repaymentModel?.dueDate?.time))
                    statementDesc?.let {

                        // The !! requires repaymentModel to be present for this status whenever
                        // statementDesc exists; the amount is shown through amountOINR's toString.
                        statementDesc?.text = context.getString(R.string.repayment_statement_desc,
                            DateUtils.getMonthForRepayment(repaymentDataModel.repaymentModel?.dueDate?.time), repaymentDataModel.repaymentModel!!.amountOINR.toString())
                    }

                }
                "OVERDUE" -> {
                    rootView?.background = ContextCompat.getDrawable(context, R.drawable.bg_rounded_corners_statement_overdue)
                    statementTitle?.text = context.getString(
                            R.string.statement_name,
                            DateUtils.getMonthForRepayment(repaymentDataModel.repaymentModel?.dueDate?.time))
                    statementDesc?.let {

                        statementDesc?.text = context.getString(R.string.repayment_statement_desc,
                            DateUtils.getMonthForRepayment(repaymentDataModel.repaymentModel?.dueDate?.time),
                            repaymentDataModel.repaymentModel!!.amountOINR.toString())
                    }
                    repaymentLabel?.elevation = 0f
                }
            }
        }
        // Runs for every status, unknown ones included, and replaces any earlier click listener;
        // listener is read only when a click happens.
        viewRepaymentDetails?.setOnClickListener {
            listener?.openRepayment()
        }
    }

}
