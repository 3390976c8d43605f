/*
 * Installs each listed app into VirtualCore in list order from its package name and APK path,
 * showing one success or failure toast per app.
 */
package com.mivivel.business.realtime.model;

import android.app.Activity;

import com.app.lib.c.core.VirtualCore;
import com.mivivel.optimization.R;

import java.util.List;

import com.mivivel.utils.ToastUtil;

/**
 * Adds apps to the virtual space.
 */
public class AppInstaller {
    public static void installApps(Activity activity, List<AppInfoLite> apps) {
        for (AppInfoLite app : apps) {
            // One app failing doesn't stop the rest.
            if (VirtualCore.get().installPackage(app.packageName, app.path)) {
                ToastUtil.show(R.string.launcher_add_success);
            } else {
                ToastUtil.show(R.string.launcher_add_fail);
            }
        }
    }
}
