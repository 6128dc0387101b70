/*
 * Stand-in for the engagement SDK plugin base's account meta (the plugin base is not served): the
 * app id a plugin payload is meant for.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.Serializable

@Serializable
internal data class InstanceMeta(val appId: String)
