/*
 * Builds the request bodies used by network calls: an encrypted device authorization body, a
 * device data payload and a batched remote log payload. The methods are independent and hold no
 * state; the log builder maps every RemoteLog into a LogRequestField and attaches metadata built
 * from the supplied JsonObjectBuilder.
 */
package com.moengage.core.internal.repository.utils

import com.moengage.core.internal.exception.CryptographyFailedException
import com.moengage.core.internal.exception.SecurityModuleMissingException
import com.moengage.core.internal.model.data.DeviceInfo
import com.moengage.core.internal.model.logging.RemoteLog
import com.moengage.core.internal.model.network.data.DeviceDataPayload
import com.moengage.core.internal.model.network.data.DeviceMeta
import com.moengage.core.internal.model.network.logger.LogRequestField
import com.moengage.core.internal.model.network.logger.LogRequestLakeField
import com.moengage.core.internal.model.network.logger.LogRequestPayload
import com.moengage.core.internal.model.network.security.DeviceAuthorizationPayload
import com.moengage.core.internal.utils.JsonObjectBuilder
import com.moengage.core.internal.utils.convertToJsonElement
import com.moengage.core.internal.utils.getEncryptedAuthorizationBody
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class NetworkPayloadBuilder {

    /**
     * Wraps the app ID in a one-field JSON object under app_key, encrypts it through
     * getEncryptedAuthorizationBody and wraps the result; encryption failures propagate as the
     * declared exceptions.
     */
    @Throws(CryptographyFailedException::class, SecurityModuleMissingException::class)
    internal fun buildAuthorizeDevicePayload(appID: String): DeviceAuthorizationPayload {
        return buildJsonObject {
            put("app_key", appID)
        }.let { getEncryptedAuthorizationBody(requestBody = it) }
            .let {
                DeviceAuthorizationPayload(it)
            }
    }

    /**
     * When deviceInfo is null, every device field is passed as null, while deviceMeta and the
     * React Native payload are always included.
     */
    internal fun buildDevicePayload(deviceInfo: DeviceInfo?, deviceMeta: DeviceMeta, reactNativePayload: JsonObject): DeviceDataPayload {
        return DeviceDataPayload(
            deviceInfo?.osVersion,
            deviceInfo?.osApiLevel,
            deviceInfo?.name,
            deviceInfo?.model,
            deviceInfo?.product,
            deviceInfo?.manufacturer,
            deviceInfo?.carrier,
            deviceInfo?.densityDpi,
            deviceInfo?.width,
            deviceInfo?.height,
            deviceInfo?.gaid,
            deviceInfo?.isLimitedAdTracking,
            deviceInfo?.androidId,
            deviceMeta,
            reactNativePayload
        )
    }

    internal fun buildLogRequestPayload(
        logs: List<RemoteLog>,
        sessionId: String?,
        reactNativePayload: JsonObjectBuilder
    ): LogRequestPayload {
        // Pre-sized to the log count, since each log yields exactly one entry, kept in input
        // order.
        val batch = ArrayList<LogRequestField>(logs.size)
        for (log in logs) {
            val lakePayload = LogRequestLakeField(
                message = log.remoteMessage.message,
                logData = if (log.remoteMessage.logData.isNotEmpty()) log.remoteMessage.logData.map {
                    mapOf(
                        it.key to it.value.convertToJsonElement()
                    )
                } else null,
                trace = log.remoteMessage.errorString.takeUnless { it.isNullOrBlank() }
            )
            batch.add(
                LogRequestField(
                    logType = log.logType,
                    sentTime = log.time,
                    lakeFields = lakePayload
                )
            )
        }
        // The session-id key is added only when a session ID exists; otherwise the metadata holds
        // only what the caller already put in the builder.
        val metaData = if (sessionId == null) {
            reactNativePayload.build()
        } else {
            reactNativePayload.putString("session-id", sessionId).build()
        }
        return LogRequestPayload(batch, metaData)
    }
}
