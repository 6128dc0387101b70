/*
 * Stand-in for the engagement SDK core's instance handles (the core is not served): one SDK
 * instance with its id, init source, remote config, logger and a task handler that runs each task
 * at once on the caller's thread.
 */
package com.moengage.core.internal.model

import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.initialisation.InitialisationConfigSource
import com.moengage.core.internal.model.remoteconfig.CrashTrackerConfig
import com.moengage.core.internal.model.remoteconfig.RemoteDataTrackingConfig
import com.moengage.core.internal.model.remoteconfig.RemoteDataTrackingConfigKt
import com.moengage.core.internal.remoteconfig.DEFAULT_GIF_BLACKLISTED_OEMS

class SdkInstance(
    val instanceMeta: InstanceMeta,
    val initConfig: InitConfig = InitConfig(),
    val remoteConfig: RemoteConfig = RemoteConfig(),
) {
    val logger = Logger("MoEngage_${instanceMeta.instanceId}")
    val taskHandler = TaskHandler()

    fun getInstanceKey(): String? = instanceMeta.instanceId
}

class InstanceMeta(val instanceId: String)

class InitConfig(val source: InitialisationConfigSource = InitialisationConfigSource.SOURCE_CODE)

class RemoteConfig(
    val crashTrackerConfig: CrashTrackerConfig = CrashTrackerConfig(true, 5_184_000L),
    val dataTrackingConfig: RemoteDataTrackingConfig = RemoteDataTrackingConfigKt.getDefaultRemoteDataTrackingConfig(),
    val gifBlackListedOEMs: Map<String, Int> = DEFAULT_GIF_BLACKLISTED_OEMS,
)

class Job(val tag: String, val runnable: Runnable)

class TaskHandler {
    fun submitRunnable(block: () -> Unit) = block()

    fun executeRunnable(block: () -> Unit) = block()

    fun execute(job: Job) = job.runnable.run()
}
