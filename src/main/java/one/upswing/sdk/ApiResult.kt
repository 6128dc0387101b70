/*
 * Outcome of an API call: the payload on Success, or raw error text on Error.
 */
package one.upswing.sdk

sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Error(val errorResponse: String) : ApiResult<Nothing>()

}
