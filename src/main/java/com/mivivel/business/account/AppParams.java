package com.mivivel.business.account;

import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;

import java.util.UUID;

/** The app parameters sent with each request. */
public class AppParams {
    /** av app version, b bundleid, c imei (a device id kept by the app), f ai (Android id), g sv system
     * version, h mt model, j ns network type, k channel. */
    public String a, b, c, f, g, h, j, k;

    public static AppParams a() {
        AppParams p = new AppParams();
        p.a = AppUtils.getAppVersionName();
        p.b = AppUtils.getAppPackageName();
        SharedPreferences sp = Utils.getApp().getSharedPreferences("device", 0);
        p.c = sp.getString("id", null);
        if (p.c == null) {
            p.c = UUID.randomUUID().toString();
            sp.edit().putString("id", p.c).apply();
        }
        p.f = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        p.g = Build.VERSION.RELEASE;
        p.h = Build.MODEL;
        p.j = NetworkUtils.getNetworkType().name();
        p.k = "official";
        return p;
    }
}
