/*
 * A device-token request from the web app. The bank's SDK parameters come in bankResource, a JSON
 * object with key (the 10-character partner key), encryptionKey (Base64 AES key), serviceName and
 * partnerReferenceNumber; the SIM slot and the mobile number come as they are. enableLogs asks for
 * the progress dialog of the bank screens.
 */
package one.upswing.sdk

import com.google.gson.JsonObject
import com.google.gson.JsonParser

class DeviceTokenRequest(
    val accountNumber: String?,
    @JvmField val mobileNumber: String?,
    val mvcHash: String?,
    simSlotIndex: String,
    bankResource: String,
    val phoneNumberSlotIndex: String,
    enableLogs: Boolean,
) {
    private val resource: JsonObject? = runCatching { JsonParser.parseString(bankResource).asJsonObject }.getOrNull()

    @JvmField val key = field("key")
    @JvmField val encryptionKey = field("encryptionKey")
    @JvmField val serviceName = field("serviceName")
    @JvmField val partnerReferenceNumber = field("partnerReferenceNumber")
    @JvmField val simSlot = simSlotIndex
    @JvmField val showProgressDialog = enableLogs

    private fun field(name: String): String? = resource?.get(name)?.takeUnless { it.isJsonNull }?.asString
}
