/*
 * Stand-in for the engagement SDK core's remote log model (the core is not served): one log entry
 * with its type, ISO sent time and message.
 */
package com.moengage.core.internal.model.logging

class RemoteLog(val logType: String, val time: String, val remoteMessage: RemoteMessage)

class RemoteMessage(val message: String, val logData: Map<String, Any?> = emptyMap(), val errorString: String? = null)
