/*
 * Turns user lifecycle events into UserStateData and delivers them to registered UserStateObserver
 * instances. These events are logout start and end, user deletion, session change, and identity
 * and unique ID changes. Each on-method logs, packs its arguments into a Data map under fixed
 * keys, picks a UserState and a boolean flag, and then calls notifyObservers. notifyObservers
 * walks the shared synchronized observer set under its lock. Events are not stored, so an observer
 * receives only events raised after its addObserver call.
 */
package com.moengage.core.internal.notifier.state

import com.moengage.core.internal.analytics.trafficSourceToJson
import com.moengage.core.internal.collection.Data
import com.moengage.core.internal.collection.buildDataMap
import com.moengage.core.internal.collection.emptyDataMap
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.analytics.UserSession
import java.util.Collections

/**
 * This class is responsible for notifying observers about changes in user state and relative data of the current user.
 *
 * @property sdkInstance Instance of the SDK.
 */
internal class UserStateNotifier(private val sdkInstance: SdkInstance) {

    private val tag = "Core_StateNotifier"

    /**
     * Set of observers that will be notified of user state changes.
     */
    private val observers = Collections.synchronizedSet(mutableSetOf<UserStateObserver>())

    /**
     * Adds an observer to the set of observers that will be notified about user state changes.
     *
     * @param observer The observer to be added.
     */
    fun addObserver(observer: UserStateObserver) {
        try {
            observers.add(observer)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag addObserver() : "
            }
        }
    }

    /**
     * Notifies that the logout process has started.
     *
     * @param isForced Indicates whether the logout is forced
     */
    fun onLogoutStarted(isForced: Boolean) {
        sdkInstance.logger.log {
            "$tag onLogoutStarted() : "
        }
        // The flag travels in the data map under the key isForced, not in the state itself. For
        // example, a forced logout sends {isForced=true} with LOGOUT_STARTED and again with
        // LOGOUT_COMPLETED.
        val data = buildDataMap {
            put("isForced", isForced)
        }
        // The second UserStateData argument is false here and for USER_DELETED, and true for every
        // other event in this class. Keep each state paired with its flag when adding new events.
        notifyObservers(UserStateData(UserState.LOGOUT_STARTED, false, data))
    }

    /**
     * Notifies that the logout process has been completed.
     *
     * @param isForced Indicates whether the logout was forced.
     */
    fun onLogoutCompleted(isForced: Boolean) {
        sdkInstance.logger.log {
            "$tag onLogoutCompleted() : "
        }
        val data = buildDataMap {
            put("isForced", isForced)
        }
        notifyObservers(UserStateData(UserState.LOGOUT_COMPLETED, true, data))
    }

    /**
     * Notifies the SDK about the deletion of the user.
     */
    fun onUserDeletion() {
        sdkInstance.logger.log {
            "$tag onUserDeletion() : "
        }
        // Deletion takes no parameters, so observers receive an empty data map.
        notifyObservers(UserStateData(UserState.USER_DELETED, false, emptyDataMap()))
    }

    /**
     * Notifies that the user's session information has been changed.
     *
     * @param session The updated user session information.
     */
    fun onSessionChanged(session: UserSession) {
        sdkInstance.logger.log {
            "$tag onSessionChanged() : session - $session"
        }
        val data = buildDataMap {
            put("sessionId", session.sessionId)
            put("startTime", session.startTime)
            // The source key is added only when trafficSourceToJson returns non-null. Observers
            // must therefore accept a session map that holds just sessionId and startTime.
            trafficSourceToJson(session.source)?.let { source ->
                put("source", source)
            }
        }
        notifyObservers(UserStateData(UserState.SESSION_CHANGED, true, data))
    }

    /**
     * Notifies that the user has set up multiple identities.
     *
     * @param identities A map containing multiple identities.
     */
    fun onUserIdentitySet(identities: Map<String, Any>) {
        sdkInstance.logger.log {
            "$tag onUserIdentitySet() : $identities"
        }
        val data = buildDataMap {
            // The whole identities map is stored as a single value under identities rather than
            // being spread into top-level keys.
            put("identities", identities)
        }
        notifyObservers(UserStateData(UserState.USER_IDENTITY_SET, true, data))
    }

    /**
     * Notifies that the user's identity has been updated.
     *
     * @param current The updated user identity.
     * @param previous The previous user identity to be replaced
     */
    fun onUserIdentityUpdated(
        current: Map<String, Any>,
        previous: Map<String, Any?>
    ) {
        sdkInstance.logger.log {
            "$tag onUserIdentityUpdated() : current: $current, previous:$previous"
        }
        // Both the new and the replaced identities are sent, so observers can compare them. The
        // identities key matches the one used by onUserIdentitySet, which lets one reader handle
        // both events.
        val data = buildDataMap {
            put("identities", current)
            put("previousIdentities", previous)
        }
        notifyObservers(UserStateData(UserState.USER_IDENTITY_UPDATED, true, data))
    }

    /**
     * Notifies that the user's unique ID has been set.
     *
     * @param uniqueId The unique ID of the user.
     */
    fun onUserUniqueIdSet(uniqueId: String) {
        sdkInstance.logger.log {
            "$tag onUserUniqueIdSet() : $uniqueId"
        }
        val data = buildDataMap {
            // The ID travels under the key uid.
            put("uid", uniqueId)
        }
        notifyObservers(UserStateData(UserState.USER_UNIQUE_ID_SET, true, data))
    }

    /**
     * Notifies observers about a user state change.
     *
     * @param userStateData The data representing the user state change.
     */
    fun notifyObservers(userStateData: UserStateData) {
        sdkInstance.logger.log {
            "$tag notifyObservers() : Notifying observers - $userStateData"
        }

        try {
            // The set's monitor is held so that concurrent addObserver calls cannot modify the set
            // during forEach. The inner catch keeps one failing observer from stopping delivery to
            // the rest, while the outer catch covers failures of the iteration itself.
            synchronized(observers) {
                observers.forEach { observer ->
                    try {
                        observer.onStateChange(userStateData)
                    } catch (t: Throwable) {
                        sdkInstance.logger.log(1, t) {
                            "$tag () : "
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag notifyObservers() : "
            }
        }
    }
}
