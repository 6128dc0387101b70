/*
 * Storage contract for SDK settings: partner code, theme and its colors, registration and
 * config-fetched flags, denied permissions, an Ed25519 signing key and free-form string
 * preferences by key.
 */
package one.upswing.sdk;

import java.util.Map;

import one.upswing.sdk.partner.UpswingTheme;
import one.upswing.sdk.partnerprefconfig.domain.model.FeaturePref;
import one.upswing.sdk.partnerprefconfig.domain.model.SDKRemoteConfigData;

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;

public interface PreferenceStore {
    void markSdkConfigFetched();

    /**
     * By default, saving a remote config also marks the SDK config as fetched, unless an
     * implementation overrides this.
     */
    default void onRemoteConfigSaved() {
        markSdkConfigFetched();
    }

    FeaturePref getFeaturePref();

    /**
     * The color getters take a theme, so an implementation can return a different color for each
     * theme.
     */
    int getBackgroundColor(UpswingTheme theme);

    String getPartnerCode();

    Map getDeniedPermissions();

    String getPreference(String key);

    int getPrimaryColor(UpswingTheme theme);

    int getSecondaryColor(UpswingTheme theme);

    Ed25519PrivateKeyParameters getSigningKey();

    String getInternalCustomerId();

    int getTextColor(UpswingTheme theme);

    UpswingTheme getTheme();

    int getStatusBarColor();

    boolean isRegistered();

    boolean isSdkConfigFetched();

    void putPreference(String key, String value);

    void savePartnerSettings(String partnerCode, int statusBarColor, UpswingTheme theme);

    void removeSigningKey();

    void reset();

    void saveDeniedPermissions(Map deniedPermissions);

    void saveRemoteConfig(SDKRemoteConfigData data);

    void saveSigningKey(Ed25519PrivateKeyParameters privateKey);

    void removePreference(String key);
}
