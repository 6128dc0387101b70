/*
 * Holds one string, data, as a kotlinx-serializable payload object.
 */
package com.moengage.core.internal.model.network.security

import kotlinx.serialization.Serializable

@Serializable
internal data class DeviceAuthorizationPayload(val data: String)
