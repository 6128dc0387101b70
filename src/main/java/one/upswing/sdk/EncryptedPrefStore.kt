/*
 * Keeps the SDK's settings in an EncryptedSharedPreferences file and serves them through
 * PreferenceStore. Entry names are encrypted with AES-256-SIV and values with AES-256-GCM, under a
 * master key held in the Android keystore. If the file can't be opened, the key and the file are
 * deleted and an empty store is created, so every earlier value is lost. Feature toggles, the
 * partner theme and a map are stored as Gson JSON strings and parsed back on each read, with
 * built-in defaults when absent. The PRIVATE_KEY entry is hidden from the generic accessors.
 */
package one.upswing.sdk

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.webkit.CookieManager
import android.webkit.WebStorage
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.security.KeyStore
import one.upswing.sdk.ThemeColors.getThemeColor
import one.upswing.sdk.partner.UpswingTheme
import one.upswing.sdk.partnerprefconfig.domain.model.FeaturePref
import one.upswing.sdk.partnerprefconfig.domain.model.FeaturePrefEnum
import one.upswing.sdk.partnerprefconfig.domain.model.PartnerTheme
import one.upswing.sdk.partnerprefconfig.domain.model.SDKRemoteConfigData
import one.upswing.sdk.partnerprefconfig.domain.model.Theme
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters

class EncryptedPrefStore private constructor(private val context: Context) : PreferenceStore {

    /**
     * UpswingActivity gets the store through getOrCompute on this companion, passing the
     * application context, and the lambda builds the instance.
     */
    companion object : LazyValue<PreferenceStore>({ EncryptedPrefStore(it) }) {
        private const val FILE_NAME = "upswing_pref_storage"

        private const val PARTNER_CODE_KEY = "partner_code"
        private const val PRIVATE_KEY = "pvtKey"
        private const val INTERNAL_CUSTOMER_ID = "internalCustomerId"
        const val FEATURE_TOGGLE_CONFIG = "feature_pref_upswing"
        const val PARTNER_THEME = "partner_theme_upswing"
        const val IS_SDK_CONFIG_ALREADY_FETCHED = "is_sdk_config_already_fetched"
        const val UPSWING_WEB_UI_THEME_MODE = "upswing_web_ui_theme_mode"
        const val TEMP_PERMISSION_DENIED_LIST = "temp_permission_denied_list_upswing"
    }

    // Keys that the generic preference accessors may not read or change
    private val protectedKeys = arrayOf(PRIVATE_KEY)

    /**
     * One Gson, created on first use, serves every JSON read and write in this class.
     */
    private val gsonLazy = lazy { Gson() }
    /**
     * The crash reporter is resolved only when a colour first fails to parse.
     */
    private val crashReporterProviderLazy = lazy {
        CrashReporterProvider.getOrCompute(context.applicationContext)
    }

    private fun gson(): Gson = gsonLazy.value

    private var prefs: SharedPreferences

    /**
     * Only the first open is guarded: if createPrefs fails again after the reset, the exception
     * leaves the constructor.
     */
    init {
        prefs = try {
            createPrefs()
        } catch (e: Exception) {
            e.message
            // The stored data can't be opened: drop it with its master key and start over
            resetStorage()
            createPrefs()
        }
    }

    /**
     * The master key and the file are removed together, so the next createPrefs builds a new key
     * and an empty file. Neither half can be read without the other.
     */
    private fun resetStorage() {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        keyStore.deleteEntry(MasterKey.DEFAULT_MASTER_KEY_ALIAS)
        context.deleteSharedPreferences(FILE_NAME)
    }

