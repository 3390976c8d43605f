package com.mivivel.business.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;

import java.util.UUID;

/** The app parameters sent with each request. */
public class AppParams {
    /** Sent as av, bundleid, imei (a device id kept by the app), ai (the Android id), sv, mt, ns and c. */
    public String appVersion, bundleId, imei, androidId, systemVersion, model, networkType, channel;

    public static AppParams collect() {
        AppParams p = new AppParams();
        p.appVersion = AppUtils.getAppVersionName();
        p.bundleId = AppUtils.getAppPackageName();
        SharedPreferences sp = Utils.getApp().getSharedPreferences("device", Context.MODE_PRIVATE);
        p.imei = sp.getString("id", null);
        if (p.imei == null) {
            p.imei = UUID.randomUUID().toString();
            sp.edit().putString("id", p.imei).apply();
        }
        p.androidId = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        p.systemVersion = Build.VERSION.RELEASE;
        p.model = Build.MODEL;
        p.networkType = NetworkUtils.getNetworkType().name();
        p.channel = "official";
        return p;
    }
}
