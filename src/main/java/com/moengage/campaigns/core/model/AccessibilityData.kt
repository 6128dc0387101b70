package com.moengage.campaigns.core.model

/**
 * Class to hold data required for accessibility purpose
 */
data class AccessibilityData(
    val contentDescription: String?,
)
