package com.zenvarix.itads.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the private "mediation_prefs" file.
 */
public class MediationPrefs {
    private static final String PREF_FILE_NAME = "mediation_prefs";
    private SharedPreferences pref;

    public MediationPrefs(Context context) {
        // MODE_PRIVATE: the file is readable only by this app.
        pref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        // apply() writes to disk in the background and returns at once. A get() right after still
        // sees the new value.
        pref.edit().putString(key, value).apply();
    }

    /**
     * The stored value, or null when nothing is stored under key.
     */
    public String get(String key) {
        return pref.getString(key, null);
    }
}
