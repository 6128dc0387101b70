/*
 * Stand-in for the engagement SDK push module's helpers (the push module is not served): the OEM
 * block list for animated images, the accepted animated formats, and the scaling of a wide image
 * to the screen width.
 */
package com.moengage.pushbase.internal

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import com.moengage.core.internal.model.SdkInstance

// an OEM is blocked up to and including the API level its entry names
internal fun SdkInstance.isOEMBlackListedForGif(): Boolean =
    (remoteConfig.gifBlackListedOEMs[Build.MANUFACTURER.lowercase()] ?: -1) >= Build.VERSION.SDK_INT

internal fun isValidAnimatedImageFormat(url: String): Boolean =
    Uri.parse(url).path?.lowercase()?.let { it.endsWith(".gif") || it.endsWith(".webp") } ?: false

internal fun Context.scaleLandscapeBitmap(bitmap: Bitmap?): Bitmap? {
    val width = resources.displayMetrics.widthPixels
    if (bitmap == null || bitmap.width <= width) return bitmap
    return Bitmap.createScaledBitmap(bitmap, width, bitmap.height * width / bitmap.width, true)
}
