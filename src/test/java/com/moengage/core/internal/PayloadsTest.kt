/*
 * Tests what NetworkPayloadBuilder produces once it is encoded with kotlinx.serialization. This
 * covers the device payload's JSON keys, log request entries with their lake_fields and query
 * params, the authorize payload, and a CampaignStats round trip. It runs on the plain JUnit
 * runner, with no Android framework. Assertions compare JsonElement.toString(), so string values
 * keep their quotes, as in "\"P9\"".
 */
package com.moengage.core.internal

import com.moengage.core.internal.exception.SecurityModuleMissingException
import com.moengage.core.internal.model.data.DeviceInfo
import com.moengage.core.internal.model.logging.RemoteLog
import com.moengage.core.internal.model.logging.RemoteMessage
import com.moengage.core.internal.model.network.data.DeviceDataPayload
import com.moengage.core.internal.model.network.data.DeviceMeta
import com.moengage.core.internal.model.network.data.DeviceTrackingPreference
import com.moengage.core.internal.model.network.logger.LogRequestPayload
import com.moengage.core.internal.repository.utils.NetworkPayloadBuilder
import com.moengage.core.internal.utils.JsonObjectBuilder
import com.moengage.inapp.internal.model.stats.CampaignStats
import com.moengage.inapp.internal.model.stats.InAppStatEvent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PayloadsTest {
    private val builder = NetworkPayloadBuilder()

    @Test
    fun requestPayloadsCarryDeviceAndLogFields() {
        val meta = DeviceMeta("b1", "2026-01-01T00:00:00Z", DeviceTrackingPreference(true), null)
        val device = builder.buildDevicePayload(
            DeviceInfo("15", 35, "pixel", "P9", "p9", "Google", null, 420, 1080, 2400, null, 0, "aid"), meta, JsonObject(emptyMap())
        )
        val deviceJson = Json.encodeToJsonElement(DeviceDataPayload.serializer(), device).jsonObject
        assertEquals("\"P9\"", deviceJson["MODEL"].toString())
        // DeviceTrackingPreference(true) appears as meta.dev_pref.e_t_p.
        assertEquals("true", deviceJson["meta"]!!.jsonObject["dev_pref"]!!.jsonObject["e_t_p"].toString())
        // A null DeviceInfo still builds a payload, with a null osVersion.
        assertNull(builder.buildDevicePayload(null, meta, JsonObject(emptyMap())).osVersion)

        val logs = listOf(
            RemoteLog("app_logs", "2026-01-01T00:00:01Z", RemoteMessage("denied", mapOf("permission" to "SMS", "count" to 2), "trace-1")),
            RemoteLog("push_logs", "2026-01-01T00:00:02Z", RemoteMessage("killed", emptyMap(), " ")),
        )
        val payload = builder.buildLogRequestPayload(logs, "session-9", JsonObjectBuilder().putString("app", "bnpl"))
        val json = Json.encodeToJsonElement(LogRequestPayload.serializer(), payload).jsonObject
        val first = json["logs"]!!.jsonArray[0].jsonObject
        assertEquals("\"2026-01-01T00:00:01Z\"", first["sent_time"].toString())
        // object_data holds one single-entry object per map entry, in the map's order: permission
        // first, then count.
        assertEquals("""[{"permission":"SMS"},{"count":2}]""", first["lake_fields"]!!.jsonObject["object_data"].toString())
        assertEquals("\"trace-1\"", first["lake_fields"]!!.jsonObject["trace"].toString())
        assertNull(payload.logs[1].lakeFields.logData)
        assertNull(payload.logs[1].lakeFields.trace)
        // session-id is added beside the builder's own entries. With a null session and an empty
        // builder, the params are an empty object.
        assertEquals("""{"app":"bnpl","session-id":"session-9"}""", json["query_params"].toString())
        assertEquals("{}", builder.buildLogRequestPayload(emptyList(), null, JsonObjectBuilder()).queryParams.toString())
        // the security module that encrypts the authorization body is not part of this app
        assertTrue(runCatching { builder.buildAuthorizeDevicePayload("APP1") }.exceptionOrNull() is SecurityModuleMissingException)
    }

    @Test
    fun campaignStatsRoundTripAsAMapOfEventLists() {
        val stats = CampaignStats(mapOf("c1_view" to listOf(InAppStatEvent("2026-01-01T00:00:00Z", listOf("c1")))))
        val text = Json.encodeToString(CampaignStats.serializer(), stats)
        // Each event is encoded with the keys t and cids under its reason key.
        assertEquals("""{"c1_view":[{"t":"2026-01-01T00:00:00Z","cids":["c1"]}]}""", text)
        assertEquals(stats, Json.decodeFromString(CampaignStats.serializer(), text))
        // An event without cids decodes to an empty campaignIds list.
        assertEquals(emptyList<String>(), Json.decodeFromString(CampaignStats.serializer(), """{"v":[{"t":"x"}]}""").reasons["v"]!![0].campaignIds)
    }
}
