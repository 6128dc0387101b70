/*
 * Builds thread factories for SDK thread pools: the tag and an optional instance key are combined
 * into a pool tag, which is handed to the default factory. The instance variant first reads the
 * key from the SdkInstance.
 */
package com.moengage.core.internal.executor

import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.thread.MoEngageDefaultThreadFactory
import com.moengage.core.internal.thread.getThreadPoolTag
import java.util.concurrent.ThreadFactory

/**
 * Returns a [ThreadFactory] for a given instance. This is an util function to be used by all modules.
 *
 * @param tag tag to identify the thread pool
 *
 * @param instance [SdkInstance] to get the instance key
 *
 * @return [ThreadFactory] for the given instance
 */
fun getThreadFactoryForInstance(tag: String, instance: SdkInstance): ThreadFactory {
    return getThreadFactory(tag, instance.getInstanceKey())
}

/**
 * Returns a [ThreadFactory] for a given instance key. This is an util function to be used by all
 * modules.
 *
 * @param tag tag to identify the thread pool
 *
 * @param instanceKey instance key to identify the thread pool [Nullable].
 *
 * @return [ThreadFactory] for the given instance
 */
fun getThreadFactory(tag: String, instanceKey: String? = null): ThreadFactory {
    // The instance key defaults to null, so callers without an instance go through the same path
    // with only the tag.
    return MoEngageDefaultThreadFactory.getDefaultThreadFactory(getThreadPoolTag(tag, instanceKey))
}
