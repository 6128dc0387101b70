/*
 * Stand-in for the engagement SDK core's hook for the campaigns-core module (the core is not
 * served): the module reports its info through it.
 */
package com.moengage.core.internal.campaignscore;

import com.moengage.core.internal.model.ModuleInfo;

import java.util.List;

public interface CampaignsCoreHandler {
    List<ModuleInfo> getModuleInfo();
}
