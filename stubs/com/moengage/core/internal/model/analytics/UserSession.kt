/*
 * Stand-in for the engagement SDK core's session models (the core is not served): a user session
 * and the traffic source it started from.
 */
package com.moengage.core.internal.model.analytics

data class UserSession(val sessionId: String, val startTime: String, val source: TrafficSource? = null)

data class TrafficSource(
    val source: String? = null,
    val medium: String? = null,
    val campaignName: String? = null,
    val campaignId: String? = null,
    val sourceUrl: String? = null,
    val content: String? = null,
    val term: String? = null,
    val extras: Map<String, String> = emptyMap(),
)
