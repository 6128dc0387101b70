/*
 * Serializable payload pairing free-form JSON query parameters, keyed as query_params, with
 * optional integration metadata.
 */
package com.moengage.core.internal.model.network.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class ConfigPayload(
    @SerialName("query_params") val queryParams: JsonObject,
    val meta: ConfigMeta? = null,
)
