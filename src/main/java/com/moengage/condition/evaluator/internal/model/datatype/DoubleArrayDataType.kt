/*
 * Wraps a tracked array of numbers. Each check passes when any element (ANY_OF) or every element
 * (ALL_OF) passes the matching DoubleDataType check.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.ArrayFilterType

internal class DoubleArrayDataType(val value: List<DoubleDataType>) {
    fun isEqual(other: Double, type: ArrayFilterType): Boolean = matches(type) { it.isEqual(other) }

    fun isLessThan(other: Double, type: ArrayFilterType): Boolean = matches(type) { it.isLessThan(other) }

    fun isGreaterThan(other: Double, type: ArrayFilterType): Boolean = matches(type) { it.isGreaterThan(other) }

    fun isInBetween(start: Double, end: Double, type: ArrayFilterType): Boolean =
        matches(type) { it.isInBetween(start, end) }

    private fun matches(type: ArrayFilterType, check: (DoubleDataType) -> Boolean): Boolean =
        if (type == ArrayFilterType.ALL_OF) value.all(check) else value.any(check)
}
