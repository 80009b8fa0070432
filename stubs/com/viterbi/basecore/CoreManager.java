/*
 * Stand-in for the unserved ad/splash SDK wrapper com.viterbi.basecore: init completes at once,
 * the splash shows nothing and finishes on the main thread's next pass, and the check before an
 * action passes at once.
 */
package com.viterbi.basecore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class CoreManager extends BaseCoreManager {
    private static final CoreManager instance = new CoreManager();

    public interface OnInitListener {
        void onComplete();
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public interface OnCheckListener {
        void onChecked();
    }

    public static CoreManager getInstance() {
        return instance;
    }

    public void init(Activity activity, String channel, OnInitListener listener) {
        listener.onComplete();
    }

    public void show(Activity activity, ViewGroup container, OnFinishListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onFinish);
    }

    public boolean isShowing() {
        return false;
    }

    public void register(Activity activity) {
    }

    public void check(Activity activity, OnCheckListener listener) {
        listener.onChecked();
    }
}
