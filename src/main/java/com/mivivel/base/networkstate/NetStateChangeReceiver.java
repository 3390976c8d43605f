package com.mivivel.base.networkstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import f.u.b.k.a;

/** Registered by the application for connectivity changes; tells the observers a(type) or b() when offline. */
public class NetStateChangeReceiver extends BroadcastReceiver {
    private static final List<a> observers = new ArrayList<>();

    public static void b(a observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void d(a observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
        for (a observer : new ArrayList<>(observers)) {
            if (type == NetworkUtils.NetworkType.NETWORK_NO) {
                observer.b();
            } else {
                observer.a(type);
            }
        }
    }
}
