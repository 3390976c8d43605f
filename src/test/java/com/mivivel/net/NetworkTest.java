/*
 * Runs the SMS login, a refused token and the main screen's update check against the in-process
 * Backend, checking toasts, dialogs, started intents and the values read back through the imported
 * class a. askCode types a phone, taps send-code and waits for the sent toast; logIn types a code,
 * taps login and waits for the screen to finish or for the given toast. Tests set and read backend
 * state such as smsCodes, phones and newestVersion directly.
 */
package com.mivivel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mivivel.BackendTestBase;
import com.mivivel.business.login.LoginActivity;
import com.mivivel.business.main.MainActivity;
import com.mivivel.optimization.R;
import com.mivivel.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import f.u.c.a.a;
import com.mivivel.dialog.UpdateDialog;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends BackendTestBase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the login screen and has a code sent to phone. */
    private static LoginActivity askCode(String phone) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, phone);
        login.findViewById(R.id.btn_login_get_code).performClick();
        // The awaited text is the message /user/GetSMSCode answers with on success.
        idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return login;
    }

    private static void logIn(LoginActivity login, String code, String toast) throws InterruptedException {
        type(login, R.id.et_login_code, code);
        login.findViewById(R.id.btn_login).performClick();
        // Passing "" as toast, as the first test does, leaves finishing as the only way the wait
        // ends.
        idleUntil(() -> login.isFinishing() || toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the first showing UpdateDialog among those Robolectric recorded, or null when none
     * is up.
     */
    private static UpdateDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpdateDialog && d.isShowing()) return (UpdateDialog) d;
        }
        return null;
    }

    @Test
    public void loginWithSmsCodeShowsTheUserInMine() throws Exception {
        LoginActivity login = askCode("13800001234");
        logIn(login, backend.smsCode("13800001234"), "");
        assertTrue(login.isFinishing());
        assertTrue(a.r());
        // The masked form is what LoginPhone builds: the first three digits, ****, then the last
        // four.
        assertEquals("138****1234", a.n());
        assertEquals(backend.userByPhone("13800001234").publicId, a.d());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_mine_tab).performClick();
        idleUntil(() -> {
            TextView name = main.findViewById(R.id.tv_mine_user_name);
            return name != null && name.getText().toString().contains("138****1234");
        });
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_get_code).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // An empty phone is refused with the app's own text rather than the backend's 手机号不正确, and
        // no code was stored.
        assertTrue(backend.smsCodes.isEmpty());

        login = askCode("13800005678");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Codes are six random digits and may be 000000, so the wrong code is 111111 in that case
        // and 000000 otherwise.
        String wrong = backend.smsCode("13800005678").equals("000000") ? "111111" : "000000";
        logIn(login, wrong, "验证码错误");
        assertFalse(login.isFinishing());
        assertFalse(a.r());
    }

    @Test
    public void aCancelledAccountCannotLogIn() throws Exception {
        Backend.User cancelled = backend.newUser();
        cancelled.phone = "13900009999";
        cancelled.cancelled = true;
        // Registering the phone makes LoginPhone find a cancelled owner and answer error 2 once
        // the code matches.
        backend.phones.put(cancelled.phone, cancelled);

        LoginActivity login = askCode(cancelled.phone);
        logIn(login, backend.smsCode(cancelled.phone), "你已注销该账号，请取消注销账号后再登陆");
        assertFalse(login.isFinishing());
        assertFalse(a.r());
    }

    @Test
    public void aRefusedTokenResetsTheAccountAndTheDeviceSignsInAgain() throws Exception {
        // Backend.serve answers 401 to a Bearer token missing from backend.tokens, before any
        // route runs.
        a.saveToken("Bearer", "a-token-the-backend-does-not-know");
        a.saveSmsLogin(true);
        boolean[] done = {false};
        NetWork.requestUserInfo(() -> done[0] = true);
        idleUntil(() -> done[0]);
        assertFalse(a.r());
        assertEquals("", a.c());

        // Flipping done back to false lets the wait follow only this second callback; afterwards
        // c() and i() must hold non-empty values.
        NetWork.requestUserInfo(() -> done[0] = false);
        idleUntil(() -> !done[0]);
        assertFalse(a.c().isEmpty());
        assertFalse(a.i().isEmpty());
        assertFalse(a.r());
    }

    @Test
    public void aNewerVersionOffersTheDownload() throws Exception {
        // compareVersions goes part by part: 1.0.1 against 1.0.0 gives 1 at the third part, and
        // only a positive result makes CheckUpdate send the update data.
        backend.newestVersion = "1.0.1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> updateDialog() != null);
        UpdateDialog dialog = updateDialog();
        assertEquals(backend.updateMessage, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(view.getAction())) view = shadowOf(main).getNextStartedActivity();
        assertEquals(backend.download, view.getDataString());
    }

    @Test
    public void theNewestVersionShowsTheMessageOnly() throws Exception {
        // With newestVersion 1.0.0, CheckUpdate answers 已是最新版本 without data for any reported
        // version of 1.0.0 or higher.
        backend.newestVersion = "1.0.0";
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> ShadowToast.showedToast("已是最新版本"));
        assertEquals(null, updateDialog());
    }
}
