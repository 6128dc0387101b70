package unnamed

import android.util.Log
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** The channel codec of BiometricAPI: the standard codec plus BiometricAuthResponse as type 129. */
internal class BiometricAPIPigeonCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      129.toByte() -> {
        @Suppress("UNCHECKED_CAST")
        (readValue(buffer) as? List<Any?>)?.let { BiometricAuthResponse.fromList(it) }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    if (value is BiometricAuthResponse) {
      stream.write(129)
      writeValue(stream, value.toList())
    } else {
      super.writeValue(stream, value)
    }
  }
}

/** An error reply to Dart: the exception's class, its text and its stack trace. */
internal fun wrapError(exception: Throwable): List<Any?> {
  return listOf(
    exception.javaClass.simpleName,
    exception.toString(),
    "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
  )
}
