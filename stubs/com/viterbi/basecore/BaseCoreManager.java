/*
 * Stand-in for the unserved ad/splash SDK wrapper com.viterbi.basecore: attach does nothing and
 * the check before an action lets it proceed at once.
 */
package com.viterbi.basecore;

import android.app.Activity;

public class BaseCoreManager {
    private static final BaseCoreManager instance = new BaseCoreManager();

    public interface OnProceedListener {
        void onProceed();
    }

    public static BaseCoreManager getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
    }

    public void runAfterCheck(Activity activity, OnProceedListener listener) {
        listener.onProceed();
    }
}
