package com.mivivel.utils;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;

public class DeviceUtil {
    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    /** The maker in lower case, e.g. "huawei". */
    public static String getManufacturer() {
        return Build.MANUFACTURER.toLowerCase();
    }
}
