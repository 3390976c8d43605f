package tmphome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.mivivel.BackendTestBase;
import com.mivivel.business.main.MainActivity;
import com.mivivel.optimization.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePathsTmpTest extends BackendTestBase {
    View cell(MainActivity a, String name) {
        RecyclerView l = a.findViewById(R.id.rl_launcher);
        for (int i = 0; i < l.getChildCount(); i++) {
            TextView t = l.getChildAt(i).findViewById(R.id.tv_home_item_title);
            if (name.contentEquals(t.getText())) return l.getChildAt(i);
        }
        return null;
    }
    @Test public void paths() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowSettings.setCanDrawOverlays(true);
        File apkf = File.createTempFile("wxapk", ".apk");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(apkf))) { z.putNextEntry(new ZipEntry("lib/arm64-v8a/a.so")); z.closeEntry(); }
        PackageInfo info = new PackageInfo(); info.packageName = "com.tencent.mm"; info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm"; info.applicationInfo.sourceDir = apkf.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity a = c.get();
        idleUntil(() -> cell(a, "QQ") != null);
        Dialog before = ShadowDialog.getLatestDialog();
        cell(a, "QQ").performClick();
        Dialog market = ShadowDialog.getLatestDialog();
        assertNotSame(before, market);
        System.out.println("MARKET: " + ((TextView) market.findViewById(android.R.id.message)).getText());
        market.dismiss();
        cell(a, "com.tencent.mm").performClick();
        Dialog wx = ShadowDialog.getLatestDialog();
        System.out.println("64: " + ((TextView) wx.findViewById(R.id.warn_text)).getText());
        wx.findViewById(R.id.yes).performClick();
        System.out.println("STARTED " + shadowOf(a).getNextStartedActivity().getComponent());
    }
    @Test public void needVip() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowSettings.setCanDrawOverlays(true);
        backend.config.put("mode", 1);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity a = c.get();
        idleUntil(() -> { c.pause().resume(); return f.u.c.b.b.b().d() && cell(a, "QQ") != null; });
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        cell(a, "QQ").performClick();
        Dialog w = ShadowDialog.getLatestDialog();
        System.out.println("W: " + w.getClass() + " " + ((TextView) w.findViewById(R.id.tv_dialog_content)).getText());
        w.findViewById(R.id.btn_dialog_ok).performClick();
        Intent ad = shadowOf(a).getNextStartedActivity();
        System.out.println("AD " + ad.getComponent());
        shadowOf(a).receiveResult(ad, -1, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog w2 = ShadowDialog.getLatestDialog();
        System.out.println("W2: " + (w2 != w) + " " + ((TextView) w2.findViewById(R.id.tv_dialog_content)).getText());
        for (int k = 0; k < 2; k++) {
            Dialog cur = ShadowDialog.getLatestDialog();
            cur.findViewById(R.id.btn_dialog_ok).performClick();
            Intent ad2 = shadowOf(a).getNextStartedActivity();
            shadowOf(a).receiveResult(ad2, -1, null);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("round " + k + " latest " + ShadowDialog.getLatestDialog().getClass() + " m=" + f.u.f.w.m);
        }
    }
}
