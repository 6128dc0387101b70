/*
 * Immutable holder for VPA validation results, with every field optional and defaulting to null.
 */
package com.zalridex.bnpl.tpap.model

data class ValidateVpaModel(
    val name:String?=null,
    val type:String?=null,
    val code:String?=null,
    val upiNumber:String?=null,
    val upiNumberVpa:String?=null,
    val featureSupportedValue:String?=null,
    val globalPaymentData: GlobalPaymentData? = null
)
