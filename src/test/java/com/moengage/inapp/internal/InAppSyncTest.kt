/*
 * Tests MetaSyncManager and the in-app app-state and user-state observers against the controller
 * from InAppInstanceProvider, checking when meta sync runs and when it is skipped. syncMeta
 * reports through a success callback and a failure callback, and outcomes collects them in order.
 * The observer test reads the controller's MetaSyncManager flags after each state. It uses
 * Robolectric's ActivityManager shadow to control whether this process counts as foreground.
 */
package com.moengage.inapp.internal

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import com.moengage.core.internal.collection.buildDataMap
import com.moengage.core.internal.collection.emptyDataMap
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.appstate.AppState
import com.moengage.core.internal.notifier.appstate.AppStateData
import com.moengage.core.internal.notifier.state.UserState
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.inapp.internal.model.SyncType
import com.moengage.inapp.internal.observers.InAppAppStateObserver
import com.moengage.inapp.internal.observers.InAppUserStateObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InAppSyncTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * uid is put only when given, so a null uid leaves the data map empty.
     */
    private fun userState(state: UserState, uid: String? = null) =
        UserStateData(state, true, buildDataMap { uid?.let { put("uid", it) } })

    @Test
    fun metaSyncRunsWhenDueOrWhenUserIdentifiersChange() {
        val sdk = SdkInstance(InstanceMeta("meta-sync"))
        val manager = MetaSyncManager(sdk)
        val outcomes = mutableListOf<String>()
        fun sync(data: UserStateData?) = manager.syncMeta(context, SyncType.IMMEDIATE, data, { outcomes.add("ok") }, { outcomes.add("failed") })
        // The first sync with no user state succeeds and records a last sync time above zero.
        sync(null)
        assertTrue(manager.isMetaSyncSuccessful)
        assertTrue(InAppInstanceProvider.getRepositoryForInstance(context, sdk).getLastSyncTime() > 0)
        sync(null)
        sync(userState(UserState.USER_UNIQUE_ID_SET, "u-1"))
        // a user state whose identifiers match the last sync is dropped
        sync(userState(UserState.USER_IDENTITY_SET))
        // Four calls yield only two "ok" outcomes and no failure, so two of them ran neither
        // callback.
        assertEquals(listOf("ok", "ok"), outcomes)
        // A gap of 50 between the first two arguments against 60 expects no sync, while a gap of
        // 61 expects one. With the fourth argument false, a sync is required even at a gap of 50.
        assertFalse(manager.isSyncRequired(100, 150, 60, true, null))
        assertTrue(manager.isSyncRequired(100, 161, 60, true, null))
        assertTrue(manager.isSyncRequired(100, 150, 60, false, null))
        manager.resetMetaSyncStatus()
        // After a reset, neither the completed flag nor the failed flag is set.
        assertFalse(manager.hasMetaSyncCompleted || manager.hasMetaSyncFailed)
    }

    @Test
    fun appAndUserStatesDriveTheController() {
        val sdk = SdkInstance(InstanceMeta("observers"))
        val controller = InAppInstanceProvider.getControllerForInstance(sdk)
        val appObserver = InAppAppStateObserver(context, sdk)
        appObserver.onStateChange(AppStateData(AppState.ON_BACKGROUND, emptyDataMap()))
        // A background state starts no sync. The foreground state that follows completes one.
        assertFalse(controller.metaSyncManager.hasMetaSyncCompleted)
        appObserver.onStateChange(AppStateData(AppState.ON_FOREGROUND, emptyDataMap()))
        assertTrue(controller.metaSyncManager.isMetaSyncSuccessful)

        val userObserver = InAppUserStateObserver(context, sdk)
        userObserver.onStateChange(userState(UserState.LOGOUT_COMPLETED))
        // LOGOUT_COMPLETED clears the completed status left by the foreground sync, and a new
        // unique id then syncs again.
        assertFalse(controller.metaSyncManager.hasMetaSyncCompleted)
        userObserver.onStateChange(userState(UserState.USER_UNIQUE_ID_SET, "u-2"))
        assertTrue(controller.metaSyncManager.isMetaSyncSuccessful)

        // a session change marks the controller only while the app is in the foreground
        val activityManager = shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        // The shadow reports this process as cached, so it does not count as foreground and the
        // session change is ignored.
        activityManager.setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            pid = Process.myPid(); importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }))
        userObserver.onStateChange(userState(UserState.SESSION_CHANGED))
        assertFalse(controller.hasSessionChanged)
        activityManager.setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            pid = Process.myPid(); importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }))
        userObserver.onStateChange(userState(UserState.SESSION_CHANGED))
        assertTrue(controller.hasSessionChanged)
    }
}
