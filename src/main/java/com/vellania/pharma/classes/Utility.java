/*
 * Stores and reads string values by key in the app's private shared preferences file, returning
 * the caller's default for a key that was never set; one lazily created instance serves all
 * callers.
 */
package com.vellania.pharma.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the app keeps between runs (such as "session_code"), stored in its shared preferences.
 */
public class Utility {
    private static final String PREFERENCES = "vellania_pharma";
    private static Utility instance;

    public static Utility getInstance() {
        if (instance == null) {
            instance = new Utility();
        }
        return instance;
    }

    public static void CleanUpMemory() {
        System.gc();
    }

    public String getDataByKey(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public void setDataByKey(Context context, String key, String value) {
        // apply writes to disk in the background, but a getDataByKey call right after it already
        // sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
