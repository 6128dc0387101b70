/*
 * Carries one crash record: a numeric id, the trace text, a time value and a string crash
 * identifier.
 */
package com.moengage.core.internal.model.crashtracker

internal data class CrashData(
    val id: Int,
    val trace: String,
    val time: Long,
    val crashId: String
)
