/*
 * Launcher cell that stands for adding an app. Its label is read once from a string resource at
 * construction, its icon is loaded from a drawable on each call, and it is never busy.
 */
package com.mivivel.business.realtime.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.mivivel.optimization.R;

/**
 * The launcher's trailing "add app" cell.
 */
public class AddAppButton implements AppData {
    private final String name;

    public AddAppButton(Context context) {
        name = context.getString(R.string.launcher_add_app);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.launcher_add_icon);
    }

    @Override
    public boolean isBusy() {
        return false;
    }
}
