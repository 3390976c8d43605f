/*
 * Opened from the home grid; shows the floating window settings title as a text view that fills
 * the screen.
 */
package com.mivivel.business.floatwindow.FloatViewSetting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mivivel.optimization.R;

/**
 * The floating window settings screen (opened from the home grid).
 */
public class FloatViewSettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.setting_float_title);
        setContentView(title);
    }
}
