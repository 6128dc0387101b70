/*
 * Keeps one action notifier, one user-state notifier and one app-state notifier per SDK instance,
 * keyed by the instance id, and forwards SDK callbacks to them. Each entry point looks up or
 * lazily creates the notifier for the given instance, then calls the matching method on it, so
 * callers never build notifiers themselves. The three maps are process-wide state shared by all
 * instances. Nothing here removes an entry, so a notifier lives as long as the process. Observers
 * added through the add methods land on the same notifier that later receives that instance's
 * forwarded callbacks.
 */
package com.moengage.core.internal.notifier

import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.analytics.UserSession
import com.moengage.core.internal.notifier.action.ActionNotifier
import com.moengage.core.internal.notifier.appstate.AppStateNotifier
import com.moengage.core.internal.notifier.appstate.AppStateObserver
import com.moengage.core.internal.notifier.state.UserStateNotifier
import com.moengage.core.internal.notifier.state.UserStateObserver

internal object Notifier {
    /**
     * Keyed by instanceId. New entries are written only while holding this map's own lock.
     */
    private val actionNotifiers = LinkedHashMap<String, ActionNotifier>()

    /**
     * User-state notifiers per instanceId, filled the same way under this map's lock.
     */
    private val userStateNotifiers = LinkedHashMap<String, UserStateNotifier>()

    /**
     * App-state notifiers per instanceId, filled the same way under this map's lock.
     */
    private val appStateNotifiers = LinkedHashMap<String, AppStateNotifier>()

    // Double-checked lookup so that only one notifier is created per instance.
    fun getActionNotifierForInstance(sdkInstance: SdkInstance): ActionNotifier {
        return actionNotifiers[sdkInstance.instanceMeta.instanceId] ?: synchronized(actionNotifiers) {
            // The second read under the lock matters. A thread that waited for the lock would
            // otherwise build a second notifier and overwrite the first, losing observers already
            // added to it.
            actionNotifiers[sdkInstance.instanceMeta.instanceId] ?: ActionNotifier(sdkInstance).also {
                actionNotifiers[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    /**
     * Uses the same lookup-or-create scheme as the action notifiers, guarded by the
     * userStateNotifiers map. Every user-state callback below goes through it.
     */
    fun getStateNotifierForInstance(sdkInstance: SdkInstance): UserStateNotifier {
        return userStateNotifiers[sdkInstance.instanceMeta.instanceId] ?: synchronized(userStateNotifiers) {
            userStateNotifiers[sdkInstance.instanceMeta.instanceId] ?: UserStateNotifier(sdkInstance).also {
                userStateNotifiers[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    /**
     * Logs, then delegates. ActionNotifier.onEventTracked catches any Throwable itself, so a
     * failure while building the event data is logged there and is not returned to the caller.
     */
    internal fun onEventTracked(sdkInstance: SdkInstance, event: Event) {
        sdkInstance.logger.log { "Core_Notifier onEventTracked() : Even: $event" }
        getActionNotifierForInstance(sdkInstance).onEventTracked(event)
    }

    internal fun onUserAttributeTracked(sdkInstance: SdkInstance, attribute: Attribute) {
        sdkInstance.logger.log { "Core_Notifier onUserAttributeTracked() : $attribute" }
        getActionNotifierForInstance(sdkInstance).onUserAttributeTracked(attribute)
    }

    /**
     * Creates the instance's UserStateNotifier if needed, so observers may be registered before
     * any state callback has fired.
     */
    fun addUserStateObserver(sdkInstance: SdkInstance, observer: UserStateObserver) {
        getStateNotifierForInstance(sdkInstance).addObserver(observer)
    }

    /**
     * The syncData flag is passed through unchanged, and onLogoutCompleted forwards it the same
     * way.
     */
    internal fun onLogoutStarted(sdkInstance: SdkInstance, syncData: Boolean) {
        sdkInstance.logger.log { "Core_Notifier onLogoutStarted() : " }
        getStateNotifierForInstance(sdkInstance).onLogoutStarted(syncData)
    }

    internal fun onLogoutCompleted(sdkInstance: SdkInstance, syncData: Boolean) {
        sdkInstance.logger.log { "Core_Notifier onLogoutCompleted() : " }
        getStateNotifierForInstance(sdkInstance).onLogoutCompleted(syncData)
    }

    internal fun onUserDeleted(sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "Core_Notifier onUserDeleted() : " }
        getStateNotifierForInstance(sdkInstance).onUserDeletion()
    }

    internal fun onSessionChanged(sdkInstance: SdkInstance, session: UserSession) {
        sdkInstance.logger.log { "Core_Notifier onSessionChanged() : Session: $session" }
        getStateNotifierForInstance(sdkInstance).onSessionChanged(session)
    }

    internal fun onUserIdentitySet(sdkInstance: SdkInstance, identifiers: Map<String, Any>) {
        sdkInstance.logger.log {
            "Core_Notifier onUserIdentitySet() : Identifiers: $identifiers"
        }
        getStateNotifierForInstance(sdkInstance).onUserIdentitySet(identifiers)
    }

    /**
     * Unlike the other user-state forwards, this method and onUserUniqueIdSet delegate without
     * logging first.
     */
    internal fun onUserIdentityUpdated(
        sdkInstance: SdkInstance,
        identifiers: Map<String, Any>,
        oldIdentities: Map<String, Any?>
    ) {
        getStateNotifierForInstance(sdkInstance).onUserIdentityUpdated(identifiers, oldIdentities)
    }

    internal fun onUserUniqueIdSet(sdkInstance: SdkInstance, uniqueId: String) {
        getStateNotifierForInstance(sdkInstance).onUserUniqueIdSet(uniqueId)
    }

    /**
     * Mirrors the other two getters, locking on appStateNotifiers. Foreground, background and
     * observer registration for one instance all share the notifier it returns.
     */
    internal fun getAppStateNotifier(sdkInstance: SdkInstance): AppStateNotifier {
        return appStateNotifiers[sdkInstance.instanceMeta.instanceId] ?: synchronized(appStateNotifiers) {
            appStateNotifiers[sdkInstance.instanceMeta.instanceId] ?: AppStateNotifier(sdkInstance).also {
                appStateNotifiers[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    fun addAppStateObserver(sdkInstance: SdkInstance, observer: AppStateObserver) {
        getAppStateNotifier(sdkInstance).addObserver(observer)
    }

    internal fun onAppForeground(sdkInstance: SdkInstance) {
        getAppStateNotifier(sdkInstance).onAppForeground()
    }

    internal fun onAppBackground(sdkInstance: SdkInstance) {
        getAppStateNotifier(sdkInstance).onAppBackground()
    }
}
