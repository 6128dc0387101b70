/*
 * What a SIM is the system default for.
 */
package one.upswing.sdk.util

enum class SimDefaultType { BOTH, VOICE, SMS, NONE }
