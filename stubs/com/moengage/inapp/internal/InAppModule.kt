/*
 * Stand-in for the engagement SDK in-app module's providers, controller and helpers (the in-app
 * module is not served). Campaigns and their stats come from the engagement backend, which this
 * app does not reach: the repository records a fetch as the last sync time, and stats, test
 * in-app events and triggered campaigns are only logged. The controller hands app opens and user
 * state changes to the instance's MetaSyncManager, and dismissing a view removes it from its
 * parent.
 */
package com.moengage.inapp.internal

import android.app.Activity
import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.moengage.core.internal.model.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.utils.currentSeconds
import com.moengage.inapp.internal.model.CampaignPayload
import com.moengage.inapp.internal.model.InAppConfigMeta
import com.moengage.inapp.internal.model.SyncType
import com.moengage.inapp.internal.model.actions.DismissAction
import com.moengage.inapp.internal.model.actions.RatingChangeAction
import com.moengage.inapp.internal.model.actions.SetTextAction
import com.moengage.inapp.internal.model.style.Border
import com.moengage.inapp.internal.model.testinapp.TestInAppMeta
import com.moengage.inapp.model.actions.Action
import android.widget.TextView
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.io.File

internal object InAppModuleManager {
    var activity: Activity? = null

    val currentActivity: Activity
        get() = activity ?: throw IllegalStateException("No activity is shown")
}

internal object InAppInstanceProvider {
    private val repositories = mutableMapOf<String, InAppRepository>()
    private val controllers = mutableMapOf<String, InAppController>()
    private val handlers = mutableMapOf<String, TriggeredInAppHandler>()
    private val loggers = mutableMapOf<String, DeliveryLogger>()
    private val caches = mutableMapOf<String, InAppCache>()

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance) =
        synchronized(repositories) { repositories.getOrPut(sdkInstance.instanceMeta.instanceId) { InAppRepository(context, sdkInstance) } }

    fun getControllerForInstance(sdkInstance: SdkInstance) =
        synchronized(controllers) { controllers.getOrPut(sdkInstance.instanceMeta.instanceId) { InAppController(sdkInstance) } }

    fun getTriggeredInAppHandlerInstance(context: Context, sdkInstance: SdkInstance) =
        synchronized(handlers) { handlers.getOrPut(sdkInstance.instanceMeta.instanceId) { TriggeredInAppHandler(sdkInstance) } }

    fun getDeliveryLoggerForInstance(sdkInstance: SdkInstance) =
        synchronized(loggers) { loggers.getOrPut(sdkInstance.instanceMeta.instanceId) { DeliveryLogger(sdkInstance) } }

    fun getCacheForInstance(sdkInstance: SdkInstance) =
        synchronized(caches) { caches.getOrPut(sdkInstance.instanceMeta.instanceId) { InAppCache() } }
}

internal class InAppRepository(context: Context, private val sdkInstance: SdkInstance) {
    private val prefs = context.getSharedPreferences("moe_inapp_${sdkInstance.instanceMeta.instanceId}", Context.MODE_PRIVATE)

    /**
     * Always null in this stub, while the SDK reads the stored test in-app metadata, so callers
     * here never get a test in-app session to pass on to the fetch.
     */
    fun getTestInAppMetaData(): TestInAppMeta? = null

    fun getLastSyncTime(): Long = prefs.getLong("last_sync_time", 0)

    fun getApiSyncInterval(): Long = 900

    /**
     * Makes no network call in this stub: it logs the values it is given and stores the current
     * time in seconds as last_sync_time. The SDK requests campaign metadata from the backend and
     * saves the campaigns it gets back.
     */
    fun fetchInAppCampaignMeta(
        deviceType: String,
        isNotificationEnabled: Boolean,
        inSessionAttributes: JsonObject,
        userIdentities: JsonObject,
        testInAppMeta: TestInAppMeta?,
    ) {
        sdkInstance.logger.log { "InAppRepository fetchInAppCampaignMeta() : $deviceType $isNotificationEnabled $inSessionAttributes $userIdentities" }
        prefs.edit().putLong("last_sync_time", currentSeconds()).apply()
    }

    /**
     * Empty in this stub, while the SDK deletes expired campaigns from its local storage.
     */
    fun deleteExpiredCampaigns() {}

    fun updateCache() {}
}

internal class InAppController(private val sdkInstance: SdkInstance) {
    val viewHandler = ViewHandler(sdkInstance)
    val metaSyncManager = MetaSyncManager(sdkInstance)
    var hasSessionChanged = false

