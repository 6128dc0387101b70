/*
 * Stand-in for the engagement SDK core's database adapter (the core is not served): one SQLite
 * database per SDK instance holding the crash and device-attribute tables the repositories use.
 */
package com.moengage.core.internal.storage.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.moengage.core.internal.model.database.QueryParams
import com.moengage.core.internal.model.database.WhereClause

class DbAdapter(context: Context, name: String) {
    private val helper = object : SQLiteOpenHelper(context, name, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE CRASH_DATA (_id INTEGER PRIMARY KEY AUTOINCREMENT, trace TEXT, crash_time INTEGER, crash_id TEXT)")
            db.execSQL("CREATE TABLE SYNCED_CRASHES (_id INTEGER PRIMARY KEY AUTOINCREMENT, trace TEXT, synced_time INTEGER)")
            db.execSQL(
                "CREATE TABLE CUSTOM_DEVICE_ATTRIBUTES (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, " +
                    "value TEXT, datatype TEXT, tracked_time INTEGER, sync_status INTEGER)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    fun insert(table: String, values: ContentValues): Long = helper.writableDatabase.insert(table, null, values)

    fun query(table: String, params: QueryParams): Cursor? = helper.readableDatabase.query(
        table, params.projection, params.whereClause?.whereClause, params.whereClause?.whereArgs,
        null, null, params.sortOrder, params.limit.takeIf { it != -1 }?.toString()
    )

    fun update(table: String, values: ContentValues, whereClause: WhereClause): Int =
        helper.writableDatabase.update(table, values, whereClause.whereClause, whereClause.whereArgs)

    fun delete(table: String, whereClause: WhereClause?): Int =
        helper.writableDatabase.delete(table, whereClause?.whereClause, whereClause?.whereArgs)

    fun deleteAll(table: String): Int = delete(table, null)
}
