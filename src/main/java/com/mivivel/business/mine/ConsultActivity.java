/*
 * Shows the consult tips as the screen's only view, a text view built in code with no layout file.
 */
package com.mivivel.business.mine;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivivel.optimization.R;

public class ConsultActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(R.string.mine_consult_tips);
        setContentView(view);
    }
}
