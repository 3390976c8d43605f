package com.mivivel.business.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mivivel.optimization.R;

/**
 * Tells how to use WeChat when its APK is 64-bit only (from the home 64-bit alert).
 */
public class WechatNotifyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.wechat_notify_text);
        setContentView(title);
    }
}
