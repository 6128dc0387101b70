/*
 * Describes one SIM by its slot, subscription id, carrier, display name, country code and default
 * type.
 */
package one.upswing.sdk.util

import androidx.annotation.Keep

@Keep
data class SimCardDetail(
    val simIndex: Int,
    val simSlotNumber: Int,
    val simSubscriptionId: Int,
    val simCarrierName: String,
    val simDefaultType: SimDefaultType,
    val simDisplayName: String,
    val countryIso: String
)
