/*
 * Robolectric tests that drive the lottery doll screen against the test backend and check the
 * results through the WebView's shadow. Before each test, up() creates a user and token and passes
 * them to f.u.c.a.a, then builds LotteryDollActivity. It keeps the WebView that the screen places
 * in fl_stamps. The order matters: the credentials are saved before setup, because the first page
 * load's URL and Authorization header are what the tests assert. Tests call the page's
 * "android_ad" JavaScript interface directly. They then read the loaded URL, the headers, the last
 * evaluated script, the back history, and the events and extras the backend recorded.
 */
package com.mivivel.business.lotterydoll;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivivel.BackendTestBase;
import com.mivivel.common.Constants;
import com.mivivel.net.NetWork;
import com.mivivel.optimization.R;
import com.mivivel.stub.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest extends BackendTestBase {
    Backend.User user;
    String token;
    /**
     * Kept so a test can drive the activity's lifecycle later, as the WeChat test does when it
     * destroys the page.
     */
    org.robolectric.android.controller.ActivityController<LotteryDollActivity> controller;
    LotteryDollActivity activity;
    WebView web;
    /**
     * The shadow exposes the last loaded URL and headers, the registered JavaScript interfaces,
     * the last evaluated script and the back history.
     */
    ShadowWebView page;

    @Before
    public void up() throws Exception {
        user = backend.newUser();
        token = backend.newToken(user);
        f.u.c.a.a.saveToken("Bearer", token);
        f.u.c.a.a.saveUser(Backend.userInfo(user).toJSONString());
        controller = Robolectric.buildActivity(LotteryDollActivity.class).setup();
        activity = controller.get();
        // The WebView has no id of its own here; it is taken as child 0 of fl_stamps, so another
        // view placed first in that container would break the cast.
        web = (WebView) ((ViewGroup) activity.findViewById(R.id.fl_stamps)).getChildAt(0);
        page = shadowOf(web);
    }

    LotteryDollFragment.JsInterface js() {
        // Returns the object registered under "android_ad"; tests call its methods on the test
        // thread, as the page's JavaScript would.
        return (LotteryDollFragment.JsInterface) page.getJavascriptInterface("android_ad");
    }

    @Test
    public void pageUrlCarriesTheUserAndTheHeader() throws Exception {
        String url = page.getLastLoadedUrl();
        // The page URL must be the backend's root with its i query parameter.
        assertTrue(url, url.startsWith(backend.url() + "/?i="));
        assertEquals("Bearer " + token, page.getLastAdditionalHttpHeaders().get("Authorization"));
        // the backend the setting names decrypts the params and serves the page naming the user
        String html = html(url);
        assertTrue(html, html.contains(user.name) && html.contains("adCallback"));
        // Appending one character to the URL alters the i value, and the backend must answer that
        // with 400 instead of serving the page.
        try (Response r = NetWork.getClient().newCall(new Request.Builder().url(url + "x").build()).execute()) {
            assertEquals(400, r.code());
        }
    }

    String html(String url) throws Exception {
        // Sends the same bearer header the WebView sends; try-with-resources closes the response
        // after the body is read.
        try (Response r = NetWork.getClient().newCall(new Request.Builder().url(url)
                .header("Authorization", "Bearer " + token).build()).execute()) {
            return r.body().string();
        }
    }

    @Test
    public void refreshPageLoadsThePageForTheUserNowSignedIn() throws Exception {
        Backend.User other = backend.newUser();
        // The second account is saved after the page has loaded, so the check only passes if
        // refreshPage reads the saved credentials again.
        token = backend.newToken(other);
        f.u.c.a.a.saveToken("Bearer", token);
        f.u.c.a.a.saveUser(Backend.userInfo(other).toJSONString());
        // The fragment sits in android.R.id.content, not inside fl_stamps.
        LotteryDollFragment f = (LotteryDollFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        f.refreshPage();
        assertTrue(html(page.getLastLoadedUrl()).contains(other.name));
    }

    @Test
    public void pushEventIsReported() throws Exception {
        js().pushEvent("2011002", "抽奖页看广告");
        // Reporting is asynchronous, so the test waits until the backend holds an event with the
        // same id.
        idleUntil(() -> backend.events.stream().anyMatch(e -> "2011002".equals(e.getString("id"))));
    }

    @Test
    public void aliPayUnpaidEndsInPayCallbackZero() throws Exception {
        js().goPay(2, "{\"body\":\"app_id=1&biz_content=lottery\"}");
        // Channel 2 with an order body cannot complete here; the page must be told "0", and the
        // user sees the order-cancel toast.
        idleUntil(() -> "payCallback(\"0\")".equals(page.getLastEvaluatedJavascript()));
        assertEquals("支付失败，取消订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatPayStopsWithoutWeChatAndItsResultsReachThePage() {
        js().goPay(1, "{\"partnerid\":\"1\",\"prepayid\":\"2\",\"noncestr\":\"3\",\"timestamp\":\"4\",\"package\":\"p\",\"sign\":\"s\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, channel 1 has evaluated nothing, so the page only learns the result from
        // the broadcasts below.
        assertNull(page.getLastEvaluatedJavascript());
        // sendBroadcastSync delivers on this thread, so the evaluated script can be checked on the
        // next line.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent(Constants.WX_PAY_SUCCESS_ACTION));
        assertEquals("payCallback(\"1\")", page.getLastEvaluatedJavascript());
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent(Constants.WX_PAY_FAILED_ACTION));
        assertEquals("payCallback(\"0\")", page.getLastEvaluatedJavascript());
        // A closed page no longer hears them.
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent(Constants.WX_PAY_SUCCESS_ACTION));
        // The script is still the earlier "0", which shows the receiver was unregistered when the
        // activity was destroyed.
        assertEquals("payCallback(\"0\")", page.getLastEvaluatedJavascript());
    }

    @Test
    public void rewardAdIsCheckedThenAdCallback() throws Exception {
        js().goLoadVideoAdvert();
        Intent adIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LotteryDollAdActivity.class.getName(), adIntent.getComponent().getClassName());
        // Robolectric records a started activity but does not launch it, so the test builds the ad
        // screen from the same intent.
        LotteryDollAdActivity ad = Robolectric.buildActivity(LotteryDollAdActivity.class, adIntent).setup().get();
        ad.findViewById(R.id.btn_lottery_ad_reward).performClick();
        assertTrue(ad.isFinishing());
        // Hands the ad screen's result code and data back to the lottery activity as its activity
        // result.
        shadowOf(activity).receiveResult(adIntent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        // String.valueOf turns a not-yet-evaluated null into "null", so the wait keeps polling
        // instead of throwing.
        idleUntil(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith("adCallback({\"scret\":"));
        // Exactly one ad is recorded under the user's "lotteryAds" extra, which shows the reward
        // was checked with the backend once.
        assertEquals(1, ((Set<?>) user.extra.get("lotteryAds")).size());
    }

    @Test
    public void backButtonShowsOnOrderPagesAndGoesBack() {
        WebChromeClient chrome = page.getWebChromeClient();
        View back = activity.findViewById(R.id.common_left_button);
        chrome.onReceivedTitle(web, "抽奖");
        assertEquals("抽奖", ((TextView) activity.findViewById(R.id.common_title_text_view)).getText().toString());
        assertEquals(View.GONE, back.getVisibility());
        page.pushEntryToHistory(page.getLastLoadedUrl()); // the user follows the page's link to its orders
        // Two history entries make canGoBack true, which the title callback below uses to show the
        // back button.
        page.pushEntryToHistory(Constants.LOTTERY_BASE_URL + "/orders");
        chrome.onReceivedTitle(web, "下单记录");
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // One click calls goBack once; going back leaves one entry, so the button hides again.
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(View.GONE, back.getVisibility());
    }
}
