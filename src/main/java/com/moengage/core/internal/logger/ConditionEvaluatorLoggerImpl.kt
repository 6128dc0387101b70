/*
 * Adapts the condition evaluator library's Logger to the SDK instance logger. Each LogLevel
 * becomes the SDK's numeric level, from ERROR as 1 up to VERBOSE as 5, and the throwable and lazy
 * message are passed through.
 */
package com.moengage.core.internal.logger

import com.moengage.condition.evaluator.LogLevel
import com.moengage.core.internal.model.SdkInstance

internal class ConditionEvaluatorLoggerImpl(private val sdkInstance: SdkInstance) :
    com.moengage.condition.evaluator.Logger {

    override fun log(level: LogLevel, throwable: Throwable?, message: () -> String) {
        when (level) {
            LogLevel.ERROR -> sdkInstance.logger.log(1, throwable) { message() }
            LogLevel.WARN -> sdkInstance.logger.log(2, throwable) { message() }
            LogLevel.INFO -> sdkInstance.logger.log(3, throwable) { message() }
            LogLevel.DEBUG -> sdkInstance.logger.log(4, throwable) { message() }
            LogLevel.VERBOSE -> sdkInstance.logger.log(5, throwable) { message() }
        }
    }
}
