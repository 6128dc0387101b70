/*
 * Creates one RemoteConfigFetcher on first access and reuses it; the application context it is
 * given reads the config URL setting.
 */
package one.upswing.sdk

import android.content.Context
import one.upswing.sdk.partnerprefconfig.domain.model.SDKRemoteConfigData

/**
 * Global holder for the lazily created [RemoteConfigFetcher].
 */
object SdkHolder {
    private var service: SuspendFetcher<SDKRemoteConfigData>? = null

    @Synchronized
    fun getService(context: Context) = service ?: RemoteConfigFetcher(context.applicationContext).also { service = it }
}
