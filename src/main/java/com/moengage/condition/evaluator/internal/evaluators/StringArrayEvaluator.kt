/*
 * Decides whether a tracked attribute holding an array of strings satisfies one attribute filter.
 * evaluate checks the operands and picks an array match mode. It then wraps every array entry in
 * StringDataType with the filter's case-sensitivity flag and dispatches on the operator. The mode
 * goes to StringArrayDataType, except for IN, where evaluate applies it itself.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.getCaseSensitiveValue
import com.moengage.condition.evaluator.internal.model.ArrayFilterType
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.StringArrayDataType
import com.moengage.condition.evaluator.internal.model.datatype.StringDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class StringArrayEvaluator : Evaluator {
    private val tag = "ConditionEvaluator_StringArrayEvaluator"

    override fun evaluate(filter: AttributeFilter, element: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $element" }
        // Both the operand and the case-sensitivity flag are needed to build the compared strings,
        // so without either only EXISTS passes.
        if (filter.value == null || filter.caseSensitive == null) {
            LoggerHandler.log { "$tag evaluate(): filter value or caseSensitive or arrayFilterType is null" }
            return filter.operator == SupportedOperator.EXISTS
        }

        // A negated filter, or one with no array filter type, always uses ANY_OF, so ALL_OF
        // applies only to non-negated filters that ask for it.
        val arrayFilter = if (filter.negate || filter.arrayFilterType == null) {
            ArrayFilterType.ANY_OF
        } else {
            filter.arrayFilterType
        }
        val trackedValue =
            StringArrayDataType(element.jsonArray.map { StringDataType(it.jsonPrimitive.content, filter.caseSensitive) })

        // An empty tracked array fails every operator. This includes IN under ALL_OF, which the
        // loop below would otherwise pass because no entry fails.
        if (trackedValue.value.isEmpty()) {
            LoggerHandler.log { "$tag evaluate(): tracked value is empty" }
            return false
        }

        return when (filter.operator) {
            SupportedOperator.EQUAL_TO -> {
                trackedValue.isEqual(
                    getCaseSensitiveValue(filter.value.jsonPrimitive.content, filter.caseSensitive),
                    arrayFilter
                )
            }

            SupportedOperator.IN -> {
                val filterValue = filter.value.jsonArray.map {
                    getCaseSensitiveValue(it.jsonPrimitive.content, filter.caseSensitive)
                }
                // ANY_OF returns on the first entry found in the filter list, and ALL_OF returns
                // on the first entry missing from it. For example, tracked [a, b] against [a] is
                // true under ANY_OF at a and false under ALL_OF at b.
                trackedValue.value.forEach {
                    val isEqual = filterValue.contains(it.getValue())
                    if (isEqual && arrayFilter == ArrayFilterType.ANY_OF) {
                        return true
                    } else if (!isEqual && arrayFilter == ArrayFilterType.ALL_OF) {
                        return false
                    }
                }
                // Reaching this point means no early exit fired: every entry matched under ALL_OF,
                // or none matched under ANY_OF.
                return arrayFilter == ArrayFilterType.ALL_OF
            }

            SupportedOperator.CONTAINS -> {
                trackedValue.contains(
                    getCaseSensitiveValue(filter.value.jsonPrimitive.content, filter.caseSensitive),
                    arrayFilter
                )
            }

            SupportedOperator.STARTS_WITH -> {
                trackedValue.startsWith(
                    getCaseSensitiveValue(filter.value.jsonPrimitive.content, filter.caseSensitive),
                    arrayFilter
                )
            }

            SupportedOperator.ENDS_WITH -> {
                trackedValue.endsWith(
                    getCaseSensitiveValue(filter.value.jsonPrimitive.content, filter.caseSensitive),
                    arrayFilter
                )
            }

            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
