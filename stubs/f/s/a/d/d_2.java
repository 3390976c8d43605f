// Stand-in for OkGo, the HTTP helper (its obfuscated f.s.a names as LotteryDollFragment calls them), handing on to okhttp3.
package f.s.a.d;

/** Stand-in for OkGo's callback (StringCallback): c(response) gets a successful answer on the main thread. */
public abstract class d_2<T> {
    public abstract void c(f.s.a.j.d_2<T> response);
}
