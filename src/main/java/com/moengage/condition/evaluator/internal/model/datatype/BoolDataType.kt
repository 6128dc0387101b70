/*
 * Wraps a tracked boolean for comparison with a rule value.
 */
package com.moengage.condition.evaluator.internal.model.datatype

internal class BoolDataType(val value: Boolean) {
    fun isEqual(other: Boolean): Boolean = value == other
}
