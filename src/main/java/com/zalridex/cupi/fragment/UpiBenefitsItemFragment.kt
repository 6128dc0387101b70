/*
 * Shows UPI benefits under a title styled by flow type, with a proceed button that asks the host
 * to start SIM selection. The flow type is read from the "FLOW_TYPE" argument in onCreate, before
 * onViewCreated uses it. "ACTIVATION" colours the first character of the benefits title with the
 * accent colour. "BNPL" swaps in a bold 20sp "How it works?" heading and draws grey connector
 * lines between items. Any other or missing flow type keeps the layout's title.
 */
package com.zalridex.cupi.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.cupi.R
import com.zalridex.cupi.utils.manager.ConfigurationManager
import com.zalridex.cupi.view.fragment.MTPageItemFragment
import com.zalridex.cupi.view.widget.UpiBenefitModel
import com.zalridex.cupi.view.widget.UpiBenefitsView

class UpiBenefitsItemFragment : MTPageItemFragment<DomainModel>() {

    private var upiBenefits: List<UpiBenefitModel>? = null
    private var upiBenefitsList: UpiBenefitsView? = null
    private var upiProceedBtn: Button? = null
    private var upiTitleTxt: TextView? = null
    private var flowType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so the value exists before onViewCreated styles the views; absent
        // arguments give null.
        flowType = arguments?.getString("FLOW_TYPE")
        upiBenefits = ConfigurationManager.getUpiConfig()?.upiBenefits
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var rootView = inflater.inflate(R.layout.fragment_upi_benefits, container, false)
        upiBenefitsList =
            rootView.findViewById<UpiBenefitsView>(R.id.upi_benefits_list)
        upiProceedBtn = rootView.findViewById<Button>(R.id.btn_proceed_upi_setup)
        upiTitleTxt = rootView.findViewById<TextView>(R.id.title_txt)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The when has no else branch, so unknown values, like null, leave the title as inflated.
        if (flowType != null) {
            when (flowType) {
                "ACTIVATION" -> {
                    val styledText = SpannableString(getString(R.string.cupi_benefits))
                    // The span runs from index 0 to 1 exclusive, covering only the first
                    // character, so the string resource must be at least one character long.
                    styledText.setSpan(
                        ForegroundColorSpan(
                            resources.getColor(
                                R.color.mt_accent
                            )
                        ), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    upiTitleTxt?.text = styledText

                }
                "BNPL" -> {
                    upiTitleTxt?.apply {
                        text = "How it works?"
                        typeface = Typeface.DEFAULT_BOLD
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                    }
                    // Connector lines are only enabled here, so other flows show the list without
                    // them.
                    upiBenefitsList?.showConnectorLines(true)
                    upiBenefitsList?.setConnectorColor("#D2D3D5")

                }
            }

        }
        upiBenefitsList?.setBenefitItemsList(upiBenefits)
        upiProceedBtn?.setOnClickListener {
            // The action is sent for every flow type before any flow-specific handling.
            actionable.doAction("ACTION_CHOOSE_SIM", null, null)
            when (flowType) {
                "BNPL" -> {
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * The bundle becomes the arguments unchanged; include "FLOW_TYPE" to choose the styling,
         * while a null bundle yields the default title.
         */
        fun newInstance(bundle: Bundle?): UpiBenefitsItemFragment {
            val fragment = UpiBenefitsItemFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getDataFromView(): DomainModel {
        TODO("Not yet implemented")
    }

    override fun bindDataToView(model: DomainModel) {
        TODO("Not yet implemented")
    }

}
