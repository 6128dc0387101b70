/*
 * Decides whether a numeric tracked attribute satisfies one attribute filter, reading the tracked
 * element and the filter operands as doubles. evaluate first handles a missing operand, then wraps
 * the number in DoubleDataType and dispatches on the operator.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.DoubleDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class DoubleEvaluator : Evaluator {

    private val tag = "ConditionEvaluator_DoubleEvaluator"

    override fun evaluate(filter: AttributeFilter, element: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $element" }
        // With no operand only EXISTS can succeed, so every other operator returns false here.
        if (filter.value == null) {
            LoggerHandler.log { "$tag evaluate(): filter value is null" }
            return filter.operator == SupportedOperator.EXISTS
        }
        // The element is parsed only after the null check, so a non-numeric or non-primitive
        // element makes kotlinx.serialization throw rather than return false.
        val trackedAttribute = DoubleDataType(element.jsonPrimitive.double)
        return when (filter.operator) {
            SupportedOperator.EQUAL_TO -> {
                trackedAttribute.isEqual(filter.value.jsonPrimitive.double)
            }

            SupportedOperator.LESS_THAN -> {
                trackedAttribute.isLessThan(filter.value.jsonPrimitive.double)
            }

            SupportedOperator.GREATER_THAN -> {
                trackedAttribute.isGreaterThan(filter.value.jsonPrimitive.double)
            }

            SupportedOperator.BETWEEN -> {
                // BETWEEN needs value1 as its second bound, and without it the filter fails.
                if (filter.value1 == null) {
                    LoggerHandler.log { "$tag evaluate(): value1 can't be null for between operator" }
                    return false
                }
                trackedAttribute.isInBetween(
                    filter.value.jsonPrimitive.double,
                    filter.value1.jsonPrimitive.double
                )
            }

            SupportedOperator.IN -> {
                // IN needs exact double equality with one entry. For example, tracked 2.0 against
                // [1, 2] returns true at the second entry, and an empty array gives false.
                filter.value.jsonArray.forEach {
                    if (it.jsonPrimitive.double == trackedAttribute.value.toDouble()) {
                        return true
                    }
                }
                false
            }

            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
