/*
 * The device-lock authenticator of an activity: one BiometricAuthUtil, observed by a lifecycle and
 * launched or asked for availability under the names its callers use.
 */
package one.upswing.sdk.util

import androidx.activity.result.ActivityResultRegistry
import androidx.fragment.app.FragmentActivity

class ActivityResultHelper(activity: FragmentActivity, registry: ActivityResultRegistry) {
    val authenticator = BiometricAuthUtil(activity, registry)
    val observer get() = authenticator
    val launcher get() = authenticator
}
