/*
 * Hosts a WebView that runs the web app and wires it to native helpers. onViewCreated gets the
 * singleton stores, builds the bridge controller, permission requester, SMS sender and JavaScript
 * interface, then themes the views, configures the WebView and either blocks rooted devices or
 * loads the start route. Native results go back to the page through the controller's dispatch,
 * with JSON built by its gson. Token generation can pass through an outward SMS step, after which
 * it is relaunched with the saved request. Later callbacks use !! on fields set in onViewCreated,
 * so they rely on it having run.
 */
package one.upswing.sdk

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import one.upswing.sdk.partner.UpswingTheme
import one.upswing.sdk.util.ActivityResultHelper
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters

class UpswingWebFragment : Fragment() {

    internal val baseUrl by lazy { requireContext().getString(R.string.web_app_url) }

    private var crashReporterProvider: CrashReporterProvider? = null
    private var deviceInfoProvider: DeviceInfoProvider? = null
    var errorLayout: LinearLayout? = null
    private var errorMessageView: TextView? = null
    private var retryButton: Button? = null
    private val tag = UpswingWebFragment::class.java.simpleName
    lateinit var analyticsProvider: AnalyticsProvider
    lateinit var config: PreferenceStore
    private var jsBridgeGuard: JsBridgeGuard? = null
    private var permissionRequester: PermissionRequester? = null
    var webEventHub: WebBridgeController? = null
    private var jsBridge: WebAppBridge? = null
    private var simSmsSender: SimSmsSender? = null
    var webView: WebView? = null
    private var rootLayout: LinearLayout? = null
    private var activityResultHelper: ActivityResultHelper? = null
    /**
     * Receives the result of onImagesPicked: the picked URIs, or null when nothing was picked.
     */
    @JvmField
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Scoped to the host activity, so it is shared with anything else using that activity's
     * provider. It is lazy because requireActivity only works once the fragment is attached.
     */
    private val sdkViewModel: StateViewModel by lazy {
        ViewModelProvider(requireActivity())[StateViewModel::class.java]
    }

    /**
     * Launchers are registered in field initializers because AndroidX only allows
     * registerForActivityResult before the fragment is created; registering later throws
     * IllegalStateException.
     */
    val upiResultLauncher = registerForActivityResult(UpiAppPickContract()) { result ->
        onUpiAppReturned(result)
    }

