package com.moengage.core.internal.model.network.logger

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data class that represents logs field in the log request payload.
 *
 * Example:
 * ```
 * {
 *   "log_type": "app_logs",
 *   "sent_time": "2025-12-02T10:11:23.304Z",
 *   "lake_fields": {
 *     "msg": "Runtime permission denied.",
 *     "object_data": [{"some_key": "some_value"}]
 *   }
 * }
 * ```
 *
 * @property logType The type of log being sent.
 * @property sentTime The time at which the log is sent.
 * @property lakeFields The fields of the log.
 */
@Serializable
internal data class LogRequestField(
    @SerialName("log_type")
    val logType: String,
    @SerialName("sent_time")
    val sentTime: String,
    @SerialName("lake_fields")
    val lakeFields: LogRequestLakeField
)
