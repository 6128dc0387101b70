/*
 * Bundles UpiLiteList entries with two status strings, all nullable and null by default.
 */
package com.zalridex.bnpl.tpap.model

import com.cyralia.ultrasdk.Models.UpiLiteList

data class UpiLiteResponseModel(
    val upiLiteLists:List<UpiLiteList>?= null,
    val upiLiteStatus:String?= null,
    val balance: String? = null,
)
