/*
 * Decides whether a single string tracked attribute satisfies one attribute filter. evaluate wraps
 * the element's content in StringDataType with the filter's case-sensitivity flag. It runs each
 * operand through getCaseSensitiveValue with that same flag and then dispatches on the operator.
 * IN and the operators ending in IN_THE_FOLLOWING read the operand as a JSON array and succeed on
 * the first entry that matches.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.getCaseSensitiveValue
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.StringDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class StringEvaluator : Evaluator {
    private val tag = "ConditionEvaluator_StringEvaluator"

    override fun evaluate(filter: AttributeFilter, element: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $element" }
        // Both fields are checked before any operator, so even EMPTY, which never reads the
        // operand, returns false when value or caseSensitive is missing.
        if (filter.caseSensitive == null || filter.value == null) {
            LoggerHandler.log { "$tag evaluate(): caseSensitive or value is null" }
            return filter.operator == SupportedOperator.EXISTS
        }
        // content gives the primitive's text without JSON quotes, so a number or boolean element
        // is compared by its text form.
        val trackedAttribute = StringDataType(element.jsonPrimitive.content, filter.caseSensitive)
        return when (filter.operator) {
            SupportedOperator.EQUAL_TO -> {
                trackedAttribute.isEqual(
                    getCaseSensitiveValue(
                        filter.value.jsonPrimitive.content, filter.caseSensitive
                    )
                )
            }

            SupportedOperator.CONTAINS -> {
                trackedAttribute.contains(
                    getCaseSensitiveValue(
                        filter.value.jsonPrimitive.content, filter.caseSensitive
                    )
                )
            }

            SupportedOperator.CONTAINS_IN_THE_FOLLOWING -> {
                // The loop returns true at the first array entry the tracked string contains, so
                // if the second of three entries matches, the third is never read. An empty array
                // or no match gives false.
                filter.value.jsonArray.forEach {
                    if (trackedAttribute.contains(
                            getCaseSensitiveValue(
                                it.jsonPrimitive.content, filter.caseSensitive
                            )
                        )
                    ) {
                        return true
                    }
                }
                false
            }

            SupportedOperator.STARTS_WITH -> {
                trackedAttribute.startsWith(
                    getCaseSensitiveValue(
                        filter.value.jsonPrimitive.content, filter.caseSensitive
                    )
                )
            }

            SupportedOperator.STARTS_WITH_IN_THE_FOLLOWING -> {
                // This uses the same first-match loop as CONTAINS_IN_THE_FOLLOWING, with
                // startsWith applied to each entry.
                filter.value.jsonArray.forEach {
                    if (trackedAttribute.startsWith(
                            getCaseSensitiveValue(
                                it.jsonPrimitive.content, filter.caseSensitive
                            )
                        )
                    ) {
                        return true
                    }
                }
                false
            }

            SupportedOperator.EMPTY -> {
                // EMPTY tests the tracked text itself, so whitespace-only text counts as empty,
                // though the operand must still be non-null to reach here.
                trackedAttribute.getValue().isBlank()
            }

            SupportedOperator.ENDS_WITH -> {
                trackedAttribute.endsWith(
                    getCaseSensitiveValue(
                        filter.value.jsonPrimitive.content, filter.caseSensitive
                    )
                )
            }

            SupportedOperator.ENDS_WITH_IN_THE_FOLLOWING -> {
                // This uses the same first-match loop, with endsWith applied to each entry.
                filter.value.jsonArray.forEach {
                    if (trackedAttribute.endsWith(
                            getCaseSensitiveValue(
                                it.jsonPrimitive.content, filter.caseSensitive
                            )
                        )
                    ) {
                        return true
                    }
                }
                false
            }

            SupportedOperator.IN -> {
                // IN needs an exact isEqual match with one entry, and an empty array yields false.
                filter.value.jsonArray.forEach {
                    if (trackedAttribute.isEqual(
                            getCaseSensitiveValue(
                                it.jsonPrimitive.content, filter.caseSensitive
                            )
                        )
                    ) {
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
