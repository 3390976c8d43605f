/*
 * Robolectric tests of the mine tab against the test backend. openMine() starts MainActivity,
 * clicks the mine tab and waits until f.u.c.a.a.i() is non-empty. user() then finds the backend
 * user whose publicId equals that value. To change what the screen shows, tests edit that backend
 * record and pause and resume the controller, which makes the screen fetch the profile again. The
 * tests cover the profile and VIP labels, scroll position, the floating-window switch, the list
 * rows for feedback, version check and logout, and the five-tap report on the title.
 */
package com.mivivel.business.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.BackendTestBase;
import com.mivivel.business.login.LoginActivity;
import com.mivivel.business.main.MainActivity;
import com.mivivel.business.mine.purchasevip.PurchaseVipActivity;
import com.mivivel.optimization.R;
import com.mivivel.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import com.mivivel.dialog.UpdateDialog;
import f.u.i.t;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends BackendTestBase {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** Starts the app, opens the mine tab and waits for the user info answer. */
    private void openMine() throws Exception {
        // The controller is kept so later steps can pause, resume and destroy this same activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.ll_mine_tab).performClick();
        idleUntil(() -> !f.u.c.a.a.i().isEmpty());
        // One more second of looper time lets delayed UI updates after the answer finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Backend.User user() {
        // get() throws if no backend user matches, so openMine must run first.
        return backend.users.values().stream().filter(u -> u.publicId.equals(f.u.c.a.a.i())).findFirst().get();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Clicks the list row whose title is the given string. */
    private void clickRow(int title) {
        RecyclerView list = main.findViewById(R.id.rl_mine_other_list);
        String want = main.getString(title);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (want.equals(((TextView) row.findViewById(R.id.tv_mine_list_title)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        fail("no row " + want);
    }

    /** Leaves and comes back to the screen, then waits for the refreshed profile. */
    private void resumeUntil(java.util.function.BooleanSupplier shown) throws Exception {
        // The pause-resume pair triggers a profile refresh; the extra second afterwards lets
        // delayed label changes land.
        controller.pause().resume();
        idleUntil(shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void profileLoggedOutThenLoggedInWithVip() throws Exception {
        openMine();
        // A fresh install starts logged out: placeholder name, ID hidden but keeping its space, no
        // expiry line, and the join-VIP label.
        assertEquals("未登录", text(R.id.tv_mine_user_name));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_mine_user_id).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_mine_vip_tips_text).getVisibility());
        assertEquals("开通会员", text(R.id.tv_vip_btn));
        main.findViewById(R.id.tv_mine_user_name).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Backend.User u = user();
        u.loggedIn = true;
        u.vip = true;
        // Marks the backend user as logged in with VIP for 30 days; the screen only shows it after
        // a resume.
        u.expiry = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        resumeUntil(() -> "续费".equals(text(R.id.tv_vip_btn)));
        // refreshVip shows the name from the kept account before it asks again: the next visit shows it.
        resumeUntil(() -> u.name.equals(text(R.id.tv_mine_user_name)));
        assertEquals(u.name, text(R.id.tv_mine_user_name));
        assertEquals("ID：" + u.publicId, text(R.id.tv_mine_user_id));
        // Formats the expected expiry with the pattern the screen uses, in the default time zone,
        // so the date matches on any test machine.
        String date = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(u.expiry));
        assertEquals("会员到期：" + date, text(R.id.tv_mine_vip_tips_text));

        // A sixty-year expiry must show the permanent label instead of a date.
        u.expiry = System.currentTimeMillis() + 60L * 365 * 24 * 3600 * 1000;
        resumeUntil(() -> "会员到期：永久".equals(text(R.id.tv_mine_vip_tips_text)));

        main.findViewById(R.id.tv_vip_btn).performClick();
        assertEquals(PurchaseVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Leaving the screen within 500 ms of a changed VIP state ends quietly.
        u.vip = false;
        controller.pause().resume();
        idleUntil(() -> "开通会员".equals(text(R.id.tv_vip_btn)));
        // Destroys the activity while the changed VIP state's delayed work is pending; the
        // following second of idling must pass without error.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void opensAtItsTop() throws Exception {
        MainActivity shown = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shown.findViewById(R.id.ll_mine_tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The title's grandparent is the scrolling container, and it must start at offset 0.
        assertEquals(0, ((View) shown.findViewById(R.id.tv_mine_title).getParent().getParent()).getScrollY());
    }

    @Test
    public void floatSwitchOnOffAndPermissionRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // All permissions and overlay drawing are granted up front, so turning the switch on does
        // not go to a settings screen.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        openMine();
        ImageView sw = main.findViewById(R.id.iv_switch_float_btn);
        // The switch state is read from the resource id its drawable was created from.
        assertEquals(R.drawable.mine_switch_button_off, shadowOf(sw.getDrawable()).getCreatedFromResId());

        sw.performClick();
        assertTrue(t.isFloatEnabled());
        assertEquals(R.drawable.mine_switch_button_blue, shadowOf(sw.getDrawable()).getCreatedFromResId());

        // a long press closes the floating window, and its broadcast turns the switch off
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The first ImageView among the window manager's views is the floating window; a long
        // press on it must close it.
        windows.getViews().stream().filter(v -> v instanceof ImageView).findFirst().get().performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(t.isFloatEnabled());
        assertEquals(R.drawable.mine_switch_button_off, shadowOf(sw.getDrawable()).getCreatedFromResId());
        // Sets the flag back to true and sends the close broadcast again, so the next click starts
        // from an enabled flag and must switch it off.
        t.setFloatEnabled(true);
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent(MineFragment.CLOSE_FLOAT_ACTION));

        sw.performClick();
        assertFalse(t.isFloatEnabled());
        assertEquals(R.drawable.mine_switch_button_off, shadowOf(sw.getDrawable()).getCreatedFromResId());

        ShadowSettings.setCanDrawOverlays(false);
        // Clears earlier started intents so the check below only sees what this click starts.
        shadowOf(app).clearNextStartedActivities();
        sw.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(t.isFloatEnabled());
        // Without overlay permission, the click leaves the flag off and opens the system's overlay
        // permission page instead.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void webRowOpensItsScreen() throws Exception {
        openMine();
        clickRow(R.string.item_mine_title_07);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        // The row passes its title as the "title" extra, and FeedbackActivity shows it and loads
        // the backend's feedback page in its WebView.
        assertEquals("意见反馈", intent.getStringExtra("title"));
        FeedbackActivity web = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals("意见反馈", ((TextView) web.findViewById(R.id.tv_mine_web_title)).getText().toString());
        assertEquals(backend.url() + "/h5/feedback.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_mine_web)).getLastLoadedUrl());
    }

    @Test
    public void versionRowChecksForUpdate() throws Exception {
        openMine();
        ShadowToast.reset();
        clickRow(R.string.item_mine_title_11);
        // With the backend's newest version at 1.0.0, the check ends with the up-to-date toast and
        // no dialog.
        idleUntil(() -> "V1.0.0\t已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        backend.newestVersion = "9.9.9";
        try {
            clickRow(R.string.item_mine_title_11);
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Puts the version back even when the wait fails, so later tests see 1.0.0.
            backend.newestVersion = "1.0.0";
        }
    }

    @Test
    public void logoutClearsAccountAndEndsApp() throws Exception {
        openMine();
        Backend.User u = user();
        u.loggedIn = true;
        clickRow(R.string.logout_title);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LogoutActivity.class.getName(), started.intent.getComponent().getClassName());

        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, started.intent).setup().get();
        logout.findViewById(R.id.btn_logout_confirm).performClick();
        // Confirming logs the user out on the backend, empties f.u.c.a.a.c() and finishes the
        // screen with RESULT_OK.
        idleUntil(logout::isFinishing);
        assertFalse(u.loggedIn);
        assertTrue(f.u.c.a.a.c().isEmpty());
        Intent result = shadowOf(logout).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(logout).getResultCode());

        SecurityManager old = System.getSecurityManager();
        // This security manager allows every permission check but turns System.exit into a
        // SecurityException, so the exit triggered by the main activity's result handling does not
        // end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        Throwable exit = null;
        try {
            shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        } catch (RuntimeException e) {
            exit = e;
        } finally {
            // Restored in finally, so an exit that was never reached cannot leave this manager in
            // place for other tests.
            System.setSecurityManager(old);
        }
        while (exit != null && !(exit instanceof SecurityException)) exit = exit.getCause();
        assertEquals("exit 0", exit.getMessage());
        assertTrue(main.isFinishing());
    }

    @Test
    public void fiveTitleTapsWithinTwoSecondsReport() throws Exception {
        openMine();
        // Advancing the clock by 10 s puts any earlier taps out of range, so the count starts
        // fresh.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        ShadowToast.reset();
        View title = main.findViewById(R.id.tv_mine_title);
        // Four taps 400 ms apart span 1.2 s and raise no toast; the fifth comes 1.6 s after the
        // first, inside the two-second window.
        for (int i = 0; i < 4; i++) {
            title.performClick();
            ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        title.performClick();
        assertEquals("联调信息已添加，请联系联调人员", ShadowToast.getTextOfLatestToast());
        // The report is sent asynchronously, so the test waits until the backend records event
        // "5001001".
        idleUntil(() -> backend.events.stream().anyMatch(e -> "5001001".equals(e.getString("id"))));
    }
}
