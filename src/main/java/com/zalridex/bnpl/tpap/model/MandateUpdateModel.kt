/*
 * Carries the inputs of a mandate update as one immutable value: an SDK account and provider, plus
 * optional strings.
 */
package com.zalridex.bnpl.tpap.model

import com.cyralia.ultrasdk.Models.Accounts

/**
 * Providers is this package's class; every field defaults to null.
 */
data class MandateUpdateModel(
    val selectedAccount: Accounts? = null,
    val accountProvider: Providers? = null,
    val payerVa: String? = null,
    val payeeVa: String? = null,
    val preApproved: String? = null,
    val action: String? = null,
    val amount: String? = null,
    val umn: String? = null,
    val txnId: String? = null,
    val geocode: String? = null,
    val location: String? = null
)
