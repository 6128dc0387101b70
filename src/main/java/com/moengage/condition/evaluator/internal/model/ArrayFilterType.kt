package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An enum class which is the internal model for array filter type.
 */
@Serializable
internal enum class ArrayFilterType {

    /**
     * This variable represent that any one value in the list needs to pass.
     */
    @SerialName("any_of")
    ANY_OF,

    /**
     * This variable represent that all values in the list needs to pass.
     */
    @SerialName("all_of")
    ALL_OF
}
