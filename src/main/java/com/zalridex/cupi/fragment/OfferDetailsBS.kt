/*
 * Shows a bottom sheet describing an offer for a given amount, with a scan-and-pay button.
 * onCreateDialog supplies a BottomSheetDialog in the rounded style. setupDialogView inflates the
 * binding, fills the title and redeem text with the amount, attaches listeners and then applies
 * the two scan-and-pay flags. A button click is reported to the listener registered through
 * setBottomSheetClickListener as code 2 or 3, depending on scanAndPayEnabled.
 */
package com.zalridex.cupi.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalridex.cupi.R
import com.zalridex.cupi.databinding.OfferDetailsBottomSheetBinding
import com.zalridex.cupi.utils.FragmentUtils
import com.zalridex.cupi.view.fragment.BottomSheet
import com.zalridex.cupi.view.interfaces.BottomSheetClickListener

class OfferDetailsBS() : BottomSheet<Any>() {

    /**
     * The values travel in the arguments bundle, so the framework can recreate the sheet through
     * the no-argument constructor. The listener is not kept across a recreation.
     */
    constructor(scanAndPayEnabled: Boolean, scanAndPayClickable: Boolean, amount: String) : this() {
        val args = Bundle()
        args.putBoolean("SCAN_AND_PAY_ENABLED", scanAndPayEnabled)
        args.putBoolean("SCAN_AND_PAY_CLICKABLE", scanAndPayClickable)
        args.putString("AMOUNT", amount)
        arguments = args
    }

    private val scanAndPayEnabled get() = requireArguments().getBoolean("SCAN_AND_PAY_ENABLED")
    private val scanAndPayClickable get() = requireArguments().getBoolean("SCAN_AND_PAY_CLICKABLE")
    private val amount get() = requireArguments().getString("AMOUNT")

    private var listener: BottomSheetClickListener? = null

    /**
     * The sheet itself is returned so that registering the listener can be chained with
     * showDialog. Without a listener, clicks still dismiss the sheet but report nothing.
     */
    fun setBottomSheetClickListener(listener: BottomSheetClickListener): BottomSheet<Any> {
        this.listener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(context!!, R.style.RoundedBottomSheet)
    }

    override fun setupDialogView(dialog: Dialog?): View {
        val offerDetails = OfferDetailsBottomSheetBinding.inflate(layoutInflater)
        dialog?.setContentView(offerDetails.root)
        setUpListeners(dialog, offerDetails)
        // The amount string is inserted as given, with no number formatting, into the
        // offer_text_amount_bold format string.
        offerDetails.title.setText(
            String.format(
                getString(R.string.offer_text_amount_bold),
                amount
            )
        )
        offerDetails.redeemOptionTwoDesc.setText(
            String.format(
                getString(R.string.redeem_option_two),
                amount
            )
        )
        updateScanAndPayView(offerDetails)
        return offerDetails.root
    }

    /**
     * The two flags act independently. scanAndPayClickable false greys out and disables the
     * button, and scanAndPayEnabled false swaps its label to the unlock text. For example, enabled
     * false with clickable true leaves an active button labelled unlock, which reports code 3.
     */
    fun updateScanAndPayView(offerDetails: OfferDetailsBottomSheetBinding) {
        if (!scanAndPayClickable) {
            offerDetails.scanAndPay.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dusty_grey
                )
            )
            offerDetails.scanAndPay.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_btn_scan_pay_disabled
            )
            offerDetails.scanAndPay.isEnabled = false
        }
        if (!scanAndPayEnabled) {
            offerDetails.scanAndPay.text = getString(R.string.txt_unlock_scan_and_pay)
        }
    }

    fun setUpListeners(dialog: Dialog?, binding: OfferDetailsBottomSheetBinding) {
        binding.btnCloseRedeemDetails.setOnClickListener {
            dialog?.dismiss()
        }
        // The sheet is dismissed before the listener runs. A disabled button never reaches this
        // handler.
        binding.scanAndPay.setOnClickListener {
            dialog?.dismiss()
            if (scanAndPayEnabled) {
                listener?.onBottomSheetClick(2, null)
            } else {
                listener?.onBottomSheetClick(3, null)
            }
        }
    }

    /**
     * The class simple name serves as the fragment tag.
     */
    override fun showDialog(activity: FragmentActivity?, bundle: Bundle?) {
        FragmentUtils.showBottomSheetFragment(
            activity?.supportFragmentManager,
            this@OfferDetailsBS,
            OfferDetailsBS::class.java.simpleName
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
