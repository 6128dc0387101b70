/*
 * Carries a call's outcome in fields that all default to null, so any subset may be set; only
 * success is a var and can change later.
 */
package com.zalridex.bnpl.tpap.model

data class TpapResponseModel(
    val errorMessage: String? = null,
    val errorCode: String? = null,
    val responseCode: String? = null,
    val errorsResponseModel: TpapErrorsResponseModel? = null,
    val error: String? = null,
    var success: Boolean? = null,
    val status: ResponseStatus? = null,
    val response: String? = null,
    val bankRRN: String? = null,
)
