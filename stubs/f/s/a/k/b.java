// Stand-in for OkGo, the HTTP helper (its obfuscated f.s.a names as LotteryDollFragment calls them), handing on to okhttp3.
package f.s.a.k;

import f.s.a.k.c.d_2;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Stand-in for OkGo's PostRequest: v(text, type) sets the body (upString). */
public class b extends d_2 {
    private RequestBody body = RequestBody.create(new byte[0], null);

    public b(String url) {
        super(url);
    }

    public b v(String text, MediaType type) {
        body = RequestBody.create(text, type);
        return this;
    }

    @Override
    protected Request build() {
        return new Request.Builder().url(url).post(body).build();
    }
}
