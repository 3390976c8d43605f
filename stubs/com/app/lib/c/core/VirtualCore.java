// Stand-in for the virtual-app engine's core (com.app.lib.c.core.VirtualCore), an engine SDK no registry serves.
// It replaces the engine that clones apps into a private space: here the "installed" apps are kept in
// SharedPreferences (package -> APK path, label, version), the questions about the outside system are answered
// by the real PackageManager, and a launch starts the outside app's own launch intent.
package com.app.lib.c.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.remote.aad;
import com.blankj.utilcode.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VirtualCore {
    private static final VirtualCore INSTANCE = new VirtualCore();

    public static VirtualCore get() {
        return INSTANCE;
    }

    private static Context ctx() {
        return Utils.getApp();
    }

    private static SharedPreferences prefs() {
        return ctx().getSharedPreferences("virtual_core_apps", Context.MODE_PRIVATE);
    }

    private static PackageInfo outside(String pkg) {
        try {
            return ctx().getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Adds the app to the virtual space; the app must be installed outside. */
    public boolean installPackage(String pkg, String apkPath) {
        PackageInfo info = outside(pkg);
        if (info == null || apkPath == null) return false;
        JSONObject o = new JSONObject();
        try {
            o.put("path", apkPath);
            o.put("label", info.applicationInfo == null ? pkg
                    : ctx().getPackageManager().getApplicationLabel(info.applicationInfo).toString());
            o.put("versionCode", info.versionCode);
            o.put("versionName", info.versionName);
        } catch (JSONException e) {
            return false;
        }
        prefs().edit().putString(pkg, o.toString()).apply();
        return true;
    }

    public boolean isAppInstalledAsUser(int userId, String pkg) {
        return prefs().contains(pkg);
    }

    /** The outside app is newer than the copy in the virtual space. */
    public boolean canUpdate(String pkg) {
        aad app = getInstalledAppInfo(pkg, 0);
        PackageInfo info = outside(pkg);
        return app != null && info != null && info.versionCode > app.versionCode;
    }

    public String getOutSideApkPath(String pkg) {
        PackageInfo info = outside(pkg);
        return info == null || info.applicationInfo == null ? null : info.applicationInfo.sourceDir;
    }

    public boolean isOutsideInstalled(String pkg) {
        return outside(pkg) != null;
    }

    public aad getInstalledAppInfo(String pkg, int flags) {
        String s = prefs().getString(pkg, null);
        if (s == null) return null;
        try {
            JSONObject o = new JSONObject(s);
            return new aad(pkg, o.getString("path"), o.getString("label"), o.getInt("versionCode"), o.optString("versionName"));
        } catch (JSONException e) {
            return null;
        }
    }

    public List<aad> getInstalledApps(int flags) {
        List<aad> apps = new ArrayList<>();
        for (String pkg : prefs().getAll().keySet()) {
            aad app = getInstalledAppInfo(pkg, flags);
            if (app != null) apps.add(app);
        }
        return apps;
    }

    public boolean uninstallPackage(String pkg) {
        boolean had = prefs().contains(pkg);
        prefs().edit().remove(pkg).apply();
        return had;
    }

    /** Starts the app; false when it has no launcher entry. */
    public boolean launchApp(int userId, String pkg) {
        Intent intent = ctx().getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) return false;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx().startActivity(intent);
        return true;
    }
}
