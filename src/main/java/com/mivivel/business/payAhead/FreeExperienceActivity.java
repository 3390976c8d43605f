/*
 * Shows the free_experience string as the whole screen through a TextView built in code, with no
 * layout file.
 */
package com.mivivel.business.payAhead;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivivel.optimization.R;

public class FreeExperienceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(R.string.free_experience);
        setContentView(view);
    }
}
