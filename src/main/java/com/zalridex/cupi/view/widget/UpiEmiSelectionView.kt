/*
 * Shows EMI term choices in a RecyclerView that is inflated into this LinearLayout. setData turns
 * the transaction's terms and the amount into selection models and binds them through a new
 * adapter. Item clicks are passed to the listener registered with setListener. The listener can be
 * set before or after setData, because the click callback reads it only when a click happens.
 */
package com.zalridex.cupi.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalridex.cupi.R
import com.zalridex.cupi.adapter.EmiTermSelectionAdapter
import com.zalridex.cupi.fundtransfer.TransactionWrapper
import com.zalridex.cupi.model.EmiTermSelectionModel
import com.zalridex.cupi.model.creditline.Term
import com.zalridex.cupi.utils.ViewBinder

class UpiEmiSelectionView @JvmOverloads constructor (context: Context, attrRes: AttributeSet): LinearLayout(context, attrRes) {
    /**
     * Set by initView during construction; the safe calls in setData skip binding if the layout
     * has no view with this id.
     */
    var emiRecyclerView : RecyclerView? = null
    /**
     * Read at click time; clicks that arrive while it is null are dropped.
     */
    private var termSelectedListener : OnEmiTermSelectedListener? = null

    init {
        initView(context)
    }

    interface OnEmiTermSelectedListener {
        fun onEmiTermSelected(term: Term?)
    }

    companion object

    fun setListener(listener: OnEmiTermSelectedListener) {
        termSelectedListener = listener
    }

    fun initView(context: Context){
        View.inflate(context, R.layout.upi_emi_selection_view, this)
        emiRecyclerView = findViewById(R.id.emi_selection_recycler_view)
    }

    fun setData(mTransactionWrapper: TransactionWrapper?, amount: Double){

        // A null wrapper or null terms gives an empty list, and an empty adapter is still bound
        // below.
        val termList = mTransactionWrapper?.terms ?: ArrayList<Term>()
        val emiSelectionTermsList = ArrayList<EmiTermSelectionModel>()
        for (term in termList) {
            if(ViewBinder.isValidTerms(term as Term?, amount, 1))
            emiSelectionTermsList.add(EmiTermSelectionModel(term,false))
        }
        // Each setData call installs a new layout manager and adapter, replacing the earlier ones
        // rather than adding items to them.
        emiRecyclerView?.layoutManager = LinearLayoutManager(context)
        val adapter = EmiTermSelectionAdapter(emiSelectionTermsList, context, amount, object : EmiTermSelectionAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                // position indexes the same list the adapter was given, so the clicked row maps to
                // emiSelectionTermsList at that index.
                termSelectedListener?.onEmiTermSelected(emiSelectionTermsList[position].term)
            }
        })
        emiRecyclerView?.adapter = adapter
    }
}
