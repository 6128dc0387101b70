/*
 * Tests that Notifier turns tracking and lifecycle calls into ActionData, UserStateData and
 * AppStateData for observers registered on an SdkInstance. Observers are added before the calls.
 * The lists are read right after the calls, so the test expects delivery to have happened by then
 * and in call order. Each test uses its own instance id, so observers from one test never see the
 * other's calls.
 */
package com.moengage.core.internal.notifier

import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.analytics.TrafficSource
import com.moengage.core.internal.model.analytics.UserSession
import com.moengage.core.internal.notifier.action.Action
import com.moengage.core.internal.notifier.action.ActionData
import com.moengage.core.internal.notifier.action.ActionObserver
import com.moengage.core.internal.notifier.appstate.AppState
import com.moengage.core.internal.notifier.appstate.AppStateData
import com.moengage.core.internal.notifier.appstate.AppStateObserver
import com.moengage.core.internal.notifier.state.UserState
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.notifier.state.UserStateObserver
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotifierTest {
    @Test
    fun trackedEventsAndAttributesReachActionObservers() {
        val sdk = SdkInstance(InstanceMeta("actions"))
        val received = mutableListOf<ActionData>()
        Notifier.getActionNotifierForInstance(sdk).addObserver(object : ActionObserver {
            override fun onAction(data: ActionData) { received.add(data) }
        })
        // The third argument is the event's data point as JSON text. The JSONObject attributes
        // come back converted to a kotlinx JsonObject under eventAttributeTransformed.
        Notifier.onEventTracked(sdk, Event("PAY", JSONObject("""{"amount":5}"""), """{"EVENT_ACTION":"PAY"}"""))
        Notifier.onUserAttributeTracked(sdk, Attribute("age", 30))
        // a data point that is not JSON is logged and reaches no observer
        Notifier.onEventTracked(sdk, Event("BAD", JSONObject(), "not json"))
        assertEquals(listOf(Action.EVENT_TRACKED, Action.USER_ATTRIBUTE_TRACKED), received.map { it.action })
        assertEquals("PAY", received[0].data.getString("eventName"))
        assertEquals(JsonObject(mapOf("amount" to JsonPrimitive(5))), received[0].data.getAll()["eventAttributeTransformed"])
        // The Int attribute 30 is reported with the datatype "INTEGER".
        assertEquals("INTEGER", received[1].data.getString("datatype"))
    }

    @Test
    fun userAndAppStatesReachEveryObserver() {
        val sdk = SdkInstance(InstanceMeta("states"))
        val states = mutableListOf<UserStateData>()
        // This observer always throws. The second observer must still receive all five states, so
        // one failing observer does not stop delivery to the others.
        Notifier.addUserStateObserver(sdk, object : UserStateObserver {
            override fun onStateChange(data: UserStateData) = throw IllegalStateException("observer fails")
        })
        Notifier.addUserStateObserver(sdk, object : UserStateObserver {
            override fun onStateChange(data: UserStateData) { states.add(data) }
        })
        Notifier.onLogoutStarted(sdk, true)
        Notifier.onSessionChanged(sdk, UserSession("s1", "t0", TrafficSource(source = "sms")))
        Notifier.onSessionChanged(sdk, UserSession("s2", "t1", TrafficSource()))
        Notifier.onUserIdentityUpdated(sdk, mapOf("mobile" to "98"), mapOf("mobile" to null))
        Notifier.onUserDeleted(sdk)
        assertEquals(
            listOf(UserState.LOGOUT_STARTED, UserState.SESSION_CHANGED, UserState.SESSION_CHANGED, UserState.USER_IDENTITY_UPDATED, UserState.USER_DELETED),
            states.map { it.state }
        )
        // isForced carries the flag passed to onLogoutStarted. A logout start is expected not to
        // be handled asynchronously.
        assertEquals(true, states[0].data.getBoolean("isForced", false))
        assertFalse(states[0].shouldHandleAsync)
        // The session's traffic source is stored as an org.json JSONObject under "source". An
        // empty TrafficSource produces no source key at all.
        assertEquals("sms", (states[1].data.getAll()["source"] as JSONObject).getString("source"))
        assertFalse(states[2].data.getAll().containsKey("source"))
        // previousIdentities keeps entries whose value is null.
        assertEquals(mapOf("mobile" to null), states[3].data.getMap("previousIdentities"))

        val appStates = mutableListOf<AppState>()
        Notifier.addAppStateObserver(sdk, object : AppStateObserver {
            override fun onStateChange(data: AppStateData) { appStates.add(data.state) }
        })
        Notifier.onAppForeground(sdk)
        Notifier.onAppBackground(sdk)
        assertEquals(listOf(AppState.ON_FOREGROUND, AppState.ON_BACKGROUND), appStates)
    }
}
