/*
 * Turns each connectivity broadcast into observer calls. The network type is read once per
 * broadcast, and the observer list is shared by every receiver instance.
 */
package com.mivivel.base.networkstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/** Registered by the application for connectivity changes; tells the observers onNetConnected(type), or onNetDisconnected() when offline. */
public class NetStateChangeReceiver extends BroadcastReceiver {
    /**
     * Static, so observers registered before or after the application creates its receiver are all
     * notified.
     */
    private static final List<NetStateChangeObserver> observers = new ArrayList<>();

    public static void registerObserver(NetStateChangeObserver observer) {
        // Duplicates are ignored by equals, so registering an observer twice still gives one
        // callback per broadcast.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void unregisterObserver(NetStateChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
        // The loop runs over a copy, so an observer may register or unregister inside its callback
        // without a ConcurrentModificationException.
        for (NetStateChangeObserver observer : new ArrayList<>(observers)) {
            // NETWORK_NO is the only type treated as offline; every other type, including unknown,
            // counts as connected.
            if (type == NetworkUtils.NetworkType.NETWORK_NO) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnected(type);
            }
        }
    }
}
