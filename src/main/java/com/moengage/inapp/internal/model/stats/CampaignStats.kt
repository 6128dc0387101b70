package com.moengage.inapp.internal.model.stats

import com.moengage.inapp.internal.serializers.CampaignStatsSerializer
import kotlinx.serialization.Serializable

/**
 * Model class to hold the [CampaignStats] for an InApp campaign across all views.
 */
@Serializable(with = CampaignStatsSerializer::class)
internal data class CampaignStats(
    // This info maps campaignViews to viewStats
    val reasons: Map<CampaignViewIdentifier, ViewStats>,
)
