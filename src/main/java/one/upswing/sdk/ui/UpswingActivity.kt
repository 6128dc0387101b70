/*
 * Hosts the SDK's web fragment. onCreate binds the views, colours them from the preference store,
 * and shows a retry panel when offline. onPostCreate collects the view model's state and starts
 * SDK initialisation. Once the state reports the config fetched or saved, handleIntent derives a
 * deep-link action and route, optionally asks for biometric approval, and then puts
 * UpswingWebFragment in the container. onStop clears the session cache and flushes the crash
 * reporter.
 */
package one.upswing.sdk.ui

import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.withStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import one.upswing.sdk.CrashReporterProvider
import one.upswing.sdk.EncryptedPrefStore
import one.upswing.sdk.FeatureRegistry
import one.upswing.sdk.ItemResult
import one.upswing.sdk.NetworkChecker
import one.upswing.sdk.PreferenceStore
import one.upswing.sdk.R
import one.upswing.sdk.SdkRemoteConfigViewModel
import one.upswing.sdk.SessionCache
import one.upswing.sdk.UpswingViewModelFactory
import one.upswing.sdk.UpswingWebFragment
import one.upswing.sdk.partner.UpswingTheme
import one.upswing.sdk.ui.util.UpswingDeeplinkData
import one.upswing.sdk.util.ActivityResultHelper

class UpswingActivity : AppCompatActivity() {

    companion object
    /**
     * Assigned in onCreate before the first applyThemeColors call. Every colour lookup depends on
     * it.
     */
    private lateinit var sdkStore: PreferenceStore
    private lateinit var viewModel: SdkRemoteConfigViewModel
    private lateinit var containerLayout: LinearLayout
    private lateinit var noInternetLayout: LinearLayout
    private lateinit var retryButton: Button
    private lateinit var goBackButton: TextView
    private lateinit var errorMessageView: TextView

    private lateinit var resultLauncher: ActivityResultHelper

