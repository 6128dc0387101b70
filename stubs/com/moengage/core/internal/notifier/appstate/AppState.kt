/*
 * Stand-in for the engagement SDK core's app state notification types (the core is not served).
 */
package com.moengage.core.internal.notifier.appstate

import com.moengage.core.internal.collection.Data
import com.moengage.core.internal.notifier.BaseData

enum class AppState { ON_FOREGROUND, ON_BACKGROUND }

class AppStateData(val state: AppState, data: Data) : BaseData(false, data) {
    override fun toString() = "AppStateData(state=$state, data=$data)"
}

interface AppStateObserver {
    fun onStateChange(data: AppStateData)
}