    /**
     * SIV is deterministic, so the same entry name always encrypts to the same stored name, and
     * lookups by name keep working.
     */
    private fun createPrefs(): SharedPreferences {
        return EncryptedSharedPreferences.create(
            context.applicationContext, FILE_NAME,
            MasterKey.Builder(context.applicationContext, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    private fun saveString(key: String, value: String) {
        // androidx edit applies changes asynchronously by default, so a write isn't yet on disk
        // when this returns.
        prefs.edit { putString(key, value) }
    }

    private fun getStringOrDefault(key: String, defaultValue: String): String {
        // The elvis operator covers an entry that was stored as null.
        return prefs.getString(key, defaultValue) ?: defaultValue
    }

    /**
     * A write to a protected key is dropped silently.
     */
    override fun putPreference(key: String, value: String) {
        if (key in protectedKeys) {
            return
        }
        saveString(key, value)
    }

    /**
     * A protected key reads as null. A key that is merely absent reads as an empty string.
     */
    override fun getPreference(key: String): String? {
        if (key in protectedKeys) {
            return null
        }
        return getStringOrDefault(key, "")
    }

    override fun getStatusBarColor(): Int {
        // Reads the colour int that savePartnerSettings stores, or black when none is stored.
        // UpswingActivity uses it for the status bar.
        return prefs.getInt("status_bar_color", Color.BLACK)
    }

    override fun saveRemoteConfig(data: SDKRemoteConfigData) {
        // Only the entry keyed by the stored partner code is used. If there is no such entry,
        // nothing is saved. A null theme or feature section leaves the value stored earlier.
        data.configMap[getPartnerCode()]?.let { config ->
            config.partnerTheme?.let { theme ->
                saveString(PARTNER_THEME, gson().toJson(theme))
            }
            config.featurePref?.let { featurePref ->
                saveString(FEATURE_TOGGLE_CONFIG, gson().toJson(featurePref))
            }
        }
    }

    override fun savePartnerSettings(partnerCode: String, color: Int, theme: UpswingTheme) {
        saveString(PARTNER_CODE_KEY, partnerCode)
        prefs.edit { putInt("status_bar_color", color) }
        saveString(UPSWING_WEB_UI_THEME_MODE, theme.name)
    }

    /**
     * Deletes the entry whose name is the argument, unless that name is protected.
     */
    override fun removePreference(key: String) {
        if (key in protectedKeys) {
            return
        }
        prefs.edit { remove(key) }
    }

    override fun saveSigningKey(privateKey: Ed25519PrivateKeyParameters) {
        saveString(PRIVATE_KEY, AppUtils.encodeBase64(privateKey.encoded))
    }

    override fun getPartnerCode(): String {
        return getStringOrDefault(PARTNER_CODE_KEY, "")
    }

    /**
     * The stored bytes are read from offset zero.
     */
    override fun getSigningKey(): Ed25519PrivateKeyParameters {
        return Ed25519PrivateKeyParameters(AppUtils.decodeBase64(getStringOrDefault(PRIVATE_KEY, "")), 0)
    }

    override fun getInternalCustomerId(): String {
        return getStringOrDefault(INTERNAL_CUSTOMER_ID, "")
    }

    override fun isSdkConfigFetched(): Boolean {
        return prefs.getBoolean(IS_SDK_CONFIG_ALREADY_FETCHED, false)
    }

    override fun isRegistered(): Boolean {
        // True exactly when saveSigningKey has stored a non-blank value and neither removeSigningKey nor
        // reset has removed it since.
        return getStringOrDefault(PRIVATE_KEY, "").isNotBlank()
    }

    override fun removeSigningKey() {
        prefs.edit { remove(PRIVATE_KEY) }
    }

    /**
     * The partner code is read before the wipe and written back afterwards. The theme mode,
     * colour, signing key and all other values are lost, along with WebView storage and cookies.
     */
    override fun reset() {
        SessionCache.instance.clear()
        SessionCache.instance.isEmpty()
        val partnerCode = getPartnerCode()
        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        prefs.edit { clear() }
        saveString(PARTNER_CODE_KEY, partnerCode)
    }

    /**
     * Sets the same flag that isSdkConfigFetched reads.
     */
    override fun markSdkConfigFetched() {
        prefs.edit { putBoolean(IS_SDK_CONFIG_ALREADY_FETCHED, true) }
    }

    /**
     * When nothing is stored, the default is serialized and parsed back, so both paths return a
     * freshly parsed object.
     */
    override fun getFeaturePref(): FeaturePref {
        val prefType = object : TypeToken<FeaturePref>() {}.type
        val defaultFeatureValue = FeaturePref(
            biometric = FeaturePrefEnum.OPTIONAL,
            crashMonitoring = FeaturePrefEnum.DISABLED,
            analytics = FeaturePrefEnum.OPTIONAL,
            firebase = FeaturePrefEnum.OPTIONAL
        )
        return gson().fromJson(
            getStringOrDefault(FEATURE_TOGGLE_CONFIG, gson().toJson(defaultFeatureValue)),
            prefType
        )
    }

    /**
     * Works the same way as getFeaturePref: with no stored theme, both modes use the defaults
     * below.
     */
    private fun getPartnerTheme(): PartnerTheme {
        val themeType = object : TypeToken<PartnerTheme>() {}.type
        val defaultPartnerTheme = PartnerTheme(
            lightMode = Theme("#373084", "#FFFFFF", "#FFFFFF", "#000000"),
            darkMode = Theme("#373084", "#FFFFFF", "#FFFFFF", "#000000"),
        )
        val partnerThemeString = getStringOrDefault(PARTNER_THEME, gson().toJson(defaultPartnerTheme))
        return gson().fromJson(partnerThemeString, themeType)
    }

    /**
     * A value that Color.parseColor rejects is logged and replaced by the default. For example,
     * "373084" without '#' throws IllegalArgumentException, so "#373084" is parsed instead.
     */
    private fun parseColorOrDefault(colorHex: String, defaultColor: String): Int = try {
        Color.parseColor(colorHex)
    } catch (ex: IllegalArgumentException) {
        crashReporterProviderLazy.value.crashReporter.log("color : $colorHex is in wrong format in config api for partner ${getPartnerCode()}")
        Color.parseColor(defaultColor)
    }

    /**
     * Index 1 is paired with the same fallback as the first field of the default Theme. Indexes 2
     * to 4 below follow the same pattern.
     */
    override fun getBackgroundColor(theme: UpswingTheme): Int {
        return parseColorOrDefault(
            colorHex = getThemeColor(getPartnerTheme(), theme, 1),
            defaultColor = "#373084"
        )
    }

    override fun getTextColor(theme: UpswingTheme): Int {
        return parseColorOrDefault(
            colorHex = getThemeColor(getPartnerTheme(), theme, 2),
            defaultColor = "#FFFFFF"
        )
    }

    override fun getTheme(): UpswingTheme {
        // Values are written from theme.name, so valueOf matches them. Any other stored string
        // would throw IllegalArgumentException.
        return UpswingTheme.valueOf(getStringOrDefault(UPSWING_WEB_UI_THEME_MODE, UpswingTheme.LIGHT.name))
    }

    override fun getSecondaryColor(theme: UpswingTheme): Int {
        return parseColorOrDefault(
            colorHex = getThemeColor(getPartnerTheme(), theme, 3),
            defaultColor = "#FFFFFF"
        )
    }

    override fun getPrimaryColor(theme: UpswingTheme): Int {
        return parseColorOrDefault(
            colorHex = getThemeColor(getPartnerTheme(), theme, 4),
            defaultColor = "#000000"
        )
    }

    /**
     * Returns an empty map when nothing is stored. Gson parses untyped JSON numbers as Double, so
     * numeric values come back as Double.
     */
    override fun getDeniedPermissions(): Map<*, *> {
        val tempPermissionsMapType = object : TypeToken<Map<*, *>>() {}.type
        val emptyMap = "{}"
        return gson().fromJson(
            getStringOrDefault(TEMP_PERMISSION_DENIED_LIST, emptyMap),
            tempPermissionsMapType
        )
    }

    /**
     * Replaces the whole stored map; entries are not merged.
     */
    override fun saveDeniedPermissions(deniedPermissions: Map<*, *>) {
        saveString(TEMP_PERMISSION_DENIED_LIST, gson().toJson(deniedPermissions))
    }
}
