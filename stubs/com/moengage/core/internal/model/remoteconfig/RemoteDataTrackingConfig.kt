/*
 * Stand-in for the engagement SDK core's data tracking remote config (the core is not served),
 * with the fields in the order RemoteDataTrackingConfigKt builds them.
 */
package com.moengage.core.internal.model.remoteconfig

class RemoteDataTrackingConfig(
    val dataSyncRetryInterval: Long,
    val periodicFlushTime: Long,
    val eventBatchCount: Int,
    val blackListedEvents: Set<String>,
    val flushEvents: Set<String>,
    val userAttributeCacheTime: Long,
    val blockUniqueIdRegex: Set<String>,
    val blackListedUserAttributes: Set<String>,
    val isPeriodicFlushEnabled: Boolean,
    val whitelistedEvents: Set<String>,
    val backgroundModeDataSyncInterval: Long,
    val reportAddMaxRetryCount: Int,
    val isInstantAppCloseSyncEnabled: Boolean,
    val delayedAppCloseSyncInterval: Long,
    val userIdentifiers: Set<String>,
    val blackListedDeviceAttributes: Set<String>,
)
