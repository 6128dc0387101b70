/*
 * Holds the inputs of one disbursement request as an immutable value. Every property is nullable
 * and defaults to null, so callers can pass any subset by name and fill in the rest later through
 * the generated copy().
 */
package com.zalridex.bnpl.tpap.model

import com.cyralia.ultrasdk.Models.Accounts

/**
 * Amounts and flags are kept as raw strings, so nothing here parses or range-checks them.
 * Generated equality compares every property.
 */
data class TPAPDisbursementModel(
    val selectedAccount: Accounts? = null,
    val accountProvider: Providers? = null,
    val payerVa: String? = null,
    val payeeVa: String? = null,
    val amount: String? = null,
    val minAmount: String? = null,
    val note: String? = null,
    val payerName: String? = null,
    val defaultDebit: String? = null,
    val defaultCredit: String? = null,
    val useDefaultAccount: String? = null,
    val mcc: String? = null,
    val preApproved: String? = null,
    val merchantType: String? = null,
    val mTxnId: String? = null,
    val txnType: String? = null,
    val payeeAccount: Accounts? = null,
    val payeeIfsc: String? = null,
    val payeeName: String? = null,
    val refId: String? = null,
    val upiTxnLog: String? = null,
    val seqNo: String? = null,
    val purpose: String? = null,
    val lrn: String? = null,
    val geocode: String? = null,
    val location: String? = null,
    val initiationMode: String? = null
)
