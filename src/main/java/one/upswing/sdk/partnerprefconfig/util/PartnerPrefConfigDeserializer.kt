/*
 * Turns remote configuration JSON into SDKRemoteConfigData by reading it as a map from partner
 * code to PartnerConfig. Any parse failure yields an empty map, and saveRemoteConfig then stores
 * nothing.
 */
package one.upswing.sdk.partnerprefconfig.util

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import one.upswing.sdk.ConfigMapTypeToken
import one.upswing.sdk.partnerprefconfig.domain.model.PartnerConfig
import one.upswing.sdk.partnerprefconfig.domain.model.SDKRemoteConfigData

class PartnerPrefConfigDeserializer : JsonDeserializer<Any> {
  override fun deserialize(
      json: JsonElement,
      typeOfT: Type,
      context: JsonDeserializationContext?
  ): Any {
    return try {
      // A fresh Gson without this deserializer registered parses the map, so the call doesn't
      // recurse.
      val result = Gson().fromJson<Map<String, PartnerConfig>>(json, ConfigMapTypeToken().type)
      SDKRemoteConfigData(result)
    } catch (ex: Exception) {
      SDKRemoteConfigData(emptyMap())
    }
  }
}
