/*
 * Evaluates date attribute filters. The tracked value is always parsed as an absolute date, while
 * the filter's bounds are parsed with the filter's valueType, and the comparison itself is
 * delegated to DateTimeDataType helpers. Operators that refer to now read the clock in the system
 * default time zone.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.DateValueType
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.DateTimeDataType
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive

internal class DateEvaluator : Evaluator {

    private val tag = "ConditionEvaluator_DateEvaluator"

    override fun evaluate(filter: AttributeFilter, element: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $element" }
        // valueType is required up front, so even an EXISTS check fails when it is absent.
        val valueType: DateValueType = filter.valueType ?: run {
            LoggerHandler.log { "$tag evaluate(): valueType can't be null for date type" }
            return false
        }
        val eventDate = DateTimeDataType(element.jsonPrimitive.content, DateValueType.ABSOLUTE)
        // Only TODAY and EXISTS can work without a filter value. TODAY compares the tracked date
        // against the current local date-time.
        val value = filter.value ?: run {
            return when (filter.operator) {
                SupportedOperator.TODAY -> {
                    eventDate.on(Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()))
                }
                SupportedOperator.EXISTS -> {
                    true
                }
                else -> {
                    false
                }
            }
        }
        // valueType was checked for null above, so this assertion cannot fail.
        val filterDate =
            DateTimeDataType(value.jsonPrimitive.content, filter.valueType!!)
        return when (filter.operator) {
            SupportedOperator.BEFORE -> {
                eventDate.before(filterDate.getValue())
            }
            SupportedOperator.AFTER -> {
                eventDate.after(filterDate.getValue())
            }
            SupportedOperator.ON -> {
                eventDate.on(filterDate.getValue())
            }
            SupportedOperator.BETWEEN -> {
                // BETWEEN needs both bounds: value is the start and value1 is the end, and both
                // are parsed with the same valueType.
                if (filter.value1 == null) {
                    LoggerHandler.log { "$tag evaluate(): value1 can't be null for between operator" }
                    return false
                }
                val value1 = DateTimeDataType(filter.value1!!.jsonPrimitive.content, filter.valueType!!)
                eventDate.isBetween(filterDate.getValue(), value1.getValue())
            }
            SupportedOperator.IN_THE_LAST -> {
                // IN_THE_LAST uses filterDate as the start of the window and now as its end.
                // IN_THE_NEXT below swaps them, so now is the start.
                eventDate.isBetween(
                    filterDate.getValue(),
                    Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
                )
            }
            SupportedOperator.IN_THE_NEXT -> {
                eventDate.isBetween(
                    Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()),
                    filterDate.getValue()
                )
            }
            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
