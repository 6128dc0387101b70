/*
 * Holds device metadata sent with a network request: batch id, request time, tracking preference
 * and an integration list.
 */
package com.moengage.core.internal.model.network.data

import com.moengage.core.internal.model.IntegrationMeta
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The integrations field keeps its property name as its JSON key and may be null.
 */
@Serializable
internal data class DeviceMeta(
    @SerialName("bid")
    val batchId: String,
    @SerialName("request_time")
    val requestTime: String,
    @SerialName("dev_pref")
    val deviceTrackingPreferences: DeviceTrackingPreference,
    val integrations: List<IntegrationMeta>?
)
