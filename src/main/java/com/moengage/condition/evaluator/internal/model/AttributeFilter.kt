package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A serializable class which is the model for attribute filter.
 */
@Serializable
internal data class AttributeFilter(
    val name: String, // Attribute name
    val negate: Boolean,
    @SerialName("case_sensitive")
    val caseSensitive: Boolean?, // Indicates if the attribute query is case-sensitive
    val value: JsonElement?, // Attribute values
    val value1: JsonElement?, // Second attribute values
    @SerialName("value_type")
    val valueType: DateValueType?, // Date value type. Can be [absolute, relative_past, relative_future]
    val operator: SupportedOperator,
    @SerialName("data_type")
    val dataType: SupportedDataType?, // Attribute data types
    @SerialName("array_filter_type")
    val arrayFilterType: ArrayFilterType?
)