    @JvmField
    val pickMediaLauncher =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
            onImagesPicked(uris)
        }

    /** Direct launcher — used for original flow and mid-token re-launch after SMS sent */
    private val yesBankTokenLauncher = registerForActivityResult(GetTokenContract()) { res ->
        onYesBankResult(res)
    }

    /**
     * Launched only by the token result handler, for the failure code checked there, with the
     * saved pendingTokenRequest; its result goes to onOutwardSmsResult.
     */
    private val outwardSmsLauncher = registerForActivityResult(SendOutwardSmsContract()) { res ->
        onOutwardSmsResult(res as NetworkResult<*>)
    }

    /** Token request kept so it can be sent again once an outward SMS has been sent */
    private var pendingTokenRequest: DeviceTokenRequest? = null

    /** Set after an outward SMS was sent; passed with the next token response and then cleared. */
    private var tokenFlowActive = false

    /** Device key pair read from the preference store */
    var privateKey: Ed25519PrivateKeyParameters? = null
    var publicKey: Ed25519PublicKeyParameters? = null

    /** Guest session token of the last customer initiation, until the page validates it. */
    var guestSessionToken: String? = null

    /** Automatic reloads after load errors on the web app's own pages (WebErrorCallback). */
    var reloadCount = 0

    /** Pages under this prefix are the web app's own (WebErrorCallback). */
    val webAppUrlPrefix get() = baseUrl

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Locks the host activity to portrait while this fragment is attached; onDetach sets the
        // orientation back to unspecified.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    override fun onDetach() {
        super.onDetach()
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs on UI mode changes among others. The theme is re-resolved and sent to the page
        // first, then applied to the native views.
        saveThemeMode()
        applyThemeColors()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created against the activity's result registry and observed by this fragment's
        // lifecycle. onViewCreated passes it into WebAppBridge, so it must exist before the view
        // is created.
        activityResultHelper = ActivityResultHelper(requireActivity(), requireActivity().activityResultRegistry)
        lifecycle.addObserver(activityResultHelper!!.observer)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.upswing_web_view_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroys the WebView and drops the view references together with the view, so a new
        // onCreateView/onViewCreated pair starts from fresh lookups.
        releaseWebView()
    }

    override fun onResume() {
        super.onResume()
        // Needs webEventHub from onViewCreated, which runs before onResume whenever the view is
        // created.
        webEventHub!!.getBridge().dispatch(AnalyticsEvent.FRAGMENT_RESUMED, "{}")
    }

    override fun onStop() {
        super.onStop()
        // Unregister the SMS receivers if they are registered
        val sender = simSmsSender!!
        // The flag guards against unregistering twice, which Android rejects with
        // IllegalArgumentException. It is reset so that later stops do nothing until the sender
        // registers again.
        if (sender.receiversRegistered) {
            sender.context.unregisterReceiver(sender.smsSentReceiver)
            sender.context.unregisterReceiver(sender.smsDeliveredReceiver)
            sender.receiversRegistered = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Singletons get the application context so they do not hold on to the activity.
        config = EncryptedPrefStore.getInstance(requireContext().applicationContext)
        crashReporterProvider = CrashReporterProvider.getInstance(requireContext().applicationContext)
        analyticsProvider = AnalyticsProvider.getInstance(requireContext().applicationContext)
        webView = requireView().findViewById(R.id.upswing_web_view)
        errorLayout = requireView().findViewById(R.id.error_layout)
        errorMessageView = errorLayout?.findViewById(R.id.error_msg_tv)
        retryButton = errorLayout?.findViewById(R.id.retry_button)
        val goBackButton: TextView? = errorLayout?.findViewById(R.id.btn_go_back)
        // The error layout's go-back button stays hidden; only retryButton runs the showError
        // action.
        goBackButton?.visibility = View.GONE
        rootLayout = requireView().findViewById(R.id.upswing_web_view_fragment_layout)
        webEventHub = WebBridgeController(this, webView)
        deviceInfoProvider = DeviceInfoProvider(requireActivity())
        permissionRequester = PermissionRequester(this, config)
        webEventHub!!.getBridge().dispatch(AnalyticsEvent.PERSISTENT_STORAGE_FILE_LOADED, "{}")
        jsBridgeGuard = JsBridgeGuard(crashReporterProvider!!, baseUrl, config.getPartnerCode())
        simSmsSender = SimSmsSender(requireActivity(), webEventHub!!)
        jsBridge = WebAppBridge(
            activity = requireActivity(),
            fragment = this,
            permissionChecker = permissionRequester!!,
            preferenceStore = config,
            deviceInfoProvider = deviceInfoProvider!!,
            lifecycleScope = lifecycleScope,
            analyticsLogger = webEventHub!!,
            jsBridgeGuard = jsBridgeGuard!!,
            deviceLockAuthenticator = activityResultHelper!!,
            simManager = simSmsSender!!,
            viewModel = sdkViewModel,
        )
        // Order matters here. Theming needs the views found above, and configureWebView registers
        // jsBridge and webEventHub, so both must be built first.
        applyThemeColors()
        configureWebView()
        // Keys are read only for a registered device; otherwise both stay null.
        if (config.isRegistered()) {
            privateKey = config.getSigningKey()
            publicKey = privateKey?.generatePublicKey()
        }
        // On a rooted device the crash reporter is told, the error view replaces the WebView and
        // no route is loaded. Its button finishes the activity.
        if (jsBridge!!.isDeviceRooted()) {
            crashReporterProvider!!.crashReporter.reportRootedDevice()
            showError("Rooted device not supported", "Go back") {
                closeFragment()
            }
        } else {
            // Example: with is_fromDeep_link true, deep_link_action "webview" and no route,
            // baseUrl + "/pciInput" is loaded. Any other action, or no flag, loads pciInput with
            // the stored partner code. A null action compares unequal, so it falls through to
            // that default.
            val fromDeep = arguments?.getBoolean("is_fromDeep_link", false) ?: false
            val deeplinkAction = arguments?.getString("deep_link_action")
            val deepRoute = arguments?.getString("deep_link_web_route") ?: "pciInput"
            webEventHub!!.getBridge().dispatch(AnalyticsEvent.CUSTOMER_INITIALIZER_SET, "{}")
            val partnerCode = config.getPartnerCode()
            if (fromDeep && deeplinkAction.equals("webview")) {
                loadRoute(deepRoute)
            } else {
                loadRoute("pciInput?partnerCode=$partnerCode")
            }
        }
        // Add callback to handle the hardware/gesture back button
        try {
            // Back first walks the WebView history and closes the fragment only once there is
            // nothing left to go back to.
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (webView?.canGoBack() == true) {
                        webView?.goBack()
                    } else {
                        closeFragment()
                    }
                }
            }
            // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed
            // and a recreated view adds a new one.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, callback
            )
        } catch (e: Exception) {
            // ignored
        }
    }

    fun closeFragment() {
        // The WebView is released in a coroutine on the view lifecycle scope, while the activity
        // is finished right away. onDestroyView releases again, which only nulls fields once
        // webView is null.
        viewLifecycleOwner.lifecycleScope.launch {
            releaseWebView()
        }
        requireActivity().finish()
    }

    /**
     * A stored LIGHT or DARK is returned as is, and SYSTEM is resolved to one of them, so callers
     * never see SYSTEM. On API 28+ only MODE_NIGHT_YES counts as dark, so auto or custom night
     * modes resolve to LIGHT. Older versions read the night bits of the activity's uiMode, so
     * UI_MODE_NIGHT_YES gives DARK.
     */
    private fun resolveTheme(): UpswingTheme {
        val storedTheme = config.getTheme()
        return when (storedTheme) {
            UpswingTheme.LIGHT -> UpswingTheme.LIGHT
            UpswingTheme.DARK -> UpswingTheme.DARK
            UpswingTheme.SYSTEM -> {
                val isNightMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val mgr = requireActivity().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                    mgr.nightMode == UiModeManager.MODE_NIGHT_YES
                } else {
                    (requireActivity().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                }
                if (isNightMode) UpswingTheme.DARK else UpswingTheme.LIGHT
            }
        }
    }

    /**
     * Falls back to baseUrl before a page has loaded and after the WebView is released.
     */
    fun getCurrentUrl(): String {
        val url = webView?.url
        return url ?: baseUrl
    }

    fun getUserAgent(): String {
        // Returns "NA" while webView is null, before lookup or after release.
        return webView?.settings?.userAgentString ?: "NA"
    }

    private fun configureWebView() {
        // JavaScript and DOM storage are on for the web app, while file and content URL access are
        // off.
        webView?.settings?.apply {
            @SuppressLint("SetJavaScriptEnabled")
            javaScriptEnabled = true
            allowFileAccess = false
            allowContentAccess = false
            domStorageEnabled = true
        }
        webView?.apply {
            setWebViewClient(
                UpswingWebViewClient(
                    requireContext(),
                    webEventHub!!,
                    WebErrorCallback(this@UpswingWebFragment),
                    PageErrorListener(this@UpswingWebFragment),
                    crashReporterProvider!!
                )
            )
            setWebChromeClient(FileChooserClient(ImagePickerHandler(this@UpswingWebFragment)))
            // "AndroidBridge" is the global name the page calls; renaming it breaks those calls.
            addJavascriptInterface(jsBridge!!, "AndroidBridge")
            // Consuming every long press keeps the WebView from showing its selection or context
            // menu.
            setOnLongClickListener { true }
            isLongClickable = false
            isHapticFeedbackEnabled = false
        }
        // This call is static, so it turns debugging off for every WebView in the process, not
        // just this one.
        WebView.setWebContentsDebuggingEnabled(false)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    /**
     * Can run more than once: with webView already null, destroy is skipped and the fields are
     * nulled again.
     */
    private fun releaseWebView() {
        webView?.destroy()
        webView = null
        errorLayout = null
        errorMessageView = null
        retryButton = null
        rootLayout = null
    }

    /**
     * The root and error layout backgrounds take the secondary colour, the retry button takes the
     * button background and text colours, and the message takes the primary colour. Views that are
     * null before lookup or after release are skipped.
     */
    private fun applyThemeColors() {
        val mode = resolveTheme()
        val btnBackground = config.getBackgroundColor(mode)
        val btnText = config.getTextColor(mode)
        val backgroundColor = config.getSecondaryColor(mode)
        val primaryColor = config.getPrimaryColor(mode)
        rootLayout?.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        retryButton?.backgroundTintList = ColorStateList.valueOf(btnBackground)
        retryButton?.setTextColor(ColorStateList.valueOf(btnText))
        errorMessageView?.setTextColor(ColorStateList.valueOf(primaryColor))
        errorLayout?.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        webView?.setBackgroundColor(backgroundColor)
    }

    fun saveThemeMode() {
        val mode = resolveTheme()
        // Sends the resolved mode to the page as JSON, for example {"activeThemeMode":"DARK"}.
        // Because resolveTheme never returns SYSTEM, the else branch only completes the when.
        val activeTheme = when (mode) {
            UpswingTheme.LIGHT -> "LIGHT"
            UpswingTheme.DARK -> "DARK"
            else -> "LIGHT"
        }
        val themeObj = mapOf("activeThemeMode" to activeTheme)
        val themeJsonObj = webEventHub!!.gson.toJson(themeObj)
        webEventHub!!.getBridge().dispatch(AnalyticsEvent.ACTIVE_UI_MODE, themeJsonObj)
    }

    private fun loadRoute(route: String) {
        // Routes are appended after a slash, so "pciInput" loads baseUrl + "/pciInput".
        webView?.loadUrl("$baseUrl/$route")
    }

    fun reloadUrl(url: String) {
            // The javascript: URL first empties the current document, and then the new URL is
            // loaded.
            webView?.loadUrl("javascript:document.open();document.close();")
            webView?.loadUrl(url)
    }

    private fun onImagesPicked(uris: List<Uri>) {
        // An empty pick passes null, which the WebView file chooser treats as cancelled.
        if (uris.isNotEmpty()) {
            filePathCallback?.onReceiveValue(uris.toTypedArray())
        } else {
            filePathCallback?.onReceiveValue(null)
        }
    }

    fun showError(message: String, buttonText: String, action: () -> Unit) {
        // The WebView is hidden rather than removed, and each call replaces the previous button
        // action.
        webView?.visibility = View.GONE
        errorLayout?.visibility = View.VISIBLE
        errorMessageView?.text = message
        retryButton?.text = buttonText
        retryButton?.setOnClickListener { action() }
    }

    fun onReceivedError(error: WebViewErrorData) {
        val message =
            "onReceivedError-> error code: ${error.errorCode}, errorDesc: ${error.errorDesc} , url: ${error.currentUrl}"
        // Only logs the failure to the crash reporter; the UI is left unchanged.
        crashReporterProvider!!.crashReporter.log(message)
    }

    private fun onUpiAppReturned(result: UpiTransactionResult?) {
        webEventHub!!.getBridge().dispatch(AnalyticsEvent.RETURNED_FROM_UPI_APP, webEventHub!!.gson.toJson(result))
    }

    private fun onYesBankResult(result: NetworkResult<*>) {
        // A success builds a SUCCESS response carrying tokenFlowActive and then clears the flag,
        // so only the first token after an outward SMS is marked. Trace: a failure with the code
        // below launches the SMS contract with pendingTokenRequest, its success sets the flag and
        // relaunches, and that token is sent with true. Other failures go to reportTokenError.
        if (result is NetworkResult.Success) {
            // The token contract's success data must be a TokenSuccess, or this cast throws
            // ClassCastException.
            val token = result.data as TokenSuccess
            val response = JsResponseYesBankDeviceToken(
                "SUCCESS",
                token.statusCode,
                token.deviceToken,
                token.referenceNumber,
                tokenFlowActive,
                token.result
            )
            val responseJson = webEventHub!!.gson.toJson(response)
            webEventHub!!.getBridge().dispatch(AnalyticsEvent.YES_BANK_TOKEN_RECEIVED, responseJson)
            tokenFlowActive = false
        } else if (result is NetworkResult.Error) {
            // This error code asks for an outward SMS before the token can be generated
            if (result.errorResponse.code == "DB009") {
                outwardSmsLauncher.launch(pendingTokenRequest)
            } else {
                webEventHub!!.reportTokenError(result.errorResponse)
            }
        }
    }

    private fun onOutwardSmsResult(result: NetworkResult<*>) {
        // On SMS success the flag is set before relaunching with the saved request. On failure the
        // error is reported and the flag stays false.
        if (result is NetworkResult.Success) {
            tokenFlowActive = true
            startYesBankToken(pendingTokenRequest)
        } else if (result is NetworkResult.Error) {
            webEventHub!!.reportTokenError(result.errorResponse)
        }
    }

    // ─────────────────────────────────── Device token ───────────────────────────────────

    /**
     * Saves the request and launches device token generation; a failure to launch is
     * reported to the web layer.
     */
    fun startYesBankToken(request: DeviceTokenRequest?) {
        try {
            // Saved before launching so the outward SMS path can relaunch the same request.
            pendingTokenRequest = request
            yesBankTokenLauncher.launch(request)
        } catch (e: Exception) {
            crashReporterProvider!!.crashReporter.recordException(e)
            val errorResponse = JsResponseYesBankDeviceToken(
                "ERROR",
                "",
                null,
                null,
                false,
                e.message ?: ""
            )
            val errorJson = webEventHub!!.gson.toJson(errorResponse)
            webEventHub!!.getBridge().dispatch(AnalyticsEvent.YES_BANK_TOKEN_GENERATION_FAILED, errorJson)
        }
    }
}
