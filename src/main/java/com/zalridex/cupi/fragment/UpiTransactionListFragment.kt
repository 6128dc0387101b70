/*
 * Lists the user's UPI transaction history one page at a time. getTxnList requests a page with
 * lastTransactionId as the cursor and appends any non-empty result to listTransactionHistory. It
 * then refreshes the adapter while keeping the scroll position. A page with fewer than 10 items
 * clears shouldFetch, which ends paging. The scroll listener calls fetchDetails, which asks for
 * the next page only when the last row is visible, no request is showing its progress dialog and
 * more pages may exist.
 */
package com.zalridex.cupi.fragment

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalridex.common.framework.model.DomainCallback
import com.zalridex.common.framework.model.DomainErrors
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.cupi.CupiManager
import com.zalridex.cupi.R
import com.zalridex.cupi.adapter.EmiTermSelectionAdapter
import com.zalridex.cupi.adapter.UpiTransactionListAdapter
import com.zalridex.cupi.api.manager.WebServiceResponse
import com.zalridex.cupi.api.service.RestService
import com.zalridex.cupi.model.AllTransactionsHistory
import com.zalridex.cupi.model.TransactionHistory
import com.zalridex.cupi.model.UpiRepayment
import com.zalridex.cupi.model.UpiTransaction
import com.zalridex.cupi.utils.ViewUtils
import com.zalridex.cupi.view.fragment.MTPageItemFragment

import java.util.Comparator

class UpiTransactionListFragment : MTPageItemFragment<DomainModel>(), EmiTermSelectionAdapter.OnItemClickListener {
    /**
     * Swapping the operands sorts newest txnTime first, and the when reduces any compareTo result
     * to -1, 0 or 1. If lhs is later than rhs, rhs.compareTo(lhs) is negative, giving -1 and
     * placing lhs first.
     */
    val txnComparator = Comparator<UpiTransaction> { lhs, rhs -> //descending order
        val difference = rhs.txnTime.compareTo(lhs.txnTime)
        when {
            difference < 0 -> -1
            difference > 0 -> 1
            else -> 0
        }
    }
    /**
     * Same newest-first ordering, applied to repayments by executionDt.
     */
    val repaymentTxnComparator = Comparator<UpiRepayment> { lhs, rhs -> //descending order
        val difference = rhs.executionDt.compareTo(lhs.executionDt)
        when {
            difference < 0 -> -1
            difference > 0 -> 1
            else -> 0
        }
    }
    lateinit var mAdapter: UpiTransactionListAdapter
    lateinit var mRecyclerView: RecyclerView

    lateinit var mProgressDialog: ProgressDialog
    var filteredList = ArrayList<TransactionHistory>()
    var viewFlipper: ViewFlipper? = null
    /**
     * Paging cursor: null for the first request, then replaced after every successful response.
     */
    var lastTransactionId: String? = null
    /**
     * Once cleared it is never set back to true here, so fetchDetails stops requesting pages.
     */
    var shouldFetch: Boolean = true

