/*
 * A feature that the partner config can turn off, and that needs its library to be present.
 */
package one.upswing.sdk

import one.upswing.sdk.partnerprefconfig.domain.model.FeaturePrefEnum

abstract class FeatureToggle(val name: String) {
    abstract fun getPreference(): FeaturePrefEnum

    abstract fun isLibraryPresent(): Boolean

    fun isEnabled() = getPreference() != FeaturePrefEnum.DISABLED && isLibraryPresent()
}
