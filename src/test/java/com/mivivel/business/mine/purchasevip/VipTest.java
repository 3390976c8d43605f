/*
 * Drives the VIP purchase screen and the payment screen under Robolectric against the in-process
 * Backend. It checks the option list, where "buy now" leads, the discount offer, and what an
 * unpaid order, a paid order and a re-signed order each do. The helpers chain together: login
 * registers a user and a token in the backend and stores that token in the app, openVip waits for
 * the first option row, buy selects a row, taps "buy now" and returns the started intent, and
 * openPayment opens the payment screen from that intent. Tests read and change backend state
 * (config, routes, a user's extra map, payErrors) directly. The AuthTask stub answers unpaid
 * unless answerPaidOnce is called before the pay tap.
 */
package com.mivivel.business.mine.purchasevip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.AuthTask;
import com.blankj.utilcode.util.SPUtils;
import com.mivivel.BackendTestBase;
import com.mivivel.business.login.LoginActivity;
import com.mivivel.business.paymentActivity.NewPaymentAdapter;
import com.mivivel.data.items.ConfigItem;
import com.mivivel.dialog.PurchaseFailedDialog;
import com.mivivel.dialog.TerminateContractDialog;
import com.mivivel.optimization.R;
import com.mivivel.stub.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VipTest extends BackendTestBase {

    /**
     * Runs before each test: it sets mode 1 and keeps discount on in the backend config, then sets
     * the result in the app as a ConfigItem before any screen is built.
     */
    @Before
    public void config() {
        backend.config.put("mode", 1); // free mode: a user without VIP may get the discount offer
        backend.config.put("discount", true);
        // fastjson's toJavaObject builds a new ConfigItem from the JSON, so later edits to
        // backend.config reach the app only by calling setConfigItem again, as
        // discountOfferFollowsItsRule does.
        f.u.e.a.f().setConfigItem(backend.config.toJavaObject(ConfigItem.class));
    }

    /**
     * Makes a backend user that userInfo reports as logged in, and gives it a token held in
     * backend.tokens so requests carrying that token are served as this user instead of 401. The
     * user is returned so tests can set its VIP state and extra map.
     */
    Backend.User login() {
        Backend.User u = backend.newUser();
        u.loggedIn = true;
        f.u.c.a.a.saveToken("Bearer", backend.newToken(u));
        f.u.c.a.a.saveSmsLogin(true);
        return u;
    }

    PurchaseVipActivity openVip() throws InterruptedException {
        PurchaseVipActivity a = Robolectric.buildActivity(PurchaseVipActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_vip_option);
        // A view holder for position 0 exists only once the adapter has items and layout has run,
        // so checking the adapter alone would return before the options arrive.
        idleUntil(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(0) != null);
        return a;
    }

    /** Picks option i on the VIP screen, taps "buy now" and returns what it started. */
    Intent buy(PurchaseVipActivity a, int i) {
        RecyclerView rv = a.findViewById(R.id.rv_vip_option);
        // The row click selects option i and must come before the buy tap, which takes the
        // selected option's data.
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        a.findViewById(R.id.tv_purchase_now).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue and gives null when
        // nothing was started, as after the toast in
        // buyNowBeforeOptionsToastsAndLoggedOutOpensLogin.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The payment screen gets the intent that buy returned, so that intent's extras decide what
     * the screen shows.
     */
    NewPaymentActivity openPayment(Intent intent) {
        return Robolectric.buildActivity(NewPaymentActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    List<Object> orders(Backend.User u) {
        // Orders are kept under "orders" in the user's extra map; until a list is stored there
        // this gives an empty immutable list, so size() reads 0.
        Object o = u.extra.get("orders");
        return o == null ? List.of() : (List<Object>) o;
    }

    @Test
    public void optionsShownFirstSelectedTapMovesSelection() throws Exception {
        PurchaseVipActivity a = openVip();
        RecyclerView rv = a.findViewById(R.id.rv_vip_option);
        VipOptionAdapter adapter = (VipOptionAdapter) rv.getAdapter();
        // Three options come back. The first is preselected, and with nobody logged in the name
        // view shows the logged-out text and the expiry line is gone.
        assertEquals(3, adapter.getItemCount());
        assertEquals("包月会员", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_option_name)).getText().toString());
        assertEquals(0, adapter.getSelectedPosition());
        assertTrue(rv.findViewHolderForAdapterPosition(0).itemView.isSelected());
        assertEquals("未登录", ((TextView) a.findViewById(R.id.tv_vip_name)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tv_vip_expire_date).getVisibility());

        // Selecting row 1 must clear row 0: the isChecked flags, the view's selected state and the
        // buy label all follow the one selected option, whose price is 98.00.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getSelectedPosition());
        assertFalse(adapter.f(0).isChecked);
        assertTrue(adapter.f(1).isChecked);
        assertTrue(rv.findViewHolderForAdapterPosition(1).itemView.isSelected());
        assertTrue(((TextView) a.findViewById(R.id.tv_purchase_now)).getText().toString().contains("98.00"));
    }

    @Test
    public void buyNowBeforeOptionsToastsAndLoggedOutOpensLogin() throws Exception {
        // With the items route removed, Backend.serve finds no route and answers 404 with an empty
        // body, so no options load; the route is kept so it can be put back.
        Backend.Route items = backend.routes.remove("/user/VipItems");
        // openVip cannot be used here, since it waits for a first row that the failed request does
        // not bring.
        PurchaseVipActivity a = Robolectric.buildActivity(PurchaseVipActivity.class).setup().get();
        // Ten rounds of idling the main looper with 25 ms sleeps, about 250 ms in all, give the
        // failed request time to come back.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        a.findViewById(R.id.tv_purchase_now).performClick();
        assertEquals("网络不给力，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Putting the route back lets a fresh screen load its options; still logged out, buying
        // leads to the login screen.
        backend.route("/user/VipItems", items);

        Intent started = buy(openVip(), 0);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void buyNowLoggedInOpensPaymentWithExtras() throws Exception {
        login();
        PurchaseVipActivity a = openVip();
        // Waits until f.u.c.a.a.n() is non-null and the name view shows that same text; only after
        // that is the expiry line expected to be visible.
        idleUntil(() -> f.u.c.a.a.n() != null && ((TextView) a.findViewById(R.id.tv_vip_name)).getText().toString()
                .equals(f.u.c.a.a.n()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_vip_expire_date).getVisibility());
        Intent started = buy(a, 0);
        assertEquals(NewPaymentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("包月会员", started.getStringExtra("name"));
        assertEquals("18.00", started.getStringExtra("price"));
        assertEquals("15.00", started.getStringExtra("renewcost"));
        assertEquals("¥", started.getStringExtra("symbol"));
        assertEquals("人民币", started.getStringExtra("unit"));
        assertEquals(1, started.getIntExtra("id", 0));
        assertEquals(30, started.getIntExtra("days", 0));
        assertEquals(3, started.getIntExtra("productionType", 0));
        // The payment list is expected as 1, 0, the reverse of the "0,1" that Backend's config
        // holds in paymentType.
        assertEquals(List.of("1", "0"), started.getStringArrayListExtra("payment"));
        assertTrue(started.hasExtra("viptime"));
    }

    @Test
    public void discountOfferFollowsItsRule() throws Exception {
        // Never-stored expiry, discount on, no VIP, a 36500-day option: the offer shows.
        PurchaseVipActivity a = openVip();
        // Right after openVip the offer dialog is already showing, given the @Before config (mode
        // 1, discount on) and no stored expiry.
        assertNotNull(a.vipDiscountDialog);
        assertTrue(a.vipDiscountDialog.isShowing());
        // Its buy button, logged out, goes to login.
        a.vipDiscountDialog.findViewById(R.id.btn_dialog_right).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A stored expiry still ahead: no offer.
        SPUtils.getInstance("expireTime").put("expireTimeKey", "2999-01-01 00:00:00");
        // The expiry lives in SPUtils under "expireTime"/"expireTimeKey", so it carries over to
        // this freshly built screen; a far-future value keeps vipDiscountDialog null.
        assertNull(openVip().vipDiscountDialog);

        // Past expiry but the config has the offer off: none.
        SPUtils.getInstance("expireTime").put("expireTimeKey", "2000-01-01 00:00:00");
        // With the expiry now past, only turning discount off keeps the offer away, and the config
        // is set in the app again for the change to count.
        backend.config.put("discount", false);
        f.u.e.a.f().setConfigItem(backend.config.toJavaObject(ConfigItem.class));
        assertNull(openVip().vipDiscountDialog);
    }

    @Test
    public void unpaidOrderShowsFailedDialogAndRetryOrdersAgain() throws Exception {
        Backend.User u = login();
        NewPaymentActivity p = openPayment(buy(openVip(), 2));
        assertEquals("永久会员", ((TextView) p.findViewById(R.id.tv_recharge_rank)).getText().toString());
        assertEquals("¥", ((TextView) p.findViewById(R.id.tv_step_text)).getText().toString());
        assertEquals("198.00", ((TextView) p.findViewById(R.id.tv_play_count)).getText().toString());
        // INVISIBLE, not GONE: the original-price view keeps its space in the layout while hidden.
        assertEquals(View.INVISIBLE, p.findViewById(R.id.tv_order_price).getVisibility());
        ListView lv = p.findViewById(R.id.lv_payment);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(1, ((NewPaymentAdapter) lv.getAdapter()).getPaymentType());

        int errors = backend.payErrors.size();
        View pay = p.findViewById(R.id.rcb_pay);
        pay.performClick();
        pay.performClick(); // within 1.5 s: ignored
        // The AuthTask stub answers 6001 when answerPaidOnce was not called, so this payment ends
        // unpaid and the failed dialog appears.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PurchaseFailedDialog);
        // There is one order despite two clicks, because the second tap came within the 1.5 s
        // window.
        assertEquals(1, orders(u).size());
        idleUntil(() -> backend.payErrors.size() == errors + 1);
        // Index errors is the first report added after the count taken above, and its status is
        // the stub's resultStatus.
        assertEquals("6001", backend.payErrors.get(errors).getString("status"));
        assertFalse(p.isFinishing());

        Dialog failed = ShadowDialog.getLatestDialog();
        failed.findViewById(R.id.btn_dialog_right).performClick();
        assertFalse(failed.isShowing());
        // Comparing against failed makes the wait end only on a new dialog; the retry is again
        // unpaid, so a second PurchaseFailedDialog shows.
        idleUntil(() -> orders(u).size() == 2 && ShadowDialog.getLatestDialog() != failed);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseFailedDialog);
    }

    @Test
    public void paidOrderRefreshesUserBroadcastsVipAndFinishes() throws Exception {
        Backend.User u = login();
        NewPaymentActivity p = openPayment(buy(openVip(), 2));
        boolean[] vipBroadcast = {false};
        LocalBroadcastManager.getInstance(p).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                vipBroadcast[0] = true;
            }
        }, new IntentFilter(NewPaymentActivity.VIP_SUCCESS_ACTION));
        u.vip = true; // what the payment provider's notice would tell the backend
        // The expiry is set one day ahead (86400000 ms), because Backend.userInfo reports vip only
        // while vip is set and expiry is later than now.
        u.expiry = System.currentTimeMillis() + 86400000L;
        // The flag is used up by the next authV2 call, so only this payment answers 9000.
        AuthTask.answerPaidOnce();
        p.findViewById(R.id.rcb_pay).performClick();
        idleUntil(() -> vipBroadcast[0] && p.isFinishing());
        idleUntil(() -> f.u.c.a.a.s()); // the user info it asked for arrives after
    }

    @Test
    public void signedForAnotherPeriodUnsignsThenSignsAnew() throws Exception {
        Backend.User u = login();
        u.extra.put("sign", JSON.parseObject("{\"exist\":true,\"period\":30,\"externalAgreementNo\":\"A1\"}"));
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Installing a bare PackageInfo in Robolectric's package manager makes lookups of that
        // package name succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);

        NewPaymentActivity p = openPayment(buy(openVip(), 1));
        // Auto-renew only: the renew price, the original struck through, no WeChat row.
        assertEquals("88.00", ((TextView) p.findViewById(R.id.tv_play_count)).getText().toString());
        TextView original = p.findViewById(R.id.tv_order_price);
        assertEquals("¥98.00", original.getText().toString());
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(1, ((ListView) p.findViewById(R.id.lv_payment)).getAdapter().getCount());

        p.findViewById(R.id.rcb_pay).performClick();
        // The stored sign (period 30) differs from row 1's plan, so paying first shows
        // TerminateContractDialog, whose text must name both plans.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TerminateContractDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        String content = ((TextView) d.findViewById(R.id.tv_dialog_content)).getText().toString();
        assertTrue(content, content.contains("包月") && content.contains("包年"));

        d.findViewById(R.id.btn_dialog_right).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        idleUntil(() -> shadowOf(p).peekNextStartedActivity() != null);
        assertNull(u.extra.get("sign"));
        assertNotNull(u.extra.get("pendingSign"));
        Intent sign = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sign.getAction());
        assertTrue(sign.getDataString().startsWith("alipays://platformapi/startapp?"));
    }
}
