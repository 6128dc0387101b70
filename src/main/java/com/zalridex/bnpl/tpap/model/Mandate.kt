/*
 * Groups mandate details into two private lists, one where the user is payer and one where the
 * user is payee.
 */
package com.zalridex.bnpl.tpap.model

import com.cyralia.ultrasdk.RequestModels.MandateDetails

data class Mandate(
     private var userAsPayer: List<MandateDetails>? = null,
     private val userAsPayee: List<MandateDetails>? = null
)
