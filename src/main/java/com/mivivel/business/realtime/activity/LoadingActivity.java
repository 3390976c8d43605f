/*
 * Starts one virtual-space app and closes. launch packs the package, user id and source into
 * extras. onCreate then shows a loading line naming the package, asks VirtualCore to launch it for
 * that user, toasts on failure and finishes.
 */
package com.mivivel.business.realtime.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.lib.c.core.VirtualCore;
import com.mivivel.optimization.R;

import com.mivivel.utils.ToastUtil;

/**
 * Shown while an app of the virtual space starts (extras: package, user id, source); it starts
 * the app through the engine and closes.
 */
public class LoadingActivity extends Activity {
    public static final String PKG = "pkg";
    public static final String USER = "user";
    public static final String SOURCE = "source";

    public static void launch(Context context, String pkg, int userId, int source) {
        Intent intent = new Intent(context, LoadingActivity.class)
                .putExtra(PKG, pkg).putExtra(USER, userId).putExtra(SOURCE, source);
        // Starting an activity from a context that isn't an activity needs FLAG_ACTIVITY_NEW_TASK,
        // or startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkg = getIntent().getStringExtra(PKG);
        TextView text = new TextView(this);
        text.setText(getString(R.string.loading_app, pkg));
        setContentView(text);
        // A missing user extra falls back to user 0.
        if (!VirtualCore.get().launchApp(getIntent().getIntExtra(USER, 0), pkg)) {
            ToastUtil.show(R.string.loading_app_fail);
        }
        // Finishes at once whatever the outcome, so the loading text shows only briefly.
        finish();
    }
}
