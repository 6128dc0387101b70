/*
 * The app's launcher: a Flutter activity whose engine runs the Dart entry point and route of
 * DefaultFlutterOptions. The native side answers Dart on the channels registered here.
 */
package com.zalridex.bnpl

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import co.belrabex.hypersnapsdk.hypersnapsdk_flutter.HypersnapsdkFlutterPlugin
import com.prirador.dto.HeadlessResponse
import com.prirador.main.WhatsappOtpReaderImpl
import com.prirador.otplessflutter.UtilityKt
import com.prirador.tesseract.sim.PriradorSimStateReceiverApi
import com.prirador.tesseract.sim.SimDetailProvider
import com.prirador.utils.OtpResult
import com.zalridex.common.framework.model.DomainCallback
import com.zalridex.common.framework.model.DomainErrors
import com.zalridex.common.framework.model.DomainModel
import com.zalridex.cupi.CupiManager
import com.zalridex.cupi.activity.AppActivity
import com.zalridex.cupi.activity.UpiFundTransferActivity
import com.zalridex.cupi.activity.UpiPageActivity
import com.zalridex.cupi.activity.UpiRepaymentActivity
import com.zalridex.cupi.model.UpiTransaction
import com.zalridex.cupi.webview.WebViewActivity
import com.zalridex.bnpl.options.DefaultFlutterOptions
import com.zalridex.bnpl.rootDetection.RootDetector
import com.zalridex.bnpl.tpap.TpapPlugin
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import one.upswing.sdk.FailureCustomerInitiationResponse
import one.upswing.sdk.IUpswingInitiateCustomer
import one.upswing.sdk.SuccessCustomerInitiationResponse
import one.upswing.sdk.UpswingSdk
import one.upswing.sdk.upswingSdkLogout
import one.upswing.sdk.upswingSdkVersion
import one.upswing.sdk.partner.UpswingTheme
import one.upswing.sdk.util.CustomerHandler
import one.upswing.sdk.util.PciListener
import org.json.JSONObject
import unnamed.PlayIntegrityUtils

class MainActivity : FlutterFragmentActivity() {
    /** The WhatsApp OTP reader waiting for a one-tap code (it comes back as a new intent). */
    private var otpReader: WhatsappOtpReaderImpl? = null
    private lateinit var appChannel: MethodChannel
    /** The biometric request waiting for BiometricActivity's result. */
    private val state = ActivityState()
    /** The engine this activity made; the activity destroys it with itself. */
    private var engine: FlutterEngine? = null

    override fun provideFlutterEngine(context: Context): FlutterEngine =
        FlutterEngineGroup(this).createAndRunEngine(DefaultFlutterOptions(this)).also { engine = it }

    override fun onDestroy() {
        super.onDestroy()
        engine?.destroy()
        engine = null
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        val messenger = flutterEngine.dartExecutor
        flutterEngine.plugins.add(HypersnapsdkFlutterPlugin())
        // The UPI bridge; it pushes its log events and profile ids to Dart on its own channel.
        MethodChannel(messenger, TPAP_CHANNEL).also { it.setMethodCallHandler(TpapPlugin(this, contentResolver, it)) }
        // The app channel: native jobs that no plugin of their own answers.
        MethodChannel(messenger, APP_CHANNEL).also { appChannel = it }.setMethodCallHandler { call, result ->
            when (call.method) {
                // The partner SDK; its customer initiation answers with the ids Dart passed here.
                "partnerSdkOpen" -> result.success(partnerSdk(call).initializeSdk().let { null })
                "partnerSdkOpenLink" -> result.success(partnerSdk(call).initializeSdkViaDeepLink(Uri.parse(call.argument("link"))).let { null })
                "partnerSdkLogout" -> result.success(upswingSdkLogout(this).let { null })
                "partnerSdkVersion" -> result.success(upswingSdkVersion)
                // The OTP and SIM helpers.
                "whatsappOtpSupported" -> result.success(WhatsappOtpReaderImpl(this).isWhatsAppHandshakeSupported(this))
                "whatsappOtpOneTap" -> WhatsappOtpReaderImpl(this).also { otpReader = it }.initOneTap { result.success(otpMap(it)) }
                "whatsappOtpZeroTap" -> WhatsappOtpReaderImpl(this).also { otpReader = it }.initZeroTap { result.success(otpMap(it)) }
                "simDetails" -> result.success(SimDetailProvider(this).getAvailableSimCardDetails().toString())
                "simEjections" -> result.success(PriradorSimStateReceiverApi.INSTANCE.savedEjectedSimEntries(this))
                // The credit-line module: its UPI pages (flow ACTIVATION, BNPL or SETTINGS), a payment
                // (actionType 3 dynamic QR or 5 UPI intent, with the payee's fields), repayment and web pages.
                "cupiOpen" -> result.success(startActivity(UpiPageActivity.createIntent(cupi(), bundle(call))).let { null })
                // (a payment needs the credit line's balance: the customer data is loaded first)
                "cupiPay" -> CupiManager.getInstance().updateBalance(cupi(), null, object : DomainCallback {
                    override fun onSuccess(domainModel: DomainModel?) =
                        result.success(startActivity(UpiFundTransferActivity.createIntent(this@MainActivity, call.argument("actionType") ?: -1, bundle(call))).let { null })
                    override fun onFailure(errors: DomainErrors?) = result.error("CUPI_UNAVAILABLE", "The credit line could not be loaded", null)
                })
                "cupiRepay" -> result.success(startActivity(Intent(cupi(), UpiRepaymentActivity::class.java).putExtra("ARG_PAYMENT_AMOUNT", call.argument<Any>("amount")?.toString())).let { null })
                "cupiWebPage" -> result.success(startActivity(Intent(cupi(), WebViewActivity::class.java).putExtras(bundle(call))).let { null })
                "headlessResponseJson" -> result.success(UtilityKt.convertHeadlessResponseToJson(HeadlessResponse(call.argument("responseType") ?: "",
                    call.argument("statusCode") ?: 0, call.argument<Map<String, Any?>>("response")?.let { JSONObject(it) })).toString())
                // The app's own device checks and the biometric prompt (answered when BiometricActivity finishes).
                "rootCheck" -> result.success(RootDetector(this).isRooted())
                "playIntegrityVerdict" -> PlayIntegrityUtils.getPlayIntegrityVerdict(call, result, this)
                "biometricAuth" -> state.setResult(result).also { startActivityForResult(Intent(this, BiometricActivity::class.java), BIOMETRIC_REQUEST) }
                else -> result.notImplemented()
            }
        }
        // SIM state changes (a SIM removed or put in) go to Dart.
        PriradorSimStateReceiverApi.INSTANCE.setSimStateChangeListener { change: Any? -> toDart("simStateChanged", change) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        otpReader?.takeIf { it.isAutoReadIntent(intent) }?.processOneTapIntent(intent)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == BIOMETRIC_REQUEST) state.result()?.success(data?.getBooleanExtra("authenticated", false) == true).also { state.setResult(null) }
    }

