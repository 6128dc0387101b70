/*
 * Handles the customer initiation result. A failure is sent as PCI_FETCH_FAILED and logged with
 * empty ids. A success creates a new key pair, stores the pair and the guest session token on the
 * fragment, and sends the public key to the web app. The private key is never included in the
 * bridge message.
 */
package one.upswing.sdk

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import java.security.SecureRandom

internal class InitiationResponseHandler(private val fragment: UpswingWebFragment) : (CustomerInitiationResponse) -> Unit{

    override fun invoke(initResponse: CustomerInitiationResponse) {
        when (initResponse) {
            is FailureCustomerInitiationResponse -> {
                fragment.webEventHub!!.bridge.send(AnalyticsEvent.PCI_FETCH_FAILED, "{}")
                fragment.analyticsProvider.analytics.log("", "", "FAILED", "AFTER")
            }

            is SuccessCustomerInitiationResponse -> {
                fragment.webEventHub!!.loadCustomerInitiate()
                // Generates a new Ed25519 key pair from SecureRandom on every successful response,
                // replacing any pair the fragment held before.
                val privateKey = Ed25519PrivateKeyParameters(SecureRandom())
                fragment.privateKey = privateKey
                fragment.publicKey = privateKey.generatePublicKey()
                fragment.guestSessionToken = initResponse.guestSessionToken
                val guestSessionTokenEncoded =
                    fragment.guestSessionToken!!.encodeToByteArray().encodeBase64()
                val publicKeyEncoded = fragment.publicKey?.encoded.encodeBase64()
                fragment.analyticsProvider.analytics.log(
                    initResponse.internalCustomerId,
                    initResponse.guestSessionToken,
                    "SUCCESS",
                    "AFTER"
                )
                // The token is sent both as-is and Base64-encoded, next to the encoded public key
                // and the customer id.
                val encodedData = """{
               "publicKeyEncoded": "$publicKeyEncoded",
               "guestSessionTokenEncoded": "$guestSessionTokenEncoded",
               "guestSessionToken": "${initResponse.guestSessionToken}",
               "internalCustomerId": "${initResponse.internalCustomerId}"
            }"""
                fragment.webEventHub!!.bridge.send(AnalyticsEvent.PUBLIC_KEY_CREATED, encodedData)
            }
        }
    }

}
