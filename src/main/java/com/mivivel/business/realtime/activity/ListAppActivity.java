/*
 * Builds the add-app picker in code. onCreate walks the phone's installed applications, keeps each
 * one that has a launch intent and isn't this app, and lists their labels. A tap passes that app's
 * package and APK path to AppInstaller and closes the screen.
 */
package com.mivivel.business.realtime.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivivel.business.realtime.model.AppInfoLite;
import com.mivivel.optimization.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mivivel.business.realtime.model.AppInstaller;

/**
 * Lists the apps installed on the phone (with a launcher entry, this app aside); the one tapped
 * is added to the virtual space.
 */
public class ListAppActivity extends Activity {
    public static void gotoListApp(Activity activity) {
        activity.startActivity(new Intent(activity, ListAppActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.launcher_add_app);
        PackageManager pm = getPackageManager();
        // apps and names grow together, so a list position indexes the same app in both.
        List<ApplicationInfo> apps = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (!info.packageName.equals(getPackageName()) && pm.getLaunchIntentForPackage(info.packageName) != null) {
                apps.add(info);
                names.add(pm.getApplicationLabel(info).toString());
            }
        }
        ListView list = new ListView(this);
        // An id lets the framework save and restore the list's state for this view built in code.
        list.setId(R.id.lv_list_app);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ApplicationInfo info = apps.get(position);
            // Installs from the app's APK path on the phone, sourceDir.
            AppInstaller.installApps(this, Collections.singletonList(new AppInfoLite(info.packageName, info.sourceDir, true, false)));
            // Closes whether or not the install succeeded; AppInstaller's toast reports the
            // outcome.
            finish();
        });
        setContentView(list);
    }
}
