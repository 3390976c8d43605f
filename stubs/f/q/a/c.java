// Stand-in for AgentWeb, the WebView wrapper (its obfuscated f.q.a names as LotteryDollFragment calls them), on android.webkit.WebView.
package f.q.a;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.mivivel.net.NetWork;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AgentWeb (com.just.agentweb.AgentWeb), the WebView wrapper, under the names
 * LotteryDollFragment calls: w(fragment).L(parent, params).a() builds (c_2), b() prepares (f_2),
 * a(url) loads. Real work on android.webkit.WebView.
 */
public class c {
    private final WebView web;

    c(WebView web) {
        this.web = web;
    }

    public static c_2 w(Fragment fragment) {
        return new c_2(fragment);
    }

    /** JavaScript caller: a(fn, args...) runs fn(args...) on the page; JSON args go in as they are. */
    public d_2 k() {
        return new d_2();
    }

    /** JavaScript objects: a(name, obj) adds obj to the page as window.name. */
    public e_2 l() {
        return new e_2();
    }

    public c o() {
        return this;
    }

    public WebView getWebView() {
        return web;
    }

    /** Goes back in the page history; false when there is none. */
    public boolean c() {
        if (!web.canGoBack()) return false;
        web.goBack();
        return true;
    }

    public class d_2 {
        public void a(String fn, String... args) {
            StringBuilder js = new StringBuilder(fn).append('(');
            for (int i = 0; i < args.length; i++) {
                if (i > 0) js.append(',');
                js.append(isJson(args[i]) ? args[i] : JSONObject.quote(args[i]));
            }
            web.evaluateJavascript(js.append(')').toString(), null);
        }

        private boolean isJson(String s) {
            try {
                new JSONObject(s);
                return true;
            } catch (JSONException e) {
                return false;
            }
        }
    }

    public class e_2 {
        @android.annotation.SuppressLint("JavascriptInterface")
        public void a(String name, Object obj) {
            web.addJavascriptInterface(obj, name);
        }
    }

    public static class c_2 {
        private final Fragment fragment;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private y0 chrome;
        private h1 client;
        private final Map<String, Map<String, String>> headers = new HashMap<>();

        c_2(Fragment fragment) {
            this.fragment = fragment;
        }

        public c_2 L(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        public c_2 a() {
            return this;
        }

        public c_2 c(y0 chrome) {
            this.chrome = chrome;
            return this;
        }

        public c_2 d(h1 client) {
            this.client = client;
            return this;
        }

        /** An extra HTTP header for every page of url's origin. */
        public c_2 a(String url, String name, String value) {
            Map<String, String> h = headers.get(origin(url));
            if (h == null) headers.put(origin(url), h = new HashMap<>());
            h.put(name, value);
            return this;
        }

        public f_2 b() {
            return new f_2(this);
        }

        static String origin(String url) {
            Uri uri = Uri.parse(url);
            return uri.getScheme() + "://" + uri.getAuthority();
        }
    }

    public static class f_2 {
        private final c_2 builder;
        private WebView web;

        f_2(c_2 builder) {
            this.builder = builder;
        }

        /** Creates the WebView with its settings and clients and puts it in the parent. */
        public f_2 b() {
            if (web != null) return this;
            // Pages at the fixed addresses go where the backend setting says (NetWork.resolve).
            web = new WebView(builder.fragment.requireContext()) {
                @Override
                public void loadUrl(String url) {
                    super.loadUrl(NetWork.resolve(url));
                }

                @Override
                public void loadUrl(String url, Map<String, String> headers) {
                    super.loadUrl(NetWork.resolve(url), headers);
                }
            };
            web.getSettings().setJavaScriptEnabled(true);
            web.getSettings().setDomStorageEnabled(true);
            if (builder.chrome != null) web.setWebChromeClient(builder.chrome);
            web.setWebViewClient(builder.client != null ? builder.client : new h1());
            builder.parent.addView(web, builder.params);
            return this;
        }

        public c a(String url) {
            b();
            Map<String, String> h = builder.headers.get(c_2.origin(url));
            if (h != null) web.loadUrl(url, h);
            else web.loadUrl(url);
            return new c(web);
        }
    }
}
