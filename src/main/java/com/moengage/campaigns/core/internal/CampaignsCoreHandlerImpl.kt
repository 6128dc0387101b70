/*
 * Reports this module's metadata to the core SDK as a single ModuleInfo entry giving its tag, its
 * version and that outbound data security is enabled.
 */
package com.moengage.campaigns.core.internal

import androidx.annotation.Keep
import com.moengage.core.internal.campaignscore.CampaignsCoreHandler
import com.moengage.core.internal.model.ModuleInfo

@Keep
internal class CampaignsCoreHandlerImpl : CampaignsCoreHandler {
    override fun getModuleInfo(): List<ModuleInfo> {
        return listOf(
            ModuleInfo(
                moduleTag = "campaigns-core",
                moduleVersion = "1.2.0",
                isOutboundDataSecurityEnabled = true,
            ),
        )
    }
}
