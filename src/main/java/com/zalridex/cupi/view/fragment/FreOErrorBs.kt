/*
 * Shows an error bottom sheet whose title, description and button text come from its arguments.
 * showErrorBs stores the three strings under "TITLE", "DESC" and "BTN_TEXT", attaches the listener
 * and shows the sheet through FragmentUtils. setupDialogView inflates the binding, gives the sheet
 * a rounded background, fills in the text and wires the close and action buttons. The listener
 * receives onBottomSheetClick(99, null) once, from the action button, onDismiss or onCancel,
 * whichever comes first. The binding is released in onDestroyView.
 */
package com.zalridex.cupi.view.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.material.R as MaterialR
import com.zalridex.cupi.R
import com.zalridex.cupi.databinding.FreoErrorBsBinding
import com.zalridex.cupi.utils.FragmentUtils
import com.zalridex.cupi.view.interfaces.BottomSheetClickListener

class FreOErrorBs : BottomSheet<Any>() {

    var listener : BottomSheetClickListener? = null
    private var _binding: FreoErrorBsBinding? = null
    private var closeReported = false
    /**
     * Throws if read before setupDialogView inflates it or after onDestroyView clears it.
     */
    val binding get() = _binding!!

    companion object {
        fun showErrorBs(activity : FragmentActivity?, title: String?, desc: String?, btnText: String?, listener : BottomSheetClickListener){
            val args = Bundle()
            args.putString("TITLE", title)
            args.putString("DESC", desc)
            args.putString("BTN_TEXT", btnText)

            // The listener and arguments are set before showDialog so setupDialogView can see
            // them.
            FreOErrorBs().apply {
                setBottomSheetClickListener(listener)
                arguments = args
            }.showDialog(activity, null)
        }
    }

    /**
     * Returns this so the call can be chained.
     */
    fun setBottomSheetClickListener(listener : BottomSheetClickListener):BottomSheet<Any>{
        this.listener = listener
        return this
    }

    override fun setupDialogView(dialog: Dialog?): View {
        _binding = FreoErrorBsBinding.inflate(layoutInflater)
        dialog?.setContentView(binding.root)

        if (dialog?.window != null) {
            // Gives Material's bottom sheet container a rounded background; skipped when the
            // window or container is missing.
            val bottomSheet = dialog.window?.findViewById<FrameLayout>(MaterialR.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.background = ContextCompat.getDrawable(context!!, R.drawable.bg_bottom_sheet_rounded_corner)
            }
        }

        // Without arguments there is nothing to show, so the dialog is dismissed; the rest of the
        // method still runs and wires the buttons.
        if(arguments == null && dialog != null){
            dialog.dismiss()
        }

        arguments?.let { arg ->
            val binding = this.binding
            // A missing key yields a null string here.
            binding.errorTitle.setText(arg.getString("TITLE"))
            binding.errorDesc.setText(arg.getString("DESC"))
            binding.errorBsBtn.setText(arg.getString("BTN_TEXT"))
        }

        binding.closeErrorBs.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog?.dismiss()
            }
        })

        binding.errorBsBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Dismisses first, then reports code 99 to the listener.
                dialog?.dismiss()

                reportClose()
            }
        })

        return binding.root
    }

    /**
     * Adds this instance through FragmentUtils, tagged with the class's simple name; a null
     * activity yields a null fragment manager.
     */
    override fun showDialog(activity: FragmentActivity?, bundle: Bundle?) {
        FragmentUtils.showBottomSheetFragment(
            activity?.supportFragmentManager,
            this,
            FreOErrorBs::class.java.simpleName
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is no longer referenced.
        _binding = null
    }

    private fun reportClose() {
        if (closeReported) return
        closeReported = true
        listener?.onBottomSheetClick(99, null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dismissal reports code 99 to the listener unless the button or a cancel reported it.
        reportClose()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel, such as back or tapping outside, also reports code 99.
        reportClose()
    }
}
