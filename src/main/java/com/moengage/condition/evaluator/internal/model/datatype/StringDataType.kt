/*
 * Wraps a string rule value with a case-sensitivity flag and offers equality and substring checks
 * against it. Each check compares the value normalised by getCaseSensitiveValue with the argument
 * exactly as passed, since the argument is not normalised here.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.getCaseSensitiveValue

internal class StringDataType(
    private val value: String,
    private val isCaseSensitive: Boolean
) {
    fun getValue(): String {
        return getCaseSensitiveValue(value, isCaseSensitive)
    }

    fun isEqual(value: String): Boolean {
        return getValue() == value
    }

    fun contains(text: String): Boolean {
        return getValue().contains(text)
    }

    fun startsWith(text: String): Boolean {
        return getValue().startsWith(text)
    }

    fun endsWith(text: String): Boolean {
        return getValue().endsWith(text)
    }

    /**
     * Equality and hashCode use the raw value and flag, not the normalised value, so two instances
     * differing only in letter case are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringDataType) return false
        if (value != other.value) return false
        return isCaseSensitive == other.isCaseSensitive
    }

    override fun hashCode(): Int {
        return value.hashCode() * 31 + isCaseSensitive.hashCode()
    }

    override fun toString(): String {
        return "StringDataType(value=$value, isCaseSensitive=$isCaseSensitive)"
    }
}
