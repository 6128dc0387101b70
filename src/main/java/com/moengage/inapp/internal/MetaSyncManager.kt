/*
 * Fetches in-app campaign meta from the server for one SDK instance, decides when a fetch is
 * needed, and keeps overlapping requests in order. The first syncMeta overload is the entry point.
 * An immediate request that carries user state is queued behind a running sync, fetched with its
 * new identifiers, or used to drain the queue. Any other request checks the last outcome, the
 * interval and the test in-app meta, and then fetches with the current identities. The second
 * overload does the fetch, the housekeeping and the callbacks, and always ends in
 * triggerPendingSync, which takes queued user states one at a time until none are left and then
 * clears the in-progress flag.
 */
package com.moengage.inapp.internal

import android.content.Context
import com.moengage.core.LogLevel
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.data.getIdentityJson
import com.moengage.core.internal.data.mapUserIdentifiersJson
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.exception.NetworkRequestFailedException
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.serializers.toJsonObject
import com.moengage.core.internal.utils.currentSeconds
import com.moengage.core.internal.utils.getDeviceType
import com.moengage.core.internal.utils.isNotificationEnabled
import com.moengage.inapp.internal.model.SyncType
import com.moengage.inapp.internal.model.testinapp.TestInAppEventTrackingData
import com.moengage.inapp.internal.model.testinapp.TestInAppMeta
import com.moengage.inapp.internal.testinapp.TestInAppEventHelper
import kotlinx.serialization.json.JsonObject

/**
 * All state is held in memory on this instance, so the statuses, the previous identifiers and the
 * queue start from their initial values whenever a manager is created.
 */
internal class MetaSyncManager(private val sdkInstance: SdkInstance) {

    private val tag = "InApp_9.3.0_MetaSyncManager"

    // <editor-fold desc="Lock">
    private val metaSyncLock = Any()

    /**
     * Reads as successful only once the meta sync has completed.
     */
    internal var isMetaSyncSuccessful = false
        get() = hasMetaSyncCompleted && field
        private set
    /**
     * Set by onMetaSyncCompleted, or by triggerPendingSync once the queue is empty, and cleared
     * only by resetMetaSyncStatus; it also gates isMetaSyncSuccessful, so a stored success reads
     * false until this is set.
     */
    internal var hasMetaSyncCompleted = false
        private set
    /**
     * True only when a sync has finished and its last outcome was not success; before any sync
     * finishes, both this and isMetaSyncSuccessful read false.
     */
    internal val hasMetaSyncFailed: Boolean
        get() = hasMetaSyncCompleted && isMetaSyncSuccessful.not()

    /**
     * Clearing the previous uid and identities to null means the next immediate request is
     * compared against nulls, so user state carrying a uid or identities triggers a fetch.
     */
    internal fun resetMetaSyncStatus() {
        sdkInstance.logger.log { "$tag resetMetaSyncStatus() : Reset InApp Meta sync status" }
        hasMetaSyncCompleted = false
        isMetaSyncSuccessful = false
        previouslySyncedUID = null
        previouslySyncedUserIdentity = null
    }
    // </editor-fold>

    /**
     * User identities sent with the last meta sync.
     */
    private var previouslySyncedUserIdentity: Map<String, Any>? = emptyMap()

    /**
     * Unique id sent with the last meta sync.
     */
    private var previouslySyncedUID: String? = null

    /**
     * Test in-app meta of the last successful sync. A different meta forces a new sync.
     */
    private var lastSyncedTestInAppMeta: TestInAppMeta? = null

    /**
     * The following is the list of the [UserStateData] queued during an ongoing sync request.
     * There will be only one active sync tracked during runtime.
     * If new sync arrives while older sync is in progress, the update is tracked in the list.
     * Once current sync is completed, next sync is triggered from this list until empty.
     */
    private val pendingImmediateSyncs = ArrayList<UserStateData>()

    /**
     * Set when a fetch starts and cleared by onMetaSyncCompleted or when triggerPendingSync finds
     * the queue empty; while it is true, immediate requests are queued instead of fetched.
     */
    private var isSyncInProgress = false

    // <editor-fold desc="Sync-control methods">

