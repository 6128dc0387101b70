/*
 * Mutable string-keyed map behind the Data interface with strictly typed getters. The constructor
 * copies the given map, so later puts do not touch the caller's map.
 */
package com.moengage.core.internal.collection.impl

import com.moengage.core.internal.collection.Data

internal class DataMapImpl(map: Map<String, Any?> = emptyMap()) : Data {

    private val map = mutableMapOf<String, Any?>()

    init {
        this.map.putAll(map)
    }

    override fun put(key: String, value: Any?) {
        map[key] = value
    }

    /**
     * A missing key and a stored null both return null, and any other non-String value throws
     * rather than being converted.
     */
    override fun getString(key: String): String? {
        return when (val value = map[key]) {
            null -> null
            is String -> value
            else -> throw ClassCastException("$key is not of type String")
        }
    }

    /**
     * defaultValue applies only when the key is absent or holds null, so a stored string "true"
     * still throws.
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return when (val value = map[key]) {
            null -> defaultValue
            is Boolean -> value
            else -> throw ClassCastException("$key is not of type Boolean")
        }
    }

    override fun getAll(): Map<String, Any?> {
        // Returns the internal map itself, not a copy, so the result reflects later puts.
        return map
    }

    @Suppress("UNCHECKED_CAST")
    override fun getMap(key: String): Map<String, Any?>? {
        return when (val value = map[key]) {
            null -> null
            is Map<*, *> -> value as Map<String, Any?>
            else -> throw ClassCastException("$key is not of type Map<String, Any>")
        }
    }

    /**
     * Any Data with the same entries counts as equal, compared through its getAll map.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            !is Data -> false
            else -> map == other.getAll()
        }
    }

    override fun toString(): String {
        return map.toString()
    }
}
