/*
 * Runs the UPI fund-transfer flow as one page that swaps a single item fragment in and out as
 * named actions arrive. newInstance packs an integer action code and a UPI data bundle into the
 * arguments. onCreate checks whether that bundle already carries a positive amount within the UPI
 * channel partner's limit: if so it starts the transaction, a request (dynamic QR) with a higher
 * fixed amount shows the limit-exceeded screen, and otherwise it routes to amount entry. doAction is the
 * switchboard: each action string shows or hides the host activity's action bar and installs the
 * matching item fragment. ACTION_START_UPI_TRANSACTION leads to openFundTransferFragment, which
 * merges the entered amount and note into the stored UPI bundle before building the transfer
 * screen.
 */
package com.zalridex.cupi.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.zalridex.common.framework.model.DomainCallback
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.common.framework.ui.Actionable
import com.zalridex.cupi.activity.DefaultPageActivity
import com.zalridex.cupi.model.UpiTransaction
import com.zalridex.cupi.model.creditline.ChannelPartner
import com.zalridex.cupi.utils.manager.CreditLineManager
import com.zalridex.cupi.view.fragment.MTDefaultPageFragment

class UpiFundTransferPageFragment : MTDefaultPageFragment<DomainModel>() {
    /**
     * Stays null until openFundTransferFragment builds the transfer item fragment and installs it
     * as the current item.
     */
    var upiFundTransferFragment: UpiFundTransferItemFragment? = null;
    /**
     * Looked up for the "UPI" channel each time openFundTransferFragment runs, then handed to the
     * transfer item fragment.
     */
    var mChannelPartner: ChannelPartner? = null;
    override fun doGet(data: DomainModel?, callback: DomainCallback?) {
        TODO("Not yet implemented")
    }

    override fun doCreate(data: DomainModel?, callback: DomainCallback?) {
        TODO("Not yet implemented")
    }

    override fun doUpdate(data: DomainModel?, callback: DomainCallback?) {
        TODO("Not yet implemented")
    }

