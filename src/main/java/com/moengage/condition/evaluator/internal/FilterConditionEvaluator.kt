/*
 * Decides whether one campaign attribute filter matches a JSON map of tracked attributes. evaluate
 * looks up the filter's attribute name in the map and handles a missing map or missing key itself.
 * Otherwise it passes the value to a per-data-type Evaluator chosen by getDataTypeEvaluator, and
 * flips that evaluator's raw result when the filter is negated.
 */
package com.moengage.condition.evaluator.internal

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.evaluators.BoolEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DateEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DoubleArrayEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DoubleEvaluator
import com.moengage.condition.evaluator.internal.evaluators.Evaluator
import com.moengage.condition.evaluator.internal.evaluators.StringArrayEvaluator
import com.moengage.condition.evaluator.internal.evaluators.StringEvaluator
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedDataType
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import kotlinx.serialization.json.JsonObject

internal class FilterConditionEvaluator(private val campaignAttributeFilter: AttributeFilter) {

    private val tag = "ConditionEvaluator_FilterConditionEvaluator"

    fun evaluate(trackedAttributeMap: JsonObject?): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedAttributeMap" }
        // With no map at all the filter counts as unmatched, so a negated filter passes and a
        // plain one fails.
        if (trackedAttributeMap == null) {
            LoggerHandler.log {
                "$tag evaluate(): tracked attribute filter null with negate ${campaignAttributeFilter.negate}"
            }
            return campaignAttributeFilter.negate
        }
        val value = trackedAttributeMap[campaignAttributeFilter.name]
        if (value == null) {
            LoggerHandler.log { "$tag evaluate(): no value exist for ${campaignAttributeFilter.name}" }
            // A missing key satisfies only a negated EXISTS check. Every other operator fails here
            // even when negate is set, because this return skips the negation step below.
            return if (campaignAttributeFilter.operator == SupportedOperator.EXISTS) {
                campaignAttributeFilter.negate
            } else {
                return false
            }
        }
        var isFilterSatisfied = false
        // With no data type the result stays false, which the negation below turns into true.
        campaignAttributeFilter.dataType?.let {
            isFilterSatisfied = getDataTypeEvaluator(it).evaluate(campaignAttributeFilter, value)
        }
        LoggerHandler.log {
            "$tag evaluate(): isFilterSatisfied = $isFilterSatisfied, negate = ${campaignAttributeFilter.negate}"
        }
        return if (campaignAttributeFilter.negate) {
            !isFilterSatisfied
        } else {
            isFilterSatisfied
        }
    }

    /**
     * Returns a new evaluator instance on every call. The when is exhaustive over
     * SupportedDataType, so a new enum entry will not compile until it is mapped here.
     */
    fun getDataTypeEvaluator(type: SupportedDataType): Evaluator {
        return when (type) {
            SupportedDataType.STRING -> StringEvaluator()
            SupportedDataType.BOOL -> BoolEvaluator()
            SupportedDataType.DOUBLE -> DoubleEvaluator()
            SupportedDataType.ARRAY_STRING -> StringArrayEvaluator()
            SupportedDataType.ARRAY_DOUBLE -> DoubleArrayEvaluator()
            SupportedDataType.DATE -> DateEvaluator()
        }
    }
}
