/*
 * Stand-in for the engagement SDK core's storage handles (the core is not served): the database
 * adapter and key-value preferences of one SDK instance, and the query parameters the repositories
 * pass to the adapter.
 */
package com.moengage.core.internal.model.database

import android.content.Context
import com.moengage.core.internal.storage.database.DbAdapter

class DataAccessor(val preference: Preference, val dbAdapter: DbAdapter)

class Preference(context: Context, name: String) {
    private val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)
}

class QueryParams(
    val projection: Array<String>,
    val whereClause: WhereClause?,
    val sortOrder: String? = null,
    val limit: Int = -1,
)

class WhereClause(val whereClause: String, val whereArgs: Array<String>)
