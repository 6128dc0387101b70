/*
 * Wraps an optional Mandate in a private, mutable field that defaults to null.
 */
package com.zalridex.bnpl.tpap.model

data class MandateModel(
     private var mandate: Mandate? = null,
)
