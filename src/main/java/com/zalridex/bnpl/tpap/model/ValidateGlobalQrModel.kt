/*
 * Pairs payerVa with qrPayload, both nullable and null by default.
 */
package com.zalridex.bnpl.tpap.model

data class ValidateGlobalQrModel(
    val payerVa:String? = null,
    val qrPayload:String? = null,
)
