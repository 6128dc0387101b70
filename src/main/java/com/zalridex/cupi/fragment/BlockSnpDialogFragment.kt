/*
 * Shows a dialog built with view binding for a single RepaymentDataModel that is carried in the
 * fragment arguments. newInstance stores the model under "REPAYMENT_MODEL". onCreateView inflates
 * the binding, and onViewCreated then wires the buttons. Close only dismisses the dialog; pay now
 * dismisses it and hands the model, serialized to JSON with Gson, to CupiManager.handlePayNow.
 */
package com.zalridex.cupi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.zalridex.cupi.CupiManager
import com.zalridex.cupi.databinding.FragmentBlockSnpToOverdueBinding
import com.zalridex.cupi.model.RepaymentDataModel

class BlockSnpDialogFragment : DialogFragment() {
    lateinit var viewBinding : FragmentBlockSnpToOverdueBinding

companion object {

    /**
     * The model travels in the arguments bundle rather than in a field, so the framework can
     * restore it when the fragment is recreated. It must be Serializable to be stored this way.
     */
    fun newInstance(model: RepaymentDataModel): BlockSnpDialogFragment {
        val args = Bundle()
        args.putSerializable("REPAYMENT_MODEL", model)
        val fragment = BlockSnpDialogFragment()
        fragment.arguments = args
        return fragment
    }
}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
         // viewBinding must be assigned here before addListeners reads it; touching it earlier
         // throws because it is lateinit.
         viewBinding = FragmentBlockSnpToOverdueBinding.inflate(layoutInflater)

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addListeners()
    }

    fun addListeners() {


        viewBinding.closeBlockSnpDialog.setOnClickListener {
            dialog?.dismiss()
        }

        // The fragment must be created through newInstance. If the entry is missing, the null
        // result fails this non-null cast and throws.
        var model = arguments?.getSerializable("REPAYMENT_MODEL") as RepaymentDataModel
        viewBinding.overduePayNowBtn.setOnClickListener(View.OnClickListener {
            dialog?.dismiss()
            CupiManager.getInstance().handlePayNow(
                Gson().toJson(model)
            )
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
