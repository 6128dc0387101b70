/*
 * Holds one tracked event for kotlinx serialization, mapping each property to a fixed uppercase
 * key.
 */
package com.moengage.core.internal.model.data

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails unless the action and both times are present, while missing attributes and the
 * flag default to null.
 */
@Serializable
data class ViewInfo(
    @Required @SerialName("EVENT_ACTION") val eventAction: String,
    @SerialName("EVENT_ATTRS") val eventAttributes: String? = null,
    @SerialName("EVENT_ATTRS_CUST") val eventCustomAttributes: String? = null,
    @Required @SerialName("EVENT_G_TIME") val eventGTime: String,
    @Required @SerialName("EVENT_L_TIME") val eventLTime: String,
    @SerialName("N_I_E") val nonInteractiveEvent: Int? = null
)
