/*
 * Shows the searched text in a formatted title, taking it from the CONTENT extra set by
 * startForSearchActivity.
 */
package com.mivivel.business.home.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mivivel.optimization.R;

/**
 * The voice search screen, showing the text searched for (extra CONTENT).
 */
public class SearchVoiceActivity extends Activity {
    public static final String CONTENT = "content";

    /**
     * The intent has no new-task flag, so context is expected to be an activity.
     */
    public static void startForSearchActivity(Context context, String content) {
        context.startActivity(new Intent(context, SearchVoiceActivity.class).putExtra(CONTENT, content));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        // The extra is placed into the search_voice_title format string.
        title.setText(getString(R.string.search_voice_title, getIntent().getStringExtra(CONTENT)));
        setContentView(title);
    }
}
