/*
 * Wraps a tracked array of strings. Each check passes when any element (ANY_OF) or every element
 * (ALL_OF) passes the matching StringDataType check.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.ArrayFilterType

internal class StringArrayDataType(val value: List<StringDataType>) {
    fun isEqual(text: String, type: ArrayFilterType): Boolean = matches(type) { it.isEqual(text) }

    fun contains(text: String, type: ArrayFilterType): Boolean = matches(type) { it.contains(text) }

    fun startsWith(text: String, type: ArrayFilterType): Boolean = matches(type) { it.startsWith(text) }

    fun endsWith(text: String, type: ArrayFilterType): Boolean = matches(type) { it.endsWith(text) }

    private fun matches(type: ArrayFilterType, check: (StringDataType) -> Boolean): Boolean =
        if (type == ArrayFilterType.ALL_OF) value.all(check) else value.any(check)
}
