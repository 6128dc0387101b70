/*
 * Values kept for the session (signing key, root check), one map under two names.
 */
package one.upswing.sdk

object SessionCache {
    val instance: MutableMap<String, Any> = HashMap()
    val cache get() = instance
}
