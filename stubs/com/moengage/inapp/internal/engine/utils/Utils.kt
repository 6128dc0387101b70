/*
 * Stand-in for the engagement SDK in-app module's dimension helpers (the in-app module is not
 * served): style sizes and spacing are percentages of the device size, turned into pixels here.
 * transformMargin exists both as an extension and as a plain function, as callers use both.
 */
package com.moengage.inapp.internal.engine.utils

import android.view.ViewGroup
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.NativeCampaignPayload
import com.moengage.inapp.internal.model.Padding
import com.moengage.inapp.internal.model.Spacing
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.style.ContainerStyle
import com.moengage.inapp.internal.model.style.InAppStyle

internal fun transformViewDimension(percentage: Double, dimension: Int): Int = (percentage * dimension / 100).toInt()

internal fun getViewDimensionsFromPercentage(deviceDimensions: ViewDimension, style: InAppStyle): ViewDimension =
    ViewDimension(
        transformViewDimension(style.width, deviceDimensions.width),
        if (style.height == -2.0) ViewGroup.LayoutParams.WRAP_CONTENT else transformViewDimension(style.height, deviceDimensions.height),
    )

// the whole width, and the height below the status bar
internal fun getFullScreenViewDimension(viewCreationMeta: ViewCreationMeta, style: InAppStyle): ViewDimension =
    ViewDimension(viewCreationMeta.deviceDimensions.width, viewCreationMeta.deviceDimensions.height - viewCreationMeta.statusBarHeight)

internal fun NativeCampaignPayload.getPrimaryContainerStyle(): ContainerStyle = containerStyle

@JvmName("transformMarginOf")
internal fun ViewDimension.transformMargin(margin: Margin): Spacing = transformMargin(this, margin)

internal fun transformMargin(deviceDimensions: ViewDimension, margin: Margin): Spacing = Spacing(
    transformViewDimension(margin.left, deviceDimensions.width),
    transformViewDimension(margin.right, deviceDimensions.width),
    transformViewDimension(margin.top, deviceDimensions.height),
    transformViewDimension(margin.bottom, deviceDimensions.height),
)

internal fun Padding.transformPadding(deviceDimensions: ViewDimension): Spacing = Spacing(
    transformViewDimension(left, deviceDimensions.width),
    transformViewDimension(right, deviceDimensions.width),
    transformViewDimension(top, deviceDimensions.height),
    transformViewDimension(bottom, deviceDimensions.height),
)
