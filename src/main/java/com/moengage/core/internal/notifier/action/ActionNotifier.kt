/*
 * Turns tracked events and user attributes into key-value maps and broadcasts each one, wrapped in
 * ActionData with its Action type, to a synchronized set of observers. Each public method builds
 * its map, logs it and then calls notifyObservers. Every stage catches Throwable and logs it at
 * level 1, so no exception from this path reaches the tracking caller.
 */
package com.moengage.core.internal.notifier.action

import com.moengage.core.internal.collection.buildDataMap
import com.moengage.core.internal.data.events.transformEventAttributesForEvaluationPackage
import com.moengage.core.internal.data.getDataType
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.SdkInstance
import org.json.JSONObject
import java.util.Collections
import java.util.LinkedHashSet

internal class ActionNotifier(private val sdkInstance: SdkInstance) {
    private val tag = "Core_ActionNotifier"

    /**
     * Insertion-ordered and wrapped for synchronized access. An observer equal to one already held
     * is stored once, and iteration follows the order in which observers were added.
     */
    private val observers = Collections.synchronizedSet(LinkedHashSet<ActionObserver>())

    fun addObserver(observer: ActionObserver) {
        observers.add(observer)
    }

    fun onEventTracked(event: Event) {
        try {
            // Both the raw attributes and their form transformed for the evaluation package are
            // sent, so observers receive two views of the same attribute map.
            val data = buildDataMap {
                put("eventName", event.name)
                put("eventAttributes", event.attributes)
                put(
                    "eventAttributeTransformed",
                    transformEventAttributesForEvaluationPackage(event.attributes)
                )
                put("isInteractive", event.isInteractiveEvent())
                // If building any value throws, for example the JSONObject constructor rejecting
                // dataPoint, the catch below logs the error and no observer is notified of this
                // event.
                put("datapoint", JSONObject(event.dataPoint))
            }
            sdkInstance.logger.log { "$tag onEventTracked() : Data: $data" }

            notifyObservers(ActionData(Action.EVENT_TRACKED, true, data))
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag onEventTracked() : " }
        }
    }

    fun onUserAttributeTracked(attribute: Attribute) {
        try {
            val data = buildDataMap {
                put("name", attribute.name)
                put("value", attribute.value)
                // The data type is stored as its toString() text next to the raw value.
                put("datatype", attribute.value.getDataType().toString())
            }
            sdkInstance.logger.log { "$tag onUserAttributeTracked() : Data: $data" }
            notifyObservers(ActionData(Action.USER_ATTRIBUTE_TRACKED, true, data))
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag onUserAttributeTracked() : " }
        }
    }

    /**
     * Notify the observers of the action data.
     * Synchronize the access of observers to avoid cases of [ConcurrentModificationException].
     */
    private fun notifyObservers(data: ActionData) {
        // The outer catch covers failures in logging and in taking the lock, outside the
        // per-observer block.
        try {
            sdkInstance.logger.log { "$tag notifyObservers() : Notifying observers - $data" }
            // Locks the set object itself, which is the same monitor the synchronized set uses for
            // its own add and remove. Any addition therefore waits until this loop ends.
            synchronized(observers) {
                observers.forEach {
                    // A Throwable raised inside this block is logged at level 1, and the loop
                    // moves on to the next observer.
                    try {
                        it.onAction(data)
                    } catch (t: Throwable) {
                        sdkInstance.logger.log(1, t) { "$tag notifyObservers() : " }
                    }
                }
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$tag notifyObservers() : " }
        }
    }
}
