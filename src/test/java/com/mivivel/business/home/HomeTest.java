/*
 * Drives the home tab of the main activity against the test backend: grid and banner clicks, the
 * category tabs and their voice lists, search, the in-app launcher with its blacklist checks and
 * VIP prompt, uninstalling, and the 64-bit-only check on APK files. Each test starts from a
 * freshly set-up activity with permissions granted, and reads results from the intents the
 * activity started, the dialogs shown and the toasts. The tests that change the backend's
 * blacklist route or config put them back at the end so later tests see the usual reply and VIP
 * mode.
 */
package com.mivivel.business.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.app.lib.c.core.VirtualCore;
import com.google.android.material.tabs.TabLayout;
import com.mivivel.BackendTestBase;
import com.mivivel.business.home.search.SearchVoiceActivity;
import com.mivivel.business.main.MainActivity;
import com.mivivel.business.mine.purchasevip.NewPaymentActivity;
import com.mivivel.business.realtime.AppRepository;
import com.mivivel.business.realtime.activity.ListAppActivity;
import com.mivivel.business.realtime.activity.LoadingActivity;
import com.mivivel.business.synthesize.TextToVoiceActivity;
import com.mivivel.business.usingtutorial.UsingTutorialActivity;
import com.mivivel.data.items.ConfigItem;
import com.mivivel.optimization.R;
import com.mivivel.stub.backend.Backend;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Runs on Robolectric with native graphics on a 360 by 640 dp extra-high-density screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest extends BackendTestBase {
    /**
     * Kept so tests can pause and resume the activity after installing apps, so that the launcher
     * list shows them.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Recording, storage and overlay rights are granted up front so the screens find them
        // already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        // The home fragment is picked from the activity's fragments; home stays null if none is a
        // HomeFragment, and view() would then fail.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        // Runs posted main-thread work from set-up before each test begins.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks views up only inside the home fragment's view.
     */
    private <T extends View> T view(int id) {
        return home.getView().findViewById(id);
    }

    private String nextStarted() {
        // Takes the intent off Robolectric's queue of started activities, so each call sees the
        // next one; null means nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** An app on the phone with a launcher entry. */
    private static void installOutside(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The source path matches the one the tests later pass to VirtualCore.installPackage.
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(info);
        // A MAIN/LAUNCHER filter on this activity makes the package show up wherever launchable
        // apps are queried.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private View launcherCell(String name) {
        RecyclerView launcher = view(R.id.rl_launcher);
        // Measures at an exact 1080 px width with an unspecified height and lays the list out at
        // that height, so every cell has a view the loop can inspect even though the test never
        // runs a real layout pass.
        launcher.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        launcher.layout(0, 0, 1080, launcher.getMeasuredHeight());
        for (int i = 0; i < launcher.getChildCount(); i++) {
            TextView title = launcher.getChildAt(i).findViewById(R.id.tv_home_item_title);
            // Returns the first cell whose title equals the name, or null when none does.
            if (title != null && name.contentEquals(title.getText())) return launcher.getChildAt(i);
        }
        return null;
    }

    @Test
    public void gridCellAndBannerOpenTheirScreens() throws Exception {
        RecyclerView grid = view(R.id.rv_home_tab);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(TextToVoiceActivity.class.getName(), nextStarted());

        // favorites: RESULT_OK scrolls the page down to the voice pager
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent favorite = shadowOf(activity).getNextStartedActivity();
        // Feeds RESULT_OK back for the favorites intent as if that screen had finished; the second
        // of idle time lets the scroll reach the voice pager.
        shadowOf(activity).receiveResult(favorite, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(view(R.id.fsv_float_scroll_view).getScrollY() > 0);

        Banner banner = view(R.id.home_banner);
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0; the view at the current
        // item is the page being shown.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.getLayoutManager().findViewByPosition(banner.getViewPager2().getCurrentItem()).performClick();
        assertEquals(UsingTutorialActivity.class.getName(), nextStarted());
    }

    private static ListView page(ViewPager pager, int position) {
        // Asks the adapter for the fragment at that position and reads its voice list; the
        // fragment's view must already exist.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return f.getView().findViewById(R.id.lv_voice_package);
    }

    @Test
    public void categoriesBecomeTabsWithTheirPackagesAndReloadOnVip() throws Exception {
        TabLayout tabs = view(R.id.home_pager_tabs);
        ViewPager pager = view(R.id.vp_home_package);
        // Tabs are built from the categories the backend returns, so the test waits for all three.
        idleUntil(() -> tabs.getTabCount() == 3);
        TextView first = (TextView) tabs.getTabAt(0).getCustomView();
        assertEquals("热门", first.getText().toString());
        // The selected tab's custom view is bold and the others are normal.
        assertEquals(Typeface.BOLD, first.getTypeface().getStyle());
        // Idling once more lets the first page's list fill before its rows are read.
        idle();
        assertEquals("萝莉音 - 软萌可爱", page(pager, 0).getAdapter().getItem(0));
        // Item 2 carries the member-only suffix while the account is not VIP.
        assertEquals("御姐音 - 成熟干练（会员）", page(pager, 0).getAdapter().getItem(2));

        tabs.getTabAt(1).select();
        idle();
        TextView second = (TextView) tabs.getTabAt(1).getCustomView();
        assertEquals(Typeface.BOLD, second.getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, first.getTypeface().getStyle());
        assertEquals("开黑喊话 - 集合打团", page(pager, 1).getAdapter().getItem(0));

        // paid (the test's own call): the VIP broadcast reloads the packages unlocked, tabs styled
        for (Backend.User u : backend.users.values()) {
            u.vip = true;
            // 86_400_000 ms is one day, so the expiry lies in the future.
            u.expiry = System.currentTimeMillis() + 86_400_000L;
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(NewPaymentActivity.VIP_SUCCESS_ACTION));
        // The reload replaces the tab views, so a new view at tab 0 marks it done.
        idleUntil(() -> tabs.getTabAt(0).getCustomView() != first);
        idle();
        TextView selected = (TextView) tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView();
        assertEquals(Typeface.BOLD, selected.getTypeface().getStyle());
        // After the reload the same row is listed without the suffix.
        assertEquals("御姐音 - 成熟干练", page(pager, 0).getAdapter().getItem(2));
    }

    @Test
    public void searchOpensWithTrimmedTextAndEmptyShowsToast() {
        EditText input = view(R.id.et_search_input);
        // Leading and trailing spaces must be cut before the text goes to the search screen as its
        // CONTENT extra.
        input.setText("  萝莉 ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchVoiceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("萝莉", intent.getStringExtra(SearchVoiceActivity.CONTENT));

        // Blank text trims to empty, so no screen opens and a toast asks for input.
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addedAppLaunchesThroughBlacklistLevel0() throws Exception {
        installOutside("com.example.game");
        // The add-app cell opens the picker; the picker is then built from that intent, and
        // choosing row 0 installs that app into the virtual space for user 0 and closes the
        // picker.
        launcherCell("添加应用").performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListAppActivity.class.getName(), list.getComponent().getClassName());
        ListAppActivity picker = Robolectric.buildActivity(ListAppActivity.class, list).setup().get();
        ListView apps = picker.findViewById(R.id.lv_list_app);
        shadowOf(apps).performItemClick(0);
        assertTrue(picker.isFinishing());
        assertTrue(VirtualCore.get().isAppInstalledAsUser(0, "com.example.game"));

        // Pausing and resuming reloads the home launcher so the new app gets a cell.
        controller.pause().resume();
        launcherCell("com.example.game").performClick();
        // The start follows a blacklist reply from the backend that arrives on another thread, so
        // the looper is run until an intent is queued.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent loading = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        assertEquals("com.example.game", loading.getStringExtra(LoadingActivity.PKG));

        // A reply with no data starts the app too.
        Backend.Route listed = backend.routes.get("/app/BlackList");
        // Replaces the blacklist route with an ok reply carrying no data; the saved route goes
        // back in finally, so a failing assert cannot leave later tests with this reply.
        backend.route("/app/BlackList", q -> Backend.ok(null));
        try {
            launcherCell("com.example.game").performClick();
            idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(LoadingActivity.class.getName(), nextStarted());
        } finally {
            backend.route("/app/BlackList", listed);
        }
    }

    @Test
    public void blacklistLevelsWarnAndLevel2StillStarts() throws Exception {
        // Both packages have to be on the phone and in the virtual space before the resume reloads
        // the launcher.
        installOutside("com.tencent.mm");
        installOutside("com.tencent.mobileqq");
        VirtualCore.get().installPackage("com.tencent.mm", "/data/app/com.tencent.mm/base.apk");
        VirtualCore.get().installPackage("com.tencent.mobileqq", "/data/app/com.tencent.mobileqq/base.apk");
        controller.pause().resume();

        // The dialog shown before the click is kept so the wait can tell when a new one appears.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        launcherCell("com.tencent.mobileqq").performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该应用暂不支持实时变声", ((TextView) warning.findViewById(R.id.protect_text)).getText().toString());
        // For this package the warning's yes only closes it; nothing is started.
        warning.findViewById(R.id.yes).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        launcherCell("com.tencent.mm").performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != warning);
        // For the second package a different dialog appears, and its yes both closes it and starts
        // the loading screen.
        AlertDialog level2 = (AlertDialog) ShadowDialog.getLatestDialog();
        level2.findViewById(R.id.yes).performClick();
        assertFalse(level2.isShowing());
        assertEquals(LoadingActivity.class.getName(), nextStarted());
    }

    @Test
    public void needVipClaimOpensTheRealTimeAdPage() throws Exception {
        // Config mode 1 is index 1 of Mode, MODE_FREE, under which the launcher click asks for VIP
        // instead of starting the app.
        backend.config.put("mode", 1);
        // Any config fetched at start is applied and dropped first, so it cannot later replace the
        // one set on the next line.
        f.u.e.a.applyPendingConfig();
        f.u.e.a.f().setConfigItem(backend.config.toJavaObject(ConfigItem.class));
        installOutside("com.example.game");
        VirtualCore.get().installPackage("com.example.game", "/data/app/com.example.game/base.apk");
        controller.pause().resume();
        launcherCell("com.example.game").performClick();
        // Clicking the ok button of the dialog that appears claims, and the ad page is expected to
        // start for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        Intent ad = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RealTimeAdActivity.class.getName(), ad.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(RealTimeAdActivity.class, ad).setup().get();
        // The page's title is taken as the first child of the ok button's parent, where the shared
        // dialog layout places it.
        View title = ((android.view.ViewGroup) page.findViewById(R.id.btn_dialog_ok).getParent()).getChildAt(0);
        assertEquals(page.getString(R.string.daily_ad_title), ((TextView) title).getText().toString());
        backend.config.put("mode", 0); // the next tests start in VIP mode again
        f.u.e.a.f().setConfigItem(backend.config.toJavaObject(ConfigItem.class));
    }

    @Test
    public void longPressUninstallsTheApp() throws Exception {
        installOutside("com.example.game");
        VirtualCore.get().installPackage("com.example.game", "/data/app/com.example.game/base.apk");
        controller.pause().resume();
        // A long press asks for confirmation; the positive button removes the app from the virtual
        // space, and the idle lets the launcher drop its cell.
        launcherCell("com.example.game").performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(VirtualCore.get().isAppInstalledAsUser(0, "com.example.game"));
        assertNull(launcherCell("com.example.game"));
    }

    @Test
    public void only64BitApksAreRefused() throws Exception {
        // An APK with only arm64-v8a libraries counts as 64-bit-only; adding an armeabi-v7a copy,
        // or having no native libraries at all, does not.
        assertTrue(AppRepository.is64BitOnly(apk("lib/arm64-v8a/libx.so").getPath()));
        assertFalse(AppRepository.is64BitOnly(apk("lib/arm64-v8a/libx.so", "lib/armeabi-v7a/libx.so").getPath()));
        assertFalse(AppRepository.is64BitOnly(apk("classes.dex").getPath()));
    }

    private static File apk(String... entries) throws Exception {
        // Builds a zip holding empty entries under the given names; the file is removed when the
        // JVM exits.
        File f = File.createTempFile("app", ".apk");
        f.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            for (String e : entries) {
                zip.putNextEntry(new ZipEntry(e));
                zip.closeEntry();
            }
        }
        return f;
    }
}
