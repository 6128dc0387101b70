/*
 * Holds one device attribute as a serializable record of name, value, optional type and tracked
 * time, with the untyped value encoded through AnySerializer.
 */
package com.moengage.core.internal.model.data

import com.moengage.core.internal.model.DataTypes
import com.moengage.core.internal.serializers.AnySerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * attributeDataType is transient, so it is left out of the serialized form and falls back to
 * STRING on decoding, yet equals still compares it.
 */
@Serializable
internal data class DeviceAttributeDataPoint(
    @SerialName("name")
    val attributeName: String,

    @SerialName("value")
    @Serializable(with = AnySerializer::class)
    val attributeValue: Any,

    @SerialName("type")
    val attributeType: DeviceAttributeType? = null,

    @Transient
    val attributeDataType: DataTypes = DataTypes.STRING,

    @SerialName("gmt_ts")
    val trackedTime: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceAttributeDataPoint) return false
        // attributeValue uses plain Any equality, so an Int 5 and a Long 5 are not equal.
        return this.attributeName == other.attributeName && this.attributeValue == other.attributeValue &&
                this.attributeType == other.attributeType && this.attributeDataType == other.attributeDataType &&
                this.trackedTime == other.trackedTime
    }
}
