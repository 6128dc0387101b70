/*
 * Holds a device-add result: a success flag and an optional token state.
 */
package com.moengage.core.internal.model.network.data

import com.moengage.core.internal.model.TokenState

data class DeviceAddResponse(
    val isSuccess: Boolean,
    val tokenState: TokenState?
)
