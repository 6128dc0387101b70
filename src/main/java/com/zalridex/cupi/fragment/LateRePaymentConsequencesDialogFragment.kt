/*
 * Shows a dialog about the consequences of late repayment for a RepaymentDataModel passed in
 * through newInstance. onCreateView inflates the layout and stores the close and pay-now buttons
 * in lateinit fields, and onViewCreated attaches their listeners. Pay now always dismisses the
 * dialog. It forwards the model as Gson JSON to CupiManager.handlePayNow only when the model's
 * card status is not "PAYMENT_NOT_ELIGIBLE".
 */
package com.zalridex.cupi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.zalridex.cupi.CupiManager
import com.zalridex.cupi.R
import com.zalridex.cupi.model.RepaymentDataModel

class LateRePaymentConsequencesDialogFragment : DialogFragment() {

    /**
     * These lateinit fields are filled in onCreateView. They are safe to use in onViewCreated
     * because the framework calls onCreateView first.
     */
    lateinit var dialogView : View
    lateinit var closeDialogBtn: ImageView
    lateinit var payNowBtn: Button


    companion object {

        fun newInstance(model: RepaymentDataModel): LateRePaymentConsequencesDialogFragment {
            val args = Bundle()
            args.putSerializable("REPAYMENT_MODEL", model)
            val fragment = LateRePaymentConsequencesDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
          dialogView = inflater.inflate(R.layout.fragment_consequences_of_not_repaying_ontime,container,false)

        closeDialogBtn = dialogView.findViewById(R.id.btn_close)
        payNowBtn = dialogView.findViewById(R.id.btn_pay_now)

        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeDialogBtn.setOnClickListener {
            dialog?.dismiss()
        }
        // The model is read once per view creation and captured by the click listener. A fragment
        // made without newInstance has no entry here, so this cast throws.
        var model = arguments?.getSerializable("REPAYMENT_MODEL") as RepaymentDataModel

        payNowBtn.setOnClickListener {
            // For example, a status of "PAYMENT_NOT_ELIGIBLE" just closes the dialog, while any
            // other status, null included, closes it and starts the pay-now flow.
            if (model.repaymentCardStatus == "PAYMENT_NOT_ELIGIBLE") {
                dialog?.dismiss()
            } else {
                dialog?.dismiss()
                CupiManager.getInstance().handlePayNow(
                    Gson().toJson(model)
                )
            }
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
