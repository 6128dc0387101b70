/*
 * Exposes native device, storage, crypto and navigation operations to JavaScript running in the
 * SDK's WebView. Every JavaScript entry point except getSDKFlavor first calls checkCallerUrl,
 * which hands the page's current URL to JsBridgeGuard on the main thread before anything else
 * runs. Work that touches the window or lifecycle-bound objects is relaunched on the main
 * dispatcher, while plain getters answer synchronously on the calling thread. Results come back
 * either as return values, often JSON built with Gson, or later through analyticsLogger events and
 * permission callbacks. Shared state lives in preferenceStore, SessionCache and fields on the
 * fragment.
 */
package one.upswing.sdk

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.Toast
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import one.upswing.sdk.partnerprefconfig.domain.model.SDKRemoteConfigData
import one.upswing.sdk.partnerprefconfig.util.PartnerPrefConfigDeserializer
import one.upswing.sdk.util.CustomerHandler
import one.upswing.sdk.util.ActivityResultHelper
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer

/**
 * Each public annotated method is callable by name from page JavaScript. The collaborators are
 * injected, so the bridge itself keeps no mutable state beyond the lazily built tab handler.
 */
internal class WebAppBridge(
    val activity: Activity,
    val fragment: UpswingWebFragment,
    val permissionChecker: PermissionRequester,
    val preferenceStore: PreferenceStore,
    val deviceInfoProvider: DeviceInfoProvider,
    val lifecycleScope: LifecycleCoroutineScope,
    val analyticsLogger: WebBridgeController,
    val jsBridgeGuard: JsBridgeGuard,
    val deviceLockAuthenticator: ActivityResultHelper,
    val simManager: SimSmsSender,
    val viewModel: StateViewModel
) {
    /**
     * Alias that exposes analyticsLogger under a second name. No separate object is created.
     */
    val webViewController get() = analyticsLogger
    /**
     * Built on first use, so a page that never opens an in-app tab never creates the handler.
     */
    private val customChromeTabHandler by lazy { CustomChromeTabHandler(activity) }

    /**
     * WebView runs JavaScript interface calls on a background thread, so runBlocking waits there
     * until the main thread has read the fragment's URL and the guard has checked it.
     * Dispatchers.Main.immediate runs the block at once if the caller is already on the main
     * thread.
     */
    fun checkCallerUrl() {
        runBlocking(Dispatchers.Main.immediate) {
            jsBridgeGuard.checkUrl(fragment.getCurrentUrl())
        }
    }

    @JavascriptInterface
    fun askPermissionsFromSettings() {
        checkCallerUrl()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A detached fragment has no context, and an empty package name is then used for the
        // settings URI.
        val packageName = permissionChecker.fragment.context?.packageName ?: ""
        intent.data = Uri.fromParts("package", packageName, null)
        permissionChecker.fragment.startActivity(intent)
    }

    @JavascriptInterface
    fun clear() {
        checkCallerUrl()
        // The reset runs later in lifecycleScope, so clear returns before the store is emptied.
        // logout, by contrast, resets on the calling thread.
        lifecycleScope.launch {
            preferenceStore.reset()
        }
    }

    @JavascriptInterface
    fun getSmsAndReadPhoneStatePermissions() {
        checkCallerUrl()
        // Both groups are asked for in a single request. The callback runs once with one combined
        // result.
        permissionChecker.request(
            PermissionGroup.SmsPermission,
            PermissionGroup.PhoneStatePermission
        ).resultCallback = { result ->
            if (result == PermissionResult.GRANTED) {
                // Source browsing starts only on GRANTED and is tied to the fragment's view
                // lifecycle. The result is published to the page for every outcome.
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    viewModel.browseSources()
                }
            }
            result.name
            analyticsLogger.publishPermissionResult(result)
        }
    }

    @JavascriptInterface
    fun authenticateUserViaDeviceLockOrBiometric() {
        checkCallerUrl()
        // The three lambdas are the success, cancel and failure callbacks. Each logs its own event
        // with a small JSON status map, and the cancel and failure maps carry the value the
        // authenticator passes.
        lifecycleScope.launch(Dispatchers.Main) {
            deviceLockAuthenticator.authenticator.authenticate(
                {
                    analyticsLogger.getBridge().log(
                        AnalyticsEvent.USER_PASSED_DEVICE_LOCK,
                        analyticsLogger.gson.toJson(mapOf("status" to "success"))
                    )
                },
                {
                    analyticsLogger.getBridge().log(
                        AnalyticsEvent.USER_CANCELED_DEVICE_LOCK,
                        analyticsLogger.gson.toJson(mapOf("status" to it))
                    )
                },
                {
                    analyticsLogger.getBridge().log(
                        AnalyticsEvent.USER_DEVICE_LOCK_AUTH_FAILED,
                        analyticsLogger.gson.toJson(mapOf("status" to it))
                    )
                })
        }
    }

    @JavascriptInterface
    fun selectSIMCard() {
        checkCallerUrl()
        simManager.selectDefaultSim()
    }

    @JavascriptInterface
    fun getPhoneStatePermission() {
        checkCallerUrl()
        // No request is made when the permission is already held. In that case nothing is
        // published, and the page must read the return of hasReadPhoneStatePermission instead.
        if (!hasReadPhoneStatePermission()) {
            permissionChecker.request(PermissionGroup.PhoneStatePermission).resultCallback =
                { result -> analyticsLogger.publishPermissionResult(result) }
        }
    }

    @JavascriptInterface
    fun getSmsPermission() {
        checkCallerUrl()
        // Same pattern as the phone-state request: the result is published only when a prompt was
        // actually needed.
        if (!hasSmsPermission()) {
            permissionChecker.request(PermissionGroup.SmsPermission).resultCallback =
                { result -> analyticsLogger.publishPermissionResult(result) }
        }
    }

    @JavascriptInterface
    fun getDeviceSpecs(): String {
        checkCallerUrl()
        // A new Gson is created per call. The spec object is serialized as-is into a JSON string
        // for the page.
        return Gson().toJson(deviceInfoProvider.getDeviceSpecs())
    }

    @JavascriptInterface
    fun launchExternalUri(uri: String) {
        checkCallerUrl()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // The intent is started only if some installed app resolves it. Otherwise the page gets
        // the same unavailable event that in-app tabs use.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            analyticsLogger.publishChromeUnavailable()
        }
    }

    @JavascriptInterface
    fun launchInternalUri(uri: String) {
        checkCallerUrl()
        // First use here creates the lazy tab handler.
        if (customChromeTabHandler.isSupported()) {
            customChromeTabHandler.launch(Uri.parse(uri))
        } else {
            analyticsLogger.publishChromeUnavailable()
        }
    }

    @JavascriptInterface
    fun getPartnerUid(): String {
        checkCallerUrl()
        return preferenceStore.getPartnerCode()
    }

    @JavascriptInterface
    fun getDeviceId(): String {
        checkCallerUrl()
        return deviceInfoProvider.getDeviceId()
    }

    @JavascriptInterface
    fun hasSmsPermission(): Boolean {
        checkCallerUrl()
        // These permission getters are also used internally, so a call from getSmsPermission or
        // getPhoneStatePermission runs the URL check twice.
        return permissionChecker.isGranted(
            permissionChecker.fragment,
            Manifest.permission.SEND_SMS
        )
    }

    @JavascriptInterface
    fun hasReadPhoneStatePermission(): Boolean {
        checkCallerUrl()
        return permissionChecker.isGranted(
            permissionChecker.fragment,
            Manifest.permission.READ_PHONE_STATE
        )
    }

    @JavascriptInterface
    @SuppressLint("MissingPermission")
    fun getSimSubscriptionIdFromSlot(slotIndex: Int): Int {
        checkCallerUrl()
        val subscriptionManager =
            (activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager)
        // slotIndex is a position in the active subscription list. Example: with two active
        // subscriptions, index 1 gives the second one's id, and index 2 yields -1. A missing
        // permission or a null list also returns -1.
        return if (permissionChecker.isGranted(
                permissionChecker.fragment,
                Manifest.permission.READ_PHONE_STATE
            )
        ) subscriptionManager.activeSubscriptionInfoList?.getOrNull(slotIndex)?.subscriptionId ?: -1
        else -1
    }

    @JavascriptInterface
    fun createToast(message: String) {
        checkCallerUrl()
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    @JavascriptInterface
    fun getSDKFlavor(): String {
        return "prodWithTink"
    }

    @JavascriptInterface
    fun getWebViewVersion(): String {
        checkCallerUrl()
        return fragment.getUserAgent()
    }

    @JavascriptInterface
    fun version(): String {
        checkCallerUrl()
        return "1.2.1"
    }

    @JavascriptInterface
    fun generateSignature(message: String): String {
        checkCallerUrl()
        // Kotlin's toByteArray uses UTF-8, so "é" contributes two bytes to the signed data.
        val messageBytes = message.toByteArray()
        // The key is loaded from the store once and then reused from SessionCache. The cast throws
        // if the cached value is not an Ed25519 private key.
        val privKey = SessionCache.cache.getOrPut("PVT_KEY") {
            preferenceStore.getSigningKey()
        }
        // Ed25519 produces a 64-byte signature, which is returned Base64-encoded.
        return AppUtils.encodeBase64(
            Ed25519Signer().apply {
                init(true, privKey as Ed25519PrivateKeyParameters)
                update(messageBytes, 0, messageBytes.size)
            }.generateSignature()
        )
    }

    @JavascriptInterface
    fun sendSms(subId: Int, recipients: String, message: String) {
        checkCallerUrl()
        activity.applicationContext
        // subId is a subscription id such as getSimSubscriptionIdFromSlot returns, not a slot
        // position.
        simManager.sendSmsOnSim(subId, recipients, message)
    }

    @JavascriptInterface
    fun removeItem(key: String) {
        checkCallerUrl()
        preferenceStore.removePreference(key)
    }

    @JavascriptInterface
    fun getAvailableSimCardList(): String {
        checkCallerUrl()
        // Wrapped under the simCardList key so the page receives a JSON object rather than a bare
        // array.
        return Gson().toJson(mapOf("simCardList" to simManager.getSimCards()))
    }

    @JavascriptInterface
    fun getYesBankDeviceToken(
        accountNumber: String,
        mobileNumber: String,
        mvcHash: String?,
        simSlotIndex: String,
        bankResource: String,
        phoneNumberSlotIndex: String
    ) {
        checkCallerUrl()
        // Six-argument form: logging is forced off. JavaScript selects among these overloads by
        // argument count.
        fragment.startYesBankToken(
            DeviceTokenRequest(
                accountNumber = accountNumber,
                mobileNumber = mobileNumber,
                mvcHash = mvcHash,
                simSlotIndex = simSlotIndex,
                bankResource = bankResource,
                phoneNumberSlotIndex = phoneNumberSlotIndex,
                enableLogs = false
            )
        )
    }

    @JavascriptInterface
    fun getYesBankDeviceToken(
        accountNumber: String,
        mobileNumber: String,
        mvcHash: String?,
        simSlotIndex: String,
        bankResource: String,
        phoneNumberSlotIndex: String,
        enableLogs: Boolean
    ) {
        checkCallerUrl()
        // Seven-argument form: the only one that lets the page choose enableLogs.
        fragment.startYesBankToken(
            DeviceTokenRequest(
                accountNumber = accountNumber,
                mobileNumber = mobileNumber,
                mvcHash = mvcHash,
                simSlotIndex = simSlotIndex,
                bankResource = bankResource,
                phoneNumberSlotIndex = phoneNumberSlotIndex,
                enableLogs = enableLogs
            )
        )
    }

    @JavascriptInterface
    fun getYesBankDeviceToken(
        mvcHash: String?,
        simSlotIndex: String,
        bankResource: String,
        phoneNumberSlotIndex: String
    ) {
        checkCallerUrl()
        // Four-argument form: sends null account and mobile numbers, leaving only the SIM, slot
        // and hash data.
        fragment.startYesBankToken(
            DeviceTokenRequest(
                accountNumber = null,
                mobileNumber = null,
                mvcHash = mvcHash,
                simSlotIndex = simSlotIndex,
                bankResource = bankResource,
                phoneNumberSlotIndex = phoneNumberSlotIndex,
                enableLogs = false
            )
        )
    }

    @JavascriptInterface
    fun getAvailableUPIApps(): String {
        checkCallerUrl()
        // Lists apps that resolve the given URI scheme. The same helper is reused below with a
        // second scheme.
        val apps = AppUtils.getUpiApps(activity, Uri.parse("upi://pay"))
        return Gson().toJson(mapOf("availableUpiApps" to apps))
    }

    @JavascriptInterface
    fun getAppListUsingUpswingSdk(): String {
        checkCallerUrl()
        val apps = AppUtils.getUpiApps(activity, Uri.parse("partnersdk://analytics.example"))
        return Gson().toJson(mapOf("availableAppsUsingUpswingSdk" to apps))
    }

    @JavascriptInterface
    fun hasNotificationEnabled(): Boolean {
        checkCallerUrl()
        return permissionChecker.hasNotificationPermission()
    }

    @JavascriptInterface
    fun isAppInstalled(packageName: String): Boolean {
        checkCallerUrl()
        return AppUtils.isPackageInstalled(activity, packageName)
    }

    @JavascriptInterface
    fun disableScreenCapture() {
        checkCallerUrl()
        // Window flags are changed on the main thread. Any exception is caught and dropped, so the
        // page gets no error either way.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                activity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            } catch (e: Exception) {
                e.message
            }
        }
    }

    @JavascriptInterface
    fun enableScreenCapture() {
        checkCallerUrl()
        // Clearing the secure flag uses the same main-thread hop and silent catch as
        // disableScreenCapture.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } catch (e: Exception) {
                e.message
            }
        }
    }

    @JavascriptInterface
    fun getItem(key: String): String? {
        checkCallerUrl()
        return preferenceStore.getPreference(key)
    }

    @JavascriptInterface
    fun isDeveloperModeEnabled(): Boolean {
        checkCallerUrl()
        // The setting defaults to 0 when it is absent, so only a stored nonzero value reports
        // developer mode as on.
        return Settings.Secure.getInt(
            activity.contentResolver,
            Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
            0
        ) != 0
    }

    @JavascriptInterface
    fun copySensitiveDataToClipboard(data: String) {
        checkCallerUrl()
        AppUtils.copyToClipboard(activity, data)
    }

    @JavascriptInterface
    fun isPersistentStorageLoaded(): Boolean {
        checkCallerUrl()
        // Always true, whatever the store's state.
        return true
    }

    @JavascriptInterface
    fun webAppLoaded() {
        checkCallerUrl()
        fragment.saveThemeMode()
    }

    @JavascriptInterface
    fun isCustomerInitialized(): Boolean {
        checkCallerUrl()
        return preferenceStore.isRegistered()
    }

    @JavascriptInterface
    fun isPciSubmitHandlerEnabled(): Boolean {
        checkCallerUrl()
        return CustomerHandler.pciListener != null
    }

    @JavascriptInterface
    fun logout() {
        checkCallerUrl()
        // Unlike clear, the reset finishes before the fragment is closed.
        preferenceStore.reset()
        fragment.closeFragment()
    }

    @JavascriptInterface
    fun existSdk() {
        checkCallerUrl()
        fragment.closeFragment()
    }

    @JavascriptInterface
    fun validateGuestSessionToken(token: String) {
        checkCallerUrl()
        // The key held on the fragment is persisted only when the token matches exactly.
        // onGuestSessionPollingOver later clears both the in-memory and the stored key.
        if (fragment.guestSessionToken == token) {
            fragment.config.saveSigningKey(fragment.privateKey)
        }
    }

    @JavascriptInterface
    fun onGuestSessionPollingOver() {
        checkCallerUrl()
        fragment.privateKey = null
        fragment.publicKey = null
        fragment.config.removeSigningKey()
    }

    @JavascriptInterface
    fun initiateUPIIntent(upiIntent: String, cookie: String) {
        checkCallerUrl()
        try {
            // An ActivityNotFoundException raised when no app can take the UPI intent is caught
            // and rethrown unchanged to the caller.
            fragment.upiResultLauncher.launch(UpiIntentRequest(Uri.parse(upiIntent), cookie))
        } catch (activityNotFound: ActivityNotFoundException) {
            fragment.requireContext()
            throw activityNotFound
        }
    }

    @JavascriptInterface
    fun sendSmsViaIntent(number: String, message: String) {
        checkCallerUrl()
        val smsIntent = Intent(Intent.ACTION_SENDTO).apply {
            // The number is inserted as-is. For example, "12345" becomes smsto:12345, and the text
            // travels in the sms_body extra.
            data = Uri.parse("smsto:$number")
            putExtra("sms_body", message)
        }

        try {
            // The fallback for a missing SMS app and the catch for any other exception both log
            // SMS_SEND_VIA_INTENT_FAILURE, with the exception message or a fixed text.
            if (smsIntent.resolveActivity(simManager.context.packageManager) != null) {
                simManager.context.startActivity(smsIntent)
            } else {
                simManager.analyticsLogger.getBridge().log(
                    AnalyticsEvent.SMS_SEND_VIA_INTENT_FAILURE,
                    simManager.analyticsLogger.gson.toJson(mapOf("error" to "No app available to handle SMS intent"))
                )
            }
        } catch (e: Exception) {
            simManager.analyticsLogger.getBridge().log(
                AnalyticsEvent.SMS_SEND_VIA_INTENT_FAILURE,
                simManager.analyticsLogger.gson.toJson(
                    mapOf(
                        "error" to (e.localizedMessage
                            ?: "Unknown Exception")
                    )
                )
            )
        }
    }

    @JavascriptInterface
    fun setExternalUrls(urlList: String) {
        checkCallerUrl()
        // Expects an object such as {"urlList":["a","b"]}. If the urlList key is absent,
        // getAsJsonArray returns null and the call throws.
        val jsonObject = Gson().fromJson(urlList, JsonObject::class.java)
        val urls = jsonObject.getAsJsonArray("urlList").mapNotNull { it.asString }
        // Each parsed entry is appended to the shared pending collection.
        ItemRegistry.pendingItems.addAll(urls)
    }

    @JavascriptInterface
    fun setItem(key: String, value: String) {
        checkCallerUrl()
        preferenceStore.putPreference(key, value)
    }

    @JavascriptInterface
    fun setSDKRemoteConfig(sdkRemoteConfig: String) {
        checkCallerUrl()
        try {
            // The custom deserializer builds SDKRemoteConfigData. Gson returns null for empty
            // input, which is not saved, and parse errors are caught and dropped.
            val remoteConfig = GsonBuilder()
                .registerTypeAdapter(
                    SDKRemoteConfigData::class.java,
                    PartnerPrefConfigDeserializer()
                )
                .create().fromJson(sdkRemoteConfig, SDKRemoteConfigData::class.java)
            if (remoteConfig != null) {
                preferenceStore.saveRemoteConfig(remoteConfig)
            }
        } catch (se: Exception) {
            se.localizedMessage
        }
    }

    @JavascriptInterface
    fun onCopiedCardDetail(status: String) {
        checkCallerUrl()
        // The comparison is exact and case-sensitive. For example, "success" in lower case is
        // reported as Failure("success").
        if (status == "SUCCESS") {
            viewModel.viewModelScope.launch {
                viewModel.setConfigResult(ConfigResult.Idle)
            }
        } else {
            viewModel.viewModelScope.launch {
                viewModel.setConfigResult(ConfigResult.Failure(status))
            }
        }
    }

    @JavascriptInterface
    fun initiateCustomer() {
        checkCallerUrl()
        // The tracking event fires before the handler is invoked. If no handler is registered,
        // nothing more happens.
        fragment.analyticsProvider.getAnalytics().track("", "", "INITIATED", "BEFORE")
        CustomerHolder.initiateCustomer?.initiateCustomer(InitiationResponseHandler(fragment))
    }

    @JavascriptInterface
    fun isDeviceRooted(): Boolean {
        checkCallerUrl()
        // The root check runs once and its Boolean is reused from SessionCache for later calls.
        return SessionCache.cache.getOrPut("ROOT_CHECK", RootCheckFunction) as Boolean
    }

    @JavascriptInterface
    fun pciSubmitHandler(pciToken: String) {
        checkCallerUrl()
        // Paired with isPciSubmitHandlerEnabled. Without a registered listener the token is
        // ignored.
        CustomerHandler.pciListener?.onPciSubmitted(pciToken)
    }

    @JavascriptInterface
    fun isDeviceLockOrBiometricAvailable(): Boolean {
        checkCallerUrl()
        return deviceLockAuthenticator.authenticator.isAvailable()
    }

    // Flags test-key builds, known su binaries, or a `which su` process that prints anything.
    private object RootCheckFunction: () -> Boolean {
        override fun invoke(): Boolean {
            // Each check runs only when the earlier ones found nothing, so a test-keys build never
            // touches the file system.
            var found = Build.TAGS?.contains("test-keys") == true
            if (!found) {
                found = listOf(
                    "/system/app/Superuser.apk",
                    "/sbin/su",
                    "/system/bin/su",
                    "/system/xbin/su",
                    "/data/local/xbin/su",
                    "/data/local/bin/su",
                    "/system/sd/xbin/su",
                    "/system/bin/failsafe/su",
                    "/data/local/su",
                    "/su/bin/su"
                ).any { File(it).exists() }
            }
            if (!found) {
                // Any failure to start or read the process yields false. A first read that returns
                // a character counts as found.
                found = runCatching {
                    val process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
                    process?.inputStream
                        ?.bufferedReader()
                        ?.read() != -1
                        .also { process?.destroy() }
                }.getOrDefault(false)
            }
            return found
        }
    }
}
