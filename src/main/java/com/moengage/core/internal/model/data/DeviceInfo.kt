/*
 * Holds a device's OS, hardware, carrier, screen and identifier details as one immutable value
 * that is compared field by field.
 */
package com.moengage.core.internal.model.data

internal data class DeviceInfo(
    val osVersion: String,
    val osApiLevel: Int,
    val name: String,
    val model: String,
    val product: String,
    val manufacturer: String,
    val carrier: String?,
    val densityDpi: Int?,
    val width: Int?,
    val height: Int?,
    val gaid: String?,
    val isLimitedAdTracking: Int?,
    val androidId: String?
) {
    /**
     * Spells out the comparison of all thirteen fields; two nulls in the same nullable field count
     * as equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is DeviceInfo) return false
        // hashCode stays the generated one over the same thirteen fields, so equal instances still
        // hash alike.
        return this.osVersion == o.osVersion && this.osApiLevel == o.osApiLevel &&
                this.name == o.name && this.model == o.model && this.product == o.product &&
                this.manufacturer == o.manufacturer && this.carrier == o.carrier &&
                this.densityDpi == o.densityDpi && this.width == o.width && this.height == o.height &&
                this.gaid == o.gaid && this.isLimitedAdTracking == o.isLimitedAdTracking &&
                this.androidId == o.androidId
    }
}
