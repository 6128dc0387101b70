package one.upswing.sdk;

import java.util.Map;

import one.upswing.sdk.partner.UpswingTheme;
import one.upswing.sdk.partnerprefconfig.domain.model.FeaturePref;
import one.upswing.sdk.partnerprefconfig.domain.model.SDKRemoteConfigData;

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;

public interface PreferenceStore {
    void clear();

    default void onRemoteConfigSaved() {
        clear();
    }

    FeaturePref getFeaturePref();

    int getBackgroundColor(UpswingTheme lightTheme);

    String getDeviceId();

    Map getAllPreferences();

    String getPreference(String key);

    int getPrimaryColor(UpswingTheme lightTheme);

    int getSecondaryColor(UpswingTheme lightTheme);

    Ed25519PrivateKeyParameters getSigningKey();

    String getSessionKey();

    int getTextColor(UpswingTheme lightTheme);

    UpswingTheme getTheme();

    int getVersion();

    boolean isRegistered();

    boolean isSimVerified();

    void putPreference(String key, String value);

    void putThemeValue(String key, int value, UpswingTheme lightTheme);

    void refresh();

    void reset();

    void saveAllPreferences(Map map);

    void saveRemoteConfig(SDKRemoteConfigData data);

    void saveSigningKey(Ed25519PrivateKeyParameters privateKey);

    void setToken(String value);
}
