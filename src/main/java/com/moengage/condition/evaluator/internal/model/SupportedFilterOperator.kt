/*
 * The ways a filters array is combined, with the text of its filter_operator key.
 */
package com.moengage.condition.evaluator.internal.model

internal enum class SupportedFilterOperator(val value: String) {
    OR("or"),
    AND("and")
}
