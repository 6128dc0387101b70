/*
 * Receives a BiometricAuthResponse sent from the Flutter side and hands it to a native
 * BiometricAPI implementation. setUp registers a handler on one message channel; the handler casts
 * the first message argument, calls postBiometricAuthResponse, and replies either with a success
 * list or with the result of wrapError. Passing null as api removes any handler from that channel.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

interface BiometricAPI {
  fun postBiometricAuthResponse(biometricAuthResponse: BiometricAuthResponse)
  companion object {
    /** The codec used by BiometricAPI. */
    val codec: MessageCodec<Any?> by lazy {
      BiometricAPIPigeonCodec()
    }
    /** Sets up an instance of `BiometricAPI` to handle messages through the `binaryMessenger`. */
    @Suppress("UNCHECKED_CAST")
    fun setUp(binaryMessenger: BinaryMessenger, api: BiometricAPI?, messageChannelSuffix: String = "") {
      // A suffix "x" yields a channel name ending in ".postBiometricAuthResponse.x", while an
      // empty suffix leaves the base name unchanged.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.bnpl.BiometricAPI.postBiometricAuthResponse" + separatedMessageChannelSuffix, codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val biometricAuthResponseArg = args[0] as BiometricAuthResponse
            var wrapped: List<Any?>
            try {
              api.postBiometricAuthResponse(biometricAuthResponseArg)
              // A success reply is a one-element list holding null.
              wrapped = listOf<Any?>(null)
            } catch (exception: Throwable) {
              wrapped = wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
    }
  }
}
