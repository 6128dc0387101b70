/*
 * Collects one lite transaction's values, including the chosen Accounts and Providers, as
 * read-only fields defaulting to null; amount stays a String.
 */
package com.zalridex.bnpl.tpap.model

import com.cyralia.ultrasdk.Models.Accounts

data class UpiLiteTransactionModel(
    val lrn:String ?= null,
    val remarks:String ?= null,
    val amount:String ?= null,
    val liteTxnType:String ?= null,
    val selectedAccount: Accounts ?= null,
    val accountProvider: Providers ?= null,
    val payerBankName:String ?= null,
    val vpa:String ?= null,
    val seqNo:String ?= null,
)
