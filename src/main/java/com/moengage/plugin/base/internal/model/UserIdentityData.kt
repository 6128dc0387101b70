/*
 * Carries user identity attributes as a map from names to raw JSON values.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class UserIdentityData(
    val identity: Map<String, JsonElement>
)
