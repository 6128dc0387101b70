/*
 * Carries global payment details (base amount, currency, exchange rate, markup fee and merchant
 * fields), all as nullable strings defaulting to null.
 */
package com.zalridex.bnpl.tpap.model

data class GlobalPaymentData(
     val baseAmount: String? = null,
     val baseCurrency: String? = null,
     val exchangeRate: String? = null,
     val merchantVpa: String? = null,
     val markupFee: String? = null,
     val merchantAccount: String? = null,
     val merchantIFSC: String? = null,
)
