/*
 * Stand-in for the engagement SDK core's data map interface (the core is not served), the type of
 * the maps the notifiers hand to their observers.
 */
package com.moengage.core.internal.collection

interface Data {
    fun put(key: String, value: Any?)

    fun getString(key: String): String?

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun getAll(): Map<String, Any?>

    fun getMap(key: String): Map<String, Any?>?
}
