/*
 * Outcome of a network call: the data on Success, or a structured ErrorResponse on
 * Error.
 */
package one.upswing.sdk

 sealed class NetworkResult<out T> {
    data class Success<T>(val data: T) : NetworkResult<T>()
    data class Error(val errorResponse: ErrorResponse) : NetworkResult<Nothing>()

}
