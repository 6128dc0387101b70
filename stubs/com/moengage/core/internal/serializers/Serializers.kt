/*
 * Stand-in for the engagement SDK core's serializers (the core is not served): an untyped
 * attribute value as JSON, and in-session attributes as a JSON object.
 */
package com.moengage.core.internal.serializers

import com.moengage.core.internal.model.InSessionAttributes
import com.moengage.core.internal.utils.convertToJsonElement
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object AnySerializer : KSerializer<Any> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Any) =
        encoder.encodeSerializableValue(JsonElement.serializer(), value.convertToJsonElement())

    override fun deserialize(decoder: Decoder): Any = decoder.decodeSerializableValue(JsonElement.serializer())
}

fun InSessionAttributes.toJsonObject(): JsonObject = buildJsonObject {
    put("visit_type", visitType.name.lowercase())
    put("day_of_the_week", dayOfTheWeek)
    put("time_of_the_day", timeOfTheDay)
    source?.let { put("source", it) }
}
