/*
 * One HTTP request for the partner preference config; the response body, or the failure text,
 * goes to the callback.
 */
package one.upswing.sdk

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ConfigFetchTask(
    private val url: String,
    private val method: String,
    private val headers: Map<String, String>,
    private val callback: TokenCallback,
) {
    /**
     * The call runs asynchronously, and OkHttp invokes the callbacks on its worker thread, not on
     * the caller's thread.
     */
    fun execute() {
        // The null body fits body-less methods such as GET. A method that requires a body, such as
        // POST, makes method throw IllegalArgumentException.
        val request = Request.Builder().url(url).method(method, null)
        headers.forEach { (name, value) -> request.header(name, value) }
        // A new client per execute means fetches share no connection pool.
        OkHttpClient().newCall(request.build()).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // use closes the response whether or not the body was read.
                response.use {
                    // A non-2xx status becomes text such as "HTTP 404". A success without a body
                    // passes null.
                    if (it.isSuccessful) callback.onSuccess(it.body?.string()) else callback.onFailure("HTTP ${it.code}")
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(e.message ?: "Unknown error")
            }
        })
    }
}
