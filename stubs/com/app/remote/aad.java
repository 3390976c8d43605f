// Stand-in for the virtual-app engine's install record (com.app.remote.aad), an engine SDK class no registry
// serves: what VirtualCore (stubs/com/app/lib/c/core) keeps for one app added to the virtual space.
package com.app.remote;

import android.content.pm.PackageInfo;

public class aad {
    public final String packageName;
    public final String apkPath;
    public final String label;
    public final int versionCode;
    public final String versionName;

    public aad(String packageName, String apkPath, String label, int versionCode, String versionName) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.label = label;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    /** The package info as installed for the user. */
    public PackageInfo c(int userId) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = versionName;
        return info;
    }
}