    /**
     * The adapter is built on this same list and changeAdapterData reassigns it, so appended items
     * appear after notifyDataSetChanged.
     */
    var listTransactionHistory = ArrayList<TransactionHistory>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_upi_transaction_list, container, false)

        mRecyclerView = view.findViewById(R.id.upi_recycler_view)
        viewFlipper = view.findViewById<ViewFlipper>(R.id.upi_txn_list_flipper)

        // Besides showing progress, the dialog's isShowing state is the in-flight guard that
        // fetchDetails checks.
        mProgressDialog = ViewUtils.getProgressDialog(activity, R.string.loading_progress)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = UpiTransactionListAdapter(requireContext(), listTransactionHistory, this)
        mRecyclerView.layoutManager = LinearLayoutManager(context)

        mRecyclerView.adapter = mAdapter

        /*
        * Detect when the RecyclerView is scrolled to the bottom to fetch more transactions
        * */
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so a check also runs when a scroll
                // settles at the bottom.
                if (newState == 0) {
                    fetchDetails(recyclerView);
                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // onScrolled fires many times during a downward scroll; repeat requests are
                // blocked because getTxnList shows the dialog synchronously before its request.
                if (dy > 0) {
                    fetchDetails(recyclerView);
                }
            }
        })
        // Loads the first page, with lastTransactionId still null.
        getTxnList()
    }

    override fun onItemClick(view: View?, position: Int) {
        try {
            // A repayment row opens the repayment screen, a payment row its details.
            val repayment = (listTransactionHistory[position] as TransactionHistory).repayment
            val transaction = (listTransactionHistory[position] as TransactionHistory).transaction
            if (repayment != null) {
                actionable.doAction("ACTION_SHOW_REPAYMENT_SCREEN", repayment, null)
            } else {
                actionable.doAction("ACTION_SHOW_TRANSACTION_DETAILS", transaction, null)
            }
        } catch (e: Exception) {
            // A bad position or cast is logged through the cobranding callback instead of crashing
            // the click.
            CupiManager.getInstance().getCobrandingCallback().logException(e);
        }
    }

    fun changeAdapterData() {
        mAdapter.setTxnList(listTransactionHistory)
        // The layout manager state is saved before the full refresh and restored after it, so the
        // list keeps its scroll offset instead of jumping.
        val state: Parcelable? = mRecyclerView.layoutManager?.onSaveInstanceState()
        mAdapter.notifyDataSetChanged()
        mRecyclerView.layoutManager?.onRestoreInstanceState(state)
    }

    fun getTxnList() {
        // Shown before the request so fetchDetails sees it as in flight; both callbacks dismiss
        // it.
        mProgressDialog.show()
        RestService(context).getAllUpiTxns(object : DomainCallback {
            override fun onSuccess(data: DomainModel?) {
                val transactionsHistory = data as AllTransactionsHistory?
                val transactionHistoryList = transactionsHistory?.transactionHistory;
                // A null, empty or short page counts as the last one. A page of 7 stops paging,
                // while a page of exactly 10 allows one more request, and an empty next page then
                // stops it.
                if (transactionHistoryList.isNullOrEmpty() || transactionHistoryList.size < 10) {
                    shouldFetch = false;
                }
                if (!transactionHistoryList.isNullOrEmpty()) {
                    listTransactionHistory.addAll(transactionHistoryList)
                    changeAdapterData()
                }
                // The empty-state child is shown only when nothing has accumulated, so an empty
                // later page keeps the existing rows.
                if (listTransactionHistory.isEmpty()) {
                    viewFlipper?.displayedChild = 1
                }
                mProgressDialog.dismiss()
                // Null data also sets the cursor to null, but it has already cleared shouldFetch
                // above, so scrolling never reuses that cursor.
                lastTransactionId = transactionsHistory?.lastTxnId;
            }

            // On failure, shouldFetch and the cursor stay unchanged, so the next qualifying scroll
            // retries the same page.
            override fun onFailure(request: DomainErrors?) {
                mProgressDialog.dismiss()
                ViewUtils.showInfoToast(
                    activity, WebServiceResponse.getErrorMessage(
                        activity, request, R
                            .string.fetch_detail_failed
                    )
                )
            }
        }, true, lastTransactionId);
    }

    override fun onBackPressed() {
        actionable.doAction(
            "ACTION_VIEW_UPI_TRANSACTIONS_BACK", null,
            null
        )
    }

    override fun getDataFromView(): DomainModel {
        TODO("not implemented")
    }

    override fun bindDataToView(model: DomainModel?) {
        TODO("not implemented")
    }

    companion object {
        val TAG = UpiTransactionListFragment::class.java.simpleName

        fun newInstance(): UpiTransactionListFragment {
            return UpiTransactionListFragment()
        }
    }

    fun fetchDetails(recyclerView: RecyclerView) {
        // The cast needs the LinearLayoutManager set in onViewCreated; visibleItemCount actually
        // holds the manager's total item count.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val visibleItemCount = layoutManager.itemCount;
        // With 20 items and last visible position 19, 19 + 1 >= 20, so the list counts as scrolled
        // to the bottom.
        val isScrolledToBottom =
            layoutManager.findLastVisibleItemPosition() + 1 >= visibleItemCount
        // An empty list, a request in flight, or shouldFetch being false each block another
        // request.
        if (visibleItemCount > 0 && isScrolledToBottom && !mProgressDialog.isShowing && shouldFetch) {
            getTxnList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
