// Stand-in for Firebase Analytics (an analytics service): logs each event with its values to the Android log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /**
     * Event names go unchecked here, while Firebase Analytics drops events whose names break its
     * naming rules.
     */
    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        Log.i(TAG, "event " + name + " " + values);
    }

    public static class Param {
        public static final String VALUE = "value";
    }
}
