/*
 * Runs a full-due repayment through Razorpay Checkout. onCreate first picks the Razorpay key from
 * the production preference. It then shows a progress dialog and asks the REST service to initiate
 * a FULL_DUE_AMOUNT repayment for the amount passed in the intent. On success, the returned order
 * id opens the checkout screen; on failure, the activity shows an error toast and finishes.
 * Razorpay reports the payment outcome through the listener callbacks, and both outcomes show a
 * toast and close the activity.
 */
package com.zalridex.cupi.activity

import android.app.ProgressDialog
import android.os.Bundle

import com.zalridex.common.framework.model.DomainCallback
import com.zalridex.common.framework.model.DomainErrors
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.cupi.CupiManager
import com.zalridex.cupi.R
import com.zalridex.cupi.api.manager.WebServiceResponse
import com.zalridex.cupi.api.service.RestService
import com.zalridex.cupi.model.AlternateModeInitiateModel
import com.zalridex.cupi.model.RepaymentIdentityResponse
import com.zalridex.cupi.utils.ViewUtils
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener

import org.json.JSONObject

class UpiRepaymentActivity : AppActivity(), PaymentResultWithDataListener {

    var progressDialog: ProgressDialog? = null
    private var response: RepaymentIdentityResponse? = null

    /**
     * The key must be set before the customer request, because openPaymentFragment reads
     * razorpayKey once the request succeeds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upi_repayment)
        // initialize RazorPay
        initRazorPayKey()
        // get razorPay customer
        getRazorpayCustomer()
    }

    fun getRazorpayCustomer() {
        progressDialog = ViewUtils.getProgressDialog(this, R.string.loading)
        progressDialog?.show()

        val alternateModeInitiateModel = AlternateModeInitiateModel()
        // The amount arrives as a string extra and is passed through unchanged; it is null if the
        // extra is missing.
        alternateModeInitiateModel.setAmount(intent.getStringExtra("ARG_PAYMENT_AMOUNT"))
        RestService(this).initRepayment(
            "FULL_DUE_AMOUNT",
            alternateModeInitiateModel,
            object : DomainCallback {
                override fun onSuccess(domainModel: DomainModel?) {
                    // The cast assumes the service returns a RepaymentIdentityResponse for this
                    // call and throws on any other type.
                    response = domainModel as RepaymentIdentityResponse
                    progressDialog?.dismiss()
                    openPaymentFragment(response!!)
                }

                override fun onFailure(domainErrors: DomainErrors?) {
                    progressDialog?.dismiss()
                    val error = WebServiceResponse.getErrorMessage(
                        this@UpiRepaymentActivity,
                        domainErrors,
                        R.string.error_init_repayments
                    )
                    ViewUtils.showInfoToast(this@UpiRepaymentActivity, error)
                    finish()
                }
            })
    }

    /**
     * The customer model must be non-null, because its orderId is read with !! while the checkout
     * options are built.
     */
    fun openPaymentFragment(customerModel: RepaymentIdentityResponse?) {
        val activity = this

        /*
         *  You need to pass current activity in order to let Razorpay create CheckoutActivity
         */
        val checkout = Checkout()
        checkout.setKeyID(razorpayKey)
        try {
            val options = JSONObject()
            options.put("name", "examplepay")
            options.put("description", "")
            options.put("currency", "INR")
            options.put("order_id", customerModel!!.orderId)
            // The checkout image is read from the tpapUrl held by CupiManager.
            options.put("image", CupiManager.getInstance().tpapUrl)
            checkout.open(activity, options)
        } catch (e: Exception) {
            // Any exception from building the options or opening checkout is rethrown as a
            // NullPointerException carrying the original exception's text.
            throw NullPointerException(e.toString())
        }
    }

    /**
     * Chooses between the live key and the test key depending on the isProduction flag in
     * UpiPreferenceManager.
     */
    fun initRazorPayKey() {
        if (UpiPreferenceManager.getInstance().isProduction) {
            razorpayKey = "RAZORPAY_LIVE_KEY"
        } else {
            razorpayKey = "RAZORPAY_TEST_KEY"
        }
    }

    /**
     * Every payment error shows the same failure toast, whatever the error code or description.
     */
    override fun onPaymentError(code: Int, description: String?, data: PaymentData?) {
        ViewUtils.showErrorToast(this, R.string.payment_failed)
        finish()
    }

    override fun onPaymentSuccess(paymentId: String?, data: PaymentData?) {
        ViewUtils.showErrorToast(this, R.string.payment_success)
        finish()
    }

    companion object {

        /**
         * The key lives in the companion object, so every activity instance shares it and each
         * onCreate sets it again.
         */
        @JvmField
        var razorpayKey: String? = null
    }
}
