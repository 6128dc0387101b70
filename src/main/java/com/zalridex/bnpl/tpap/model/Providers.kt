/*
 * Holds a provider record mapped by Gson; the hyphenated JSON keys bind through SerializedName,
 * and any field may be null.
 */
package com.zalridex.bnpl.tpap.model

import com.google.gson.annotations.SerializedName

data class Providers(
    @SerializedName("account-provider")
    val accountProvider: String?,
    val id: Int?,
    val iin: String?,
    @SerializedName("reg-mob-format")
    val regMobFormat: String?
)
