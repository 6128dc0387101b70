/*
 * Receives the evaluator's log calls once registered through LoggerHandler.setLogger.
 */
package com.moengage.condition.evaluator

interface Logger {
    fun log(level: LogLevel, throwable: Throwable?, message: () -> String)
}
