/*
 * Builds its screen in code: an empty-state text above one button. The button reports RESULT_OK
 * and closes the screen.
 */
package com.mivivel.business.favorite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivel.optimization.R;

/**
 * The favorites screen. With none kept, its button sends the user to the voice packages
 * (RESULT_OK).
 */
public class FavoriteActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView empty = new TextView(this);
        empty.setText(R.string.favorite_empty);
        Button go = new Button(this);
        // The fixed resource id lets code find this button as R.id.btn_favorite_go.
        go.setId(R.id.btn_favorite_go);
        go.setText(R.string.favorite_go);
        go.setOnClickListener(v -> {
            // setResult must come before finish for the caller to receive it; leaving by back
            // gives RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        });
        root.addView(empty);
        root.addView(go);
        setContentView(root);
    }
}
