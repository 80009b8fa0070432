/*
 * Stand-in for the unserved ad/splash SDK wrapper com.viterbi.basecore: banners and native ads
 * leave their container empty; the personalised-ads switch is kept in SharedPreferences.
 */
package com.viterbi.basecore;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class AdManager {
    private static final AdManager instance = new AdManager();
    private static final String PREFS = "basecore";
    private static final String KEY_PERSONALISED = "personalised_ads";

    public static AdManager getInstance() {
        return instance;
    }

    public boolean isChecked(Activity activity) {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PERSONALISED, true);
    }

    public void setChecked(Activity activity, boolean checked) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PERSONALISED, checked).apply();
    }

    public void showBanner(Activity activity, ViewGroup container) {
    }

    public void showNativeAd(Activity activity, ViewGroup container) {
    }

    public void onPageResume(Activity activity, PagePosition position) {
    }
}