    companion object {
        /**
         * The argument keys written here must match the ones read back in onCreate and
         * openFundTransferFragment. A null upiData is stored as is, and onCreate then goes
         * straight to amount entry.
         */
        fun newInstance(context: Context?, action: Int, upiData: Bundle?): UpiFundTransferPageFragment {
            val args = Bundle()
            args.putInt("ARG_ACTION_TYPE", action)
            args.putBundle("ARG_UPI_BUNDLE", upiData)
            val fragment = UpiFundTransferPageFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments: Bundle? = getArguments()
        val upiDataBundle: Bundle? = arguments?.getBundle("ARG_UPI_BUNDLE")
        // Missing arguments and a missing key both give -1.
        val action: Int = arguments?.getInt(
                "ARG_ACTION_TYPE",
                -1) ?: -1
        // Example: with amount "500" and a limit of 1000 the check passes. With amount "0", or
        // with a limit of 400 (unless the request fixes the amount), the flow falls through to the
        // amount-entry screen.
        if (upiDataBundle != null && upiDataBundle.containsKey("amount")) {
            val channelPartner = CreditLineManager.getInstance().getChannelPartnerByChannel("UPI")
            // check for sufficient limit
            val amount = upiDataBundle.getString("amount")!!.toDouble()
            if (amount > 0 && channelPartner.limit!! >= amount) {
                // amount within limit
                doAction("ACTION_START_UPI_TRANSACTION", upiDataBundle, null)
            } else if (action == 3 && amount > 0) {
                // a request whose amount is fixed and above the limit
                doAction("ACTION_EXCEED_LIMIT_SCREEN", Bundle().apply {
                    putString("payeeName", upiDataBundle.getString("payeeName"))
                    putString("amount", upiDataBundle.getString("amount"))
                    putString("transactionId", upiDataBundle.getString("txnId"))
                    putString("payeeUpiId", upiDataBundle.getString("payeeVirAddr"))
                }, null)
            } else {
                //open amount collecting fragment
                doAction("ACTION_ENTER_AMOUNT", null, null)
            }
        } else {
            //open amount collecting fragment
            doAction("ACTION_ENTER_AMOUNT", null, null)
        }
    }

    /**
     * Reached from ACTION_START_UPI_TRANSACTION with the bundle returned by the amount screen,
     * which should hold "amount" and optionally "txnNote".
     */
    fun openFundTransferFragment(amountBundle: Bundle?) {
        val action: Int = arguments?.getInt(
                "ARG_ACTION_TYPE",
                -1) ?: -1
        // Only action codes 3, 4 and 5 build the transfer screen. Any other code, including the -1
        // default, leaves the current item fragment unchanged.
        if (action == 3 || action == 4 || action == 5) {
            mChannelPartner = CreditLineManager.getInstance().getChannelPartnerByChannel("UPI")
            val upiDataBundle: Bundle? = arguments?.getBundle("ARG_UPI_BUNDLE")
            // These values are written into the Bundle held inside this fragment's arguments, so
            // the entered amount and note remain there afterwards. Without a UPI bundle nothing is
            // stored, and the item fragment receives null.
            upiDataBundle?.putString("amount", amountBundle?.getString("amount"))
            upiDataBundle?.putString("txnNote", amountBundle?.getString("txnNote") ?: null)
            upiFundTransferFragment = UpiFundTransferItemFragment.newUpiTransactionInstance(mChannelPartner, action, upiDataBundle)
            setItemFragment(upiFundTransferFragment)
            // The action bar is restored with a fixed background colour whenever the transfer
            // screen is installed.
            if (activity is DefaultPageActivity) {
                (activity as DefaultPageActivity).supportActionBar?.show()
                (activity as DefaultPageActivity).supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#FAFAFA")))
            }
        }
    }

    override fun getPageTitle(): String {
        return ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results delivered to this page on to whichever item fragment is current.
        getItemFragment().onActivityResult(requestCode, resultCode, data)
    }



    /**
     * The base implementation runs first. Action strings not matched below are handled only by
     * that base call.
     */
    override fun doAction(actionType: String?, arg: Any?, callback: Actionable.ActionCallback?) {
        super.doAction(actionType, arg, callback)

        when (actionType) {
            "ACTION_ENTER_AMOUNT" -> {
                if (activity is DefaultPageActivity) {
                    (activity as DefaultPageActivity).supportActionBar?.show()
                    (activity as DefaultPageActivity).supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#FAFAFA")))
                }

                if (arg != null) {
                    // A non-null arg must be a Bundle, otherwise the cast throws
                    // ClassCastException.
                    setItemFragment(UpiFundTransferFragment.newInstance( arg as Bundle?))
                } else {
                    setItemFragment(UpiFundTransferFragment.newInstance())
                }
            }

            "ACTION_EXCEED_LIMIT_SCREEN"-> {
                if (activity is DefaultPageActivity) {
                    (activity as DefaultPageActivity).supportActionBar?.hide()

                }

                // The limit-exceeded screen needs a non-null Bundle because the cast here is to a
                // non-null type.
                setItemFragment(UpiTransactionExceedsLimitFragment.newInstance(arg as Bundle))

            }

            "ACTION_START_UPI_TRANSACTION" -> {
                if (activity is DefaultPageActivity) {
                    (activity as DefaultPageActivity).supportActionBar?.show()
                    (activity as DefaultPageActivity).supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#FAFAFA")))
                }

                val upiBundle = arg as Bundle?;

                openFundTransferFragment(upiBundle)

            }

            "ACTION_SHOW_SUCCESS_TRANSISTION" -> {
                if (activity is DefaultPageActivity) {
                    (activity as DefaultPageActivity).supportActionBar?.hide()
                }

                var upiData = arg as UpiTransaction;
                setItemFragment(TransactionSuccessAnimationFragment.newInstance(upiData))

            }

            "ACTION_SHOW_TRANSACTION_STATUS" -> {
                if (activity is DefaultPageActivity) {
                    (activity as DefaultPageActivity).supportActionBar?.hide()
                }
                var upiData = arg as UpiTransaction;
                setItemFragment(UpiTransactionDetailsFragment.newInstance(upiData))

            }
        }
    }
}
