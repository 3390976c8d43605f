/*
 * Builds the launcher's app list and checks APK ABIs. getApps asks the virtual engine for its
 * installed apps, then appends each suggested package the engine lacks, labelled from the phone
 * when the phone has it. is64BitOnly reads an APK's entry names to collect its native ABI folders.
 */
package com.mivivel.business.realtime;

import android.content.pm.PackageManager;

import com.app.lib.c.core.VirtualCore;
import com.app.remote.aad;
import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.mivivel.business.realtime.model.AppData;
import com.mivivel.business.realtime.model.PackageAppData;

/**
 * The launcher's data: the apps the virtual space holds, then the suggested apps not yet added.
 */
public class AppRepository {
    /**
     * Each pair is a package name and the label used when the phone doesn't have that package.
     */
    private static final String[][] SUGGESTED = {{"com.tencent.mm", "微信"}, {"com.tencent.mobileqq", "QQ"}};

    public static List<AppData> getApps() {
        // Engine apps come first, in the engine's order, then the suggestions in the array's
        // order.
        List<AppData> apps = new ArrayList<>();
        PackageManager pm = Utils.getApp().getPackageManager();
        for (aad info : VirtualCore.get().getInstalledApps(0)) {
            apps.add(new PackageAppData(info.packageName, info.label));
        }
        for (String[] s : SUGGESTED) {
            if (!VirtualCore.get().isAppInstalledAsUser(0, s[0])) {
                String name = s[1];
                try {
                    // A package missing from the phone throws NameNotFoundException, which keeps
                    // the fallback label from the array.
                    name = pm.getApplicationLabel(pm.getApplicationInfo(s[0], 0)).toString();
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                apps.add(new PackageAppData(s[0], name));
            }
        }
        return apps;
    }

    /**
     * True when the APK's native code is for 64-bit ABIs only (its lib/ folders), which the
     * virtual space can't run.
     */
    public static boolean is64BitOnly(String apkPath) {
        Set<String> abis = new HashSet<>();
        try (ZipFile zip = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                // An entry like lib/armeabi-v7a/libx.so splits into three parts and adds
                // armeabi-v7a; lib/x.so has only two parts and is skipped.
                String[] parts = entries.nextElement().getName().split("/");
                if (parts.length > 2 && parts[0].equals("lib")) abis.add(parts[1]);
            }
        } catch (IOException | RuntimeException e) {
            // An unreadable or malformed file gives false.
            return false;
        }
        // An APK with no native code has no ABI folders and gives false.
        if (abis.isEmpty()) return false;
        abis.remove("arm64-v8a");
        abis.remove("x86_64");
        abis.remove("mips64");
        // Example: {arm64-v8a, armeabi-v7a} leaves armeabi-v7a and gives false; {arm64-v8a,
        // x86_64} leaves nothing and gives true.
        return abis.isEmpty();
    }
}
