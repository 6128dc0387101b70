/*
 * Stand-in for the engagement SDK core's traffic source serialisation (the core is not served):
 * a source with attribution data as a JSONObject, an empty or missing source as null.
 */
package com.moengage.core.internal.analytics

import com.moengage.core.internal.model.analytics.TrafficSource
import com.moengage.core.internal.model.analytics.TrafficSourceKt
import org.json.JSONObject

fun trafficSourceToJson(source: TrafficSource?): JSONObject? {
    if (source == null || TrafficSourceKt.isEmpty(source)) return null
    return JSONObject().putOpt("source", source.source).putOpt("medium", source.medium)
        .putOpt("campaign_name", source.campaignName).putOpt("campaign_id", source.campaignId)
        .putOpt("source_url", source.sourceUrl).putOpt("content", source.content).putOpt("term", source.term)
        .put("extras", JSONObject(source.extras))
}
