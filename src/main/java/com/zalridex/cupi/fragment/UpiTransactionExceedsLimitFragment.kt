/*
 * Shows a screen saying a UPI payment exceeds the limit of the "UPI" channel partner. The payee
 * name, amount, transaction id and payee UPI id all come from the Bundle given to newInstance, and
 * the limit comes from CreditLineManager. setUpView fills the texts and setUpListener wires the
 * buttons, both after every view is found in onCreateView. The back icon, the home button and
 * system back all finish the host activity.
 */
package com.zalridex.cupi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.zalridex.common.framework.model.DomainModel
import com.zalridex.cupi.R
import com.zalridex.cupi.utils.StringUtils
import com.zalridex.cupi.utils.manager.CreditLineManager
import com.zalridex.cupi.view.fragment.MTPageItemFragment

class UpiTransactionExceedsLimitFragment : MTPageItemFragment<DomainModel>() {
    lateinit var iconBack: ImageView
    lateinit var txtRequestFrom: TextView
    lateinit var txtAmount: TextView
    lateinit var freoPayLimit: TextView
    lateinit var txtUseLimit: TextView
    lateinit var transactionIdValue: TextView
    lateinit var txtMerchantName: TextView
    lateinit var txtMerchantUpiId: TextView
    lateinit var btnHomeListener: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_transaction_exceeds_limit, container, false)
        iconBack = view.findViewById(R.id.icon_back)
        txtRequestFrom = view.findViewById(R.id.txt_request_from)
        txtAmount = view.findViewById(R.id.txt_amount)
        freoPayLimit = view.findViewById(R.id.freo_pay_limit)
        txtUseLimit = view.findViewById(R.id.txt_use_limit)
        transactionIdValue = view.findViewById(R.id.txt_transaction_id_value)
        txtMerchantName = view.findViewById(R.id.txt_merchant_name)
        txtMerchantUpiId = view.findViewById(R.id.txt_merchant_upi_id)
        btnHomeListener = view.findViewById(R.id.btn_home_listener)

        // Both calls touch lateinit view fields, so they must stay after every findViewById above.
        setUpView()
        setUpListener()
        return view
    }

    fun setUpView() {
        // The same partner limit fills both the pay-limit text and the use-limit text below.
        val channelPartner = CreditLineManager.getInstance().getChannelPartnerByChannel("UPI")
        txtRequestFrom.text = String.format(getString(R.string.txt_request_from), arguments?.getString("payeeName"))
        txtAmount.text = arguments?.getString("amount")
            ?.toDouble()
            ?.let { StringUtils.getFormattedIndianCurrencyWithSymbol(it) }
        freoPayLimit.text = String.format(getString(R.string.freo_pay_limit), channelPartner.limit)
        // The formatted use-limit string is passed through addSuperScriptSymbol before display.
        txtUseLimit.text =
            StringUtils.addSuperScriptSymbol(String.format(getString(R.string.txt_use_limit), channelPartner.limit))
        transactionIdValue.text = arguments?.getString("transactionId")
        txtMerchantName.text = arguments?.getString("payeeName")
        txtMerchantUpiId.text = arguments?.getString("payeeUpiId")
    }

    fun setUpListener() {
        iconBack.setOnClickListener { activity?.finish() }
        btnHomeListener.setOnClickListener { activity?.finish() }
    }

    override fun onBackPressed() {
        activity?.finish()
    }

    override fun bindDataToView(model: DomainModel?) {
        TODO("Not yet implemented")
    }

    override fun getDataFromView(): DomainModel {
        TODO("Not yet implemented")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The Bundle is kept as given; setUpView expects the keys payeeName, amount, transactionId
         * and payeeUpiId.
         */
        fun newInstance(bundle: Bundle?): UpiTransactionExceedsLimitFragment {
            return UpiTransactionExceedsLimitFragment().apply {
                arguments = bundle
            }
        }
    }
}
