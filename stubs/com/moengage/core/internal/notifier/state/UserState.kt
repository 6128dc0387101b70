/*
 * Stand-in for the engagement SDK core's user state notification types (the core is not served).
 */
package com.moengage.core.internal.notifier.state

import com.moengage.core.internal.collection.Data
import com.moengage.core.internal.notifier.BaseData

enum class UserState {
    LOGOUT_STARTED, LOGOUT_COMPLETED, USER_DELETED, SESSION_CHANGED, USER_IDENTITY_SET, USER_IDENTITY_UPDATED, USER_UNIQUE_ID_SET
}

class UserStateData(val state: UserState, shouldHandleAsync: Boolean, data: Data) : BaseData(shouldHandleAsync, data) {
    override fun toString() = "UserStateData(state=$state, shouldHandleAsync=$shouldHandleAsync, data=$data)"
}

interface UserStateObserver {
    fun onStateChange(data: UserStateData)
}
