/*
 * A device token returned by the bank's get-token screen.
 */
package one.upswing.sdk

data class TokenSuccess(val result: String, val statusCode: String, val deviceToken: String, val referenceNumber: String)
