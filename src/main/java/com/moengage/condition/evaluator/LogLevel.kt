/*
 * Levels of the evaluator's log calls, from errors down to the most detailed output.
 */
package com.moengage.condition.evaluator

enum class LogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    VERBOSE
}
