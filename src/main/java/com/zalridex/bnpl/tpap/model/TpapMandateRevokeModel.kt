/*
 * Carries a UPI-style mandate's data as one immutable value: the chosen Accounts and Providers
 * objects plus string fields for the mandate's terms, parties, amount and identifiers.
 */
package com.zalridex.bnpl.tpap.model

import com.cyralia.ultrasdk.Models.Accounts

/**
 * Every property is nullable and defaults to null, so an instance can be built with only the named
 * arguments at hand and filled in later through the generated copy. Dates, amounts and flags stay
 * plain strings with no parsing or checks.
 */
data class TpapMandateRevokeModel(
    val selectedAccount: Accounts? = null,
    val accountProvider: Providers? = null,
    val blockFund: String? = null,
    val customerType: String? = null,
    val debitRule: String? = null,
    val amountRule: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val frequency: String? = null,
    val mandateName: String? = null,
    val mode: String? = null,
    val revokeable: String? = null,
    val shareToPayee: String? = null,
    val payerVa: String? = null,
    val payeeVa: String? = null,
    val payeeName: String? = null,
    val payerName: String? = null,
    val umn: String? = null,
    val action: String? = null,
    val amount: String? = null,
    val note: String? = null,
    val purpose: String? = null,
    val mtid: String? = null,
    val msid: String? = null,
    val mid: String? = null,
    val mcc: String? = null,
    val debitDay: String? = null,
    val refId: String? = null,
    val initiationMode: String? = null,
    val seqNo: String? = null,
    val geocode: String? = null,
)
