/*
 * Holds an optional list of accounts, typed as Any, that defaults to null.
 */
package com.zalridex.bnpl.tpap.model

data class BankAccounts(
    val accounts: List<Any>? = null

)
