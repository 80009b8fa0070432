/*
 * Stops an EditText from raising the soft keyboard on focus, or shows the keyboard for it on
 * request. hideSoftInput picks a method name by platform version, calls it by reflection with
 * false, and falls back to TYPE_NULL input when no name applies or the call fails.
 */
package com.seldelix.new_tool_121.utils;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

public class JokerKeyboardUtil {

    /**
     * 获取焦点隐藏输入法的处理
     */
    public static void hideSoftInput(EditText editText) {
        String methodName = null;
        // API 16 and up uses setShowSoftInputOnFocus, and API 14–15 the older name. Below 14 no
        // name is set, so the TYPE_NULL fallback is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //4.1版本
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            //4.0版本
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                // getMethod finds public methods, including those inherited from TextView. A
                // failed lookup or invoke falls back to TYPE_NULL.
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示点击控件的系统Keyboard
     */
    public static void showSoftInput(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 makes this an explicit show request.
        inputMethodManager.showSoftInput(editText, 0);
    }



}
