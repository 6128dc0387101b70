/*
 * Device-lock or biometric authentication bound to a lifecycle; launch and authenticate are one
 * call, isAvailable and isAuthAvailable too.
 */
package one.upswing.sdk.util

import androidx.lifecycle.DefaultLifecycleObserver

abstract class AbsBiometricAuthUtil : DefaultLifecycleObserver {
    abstract fun isAuthAvailable(): Boolean

    abstract fun authenticate(onSuccessAction: () -> Unit, onErrorAction: (String) -> Unit, onFailureAction: (Any) -> Unit)

    fun launch(onSuccessAction: () -> Unit, onErrorAction: (String) -> Unit, onFailureAction: (Any) -> Unit) =
        authenticate(onSuccessAction, onErrorAction, onFailureAction)

    fun isAvailable() = isAuthAvailable()
}
