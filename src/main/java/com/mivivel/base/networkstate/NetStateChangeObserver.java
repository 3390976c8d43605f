package com.mivivel.base.networkstate;

import com.blankj.utilcode.util.NetworkUtils;

/** Observer of NetStateChangeReceiver: onNetConnected(type) when connected, onNetDisconnected() when not. */
public interface NetStateChangeObserver {
    void onNetConnected(NetworkUtils.NetworkType type);

    void onNetDisconnected();
}
