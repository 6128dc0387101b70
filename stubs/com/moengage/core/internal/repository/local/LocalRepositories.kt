/*
 * Stand-in for the engagement SDK core's local repository contracts and row marshalling (the core
 * is not served): the crash and data repositories' methods, and the conversion of their entities
 * to and from the columns of the DbAdapter tables.
 */
package com.moengage.core.internal.repository.local

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.crashtracker.CrashData
import com.moengage.core.internal.model.database.entity.CrashDataEntity
import com.moengage.core.internal.model.database.entity.DeviceAttributeEntity
import com.moengage.core.internal.model.database.entity.SyncedCrashEntity

internal interface CrashTrackerLocalRepository {
    fun saveCrashData(crashDataEntity: CrashDataEntity): Boolean
    fun isCrashDataSaved(trace: String): Boolean
    fun getCrashData(lastSyncedId: Int): List<CrashData>
    fun deleteCrashData(crashDataEntities: List<CrashDataEntity>): Int
    fun deleteAllCrashData(): Boolean
    fun saveSyncedCrashData(syncedCrashEntity: SyncedCrashEntity): Boolean
    fun isCrashSynced(trace: String): Boolean
    fun deleteExpiredSyncedCrashes(currentTime: Long): Boolean
    fun deleteAllSyncedCrashes(): Boolean
}

internal interface DataLocalRepository {
    fun storeUsageMetaDataSyncVersion(version: Int)
    fun getUsageMetaDataSyncVersion(): Int
    fun getFeatureUsageInfo(): Map<String, String>
    fun saveFeatureUsageInfo(usageInfo: Map<String, String>)
    fun getSyncPendingDeviceAttributes(batchSize: Int): List<DeviceAttributeEntity>
    fun updateSyncedDeviceAttributes(deviceAttributes: List<DeviceAttributeEntity>): Int
    fun deleteAllDeviceAttributes(): Int
    fun deleteExpiredCachedDeviceAttributes(currentTime: Long): Int
    fun hasCustomSyncPendingDeviceAttributes(): Boolean
}

internal class MarshallingHelper(private val context: Context, private val sdkInstance: SdkInstance) {
    fun contentValuesFromCrashDataEntity(entity: CrashDataEntity) = ContentValues().apply {
        put("trace", entity.trace)
        put("crash_time", entity.time)
        put("crash_id", entity.crashId)
    }

    fun crashDataEntityFromCursor(cursor: Cursor) =
        CrashDataEntity(cursor.getInt(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3))

    fun contentValuesFromSyncedCrashEntity(entity: SyncedCrashEntity) = ContentValues().apply {
        put("trace", entity.hashedTrace)
        put("synced_time", entity.syncedTime)
    }

    fun deviceAttributeEntityFromCursor(cursor: Cursor) =
        DeviceAttributeEntity(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getLong(4), cursor.getInt(5))

    fun contentValuesFromDeviceAttributeEntity(entity: DeviceAttributeEntity) = ContentValues().apply {
        put("name", entity.attributeName)
        put("value", entity.attributeValue)
        put("datatype", entity.attributeDataType)
        put("tracked_time", entity.trackedTime)
        put("sync_status", entity.syncStatus)
    }
}
