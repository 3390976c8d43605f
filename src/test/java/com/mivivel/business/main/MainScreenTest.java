/*
 * Robolectric tests of the main screen's tab bar, first-run permission dialog and daily offer
 * flow. start() writes lottery, noVip, hideDub and mode into the backend config. It passes the
 * same values through f.u.e.a, builds MainActivity and drains the main looper, so startup dialogs
 * and tab setup are done before a test looks. Persistent flags kept through t, SharedPreferences
 * and the static p.l carry over between starts within one test. That is why each test sets them
 * first and why the second start in a test can check what the first one recorded. The arrays TABS,
 * ICONS, TEXTS and PAGES are parallel: index i in each names the same tab, from home (0) to mine
 * (4).
 */
package com.mivivel.business.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.mivivel.BackendTestBase;
import com.mivivel.business.ChangeVoice.ChangeVoiceFragment;
import com.mivivel.business.dub.DubFragment;
import com.mivivel.business.floatwindow.FloatService;
import com.mivivel.business.home.HomeFragment;
import com.mivivel.business.lotterydoll.LotteryDollFragment;
import com.mivivel.business.mine.MineFragment;
import com.mivivel.data.items.ConfigItem;
import com.mivivel.optimization.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;

import com.mivivel.dialog.SuccessDialog;
import com.mivivel.dialog.PermissionDialog;
import f.u.f.p;
import f.u.i.t;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends BackendTestBase {
    /**
     * The three runtime permissions the dialog flow asks for, granted or denied together in the
     * permission test.
     */
    private static final String[] PERMS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] TABS = {R.id.ll_home_tab, R.id.ll_lottery_tab, R.id.ll_change_tab, R.id.ll_dub_tab, R.id.ll_mine_tab};
    private static final int[] ICONS = {R.id.sdv_home_icon, R.id.sdv_lottery_icon, R.id.sdv_change_icon, R.id.sdv_dub_icon, R.id.sdv_mine_icon};
    private static final int[] TEXTS = {R.id.tv_home_text, R.id.tv_lottery_text, R.id.tv_change_text, R.id.tv_dub_text, R.id.tv_mine_text};
    private static final Class<?>[] PAGES = {HomeFragment.class, LotteryDollFragment.class, ChangeVoiceFragment.class, DubFragment.class, MineFragment.class};

    /** Starts the main screen with this config (the backend sends the same). */
    private MainActivity start(boolean lottery, boolean hideDub, int mode) {
        backend.config.put("lottery", lottery);
        backend.config.put("noVip", false);
        backend.config.put("hideDub", hideDub);
        backend.config.put("mode", mode);
        // The config is applied through f.u.e.a as well as put on the backend, so MainActivity
        // sees the same values at setup.
        f.u.e.a.applyPendingConfig();
        f.u.e.a.f().setConfigItem(backend.config.toJavaObject(ConfigItem.class));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup, such as dialogs and the first tab selection, before the
        // activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void eachVisibleTabShowsItsPageAndHighlightsOnlyIt() {
        t.setOverlayAsked(true);
        t.setDubSeen(false);
        // Covers all four combinations of the lottery and hideDub flags, each with a fresh
        // MainActivity.
        tabs(true, false);
        tabs(false, false);
        tabs(true, true);
        tabs(false, true);
    }

    private void tabs(boolean lottery, boolean hideDub) {
        MainActivity a = start(lottery, hideDub, 0);
        ViewPager vp = a.findViewById(R.id.vp_main);
        assertEquals(lottery, a.findViewById(R.id.ll_lottery_tab).isShown());
        assertEquals(!hideDub, a.findViewById(R.id.ll_dub_tab).isShown());
        // Walks the tabs from right to left and clicks tab 0 twice at the end, so re-clicking the
        // current tab must keep it selected.
        for (int tab : new int[]{4, 3, 2, 1, 0, 0}) {
            // Hidden tabs are skipped, so one sequence serves every config: with lottery off, tab
            // 1 is never clicked.
            if (!a.findViewById(TABS[tab]).isShown()) continue;
            a.findViewById(TABS[tab]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String where = "lottery " + lottery + " hideDub " + hideDub + " tab " + tab;
            // Compares the fragment class at the pager's current position rather than an index,
            // because hidden tabs can change where each page sits in the adapter.
            assertEquals(where, PAGES[tab], ((OptMainViewPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getClass());
            for (int i = 0; i < TABS.length; i++) {
                // Only the selected tab's icon is visible, and only its text uses the highlight
                // color; every other tab has the grey one.
                assertEquals(where + " icon " + i, i == tab, a.findViewById(ICONS[i]).getVisibility() == View.VISIBLE);
                assertEquals(where + " text " + i, i == tab ? Color.parseColor("#FF4FBFFF") : Color.parseColor("#9FA1AC"),
                        ((TextView) a.findViewById(TEXTS[i])).getCurrentTextColor());
            }
            if (tab == 3) {
                // the dub tab's new-item tag is gone once seen, also on the next start
                assertEquals(View.GONE, a.findViewById(R.id.iv_dub_new).getVisibility());
                assertTrue(t.isDubSeen());
            }
        }
        // Only checked when the dub tab is shown, since a hidden dub tab is never clicked and
        // never marked seen.
        if (!hideDub) {
            assertEquals(View.GONE, start(lottery, false, 0).findViewById(R.id.iv_dub_new).getVisibility());
        }
    }

    @Test
    public void permissionDialogOfferedOnceAndGrantStartsFloatingWindow() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the asked and enabled flags and denies overlay drawing, so the first start must
        // offer the permission dialog.
        t.setOverlayAsked(false);
        t.setFloatEnabled(false);
        ShadowSettings.setCanDrawOverlays(false);
        try {
            FloatService.getInstance().hide();
        } catch (IllegalArgumentException e) {
            // a floating view an earlier test left in its own (reset) window manager
        }
        MainActivity a = start(false, false, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        assertTrue(t.isOverlayAsked());

        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        // the system asks; the user grants all, the overlay on its settings page too
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(PERMS);
        // Robolectric shows no system permission prompt, so the test finds RxPermissions' fragment
        // by its tag and calls its result callback with all three grants.
        RxPermissions.RxPermissionsFragment asker = (RxPermissions.RxPermissionsFragment)
                a.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        int g = PackageManager.PERMISSION_GRANTED;
        asker.onRequestPermissionsResult(42, PERMS, new int[]{g, g, g});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(t.isFloatEnabled());
        // Granting everything must enable the floating window and add exactly one
        // application-overlay window.
        assertEquals(1, overlays(app));

        // the next start with a permission missing again offers no dialog
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        start(false, false, 0);
        // getShownDialogs keeps every dialog from the whole test, so a count of one means the
        // second start added no permission dialog, although a permission is missing.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PermissionDialog).count());
    }

    /**
     * Counts the app window manager's views whose layout type is TYPE_APPLICATION_OVERLAY; the
     * cast requires each view to carry WindowManager.LayoutParams.
     */
    private static int overlays(Context ctx) {
        int n = 0;
        ShadowWindowManagerImpl wm = Shadow.extract(ctx.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) n++;
        }
        return n;
    }

    @Test
    public void dailyOfferThreeClaimsEndInSuccessDialog() {
        t.setOverlayAsked(true);
        // p.l and the "free_vip" preferences are reset so the offer starts from zero claims; the
        // loop below expects p.l to equal the claim number after each click.
        p.l = 0;
        SPUtils.getInstance("free_vip").clear();
        MainActivity a = start(false, false, 1);
        for (int claim = 1; claim <= 3; claim++) {
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue("claim " + claim, offer instanceof p && offer.isShowing());
            offer.findViewById(R.id.btn_dialog_ok).performClick();
            assertEquals(claim, p.l);
            ShadowActivity.IntentForResult ad = shadowOf(a).getNextStartedActivityForResult();
            // The first two claims start the ad with request code 1001 and the third with 1002;
            // every claim passes pos "3002".
            assertEquals(claim < 3 ? 1001 : 1002, ad.requestCode);
            assertEquals("3002", ad.intent.getStringExtra("pos"));
            // the ad stand-in: the user watches it and closes it
            ActivityController<DailyFreeAdActivity> adScreen = Robolectric.buildActivity(DailyFreeAdActivity.class, ad.intent).setup();
            // The title is the first child of the OK button's parent, so the check depends on that
            // layout order.
            View title = ((android.view.ViewGroup) adScreen.get().findViewById(R.id.btn_dialog_ok).getParent()).getChildAt(0);
            assertEquals(a.getString(R.string.daily_ad_title) + " 首页免费领会员", ((TextView) title).getText().toString());
            adScreen.get().findViewById(R.id.btn_dialog_ok).performClick();
            assertTrue(adScreen.get().isFinishing());
            // Returns only the ad screen's result code with no data; idling afterwards lets the
            // next offer dialog or the success dialog appear.
            shadowOf(a).receiveResult(ad.intent, shadowOf(adScreen.get()).getResultCode(), null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success instanceof SuccessDialog && success.isShowing());
        // Advances the clock by 500 ms so work the success dialog delays has run before the next
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // offered once a day
        long offers = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof p).count();
        start(false, false, 1);
        assertEquals(offers, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof p).count());
    }
}
