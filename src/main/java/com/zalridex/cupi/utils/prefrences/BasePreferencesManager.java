package com.zalridex.cupi.utils.prefrences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalridex.cupi.utils.AppUtils;

/**
 * Wraps the context's default SharedPreferences with typed get and set helpers. Objects are stored
 * as JSON strings through AppUtils, so a key written with setObjectPreference must be read with
 * getObjectPreference and the matching class.
 */
public abstract class BasePreferencesManager {

    public Context mContext;

    public BasePreferencesManager(Context context) {
        mContext = context;
    }

    /**
     * Fetched fresh on every call rather than held in a field, so every helper uses the same
     * default preference file of mContext.
     */
    public final SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public final SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public boolean getBooleanPreference(String key, boolean defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * later reads see the value even before it is persisted.
     */
    public void setBooleanPreference(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value).apply();
    }

    public String getStringPreference(String key, String defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getString(key, defaultValue);
    }

    public void setStringPreference(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value).apply();
    }

    public void setObjectPreference(String key, Object value) {
        setStringPreference(key, AppUtils.convertObjectToJson(value));
    }

    public Object getObjectPreference(String key, Class aClass) {
        String jsonString = getStringPreference(key, null);
        return AppUtils.convertJsonToObject(jsonString, aClass);
    }
}
