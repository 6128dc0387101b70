/*
 * Passes the biometric prompt's outcome to the BiometricAuthUtil callbacks.
 */
package one.upswing.sdk.util

import androidx.biometric.BiometricPrompt

class PromptCallback(private val util: BiometricAuthUtil) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        util.onSuccess()
    }

    /**
     * An unrecoverable error that closes the prompt; only the system's error text is passed on,
     * and errorCode is dropped.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        util.onError(errString.toString())
    }

    /**
     * A rejected attempt; the prompt stays open, so onFailure may run more than once.
     */
    override fun onAuthenticationFailed() {
        util.onFailure("Authentication failed")
    }
}