    fun onAppOpen(context: Context) = metaSyncManager.syncMeta(context, SyncType.IMMEDIATE, null, {}, {})

    fun onUserStateChange(context: Context, data: UserStateData) =
        metaSyncManager.syncMeta(context, SyncType.IMMEDIATE, data, {}, {})

    fun onLogout(context: Context) = sdkInstance.logger.log { "InAppController onLogout() : " }

    fun onLogoutComplete(context: Context, data: UserStateData) = metaSyncManager.resetMetaSyncStatus()

    fun showSessionTriggeredInAppIfPossible(context: Context) =
        sdkInstance.logger.log { "InAppController showSessionTriggeredInAppIfPossible() : no session triggered campaign" }
}

internal class ViewHandler(private val sdkInstance: SdkInstance) {
    fun dismissInApp(context: Context, config: InAppConfigMeta, view: View) {
        sdkInstance.logger.log { "ViewHandler dismissInApp() : ${config.campaignId}" }
        (view.parent as? ViewGroup)?.removeView(view)
    }
}

internal class TriggeredInAppHandler(private val sdkInstance: SdkInstance) {
    fun onMetaSyncCompleted() = sdkInstance.logger.log { "TriggeredInAppHandler onMetaSyncCompleted() : " }

    fun onAppOpen() = sdkInstance.logger.log { "TriggeredInAppHandler onAppOpen() : " }
}

internal class DeliveryLogger(private val sdkInstance: SdkInstance) {
    /**
     * Only logs in this stub, while the SDK records the reason against the campaign's delivery
     * stats for a later upload.
     */
    fun updateStatForCampaign(payload: CampaignPayload, reason: String) =
        sdkInstance.logger.log { "DeliveryLogger updateStatForCampaign() : ${payload.campaignId} $reason" }

    fun logSessionChangedInBackgroundFailure(campaignIds: List<String>) =
        sdkInstance.logger.log { "DeliveryLogger logSessionChangedInBackgroundFailure() : $campaignIds" }
}

internal class InAppCache {
    val sessionTriggeredCampaigns = mutableListOf<String>()
}

internal class ActionHandler(private val activity: Activity, private val sdkInstance: SdkInstance) {
    fun onActionPerformed(view: View, action: Action, payload: CampaignPayload) {
        sdkInstance.logger.log { "ActionHandler onActionPerformed() : ${action.actionType} ${payload.campaignId}" }
        when (action) {
            is DismissAction -> InAppInstanceProvider.getControllerForInstance(sdkInstance).viewHandler
                .dismissInApp(activity, payload.toInAppConfigMeta(sdkInstance), view)
            is RatingChangeAction -> action.actions.forEach { onActionPerformed(view, it, payload) }
            is SetTextAction -> view.findViewById<TextView>(action.widgetId + 30000)?.text = action.content
        }
    }
}

/**
 * This job and the stats job below only log when run in this stub, while the SDK's jobs send test
 * in-app events and stats to the backend.
 */
fun getTestInAppEventSyncJob(context: Context, sdkInstance: SdkInstance) =
    Job("INAPP_TEST_INAPP_EVENT_SYNC") { sdkInstance.logger.log { "getTestInAppEventSyncJob() : no test in-app events to sync" } }

fun getUploadStatsJob(context: Context, sdkInstance: SdkInstance) =
    Job("INAPP_UPLOAD_STATS") { sdkInstance.logger.log { "getUploadStatsJob() : no stats to upload" } }

fun getUnspecifiedViewDimension(view: View): ViewDimension {
    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    return ViewDimension(view.measuredWidth, view.measuredHeight)
}

internal fun loadGifOnMainThread(
    sdkInstance: SdkInstance,
    context: Context,
    imageView: ImageView,
    file: File,
    border: Border?,
    densityScale: Float,
) {
    Handler(Looper.getMainLooper()).post {
        try {
            val drawable: Drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(file))
            imageView.setImageDrawable(drawable)
            (drawable as? android.graphics.drawable.Animatable)?.start()
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "loadGifOnMainThread() : " }
        }
    }
}

fun View.setScreenReaderFocusable() {
    isScreenReaderFocusable = true
}

internal fun CampaignPayload.toInAppConfigMeta(sdkInstance: SdkInstance) = InAppConfigMeta(campaignId)

internal fun getCurrentState(sdkInstance: SdkInstance): JsonObject =
    buildJsonObject { put("instance_id", sdkInstance.instanceMeta.instanceId) }
