/*
 * Authenticates the user with strong biometrics or the device screen lock, and reports the result
 * through callbacks stored on the instance. authenticate first saves the three callbacks. On
 * Android 11+ with strong biometrics available, it then shows a BiometricPrompt that also accepts
 * the device credential. Otherwise it opens the system confirm-credential screen through a
 * launcher registered in onCreate, and handlePinResult turns that screen's result into onSuccess
 * or onError. onCreate must run before that path is taken.
 */
package one.upswing.sdk.util

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

class BiometricAuthUtil(
    private val activity: FragmentActivity,
    private val activityResultRegistry: ActivityResultRegistry
) : AbsBiometricAuthUtil() {

    /**
     * Set in onCreate; launching before then throws UninitializedPropertyAccessException.
     */
    private lateinit var pinPatternLauncher: ActivityResultLauncher<Intent>

    // Read by the prompt callback to report the authentication outcome
    var onSuccess: () -> Unit = {}
    var onError: (String) -> Unit = {}
    var onFailure: (Any) -> Unit = {}

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Registering with an owner must happen before that owner reaches STARTED, which is why
        // this is done in onCreate.
        pinPatternLauncher = activityResultRegistry.register(
            "key_pin_pattern_prompt", owner, ActivityResultContracts.StartActivityForResult()
        ) { result -> handlePinResult(result) }
    }

    private fun isBiometricAvailable(): Boolean {
        // Only strong-class biometrics count, so weak sensors or nothing enrolled give false.
        return BiometricManager.from(activity)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
    }

    private fun handlePinResult(result: ActivityResult) {
        // Any result other than OK, such as backing out, goes to onError and never to onFailure.
        if (result.resultCode == Activity.RESULT_OK)
            onSuccess()
        else onError("User Cancelled Pin or Pattern")
    }

    override fun isAuthAvailable(): Boolean {
        val keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.isDeviceSecure || isBiometricAvailable()
    }

    override fun authenticate(
        onSuccessAction: () -> Unit,
        onErrorAction: (String) -> Unit,
        onFailureAction: (Any) -> Unit
    ) {

        // Each call replaces the callbacks from any earlier call, so only the latest caller hears
        // back.
        onError = onErrorAction
        onSuccess = onSuccessAction
        onFailure = onFailureAction

        // One prompt can pair BIOMETRIC_STRONG with DEVICE_CREDENTIAL only from API 30, which is
        // why the version is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isBiometricAvailable()) {
            BiometricPrompt(
                activity, ContextCompat.getMainExecutor(activity), PromptCallback(this)
            ).authenticate(
                BiometricPrompt.PromptInfo.Builder()
                    .setTitle("Authentication")
                    .setSubtitle("Please provide the required information")
                    .setAllowedAuthenticators(
                        BiometricManager.Authenticators.BIOMETRIC_STRONG or
                                BiometricManager.Authenticators.DEVICE_CREDENTIAL
                    ).build()
            )
        } else {
            val keyguardManager = (activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
            // Without a PIN, pattern or password there is nothing to confirm, so onSuccessAction
            // runs straight away.
            if (keyguardManager.isDeviceSecure) {
                val intent = keyguardManager.createConfirmDeviceCredentialIntent(
                    "Authentication", "Please provide the required information"
                )
                pinPatternLauncher.launch(intent)
            } else onSuccessAction()
        }
    }


}
