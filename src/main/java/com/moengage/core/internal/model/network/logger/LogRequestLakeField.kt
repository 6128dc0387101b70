package com.moengage.core.internal.model.network.logger

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Data class that represents lake fields in the log request payload.
 *
 * Example:
 * ```
 * {
 *   "msg": "Runtime permission denied for android.permission.POST_NOTIFICATIONS",
 *   "object_data": [
 *      {
 *         "permission": "android.permission.POST_NOTIFICATIONS",
 *         "runtime_request_count": 1,
 *         "runtime_request_date": "2025-29-03T12:26:364Z",
 *         "app_id": "YOUR_APP_ID",
 *         "sdk_version": "9.1.00"
 *      },
 *      {
 *         "permission": "android.permission.POST_NOTIFICATIONS",
 *         "runtime_request_count": 1,
 *         "runtime_request_date": "2025-29-03T12:26:364Z",
 *         "app_id": "YOUR_APP_ID",
 *         "sdk_version": "9.1.00"
 *      }
 *   ],
 *   "trace": "com.example.MainActivity: onCreate"
 * }
 * ```
 *
 * @property message The log message.
 * @property logData The data associated with the log.
 * @property trace The stack trace associated with the log.
 */
@Serializable
internal data class LogRequestLakeField(
    @SerialName("msg")
    val message: String,
    @SerialName("object_data")
    val logData: List<Map<String, JsonElement>>? = null,
    @SerialName("trace")
    val trace: String? = null
)
