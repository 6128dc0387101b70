/*
 * Bundles nullable settings for initialisation: phone and SIM details, identifiers, keys, SMS
 * target and timeouts.
 */
package com.zalridex.bnpl.tpap.model

/**
 * No field has a default, so callers must pass every value explicitly, even when it is null.
 */
data class TpapInitModel(
    val mobileNumber: String?,
    val appId: String?,
    val simSlot: String?,
    val operatorName: String?,
    val reInitializeApp: Boolean?,
    val channelCode: String?,
    val apiKey: String?,
    val smsKey: String?,
    val smsTo: String?,
    val connectTimeOutInSeconds: Int?,
    val readTimeOutInSeconds: Int?,
)
