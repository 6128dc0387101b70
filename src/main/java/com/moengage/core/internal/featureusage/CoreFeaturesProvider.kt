/*
 * Records which source the SDK's init configuration came from as one lowercase key-value pair in
 * the per-instance FeaturesUsageTracker. Any failure is logged at level 1 and swallowed.
 */
package com.moengage.core.internal.featureusage

import android.content.Context
import com.moengage.core.internal.model.SdkInstance

/**
 * @class [CoreFeaturesProvider] tracks the features usage information for the core module.
 */
internal class CoreFeaturesProvider(private val context: Context, private val sdkInstance: SdkInstance) {

    private val tag = "Core_CoreFeaturesProvider"

    fun trackInitialisationConfigUsage() {
        try {
            sdkInstance.logger.log {
                "$tag trackInitialisationConfigUsage(): "
            }
            val usageTracker = FeaturesUsageTracker.getInstance(context, sdkInstance)
            // The source name is lowercased before storing, so repeated calls with the same source
            // add nothing new to the tracker.
            usageTracker.addUsageInfo(mapOf("initialisationConfigSource" to sdkInstance.initConfig.source.name.lowercase()))
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "$tag trackInitialisationConfigUsage(): "
            }
        }
    }
}
