package com.zalridex.cupi.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.zxing.BarcodeFormat
import com.mastercard.mpqr.pushpayment.enums.PPTag
import com.mastercard.mpqr.pushpayment.exception.ConflictiveTagException
import com.mastercard.mpqr.pushpayment.exception.FormatException
import com.mastercard.mpqr.pushpayment.exception.InvalidTagValueException
import com.mastercard.mpqr.pushpayment.exception.MissingTagException
import com.mastercard.mpqr.pushpayment.exception.UnknownTagException
import com.mastercard.mpqr.pushpayment.model.MAIData
import com.mastercard.mpqr.pushpayment.parser.Parser
import com.zalridex.common.framework.model.DomainCallback
import com.zalridex.common.framework.model.DomainErrors
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.common.framework.ui.Actionable
import com.zalridex.cupi.CupiManager
import com.zalridex.cupi.R
import com.zalridex.cupi.activity.DefaultPageActivity
import com.zalridex.cupi.activity.UpiFundTransferActivity
import com.zalridex.cupi.activity.UpiPageActivity
import com.zalridex.cupi.api.service.RestService
import com.zalridex.cupi.model.BigCookie
import com.zalridex.cupi.model.SimDetailsModel
import com.zalridex.cupi.model.UpiRepayment
import com.zalridex.cupi.model.UpiTransaction
import com.zalridex.cupi.utils.manager.CreditLineManager
import com.zalridex.cupi.view.activity.CustomViewFinderActivity
import com.zalridex.cupi.view.fragment.MTAlertDialogFragment
import com.zalridex.cupi.view.fragment.MTDefaultPageFragment
import java.net.URLDecoder

class UpiPageFragment : MTDefaultPageFragment<DomainModel>() {

    val TAG = UpiPageFragment::class.java.simpleName
    /**
     * The SIM chooser and intro screens are built once in onCreate and reused each time their
     * action fires. The setup screen is assigned only when ACTION_UPI_SETUP runs and is rebuilt
     * for each chosen SIM.
     */
    lateinit var upiSimChooseItemFragment: UpiRegSimChooseItemFragment
    lateinit var upiIntroItemFragment: UpiIntroItemFragment
    lateinit var upiSetupItemFragment: UpiSetupItemFragment

