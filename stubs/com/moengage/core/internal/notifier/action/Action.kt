/*
 * Stand-in for the engagement SDK core's action notification types (the core is not served).
 */
package com.moengage.core.internal.notifier.action

enum class Action { EVENT_TRACKED, USER_ATTRIBUTE_TRACKED }

interface ActionObserver {
    fun onAction(data: ActionData)
}
