/*
 * Hosts the lottery web page inside this fragment and bridges it to native ads and payments. The
 * page URL carries device and app parameters, serialized to JSON, encrypted and Base64-URL encoded
 * by getLotteryUrl. JsInterface is registered as "android_ad" and is the entry for page calls:
 * goPay starts the Ali or WX payment, and goLoadVideoAdvert opens LotteryDollAdActivity. Ali
 * results come back through mHandler and WX results through WxPayReceiver, and both end in
 * onPayEnd, which passes 1 or 0 to "payCallback". After an ad returns the expected result,
 * stampsCheck posts the encrypted adid and timeStamp pair, then initAdState passes the same pair
 * to "adCallback".
 */
package com.mivivel.business.lotterydoll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.AuthTask;
import com.mivivel.base.BaseFragment;
import com.mivivel.business.account.AppParams;
import com.mivivel.business.payment.PayResult;
import com.mivivel.common.task.TaskStatus;
import com.mivivel.factory.ThreadPoolFactory;
import com.mivivel.optimization.R;
import com.mivivel.utils.AnalysisReportUtil;
import com.mivivel.utils.ResourceUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import com.blankj.utilcode.util.ColorUtils;
import f.q.a.h1;
import f.q.a.y0;
import f.s.a.k.c.d_2;
import com.mivivel.base.BaseViewDefaults;
import com.mivivel.base.BaseView;
import com.mivivel.common.Constants;
import com.mivivel.utils.ToastUtil;
import com.mivivel.utils.WXUtils;
import com.mivivel.utils.AesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method that touches mAgentWeb assumes onCreate has already assigned it, except refreshPage
 * and onPayEnd, which check for null.
 */
public class LotteryDollFragment extends BaseFragment implements BaseView, View.OnClickListener {
    public static final String HTTP_HEADER = Constants.LOTTERY_BASE_URL;
    /**
     * getLotteryUrl appends its encrypted token directly to these strings, so both end in "?i="
     * and the token becomes the value of the i parameter.
     */
    public static final String STAMPS = HTTP_HEADER + "/?i=";
    public static final String STAMPS_CHECK = HTTP_HEADER + "/api/luckdraw/check?i=";

    /**
     * onActivityResult needs both codes to match, so an ad activity that finishes with any other
     * result code does not trigger stampsCheck.
     */
    public static final int AD_REWARD_REQUEST_CODE = 10001;
    public static final int AD_REWARD_RESULT_CODE = 1002;

    private WebView webView;


    /**
     * goPay sets these fields just before calling the matching pay method. payWithAli reads
     * aliOrderInfo later on a pool thread, so a second goPay before that read would replace it.
     */
    private String wxOrderInfo;
    private String aliOrderInfo;
    private WxPayReceiver wxPayReceiver;
    private FrameLayout rlStamps;
    private f.q.a.c mAgentWeb;
    /**
     * The msg.what value that mHandler switches on for Ali results.
     */
    private static final int SDK_PAY_FLAG = 1;//阿里支付回调

    /**
     * adid and timeStamp are regenerated in onCreate and on each goLoadVideoAdvert, and both
     * stampsCheck and initAdState encrypt whatever pair is current.
     */
    private String adid = "";
    private long timeStamp;

