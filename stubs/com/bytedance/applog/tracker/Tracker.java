// Stand-in for the ByteDance AppLog analytics SDK (not on Maven Central): its auto-tracking click hooks, which do nothing here.
package com.bytedance.applog.tracker;

import android.view.View;
import android.widget.AdapterView;

public class Tracker {
    public static void onClick(View view) {
    }

    public static void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
