package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An enum class which is the internal model for date value type.
 */
@Serializable
internal enum class DateValueType {

    /**
     * This variable represent that the value is a relative past date.
     */
    @SerialName("relative_past")
    PAST,

    /**
     * This variable represent that the value is a relative future date.
     */
    @SerialName("relative_future")
    FUTURE,

    /**
     * This variable represent that the value is an absolute date.
     */
    @SerialName("absolute")
    ABSOLUTE
}
