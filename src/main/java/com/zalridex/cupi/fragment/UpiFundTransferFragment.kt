/*
 * Amount-entry screen for a UPI transfer that takes the amount through an in-app keypad instead of
 * the system keyboard, plus an optional note. It also shows the allowed amount range, and done on the
 * keypad takes an amount within it on to the transaction. The "amount"
 * and "txnNote" arguments prefill the fields. The range comes from CreditLineManager: the "UPI"
 * channel partner's first tenure EMI limits when tenures exist, otherwise 1 up to the active UPI
 * channel's limit. Focusing or clicking the amount field opens the keypad and reveals the range
 * text. The clear button empties the amount and restores the field's normal styling through
 * inputValid.
 */
package com.zalridex.cupi.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.cupi.R
import com.zalridex.cupi.model.creditline.ChannelPartner
import com.zalridex.cupi.model.creditline.EquatedMonthlyInstallment
import com.zalridex.cupi.model.creditline.Tenure
import com.zalridex.cupi.utils.ViewUtils
import com.zalridex.cupi.utils.manager.CreditLineManager
import com.zalridex.cupi.view.fragment.MTPageItemFragment
import com.zalridex.cupi.view.widget.PrefixEditText
import com.zalridex.cupi.view.widget.UpiPinKeyboardLayout

class UpiFundTransferFragment : MTPageItemFragment<DomainModel>() {
    lateinit var txtDisplayLimits: TextView
    lateinit var txtUpiTxnAmount: PrefixEditText
    lateinit var txtUpiTxnNote: EditText
    lateinit var btnClearTxnAmount: TextView
    lateinit var upiKeyboardLayout: UpiPinKeyboardLayout

