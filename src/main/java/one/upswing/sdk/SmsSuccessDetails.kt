/*
 * A completed outward-SMS registration: its result text and status code.
 */
package one.upswing.sdk

data class SmsSuccessDetails(val result: String, val statusCode: String)
