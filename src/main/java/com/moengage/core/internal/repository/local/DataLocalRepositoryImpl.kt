/*
 * Persists core SDK bookkeeping in two stores. Key-value preferences hold the usage metadata sync
 * version and a JSON-encoded feature usage map. The CUSTOM_DEVICE_ATTRIBUTES table holds device
 * attributes with a sync_status flag and a tracked_time. Pending rows (sync_status 0) are read
 * oldest first in batches, converted by MarshallingHelper, then written back by attribute name
 * after syncing, and synced rows (sync_status 1) older than the remote cache window are pruned.
 * Read methods catch failures and return empty or false, and each query closes its cursor in a
 * finally block.
 */
package com.moengage.core.internal.repository.local

import android.content.Context
import android.database.Cursor
import com.moengage.core.internal.exception.CryptographyFailedException
import com.moengage.core.internal.exception.SecurityModuleMissingException
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.model.database.QueryParams
import com.moengage.core.internal.model.database.WhereClause
import com.moengage.core.internal.model.database.entity.DeviceAttributeEntity
import com.moengage.core.internal.storage.database.DbAdapter
import com.moengage.core.internal.storage.database.contract.CUSTOM_DEVICE_ATTRIBUTES_PROJECTION
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Implements DataLocalRepository over the DataAccessor given at construction; the Context is used
 * only to build the MarshallingHelper.
 */
