/*
 * Keeps crash records and records of already-synced crashes in two local tables, CRASH_DATA and
 * SYNCED_CRASHES, through the DbAdapter taken from the DataAccessor. A MarshallingHelper, built
 * from the context and SDK instance, converts entities to ContentValues and rows back into
 * entities. Every method catches any Throwable, logs it and returns a neutral result (false, zero
 * or an empty list), so a failure reads the same as no data. The trace-based checks let callers
 * skip crashes that are already stored or already synced. deleteExpiredSyncedCrashes ages out
 * synced rows using the remote crash tracker cache duration.
 */
package com.moengage.core.internal.repository.local

import android.content.Context
import android.database.Cursor
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.crashtracker.CrashData
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.model.database.QueryParams
import com.moengage.core.internal.model.database.WhereClause
import com.moengage.core.internal.model.database.entity.CrashDataEntity
import com.moengage.core.internal.model.database.entity.SyncedCrashEntity
import com.moengage.core.internal.storage.database.DbAdapter
import com.moengage.core.internal.storage.database.contract.CRASH_DATA_PROJECTION
import com.moengage.core.internal.storage.database.contract.SYNCED_CRASHES_PROJECTION

/**
 * Implementation for the [CrashTrackerLocalRepository] interface for handling crash-related operations in the local repository.
 *
 * This class provides methods for storing, retrieving, and deleting crash data and synced crash data.
 *
 * @param context The application context.
 * @property dataAccessor The data accessor for database operations.
 * @property sdkInstance The SDK instance to which this repository is associated.
 */
