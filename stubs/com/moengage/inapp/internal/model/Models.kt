/*
 * Stand-in for the engagement SDK in-app module's campaign and layout models (the in-app module is
 * not served). Margins, paddings and sizes are percentages of the device size; Spacing holds the
 * pixels made from them.
 */
package com.moengage.inapp.internal.model

import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.model.components.InAppComponent
import com.moengage.inapp.internal.model.enums.ViewType
import com.moengage.inapp.internal.model.style.ContainerStyle
import com.moengage.inapp.internal.model.style.HtmlNudgeStyle
import com.moengage.inapp.model.actions.Action
import com.moengage.inapp.model.enums.InAppPosition

open class CampaignPayload(val campaignId: String)

open class HtmlCampaignPayload(campaignId: String) : CampaignPayload(campaignId)

internal class HtmlNudgeCampaignPayload(
    campaignId: String,
    val containerId: Int,
    val htmlNudgeStyle: HtmlNudgeStyle,
    val position: InAppPosition,
) : HtmlCampaignPayload(campaignId)

class NativeCampaignPayload(
    campaignId: String,
    val templateType: String,
    val position: InAppPosition,
    val containerStyle: ContainerStyle,
) : CampaignPayload(campaignId)

class InAppConfigMeta(val campaignId: String)

data class ViewCreationMeta(val deviceDimensions: ViewDimension, val statusBarHeight: Int, val navigationBarHeight: Int)

class InAppWidget(
    val id: Int,
    val viewType: ViewType,
    val component: InAppComponent,
    val actions: List<Action> = emptyList(),
    val nextFocusNavigation: NextFocusNavigation? = null,
) {
    override fun toString() = "InAppWidget(id=$id, viewType=$viewType, component=$component)"
}

// ids of the widgets that take the focus next
class NextFocusNavigation(val up: Int? = null, val down: Int? = null, val left: Int? = null, val right: Int? = null)

data class Margin(val left: Double = 0.0, val right: Double = 0.0, val top: Double = 0.0, val bottom: Double = 0.0)

data class Padding(val left: Double = 0.0, val right: Double = 0.0, val top: Double = 0.0, val bottom: Double = 0.0)

data class Spacing(val left: Int, val right: Int, val top: Int, val bottom: Int)

data class MediaMeta(val dimension: ViewDimension, val hasAudio: Boolean)

enum class SyncType { IMMEDIATE }
