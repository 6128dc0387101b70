/*
 * Analytics toggle that takes its preference from the registry's shared store and counts as
 * available only when the Amplitude classes load.
 */
package one.upswing.sdk

import com.amplitude.android.Amplitude
import one.upswing.sdk.partnerprefconfig.domain.model.FeaturePrefEnum

class AmplitudeFeature(private val featureRegistry: FeatureRegistry) : FeatureToggle("Amplitude") {
    override fun getPreference(): FeaturePrefEnum = featureRegistry.getConfigProvider().featurePref.analytics

    /**
     * Any Throwable during the class access is treated as the library being absent, not only
     * ClassNotFoundException.
     */
    override fun isLibraryPresent(): Boolean {
        return try {
            // Touching the library fails when it is not on the classpath
            val companion = Amplitude.Companion
            true
        } catch (e: ClassNotFoundException) {
            false
        } catch (e: Throwable) {
            e.message
            false
        }
    }

}
