package f.q.a;

import android.webkit.WebChromeClient;

/** Stand-in for AgentWeb's WebChromeClient base (com.just.agentweb.WebChromeClient): a plain WebChromeClient. */
public class y0 extends WebChromeClient {
}