internal class DataLocalRepositoryImpl(
    context: Context,
    private val dataAccessor: DataAccessor,
    private val sdkInstance: SdkInstance,
) : com.moengage.core.internal.repository.local.DataLocalRepository {
    /**
     * Prefix placed at the start of every log message from this class.
     */
    private val tag: String = "Core_DataLocalRepositoryImpl"

    private val dbAdapter: DbAdapter = dataAccessor.dbAdapter

    /**
     * Converts between cursor rows, DeviceAttributeEntity objects and ContentValues for the device
     * attribute table.
     */
    private val marshallingHelper: MarshallingHelper = MarshallingHelper(context, sdkInstance)

    override fun storeUsageMetaDataSyncVersion(version: Int) {
        sdkInstance.logger.log {
            "$tag storeUsageMetaDataSyncVersion(): $version"
        }
        dataAccessor.preference.putInt("core_usage_meta_data_sync_version", version)
    }

    override fun getUsageMetaDataSyncVersion(): Int {
        sdkInstance.logger.log {
            "$tag getUsageMetaDataSyncVersion(): "
        }
        // Returns -1 when no version has been stored yet.
        return dataAccessor.preference.getInt("core_usage_meta_data_sync_version", -1)
    }

    override fun getFeatureUsageInfo(): Map<String, String> {
        sdkInstance.logger.log {
            "$tag getFeatureUsageInfo(): "
        }
        // A missing key yields an empty map, and any decoding failure, such as a malformed stored
        // string, also yields an empty map rather than an exception.
        return runCatching<Map<String, String>> {
            val usageInfoJson = dataAccessor.preference.getString("core_feature_usage", null)
            usageInfoJson?.run {
                Json.decodeFromString(this)
            } ?: emptyMap()
        }.getOrDefault(emptyMap())
    }

    override fun saveFeatureUsageInfo(usageInfo: Map<String, String>) {
        try {
            sdkInstance.logger.log {
                "$tag saveFeatureUsageInfo(): "
            }
            // The whole map is stored under one key, so each call replaces the previous map
            // entirely instead of merging entries.
            dataAccessor.preference.putString(
                "core_feature_usage",
                Json.encodeToString(usageInfo),
            )
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "$tag saveFeatureUsageInfo(): "
            }
        }
    }

    override fun getSyncPendingDeviceAttributes(batchSize: Int): List<DeviceAttributeEntity> {
        var cursor: Cursor? = null
        try {
            sdkInstance.logger.log {
                "$tag getSyncPendingDeviceAttributes(): "
            }
            // Selects up to batchSize rows with sync_status 0, oldest tracked_time first; with
            // batchSize 50 and 120 pending rows, the 50 earliest are returned. The cursor is kept
            // in a local so the finally block can close it, including after the early return from
            // inside let.
            dbAdapter
                .query(
                    "CUSTOM_DEVICE_ATTRIBUTES",
                    QueryParams(
                        CUSTOM_DEVICE_ATTRIBUTES_PROJECTION,
                        WhereClause("sync_status= ? ", arrayOf("0")),
                        sortOrder = "tracked_time ASC",
                        limit = batchSize,
                    ),
                ).also { cursor = it }
                ?.takeIf { it.count != 0 }
                ?.let { nonNullCursor ->
                    return buildList {
                        while (nonNullCursor.moveToNext()) {
                            add(marshallingHelper.deviceAttributeEntityFromCursor(nonNullCursor))
                        }
                    }
                }
            // Reached only when the query returns null or a cursor with no rows.
            sdkInstance.logger.log {
                "$tag getSyncPendingDeviceAttributes() : Empty Cursor"
            }
            return emptyList()
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "$tag getSyncPendingDeviceAttributes(): "
            }
            return emptyList()
        } finally {
            cursor?.close()
        }
    }

    @Throws(CryptographyFailedException::class, SecurityModuleMissingException::class)
    override fun updateSyncedDeviceAttributes(deviceAttributes: List<DeviceAttributeEntity>): Int {
        sdkInstance.logger.log {
            "$tag updateSyncedDeviceAttributes(): "
        }
        // Updates rows by attribute name, one entity at a time. The first update reporting -1
        // stops the loop and returns -1, leaving later entities unwritten, while a full pass
        // returns 0. Marshalling exceptions are not caught here and reach the caller.
        deviceAttributes.forEach { deviceAttribute ->
            marshallingHelper.contentValuesFromDeviceAttributeEntity(deviceAttribute).run {
                val updateCount =
                    dbAdapter.update(
                        "CUSTOM_DEVICE_ATTRIBUTES",
                        this,
                        WhereClause("name = ?", arrayOf(deviceAttribute.attributeName)),
                    )
                if (updateCount == -1) {
                    return -1
                }
            }
        }
        return 0
    }

    override fun deleteAllDeviceAttributes(): Int {
        sdkInstance.logger.log {
            "$tag deleteAllDeviceAttributes(): "
        }
        return dbAdapter.delete("CUSTOM_DEVICE_ATTRIBUTES", null)
    }

    override fun deleteExpiredCachedDeviceAttributes(currentTime: Long): Int {
        sdkInstance.logger.log {
            "$tag deleteExpiredCachedDeviceAttributes(): "
        }
        // The cache time is multiplied by 1000 before subtracting; for currentTime 10,000,000 and
        // a cache time of 3,600 the cutoff is 6,400,000.
        val expiryTime =
            currentTime - sdkInstance.remoteConfig.dataTrackingConfig.userAttributeCacheTime.times(
                1000,
            )
        val deletedCount =
            dbAdapter
                .delete(
                    "CUSTOM_DEVICE_ATTRIBUTES",
                    WhereClause(
                        "tracked_time < ? AND sync_status = ?",
                        arrayOf("$expiryTime", "1"), // only synced attributes tracked before the cache window
                    ),
                )
        return deletedCount
    }

    override fun hasCustomSyncPendingDeviceAttributes(): Boolean {
        var cursor: Cursor? = null
        try {
            sdkInstance.logger.log {
                "$tag hasCustomSyncPendingDeviceAttributes(): "
            }
            // Fetches only _id with limit 1, since only whether any pending row exists matters. A
            // null cursor gives false, and exceptions fall through to the false after the catch.
            return dbAdapter
                .query(
                    "CUSTOM_DEVICE_ATTRIBUTES",
                    QueryParams(
                        arrayOf("_id"),
                        WhereClause("sync_status= ? ", arrayOf("0")),
                        limit = 1,
                    ),
                ).also { cursor = it }
                ?.let { it.count != 0 } ?: false
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "$tag hasCustomSyncPendingDeviceAttributes(): "
            }
        } finally {
            cursor?.close()
        }
        return false
    }
}
