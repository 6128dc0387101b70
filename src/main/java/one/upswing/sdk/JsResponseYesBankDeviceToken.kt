/*
 * Gson model of a device-token reply, each field read from the JSON key in its annotation; only
 * deviceToken and yppReferenceNumber are declared nullable.
 */
package one.upswing.sdk

import com.google.gson.annotations.SerializedName

data class JsResponseYesBankDeviceToken(
    @SerializedName("status")
    val status: String,
    @SerializedName("statusCode")
    val statusCode: String,
    @SerializedName("deviceToken")
    val deviceToken: String?,
    @SerializedName("yppReferenceNumber")
    val yppReferenceNumber: String?,
    @SerializedName("isBindingComplete")
    val isBindingComplete: Boolean,
    @SerializedName("msg")
    val msg: String
)
