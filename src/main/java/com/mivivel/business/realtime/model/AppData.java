package com.mivivel.business.realtime.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One cell of the home launcher: an app (PackageAppData) or the add-app cell.
 */
public interface AppData {
    String getName();

    Drawable getIcon(Context context);

    /** True while the cell is busy (not to be opened or removed). */
    boolean isBusy();
}
