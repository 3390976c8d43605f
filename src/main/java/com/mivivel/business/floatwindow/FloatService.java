/*
 * Single shared holder of one overlay button. show adds it to the WindowManager, hide removes it,
 * and a non-null floatView marks it as shown. A long press on the button calls
 * t.setFloatEnabled(false), hides the button and sends CLOSE_FLOAT_ACTION as a local broadcast.
 */
package com.mivivel.business.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivivel.business.mine.MineFragment;
import com.mivivel.optimization.R;

import f.u.i.t;

/**
 * 悬浮窗：在其他应用之上显示一个小悬浮按钮（需要悬浮窗权限）。
 */
public class FloatService {
    private static final FloatService INSTANCE = new FloatService();

    private WindowManager windowManager;
    private View floatView;

    public static FloatService getInstance() {
        return INSTANCE;
    }

    // 显示悬浮窗，已显示时不重复添加
    public void show(Context context) {
        if (floatView != null) {
            return;
        }
        // The application context keeps the overlay and this singleton from holding on to an
        // activity.
        Context app = context.getApplicationContext();
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ImageView view = new ImageView(app);
        view.setImageResource(R.drawable.setting_float_icon);
        // Converts 48 dp to pixels; at density 2.0 that is 96 px, and the cast truncates any
        // fraction.
        int size = (int) (48 * app.getResources().getDisplayMetrics().density);
        // From API 26, overlays must use TYPE_APPLICATION_OVERLAY, so older systems get
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE passes key input on to the windows below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // 长按关闭悬浮窗，并告诉“我的”页刷新开关
        view.setOnLongClickListener(v -> {
            t.setFloatEnabled(false);
            hide();
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(MineFragment.CLOSE_FLOAT_ACTION));
            return true;
        });
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // addView throws if overlay permission is missing. floatView is set only after it
        // succeeds, so a failed show can be tried again.
        windowManager.addView(view, params);
        floatView = view;
    }

    // 移除悬浮窗
    public void hide() {
        if (floatView != null) {
            View view = floatView;
            // With the field cleared first, show can add a new view even if removeView throws.
            floatView = null;
            windowManager.removeView(view);
        }
    }
}
