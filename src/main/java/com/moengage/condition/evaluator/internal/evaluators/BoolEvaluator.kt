/*
 * Evaluates boolean attribute filters and supports only EQUAL_TO and EXISTS; any other operator is
 * logged and yields false.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.BoolDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive

internal class BoolEvaluator : Evaluator {

    private val tag = "ConditionEvaluator_BoolEvaluator"

    override fun evaluate(filter: AttributeFilter, element: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $element" }
        // Without a filter value there is nothing to compare, so only EXISTS passes; the caller
        // applies negation afterwards.
        if (filter.value == null) {
            LoggerHandler.log { "$tag evaluate(): filter value is null" }
            return filter.operator == SupportedOperator.EXISTS
        }
        var isFilterSatisfied = false
        when (filter.operator) {
            SupportedOperator.EQUAL_TO -> {
                // Both sides must be JSON booleans, because the kotlinx boolean accessor throws on
                // other content, for example a tracked string such as "yes".
                isFilterSatisfied =
                    BoolDataType(element.jsonPrimitive.boolean).isEqual(filter.value!!.jsonPrimitive.boolean)
            }
            SupportedOperator.EXISTS -> {
                isFilterSatisfied = true
            }
            else -> LoggerHandler.log { "$tag evaluate(): operator not supported" }
        }
        return isFilterSatisfied
    }
}
