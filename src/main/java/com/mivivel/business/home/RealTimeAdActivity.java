package com.mivivel.business.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivel.optimization.R;

/**
 * Stand-in for the rewarded video ad of the real-time voice change (no ad SDK here): closing it
 * ends with RESULT_OK, back with RESULT_CANCELED.
 */
public class RealTimeAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.realtime_ad_title);
        Button close = new Button(this);
        close.setId(R.id.btn_realtime_ad_close);
        close.setText(R.string.realtime_ad_close);
        close.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        root.addView(title);
        root.addView(close);
        setContentView(root);
    }
}
