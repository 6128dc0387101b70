/*
 * Stand-in for the engagement SDK's core module (not served): its log levels and its app state
 * helper. The app counts as in the background while no process lifecycle has started.
 */
package com.moengage.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

enum class LogLevel { ERROR, WARN, INFO, DEBUG, VERBOSE }

object MoEAppStateHelper {
    fun isAppBackground(): Boolean =
        !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}