    private h1 mWebViewClient = new h1() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only an error for the main-frame request whose URL matches the URL the view is
            // showing reaches the superclass; errors for subresources or other URLs are dropped.
            if (request.isForMainFrame() && request.getUrl().toString().equals(view.getUrl())) {
                super.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    private y0 mWebChromeClient = new y0() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            //设置标题
            setTopTitle(title);
            // The back button that setLeftButton hides is shown again only for these two page
            // titles; onLeftClick hides it afterwards.
            if (title.equals("下单记录") || title.equals("商品详情")) {
                findViewById(R.id.common_left_button).setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes are joined with no separator, so 10001 and 1002 log as "100011002".
        Log.d("TAG", "onActivityResult: " + requestCode + resultCode);
        if (requestCode == AD_REWARD_REQUEST_CODE && resultCode == AD_REWARD_RESULT_CODE) {
            stampsCheck();
        }
    }

    @Override
    public void onClick(View v) {

    }

    public class WxPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Objects.equals keeps a broadcast with a null action from throwing; other actions are
            // ignored.
            if (Objects.equals(intent.getAction(), Constants.WX_PAY_SUCCESS_ACTION)) {
                onPayEnd(1);
            } else if (Objects.equals(intent.getAction(), Constants.WX_PAY_FAILED_ACTION)) {
                onPayEnd(0);
            }
        }
    }

    public class JsInterface {

        public JsInterface(f.q.a.c mAgentWeb, Activity mContext) {

        }

        @JavascriptInterface
        public void goPay(int type, String orderInfo) {
            try {
                // With type 2, orderInfo must be JSON, and only its "body" string is passed on.
                // Any other type passes the raw string to the WX path. A JSONException here is
                // only logged, so no payment starts and no payCallback is sent.
                if (type == 2) {
                    JSONObject jsonObject = new JSONObject(orderInfo);
                    aliOrderInfo = jsonObject.getString("body");
                    payWithAli();
                } else {
                    wxOrderInfo = orderInfo;
                    payWhitWX();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void pushEvent(String event, String params) {
            AnalysisReportUtil.postEvent(event, params);
        }

        @JavascriptInterface
        public void goLoadVideoAdvert() {
            // A fresh pair for each ad request, so the pair that is checked afterwards belongs to
            // this request.
            adid = UUID.randomUUID().toString();
            timeStamp = System.currentTimeMillis();
            Intent intent = new Intent(getContext(), LotteryDollAdActivity.class);
            // Started from the fragment, so the result is delivered to this fragment's
            // onActivityResult.
            startActivityForResult(intent, AD_REWARD_REQUEST_CODE);
        }
    }

    private void initAdState() {
        HashMap<String, Object> map = new HashMap<>();
        try {
            // The plaintext is "adid,<value of f.u.c.a.a.i()>,timeStamp". If encryption throws,
            // the map stays empty and "{}" is still passed.
            map.put("scret", AesUtil.encodeBase64Url(AesUtil.encrypt(adid + "," + f.u.c.a.a.i() + "," + timeStamp, f.u.c.a.a.j())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAgentWeb.k().a("adCallback", com.alibaba.fastjson.JSON.toJSONString(map));
    }

    private void stampsCheck() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String publicUserId = f.u.c.a.a.i();
                HashMap<String, Object> map = new HashMap<>();
                try {
                    // Same plaintext and key as initAdState, so the check request and the later
                    // adCallback carry identical tokens for one ad.
                    map.put("scret", AesUtil.encodeBase64Url(AesUtil.encrypt(adid + "," + publicUserId + "," + timeStamp, f.u.c.a.a.j())));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                // The URL carries the same encrypted device parameters as the page URL, and the
                // JSON map becomes the request body.
                d_2 request = f.s.a.a.l(getLotteryUrl(STAMPS_CHECK));
                request.r(2);
                f.s.a.k.b postRequest = (f.s.a.k.b) request;
                postRequest.v(com.alibaba.fastjson.JSON.toJSONString(map), JSON);
                // The response body is never read; reaching c is enough to call initAdState.
                postRequest.execute(new f.s.a.d.d_2<String>() {
                    @Override
                    public void c(f.s.a.j.d_2<String> response) {
                        initAdState();
                    }
                });
            }
        };
        // Each check runs on a new plain thread.
        new Thread(runnable).start();
    }

    private void onPayEnd(int result) {
        // Guards the WX broadcast path, which can fire before or after the web setup exists.
        if (mAgentWeb != null) {
            // The result is sent as the string "1" or "0".
            mAgentWeb.k().a("payCallback", result + "");
        }
    }

    private void payWithAli() {
        TaskStatus task = new TaskStatus() {
            @Override
            public void execute() throws Exception {
                // authV2 returns its result map directly, so it runs here on the pool thread. The
                // map goes through mHandler so that the toast and onPayEnd run on the handler's
                // thread.
                AuthTask alipay = new AuthTask(getActivity());
                Map<String, String> result = alipay.authV2(aliOrderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        ThreadPoolFactory.getThreadPool().execute(task);
    }

    private void payWhitWX() {
        // Returns silently when the app is missing: no toast and no payCallback.
        if (!WXUtils.isWeiXinAppInstall()) return;
        if (wxOrderInfo == null) {
            ToastUtil.show(R.string.payment_wepay_error);
            return;
        }

        WXUtils.regToWx();
        try {
            // Each of the six keys is required. A missing key throws, the exception is only
            // logged, and no request is sent.
            JSONObject object = new JSONObject(wxOrderInfo);
            PayReq req = new PayReq();
            req.appId = WXUtils.getAppId();
            req.partnerId = object.getString("partnerid");
            req.prepayId = object.getString("prepayid");
            req.nonceStr = object.getString("noncestr");
            req.timeStamp = object.getString("timestamp");
            req.packageValue = object.getString("package");
            req.sign = object.getString("sign");

            JSONObject jsonObject = new JSONObject();
            // Tags the request through extData so that its origin travels with it.
            jsonObject.put("wherePay", "lotteryDollPay");
            req.extData = jsonObject.toString();

            // No result is read here; on this path onPayEnd is reached only through WxPayReceiver.
            WXUtils.getApi().sendReq(req);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    // The return value is discarded, and only the status decides the outcome.
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Only "9000" counts as success. Any other value, including null, shows the
                    // failure toast and sends 0.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功");
                        onPayEnd(1);
                    } else {
                        ToastUtil.show("支付失败，取消订单");
                        onPayEnd(0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void handleMessage(@NonNull com.mivivel.base.Message message) {

    }

    public void showLoading() {
        BaseViewDefaults.showLoading(this);
    }

    public void hideLoading() {
        BaseViewDefaults.hideLoading(this);
    }

    public void showMessage(@NonNull String msg) {

    }
    /**
     * Builds a map of device and app fields, serializes it to JSON, encrypts it and Base64-URL
     * encodes it, then appends the result to url. If any of those steps throws, urlParams stays ""
     * and the URL is returned ending in "?i=" with no value.
     */
    public String getLotteryUrl(String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ai", AppParams.collect().androidId);
        params.put("av", AppParams.collect().appVersion);
        params.put("bundleid", AppParams.collect().bundleId);
        params.put("c", AppParams.collect().channel);
        params.put("imei", AppParams.collect().imei);
        params.put("mt", AppParams.collect().model);
        params.put("n", ResourceUtil.getString(com.qq.e.R.string.app_name));
        params.put("ns", AppParams.collect().networkType);
        params.put("sv", AppParams.collect().systemVersion);
        params.put("uid", f.u.c.a.a.i());

        String urlParams = "";
        try {
            String jsonParams = com.alibaba.fastjson.JSON.toJSONString(params);
            urlParams = AesUtil.encodeBase64Url(AesUtil.encrypt(jsonParams, "CHANGEME"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url + urlParams;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lottery_doll);
        setLeftButton(R.drawable.payment_back);
        setTopTitle("");
        setTopBackground(R.color.colorWhite);
        setTopTitleTextColor(com.qq.e.union.bd.R.color.black);
        rlStamps = findViewById(R.id.fl_stamps);

        // Each getLotteryUrl call re-encrypts the parameters. The header value joins two values
        // with one space.
        f.q.a.c.c_2 mAgentWebBuilder = f.q.a.c.w(this).L(rlStamps, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).a();
        mAgentWebBuilder.c(mWebChromeClient);
        mAgentWebBuilder.d(mWebViewClient);
        mAgentWebBuilder.a(getLotteryUrl(STAMPS), "Authorization", f.u.c.a.a.l() + " " + f.u.c.a.a.c());
        f.q.a.c.f_2 mAgentWebPreparation = mAgentWebBuilder.b();
        mAgentWebPreparation.b();
        mAgentWeb = mAgentWebPreparation.a(getLotteryUrl(STAMPS));
        // Registered only here and in setUserVisibleHint, so a web instance rebuilt by refreshPage
        // has no "android_ad" bridge until the next visible hint.
        mAgentWeb.l().a("android_ad", new JsInterface(mAgentWeb, getActivity()));
        webView = mAgentWeb.o().getWebView();
        // Sets an initial pair so that stampsCheck never encrypts an empty adid before the first
        // ad request.
        adid = UUID.randomUUID().toString();
        timeStamp = System.currentTimeMillis();

        wxPayReceiver = new WxPayReceiver();
        // One receiver gets two registrations, one per action. The single unregisterReceiver in
        // onDestroy removes both.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(wxPayReceiver, new IntentFilter(Constants.WX_PAY_SUCCESS_ACTION));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(wxPayReceiver, new IntentFilter(Constants.WX_PAY_FAILED_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(wxPayReceiver);
    }

    /**
     * Builds the web view the same way as onCreate if it is missing. Otherwise it reloads the page
     * with freshly encrypted parameters.
     */
    public void refreshPage() {
        if (mAgentWeb == null) {
            f.q.a.c.c_2 mAgentWebBuilder = f.q.a.c.w(this).L(rlStamps, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).a();
            mAgentWebBuilder.c(mWebChromeClient);
            mAgentWebBuilder.d(mWebViewClient);
            mAgentWebBuilder.a(getLotteryUrl(STAMPS), "Authorization", f.u.c.a.a.l() + " " + f.u.c.a.a.c());
            f.q.a.c.f_2 mAgentWebPreparation = mAgentWebBuilder.b();
            mAgentWebPreparation.b();
            mAgentWeb = mAgentWebPreparation.a(getLotteryUrl(STAMPS));
            webView = mAgentWeb.o().getWebView();
        } else {
            // Fetches the WebView again if the field was cleared while mAgentWeb was kept.
            if (webView == null){
                webView = mAgentWeb.o().getWebView();
            }
            webView.loadUrl(getLotteryUrl(STAMPS));
        }
    }

    @Override
    public void setLeftButton(@DrawableRes int resId) {
        // The button starts hidden and appears only when onReceivedTitle matches one of its two
        // titles.
        findViewById(R.id.common_left_button).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.common_left_button)).setImageResource(resId);
        findViewById(R.id.common_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick(v);
            }
        });
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        // Runs after the base handling, then hides the button until a matching title shows it
        // again.
        mAgentWeb.c();
        findViewById(R.id.common_left_button).setVisibility(View.GONE);
    }

    public void setTopBackground(int colorId) {
        findViewById(R.id.rl_common_top).setVisibility(View.VISIBLE);
        // colorId is a color resource id, resolved through ColorUtils.
        findViewById(R.id.rl_common_top).setBackgroundColor(ColorUtils.getColor(colorId));
    }

    public void setTopTitle(@StringRes int title) {
        setTopTitle(getString(title));
    }

    public void setTopTitle(String title) {
        findViewById(R.id.common_title_text_view).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.common_title_text_view)).setText(title);
    }

    public void setTopTitleTextColor(int colorId) {
        findViewById(R.id.common_title_text_view).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.common_title_text_view)).setTextColor(ColorUtils.getColor(colorId));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Registers a new JsInterface each time the fragment becomes visible. This assumes
        // onCreate has already set mAgentWeb.
        if (isVisibleToUser) {
            mAgentWeb.l().a("android_ad", new JsInterface(mAgentWeb, getActivity()));
        }
    }

}
