/*
 * Opens a URL with ACTION_VIEW from the given activity, so the system picks the viewer.
 */
package com.mivivel.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开网页链接。
 */
public class WebUtil {
    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
