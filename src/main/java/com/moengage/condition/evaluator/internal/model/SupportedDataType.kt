package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An enum class which is the internal model for supported data type.
 */
@Serializable
internal enum class SupportedDataType {

    /**
     * This variable represent the string data type.
     */
    @SerialName("string")
    STRING,

    /**
     * This variable represent the double data type.
     */
    @SerialName("double")
    DOUBLE,

    /**
     * This variable represent the bool data type.
     */
    @SerialName("bool")
    BOOL,

    /**
     * This variable represent the date/time data type.
     */
    @SerialName("datetime")
    DATE,

    /**
     * This variable represent the array of string data type.
     */
    @SerialName("array_string")
    ARRAY_STRING,

    /**
     * This variable represent the array of double data type.
     */
    @SerialName("array_double")
    ARRAY_DOUBLE,
}
