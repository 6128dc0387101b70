/*
 * Pairs a virtual address with a payee name, both nullable and null by default.
 */
package com.zalridex.bnpl.tpap.model

data class TPAPValidateVpaModel(
    val virtualAddress: String? = null,
    val payeeName: String? = null,
)
