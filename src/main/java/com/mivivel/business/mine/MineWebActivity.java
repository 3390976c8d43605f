package com.mivivel.business.mine;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivivel.net.NetWork;
import com.mivivel.optimization.R;

/**
 * The mine tab's web pages: shows the "title" extra and loads the "url" extra that
 * MineFragment.intoWebActivity puts
 * (the app's own addresses go to the backend setting, see NetWork.resolve).
 */
public class MineWebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_web);
        ((TextView) findViewById(R.id.tv_mine_web_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.wv_mine_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        try {
            webView.loadUrl(NetWork.resolve(getIntent().getStringExtra("url")));
        } catch (IllegalStateException e) {
            Log.w("MineWebActivity", e.getMessage());
        }
    }
}
