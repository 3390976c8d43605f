package com.mivivel.business.realtime.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import com.mivivel.business.realtime.model.AppData;

/**
 * An app cell of the launcher.
 */
public class PackageAppData implements AppData {
    /** package name */
    public String a;
    /** label */
    public String b;
    /** opened for the first time since it was added */
    public boolean d;
    /** the APK path outside the virtual space */
    public String g;

    public PackageAppData(String pkg, String name) {
        a = pkg;
        b = name;
    }

    @Override
    public String getName() {
        return b;
    }

    @Override
    public Drawable getIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(a);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }

    // The engine installs at once, so an app cell is never busy.
    @Override
    public boolean b() {
        return false;
    }
}
