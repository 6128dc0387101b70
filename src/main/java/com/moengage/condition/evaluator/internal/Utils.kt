/*
 * Shared helpers for case-insensitive string comparison and lenient JSON decoding.
 */
package com.moengage.condition.evaluator.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

internal fun getCaseSensitiveValue(value: String, caseSensitive: Boolean) =
    if (caseSensitive) value else value.lowercase()

/**
 * Builds a fresh Json configuration on each call that skips unknown keys and treats absent
 * nullable fields as null.
 */
internal fun <T> decodeJsonElement(serializer: KSerializer<T>, jsonElement: JsonElement): T =
    Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }.decodeFromJsonElement(serializer, jsonElement)
