/*
 * Delivers app foreground and background transitions to registered AppStateObserver instances.
 * Callers register observers with addObserver. onAppForeground and onAppBackground each build an
 * AppStateData with an empty data map and pass it to notifyObservers, which can also be called
 * directly with custom data. The observer set is shared across calling threads, and notification
 * holds its lock so that registration cannot change the set while it is being iterated.
 */
package com.moengage.core.internal.notifier.appstate

import com.moengage.core.internal.collection.emptyDataMap
import com.moengage.core.internal.model.SdkInstance
import java.util.Collections

/**
 * The AppStateNotifier is responsible for managing observers related to changes in the application's state within
 * the MoEngage SDK. It handles the registration and notification of observers and provides methods to
 * notify them about app foreground and background events.
 *
 * @constructor Creates an AppStateNotifier with the provided SdkInstance.
 *
 * @param sdkInstance The SdkInstance to which this AppStateNotifier is associated.
 */
internal class AppStateNotifier internal constructor(private val sdkInstance: SdkInstance) {

    private val tag = "Core_StateNotifier"

    /**
     * This is a synchronized wrapper over a hash-based set, so registering an equal observer twice
     * keeps one entry, and that observer is notified once per event, in registration order.
     */
    private val observers = Collections.synchronizedSet(mutableSetOf<AppStateObserver>())

    /**
     * Adds an observer to the set of observers that will be notified about app state changes.
     *
     * @param observer The observer to be added.
     */
    fun addObserver(observer: AppStateObserver) {
        try {
            observers.add(observer)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag addObserver() : "
            }
        }
    }

    /**
     * Notifies all attached observers that the app has transitioned to the foreground.
     */
    fun onAppForeground() {
        notifyObservers(AppStateData(AppState.ON_FOREGROUND, emptyDataMap()))
    }

    /**
     * Notifies all attached observers that the app has transitioned to the background.
     */
    fun onAppBackground() {
        notifyObservers(AppStateData(AppState.ON_BACKGROUND, emptyDataMap()))
    }

    /**
     * Notify all observers about a state change represented by the provided data.
     *
     * @param appStateData The data representing the state change.
     */
    fun notifyObservers(appStateData: AppStateData) {
        sdkInstance.logger.log {
            "$tag notifyObservers() : Notifying observers - $appStateData"
        }

        try {
            // Collections.synchronizedSet does not lock iteration by itself. Holding the set's
            // monitor here stops a concurrent addObserver from breaking forEach, but observers run
            // under that lock, so another thread calling addObserver waits until every observer
            // has returned.
            synchronized(observers) {
                observers.forEach { observer ->
                    try {
                        // Each call is wrapped on its own, so an observer that throws is logged
                        // and the remaining observers still receive the event.
                        observer.onStateChange(appStateData)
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
