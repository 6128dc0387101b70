package unnamed

/** Generated class from Pigeon that represents data sent in messages. */
data class BiometricAuthResponse (
  val isAuthorized: Boolean
)
 {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): BiometricAuthResponse {
      val isAuthorized = list[0]
      return BiometricAuthResponse(isAuthorized = isAuthorized as Boolean)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      isAuthorized,
    )
  }
}
