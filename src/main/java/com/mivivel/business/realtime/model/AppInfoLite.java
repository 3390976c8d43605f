package com.mivivel.business.realtime.model;

/**
 * An app to add to the virtual space: its package and APK path. The two flags (fast open,
 * single version) are the engine's options; this engine needs neither.
 */
public class AppInfoLite {
    public final String packageName;
    public final String path;

    public AppInfoLite(String packageName, String path, boolean fastOpen, boolean disableMultiVersion) {
        this.packageName = packageName;
        this.path = path;
    }
}
