/*
 * Stand-in for the engagement SDK core's event attribute transform (the core is not served): the
 * tracked attributes as the JSON object the condition evaluator reads.
 */
package com.moengage.core.internal.data.events

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.json.JSONObject

fun transformEventAttributesForEvaluationPackage(attributes: JSONObject): JsonObject =
    Json.parseToJsonElement(attributes.toString()).jsonObject
