package com.mivivel.business.realtime.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * An app cell of the launcher.
 */
public class PackageAppData implements AppData {
    /** package name */
    public String packageName;
    /** label */
    public String name;
    /** opened for the first time since it was added */
    public boolean firstOpen;
    /** the APK path outside the virtual space */
    public String apkPath;

    public PackageAppData(String pkg, String name) {
        packageName = pkg;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Drawable getIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }

    // The engine installs at once, so an app cell is never busy.
    @Override
    public boolean isBusy() {
        return false;
    }
}