internal class CrashTrackerLocalRepositoryImpl(
    context: Context,
    private val dataAccessor: DataAccessor,
    private val sdkInstance: SdkInstance
) : CrashTrackerLocalRepository {

    private val tag = "Core_CrashTrackerLocalRepositoryImpl"

    /**
     * Built once per repository and reused for conversions in both directions.
     */
    private val marshallingHelper = MarshallingHelper(context, sdkInstance)

    /**
     * Cached from dataAccessor at construction. Every method uses this reference except
     * deleteExpiredSyncedCrashes, which reads dataAccessor.dbAdapter again.
     */
    private val dbAdapter: DbAdapter = dataAccessor.dbAdapter

    override fun saveCrashData(crashDataEntity: CrashDataEntity): Boolean {
        // Starts as false, so an exception thrown before or during the insert makes the method
        // return false.
        var isDataSaved = false
        try {
            sdkInstance.logger.log {
                "$tag saveCrashData(): "
            }
            val contentValues = marshallingHelper.contentValuesFromCrashDataEntity(crashDataEntity)
            val rowId = dbAdapter.insert("CRASH_DATA", contentValues)
            // A row ID of -1 is treated as a failed insert, and any other value counts as saved.
            isDataSaved = rowId != -1L
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag saveCrashData(): "
            }
        }
        return isDataSaved
    }

    override fun isCrashDataSaved(trace: String): Boolean {
        var isSaved = false
        var cursor: Cursor? = null
        try {
            sdkInstance.logger.log {
                "$tag isCrashDataSaved() : "
            }
            // Matches rows whose trace column equals the given stack trace exactly. The trace is
            // passed as a bound argument rather than spliced into the clause text.
            cursor = dbAdapter.query(
                "CRASH_DATA",
                QueryParams(
                    projection = CRASH_DATA_PROJECTION,
                    whereClause = WhereClause(
                        whereClause = "trace = ?",
                        whereArgs = arrayOf(trace)
                    )
                )
            )
            // Only the row count matters: one or more matches means saved, while a null cursor or
            // zero rows means not saved.
            if (cursor != null && cursor.count != 0) {
                isSaved = true
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag isCrashDataSaved(): "
            }
        } finally {
            // Closed in finally so that the cursor is released on both the success path and the
            // exception path.
            cursor?.close()
        }
        return isSaved
    }

    override fun getCrashData(
        lastSyncedId: Int
    ): List<CrashData> {
        var cursor: Cursor? = null
        val crashList = mutableListOf<CrashData>()
        try {
            sdkInstance.logger.log {
                "$tag getCrashData(): "
            }
            // Rows come back oldest crash_time first, and lastSyncedId is passed as the query
            // limit. For example, a value of 5 returns at most the five oldest crashes.
            cursor = dbAdapter.query(
                "CRASH_DATA",
                QueryParams(
                    projection = CRASH_DATA_PROJECTION,
                    whereClause = null,
                    sortOrder = "crash_time ASC",
                    limit = lastSyncedId
                )
            )
            // moveToFirst returns false for an empty result, which takes the else branch and
            // leaves the returned list empty.
            if (cursor != null && cursor.moveToFirst()) {
                val crashDataEntityList = mutableListOf<CrashDataEntity>()
                // A do-while is used because moveToFirst has already placed the cursor on the
                // first row. Each row is converted to a CrashDataEntity before the cursor moves
                // on.
                do {
                    crashDataEntityList.add(marshallingHelper.crashDataEntityFromCursor(cursor))
                } while (cursor.moveToNext())
                // The list is filled only after the whole cursor has been read, so an exception
                // partway through returns an empty list rather than a partial one. Each entity
                // keeps its id, trace, time and crashId, in oldest-first order.
                crashList.addAll(crashDataEntityList.map { entity ->
                    CrashData(entity.id, entity.trace, entity.time, entity.crashId)
                })
            } else {
                sdkInstance.logger.log {
                    "$tag getCrashData(): Empty Cursor"
                }
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag getDataPoints(): "
            }
        } finally {
            cursor?.close()
        }
        return crashList
    }

    override fun deleteCrashData(crashDataEntities: List<CrashDataEntity>): Int {
        var total = 0
        try {
            sdkInstance.logger.log {
                "$tag deleteCrashData(): "
            }
            // Runs one delete per entity, matched on its _id. A -1 result is skipped so it cannot
            // lower the total. For example, three entities of which two rows still exist return 2.
            // If an exception occurs midway, the count reached so far is returned.
            for (entity in crashDataEntities) {
                val deletedRows = dbAdapter.delete(
                    "CRASH_DATA",
                    WhereClause("_id = ?", arrayOf(entity.id.toString()))
                )
                if (deletedRows != -1) total += deletedRows
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag deleteCrashData(): "
            }
        }
        return total
    }

    override fun deleteAllCrashData(): Boolean {
        var isDataDeleted = false
        try {
            sdkInstance.logger.log {
                "$tag deleteAllCrashData(): "
            }

            // Success only means the adapter did not report -1, so clearing an already empty table
            // also returns true.
            isDataDeleted = dbAdapter.deleteAll("CRASH_DATA") != -1
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag deleteAllCrashData(): "
            }
        }
        return isDataDeleted
    }

    override fun saveSyncedCrashData(syncedCrashEntity: SyncedCrashEntity): Boolean {
        var isDataSaved = false
        try {
            sdkInstance.logger.log {
                "$tag storeSyncedCrashData(): "
            }

            val contentValues = marshallingHelper.contentValuesFromSyncedCrashEntity(syncedCrashEntity)
            val rowId = dbAdapter.insert("SYNCED_CRASHES", contentValues)
            // Uses the same -1 rule as saveCrashData, applied to the SYNCED_CRASHES table.
            isDataSaved = rowId != -1L
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag storeSyncedCrashData(): "
            }
        }
        return isDataSaved
    }

    override fun isCrashSynced(trace: String): Boolean {
        var isSynced = false
        var cursor: Cursor? = null
        try {
            sdkInstance.logger.log {
                "$tag isCrashSynced() : "
            }
            cursor = dbAdapter.query(
                "SYNCED_CRASHES",
                QueryParams(
                    projection = SYNCED_CRASHES_PROJECTION,
                    whereClause = WhereClause(
                        whereClause = "trace = ?",
                        whereArgs = arrayOf(trace.toString())
                    )
                )
            )
            // Applies the same existence rule as isCrashDataSaved to SYNCED_CRASHES: any row with
            // a matching trace means the crash is already synced.
            if (cursor != null && cursor.count != 0) {
                isSynced = true
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag isCrashSynced(): "
            }
        } finally {
            cursor?.close()
        }
        return isSynced
    }

    override fun deleteExpiredSyncedCrashes(currentTime: Long): Boolean {
        var isDataDeleted = false
        try {
            sdkInstance.logger.log {
                "$tag deleteExpiredSyncedCrashes(): "
            }

            // A row expires when synced_time is at or before currentTime minus cacheDuration, so
            // both values must use the same time unit. For example, currentTime 10000 and
            // cacheDuration 3000 delete every row with synced_time up to 7000.
            val cacheDuration = sdkInstance.remoteConfig.crashTrackerConfig.cacheDuration
            val rowsDeleted = dataAccessor.dbAdapter.delete(
                "SYNCED_CRASHES",
                whereClause = WhereClause(
                    "synced_time <= ? ",
                    arrayOf((currentTime - cacheDuration).toString())
                )
            )

            // Returns true whenever the delete did not report -1, including when no rows had
            // expired.
            isDataDeleted = rowsDeleted != -1
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag deleteExpiredSyncedCrashes(): "
            }
        }
        return isDataDeleted
    }

    override fun deleteAllSyncedCrashes(): Boolean {
        var isDataDeleted = false
        try {
            sdkInstance.logger.log {
                "$tag deleteAllSyncedCrashes(): "
            }

            // Empties SYNCED_CRASHES regardless of age, so afterwards isCrashSynced reports every
            // trace as not synced.
            isDataDeleted = dbAdapter.deleteAll("SYNCED_CRASHES") != -1
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag deleteAllSyncedCrashes(): "
            }
        }
        return isDataDeleted
    }
}
