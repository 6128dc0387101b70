/*
 * Bundles the inputs for adding an account as one immutable value.
 */
package com.zalridex.bnpl.tpap.model

import com.cyralia.ultrasdk.Models.Accounts

/**
 * Providers resolves to this package's class; no field has a default, so every argument must be
 * passed, even as null.
 */
data class TPAPAddAccountModel(
    val selectedAccount: Accounts?,
    val accountProvider: Providers?,
    val cardDigits: String?,
    val expiryDate: String?,
    val payerVa: String?,
    val defaultDebit: String?,
    val defaultCredit: String?,
    val payerBankName: String?,
    val aadhaarNumber: String?
)
