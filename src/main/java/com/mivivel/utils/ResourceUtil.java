/*
 * Looks up string resources through the application instance, so no Context is needed.
 */
package com.mivivel.utils;

import com.mivivel.base.BaseApplication;

public class ResourceUtil {
    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }
}
