/*
 * Evaluates numeric-array attribute filters. The tracked JSON array becomes a DoubleArrayDataType,
 * and each operator tests its elements against the filter's numbers under an ANY_OF or ALL_OF
 * rule. Comparison operators delegate to DoubleArrayDataType, IN is computed inline, and
 * unsupported operators leave the result false.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.ArrayFilterType
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.DoubleArrayDataType
import com.moengage.condition.evaluator.internal.model.datatype.DoubleDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class DoubleArrayEvaluator : Evaluator {

    private val tag = "ConditionEvaluator_DoubleArrayEvaluator"

    override fun evaluate(filter: AttributeFilter, element: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $element" }
        // A missing filter value lets only EXISTS pass.
        val value = filter.value ?: run {
            LoggerHandler.log { "$tag evaluate(): filter value or arrayFilterType is null" }
            return filter.operator == SupportedOperator.EXISTS
        }
        var isSatisfied = false
        val trackedElementArr = arrayListOf<DoubleDataType>()

        // Every tracked element must be numeric, because jsonArray and double throw if the element
        // is not an array or an item is not a number.
        element.jsonArray.forEach {
            trackedElementArr.add(DoubleDataType(it.jsonPrimitive.double))
        }
        val doubleArrayDataType = DoubleArrayDataType(trackedElementArr)
        // An empty tracked array fails every operator that has a value, before the caller applies
        // negation.
        if (doubleArrayDataType.value.isEmpty()) {
            LoggerHandler.log { "$tag evaluate(): tracked value is empty" }
            return false
        }
        // Negated filters always use ANY_OF, and a missing arrayFilterType also defaults to it.
        // For IN, this means that after the caller's negation a negated filter passes only when no
        // tracked element is in the set.
        val arrayFilterType: ArrayFilterType =
            if (filter.negate || filter.arrayFilterType == null) ArrayFilterType.ANY_OF else filter.arrayFilterType!!

        when (filter.operator) {
            SupportedOperator.EQUAL_TO -> {
                isSatisfied =
                    doubleArrayDataType.isEqual(filter.value!!.jsonPrimitive.double, arrayFilterType)
            }
            SupportedOperator.LESS_THAN -> {
                isSatisfied =
                    doubleArrayDataType.isLessThan(filter.value!!.jsonPrimitive.double, arrayFilterType)
            }
            SupportedOperator.GREATER_THAN -> {
                isSatisfied =
                    doubleArrayDataType.isGreaterThan(filter.value!!.jsonPrimitive.double, arrayFilterType)
            }
            SupportedOperator.BETWEEN -> {
                if (filter.value1 == null) {
                    LoggerHandler.log { "$tag evaluate(): value1 can't be null for between operator" }
                    return false
                }
                isSatisfied = doubleArrayDataType.isInBetween(
                    filter.value!!.jsonPrimitive.double,
                    filter.value1!!.jsonPrimitive.double,
                    arrayFilterType
                )
            }
            SupportedOperator.IN -> {
                // Filter values go into a set, so duplicates collapse and each membership test is
                // a hash lookup.
                val filterArr = mutableSetOf<Double>()
                filter.value!!.jsonArray.forEach { element1 ->
                    filterArr.add(element1.jsonPrimitive.double)
                }
                // ANY_OF stops with true at the first element found in the set, and ALL_OF stops
                // with false at the first element outside it. Otherwise each pass sets the result
                // to true for ALL_OF and false for ANY_OF, and that value stands when the loop
                // ends. Example: with tracked [1, 5] and filter [1, 2], ANY_OF is true at 1 and
                // ALL_OF is false at 5.
                for (doubleElement in doubleArrayDataType.value) {
                    if (filterArr.contains(doubleElement.value)) {
                        if (arrayFilterType == ArrayFilterType.ANY_OF) {
                            isSatisfied = true
                            break
                        }
                    } else {
                        if (arrayFilterType == ArrayFilterType.ALL_OF) {
                            isSatisfied = false
                            break
                        }
                    }
                    isSatisfied = arrayFilterType == ArrayFilterType.ALL_OF
                }
            }
            else -> LoggerHandler.log { "$tag evaluate(): operator not supported" }
        }

        return isSatisfied
    }
}
