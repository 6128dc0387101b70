/*
 * Stand-in for the engagement SDK core's thread factories (the core is not served): threads named
 * after the pool tag, which carries the instance key when there is one.
 */
package com.moengage.core.internal.thread

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

object MoEngageDefaultThreadFactory {
    fun getDefaultThreadFactory(tag: String): ThreadFactory {
        val count = AtomicInteger()
        return ThreadFactory { Thread(it, "$tag-${count.incrementAndGet()}") }
    }
}

fun getThreadPoolTag(tag: String, instanceKey: String?): String = if (instanceKey == null) tag else "${tag}_$instanceKey"
