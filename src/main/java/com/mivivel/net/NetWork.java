/*
 * Sends every backend call as a JSON POST through one OkHttpClient, whose interceptor rewrites the
 * fixed addresses with resolve before they go out. send attaches the device headers, plus
 * Authorization when asked, and posts the outcome to the caller's callback on the main thread.
 * requestWithToken puts a sign-in step in front when needed. requestUserInfo builds on
 * requestWithToken to refresh the user and resets account data when the token is refused.
 */
package com.mivivel.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivivel.base.BaseCallBack;
import com.mivivel.base.BaseItem;
import com.mivivel.business.account.AppParams;
import com.mivivel.common.Constants;
import com.mivivel.common.task.TaskCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's backend calls. Answers are {error, message, data}; callbacks run on the main thread.
 * onFailed gets "401" when the token is refused and "2" for a cancelled account.
 * The fixed addresses the app names are sent to the address in the system property
 * {@value #PROPERTY} (e.g. http://127.0.0.1:8066); without it they are never called.
 */
public class NetWork {
    public static final String PROPERTY = "mivivel.backend";
    public static final String HOST = "https://api.example";
    public static final String CHECK_UPDATE = HOST + "/app/CheckUpdate";
    public static final String BLACKLIST = HOST + "/app/BlackList";
    public static final String EVENT = HOST + "/report/Event";
    private static final String SIGN_IN = HOST + "/user/DeviceLogin";
    private static final String USER_INFO = HOST + "/user/UserInfo";
    private static final String CONFIG = HOST + "/config/GetConfig";
    private static final String PAY_ERR = HOST + "/user/PayErr";
    private static final String[] FIXED = {HOST, "http://192.168.8.209:8066", Constants.LOTTERY_BASE_URL};
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Runs for every call. resolve's IllegalStateException is rethrown as IOException so that
     * OkHttp routes it to onFailure and from there to the caller's onFailed. The request is
     * rebuilt only when the address actually changed.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request r = chain.request();
        String url;
        try {
            url = resolve(r.url().toString());
        } catch (IllegalStateException e) {
            throw new IOException(e.getMessage());
        }
        return chain.proceed(url.equals(r.url().toString()) ? r : r.newBuilder().url(url).build());
    }).build();

    /** The shared client: it sends the fixed addresses to the backend setting. */
    public static OkHttpClient getClient() {
        return CLIENT;
    }

    /** Maps a fixed address to the backend setting; other addresses stay. Throws IllegalStateException when the setting is absent. */
    public static String resolve(String url) {
        for (String fixed : FIXED) {
            if (url.startsWith(fixed)) {
                // The property is read on every call, so changing it at run time applies from the
                // next request on.
                String to = System.getProperty(PROPERTY);
                if (TextUtils.isEmpty(to)) throw new IllegalStateException(PROPERTY + " is not set: " + fixed + " is not called");
                return to + url.substring(fixed.length());
            }
        }
        return url;
    }

    public static void request(String url, String body, TaskCallback<BaseItem> cb) {
        send(url, body, false, cb);
    }

    /** Sends with "Authorization: type token"; signs the device in first when no token is kept. */
    public static void requestWithToken(String url, String body, TaskCallback<BaseItem> cb) {
        // When f.u.c.a.a.c() is non-empty the request goes out with the header at once. Otherwise
        // SIGN_IN is sent first without the header. Its type and token go to f.u.c.a.a.saveToken
        // before the original request is sent with the header. A refused or failed sign-in goes
        // straight to cb.onFailed and the original request is not sent.
        if (!TextUtils.isEmpty(f.u.c.a.a.c())) {
            send(url, body, true, cb);
            return;
        }
        send(SIGN_IN, "", false, new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem item) {
                if (item.getError() != 0 || item.getData() == null) {
                    cb.onFailed(new Exception(item.getMessage()));
                    return;
                }
                JSONObject data = JSON.parseObject(item.getData());
                f.u.c.a.a.saveToken(data.getString("type"), data.getString("token"));
                send(url, body, true, cb);
            }

            @Override
            public void onFailed(Exception e) {
                cb.onFailed(e);
            }
        });
    }

    /** Fetches the user into f.u.c.a.a (a refused token resets it), then calls back. */
    public static void requestUserInfo(BaseCallBack cb) {
        requestWithToken(USER_INFO, "", new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem item) {
                // A non-zero error skips saving but still calls back. cb therefore runs after
                // every answer except "401", where resetAccountData takes cb instead.
                if (item.getError() == 0) f.u.c.a.a.saveUser(item.getData());
                if (cb != null) cb.onCallBack();
            }

            @Override
            public void onFailed(Exception e) {
                // Matches the message send passes to fail for HTTP 401. The "2" for error code 2
                // and the network errors take the plain callback branch.
                if ("401".equals(e.getMessage())) {
                    f.u.c.a.a.resetAccountData(cb);
                } else if (cb != null) {
                    cb.onCallBack();
                }
            }
        });
    }

    public static void getConfig(TaskCallback<BaseItem> cb) {
        request(CONFIG, "", cb);
    }

    /**
     * Fire-and-forget report: the status, info and type are sent as JSON fields with a token, and
     * IGNORE drops the answer.
     */
    public static void reportPayErr(String status, String info, int type) {
        JSONObject body = new JSONObject();
        body.put("status", status);
        body.put("info", info);
        body.put("type", type);
        requestWithToken(PAY_ERR, body.toJSONString(), IGNORE);
    }

    /** A callback for reports whose answer nobody reads. */
    public static final TaskCallback<BaseItem> IGNORE = new TaskCallback<BaseItem>() {
        @Override
        public void onSuccess(BaseItem item) {
        }

        @Override
        public void onFailed(Exception e) {
        }
    };

    private static void send(String url, String body, boolean token, TaskCallback<BaseItem> cb) {
        // A null body is sent as an empty string, always with the JSON content type.
        Request.Builder rb = new Request.Builder().url(url).post(RequestBody.create(body == null ? "" : body, JSON_TYPE));
        AppParams p = AppParams.collect();
        String[][] params = {{"av", p.appVersion}, {"bundleid", p.bundleId}, {"imei", p.imei}, {"ai", p.androidId}, {"sv", p.systemVersion}, {"mt", p.model},
                {"ns", p.networkType}, {"c", p.channel}};
        // OkHttp rejects null header values, so a parameter AppParams could not collect is left
        // out rather than sent.
        for (String[] kv : params) {
            if (kv[1] != null) rb.header(kv[0], kv[1]);
        }
        // The header value is f.u.c.a.a.l() and f.u.c.a.a.c() joined by one space.
        if (token) rb.header("Authorization", f.u.c.a.a.l() + " " + f.u.c.a.a.c());
        CLIENT.newCall(rb.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(cb, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full first; string() also closes it, so it is read on every
                // path, including the failure paths.
                String text = response.body().string();
                // HTTP 401 is checked before isSuccessful so it gets its own "401" message; other
                // non-2xx statuses become "HTTP <code>", for example "HTTP 500".
                if (response.code() == 401) {
                    fail(cb, "401");
                } else if (!response.isSuccessful()) {
                    fail(cb, "HTTP " + response.code());
                } else {
                    BaseItem item = JSON.parseObject(text, BaseItem.class);
                    // Error 2 becomes a failure with message "2" even on HTTP 200. Every other
                    // error value, including other non-zero ones, reaches onSuccess, so callers
                    // must check getError themselves.
                    if (item.getError() == 2) {
                        fail(cb, "2");
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(item));
                    }
                }
            }
        });
    }

    /**
     * Posts the failure to the main looper so onFailed runs on the same thread as onSuccess.
     */
    private static void fail(TaskCallback<BaseItem> cb, String message) {
        new Handler(Looper.getMainLooper()).post(() -> cb.onFailed(new Exception(message)));
    }
}
