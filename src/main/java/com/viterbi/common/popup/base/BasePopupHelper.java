package com.viterbi.common.popup.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the popup helpers. A subclass inflates contentView, makes popupWindow from it and calls
 * initPopupWindow before showing it.
 */
public abstract class BasePopupHelper {
    protected Activity activity;
    protected View contentView;
    protected PopupWindow popupWindow;

    /**
     * Transparent background, closes on an outside tap, takes focus; the host window is dimmed
     * while the popup shows.
     */
    protected void initPopupWindow() {
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        setWindowAlpha(0.5f);
        popupWindow.setOnDismissListener(() -> setWindowAlpha(1.0f));
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().setAttributes(attributes);
    }
}