    /**
     * Defaults stay in force only when the first tenure has no EMI; both other paths in
     * onViewCreated overwrite them.
     */
    private var minAmount: Double = 5.0
    private var maxAmount: Double = 2500.0
    private val upperLimit: String? = null
    private val lowerLimit: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.layout_upi_fund_transfer, container, false)
        txtUpiTxnAmount =
            rootView.findViewById<PrefixEditText>(R.id.txt_txn_amount)
        btnClearTxnAmount = rootView.findViewById(R.id.btn_clear_txn_amount)

        txtDisplayLimits = rootView.findViewById(R.id.txt_display_limit)
        upiKeyboardLayout =
            rootView.findViewById<UpiPinKeyboardLayout>(R.id.upi_keyboard_layout)
        txtUpiTxnNote = rootView.findViewById(R.id.et_txn_note)
        // Suppresses the system keyboard on focus so only the custom keypad is used for the
        // amount.
        txtUpiTxnAmount.setShowSoftInputOnFocus(false)

        btnClearTxnAmount.setOnClickListener {
            txtUpiTxnAmount.setText("")
            inputValid()
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listenToKeypad()
        val bundle: Bundle? = arguments
        if (bundle != null) {
            // Each field is set only when its key is present, so a missing value keeps the
            // layout's empty field or hint.
            if (bundle.getString("amount") != null) {
                txtUpiTxnAmount.setText(bundle.getString("amount")
                )
            }

            if (bundle.getString("txnNote") != null) {
                txtUpiTxnNote.setText(bundle.getString("txnNote")
                )
            }
        }

        // Opens the keypad, shows the range text and hides any system keyboard already open for
        // this view's window.
        txtUpiTxnAmount.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
            if (hasFocus) {
                customKeyBoardOpen()
                txtDisplayLimits.visibility = View.VISIBLE
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(
                    view.windowToken, 0
                )
            }
        }

        // Needed because tapping a field that already has focus fires no focus change, so the
        // keypad would stay closed.
        txtUpiTxnAmount.setOnClickListener { view: View? ->
            customKeyBoardOpen()
            txtDisplayLimits.visibility = View.VISIBLE
        }

        val partnerItem: ChannelPartner =
            CreditLineManager.getInstance().getChannelPartnerByChannel("UPI")
        // Only the first tenure counts. For example, EMI limits of 100 and 5000 show pay_text with
        // "₹100.0" and "₹5000.0", because Double.toString keeps the ".0".
        if (partnerItem.tenureList != null && partnerItem.tenureList.size > 0) {
            val tenureItem: Tenure =
                partnerItem.tenureList.get(0)
            val equatedMonthlyInstallment: EquatedMonthlyInstallment? =
                tenureItem.equatedMonthlyInstallment
            // With no EMI on the first tenure, the 5.0 and 2500.0 defaults stay and the range text
            // keeps its layout value.
            if (equatedMonthlyInstallment != null) {
                minAmount = equatedMonthlyInstallment.minAmount.toDouble()
                maxAmount = equatedMonthlyInstallment.maxAmount.toDouble()
                txtDisplayLimits.setText(
                    getString(
                        R.string.pay_text,
                        "₹" + minAmount.toString(),
                        "₹" + maxAmount.toString()
                    )
                )
            }
        } else {
            // Fallback range starts at 1. For example, an active channel limit of 2000 gives
            // "₹1.0" to "₹2000.0".
            minAmount = 1.0
            maxAmount =
                CreditLineManager.getInstance().getActiveUpiChannel().getLimit().toDouble()
            txtDisplayLimits.setText(
                getString(
                    R.string.pay_text,
                    "₹" + minAmount.toString(),
                    "₹" + maxAmount.toString()
                )
            )
        }
    }

    /**
     * The keypad types the amount; done takes an amount within the range on to the transaction,
     * with the note, and marks any other amount as invalid.
     */
    fun listenToKeypad() {
        upiKeyboardLayout.setPinValueChangedListener(object : UpiPinKeyboardLayout.UpiPinValueChangedListener {
            override fun onAddCharacter(value: Int) {
                txtUpiTxnAmount.append(value.toString())
            }

            override fun onDeleteCharacter() {
                txtUpiTxnAmount.text?.let { if (it.isNotEmpty()) it.delete(it.length - 1, it.length) }
            }

            override fun onComplete() {
                val amount = txtUpiTxnAmount.text.toString().toDoubleOrNull()
                if (amount == null || amount < minAmount || amount > maxAmount) {
                    inputInvalid()
                    return
                }
                inputValid()
                actionable.doAction("ACTION_START_UPI_TRANSACTION", Bundle().apply {
                    putString("amount", txtUpiTxnAmount.text.toString())
                    putString("txnNote", txtUpiTxnNote.text.toString())
                }, null)
            }
        })
    }

    /**
     * Marks the field as in error and shows the range in the error colour.
     */
    fun inputInvalid() {
        txtUpiTxnAmount.setActivated(true)
        txtDisplayLimits.visibility = View.VISIBLE
        txtDisplayLimits.text = "Enter the amount between $minAmount to $maxAmount"
        txtDisplayLimits.setTextColor(ContextCompat.getColor(requireContext(), R.color.error_red))
    }

    /**
     * Clears the hint, shows the field's prefix and left-aligns the text before animating the
     * keypad into view, so the amount appears to be entered.
     */
    fun customKeyBoardOpen() {
        txtUpiTxnAmount.setHint("")
        txtUpiTxnAmount.setPrefixVisibility(true)
        txtUpiTxnAmount.setGravity(Gravity.LEFT)
        ViewUtils.showViewAnimated(upiKeyboardLayout)
    }

    /**
     * Restores the normal look: the field is deactivated and selected, its text and prefix use the
     * link colour, and the range text is grey.
     */
    fun inputValid() {
        txtUpiTxnAmount.setActivated(false)
        txtUpiTxnAmount.isSelected = true
        txtUpiTxnAmount.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.link_color
            )
        )
        txtDisplayLimits.text = "Enter the amount between $minAmount to $maxAmount"
        txtDisplayLimits.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.text_light_grey
            )
        )
        txtUpiTxnAmount.setPrefixTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.link_color
            )
        )
    }


    companion object {
        /**
         * Builds the fragment with no arguments, so neither field is prefilled.
         */
        fun newInstance(): UpiFundTransferFragment {
            return UpiFundTransferFragment()
        }

        /**
         * The bundle becomes the arguments as is; "amount" and "txnNote" in it prefill the fields.
         */
        fun newInstance(bundle: Bundle?): UpiFundTransferFragment {
            val fragment = UpiFundTransferFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getDataFromView(): DomainModel {
        TODO("Not yet implemented")
    }

    override fun bindDataToView(model: DomainModel) {
        TODO("Not yet implemented")
    }

}
