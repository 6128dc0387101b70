/*
 * Holds the SDK's feature toggles, each reading its preference from one shared PreferenceStore and
 * reporting whether its library can be loaded. The store is built lazily from the application
 * context on the first getConfigProvider call.
 */
package one.upswing.sdk

import android.content.Context
import io.sentry.android.core.SentryAndroid
import io.sentry.util.AutoClosableReentrantLock
import one.upswing.sdk.partnerprefconfig.domain.model.FeaturePrefEnum

class FeatureRegistry(private val context: Context) {

    val crashMonitoringFeature = object : FeatureToggle("Sentry") {

        override fun getPreference(): FeaturePrefEnum =
            getConfigProvider().featurePref.crashMonitoring

        // Reading the static lock forces the library's class to load. A missing class may surface
        // as ClassNotFoundException or as another Throwable such as NoClassDefFoundError, and both
        // count as absent.
        override fun isLibraryPresent(): Boolean = try {
            // Touching the library fails when it is not on the classpath
            val staticLock: AutoClosableReentrantLock = SentryAndroid.staticLock
            true
        } catch (e: ClassNotFoundException) {
            false
        } catch (e: Throwable) {
            e.message
            false
        }
    }
    val biometricFeature = object : FeatureToggle("Biometric") {

        override fun getPreference(): FeaturePrefEnum = getConfigProvider().featurePref.biometric

        // Needs no extra library, so it is always reported present.
        override fun isLibraryPresent(): Boolean = true
    }
    /**
     * Passing this during construction works because AmplitudeFeature only stores the reference.
     */
    val analyticsFeature: FeatureToggle = AmplitudeFeature(this)


    /**
     * Declared after the toggles, so it is still unset while they are built, and getConfigProvider
     * must not run during construction. The application context keeps the store from holding a
     * shorter-lived context.
     */
    private val configProvider: Lazy<PreferenceStore> = lazy {
        EncryptedPrefStore.getInstance(context.applicationContext)
    }

    internal fun getConfigProvider(): PreferenceStore = configProvider.value
}
