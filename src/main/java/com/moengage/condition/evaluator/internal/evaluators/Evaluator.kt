/*
 * Checks one tracked attribute value against one attribute filter, one implementation per data type.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.internal.model.AttributeFilter
import kotlinx.serialization.json.JsonElement

internal interface Evaluator {
    fun evaluate(filter: AttributeFilter, element: JsonElement): Boolean
}
