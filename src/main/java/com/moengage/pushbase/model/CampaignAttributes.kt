package com.moengage.pushbase.model

/**
 * Represents campaign attributes.
 * @param sentTime The time at which the push notification was received.
 * @param attributes additional attributes sent by the server.
 * */
data class CampaignAttributes(
    val sentTime: Long,
    val attributes: Map<*, *>
)