    /**
     * When the activity handles a configuration change itself it is not recreated, so colours are
     * reapplied here. An example is night mode toggling while the stored theme is SYSTEM.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyThemeColors(newConfig)

    }

    private fun applyThemeColors(configuration: Configuration) {
        val preferredTheme = when (sdkStore.getTheme()) {
            UpswingTheme.DARK -> UpswingTheme.DARK
            UpswingTheme.LIGHT -> UpswingTheme.LIGHT
            UpswingTheme.SYSTEM -> {
                // Under SYSTEM, only a night-mode value of YES gives DARK. NO and undefined both
                // give LIGHT.
                when (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_YES -> {
                        // Night mode is active
                        UpswingTheme.DARK
                    }

                    Configuration.UI_MODE_NIGHT_NO -> {
                        UpswingTheme.LIGHT
                    }

                    else -> UpswingTheme.LIGHT
                }
            }
        }

        // Each getter re-reads and parses the stored partner theme.
        val backgroundColor = sdkStore.getBackgroundColor(preferredTheme)
        val textColor = sdkStore.getTextColor(preferredTheme)
        val secondaryColor = sdkStore.getSecondaryColor(preferredTheme)
        val primaryColor = sdkStore.getPrimaryColor(preferredTheme)

        containerLayout.backgroundTintList = ColorStateList.valueOf(secondaryColor)
        noInternetLayout.backgroundTintList = ColorStateList.valueOf(secondaryColor)
        retryButton.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        retryButton.setTextColor(ColorStateList.valueOf(textColor))
        goBackButton.setTextColor(ColorStateList.valueOf(primaryColor))
        errorMessageView.setTextColor(ColorStateList.valueOf(primaryColor))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upswing)
        // Initialize the UI components
        containerLayout = findViewById(R.id.upswing_activity_container_layout)
        noInternetLayout = findViewById(R.id.no_intenert_error_layout)
        retryButton = findViewById(R.id.retry_button)
        goBackButton = findViewById(R.id.btn_go_back)
        errorMessageView = findViewById(R.id.error_msg_tv)

        // Keep the no-internet layout hidden until connectivity has been checked
        noInternetLayout.visibility = View.GONE
        // Initialize ActivityResultHelper
        resultLauncher = ActivityResultHelper(this, this@UpswingActivity.activityResultRegistry)
        lifecycle.addObserver(resultLauncher.launcher)
        // Fetched before applyThemeColors below, which would otherwise throw on the uninitialised
        // lateinit.
        sdkStore = EncryptedPrefStore.getOrCompute(applicationContext)

        viewModel =
            ViewModelProvider(this, UpswingViewModelFactory(this)).get(SdkRemoteConfigViewModel::class.java)

        // Set initial theme
        applyThemeColors(resources.configuration)

        // When offline, the status bar colour step below is skipped.
        if (!NetworkChecker.instance.isNetworkAvailable(this)) {
            showNoInternetError()
            return
        }

        try {
            // Any exception here is swallowed, leaving the window's current status bar colour.
            window.statusBarColor = sdkStore.getStatusBarColor()
        } catch (e: Exception) {
            val error = e.message
        }
    }

    /**
     * setIntent isn't called, so later state emissions still read the intent the activity was
     * started with.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val sdkState = viewModel.state
        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED. The fragment is built once the
            // partner config has been fetched or found saved (Success), with its colours, and only
            // while the activity is started, so it is never committed after the state was saved.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                sdkState.collectLatest {
                    if (it is ItemResult.Success) {
                        withStarted {
                            applyThemeColors(resources.configuration)
                            handleIntent(intent)
                        }
                    }
                }
            }
        }
        viewModel.apply {
            // The launch runs in viewModelScope on the IO dispatcher, so initialisation isn't tied
            // to this activity instance.
            viewModelScope.launch(dispatcherProvider.io()) {
                forceInitializeSdk()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        CrashReporterProvider.getOrCompute(applicationContext)
    }

    override fun onStop() {
        super.onStop()
        // Runs every time the activity stops, not only when it finishes.
        SessionCache.instance.clear()
        SessionCache.instance.isEmpty()
        CrashReporterProvider.getOrCompute(applicationContext).crashReporter.flush()
    }

    private fun handleIntent(intent: Intent?) {
        // A null intent does nothing.
        intent?.let {
            // Whether the activity was started through a deep link
            val isFromDeepLink = it.getBooleanExtra("start_upswing_act_via_deep_link", false)

            val deepLinkData = if (isFromDeepLink) {
                // Extract the data from the URI
                val intentAction = it.action
                val data: Uri? = it.getStringExtra("deeplink_value_sent_via_partner")?.let { uriString ->
                    uriString.toUri()
                }
                // Deep-link values apply only to a VIEW action with a parseable extra. Example: a
                // URI whose query has action=pay and no redirect gives ("pay", "pciInput"). Any
                // other intent gets ("webview", "pciInput").
                if (Intent.ACTION_VIEW == intentAction && data != null) {
                    val deeplinkValueSentViaPartner = it.getStringExtra("deeplink_value_sent_via_partner")
                    val deeplinkUri = if (deeplinkValueSentViaPartner != null) {
                        Uri.parse(deeplinkValueSentViaPartner)
                    } else {
                        null
                    }
                    val action = deeplinkUri?.getQueryParameter("action") ?: "webview"
                    val redirect = deeplinkUri?.getQueryParameter("redirect") ?: "pciInput"
                    UpswingDeeplinkData(action, redirect)
                } else {
                    UpswingDeeplinkData("webview", "pciInput")
                }
            } else {
                UpswingDeeplinkData("webview", "pciInput")
            }

            // The first callback shows the fragment; either of the other two closes the activity.
            if (FeatureRegistry(this).biometricFeature.isEnabled()) {
                // Launch Biometric Authentication
                resultLauncher.launcher.launch(
                    { showFragment(isFromDeepLink, deepLinkData) },
                    { finish() },
                    { finish() }
                )
            } else {
                showFragment(isFromDeepLink, deeplinkData = deepLinkData)
            }
        }
    }

    private fun showFragment(isFromDeepLink: Boolean, deeplinkData: UpswingDeeplinkData) {
        if (isFromDeepLink) {
            loadFragment(deeplinkData.action, deeplinkData.webRoute)
        } else {
            // A non-deep-link launch gets an empty argument bundle and is never added to the back
            // stack.
            val fragment = UpswingWebFragment()
            fragment.arguments = Bundle()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.upswing_activity_container_layout, fragment)
            transaction.commit()
        }
    }

    private fun loadFragment(action: String?, webRoute: String?) {

        val fragment = UpswingWebFragment()
        fragment.arguments = Bundle().apply {
            putBoolean("is_fromDeep_link", true)
            putString("deep_link_action", action)
            putString("deep_link_web_route", webRoute)
        }
        val transaction = supportFragmentManager.beginTransaction()

        transaction.replace(R.id.upswing_activity_container_layout, fragment)
        // The first fragment isn't recorded, so back from it leaves the activity. Later
        // replacements are added only when more than one fragment is attached.
        if (supportFragmentManager.fragments.size > 1) {
            transaction.addToBackStack(null)
        }

        transaction.commit()
    }

    /**
     * Shows the "No Internet" error screen when network connectivity is unavailable.
     */
    private fun showNoInternetError() {
        noInternetLayout.visibility = View.VISIBLE

        // A tap while still offline does nothing. Once online, the activity finishes and restarts
        // with the same intent, rerunning onCreate.
        retryButton.setOnClickListener {
            if (NetworkChecker.instance.isNetworkAvailable(this)) {
                // Internet restored - restart the activity
                finish()
                startActivity(intent)
            }
        }

        goBackButton.setOnClickListener {
            finish()
        }
        goBackButton.visibility = View.VISIBLE
    }
}
