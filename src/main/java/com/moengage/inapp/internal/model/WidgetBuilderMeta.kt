package com.moengage.inapp.internal.model

import android.content.Context
import com.moengage.core.internal.model.SdkInstance

/**
 * This is the meta class required for building native nudges
 */
data class WidgetBuilderMeta(
    @get:JvmSynthetic internal val context: Context,
    @get:JvmSynthetic internal val sdkInstance: SdkInstance,
    @get:JvmSynthetic internal val payload: NativeCampaignPayload,
    @get:JvmSynthetic internal val densityScale: Float,
    @get:JvmSynthetic internal val viewCreationMeta: ViewCreationMeta
)
