/*
 * Shows a purchase page for one product passed in through the intent extras, lets the user pick a
 * payment method, and places the order with Alipay or WeChat Pay. onCreate copies the extras into
 * fields and builds the method list, which may first fetch remote config. The pay button goes
 * through getPayInfo, which uses productionType to choose a one-off order (payConsume) or an
 * Alipay auto-renewal flow (subscription); that flow checks for an existing agreement and may
 * cancel it first. One-off Alipay results come back on a pool thread and are posted to mHandler,
 * while a stored failure code is checked in onResume and agreement returns arrive in
 * onActivityResult.
 */
package com.mivivel.business.mine.purchasevip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.AuthTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.applog.tracker.Tracker;
import com.mivivel.MainApplication;
import com.mivivel.base.BaseActivity;
import com.mivivel.base.BaseApplication;
import com.mivivel.base.BaseDialog;
import com.mivivel.base.BaseItem;
import com.mivivel.base.BasePresenter;
import com.mivivel.business.payment.PayResult;
import com.mivivel.business.payment.PaymentItem;
import com.mivivel.business.paymentActivity.NewPaymentAdapter;
import com.mivivel.business.paymentActivity.SignInfoItem;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.common.task.TaskStatus;
import f.u.e.a;
import com.mivivel.data.items.ConfigItem;
import com.mivivel.data.items.ConfigItemManager;
import com.mivivel.dialog.PurchaseFailedDialog;
import com.mivivel.dialog.TerminateContractDialog;
import com.mivivel.factory.ThreadPoolFactory;
import com.mivivel.net.NetWork;
import com.mivivel.optimization.R;
import com.mivivel.utils.AnalysisReportUtil;
import com.mivivel.utils.ToastUtil;
import com.mivivel.utils.WXUtils;
import com.mivivel.widget.button.RoundCornerButton;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//新的支付界面
public class NewPaymentActivity extends BaseActivity implements AdapterView.OnItemClickListener, NewPaymentAdapter.OnPaymentListener {
    /**
     * Built from the application's package name plus ".vipsuccess" when the class loads, so
     * BaseApplication's instance must already exist; mHandler broadcasts it locally after a
     * successful Alipay payment.
     */
    public static final String VIP_SUCCESS_ACTION = BaseApplication.getInstance()
            .getBaseContext().getPackageName() + ".vipsuccess";
    /**
     * Placeholder list holding a single type-1 item; initPaymentList replaces it with the result
     * of getPaymentItems.
     */
    public ArrayList<PaymentItem> paymentItems = new ArrayList<PaymentItem>() {{
        add(new PaymentItem(1));
    }};
    // 商户PID
    public static final String PID = "";
    // 商户收款账号
    public static final String TARGET_ID = "";
    // 商户私钥，pkcs8格式
    public static final String RSA_PRIVATE = "123";
    public static final String RSA2_PRIVATE = "123";
    // 支付宝应用ID
    public static final String APPID = "";

    /**
     * Loading overlay: shown before every order or agreement request and hidden again in that
     * request's callbacks.
     */
    public View loadingView;
    public TextView priceTextView;
    public TextView originalPrice;


    /**
     * Base price parsed from the "price" extra; it stays 0 when the extra is missing.
     */
    public double price;
    public String unitStr;
    public String unitSymbolStr;
    public int paymentId;
    public String nameStr;
    public String aliOrderInfo;
    public String wxOrderInfo;
    /**
     * Holds the most recently created instance, set in onCreate.
     */
    public static NewPaymentActivity activity;
    public PurchaseVipItem payItem;
    /**
     * Chooses the order route in getPayInfo: 1 is a one-off purchase, 2 is auto-renewal only, and
     * 3 lets the selected method decide through isSubscription.
     */
    public int productionType = 1;//商品的类型
    /**
     * Set by initPaymentList and by changeMix; when productionType is 3 it picks subscription over
     * payConsume in getPayInfo.
     */
    public boolean isSubscription = false;


    /**
     * What value of the Alipay result message posted by payWithAli and matched in mHandler.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_AUTH_FLAG = 2;
    public NewPaymentAdapter adapter;
    /**
     * Payment method codes from the "payment" extra; when this is null or empty, getPaymentItems
     * falls back to the config string.
     */
    public ArrayList<String> paymentList;

    @Override
    public void onStart() {
        // isBackground is inherited from BaseActivity and is cleared before the base class runs
        // its own onStart.
        isBackground = false;
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_cpu_view);

