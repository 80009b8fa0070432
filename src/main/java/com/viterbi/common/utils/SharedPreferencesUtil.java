/*
 * Each call opens the same private preferences file by name. Writes use apply, so they return at
 * once and are saved in the background.
 */
package com.viterbi.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the privacy consent and plain strings.
 */
public class SharedPreferencesUtil {
    private static final String NAME = "vtb_common";
    private static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isPrivacyAccepted(Context context) {
        // This defaults to false, so a fresh install or a cleared file counts as not yet accepted.
        return prefs(context).getBoolean(KEY_PRIVACY_ACCEPTED, false);
    }

    public static void setPrivacyAccepted(Context context, boolean accepted) {
        prefs(context).edit().putBoolean(KEY_PRIVACY_ACCEPTED, accepted).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
