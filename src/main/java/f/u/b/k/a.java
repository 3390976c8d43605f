package f.u.b.k;

import com.blankj.utilcode.util.NetworkUtils;

/** Observer of NetStateChangeReceiver: a(type) when connected, b() when disconnected. */
public interface a {
    void a(NetworkUtils.NetworkType type);

    void b();
}
