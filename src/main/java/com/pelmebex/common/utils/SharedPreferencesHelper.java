/*
 * Wraps one private SharedPreferences file, "share_data". getInstance builds a new singleton
 * whenever it gets a context whose application context differs from the stored one. Given null, it
 * returns the current one, which is null if it was never built. Writes use apply, and reads use
 * either a fixed default or one from the caller.
 */
package com.pelmebex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference store: one SharedPreferences file, reached through getInstance(context) or,
 * once that has run, the static {@link #instance}. Missing keys read as "", false, 0.
 */
public class SharedPreferencesHelper {
    private static final String FILE_NAME = "share_data";
    public static SharedPreferencesHelper instance;

    private final Context context;
    private final SharedPreferences sp;

    private SharedPreferencesHelper(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The store of the application of {@code context}; a null context gives the current one. */
    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        // Compared by application context, so activity contexts of the same app reuse the
        // instance. Keeping only the application context means no activity is held in this static
        // field.
        if (context != null && (instance == null || instance.context != context.getApplicationContext())) {
            instance = new SharedPreferencesHelper(context.getApplicationContext());
        }
        // With a null context before any call with a real context, this returns null.
        return instance;
    }

    public void setValue(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following read
        // already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void setValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void setValue(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public String getValue(String key) {
        // A missing key reads as "", which chencAPKFile relies on to spot paths that were never
        // saved.
        return sp.getString(key, "");
    }

    public String getStringValue(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean getBoolValue(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException from
     * SharedPreferences.
     */
    public int getIntValue(String key) {
        return sp.getInt(key, 0);
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public float getFloat(String key) {
        return sp.getFloat(key, 0f);
    }

    public float getFloat(String key, float def) {
        return sp.getFloat(key, def);
    }
}
