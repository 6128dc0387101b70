/*
 * Holds one stored crash record with its row id, stack trace, time and crash id.
 */
package com.moengage.core.internal.model.database.entity

internal data class CrashDataEntity(
    val id: Int,
    val trace: String,
    val time: Long,
    val crashId: String
)
