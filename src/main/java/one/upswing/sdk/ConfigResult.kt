/*
 * Results carried by StateViewModel's flow: Idle, or Failure with an error message.
 */
package one.upswing.sdk

internal sealed class ConfigResult {

    object Idle : ConfigResult()

    data class Failure(val error: String) : ConfigResult()

}
