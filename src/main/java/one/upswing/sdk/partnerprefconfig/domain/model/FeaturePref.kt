/*
 * Holds the four feature toggles that EncryptedPrefStore stores as JSON. Every parameter has a
 * default, so Kotlin generates a no-argument constructor, and Gson leaves absent fields at these
 * defaults.
 */
package one.upswing.sdk.partnerprefconfig.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FeaturePref(
    @SerializedName("biometric") val biometric: FeaturePrefEnum = FeaturePrefEnum.OPTIONAL,
    @SerializedName("crashMonitoring") val crashMonitoring: FeaturePrefEnum = FeaturePrefEnum.DISABLED,
    @SerializedName("analytics") val analytics: FeaturePrefEnum = FeaturePrefEnum.OPTIONAL,
    @SerializedName("firebase") val firebase: FeaturePrefEnum = FeaturePrefEnum.OPTIONAL
)
