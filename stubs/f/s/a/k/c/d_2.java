// Stand-in for OkGo, the HTTP helper (its obfuscated f.s.a names as LotteryDollFragment calls them), handing on to okhttp3.
package f.s.a.k.c;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mivivel.net.NetWork;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for OkGo's Request base: r(n) retries a failed call n times; execute(cb) runs it on okhttp3
 * (NetWork's shared client) and hands a successful answer to cb.c on the main thread.
 */
public abstract class d_2 {
    protected final String url;
    private int retries;

    protected d_2(String url) {
        this.url = url;
    }

    public d_2 r(int retries) {
        this.retries = retries;
        return this;
    }

    protected abstract Request build();

    public void execute(f.s.a.d.d_2<String> callback) {
        call(callback, retries);
    }

    private void call(final f.s.a.d.d_2<String> callback, final int left) {
        NetWork.getClient().newCall(build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (left > 0) call(callback, left - 1);
                else Log.w("OkGo", url, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                response.close();
                if (!response.isSuccessful()) {
                    Log.w("OkGo", url + " " + code);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> callback.c(new f.s.a.j.d_2<>(code, body)));
            }
        });
    }
}
