/*
 * Pairs an application id with its name, which Gson reads from the same-named JSON keys.
 */
package one.upswing.sdk.upiintent.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AvailableApp(
    @SerializedName("applicationId")
    val applicationId: String,
    @SerializedName("applicationName")
    val applicationName: String
)
