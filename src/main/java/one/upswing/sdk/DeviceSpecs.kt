/*
 * Device description whose defaults read the running device's Build values at construction.
 */
package one.upswing.sdk

import android.os.Build

data class DeviceSpecs(
    val manufacturer: String = Build.MANUFACTURER,
    val model: String = Build.MODEL,
    val version: Int = Build.VERSION.SDK_INT,
    val versionRelease: String = Build.VERSION.RELEASE
)
