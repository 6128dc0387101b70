/*
 * Records an already synced crash by its hashed trace and sync time.
 */
package com.moengage.core.internal.model.database.entity

internal data class SyncedCrashEntity(
    val id: Int,
    val hashedTrace: String,
    val syncedTime: Long
)
