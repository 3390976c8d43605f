package com.mivivel.business.stamps;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mivivel.optimization.R;

/**
 * The bonus (stamps) screen, opened from the home grid and banner.
 */
public class StampsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.bonus_title);
        setContentView(title);
    }
}
