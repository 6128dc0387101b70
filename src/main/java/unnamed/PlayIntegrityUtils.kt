/*
 * Requests a Play Integrity token and turns it into a verdict payload for a Flutter method call.
 * getPlayIntegrityVerdict reads nonce and cpNo and asks the integrity manager for a token. On
 * success it reads dk and vk and passes the token to decryptToken, which completes the result.
 * Failures are reported through result.error, mostly with the code INTEGRITY_TOKEN_FETCH_ERROR.
 */
package unnamed

import android.content.Context
import android.util.Base64

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityServiceException
import com.google.android.play.core.integrity.IntegrityTokenRequest

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

import javax.crypto.spec.SecretKeySpec

import org.jose4j.jwe.JsonWebEncryption
import org.jose4j.jws.JsonWebSignature
import org.jose4j.jwx.JsonWebStructure

abstract class PlayIntegrityUtils {
    companion object {
        fun getPlayIntegrityVerdict(call: MethodCall, result: MethodChannel.Result, context: Context) {
            try {
                val nonce = call.argument<String>("nonce")
                val cpNo = call.argument<Long>("cpNo")
                // If nonce or cpNo is missing, the exception thrown here lands in the outer catch
                // and is reported with its text.
                if (nonce == null || cpNo == null)
                    throw Exception()
                val integrityManager = IntegrityManagerFactory.create(context);
                val integrityTokenResponse = integrityManager.requestIntegrityToken(
                    IntegrityTokenRequest.builder().setNonce(nonce).setCloudProjectNumber(cpNo).build()
                );

                // The listeners run when the task completes, outside this try block, so each of
                // them reports its own errors.
                integrityTokenResponse.addOnSuccessListener { response ->
                    val aesKey = call.argument<String>("dk")
                    val publicKey = call.argument<String>("vk")
                    if (aesKey == null || publicKey == null) {
                        result.error("INTEGRITY_TOKEN_FETCH_ERROR", "Error Caught-missing dk or vk", null)
                        return@addOnSuccessListener
                    }
                    decryptToken(aesKey, publicKey, response.token(), result)
                }.addOnFailureListener{ exception ->
                    if (exception is IntegrityServiceException) {
                        result.error("INTEGRITY_TOKEN_FETCH_ERROR", exception.message, null)
                    } else if (exception is ApiException) {
                        result.error("Error", CommonStatusCodes.getStatusCodeString(exception.statusCode) + " : " + exception.message, null)
                    } else {
                        result.error("Error",  exception.message, null)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                result.error("INTEGRITY_TOKEN_FETCH_ERROR", "Error Caught-" + e.toString() ,null)
            }

        }


        /**
         * The token is a compact JWE whose decrypted payload is itself a compact JWS. The Base64
         * value of dk is the AES key for the outer layer, and vk is an X.509-encoded EC public key
         * for the inner signature. Only the inner payload string is sent back.
         */
        fun decryptToken(aesKey: String, publicKey: String, token: String, result: MethodChannel.Result) {
            try {
                /* Get AES Key in bytes */
                val encodedKey: ByteArray? = Base64.decode(aesKey, Base64.DEFAULT)
                val originalKey = SecretKeySpec(encodedKey, "AES")

                val keyBytes: ByteArray? = Base64.decode(publicKey, Base64.DEFAULT)
                val x509KeySpec = X509EncodedKeySpec(keyBytes)
                val keyFactory: KeyFactory = KeyFactory.getInstance("EC")
                val key: PublicKey = keyFactory.generatePublic(x509KeySpec)

                // If the token is not a JWE, the cast throws and the catch below reports the
                // error.
                val jweObject = JsonWebStructure.fromCompactSerialization(token) as JsonWebEncryption
                jweObject.key = originalKey

                val json: String = jweObject.payload
                val jwsObject = JsonWebStructure.fromCompactSerialization(json) as JsonWebSignature
                jwsObject.key = key
                // In jose4j, reading the payload checks the signature against the EC key and
                // throws if it does not match.
                val payload: String = jwsObject.payload

                result.success(payload);
            } catch (e: Exception) {
                e.printStackTrace()
                result.error("INTEGRITY_TOKEN_FETCH_ERROR", "Error Caught-" + e.toString() ,null)
            }
        }

    }
}