    fun syncMeta(
        context: Context,
        syncType: SyncType,
        metaData: UserStateData?,
        onSuccess: (Context) -> Unit,
        onFailure: (Context) -> Unit
    ) {
        // The lock is held for the decision and for the whole fetch it starts, so calls from other
        // threads wait; the nested calls made on the same thread from the fetch's finally block
        // re-enter, because JVM monitors are reentrant.
        synchronized(metaSyncLock) {
            sdkInstance.logger.log { "$tag syncMeta() : $metaData, syncType: $syncType" }
            // Only an immediate request with user state takes this path; an immediate request with
            // null metaData falls through to the interval check below.
            if (syncType == SyncType.IMMEDIATE && metaData != null) {
                when {
                    isSyncInProgress -> {
                        sdkInstance.logger.log(LogLevel.DEBUG) { "$tag syncMeta(): Sync already in progress, adding to pendingImmediateSyncs" }
                        pendingImmediateSyncs.add(metaData)
                        sdkInstance.logger.log(LogLevel.DEBUG) { "$tag syncMeta(): pendingImmediateSyncs: ${pendingImmediateSyncs.size}" }
                    }
                    // For example, a previous uid "a" and an incoming uid "b" differ, so a fetch
                    // runs with the incoming identifiers; an equal uid and an equal identity map
                    // fall to the else branch.
                    shouldTriggerImmediateSync(
                        previouslySyncedUID, previouslySyncedUserIdentity, metaData
                    ) -> {
                        val userIdentityPayload = metaData.mapUserIdentifiersJson()
                        syncMeta(context, userIdentityPayload, onSuccess, onFailure)
                    }
                    else -> {
                        sdkInstance.logger.log(LogLevel.DEBUG) { "$tag syncMeta(): user identifiers are unchanged, cancelling sync with $syncType" }
                        // Even when nothing changed, the queue is drained, so later queued states
                        // are still compared and the completed flag ends up set.
                        triggerPendingSync(context, syncType, onSuccess, onFailure)
                    }
                }
                return
            }

            sdkInstance.logger.log { "$tag syncMeta() : will try syncing meta" }
            val repository = InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            val latestTestInAppMeta = repository.getTestInAppMetaData()
            // Example: last sync at 1000 s, interval 900 s and now 1950 s give 1900 < 1950, so a
            // sync is required; at 1850 s it is skipped unless the last sync failed or the test
            // in-app meta changed.
            val isRequired = isSyncRequired(
                repository.getLastSyncTime(), currentSeconds(),
                repository.getApiSyncInterval(), isMetaSyncSuccessful, latestTestInAppMeta
            )
            if (isRequired) {
                fetchUserIdentitiesAndSyncMeta(context, onSuccess, onFailure)
            }
        }
    }

    fun syncMeta(
        context: Context,
        userIdentities: JsonObject,
        onSuccess: (Context) -> Unit,
        onFailure: (Context) -> Unit
    ) {
        try {
            sdkInstance.logger.log {
                "$tag syncMeta() :  identifiers: $userIdentities "
            }

            // Marked before the network call, so immediate requests that arrive during the fetch
            // are queued.
            isSyncInProgress = true
            val inAppRepository = InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            val testInAppMetaData = inAppRepository.getTestInAppMetaData()

            // If the fetch throws, the housekeeping and success steps below are skipped and the
            // catch block marks the sync as failed.
            inAppRepository.fetchInAppCampaignMeta(
                getDeviceType(context),
                isNotificationEnabled(context),
                CoreInternalHelper.getInSessionAttributes(context, sdkInstance).toJsonObject(),
                userIdentities,
                testInAppMetaData
            )

            // housekeeping on meta-sync
            inAppRepository.deleteExpiredCampaigns()
            inAppRepository.updateCache()

            // notify the triggered in-app handler
            InAppInstanceProvider.getTriggeredInAppHandlerInstance(context, sdkInstance).onMetaSyncCompleted()

            // Meta sync is successful
            isMetaSyncSuccessful = true
            // Marks the sync completed and clears the in-progress flag before onSuccess runs, so
            // the callback sees a successful status.
            onMetaSyncCompleted()
            // save the successful meta
            lastSyncedTestInAppMeta = testInAppMetaData

            // If onSuccess throws, the catch block still runs, so the sync is marked failed and
            // onFailure is called as well.
            onSuccess(context)
        } catch (e: Throwable) {
            when (e) {
                is NetworkRequestFailedException -> {
                    sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag syncMeta() : Meta Sync API Failed" }
                    // Only an API failure is reported as a test in-app event; a disabled account
                    // or SDK is only logged.
                    TestInAppEventHelper.trackTestInAppEvent(
                        sdkInstance,
                        TestInAppEventTrackingData(
                            "TEST_INAPP_META_SYNC_FAIL",
                            currentState = getCurrentState(sdkInstance)
                        )
                    )
                }
                is NetworkRequestDisabledException -> {
                    sdkInstance.logger.log(LogLevel.ERROR) { "$tag syncMeta() : Account or SDK Disabled." }
                }
                else -> {
                    sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag syncMeta() : " }
                }
            }
            // Meta sync failed
            isMetaSyncSuccessful = false
            // A failed sync still counts as completed, so hasMetaSyncFailed reads true, and
            // lastSyncedTestInAppMeta keeps the value from the last success, which makes
            // isSyncRequired ask for a retry.
            onMetaSyncCompleted()
            onFailure(context)
        } finally {
            // check for any pending immediate sync
            triggerPendingSync(context, SyncType.IMMEDIATE, onSuccess, onFailure)
        }
    }

