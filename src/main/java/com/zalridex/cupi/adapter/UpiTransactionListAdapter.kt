/*
 * Feeds TransactionHistory entries to a RecyclerView, one row per entry, each inflated from a
 * transaction list item layout. Each holder looks up the row's date, merchant, amount, status and
 * detail views once when created, so binding does not repeat the view lookups. The row count
 * always follows whichever list is currently held, and setTxnList can replace that list.
 * onBindViewHolder shows the transaction or repayment part of the entry at the bound position, and
 * a tap on the row goes to the listener with its position.
 */
package com.zalridex.cupi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalridex.cupi.R
import com.zalridex.cupi.model.TransactionHistory
import com.zalridex.cupi.utils.StringUtils

class UpiTransactionListAdapter(
    private var mContext: Context,
    private var transactionList: ArrayList<TransactionHistory>,
    private var mListener: EmiTermSelectionAdapter.OnItemClickListener,
    ) :
    RecyclerView.Adapter<UpiTransactionListAdapter.UpiTransactionHolder>() {

    private var txnDateList = ArrayList<Any>()

    /**
     * This swaps the list reference only and does not call a notify method. RecyclerView picks up
     * the new size and contents on its next layout pass or after the caller notifies it.
     */
    fun setTxnList(transactionList: ArrayList<TransactionHistory>) {
        this.transactionList = transactionList
    }

    /**
     * Every lookup must find its id in the inflated row layout, because each field is non-null and
     * typed to a specific widget class.
     */
    class UpiTransactionHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txtTxnDate: TextView = view.findViewById(R.id.txt_txn_date)
        var containerTxnItem: ConstraintLayout = view.findViewById(R.id.container_txn_item)
        var imgMerchantLogo: ImageView = view.findViewById(R.id.img_merchant_logo)
        var txnItemTitle: TextView = view.findViewById(R.id.txt_txn_item_title)
        var txnMerchantName: TextView = view.findViewById(R.id.txt_merchant_name)
        var txnAmount: TextView = view.findViewById(R.id.txt_txn_amount)
        var containerTxnPayStatus: LinearLayout = view.findViewById(R.id.container_txn_pay_status)
        var txnPendingStatus: TextView = view.findViewById(R.id.txt_txn_pending_status)
        var containerTxnDetails: LinearLayout = view.findViewById(R.id.container_txn_details)
        var txnTime: TextView = view.findViewById(R.id.txt_txn_time)
        var txnStatus: TextView = view.findViewById(R.id.txt_txn_status)
        var dividerView: View = view.findViewById(R.id.item_divider)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpiTransactionListAdapter.UpiTransactionHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.upi_transaction_list_item_v2, parent, false)
        return UpiTransactionHolder(view)
    }

    /**
     * A replaced list changes this count immediately, because the count is read from the current
     * field on each call.
     */
    override fun getItemCount() = transactionList.size


    override fun onBindViewHolder(holder: UpiTransactionListAdapter.UpiTransactionHolder, position: Int) {
        // The position must be within the current list's bounds, which matches getItemCount as
        // long as the list is not swapped between counting and binding.
        val txn = transactionList[position].transaction
        val repayTxn = transactionList[position].repayment
        // Times are yyyy-MM-dd'T'HH:mm...: the date and the time of day are shown apart.
        val time = txn?.txnTime ?: repayTxn?.executionDt ?: ""
        holder.txtTxnDate.text = time.substringBefore('T')
        holder.txnTime.text = time.substringAfter('T', "").take(5)
        holder.txnItemTitle.setText(if (repayTxn != null) R.string.txn_repaid else R.string.txn_paid_to)
        holder.txnMerchantName.text = txn?.payeeName ?: txn?.payeeVirAddr ?: ""
        holder.txnAmount.text = StringUtils.getFormattedAmountWithSymbol(txn?.amount ?: repayTxn?.amount ?: 0.0, false)
        holder.txnStatus.text = txn?.status ?: ""
        holder.itemView.setOnClickListener { mListener.onItemClick(it, holder.adapterPosition) }
    }

    companion object {
    }

}
