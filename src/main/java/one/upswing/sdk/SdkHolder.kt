/*
 * Creates one RemoteConfigFetcher on first access and reuses it.
 */
package one.upswing.sdk

/**
 * Global holder for the lazily created [RemoteConfigFetcher].
 */
object SdkHolder {
    val service by lazy { RemoteConfigFetcher() }
}
