/*
 * Wraps a tracked number for comparison with rule values; isInBetween includes both bounds.
 */
package com.moengage.condition.evaluator.internal.model.datatype

internal class DoubleDataType(val value: Double) {
    fun isEqual(other: Double): Boolean = value == other

    fun isLessThan(other: Double): Boolean = value < other

    fun isGreaterThan(other: Double): Boolean = value > other

    fun isInBetween(start: Double, end: Double): Boolean = value in start..end
}
