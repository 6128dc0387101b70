/*
 * Fetches the partner preference configuration and parses the JSON text into SDKRemoteConfigData.
 * The Gson instance uses PartnerPrefConfigDeserializer for that type. Exceptions from both the
 * request and the parse are caught, and either failure becomes ApiResult.Error carrying the
 * exception message.
 */
package one.upswing.sdk

import android.content.Context
import com.google.gson.GsonBuilder
import kotlin.coroutines.suspendCoroutine
import one.upswing.sdk.partnerprefconfig.domain.model.SDKRemoteConfigData
import one.upswing.sdk.partnerprefconfig.util.PartnerPrefConfigDeserializer

internal class RemoteConfigFetcher(private val context: Context) : SuspendFetcher<SDKRemoteConfigData> {

    override suspend fun fetch(): ApiResult<SDKRemoteConfigData> {
        val resultJson = try {
            // Endpoint and method of the partner preference config request
            val url = context.getString(R.string.partner_config_url)
            val method = "GET"
            // The coroutine stays suspended until the continuation wrapped in ContinuationCallback
            // is resumed with the response text.
            suspendCoroutine<String> { cont ->
                ConfigFetchTask(url, method, emptyMap(), ContinuationCallback(cont)).execute()
            }
        } catch (exception: Exception) {
            return ApiResult.Error(exception.message ?: "Unknown error")
        }
        return try {
            val gson = GsonBuilder().registerTypeAdapter(
                SDKRemoteConfigData::class.java, PartnerPrefConfigDeserializer()
            ).create()
            val config = gson.fromJson(resultJson, SDKRemoteConfigData::class.java)
            ApiResult.Success(config)
        } catch (exception: Exception) {
            exception.message
            ApiResult.Error(exception.message.toString())
        }
    }

}
