/*
 * Base activity that tracks whether its screen is stopped and offers two status bar styles plus a
 * finish shortcut.
 */
package com.mivivel.base;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class BaseActivity extends AppCompatActivity {
    /** True from onStop until the screen shows again. */
    public boolean isBackground;

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on every start, so the flag is true only between onStop and the next onStart.
        isBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isBackground = true;
    }

    /** Content under a transparent status bar, with dark status bar icons. */
    public void updateStatusBarWithLightNoBar() {
        Window window = getWindow();
        // setStatusBarColor has no effect unless the window draws its own system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN and LAYOUT_STABLE lay content out under the status bar;
        // LIGHT_STATUS_BAR switches its icons to dark.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * colorRes is a color resource id, resolved through ContextCompat, not a packed ARGB value.
     */
    public void setStatusBarWithColor(int colorRes) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void dismiss() {
        finish();
    }
}
