// Stand-in for AgentWeb, the WebView wrapper (its obfuscated f.q.a names as LotteryDollFragment calls them), on android.webkit.WebView.
package f.q.a;

import android.webkit.WebChromeClient;

/** Stand-in for AgentWeb's WebChromeClient base (com.just.agentweb.WebChromeClient): a plain WebChromeClient. */
public class y0 extends WebChromeClient {
}
