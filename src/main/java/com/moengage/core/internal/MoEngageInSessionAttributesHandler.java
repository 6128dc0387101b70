/*
 * Builds the per-session attributes for one SDK instance: the visit type from the first-app-open
 * flag, the current day of the week and time of day, and the traffic source string of the
 * instance's current analytics session. getInSessionAttributes calls getVisitType, so both reads
 * of the first-app-open flag go through the same common storage helper.
 */
package com.moengage.core.internal;

import android.content.Context;

import com.moengage.core.internal.model.InSessionAttributes;
import com.moengage.core.internal.model.SdkInstance;
import com.moengage.core.internal.model.VisitType;
import com.moengage.core.internal.model.analytics.TrafficSource;
import com.moengage.core.internal.model.analytics.UserSession;
import com.moengage.core.internal.storage.StorageProvider;
import com.moengage.core.internal.utils.TimeUtilsKt;

public final class MoEngageInSessionAttributesHandler {
    public final SdkInstance sdkInstance;

    public MoEngageInSessionAttributesHandler(SdkInstance sdkInstance) {
        this.sdkInstance = sdkInstance;
    }

    public final InSessionAttributes getInSessionAttributes(Context context) {
        String sourceName;
        VisitType visitType = getVisitType(context);
        String dayOfTheWeek = TimeUtilsKt.getDayOfTheWeek();
        String timeOfTheDay = TimeUtilsKt.getTimeOfTheDay();
        CoreInstanceProvider instanceProvider = CoreInstanceProvider.INSTANCE;
        UserSession session = instanceProvider.getAnalyticsHandlerForInstance$core_defaultRelease(context, this.sdkInstance).getSession$core_defaultRelease();
        // A missing session, a missing source or a null source string all leave the source
        // attribute null instead of failing, and the other three attributes are still filled.
        if (session == null) {
            sourceName = null;
        } else {
            TrafficSource source = session.getSource();
            if (source == null) {
                sourceName = null;
            } else {
                sourceName = source.getSource();
            }
        }
        return new InSessionAttributes(visitType, dayOfTheWeek, timeOfTheDay, sourceName);
    }

    public final VisitType getVisitType(Context context) {
        // The flag is read through the common storage helper using only the context, not this
        // sdkInstance; true gives NEW and false gives RETURNING.
        if (StorageProvider.INSTANCE.getCommonStorageHelper$core_defaultRelease().getIsFirstAppOpen(context)) {
            return VisitType.NEW;
        }
        return VisitType.RETURNING;
    }
}
