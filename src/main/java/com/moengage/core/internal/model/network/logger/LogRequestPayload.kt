package com.moengage.core.internal.model.network.logger

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Data class that represents root of the log request payload.
 *
 * Example:
 * ```
 * {
 *   "logs": [
 *     {
 *       "log_type": "app_logs",
 *       "sent_time": "2025-12-02T10:11:23.304Z",
 *       "lake_fields": {
 *         "msg": "Error permission denied",
 *         "object_data": [{"some_key": "some_value"}],
 *         "trace": "Some trace info"
 *       }
 *     },
 *     {
 *       "log_type": "push_analytics_logs",
 *       "sent_time": "2025-12-02T10:11:23.304Z",
 *       "lake_fields": {
 *         "msg": "App killed due to permission revocation",
 *         "object_data": [{"notification_campaign_id": "some_campaign"}]
 *       }
 *     }
 *   ],
 *   "query_params": {
 *     "status_code": 200
 *   }
 * }
 * ```
 *
 * @property logs The list of logs to be sent.
 * @property queryParams The query parameters associated with the log request.
 */
@Serializable
internal data class LogRequestPayload(
    @SerialName("logs")
    val logs: List<LogRequestField>,
    @SerialName("query_params")
    val queryParams: JsonObject
)
