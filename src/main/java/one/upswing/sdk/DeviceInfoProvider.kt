/*
 * Device description and Android id for the web app.
 */
package one.upswing.sdk

import android.app.Activity

class DeviceInfoProvider(private val activity: Activity) {
    fun getDeviceSpecs() = DeviceSpecs()

    fun getDeviceId(): String = DeviceUtils().getAndroidId(activity)
}
