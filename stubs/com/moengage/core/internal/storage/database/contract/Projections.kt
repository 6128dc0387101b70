/*
 * Stand-in for the engagement SDK core's table contracts (the core is not served): the columns the
 * repositories read, in the order MarshallingHelper reads them.
 */
package com.moengage.core.internal.storage.database.contract

val CRASH_DATA_PROJECTION = arrayOf("_id", "trace", "crash_time", "crash_id")

val SYNCED_CRASHES_PROJECTION = arrayOf("_id", "trace", "synced_time")

val CUSTOM_DEVICE_ATTRIBUTES_PROJECTION = arrayOf("_id", "name", "value", "datatype", "tracked_time", "sync_status")
