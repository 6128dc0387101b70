/*
 * Forwards each log call to every registered Logger, one per module name.
 */
package com.moengage.condition.evaluator

internal object LoggerHandler {
    private var loggerInstance: MutableMap<String, Logger> = mutableMapOf()

    fun setLogger(
        moduleName: String,
        logger: Logger,
    ) {
        // The first logger registered for a module stays; later ones are ignored.
        if (loggerInstance[moduleName] == null) {
            loggerInstance[moduleName] = logger
        }
    }

    internal fun log(
        logLevel: LogLevel = LogLevel.VERBOSE,
        throwable: Throwable? = null,
        function: () -> String,
    ) {
        for ((_, value) in loggerInstance) {
            value.log(logLevel, throwable, function)
        }
    }
}
