package com.mivivel.utils;

import com.mivivel.base.BaseApplication;

public class ResourceUtil {
    public static String b(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }
}
