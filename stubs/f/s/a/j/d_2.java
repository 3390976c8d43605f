// Stand-in for OkGo, the HTTP helper (its obfuscated f.s.a names as LotteryDollFragment calls them), handing on to okhttp3.
package f.s.a.j;

/** Stand-in for OkGo's Response: the HTTP code and the converted body. */
public class d_2<T> {
    public final int code;
    public final T body;

    public d_2(int code, T body) {
        this.code = code;
        this.body = body;
    }
}