        //状态栏颜色
        setStatusBarWithColor(R.color.colorPaymentBackground);
        // Publish this instance through the static field before any request can run.
        activity = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String priceStr = (String) bundle.get("price");
            if (priceStr != null) {
                // Throws NumberFormatException if the extra is not numeric text.
                price = Double.parseDouble(priceStr);
            }
            unitStr = (String) bundle.get("unit");
            unitSymbolStr = (String) bundle.get("symbol");
            // The id extra is unboxed straight to int, so callers must put it in as an Integer.
            paymentId = (int) bundle.get("id");
            nameStr = (String) bundle.get("name");
            if (bundle.get("productionType") != null) {
                productionType = (int) bundle.get("productionType");
            } else {
                //默认单次消费
                productionType = 1;
            }
            // priceStr is passed on as text, so payItem keeps the raw extra while price keeps the
            // parsed double.
            payItem = new PurchaseVipItem(unitSymbolStr, paymentId, nameStr, priceStr, productionType);
            paymentList = bundle.getStringArrayList("payment");
            // renewcost must be numeric text whenever the discounted renewal price is displayed,
            // because it goes through Double.parseDouble.
            if (bundle.get("renewcost") != null) {
                payItem.setRenewCost((String) bundle.get("renewcost"));
            }
            if (bundle.get("instruction") != null) {
                payItem.setInstruction((String) bundle.get("instruction"));
            }
            if (bundle.get("days") != null) {
                payItem.setDays((int) bundle.get("days"));
            }
        }
        Log.e("TAG", "onCreate: " + paymentList);
        TextView rankTextView = findViewById(R.id.tv_recharge_rank);
        rankTextView.setText(nameStr);

        TextView countTextView = findViewById(R.id.tv_step_text);
        countTextView.setText(unitSymbolStr);

        priceTextView = findViewById(R.id.tv_play_count);
        originalPrice = findViewById(R.id.tv_order_price);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);

        ImageButton backButton = findViewById(R.id.ib_back);
        backButton.setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });

        RoundCornerButton submitButton = findViewById(R.id.rcb_pay);
        submitButton.setOnClickListener(v -> {
            Tracker.onClick(v);
            // 防止重复点击
            if (System.currentTimeMillis() - lastClick > 1500) {
                lastClick = System.currentTimeMillis();
                submit();
            } else {
                Log.e("TAG", "onCreate: 点击太快了");
            }
        });
        initPaymentList();
    }

    /**
     * Time of the last accepted pay tap, in milliseconds from System.currentTimeMillis.
     */
    public long lastClick = 0;

    private void submit() {
        getPayInfo();
    }

    /**
     * Sends the selected method type as "ty" and the product id as "id"; the loading view is shown
     * here and hidden by whichever route runs.
     */
    private void getPayInfo() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("ty", adapter.getPaymentType());
        paramMap.put("id", paymentId);
        loadingView.setVisibility(View.VISIBLE);
        Log.e("TAG", "getPayInfo: " + productionType);
        switch (productionType) {
            case 1:
                // 普通购买 无单品优惠
                payConsume(paramMap);
                break;
            case 2:
                //自动续费 无单品优惠
                subscription(paramMap);
                break;
            case 3:
                // A product of type 3 follows the renewal toggle that initPaymentList or changeMix
                // last set.
                if (isSubscription) {
                    //选择了自动续费
                    subscription(paramMap);
                } else {
                    //其他正常购买
                    payConsume(paramMap);
                }
                break;
            default:
                // Any unknown productionType stops here, so the loading view must be hidden and no
                // request is sent.
                loadingView.setVisibility(View.GONE);
                ToastUtil.show("支付错误");
                break;
        }
    }

    /**
     * authV2 blocks, so it runs on a pool thread; its result map is handed to mHandler as an
     * SDK_PAY_FLAG message for handling on the thread that created mHandler.
     */
    private  void payWithAli(){
        TaskStatus payRunnable = new TaskStatus() {
            @Override
            public void execute() throws Exception {
                AuthTask alipay = new AuthTask(NewPaymentActivity.this);
                // aliOrderInfo must already hold the "body" string that payConsume stored from the
                // order response.
                Map<String, String> result = alipay.authV2(aliOrderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        ThreadPoolFactory.getThreadPool().execute(payRunnable);
    }

    private void payWhitWX(){
        // Returns without any message when WeChat is not installed; the loading view was already
        // hidden by the caller's callback.
        if (!WXUtils.isWeiXinAppInstall()) {
            return;
        }
        if (wxOrderInfo == null) {
            ToastUtil.show(R.string.payment_wepay_error);
            return;
        }
        WXUtils.regToWx();
        JSONObject json;
        try {
            // wxOrderInfo is the raw order response data and must contain every key read below; if
            // any is missing, getString throws and the request is dropped after the stack trace.
            json = new JSONObject(wxOrderInfo);
            PayReq req = new PayReq();
            req.appId = WXUtils.getAppId();
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            // Attaches the product as JSON text so the request carries which item was bought.
            req.extData = JSON.toJSONString(payItem);
            boolean sent = WXUtils.getApi().sendReq(req);
            Log.e("TAG", "getPayInfo: " + sent);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * Can run twice: if no config is stored, getPaymentItems returns an empty list, fetches
     * config, and calls this method again from its success callback.
     */
    private void initPaymentList() {
        //初始化列表
        paymentItems = getPaymentItems();
        // An empty list leaves the screen with no adapter, so getPayInfo would fail until the
        // config callback rebuilds it.
        if (paymentItems.size() > 0) {
            if (adapter == null) {
                //装套餐描述
                adapter = new NewPaymentAdapter(paymentItems, R.layout.new_activity_payment,
                        payItem.getProductionType(), payItem.getInstruction(), payItem.getName(), payItem.getPrice(), unitSymbolStr,
                        this);
            } else {
                // Only refreshes an existing adapter; the adapter does not receive the new
                // paymentItems list here.
                adapter.notifyDataSetChanged();
            }

            //选择列表第一项
            adapter.updateCheckedItem(0);
            //初始化ui
            ListView paymentListView = findViewById(R.id.lv_payment);
            paymentListView.setAdapter(adapter);
            paymentListView.setOnItemClickListener(this);
            //判断列表是否是自动续费
            if (productionType != 1 && paymentItems.get(0).getPaymentType() == 1) {//条件！=1 （正常商品）处理有优惠满足条件
                originalPrice.setVisibility(View.VISIBLE);
                originalPrice.setText(unitSymbolStr +
                        String.format(StringUtils.getString(R.string.keep_decimal_2), price));
                originalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                //设置优惠价格
                //处理有优惠并且是自动续费的情况
                priceTextView.setText(
                        String.format(StringUtils.getString(R.string.keep_decimal_2),
                                Double.parseDouble(payItem.getRenewCost())));
                isSubscription = true;
            } else {
                // INVISIBLE rather than GONE keeps the original-price slot's space in the layout.
                originalPrice.setVisibility(View.INVISIBLE);
                priceTextView.setText(String.format(StringUtils.getString(R.string.keep_decimal_2), price));
                isSubscription = false;
            }

        }

    }

    /**
     * Maps method codes to PaymentItem types. Extras code "1" becomes type 1 and "0" becomes type
     * 0, while config code "0" becomes type 1 and "1" becomes type 0. Type 0 is dropped when
     * productionType is 2. Example: extras ["0","1"] with productionType 2 give only [type 1].
     */
    private ArrayList<PaymentItem> getPaymentItems() {
        ArrayList<PaymentItem> paymentItems = new ArrayList<>();
        if (paymentList != null && paymentList.size() > 0) {
            for (String s : paymentList) {
                if (s.equals("1")) {
                    paymentItems.add(new PaymentItem(1));
                } else if (s.equals("0") && productionType != 2) {
                    paymentItems.add(new PaymentItem(0));
                }
            }
        } else {
            // Comma-separated codes; codes other than "0" and "1" are skipped.
            String typeStr = a.f().getPaymentTypeConfigString();
            if (typeStr != null && (!typeStr.isEmpty())) {
                String[] indexArr = typeStr.split(",");
                for (String anIndexArr : indexArr) {
                    if (anIndexArr.equals("0")) {
                        paymentItems.add(new PaymentItem(1));
                    } else if (anIndexArr.equals("1") && productionType != 2) {
                        paymentItems.add(new PaymentItem(0));
                    }
                }
            } else {
                // 本地没有支付方式配置时，先拉取配置再初始化列表
                loadingView.setVisibility(View.VISIBLE);
                // The fetch is asynchronous, so this call still returns the empty list; the
                // rebuild happens in onSuccess.
                NetWork.getConfig(new TaskCallback<BaseItem>() {
                    @Override
                    public void onSuccess(BaseItem data) {
                        loadingView.setVisibility(View.GONE);
                        ConfigItem item = JSON.parseObject(data.getData(), ConfigItem.class);
                        // Saves the config before initPaymentList runs again, so the second pass
                        // finds a non-empty type string.
                        ConfigItemManager.saveConfigItem(item);
                        a.f().setConfigItem(item);
                        initPaymentList();
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.showShort(R.string.payment_failed);
                        // Without any payment methods the page cannot continue, so it closes.
                        finish();
                    }
                });
            }
        }
        return paymentItems;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, including the return from a WeChat payment screen.
        initWepay();
    }

    private void initWepay() {
        int errorCode = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("wepay_result_code", 0);
        // -1 is the only value acted on. It is reset to 0 first, so the same stored failure opens
        // the retry dialog only once.
        if (errorCode == -1) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putInt("wepay_result_code", 0).apply();
            if (a.f().needPurchaseFailDialog()) {
                new PurchaseFailedDialog(this, new PurchaseFailedDialog.OnRetryListener() {
                    @Override
                    public void OnRetry() {
                        //重新拉取支付信息界面
                        submit();
                    }
                }).show();
            }
        }
    }

    /**
     * 判断是否安装目标应用
     *
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    private Boolean checkInstall(String packageName) {

        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = getApplicationContext().getPackageManager()
                .getInstalledPackages(0);
        // Linear scan over every installed package; returns true on the first exact package-name
        // match.
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 普通消费下单，按所选方式调起支付宝或微信支付
     *
     * @param paramMap
     */
    private void payConsume(Map<String, Object> paramMap) {
        NetWork.requestWithToken("http://192.168.8.209:8066/user/UnifiedOrder", GsonUtils.toJson(paramMap),
                new TaskCallback<BaseItem>() {
                    @Override
                    public void onSuccess(BaseItem data) {
                        loadingView.setVisibility(View.GONE);
                        JSONObject json;
                        try {
                            // Type 1 takes the Alipay path, which reads "body" from the response
                            // JSON; any other type passes the raw response data to WeChat.
                            if (adapter.getPaymentType() == 1) {
                                Log.e("TAG", "onSuccess: ali");

                                json = new JSONObject(data.getData());
                                aliOrderInfo = json.getString("body");

                                payWithAli();

                            } else {
                                //微信支付
                                Log.e("TAG", "onSuccess: wx");
                                wxOrderInfo = data.getData();
                                payWhitWX();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailed(Exception exception) {
                        // The failure message is compared with the text "401"; on a match
                        // resetAccountData is called before the loading view is hidden.
                        if (String.valueOf(401).equals(exception.getMessage())) {
                            f.u.c.a.a.resetAccountData(null);
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 在正常商品中实现微信支付方式
     */
    private void payConsumeWx(Map<String, Object> paramMap) {
        // Same order request as payConsume, but it always goes down the WeChat branch whatever
        // method is selected.
        NetWork.requestWithToken("http://192.168.8.209:8066/user/UnifiedOrder", GsonUtils.toJson(paramMap),
                new TaskCallback<BaseItem>() {
                    @Override
                    public void onSuccess(BaseItem data) {
                        loadingView.setVisibility(View.GONE);
                        //微信支付
                        wxOrderInfo = data.getData();

                        payWhitWX();

                    }

                    @Override
                    public void onFailed(Exception exception) {
                        if (String.valueOf(401).equals(exception.getMessage())) {
                            f.u.c.a.a.resetAccountData(null);
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 支付宝自动续费
     */
    private void paySubscription(Map<String, Object> paramMap) {
        // Requests a signing order; the returned "body" is URL-encoded as UTF-8 and passed as
        // sign_params in an alipays: URI that opens the Alipay app.
        NetWork.requestWithToken("http://192.168.8.209:8066/user/UnifiedOrderSign", GsonUtils.toJson(paramMap),
                new TaskCallback<BaseItem>() {
                    @Override
                    public void onSuccess(BaseItem data) {
                        loadingView.setVisibility(View.GONE);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(data.getData());
                            aliOrderInfo = json.getString("body");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?"
                                    + "appId=60000157&appClearTop=false&startMultApp=YES&sign_params="
                                    + URLEncoder.encode(aliOrderInfo, "UTF-8")));
                            // Request code 111 is the value onActivityResult checks for.
                            startActivityForResult(intent, 111);
                        } catch (JSONException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        if (String.valueOf(401).equals(exception.getMessage())) {
                            f.u.c.a.a.resetAccountData(null);
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 自动续费
     */
    public void subscription(final Map<String, Object> paramMap) {
        // Renewal needs the Alipay app, found through its package name; without it a toast is
        // shown and no request is sent.
        if (checkInstall("com.eg.android.AlipayGphone")) {
            checkIsSigned(new BasePresenter.OnEventCallback() {
                @Override
                public void onFinish(int result, String msg) {
                    if (result == 0) {//未签约
                        paySubscription(paramMap);
                    } else {//已签约时的提示
                        // signInfo was filled by checkIsSigned just before this callback. An
                        // agreement with the same period as this product blocks a second purchase,
                        // while a different period offers to cancel the old one and sign the new
                        // one.
                        if (signInfo.getPeriod() != payItem.getDays()) {
                            showUnSignDialog(signInfo.getPeriod(), payItem.getDays(), paramMap);
                        } else {
                            ToastUtil.show("你已购买过该套餐！");
                        }
                        loadingView.setVisibility(View.GONE);

                    }
                }
            });
        } else {
            ToastUtil.show("如需使用自动续费功能，请先安装支付宝app");
            loadingView.setVisibility(View.GONE);
        }

    }

    /**
     * 检测是否以及签约支付宝
     *
     * @param callback
     */
    public void checkIsSigned(final BasePresenter.OnEventCallback callback) {
        // Empty request body; the outcome is read from the server's sign info, not from the
        // arguments.
        NetWork.requestWithToken("http://192.168.8.209:8066/user/AgreementSign", "",
                new TaskCallback<BaseItem>() {
                    @Override
                    public void onSuccess(BaseItem data) {
                        // Stored in a field because subscription's callback and unSign both read
                        // it later. On failure the callback is never called, so only the loading
                        // view is reset.
                        signInfo = JSON.parseObject(data.getData(), SignInfoItem.class);
                        if (signInfo.getExist()) {
                            callback.onFinish(1, "exist");
                        } else {
                            callback.onFinish(0, "none");
                        }
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        if (String.valueOf(401).equals(exception.getMessage())) {
                            f.u.c.a.a.resetAccountData(null);
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Last agreement state returned by checkIsSigned; unSign needs it to be non-null.
     */
    public SignInfoItem signInfo;

    public void unSign(final BasePresenter.OnEventCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Cancels the agreement by the external agreement number from the last checkIsSigned
        // result.
        map.put("externalAgreementNo", signInfo.getExternalAgreementNo());
        NetWork.requestWithToken("http://192.168.8.209:8066/user/UserAgreementUnsign",
                GsonUtils.toJson(map), new TaskCallback<BaseItem>() {
                    @Override
                    public void onSuccess(BaseItem data) {
                        // An error code of 0 means success; the cached flag is cleared so signInfo
                        // matches the server. Any other code, or a transport failure, reports 0.
                        if (data.getError() == 0) {
                            signInfo.setExist(false);
                            callback.onFinish(1, "success");
                        } else {
                            callback.onFinish(0, "fail");
                        }
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        callback.onFinish(0, "fail");
                    }
                });
    }

    /**
     * Turns both day counts into labels: 7, 30, 90, 180 and 365 have fixed names, and any other
     * count is written as "包" plus the number. For example, 14 becomes "包14天".
     */
    public void showUnSignDialog(int termDays, int days, final Map<String, Object> paramMap) {
        String tday;
        String otday;
        switch (termDays) {
            case 7:
                //包周
                tday = "包周";
                break;
            case 30:
                //包月
                tday = "包月";
                break;
            case 90:
                //包季
                tday = "包季";
                break;
            case 180:
                //包半年
                tday = "半年";
                break;
            case 365:
                //包年
                tday = "包年";
                break;
            default:
                //包termDays天
                tday = "包" + termDays + "天";
                break;
        }
        switch (days) {
            case 7:
                //包周
                otday = "包周";
                break;
            case 30:
                //包月
                otday = "包月";
                break;
            case 90:
                //包季
                otday = "包季";
                break;
            case 180:
                //包半年
                otday = "半年";
                break;
            case 365:
                //包年
                otday = "包年";
                break;
            default:
                //包days天
                otday = "包" + days + "天";
                break;
        }
        // The existing agreement's label fills the first placeholder of terminate_contract and the
        // new product's label fills the second.
        String content = String.format(getResources().getString(R.string.terminate_contract), tday, otday);
        TerminateContractDialog dialog
                = new TerminateContractDialog(BaseDialog.getActivity(), new TerminateContractDialog.onTerminateListener() {
            @Override
            public void onClickDone() {
                loadingView.setVisibility(View.VISIBLE);
                //解除签约
                unSign(new BasePresenter.OnEventCallback() {
                    @Override
                    public void onFinish(int result, String msg) {
                        if (result == 1) {
                            // Only after the old agreement is cancelled is the new signing order
                            // placed, reusing the parameters captured from getPayInfo.
                            paySubscription(paramMap);
                        } else {
                            ToastUtil.show(R.string.toast_net_not_good);
                            loadingView.setVisibility(View.GONE);

                        }
                    }
                });
            }
        }, content);
        dialog.show();

    }

    /**
     * 支付接口回调
     */

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG is handled; messages with any other what, including SDK_AUTH_FLAG,
            // reach the default case and are ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        NetWork.requestUserInfo(null);
                        ToastUtil.show(R.string.payment_success);
                        LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(
                                new Intent(VIP_SUCCESS_ACTION));

                        AnalysisReportUtil.postEvent("1001004", "用户支付成功");
                        AnalysisReportUtil.postUserEvent("1001004", "用户支付成功", null);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        NetWork.reportPayErr(resultStatus, resultInfo, 2);
                        if (a.f().needPurchaseFailDialog()) {
                            // Wrapped in runOnUiThread so the dialog is always shown from the main
                            // thread.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new PurchaseFailedDialog(NewPaymentActivity.this, new PurchaseFailedDialog.OnRetryListener() {
                                        @Override
                                        public void OnRetry() {
                                            submit();
                                        }
                                    }).show();
                                }
                            });
                        }

                        ToastUtils.showShort(R.string.payment_failed);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void changeMix(boolean b, int postion) {
        Log.e("TAG", "onItemClick: 2/" + adapter.getSelectedItem().getPaymentType());
        isSubscription = b;
        if (b) {//处理自动续费
            originalPrice.setVisibility(View.VISIBLE);
            originalPrice.setText(unitSymbolStr +
                    String.format(StringUtils.getString(R.string.keep_decimal_2), price));
            originalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            //设置优惠价格
            //处理有优惠并且是自动续费的情况
            priceTextView.setText(
                    String.format(StringUtils.getString(R.string.keep_decimal_2),
                            Double.parseDouble(payItem.getRenewCost())));
        } else {
            originalPrice.setVisibility(View.INVISIBLE);
            priceTextView.setText(String.format(StringUtils.getString(R.string.keep_decimal_2), price));
        }
    }

    /**
     * Recomputes the same display as initPaymentList from productionType and the adapter's current
     * selection, but leaves isSubscription unchanged.
     */
    public void change() {
        Log.e("TAG", "onItemClick: 2/" + adapter.getSelectedItem().getPaymentType());
        if (productionType != 1 && adapter.getSelectedItem().getPaymentType() == 1) {//处理有优惠
            originalPrice.setVisibility(View.VISIBLE);
            originalPrice.setText(unitSymbolStr +
                    String.format(StringUtils.getString(R.string.keep_decimal_2), price));
            originalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            //设置优惠价格
            //处理有优惠并且是自动续费的情况
            priceTextView.setText(
                    String.format(StringUtils.getString(R.string.keep_decimal_2),
                            Double.parseDouble(payItem.getRenewCost())));
        } else {
            originalPrice.setVisibility(View.INVISIBLE);
            priceTextView.setText(String.format(StringUtils.getString(R.string.keep_decimal_2), price));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the Alipay signing screen, whatever its resultCode, can bring up the
        // retry dialog when that setting allows it.
        if (requestCode == 111) {
            if (a.f().needPurchaseFailDialog()) {
                new PurchaseFailedDialog(this, new PurchaseFailedDialog.OnRetryListener() {
                    @Override
                    public void OnRetry() {
                        //重新拉取支付信息界面
                        submit();
                    }
                }).show();
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the tap with the tracker; method selection itself comes through the
        // adapter's OnPaymentListener callbacks.
        Tracker.onItemClick(parent, view, position, id);
    }
}