    private fun partnerSdk(call: MethodCall): UpswingSdk {
        val customerId = call.argument<String>("internalCustomerId")
        val token = call.argument<String>("guestSessionToken")
        // The PCI token the web app submits goes to Dart.
        CustomerHandler.initialize(object : PciListener {
            override fun onPciSubmitted(pciToken: String) = runOnUiThread { appChannel.invokeMethod("partnerPciSubmitted", pciToken) }
        })
        return UpswingSdk.Builder(this, call.argument("partnerCode") ?: "", object : IUpswingInitiateCustomer {
            override fun initiateCustomer(callback: (one.upswing.sdk.CustomerInitiationResponse) -> Unit) = callback(
                if (customerId != null && token != null) SuccessCustomerInitiationResponse(customerId, token) else FailureCustomerInitiationResponse())
        }).apply {
            call.argument<String>("statusBarColor")?.let { setStatusBarColor(Color.parseColor(it)) }
            call.argument<String>("uiMode")?.let { setUIMode(UpswingTheme.valueOf(it)) }
        }.build()
    }

    /** Points the credit-line module at its backend and takes its calls to the host app. */
    private fun cupi(): Context {
        CupiManager._restApiUrl.value = getString(R.string.cupi_rest_api_url)
        CupiManager.getInstance().callback = cupiCallback
        return this
    }

    private fun bundle(call: MethodCall) = Bundle().apply {
        (call.arguments as? Map<*, *>)?.forEach { (key, value) -> if (value is Boolean) putBoolean("$key", value) else putString("$key", value?.toString()) }
    }

    /** The module's calls to the host: repayment and permissions here, the rest to Dart. */
    private val cupiCallback = object : CupiManager.CupiCallback {
        override fun shareAppForReferralCode() = toDart("cupiShareApp", null)
        override fun getFreoAppTransactionWebUrl(referralData: String?) = toDart("cupiCashPage", referralData)
        override fun getUpiFaqWebUrl() = toDart("cupiFaqPage", null)
        override fun startHowItWorksActivity(confirmCollectEnabled: Boolean?) = toDart("cupiHowItWorks", confirmCollectEnabled)
        override fun onUnAuthorizeUserAction(sessionExpired: Boolean) = toDart("cupiUnauthorized", sessionExpired)
        override fun startPendingTxnsScreen(upiTransaction: UpiTransaction?, transition: String?, pendingTxnsJson: String?, vpa: String?) =
            toDart("cupiPendingTransactions", mapOf("transition" to transition, "transactions" to pendingTxnsJson, "vpa" to vpa))
        override fun requestPermissions(fragment: Fragment, permissions: Array<String>, requestCode: Int) =
            (fragment.activity as AppActivity).requestPermissions(fragment, permissions, requestCode)
        // The amount due: the statement's, else what can be paid in advance.
        override fun openRepayment(repaymentJson: String?) = JSONObject(repaymentJson ?: "{}").let { model ->
            startActivity(Intent(this@MainActivity, UpiRepaymentActivity::class.java).putExtra("ARG_PAYMENT_AMOUNT",
                (model.optJSONObject("loanLevelPaymentModel") ?: model.optJSONObject("payInAdvancePaymentModel"))?.optDouble("amountOINR")?.toString()))
        }
    }

    private fun toDart(method: String, arguments: Any?) = runOnUiThread { appChannel.invokeMethod(method, arguments) }

    private fun otpMap(otp: OtpResult) = mapOf("success" to otp.success, "otp" to otp.otp, "message" to otp.message, "statusCode" to otp.statusCode)

    companion object {
        const val TPAP_CHANNEL = "com.zalridex.bnpl/tpap"
        const val APP_CHANNEL = "com.zalridex.bnpl/app"
        const val BIOMETRIC_REQUEST = 1
    }
}
