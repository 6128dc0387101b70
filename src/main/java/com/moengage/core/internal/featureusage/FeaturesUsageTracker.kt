/*
 * Keeps an in-memory map of feature-usage key-value pairs for each SDK instance, flags when it
 * changes, and hands it out for syncing. setupUsageTracker runs on the instance's task handler: it
 * loads the persisted map, or wipes the persisted copy when the stored sync version differs from
 * the given one. addUsageInfo merges new pairs on the same task handler and marks the tracker
 * updated only for values that actually differ. getUsage runs on the caller's thread. It persists
 * and returns the map when the map changed or the meta-data rules ask for a sync, then clears the
 * changed flag.
 */
package com.moengage.core.internal.featureusage

import android.content.Context
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.data.shouldTrackUsageMetaData
import com.moengage.core.internal.model.SdkInstance

/**
 * @class [FeaturesUsageTracker] Class that keeps track of changed values of feature usage information. This
 * tracker is unique for [SdkInstance].
 * This tracker will only track unique usage info and will not track duplicate usage info.
 */
internal class FeaturesUsageTracker private constructor(
    private val sdkInstance: SdkInstance,
    private val context: Context
) {
    private val tag = "Core_FeaturesUsageTracker"
    /**
     * Set by addUsageInfo on any real change and cleared only by getUsage after persisting. It
     * alone can force a sync even when shouldTrackUsageMetaData says no.
     */
    private var hasUsageInfoUpdated = false
    private val usageInfos = mutableMapOf<String, String>()

    internal fun setupUsageTracker(usageVersion: Int) {
        sdkInstance.taskHandler.submitRunnable {
            sdkInstance.logger.log { "$tag setupUsageTracker(): " }
            try {
                val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                // A version mismatch only clears the stored map. The in-memory map is left as it
                // is, so the tracker keeps whatever it already holds.
                if (repository.getUsageMetaDataSyncVersion() != usageVersion) {
                    sdkInstance.logger.log { "$tag setupUsageTracker(): resetting feature usage tracking" }
                    repository.saveFeatureUsageInfo(mapOf())
                } else {
                    synchronized(usageInfos) { usageInfos.putAll(repository.getFeatureUsageInfo()) }
                }
            } catch (throwable: Throwable) {
                sdkInstance.logger.log(1, throwable) {
                    "$tag setupUsageTracker(): "
                }
            }
        }
    }

    /**
     * Add usage info to the feature usage tracker.
     * @param usageInfo A mapping of feature usage keys to their values. It is highly recommended to use
     * constants to define the keys as others might overwrite the value.
     */
    fun addUsageInfo(usageInfo: Map<String, String>) {
        sdkInstance.taskHandler.submitRunnable {
            sdkInstance.logger.log { "$tag addUsageInfo(): $usageInfo" }
            try {
                synchronized(usageInfos) {
                    usageInfo.entries.forEach { (key, value) ->
                        if (usageInfos[key] != value) {
                            sdkInstance.logger.log(4) { "$tag addUsageInfo(): Adding key $key with value $value" }
                            usageInfos[key] = value
                            hasUsageInfoUpdated = true
                        }
                    }
                }
            } catch (throwable: Throwable) {
                sdkInstance.logger.log(1, throwable) {
                    "$tag addUsageInfo(): "
                }
            }
        }
    }

    /**
     * Returns the feature usage information to be synced and saves it, or an empty map when no sync is needed.
     * @param usageVersion the usage version is an integer that is required with every sync from the SDK
     */
    internal fun getUsage(usageVersion: Int, metaVersion: Int): Map<String, String> {
        try {
            sdkInstance.logger.log { "$tag getUsage(): " }
            if (!shouldTrackFeatureUsage(usageVersion, metaVersion)) {
                sdkInstance.logger.log { "$tag getUsage(): no need to sync feature usage" }
                return mapOf()
            }

            // The map is saved before the flag is cleared, so a failed save leaves the flag set
            // and the next getUsage tries again.
            val usageSnapshot = synchronized(usageInfos) {
                val snapshot = usageInfos.toMap()
                CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance).saveFeatureUsageInfo(snapshot)
                hasUsageInfoUpdated = false
                snapshot
            }

            sdkInstance.logger.log { "$tag getUsage(): Returning usage info $usageSnapshot" }
            return usageSnapshot
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "$tag getUsage(): "
            }
        }
        return mapOf()
    }

    internal fun shouldTrackFeatureUsage(usageVersion: Int, metaVersion: Int): Boolean {
        return hasUsageInfoUpdated || shouldTrackUsageMetaData(usageVersion, metaVersion)
    }

    internal companion object {
        val instance = mutableMapOf<String, FeaturesUsageTracker>()

        /**
         * Create new instance of [FeaturesUsageTracker] for the sdk instance with the instance id of
         * [SdkInstance.instanceMeta] and returns the cached one later
         *
         * @param context [Context] current context of host application
         * @param instance [SdkInstance] instance for which usage has to be tracked
         */
        fun getInstance(context: Context, instance: SdkInstance): FeaturesUsageTracker {
            // The fast path reads the cache by instance id. On a miss it locks the shared map,
            // checks the cache again and only then builds a tracker and caches it under that id.
            return FeaturesUsageTracker.instance[instance.instanceMeta.instanceId] ?: synchronized(
                FeaturesUsageTracker.instance
            ) {
                FeaturesUsageTracker.instance[instance.instanceMeta.instanceId] ?: FeaturesUsageTracker(instance, context).also {
                    FeaturesUsageTracker.instance[instance.instanceMeta.instanceId] = it
                }
            }
        }
    }
}
