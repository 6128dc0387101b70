/*
 * Shows a dialog with a UPI VPA, a button that copies it to the clipboard, a close icon and a
 * how-to-repay link. newInstance stores the VPA and a repayment model in the arguments.
 * onCreateView inflates the layout and caches the views in fields, and onViewCreated then reads
 * the arguments, fills in the VPA text and attaches the click listeners. Those listeners capture
 * the local upiVpa and repaymentModel values, so later taps use the values read when the view was
 * created.
 */
package com.zalridex.cupi.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.zalridex.cupi.CupiManager
import com.zalridex.cupi.R
import com.zalridex.cupi.model.RepaymentDataModel

class UpiInstructionsDialogFragment : DialogFragment() {
    var txtUpiVpa: TextView? = null
    var linkHowToRepay: TextView? = null
    var imgClose: ImageView? = null
    var dialogView: View? = null
    var btnCopyUpiId: Button? = null

    companion object {
        /**
         * The repayment model goes in through putSerializable, so it has to be Serializable.
         */
        fun newInstance(upiVpa: String?, repaymentModel: RepaymentDataModel?): UpiInstructionsDialogFragment {
            val args = Bundle()
            args.putString("UPI_VPA", upiVpa)
            args.putSerializable("REPAYMENT_MODEL", repaymentModel)
            val fragment =
                    UpiInstructionsDialogFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The view fields must be filled here because onViewCreated uses them to attach listeners
        // and set text.
        dialogView = inflater!!.inflate(R.layout.fragment_upi_instructions_dialog, container, false)

        btnCopyUpiId = dialogView?.findViewById(R.id.btn_copy_upi_id)
        txtUpiVpa = dialogView?.findViewById(R.id.upi_vpa)
        linkHowToRepay = dialogView?.findViewById(R.id.how_to_repay)

        imgClose = dialogView?.findViewById(R.id.img_close)

        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var upiVpa = arguments?.getString("UPI_VPA")
        txtUpiVpa?.text = upiVpa

        // The cast is to a non-null type, so the dialog throws if no repayment model was supplied.
        var repaymentModel = arguments?.getSerializable("REPAYMENT_MODEL") as RepaymentDataModel
        imgClose?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog?.dismiss()
            }
        })
        btnCopyUpiId?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The cast throws if context is null at tap time, which happens when the dialog is
                // no longer attached.
                var clipBoard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                var clip = ClipData.newPlainText("UPI_VPA", upiVpa)
                clipBoard.setPrimaryClip(clip)
                Toast.makeText(context, R.string.cUpi_copy_message, Toast.LENGTH_SHORT).show()

            }

        })
        linkHowToRepay?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only a model whose status differs from "PAYMENT_NOT_ELIGIBLE" is converted to
                // JSON. The dialog is dismissed in both cases.
                if(repaymentModel.repaymentCardStatus != "PAYMENT_NOT_ELIGIBLE"){
                    var dataJson = Gson().toJson(repaymentModel)
                    CupiManager.getInstance().handlePayNow(dataJson)
                }
                dialog?.dismiss()
            }

        })

    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

}
