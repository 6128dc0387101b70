/*
 * Shows the details of a finished UPI transaction or repayment. The constructor inflates the
 * status-details layout into this view and caches the value text views along with the row
 * containers for the UTR, UPI ID, payment ID and note. The date and transaction ID values have no
 * container field.
 */
package com.zalridex.cupi.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalridex.cupi.R
import com.zalridex.cupi.model.UpiRepayment
import com.zalridex.cupi.model.UpiTransaction

class UpiTransactionStatusDetailsView :
    LinearLayout {

    /**
     * This is the return value of inflate with this view as root, which is the view itself, so
     * lookups through it search the inflated children.
     */
    private var mRootView: View? = null
    private var tvTxnDate: TextView? = null
    private var tvTxnId: TextView? = null
    private var tvTxnUtr: TextView? = null
    private var tvUpiId: TextView? = null
    private var tvPaymentId: TextView? = null
    private var tvTxnNote: TextView? = null
    /**
     * Row containers for the optional values, kept apart from their text views so a whole row can
     * be addressed.
     */
    private var containerUtrNumber: ConstraintLayout? = null
    private var containerUpiId: ConstraintLayout? = null
    private var containerPaymentId: ConstraintLayout? = null
    private var containerTxnNote: ConstraintLayout? = null


    /**
     * Only the attribute-set constructor exists, so the view comes from XML, and initView has
     * cached every child before any caller can use it.
     */
    constructor(context: Context, attrRes: AttributeSet) : super(context, attrRes) {
        initView(context)
    }

    fun initView(context: Context) {
        mRootView =
            inflate(context, R.layout.layout_transaction_status_details, this)
        tvTxnDate = mRootView!!.findViewById(R.id.txt_txn_date_value)
        tvTxnId = mRootView!!.findViewById(R.id.txt_txn_id_value)
        tvTxnUtr = mRootView!!.findViewById(R.id.txt_txn_utr_value)
        tvUpiId = mRootView!!.findViewById(R.id.txt_upi_id_value)
        tvTxnNote = mRootView!!.findViewById(R.id.txt_note_value)
        tvPaymentId = mRootView!!.findViewById(R.id.txt_payment_id_value)
        containerUtrNumber = mRootView!!.findViewById(R.id.container_utr_number)
        containerUpiId = mRootView!!.findViewById(R.id.container_upi_id)
        containerPaymentId = mRootView!!.findViewById(R.id.container_payment_id)
        containerTxnNote = mRootView!!.findViewById(R.id.container_txn_note)
    }

    fun setUpTransactionDetails(upiTransaction: UpiTransaction) {
        tvTxnDate?.text = upiTransaction.txnTime
        tvTxnId?.text = upiTransaction.txnId
        showRow(containerUtrNumber, tvTxnUtr, upiTransaction.utr)
        showRow(containerUpiId, tvUpiId, upiTransaction.payeeVirAddr)
        showRow(containerTxnNote, tvTxnNote, upiTransaction.remarks)
        showRow(containerPaymentId, tvPaymentId, null)
    }

    fun setUpRepaymentDetails(repayment: UpiRepayment) {
        tvTxnDate?.text = repayment.executionDt
        tvTxnId?.text = repayment.txnId
        showRow(containerUtrNumber, tvTxnUtr, null)
        showRow(containerUpiId, tvUpiId, null)
        showRow(containerTxnNote, tvTxnNote, null)
        showRow(containerPaymentId, tvPaymentId, repayment.paymentId)
    }

    /**
     * A row shows only when it has a value.
     */
    private fun showRow(container: View?, value: TextView?, text: String?) {
        value?.text = text
        container?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object
}
