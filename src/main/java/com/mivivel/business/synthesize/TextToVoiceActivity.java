/*
 * Text-to-voice screen: onCreate shows its title string in a TextView built in code, and
 * startActivity opens the screen from the given context.
 */
package com.mivivel.business.synthesize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mivivel.optimization.R;

/**
 * The text to voice screen (opened from the home grid).
 */
public class TextToVoiceActivity extends Activity {
    /**
     * The intent carries no extras, and the screen reads none.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TextToVoiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.synthesize_title);
        setContentView(title);
    }
}
