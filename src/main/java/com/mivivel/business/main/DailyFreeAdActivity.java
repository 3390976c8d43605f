/*
 * Builds a centered page in code: a title plus one close button that ends the page with RESULT_OK.
 * RealTimeAdActivity extends it, so both screens behave the same.
 */
package com.mivivel.business.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivel.optimization.R;

/**
 * 激励视频广告的替身（广告SDK不可用）：显示一页说明，用户点关闭后以 RESULT_OK 结束；
 * 返回键结束为 RESULT_CANCELED。接下来做什么由调用方的 requestCode 决定。
 */
public class DailyFreeAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        // The optional "des" extra follows the title after one space; with extra "x" the text is
        // the title, a space and "x". With no extra, only the title shows.
        String des = getIntent().getStringExtra("des");
        title.setText(getString(R.string.daily_ad_title) + (des == null ? "" : " " + des));
        Button finish = new Button(this);
        // Reuses the dialog OK id, so the button can be found as R.id.btn_dialog_ok.
        finish.setId(R.id.btn_dialog_ok);
        finish.setText(R.string.daily_ad_finish);
        finish.setOnClickListener(v -> {
            // setResult must come before finish for the caller to receive RESULT_OK.
            setResult(RESULT_OK);
            finish();
        });
        root.addView(title);
        root.addView(finish);
        setContentView(root);
    }
}
