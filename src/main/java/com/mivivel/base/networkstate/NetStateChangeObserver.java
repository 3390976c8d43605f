package com.mivivel.base.networkstate;

import com.blankj.utilcode.util.NetworkUtils;

/** Observer of NetStateChangeReceiver: a(type) when connected, b() when disconnected. */
public interface NetStateChangeObserver {
    void a(NetworkUtils.NetworkType type);

    void b();
}
