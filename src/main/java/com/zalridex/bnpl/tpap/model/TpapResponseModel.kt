/*
 * Carries a call's outcome in fields that all default to null, so any subset may be set; only
 * isSuccess is a var and can change later.
 */
package com.zalridex.bnpl.tpap.model

data class TpapResponseModel(
    val errorMessage: String? = null,
    val errorCode: String? = null,
    val responseCode: String? = null,
    val errorResponse: TpapErrorsResponseModel? = null,
    val error: String? = null,
    var isSuccess: Boolean? = null,
    val status: ResponseStatus? = null,
    val response: String? = null,
    val transactionId: String? = null,
    val data: String? = null,
    val additionalData: String? = null,
    val upiLiteStatus: String? = null,
)
