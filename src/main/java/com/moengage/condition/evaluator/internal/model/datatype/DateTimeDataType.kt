/*
 * Turns a rule value into a local date-time and compares it with other date-times by calendar date
 * only. The value is either a day offset from a fixed current instant or an absolute ISO instant.
 * Every comparison calls getValue again, so each one reparses the value and reads the system time
 * zone anew.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.DateValueType
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

internal class DateTimeDataType(
    private val value: String,
    private val type: DateValueType,
    private val currentTime: Instant = Clock.System.now()
) {

    // Resolves the configured value (days offset or absolute instant) to a local date-time on every call.
    fun getValue(): LocalDateTime {
        return when (type) {
            DateValueType.PAST -> {
                // Day arithmetic uses the system zone, so "3" gives the same clock time three
                // calendar days before currentTime. A value that is not an integer throws
                // NumberFormatException.
                currentTime.minus(
                    value.toInt(),
                    DateTimeUnit.DAY,
                    TimeZone.currentSystemDefault()
                ).toLocalDateTime(TimeZone.currentSystemDefault())
            }
            DateValueType.FUTURE -> {
                currentTime.plus(
                    value.toInt(),
                    DateTimeUnit.DAY,
                    TimeZone.currentSystemDefault()
                ).toLocalDateTime(TimeZone.currentSystemDefault())
            }
            // Instant.parse expects an ISO-8601 instant string and throws on any other format.
            DateValueType.ABSOLUTE -> Instant.parse(value)
                .toLocalDateTime(TimeZone.currentSystemDefault())
        }
    }

    /**
     * Time of day is dropped on both sides, so 09:00 and 23:59 on one date count as on.
     */
    fun on(time: LocalDateTime): Boolean {
        return getValue().date == time.date
    }

    fun after(time: LocalDateTime): Boolean {
        return getValue().date > time.date
    }

    fun before(time: LocalDateTime): Boolean {
        return getValue().date < time.date
    }

    /**
     * Start is inclusive and end exclusive: with start day 1 and end day 5, a resolved day 1 or 4
     * passes but day 5 fails.
     */
    fun isBetween(start: LocalDateTime, end: LocalDateTime): Boolean {
        return (on(start) || (after(start) && before(end)))
    }
}
