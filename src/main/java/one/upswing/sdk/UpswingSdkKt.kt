/*
 * Exposes the SDK version string and a logout that resets the encrypted preference store.
 */
package one.upswing.sdk

import android.content.Context
import androidx.annotation.Keep

@get:Keep
val upswingSdkVersion: String get() = "1.2.1"

@Keep
fun upswingSdkLogout(context: Context) {
    EncryptedPrefStore.getInstance(context.applicationContext).reset()
}
