/*
 * Shows a single text view with the empty cash-out history message; the view is built in code with
 * no layout file.
 */
package com.mivivel.business.dub.benefit;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivivel.optimization.R;

public class CashOutHistoryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text view is the whole content view, filling the window.
        TextView view = new TextView(this);
        view.setText(R.string.mine_cash_out_empty);
        setContentView(view);
    }
}
