/*
 * An error returned by a bank screen: its message and status code.
 */
package one.upswing.sdk

data class ErrorResponse(val message: String, val code: String)
