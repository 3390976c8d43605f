/*
 * Opened from the home grid; shows the record title as a text view that fills the screen.
 */
package com.mivivel.business.effects;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mivivel.optimization.R;

/**
 * The voice effects screen (opened from the home grid).
 */
public class VoiceEffectsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.record_title);
        setContentView(title);
    }
}
