/*
 * Stand-in for the engagement SDK core's remote config defaults (the core is not served): no OEM
 * is blocked from animated images, and a logout flushes the tracked events.
 */
package com.moengage.core.internal.remoteconfig

val DEFAULT_GIF_BLACKLISTED_OEMS: Map<String, Int> = emptyMap()

val DEFAULT_FLUSH_EVENTS: Set<String> = setOf("MOE_LOGOUT")
