package com.mivivel.base.networkstate;

import com.blankj.utilcode.util.NetworkUtils;

/** Observer of NetStateChangeReceiver: a(type) when connected, b() when disconnected. */
public interface NetStateChangeObserver {
    void onNetConnected(NetworkUtils.NetworkType type);

    void onNetDisconnected();
}
