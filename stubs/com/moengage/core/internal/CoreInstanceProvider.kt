/*
 * Stand-in for the engagement SDK core's per-instance providers (the core is not served): each
 * SDK instance gets one data repository over its own SQLite database and preferences, and one
 * analytics handler holding its current session. The core's internal members keep their compiled
 * names, as the Java callers use them.
 */
package com.moengage.core.internal

import android.content.Context
import com.moengage.core.internal.model.InSessionAttributes
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.analytics.UserSession
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.model.database.Preference
import com.moengage.core.internal.repository.local.DataLocalRepository
import com.moengage.core.internal.repository.local.DataLocalRepositoryImpl
import com.moengage.core.internal.storage.database.DbAdapter

internal object CoreInstanceProvider {
    private val repositories = mutableMapOf<String, DataLocalRepository>()
    private val analyticsHandlers = mutableMapOf<String, AnalyticsHandler>()

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): DataLocalRepository =
        synchronized(repositories) {
            val id = sdkInstance.instanceMeta.instanceId
            repositories.getOrPut(id) {
                DataLocalRepositoryImpl(
                    context,
                    DataAccessor(Preference(context, "pref_moe_$id"), DbAdapter(context, "MOEInteractions_$id")),
                    sdkInstance
                )
            }
        }

    @JvmName("getAnalyticsHandlerForInstance\$core_defaultRelease")
    fun getAnalyticsHandlerForInstance(context: Context, sdkInstance: SdkInstance): AnalyticsHandler =
        synchronized(analyticsHandlers) { analyticsHandlers.getOrPut(sdkInstance.instanceMeta.instanceId) { AnalyticsHandler() } }
}

class AnalyticsHandler {
    @get:JvmName("getSession\$core_defaultRelease")
    var session: UserSession? = null
}

object CoreInternalHelper {
    fun getInSessionAttributes(context: Context, sdkInstance: SdkInstance): InSessionAttributes =
        MoEngageInSessionAttributesHandler(sdkInstance).getInSessionAttributes(context)

    // no user is identified through this app, so there are no identities or unique id yet
    fun getUserIdentities(context: Context, sdkInstance: SdkInstance): Map<String, Any>? = null

    fun getUserUniqueId(context: Context, sdkInstance: SdkInstance): String? = null
}
