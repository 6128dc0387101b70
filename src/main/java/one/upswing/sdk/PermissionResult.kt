/*
 * Outcome of a permission request, and the callbacks used before one is set and after it is done.
 */
package one.upswing.sdk

enum class PermissionResult { GRANTED, DENIED, NEVER_ASK }

object DefaultPermissionCallback : (PermissionResult) -> Unit {
    override fun invoke(result: PermissionResult) {}
}

object EmptyPermissionCallback : (PermissionResult) -> Unit {
    override fun invoke(result: PermissionResult) {}
}
