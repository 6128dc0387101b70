/*
 * Attributes for one SIM, all nullable, so callers must handle a missing value in any field.
 */
package com.zalridex.bnpl.model

data class SimData(
    val carrierName: String?,
    val countryCode: String?,
    val displayName: String?,
    val isDataRoaming: Boolean?,
    val isNetworkRoaming: Boolean?,
    val mcc: Int?,
    val mnc: Int?,
    val slotIndex: Int?,
    val serialNumber: String?,
    val subscriptionId: Int?
)
