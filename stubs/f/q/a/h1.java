package f.q.a;

import android.webkit.WebViewClient;

/** Stand-in for AgentWeb's WebViewClient base (com.just.agentweb.WebViewClient): a plain WebViewClient. */
public class h1 extends WebViewClient {
}
