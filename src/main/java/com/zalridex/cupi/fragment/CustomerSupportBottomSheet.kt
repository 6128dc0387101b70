/*
 * Shows a customer support bottom sheet whose content depends on an action type string passed in
 * the arguments. onCreate reads the action type, and setupDialogView inflates the layout and gives
 * the material sheet frame a rounded background. The "ACTION_PAYMENT_PENDING" value shows the
 * pending section with a help link, and "ACTION_PAYMENT_SUCCESS" shows the success section with a
 * message built from the stored customer's phone number. showDialog hands the sheet to
 * FragmentUtils, using the class name as its tag.
 */
package com.zalridex.cupi.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.zalridex.cupi.CupiManager
import com.zalridex.cupi.R
import com.zalridex.cupi.model.UpiTransaction
import com.zalridex.cupi.utils.FragmentUtils
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager
import com.zalridex.cupi.view.fragment.BottomSheet

class CustomerSupportBottomSheet : BottomSheet<Any>() {

    companion object {
        private const val ARG_UPI_TRANSACTION_ITEM = "ARG_UPI_TRANSACTION_ITEM"
        private const val ARG_ACTION_TYPE = "ARG_ACTION_TYPE"
    }

    /**
     * This stays null when the argument is absent. In that case no branch of the when below
     * matches, and both sections keep their layout-defined visibility.
     */
    private var actionType: String? =  null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val transaction = arguments?.getSerializable(ARG_UPI_TRANSACTION_ITEM) as UpiTransaction?
        actionType =  arguments?.getString(ARG_ACTION_TYPE)
    }

    override fun setupDialogView(dialog: Dialog?): View {
        val view = View.inflate(context, R.layout.customer_support_bottom_sheet, null)
        dialog?.setContentView(view)

        if (dialog?.window != null) {
            // design_bottom_sheet is the material library's container for sheet content, so
            // setting its background is what gives the visible sheet rounded corners. The check
            // above skips this when the dialog has no window.
            val bottomSheetInternal = dialog.window?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheetInternal != null) {
                bottomSheetInternal.background = ContextCompat.getDrawable(context!!, R.drawable.bg_bottom_sheet_rounded_corner)
            }
        }
        val helpSuccess = view.findViewById<LinearLayout>(R.id.container_support_success)
        val helpPending = view.findViewById<LinearLayout>(R.id.container_support_pending)

        // The two sections are mutually exclusive: each branch shows one and hides the other. Any
        // other value leaves the layout defaults untouched.
        when(actionType){
            "ACTION_PAYMENT_PENDING"->{
                helpPending.visibility = View.VISIBLE
                helpSuccess.visibility = View.GONE

                val moreHelpTv = view.findViewById<TextView>(R.id.txt_more_help_pending)
                moreHelpTv.text = Html.fromHtml(getString(R.string.txt_bs_more_help))
                moreHelpTv.setOnClickListener {
                    CupiManager.getInstance().getCallback()!!.getUpiFaqWebUrl()
                }

            }
            "ACTION_PAYMENT_SUCCESS"->{
                helpSuccess.visibility = View.VISIBLE
                helpPending.visibility = View.GONE

                val customerMailInfo = view.findViewById<TextView>(R.id.txt_customer_mail)
                val ticketDesc = view.findViewById<EditText>(R.id.ticket_desc)
                val ticketSubmit = view.findViewById<Button>(R.id.btn_submit_ticket)

                // The phone number fills the placeholder in customer_mail_info. It is read from
                // UpiPreferenceManager each time the view is set up.
                customerMailInfo.text =
                    String.format(
                        getString(R.string.customer_mail_info),
                        UpiPreferenceManager.getInstance().getCustomer().phoneNumber
                    )
            }
        }


        return view
    }

    /**
     * The class simple name serves as the fragment tag.
     */
    override fun showDialog(activity: FragmentActivity?, bundle: Bundle?) {
        FragmentUtils.showBottomSheetFragment(
            activity?.supportFragmentManager,
            this,
            CustomerSupportBottomSheet::class.java.simpleName
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
