/*
 * Stand-in for the engagement SDK push module's notification payload (the push module is not
 * served): the campaign id and the image URLs with their accessibility texts.
 */
package com.moengage.pushbase.model

import com.moengage.campaigns.core.model.AccessibilityData

internal class NotificationPayload(
    val campaignId: String,
    val imageUrl: String? = null,
    val animatedImgUrl: String? = null,
    val imageAccessibilityData: AccessibilityData? = null,
    val animatedImageAccessibilityData: AccessibilityData? = null,
)
