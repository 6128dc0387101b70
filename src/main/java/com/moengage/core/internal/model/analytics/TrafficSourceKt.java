/*
 * Helpers over TrafficSource. mapToBatchSource copies every field into a BatchSource for a batch,
 * and isEmpty and isNotEmpty decide whether a source carries any attribution data.
 */
package com.moengage.core.internal.model.analytics;

import com.moengage.core.internal.model.data.BatchSource;

import java.util.Map;

public abstract class TrafficSourceKt {
    public static final BatchSource mapToBatchSource(TrafficSource trafficSource) {
        String source = trafficSource.getSource();
        String medium = trafficSource.getMedium();
        String campaignName = trafficSource.getCampaignName();
        String campaignId = trafficSource.getCampaignId();
        String sourceUrl = trafficSource.getSourceUrl();
        String content = trafficSource.getContent();
        String term = trafficSource.getTerm();
        Map extras = trafficSource.getExtras();
        // An empty extras map is passed on as null, so a BatchSource built here never holds an
        // empty extras map.
        return new BatchSource(source, medium, campaignName, campaignId, sourceUrl, content, term, extras.isEmpty()? null : extras);
    }

    /**
     * A null source counts as empty. Each string field counts as empty when it is null or
     * zero-length, and the whole source is empty only if source, medium, campaign name, campaign
     * id, content and term are all empty and extras has no entries.
     */
    public static final boolean isEmpty(TrafficSource trafficSource) {
        if (trafficSource != null) {
            CharSequence source = trafficSource.getSource();
            // sourceUrl is never examined, so a source with only a URL set still counts as empty.
            // For example, source "google" with every other field blank fails this first check and
            // returns false.
            if ((source == null || source.length() == 0 ? 1 : 0) != 0) {
                CharSequence medium = trafficSource.getMedium();
                if ((medium == null || medium.length() == 0 ? 1 : 0) != 0) {
                    CharSequence campaignName = trafficSource.getCampaignName();
                    if ((campaignName == null || campaignName.length() == 0 ? 1 : 0) != 0) {
                        CharSequence campaignId = trafficSource.getCampaignId();
                        if ((campaignId == null || campaignId.length() == 0 ? 1 : 0) != 0) {
                            CharSequence content = trafficSource.getContent();
                            if ((content == null || content.length() == 0 ? 1 : 0) != 0) {
                                CharSequence term = trafficSource.getTerm();
                                if ((term == null || term.length() == 0 ? 1 : 0) != 0 && trafficSource.getExtras().isEmpty()) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    public static final boolean isNotEmpty(TrafficSource trafficSource) {
        return !isEmpty(trafficSource);
    }
}
