/*
 * Decides whether tracked event attributes satisfy a campaign's JSON filter tree. evaluate walks
 * the filters array and combines the results by filter_operator. Entries with their own
 * filter_operator recurse through evaluateFilters, and the rest become AttributeFilter checks run
 * by FilterConditionEvaluator. The two methods call each other, so groups can nest to any depth,
 * and an entry with data_type moves the check onto a named object or array of objects.
 */
package com.moengage.condition.evaluator

import com.moengage.condition.evaluator.internal.FilterConditionEvaluator
import com.moengage.condition.evaluator.internal.decodeJsonElement
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ConditionEvaluator {
    private val tag = "ConditionEvaluator_ConditionEvaluator"

    fun evaluate(
        campaignFilterCondition: JsonObject,
        trackedEventAttributes: JsonObject,
    ): Boolean {
        LoggerHandler.log { "$tag evaluate(): campaignFilterCondition = $campaignFilterCondition, trackedEventAttributes = $trackedEventAttributes" }
        return try {
            // A missing filters key passes; a filters value that is not an array throws and is
            // caught below as false.
            val filtersArray = campaignFilterCondition["filters"]?.jsonArray ?: run {
                LoggerHandler.log { "$tag evaluate(): no campaign filter available" }
                return true // success
            }

            // Holds only the most recent entry's result; the operator checks below turn it into
            // the OR or AND outcome.
            var isFilterSatisfied = false
            filtersArray.forEach { filterJsonElement ->
                val filterJson = filterJsonElement.jsonObject
                isFilterSatisfied = if (filterJson.containsKey("filter_operator")) {
                    // 'filter_operator' key is present, it's a nested filter
                    evaluateFilters(filterJson, trackedEventAttributes)
                } else {
                    // 'filter_operator' key is absent, it's an attribute filter
                    val filter =
                        decodeJsonElement(AttributeFilter.serializer(), filterJson) as AttributeFilter
                    FilterConditionEvaluator(filter).evaluate(trackedEventAttributes)
                }

                // Read on every pass; if it is absent or neither OR nor AND, no entry
                // short-circuits and the last entry alone decides.
                val campaignFilterOperator = campaignFilterCondition["filter_operator"]?.jsonPrimitive?.content

                if (campaignFilterOperator == SupportedFilterOperator.OR.value && isFilterSatisfied) {
                    LoggerHandler.log { "$tag evaluate(): success for OR condition" }
                    return true // l1 - success ? || l2 - success ? || l3 - success || l4...
                } else if (campaignFilterOperator == SupportedFilterOperator.AND.value && !isFilterSatisfied) {
                    LoggerHandler.log { "$tag evaluate(): Failure for AND condition" }
                    return false // l1 - success ? && l2 - success ? && l3 - success ? && l4...
                }
            }

            // Reached only without a short-circuit: under OR every entry failed, under AND every
            // entry passed, and an empty array passes.
            val evaluation = filtersArray.size == 0 || isFilterSatisfied
            LoggerHandler.log { "$tag evaluate(): evaluation success? $evaluation" }
            evaluation
        } catch (throwable: Throwable) {
            LoggerHandler.log(logLevel = LogLevel.ERROR, throwable = throwable) {
                "$tag evaluate(): "
            }
            // Any decoding or cast failure, such as a filter entry that is not a JSON object,
            // fails the whole condition.
            false
        }
    }

    /**
     * Checks one nested group; evaluate is reused with the group itself as the condition, so the
     * group's own filters array and filter_operator apply.
     */
    internal fun evaluateFilters(
        campaignFilter: JsonObject,
        trackedEventAttribute: JsonObject,
    ): Boolean {
        LoggerHandler.log { "$tag evaluateFilters(): campaignFilter = $campaignFilter, trackedEventAttribute = $trackedEventAttribute" }
        return if (campaignFilter.containsKey("data_type")) {
            // handle object arrays
            val campaignFilterType = campaignFilter["data_type"]?.jsonPrimitive?.content
            val campaignFilterKey = campaignFilter["name"]?.jsonPrimitive?.content

            val trackEventAttributeValueObjects =
                if (campaignFilterKey != null && trackedEventAttribute.containsKey(campaignFilterKey)) {
                    if (campaignFilterType == "object") {
                        // filter applies only to the object
                        JsonArray(trackedEventAttribute[campaignFilterKey]?.jsonObject?.let { listOf(it) } ?: emptyList())
                    } else {
                        // filter applies to all the array objects
                        trackedEventAttribute[campaignFilterKey]?.jsonArray ?: JsonArray(emptyList())
                    }
                } else {
                    // A missing name or attribute leaves nothing to match, so the group fails.
                    JsonArray(emptyList())
                }

            var isCampaignEvaluationSuccess = false
            trackEventAttributeValueObjects.forEach { trackEventObject ->
                isCampaignEvaluationSuccess = evaluate(campaignFilter, trackEventObject.jsonObject)
                if (isCampaignEvaluationSuccess) {
                    LoggerHandler.log { "$tag evaluateFilters(): success" }
                    return true
                }
            }
            LoggerHandler.log { "$tag evaluateFilters(): failed, no matching attribute" }
            return false
        } else {
            evaluate(campaignFilter, trackedEventAttribute)
        }
    }
}
