/*
 * Serializes one user session together with its traffic sources, stored under the source_array
 * key.
 */
package com.moengage.core.internal.model.database.entity.analytics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only source may be missing when decoding; source and lastInteractionTime are var, so they can
 * change after construction.
 */
@Serializable
internal data class UserSessionEntity(
    @SerialName("session_id")
    val sessionId: String,

    @SerialName("start_time")
    val startTime: String,

    @SerialName("source_array")
    var source: List<TrafficSourceEntity> = listOf(),

    @SerialName("last_interaction_time")
    var lastInteractionTime: Long
)
