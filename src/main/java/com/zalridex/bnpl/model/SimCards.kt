/*
 * Holds an optional list of SimData entries, which may be null.
 */
package com.zalridex.bnpl.model

data class SimCards(
    val simCards : ArrayList<SimData>?
)
