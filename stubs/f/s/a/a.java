// Stand-in for OkGo, the HTTP helper (its obfuscated f.s.a names as LotteryDollFragment calls them), handing on to okhttp3.
package f.s.a;

import f.s.a.k.b;

/** Stand-in for OkGo (com.lzy.okgo.OkGo), the HTTP helper stampsCheck calls: l(url) is a POST request. */
public class a {
    public static b l(String url) {
        return new b(url);
    }
}
