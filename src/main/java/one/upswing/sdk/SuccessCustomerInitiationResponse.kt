/*
 * A CustomerInitiationResponse subtype holding an internal customer id and a guest session token,
 * with a toString that prints both values.
 */
package one.upswing.sdk

import androidx.annotation.Keep

@Keep
data class SuccessCustomerInitiationResponse(
    val internalCustomerId: String,
    val guestSessionToken: String
): CustomerInitiationResponse() {
    override fun toString(): String {
        return "SuccessCustomerInitiationResponse(internalCustomerId=$internalCustomerId, guestSessionToken=$guestSessionToken)"
    }
}
