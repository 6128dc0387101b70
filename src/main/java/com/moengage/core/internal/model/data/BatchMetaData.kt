package com.moengage.core.internal.model.data

import com.moengage.core.internal.model.IntegrationMeta
import com.moengage.core.internal.model.network.data.DeviceTrackingPreference
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Contains information about the batch and the device configured with the SDK.
 *
 * @property bid Id of this batch.
 * @property requestTime Time at which this batch was requested.
 * @property batchNumber Number of this batch.
 * @property source Source for this batch.
 * @property session An optional [BatchSession] instance for providing information about the user
 * session.
 * @property devicePreferences [DeviceTrackingPreference] instance.
 * @property integratedModules Map of integrated module meta data.
 * @property integrations List of [IntegrationMeta] for integrations.
 * @property featureUsage Details about the feature usage.
 */
@Serializable
internal data class BatchMetaData(
    val bid: String,
    @SerialName("request_time") val requestTime: String,
    @SerialName("b_num") val batchNumber: Long,
    val source: List<BatchSource> = emptyList(),
    val session: BatchSession? = null,
    @SerialName("dev_pref") val devicePreferences: DeviceTrackingPreference? = null,
    val integratedModules: Map<String, String>? = null,
    val integrations: List<IntegrationMeta>? = null,
    @SerialName("featuresUsage") val featureUsage: Map<String, String>? = null
)
