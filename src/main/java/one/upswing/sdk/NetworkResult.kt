/*
 * Outcome of a network call: untyped, nullable data on Success, or a structured ErrorResponse on
 * Error.
 */
package one.upswing.sdk

 sealed class NetworkResult {
    data class Success(val data: Any?) : NetworkResult()
    data class Error(val errorResponse: ErrorResponse) : NetworkResult()

}
