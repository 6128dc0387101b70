/*
 * Holds optional payer, payee and reversal response codes, each defaulting to null when absent.
 */
package com.zalridex.bnpl.tpap.model

data class TpapErrorsResponseModel(
    val responseCode: String? = null,
    val payerRespCode: String? = null,
    val payeeRespCode: String? = null,
    val payeeRevRespCode: String? = null,
    val payerRevRespCode: String? = null
)
