package com.viterbi.common.base.listener;

/**
 * Listener types shared by the popups and dialogs.
 */
public class Listeners {
    /**
     * Gets the value picked in a popup, e.g. "1"/"2"/"3" or a Float.
     */
    public interface OnResultListener {
        void onResult(Object result);
    }
}
