/*
 * Holds the reply to managing UPI Global payments: action, status, result, date range and VPA, all
 * nullable strings.
 */
package com.zalridex.bnpl.tpap.model

data class ManageUpiGlobalResponse(
    val action:String? = null,
    val endDate:String? = null,
    val globalPayStatus:String? = null,
    val result:String? = null,
    val startDate:String? = null,
    val vpa:String? = null,
)
