// Stand-in for AgentWeb, the WebView wrapper (its obfuscated f.q.a names as LotteryDollFragment calls them), on android.webkit.WebView.
package f.q.a;

import android.webkit.WebViewClient;

/** Stand-in for AgentWeb's WebViewClient base (com.just.agentweb.WebViewClient): a plain WebViewClient. */
public class h1 extends WebViewClient {
}
