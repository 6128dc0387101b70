/*
 * Reads and writes CampaignStats as a map from string keys to lists of InAppStatEvent, using one
 * kotlinx map serializer and its descriptor for both directions.
 */
package com.moengage.inapp.internal.serializers

import com.moengage.inapp.internal.model.stats.CampaignStats
import com.moengage.inapp.internal.model.stats.InAppStatEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CampaignStatsSerializer : KSerializer<CampaignStats> {

    private val mapSerializer: KSerializer<Map<String, List<InAppStatEvent>>> =
        MapSerializer(String.serializer(), ListSerializer(InAppStatEvent.serializer()))
    override val descriptor: SerialDescriptor = mapSerializer.descriptor

    override fun serialize(encoder: Encoder, value: CampaignStats) {
        val campaigns = value.reasons
        encoder.encodeSerializableValue(mapSerializer, campaigns)
    }

    override fun deserialize(decoder: Decoder): CampaignStats {
        val inAppReasons = decoder.decodeSerializableValue(mapSerializer)
        // Decoding copies each list into a mutable map, so {"c1": [e1]} becomes a MutableMap
        // holding a MutableList of e1. The trailing toMutableMap copies the map again.
        val reasons: MutableMap<String, MutableList<InAppStatEvent>> = inAppReasons.mapValuesTo(
            mutableMapOf<String, MutableList<InAppStatEvent>>()
        ) {
            it.value.toMutableList()
        }.toMutableMap()
        return CampaignStats(reasons)
    }
}
