/*
 * Factory helpers for Data, each creating a new DataMapImpl with its default arguments;
 * buildDataMap hands that map to the given function to fill in place and returns it.
 */
@file:JvmName("DataKt")

package com.moengage.core.internal.collection

import com.moengage.core.internal.collection.impl.DataMapImpl

fun emptyDataMap(): Data {
    return DataMapImpl()
}

fun buildDataMap(block: Data.() -> Unit): Data {
    val data: Data = DataMapImpl()
    block.invoke(data)
    return data
}
