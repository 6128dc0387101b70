/*
 * Bundles the inputs for managing international transactions: the selected account and its
 * provider, the payer address, and the action, date range and flags as nullable strings.
 */
package com.zalridex.bnpl.tpap.model

import com.cyralia.ultrasdk.Models.Accounts

data class ManageInternationalTransactionModel(
    val selectedAccount: Accounts? = null,
    val accountProvider: Providers? = null,
    val payerVa:String? = null,
    val action:String? = null,
    val startDate:String? = null,
    val endDate:String? = null,
    val preApproved:String? = null,
    val useDefaultAccount:String? = null,
)
