/*
 * Outcome of an API call: an untyped, nullable payload on Success, or raw error text on Error.
 */
package one.upswing.sdk

sealed class ApiResult {
    data class Success(val data: Any?) : ApiResult()
    data class Error(val errorResponse: String) : ApiResult()

}