    companion object {

        /**
         * The bundle is passed through unchanged. Callers must include a FLOW_TYPE string, because
         * onCreate casts it to a non-null String.
         */
        fun newInstance(bundle: Bundle?): UpiPageFragment {
            val upiPageFragment = UpiPageFragment()
            upiPageFragment.arguments = bundle
            return upiPageFragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        if (activity is DefaultPageActivity) {
            (activity as DefaultPageActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }


        // The cast throws if FLOW_TYPE is missing or is not a String, so this fragment cannot
        // start without that argument.
        val flowType = arguments?.get("FLOW_TYPE") as String

        upiSimChooseItemFragment = UpiRegSimChooseItemFragment.newInstance()

        // The intro screen gets the same FLOW_TYPE in a fresh bundle rather than this fragment's
        // own arguments.
        val bundle = Bundle()
        bundle.putString("FLOW_TYPE", flowType)
        upiIntroItemFragment = UpiIntroItemFragment.newInstance(bundle)!!

        // ACTIVATION and BNPL both require the host to be a UpiPageActivity, and SETTINGS requires
        // a DefaultPageActivity. Any other flow type sets no item fragment here.
        if ("ACTIVATION" == flowType) {
            (activity as UpiPageActivity).hideToolBar()
            // A first activation starts with the intro; a re-activation (regType) goes straight
            // to SIM choice.
            doAction(if (arguments?.containsKey("regType") == true) "ACTION_CHOOSE_SIM" else "ACTION_UPI_INTRO", null, null)
        } else if ("SETTINGS" == flowType) {
            if (activity is DefaultPageActivity)
                (activity as DefaultPageActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
            (activity as DefaultPageActivity).title = getString(R.string.upi_settings_title)
            setItemFragment(UpiDetailsFragment.newInstance())
        } else if ("BNPL" == flowType) {
            (activity as UpiPageActivity).hideToolBar()
            doAction("ACTION_BNPL_INTRO", null, null)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The cookie is requested every time the view is created. On success the response is
        // stored through updateLocalStore, and a failure leaves the page unchanged.
        getBigCookie()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun getBigCookie() {

        RestService(context).getBigCookie(null, object : DomainCallback {

            override fun onSuccess(responseModel: DomainModel?) {

                (responseModel as BigCookie).updateLocalStore()
            }


            override fun onFailure(errors: DomainErrors?) {

            }
        })
    }

    override fun doAction(action: String?, arg: Any?, callback: Actionable.ActionCallback?) {

        // The up button is turned on for every action, so cases that want it hidden, such as SIM
        // choice and the details screen, switch it off again inside their branch.
        if (activity is DefaultPageActivity)
            (activity as DefaultPageActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The base doAction runs before the switch, so it also sees action names that no case
        // below handles.
        super.doAction(action, arg, callback)

        when (action) {
            "ACTION_SHOW_TRANSACTION_DETAILS" -> {
                // arg must be a UpiTransaction or the cast throws.
                setItemFragment(UpiTransactionDetailsFragment.newInstance(arg as UpiTransaction))
            }
            "ACTION_SHOW_REPAYMENT_SCREEN" -> {
                (activity as? DefaultPageActivity)?.supportActionBar?.title = ""
                setItemFragment(UpiRepaymentDetailsFragment.newInstance(arg as UpiRepayment))
            }

            "ACTION_BNPL_INTRO" -> {
                setItemFragment(upiIntroItemFragment)
            }

            "ACTION_UPI_SETUP_BACK" -> {
                // Going back from setup reruns the SIM-choice case, which resets the toolbar,
                // title and up button as well as the item.
                doAction("ACTION_CHOOSE_SIM", null, null)
            }


            "ACTION_UPI_INTRO" -> {
                setItemFragment(upiIntroItemFragment)
            }

            "ACTION_UPI_SETUP" -> {

                (activity as DefaultPageActivity).title = getString(R.string.setup_upi_actionbar_title)
                // arg must be the SimDetailsModel picked on the SIM screen. If this fragment's
                // arguments hold a regType, it is handed to the setup screen before that screen is
                // shown.
                upiSetupItemFragment = UpiSetupItemFragment.newInstance(arg as SimDetailsModel)
                if (arguments?.containsKey("regType") == true) {
                    upiSetupItemFragment.setUpiRegType(arguments?.getString("regType") as String)
                }
                setItemFragment(upiSetupItemFragment)
            }

            "ACTION_UPI_BENEFITS" -> {

                val bundle = Bundle()
                bundle.putString("FLOW_TYPE", "ACTIVATION")
                // The benefits screen is placed with setPageItem on the child fragment manager,
                // with slide animations, instead of setItemFragment. Its FLOW_TYPE is fixed to
                // ACTIVATION here and to BNPL in ACTION_BNPL_BENEFITS.
                setPageItem(UpiBenefitsItemFragment.newInstance(bundle), childFragmentManager, R.anim.slide_in_bottom, R.anim.action_in_reverse)
            }

            "ACTION_TRANSACTION_DETAILS_BACK" -> {
                // Back from transaction details reruns the list case, so the history title is
                // restored along with the list.
                doAction("ACTION_VIEW_UPI_TRANSACTIONS", null, null)
            }

            "ACTION_UPI_SETUP_COMPLETE" -> {

                if (activity is DefaultPageActivity)
                    (activity as DefaultPageActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
                (activity as DefaultPageActivity).title = getString(R.string.upi_settings_title)
                setItemFragment(UpiDetailsFragment.newInstance())
            }

            "ACTION_SCAN_QR_CODE" -> {

                // Request code 1 is the value onActivityResult checks to treat the returned result
                // as a QR scan.
                startActivityForResult(CustomViewFinderActivity.createIntent(requireActivity(), false, true, BarcodeFormat.QR_CODE), 1)
            }

            "ACTION_VIEW_UPI_TRANSACTIONS" -> {
                (activity as DefaultPageActivity).title = getString(R.string.upi_txn_history_title)
                setItemFragment(UpiTransactionListFragment.newInstance())
            }

            "ACTION_SET_APP_PIN" -> {
            }

            "ACTION_UPI_DETAILS_BACK" -> {
                // Back from the details screen closes the whole host activity instead of returning
                // to an earlier item.
                activity?.finish()
            }

            "ACTION_VIEW_UPI_TRANSACTIONS_BACK" -> {
                if (activity is DefaultPageActivity)
                    (activity as DefaultPageActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
                (activity as DefaultPageActivity).title = getString(R.string.upi_settings_title)
                setItemFragment(UpiDetailsFragment.newInstance())

            }

            "ACTION_BNPL_BENEFITS" -> {

                val bundle = Bundle()
                bundle.putString("FLOW_TYPE", "BNPL")
                setPageItem(UpiBenefitsItemFragment.newInstance(bundle), childFragmentManager, R.anim.slide_in_bottom, R.anim.action_in_reverse)
            }

            "ACTION_CHOOSE_SIM" -> {

                if (activity is DefaultPageActivity)
                    (activity as DefaultPageActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
                (activity as UpiPageActivity).showToolBar()
                (activity as DefaultPageActivity).title = getString(R.string.select_sim)
                // The SIM chooser built in onCreate is reused here, and showToolBar requires the
                // host to be a UpiPageActivity.
                setItemFragment(upiSimChooseItemFragment)
            }

            "ACTION_START_UPI_TRANSACTION" -> {

                (activity as DefaultPageActivity).supportActionBar?.hide()
                setItemFragment(UpiFundTransferFragment.newInstance())
            }

        }

    }



    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            // Permission results go straight to the current item fragment without a call to super.
            itemFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun onBackPressed() {
        // This is a plain method, not an override, so it runs only when called directly. It
        // delegates to the current item fragment.
        itemFragment.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result with request code 1 is read as a scan. Every other result, including a
        // cancelled scan, goes to the item fragment.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            // The scan text is read from the SCAN_RESULT extra. A missing intent, extras or string
            // throws at the !! operators.
            val params = readQueryString(data?.extras!!.getString("SCAN_RESULT")!!) // Get result from QR Scan
            if (params.containsKey("payeeVirAddr") && params.containsKey("payeeName")) {
                openScanAndPayTransfer(params)
            } else {
                // not a payment QR: the scan is dropped
                CupiManager.getInstance().logException(Exception("No payee in the scanned QR"))
            }

        } else {
            itemFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun openScanAndPayTransfer(params: Bundle) {
        // When the credit line manager reports insufficient UPI balance, an alert with the
        // insufficient funds texts is shown instead of the transfer.
        if (CreditLineManager.getInstance().isInsufficientBalanceUpi) {
            MTAlertDialogFragment.show(fragmentManager,
                getString(R.string.ft_insufficient_funds_dialog_title),
                getString(R.string.ft_insufficient_funds_dialog_detail_upi),
                getString(R.string.ft_insufficient_funds_dialog_confirm),
                "",
                0,
                null
            )

        } else {

            // The scanned params go to the transfer activity together with the value 4. The
            // activity is started from the context rather than for a result, so nothing returns to
            // this fragment.
            val intent = UpiFundTransferActivity.createIntent(context, 4, params)
            context?.startActivity(intent)
        }
    }

    // Reads payee details from a Mastercard push payment QR payload
    fun parseViaSDK(queryString: String): Bundle {

        // Each field is added only when the parser has it, so the returned bundle may lack any of
        // the payee keys.
        val queryMap = Bundle()

        try {
            val parser = Parser.parse(queryString)
            println(parser.dumpData())

            // The payee address comes from sub-tag 01 of the merchant account information template
            // under tag 26. Any exception here, including a failed cast, falls through to the
            // catch blocks below.
            val maiData = parser.getValue(PPTag.TAG_26_MAI_TEMPLATE) as MAIData

            if(maiData.getValue("01")!= null)
                queryMap.putString("payeeVirAddr", maiData.getValue("01").toString())

            if(parser.merchantCategoryCode!= null)
                queryMap.putString("payeeCode", parser.merchantCategoryCode.toString())

            if(parser.merchantName!= null)
                queryMap.putString("payeeName", parser.merchantName.toString())

            if(parser.transactionAmount!= null)
                queryMap.putString("amount", parser.transactionAmount.toString())

        } catch (ex: ConflictiveTagException) {
            println("ConflictiveTagException : $ex")
        } catch (ex: InvalidTagValueException) {
            println("InvalidTagValueException : $ex")
        } catch (ex: MissingTagException) {
            println("MissingTagException : $ex")
        } catch (ex: UnknownTagException) {
            println("UnknownTagException : $ex")
        } catch (ex: FormatException) {
            println("FormatException : $ex")
        } catch (ex: Exception) {
            println("Exception : $ex")
        }

        return queryMap

    }


    // Reads payee details from a upi://pay URI; other payloads go to the MPQR parser
    fun readQueryString(queryString: String): Bundle {

        if ((!queryString.contains("upi://pay"))) {
            return parseViaSDK(queryString)
        }

        val bundle = Bundle()
        val query = queryString.subSequence(queryString.indexOf("?") + 1, queryString.length)

        val queryMap = HashMap<String, String>()
        for (param in query.split("&".toRegex())) {
            // Pairs with no = or with an empty name, where the index is -1 or 0, are skipped. Only
            // the first = splits a pair, so a value may itself contain =. Names and values are
            // URL-decoded as UTF-8, so pn=A%20Shop becomes A Shop. When a name repeats, the later
            // pair overwrites the earlier one.
            val separatorIndex = param.indexOf("=")
            if (separatorIndex > 0)
                try {
                    queryMap[URLDecoder.decode(param.substring(0, separatorIndex), "UTF-8")] = URLDecoder.decode(
                            param.substring(separatorIndex + 1),
                            "UTF-8"
                    )
                } catch (ex: IllegalArgumentException) {
                    // a pair with a malformed escape is skipped
                }
        }

        if (queryMap.containsKey("pa") == true) bundle.putString("payeeVirAddr", queryMap["pa"])
        // A merchant code of 0000 is dropped, so mc=0000 adds no payeeCode while mc=5411 keeps it.
        if (queryMap.containsKey("mc") == true && !"0000".equals(queryMap["mc"])) bundle.putString("payeeCode", queryMap["mc"])
        if (queryMap.containsKey("pn") == true) bundle.putString("payeeName", queryMap["pn"])
        // AMOUNT_IN_QR is set only alongside a non-empty amount, so am= on its own adds neither
        // key.
        if (queryMap.containsKey("am") == true && !queryMap["am"].isNullOrEmpty()) {
            bundle.putString("amount", queryMap["am"])
            bundle.putBoolean("AMOUNT_IN_QR", true)
        }

        return bundle
    }

    override fun getPageTitle(): String {
        return ""
    }

    override fun doGet(model: DomainModel, callback: DomainCallback) {
        TODO("not implemented")
    }

    override fun doCreate(model: DomainModel, callback: DomainCallback) {
        TODO("not implemented")
    }

    override fun doUpdate(model: DomainModel, callback: DomainCallback) {
        TODO("not implemented")
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }


}