    fun fetchUserIdentitiesAndSyncMeta(
        context: Context,
        onSuccess: (Context) -> Unit,
        onFailure: (Context) -> Unit
    ) {
        sdkInstance.logger.log(LogLevel.DEBUG) { "$tag fetchUserIdentitiesAndSyncMeta():" }
        // These stored values are what later immediate requests are compared against in
        // shouldTriggerImmediateSync.
        previouslySyncedUserIdentity = CoreInternalHelper.getUserIdentities(context, sdkInstance)
        previouslySyncedUID = CoreInternalHelper.getUserUniqueId(context, sdkInstance)
        sdkInstance.logger.log(LogLevel.DEBUG) { "$tag fetchUserIdentitiesAndSyncMeta(): user identity: $previouslySyncedUserIdentity, uid: $previouslySyncedUID" }

        val userIdentityPayload = getIdentityJson(
            previouslySyncedUID, previouslySyncedUserIdentity, null
        )
        syncMeta(context, userIdentityPayload, onSuccess, onFailure)
    }

    internal fun isSyncRequired(
        lastSyncTime: Long, currentTime: Long, syncInterval: Long,
        isSuccess: Boolean, latestTestInAppMeta: TestInAppMeta?
    ): Boolean {
        sdkInstance.logger.log(LogLevel.DEBUG) { "$tag isServerSyncRequired(): " }
        // Any one of three conditions forces a sync: the last sync did not succeed, the interval
        // has strictly elapsed (equal times do not count), or the test in-app meta differs from
        // the last successful one, including a change to or from null.
        return isSuccess.not()
                || lastSyncTime + syncInterval < currentTime
                || lastSyncedTestInAppMeta != latestTestInAppMeta
    }

    internal fun shouldTriggerImmediateSync(
        previouslySyncedUID: String?, previouslyUserIdentities: Map<String, Any>?,
        userStateData: UserStateData?
    ): Boolean {
        // Missing user state or missing keys give null, which equals a null previous value but not
        // the initial empty map; map equality compares entries.
        val userIdentities = userStateData?.data?.getMap("identities")
        val uid = userStateData?.data?.getString("uid")
        return uid != previouslySyncedUID || userIdentities != previouslyUserIdentities
    }

    fun triggerPendingSync(
        context: Context,
        syncType: SyncType,
        onSuccess: (Context) -> Unit,
        onFailure: (Context) -> Unit
    ) {
        try {
            sdkInstance.logger.log { "$tag triggerPendingSync(): pendingImmediateSyncs: ${pendingImmediateSyncs.size}" }
            if (pendingImmediateSyncs.isNotEmpty()) {
                // Takes the oldest queued state first, so states are handled in arrival order, and
                // each one goes through the full decision in syncMeta.
                val metaDataToSync = pendingImmediateSyncs.removeAt(0)
                // This can re-enter syncMeta, whose finally block calls back here, so each queued
                // state that fetches adds stack depth until the queue is empty.
                syncMeta(context, syncType, metaDataToSync, onSuccess, onFailure)
            } else {
                // Last sync is completed
                isSyncInProgress = false
                hasMetaSyncCompleted = true
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag triggerPendingSync(): " }
        }
    }

    /**
     * Called after every fetch, whether it succeeded or failed; a queued state handled afterwards
     * sets isSyncInProgress again if it leads to a fetch.
     */
    fun onMetaSyncCompleted() {
        this.isSyncInProgress = false
        this.hasMetaSyncCompleted = true
    }
    // </editor-fold>
}
