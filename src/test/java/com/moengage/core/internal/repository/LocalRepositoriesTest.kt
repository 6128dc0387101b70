/*
 * Tests local storage in three parts. Feature usage goes through the repository from
 * CoreInstanceProvider and FeaturesUsageTracker. Crash records go through
 * CrashTrackerLocalRepositoryImpl. Custom device attributes go through DataLocalRepositoryImpl,
 * with rows inserted directly through DbAdapter. The crash and attribute tests build their
 * repositories on accessor, so each gets its own preference file and database. The usage test
 * relies on instance ids: the tracker and repository for the same SdkInstance share one store, and
 * a second instance keeps separate data.
 */
package com.moengage.core.internal.repository

import android.content.ContentValues
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.featureusage.CoreFeaturesProvider
import com.moengage.core.internal.featureusage.FeaturesUsageTracker
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.RemoteConfig
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.model.database.Preference
import com.moengage.core.internal.model.database.entity.CrashDataEntity
import com.moengage.core.internal.model.database.entity.DeviceAttributeEntity
import com.moengage.core.internal.model.database.entity.SyncedCrashEntity
import com.moengage.core.internal.model.remoteconfig.CrashTrackerConfig
import com.moengage.core.internal.repository.local.CrashTrackerLocalRepositoryImpl
import com.moengage.core.internal.repository.local.DataLocalRepositoryImpl
import com.moengage.core.internal.storage.database.DbAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalRepositoriesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Names are derived from the argument as "pref_<name>" and "db_<name>", so no two tests share
     * rows.
     */
    private fun accessor(name: String) = DataAccessor(Preference(context, "pref_$name"), DbAdapter(context, "db_$name"))

    @Test
    fun featureUsageIsTrackedPersistedAndHandedOutForSync() {
        val sdk = SdkInstance(InstanceMeta("usage-1"))
        val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdk)
        repository.saveFeatureUsageInfo(mapOf("old" to "1"))
        repository.storeUsageMetaDataSyncVersion(3)
        val tracker = FeaturesUsageTracker.getInstance(context, sdk)
        tracker.setupUsageTracker(3)
        CoreFeaturesProvider(context, sdk).trackInitialisationConfigUsage()
        // The first read returns the stored "old" entry together with the entry tracked by
        // CoreFeaturesProvider.
        assertEquals(mapOf("old" to "1", "initialisationConfigSource" to "source_code"), tracker.getUsage(3, 3))
        // Reading again with the same arguments returns nothing, and adding "old" again with the
        // same value still returns nothing.
        assertEquals(emptyMap<String, String>(), tracker.getUsage(3, 3))
        tracker.addUsageInfo(mapOf("old" to "1"))
        assertEquals(emptyMap<String, String>(), tracker.getUsage(3, 3))
        // A different first argument hands out both entries again, and both remain in the
        // repository.
        assertEquals(2, tracker.getUsage(4, 3).size)
        assertEquals(2, repository.getFeatureUsageInfo().size)

        // a sync version that differs from the stored one wipes the persisted usage
        val other = SdkInstance(InstanceMeta("usage-2"))
        CoreInstanceProvider.getRepositoryForInstance(context, other).saveFeatureUsageInfo(mapOf("stale" to "x"))
        FeaturesUsageTracker.getInstance(context, other).setupUsageTracker(5)
        assertEquals(emptyMap<String, String>(), CoreInstanceProvider.getRepositoryForInstance(context, other).getFeatureUsageInfo())
        // Corrupt JSON written straight into "pref_moe_<instance id>" under core_feature_usage is
        // read back as an empty map rather than raising.
        Preference(context, "pref_moe_usage-2").putString("core_feature_usage", "{broken")
        assertEquals(emptyMap<String, String>(), CoreInstanceProvider.getRepositoryForInstance(context, other).getFeatureUsageInfo())
    }

    @Test
    fun crashRecordsAreSavedListedSyncedAndExpired() {
        val sdk = SdkInstance(InstanceMeta("crash"), remoteConfig = RemoteConfig(crashTrackerConfig = CrashTrackerConfig(true, 3000)))
        val repository = CrashTrackerLocalRepositoryImpl(context, accessor("crash"), sdk)
        // The records are saved out of time order: 2000 first, then 1000.
        assertTrue(repository.saveCrashData(CrashDataEntity(0, "NPE at B", 2000, "c2")))
        assertTrue(repository.saveCrashData(CrashDataEntity(0, "NPE at A", 1000, "c1")))
        assertTrue(repository.isCrashDataSaved("NPE at A"))
        assertFalse(repository.isCrashDataSaved("NPE at C"))
        val crashes = repository.getCrashData(5)
        // Reads come back oldest first, so c1 (1000) precedes c2 (2000), and a limit of 1 returns
        // only c1.
        assertEquals(listOf("c1", "c2"), crashes.map { it.crashId })
        assertEquals(listOf("c1"), repository.getCrashData(1).map { it.crashId })
        // Only one of the two ids exists, and the returned count of 1 reflects the rows actually
        // removed. The id 99 is ignored.
        assertEquals(1, repository.deleteCrashData(crashes.take(1).map { CrashDataEntity(it.id, it.trace, it.time, it.crashId) } + CrashDataEntity(99, "", 0, "")))
        assertEquals(listOf("c2"), repository.getCrashData(5).map { it.crashId })

        repository.saveSyncedCrashData(SyncedCrashEntity(0, "hash-old", 7000))
        repository.saveSyncedCrashData(SyncedCrashEntity(0, "hash-new", 7001))
        // Given 10_000, the synced entry at 7000 is removed and the one at 7001 is kept.
        assertTrue(repository.deleteExpiredSyncedCrashes(10_000))
        assertFalse(repository.isCrashSynced("hash-old"))
        assertTrue(repository.isCrashSynced("hash-new"))
        // The && stops early, so deleteAllCrashData runs only if deleteAllSyncedCrashes returns
        // true.
        assertTrue(repository.deleteAllSyncedCrashes() && repository.deleteAllCrashData())
        assertEquals(0, repository.getCrashData(5).size)
    }

    @Test
    fun deviceAttributesGoFromPendingToSyncedToExpired() {
        val access = accessor("attributes")
        val repository = DataLocalRepositoryImpl(context, access, SdkInstance(InstanceMeta("attributes")))
        val now = 100_000_000L
        // Each row goes straight into CUSTOM_DEVICE_ATTRIBUTES. sync_status 0 marks a row as
        // pending, and 1 is the status updateSyncedDeviceAttributes later writes.
        fun row(name: String, tracked: Long, status: Int) = access.dbAdapter.insert("CUSTOM_DEVICE_ATTRIBUTES", ContentValues().apply {
            put("name", name); put("value", "v-$name"); put("datatype", "string"); put("tracked_time", tracked); put("sync_status", status)
        })
        row("lang", now - 10, 0)
        row("theme", now - 20, 0)
        row("old", now - 43_200_001, 1)
        assertTrue(repository.hasCustomSyncPendingDeviceAttributes())
        // With a limit of 1 the earliest pending row is returned, theme at now - 20. The row with
        // status 1 is never listed.
        val pending = repository.getSyncPendingDeviceAttributes(1)
        assertEquals(listOf(DeviceAttributeEntity("theme", "v-theme", "string", now - 20, 0)), pending)
        assertEquals(0, repository.updateSyncedDeviceAttributes(repository.getSyncPendingDeviceAttributes(10).map { it.copy(syncStatus = 1) }))
        // After both pending rows are written back with status 1, none count as pending.
        assertFalse(repository.hasCustomSyncPendingDeviceAttributes())
        // Only the row tracked 43_200_001 before now is removed. The rows 10 and 20 before now
        // stay.
        assertEquals(1, repository.deleteExpiredCachedDeviceAttributes(now))
        // The count of 2 covers the two rows left after expiry.
        assertEquals(2, repository.deleteAllDeviceAttributes())
    }
}
