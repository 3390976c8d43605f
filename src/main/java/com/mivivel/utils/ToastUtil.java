/*
 * Shows toasts on the application context, so callers need no Activity. The resource overload
 * resolves the text first, and both show forms use Toast.LENGTH_SHORT.
 */
package com.mivivel.utils;

import android.widget.Toast;

import com.mivivel.base.BaseApplication;

/** Toasts: show(text), show(string res), showWithDuration(text, Toast.LENGTH_*). */
public class ToastUtil {
    public static void show(String text) {
        showWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(BaseApplication.getInstance().getString(resId));
    }

    public static void showWithDuration(String text, int duration) {
        Toast.makeText(BaseApplication.getInstance(), text, duration).show();
    }
}
