/*
 * Loads the campaigns core handler reflectively on first access and exposes its module info.
 */
package com.moengage.core.internal.campaignscore

import com.moengage.campaigns.core.internal.CampaignsCoreHandlerImpl
import com.moengage.core.internal.logger.Logger

internal object CampaignsCoreManager {
    /**
     * Evaluated on each read, giving an empty list when no handler loaded.
     */
    internal val moduleInfo
        get() = handler?.moduleInfo ?: emptyList()

    /**
     * Any Throwable is logged and yields null, and lazy caches that null, so loading is never
     * retried.
     */
    val handler: CampaignsCoreHandler? by lazy {
        try {
            val handlerInstance = CampaignsCoreHandlerImpl::class.java.newInstance()
            if (handlerInstance is CampaignsCoreHandler) {
                return@lazy handlerInstance
            } else {
                return@lazy null
            }
        } catch (e: Throwable) {
            Logger.print(3) { "Core_CampaignsCoreManager loadHandler() : CampaignsCore module not found" }
        }
        return@lazy null
    }
}
