/*
 * Builds the profile page: user name and id, a VIP bar, buttons for the float window, delay play,
 * sharing and saved voices, and a fixed, non-scrolling list of other entries that routes each tap
 * by its type code. onCreate must call initView, then initLayout, then initListener, because each
 * later step uses views or fields set by the earlier ones. initListener registers a local
 * broadcast receiver, and onDestroy unregisters it. onResume refreshes the float switch and the
 * VIP state. refreshVip asks the network for user info, and the callback repaints the VIP texts
 * through refreshLayout and, 500 ms later, tells the host activity if the VIP state changed. The
 * float switch passes its new value to t.setFloatEnabled and shows or hides FloatService, asking
 * for the overlay permission first when it is missing.
 */
package com.mivivel.business.mine;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.MainApplication;
import com.mivivel.base.BaseApplication;
import com.mivivel.base.BaseItem;
import com.mivivel.business.autosend.AutoSendService;
import com.mivivel.business.dub.benefit.CashOutHistoryActivity;
import com.mivivel.business.dub.benefit.DubBenefitActivity;
import com.mivivel.business.floatwindow.FloatService;
import com.mivivel.business.login.LoginActivity;
import com.mivivel.business.main.DailyFreeAdActivity;
import com.mivivel.business.main.MainActivity;
import com.mivivel.business.mine.minenews.MineNewsActivity;
import com.mivivel.business.mine.minevoice.MineVoiceActivity;
import com.mivivel.business.mine.purchasevip.PurchaseVipActivity;
import com.mivivel.business.payAhead.FreeExperienceActivity;
import com.mivivel.business.usingtutorial.UsingTutorialActivity;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.net.NetWork;
import com.mivivel.optimization.R;
import com.mivivel.utils.AnalysisReportUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.mivivel.base.BaseFragment;
import f.u.e.a;
import com.mivivel.dialog.DelayTimeDialog;
import f.u.f.p;
import com.mivivel.dialog.ShareDialog;
import com.mivivel.dialog.SuccessDialog;
import com.mivivel.dialog.UpdateDialog;
import com.mivivel.utils.ResourceUtil;
import com.mivivel.utils.DeviceUtil;
import f.u.i.t;
import com.mivivel.utils.PermissionUtil;
import com.mivivel.utils.RomUtil;
import com.mivivel.utils.ToastUtil;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 *
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * FloatClosedReceiver is registered on LocalBroadcastManager with only this action, so a
     * sender must use this exact string on the local manager, not a global broadcast.
     */
    public static final String CLOSE_FLOAT_ACTION = "com.mivivel.optimization.closefloat";
    private int COUNTS = 5;//点击次数
    private long DURATION = 2000;//规定有效时间
    private long[] mHits = new long[COUNTS];//记录每次点击的时间
    private FloatClosedReceiver floatClosedReceiver;
    private boolean isFloatWindowOn;//悬浮窗状态
    private String versionName;
    private String isVipText;//VIP状态
    private TextView shareBtn;
    private RxPermissions rxPermissions;
    private RxErrorHandler mErrorHandler;
    /**
     * The list initializer sets this to false whenever it leaves out the free-VIP row (type 11).
     */
    private boolean canShowFreeVip = true;//初始化时，是否有免费领取会员模块
    /**
     * The list is filled when the fragment is constructed, before onCreate, and the add order is
     * the display order. The last MineItem argument is the type code that onMineItemClick switches on,
     * so new entries need a matching case there.
     */
    private ArrayList<MineItem> mineOthersList = new ArrayList<MineItem>() {
        {
            // String.equals is case-sensitive, so the manufacturer must be exactly "huawei" for
            // the free-experience row (type 12) to appear, and a.f().isFreeExperience() must also
            // be true.
            if (DeviceUtil.getManufacturer().equals("huawei") && a.f().isFreeExperience()) {
                add(new MineItem(R.drawable.mine_free_experience, R.string.free_experience, null, false, false, false, 12));
            }
            // The free-VIP row needs one of these two modes and isFreeExperience() false. For
            // example, a device with free experience on gets row 12 and never row 11.
            if (a.f().getMode() == a.Mode.MODE_FREE || a.f().getMode() == a.Mode.MODE_FREE_VIP_AND_AD) {
                if (!a.f().isFreeExperience()) {
                    add(new MineItem(R.drawable.mine_free_vip, R.string.item_mine_title_00, null, false, false, true, 11));
                } else {
                    canShowFreeVip = false;
                }
            } else {
                canShowFreeVip = false;
            }
            // These rows are added unconditionally, so types 4 to 10, 13 and 14 are always present
            // and below any rows 12 or 11 added above.
            add(new MineItem(R.drawable.mine_tutorial, R.string.item_mine_title_05, null, false, false, false, 4));
            add(new MineItem(R.drawable.mine_qq_group, R.string.item_mine_title_06, null, false, false, false, 5));
            add(new MineItem(R.drawable.mine_feedback, R.string.item_mine_title_07, null, false, false, false, 6));
            add(new MineItem(R.drawable.mine_complaint, R.string.item_mine_title_08, null, false, false, false, 7));
            add(new MineItem(R.drawable.mine_privacy, R.string.item_mine_title_09, null, false, false, false, 8));
            add(new MineItem(R.drawable.mine_user_agreement, R.string.item_mine_title_10, null, false, false, false, 9));
            add(new MineItem(R.drawable.mine_version, R.string.item_mine_title_11, versionName, false, false, true, 10));
            // Type 13 starts LogoutActivity for request code 650, which onActivityResult handles.
            add(new MineItem(R.drawable.mine_logout, R.string.logout_title, null, false, false, false, 13));
            add(new MineItem(R.drawable.mine_quit_app_icon, R.string.mine_exit_app, null, false, false, false, 14));
        }
    };
    private MineOtherListAdapter mineOthersAdapter;

    private ImageView ivPurchaseExit;
    private RelativeLayout vipBar;//会员bar
    private TextView vipTisText;
    private TextView vipButton;
    private ImageView switchFloatBtn;//开启悬浮窗按钮
    private TextView delayPlayBtn;
    private TextView myVoiceBtn;
    private RecyclerView mineOtherListView;
    private Button btnExitApp;
    private TextView tvUserName;
    private TextView tvUserId;
    private TextView tvVipExit;
    private SuccessDialog successDialog;//领取会员成功弹窗


    private void initFloatItem() {
    }


    /**
     * 监听关闭悬浮窗
     */
    public class FloatClosedReceiver extends BroadcastReceiver {
        /**
         * The receiver is a non-static inner class, so it reaches this fragment's state and
         * refreshFloatState directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            if (actionName.equals(CLOSE_FLOAT_ACTION)) {
                // The broadcast can arrive while the fragment is detached. refreshFloatState
                // touches switchFloatBtn, so it runs only while the fragment is added.
                if (isAdded()) {
                    refreshFloatState();
                }
            }
        }
    }

    /**
     * 进入web页面
     * @param cls
     */
    private void intoWebActivity(Activity activity, Class cls,String url,String title) {
        // The target activity gets the page address and header text as Bundle extras under the
        // keys "url" and "title".
        Intent intent = new Intent(activity, cls);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003 shows the daily dialog again in its after-ad form. 1004 refreshes VIP state and
        // shows the dialog created in the claim callback (p.b.a). 650 comes from LogoutActivity and acts only when a
        // result intent was returned.
        if (requestCode == 1003) {
            p dailyDialog = new p(getActivity(),"2010010","点击放弃按钮次数");
            dailyDialog.setListener(getDailyDialogListener(false));
            dailyDialog.show();
        } else if (requestCode == 1004) {
            refreshVip();
            successDialog.show();
        } else if (requestCode == 650 && data != null) {
            getActivity().finish();
            Intent intent = new Intent(getActivity(), AutoSendService.class);
            BaseApplication.getInstance().stopService(intent);
            System.exit(0);
        }

    }

    /**
     * isClickClaim is true when the listener comes from the first tap (clickFreeVip) and false
     * when it comes from the dialog shown again after an ad (request 1003). With true, the 1003
     * branch is always taken, whatever p.l holds.
     */
    private p.b getDailyDialogListener(boolean isClickClaim) {
        return new p.b() {
            @Override
            public void a(Activity activity) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // JSONObject.put with a non-null key and a String value does not throw in
                    // practice, so the catch only logs and the event is still posted.
                    jsonObject.put("count",String.valueOf(p.l));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisReportUtil.postUserEvent("2010007",
                        "我的模块点击免费领取按钮",
                        jsonObject);
                // The same DailyFreeAdActivity intent, with des and pos extras, serves both
                // branches. Only the request code decides how onActivityResult reacts.
                Intent intent = new Intent(activity, DailyFreeAdActivity.class);
                intent.putExtra("des", "个人中心免费领会员");
                intent.putExtra("pos", "3007");
                // The success path needs the third claim (p.l == 3), and it must come back from
                // the ad flow rather than the first tap. successDialog is built before the 1004
                // request starts because onActivityResult shows it when that result arrives.
                if (p.l == 3 && !isClickClaim) {
                    // startActivityForResult needs the fragment to be attached. When it is not,
                    // the user gets a toast to open the window again and nothing starts.
                    if (MineFragment.this.isAdded()) {
                        successDialog = new SuccessDialog(getActivity());
                        startActivityForResult(intent, 1004, new Bundle());
                    } else {
                        ToastUtil.show(R.string.toast_open_win_again);
                    }
                } else {
                    if (MineFragment.this.isAdded()) {
                        startActivityForResult(intent, 1003, new Bundle());
                    } else {
                        ToastUtil.show(R.string.toast_open_win_again);
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Two views route through this shared listener, and it is set on both in initLayout. Any
        // other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.btn_exit_app:
                // This matches the exit row (type 14): it passes false to f.u.c.a.a.setExitApp and
                // then finishes the host activity.
                f.u.c.a.a.setExitApp(false);
                getActivity().finish();
                break;
            case R.id.iv_purchase_vip_exit:
                startActivity(new Intent(getActivity(), PurchaseVipActivity.class));
                AnalysisReportUtil.postEvent("2010002", "个人中心会员充值入口");
                break;
        }

    }


    /**
     * 点击领取按钮
     */

    private void clickFreeVip() {
        // When f.u.c.a.a.b().canClaim() returns false, no dialog or event is posted, only the
        // already-claimed toast.
        if (f.u.c.b.b.b().canClaim()) {
            AnalysisReportUtil.postEvent("2010005", "个人中心免费会员按钮");
            p dailyDialog = new p(getActivity(),"2010010","点击放弃按钮次数");
            // The true flag makes the listener take the 1003 path, so the first claim tap never
            // opens the success flow directly.
            dailyDialog.setListener(getDailyDialogListener(true));
            dailyDialog.d("2010006", "我的模块点击每日会员弹出");
        } else {
            ToastUtil.show("您已领取过，请明天再试");
        }
    }

    /**
     * 跳转到收益界面
     */
    private void openBenefit(View v) {
        startActivity(new Intent(getContext(), DubBenefitActivity.class));
        AnalysisReportUtil.postEvent("2010015", "点击我的收益");
    }

    /**
     * 跳转到消息界面
     */
    private void openNews(View v) {
        startActivity(new Intent(getContext(), MineNewsActivity.class));
        AnalysisReportUtil.postEvent("2010016", "点击我的消息");
    }


    /**
     * 跳转到提现界面
     */
    private void openBenefitRecord(View v) {
        startActivity(new Intent(getContext(), CashOutHistoryActivity.class));
        AnalysisReportUtil.postEvent("2010017", "点击提现记录");
    }

    //初始化布局
    private void initLayout() {
        // mErrorHandler is later passed to PermissionUtil.requestPermissions in both permission
        // branches of switchFloatState, so it must exist before the switch can be tapped.
        mErrorHandler = RxErrorHandler
                .builder()
                .with(getActivity())
                .responseErrorListener(new ResponseErrorListener() {
                    @Override
                    public void handleResponseError(Context context, Throwable t) {
                        if (t instanceof UnknownHostException) {
                        } else {

                        }
                    }
                })
                .build();
        // rxPermissions is read by refreshFloatState and switchFloatState, so onResume relies on
        // it being set here during onCreate.
        rxPermissions = new RxPermissions(this);
        // The version text is the mine_version format filled with DeviceUtil.getVersionName().
        // checkUpdate reuses it in its up-to-date toast.
        versionName = String.format(getString(R.string.mine_version), DeviceUtil.getVersionName());
        // isVipText is seeded here with the label for the current VIP state. onUserInfoUpdated
        // calls equals on it, so it must not be null when that callback runs.
        isVipText = ResourceUtil.getString(f.u.c.a.a.s() ? R.string.mine_already_vip : R.string.mine_free_exit);
        initFloatItem();
        // Both views share this fragment's onClick, which switches on the view id.
        btnExitApp.setOnClickListener(MineFragment.this);
        ivPurchaseExit.setOnClickListener(MineFragment.this);
        updateData();

        // When a.f().isFreeExperience() is true, the purchase icon is removed from layout (GONE),
        // but the VIP bar only becomes INVISIBLE and keeps its space.
        if (a.f().isFreeExperience()) {
            ivPurchaseExit.setVisibility(View.GONE);
        }
        if (a.f().isFreeExperience()) {
            vipBar.setVisibility(View.INVISIBLE);
        }
        // The name and id are filled here from f.u.c.a.a.n() and f.u.c.a.a.d(). refreshVip
        // overwrites them with the logged-out text when f.u.c.a.a.r() is false.
        tvUserName.setText(String.format(ResourceUtil.getString(R.string.mine_user_info_name), f.u.c.a.a.n()));
        tvUserId.setText(String.format(ResourceUtil.getString(R.string.mine_user_info_id), f.u.c.a.a.d()));
        // Overriding canScrollVertically to false stops the RecyclerView from scrolling by itself,
        // so every row has to fit in the space its parent gives it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            //竖直方向是否可以滚动 默认true
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mineOtherListView.setLayoutManager(layoutManager);
        // The adapter gets the list built at construction. Rows are not added or removed after
        // this point.
        mineOthersAdapter = new MineOtherListAdapter(getContext(), mineOthersList);

        mineOtherListView.setAdapter(mineOthersAdapter);
        //添加分割线
        //DividerItemDecoration控件
        //参数1：上下文
        //参数2：布局走向
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        mineOtherListView.addItemDecoration(decoration);
        mineOthersAdapter.setOnClickListener(new MineOtherListAdapter.OnClickListener() {
            @Override
            public void onMineItemClick(MineItem entity) {
                FragmentActivity activity = getActivity();
                // Each case matches the type code given to a MineItem in mineOthersList. A type
                // with no case here does nothing on tap.
                switch (entity.getType()) {
                    case 4:
                        Intent tutoriaIntent = new Intent(activity, UsingTutorialActivity.class);
                        startActivity(tutoriaIntent);
                        break;
                    case 5:
                        Intent consultIntent = new Intent(activity, ConsultActivity.class);
                        startActivity(consultIntent);
                        break;
                    case 6:
                        intoWebActivity(activity, FeedbackActivity.class, getString(R.string.feedback_url),getString(R.string.item_mine_title_07));
                        break;
                    case 7:
                        intoWebActivity(activity, MineComplaintActivity.class, getString(R.string.complaint_url),getString(R.string.item_mine_title_08));
                        break;
                    case 8:
                        intoWebActivity(activity, MineProtocalActivity.class, getString(R.string.privacy_protocol_url),getString(R.string.privacy_protocol));
                        break;
                    case 9:
                        intoWebActivity(activity, MineProtocalActivity.class, getString(R.string.user_protocol_url),getString(R.string.user_protocol));
                        break;
                    case 10:

                        // The version row only triggers a server check. Its result is shown as a
                        // toast or an UpdateDialog from the callback in checkUpdate.
                        checkUpdate();
                        break;
                    case 11:
                        clickFreeVip();
                        break;
                    case 12:
                        startActivity(new Intent(MineFragment.this.getActivity(),
                                FreeExperienceActivity.class));
                        break;
                    case 13:
                        // Request code 650 ties this to the branch in onActivityResult that exits
                        // the process when a result intent comes back.
                        startActivityForResult(new Intent(MineFragment.this.getActivity(), LogoutActivity.class),650);
                        break;
                    case 14:
                        // This takes the same steps as the exit button in onClick.
                        // f.u.c.a.a.setExitApp(false) runs before the host activity is finished.
                        f.u.c.a.a.setExitApp(false);
                        Activity context = MineFragment.this.getActivity();
                        context.finish();
                        break;
                }
            }


        });
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The request body is the JSON text {"type":4}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        // Both callbacks use getActivity() or toasts without checking isAdded, so they assume the
        // fragment is still attached when the response arrives.
        NetWork.request(NetWork.CHECK_UPDATE, params, new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem response) {
                String message = response.getMessage();

                // A null data field means no update. The toast joins versionName and the
                // up-to-date text with a tab.
                if (response.getData() == null) {
                    ToastUtil.show(versionName + "\t" + ResourceUtil.getString(R.string.toast_version_is_new));
                } else {
                    try {
                        // getString throws JSONException when version, storeUrl or title is
                        // missing. Then no dialog is shown and the error is only logged.
                        JSONObject data1 = new JSONObject(response.getData());
                        String version = data1.getString("version");
                        String storeUrl = data1.getString("storeUrl");
                        String title = data1.getString("title");
                        // The dialog takes the response message as its body, together with the
                        // title and store address read from data.
                        new UpdateDialog(getActivity(), title, message, storeUrl).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                ToastUtil.show(R.string.toast_error);
            }
        });
    }

    private void toQQGroup() {
        // The intent has only a data URI and no action or component, so the system chooses which
        // app handles it.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_GROUP_KEY"));
        // startActivity throws when no installed app can handle the URI. The catch turns that into
        // the toast_QQ_error message.
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(R.string.toast_QQ_error);
        }
    }

    private void initListener() {
        // The method references pass the clicked view to handlers that each start a screen or
        // dialog, and some also post an analytics event.
        findViewById(R.id.tv_mine_benefit).setOnClickListener(this::openBenefit);
        findViewById(R.id.tv_mine_news).setOnClickListener(this::openNews);
        findViewById(R.id.tv_mine_benefit_record).setOnClickListener(this::openBenefitRecord);
        tvUserName.setOnClickListener(this::onUserNameClick);
        vipButton.setOnClickListener(this::onVipButtonClick);
        switchFloatBtn.setOnClickListener(this::onSwitchFloatClick);
        delayPlayBtn.setOnClickListener(this::onDelayPlayClick);
        shareBtn.setOnClickListener(this::onShareClick);
        myVoiceBtn.setOnClickListener(this::onMyVoiceClick);

        // One receiver instance is kept in a field so that onDestroy can unregister the same
        // object that was registered here.
        floatClosedReceiver = new FloatClosedReceiver();
        IntentFilter filter = new IntentFilter(CLOSE_FLOAT_ACTION);
        // Registering with the local manager means only broadcasts sent through
        // LocalBroadcastManager in this app reach the receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(floatClosedReceiver, filter);
    }

    private void initView() {
        // Every view used by initLayout and initListener is looked up here. Calling them before
        // initView would hit null fields.
        vipBar = findViewById(R.id.rl_vip_bar);
        vipTisText = findViewById(R.id.tv_mine_vip_tips_text);
        vipButton = findViewById(R.id.tv_vip_btn);
        switchFloatBtn = findViewById(R.id.iv_switch_float_btn);
        delayPlayBtn = findViewById(R.id.tv_delay_play_btn);
        shareBtn = findViewById(R.id.tv_share_btn);
        myVoiceBtn = findViewById(R.id.tv_my_voice_btn);
        mineOtherListView = findViewById(R.id.rl_mine_other_list);
        btnExitApp = findViewById(R.id.btn_exit_app);
        ivPurchaseExit = findViewById(R.id.iv_purchase_vip_exit);
        tvUserName = findViewById(R.id.tv_mine_user_name);
        tvUserId = findViewById(R.id.tv_mine_user_id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mine);
        // The order matters: initLayout sets listeners on views found by initView, and
        // initListener uses shareBtn, vipButton and others that initView assigns.
        initView();
        initLayout();
        initListener();
        TextView tvMineTitle = findViewById(R.id.tv_mine_title);
        // The title hides a trigger: five taps within DURATION posts a joint-debug event and shows
        // a long toast.
        tvMineTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //每次点击时，数组向前移动一位
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                //为数组最后一位赋值
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // mHits[0] holds the time of the tap four taps back. Taps at 1000, 1300, 1600,
                // 1900 and 2200 ms uptime give 1000 >= 2200 - 2000 = 200, so the trigger fires.
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    AnalysisReportUtil.postUserEvent("5001001", "联调测试上报", null);
                    ToastUtil.showWithDuration("联调信息已添加，请联系联调人员", Toast.LENGTH_LONG);
                    // A fresh all-zero array means five new taps are needed before the trigger can
                    // fire again.
                    mHits = new long[COUNTS];//重新初始化数组
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshFloatState runs first so the switch picture matches the current setting and
        // permission. refreshVip repaints it again later through refreshLayout.
        refreshFloatState();
        initFloatItem();
        refreshVip();
        updateDelayInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregisters the receiver registered in initListener, so the manager holds no
        // reference to a destroyed fragment.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(floatClosedReceiver);
    }

    private void refreshFloatState() {
        // The switch counts as on only when t.isFloatEnabled() and the overlay permission are both
        // true. A stored "on" without the permission shows the off picture.
        isFloatWindowOn = t.isFloatEnabled()
                && PermissionUtil.isOverlayGranted(rxPermissions);
        switchFloatBtn.setImageResource(isFloatWindowOn
                ? R.drawable.mine_switch_button_blue
                : R.drawable.mine_switch_button_off);
    }

    private void updateDelayInfo() {
        // t.getDelayDuration() is placed into the float_view_delay_duration format string.
        int duration = t.getDelayDuration();
        String.format(getString(R.string.float_view_delay_duration), duration);
    }

    /**
     * 刷新用户信息
     *
     * @return boolean
     */
    public boolean refreshVip() {
        // When detached, it returns false at once and touches no views. Otherwise it returns true
        // as soon as the request is sent, before the user info arrives.
        if (!isAdded()) {
            return false;
        }
        if (!f.u.c.a.a.r()) {
            tvUserName.setText("未登录");
            tvUserId.setVisibility(View.INVISIBLE);
        } else {
            tvUserId.setVisibility(View.VISIBLE);
            tvUserName.setText(String.format(ResourceUtil.getString(R.string.mine_user_info_name), f.u.c.a.a.n()));
            tvUserId = findViewById(R.id.tv_mine_user_id);
            tvUserId.setText(String.format(ResourceUtil.getString(R.string.mine_user_info_id), f.u.c.a.a.d()));
        }
        vipTisText.setVisibility(!f.u.c.a.a.r() ? View.GONE : View.VISIBLE);
        // onUserInfoUpdated is passed as the callback, so refreshLayout runs only after the
        // request answers.
        NetWork.requestUserInfo(this::onUserInfoUpdated);
        return true;
    }

    private void refreshLayout() {
        if (f.u.c.a.a.s()) {
            // f.u.c.a.a.k() is treated as epoch milliseconds. The pattern gives year, month and
            // day followed by 年, 月 and 日, using the default locale and time zone.
            String dateText = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(f.u.c.a.a.k()));
            if (!TextUtils.isEmpty(dateText)) {
                // Both values are cut to seconds before subtracting. 50 * 365 * 24 * 3600 =
                // 1,576,800,000 s still fits in an int, so any expiry more than about 50 years
                // ahead shows the forever_vip text instead of a date.
                if (f.u.c.a.a.k() / 1000L - System.currentTimeMillis() / 1000L > 50 * 365 * 24 * 3600) {
                    vipTisText.setText(getString(R.string.vip_expiration_recharged, getString(R.string.forever_vip)));
                } else {
                    vipTisText.setText(getString(R.string.vip_expiration_recharged, dateText));
                }
            } else {
                vipTisText.setText(R.string.mine_page_vip_tips_default_show);
            }

            vipButton.setText(R.string.mine_page_is_vip_botton_text);
        } else {
            vipTisText.setText(R.string.mine_page_vip_tips_text);
            vipButton.setText(R.string.mine_page_not_vip_botton_text);
        }
        // The float switch is repainted here as well, so every user-info response also syncs it
        // with the current setting and permission.
        refreshFloatState();
        // This runs last, so when f.u.c.a.a.r() is false the button always shows the not-VIP
        // label, even if f.u.c.a.a.s() returned true above.
        if (!f.u.c.a.a.r()) {
            vipButton.setText(R.string.mine_page_not_vip_botton_text);
        }
    }

    private void onUserInfoUpdated() {
        // The texts are repainted at once. The VIP-change check below waits 500 ms on a Handler
        // bound to the calling thread's Looper.
        refreshLayout();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isVipText caches the last VIP label. trueFresh is false when the VIP state has
                // changed since then, and only in that case is the host asked to refresh its voice
                // package data. A fragment that has left its host by then asks nothing.
                boolean trueFresh = isVipText.equals(f.u.c.a.a.s() ? ResourceUtil.getString(R.string.mine_already_vip) : ResourceUtil.getString(R.string.mine_free_exit));
                if (f.u.c.a.a.s()) {
                    isVipText = ResourceUtil.getString(R.string.mine_already_vip);
                } else {
                    isVipText = ResourceUtil.getString(R.string.mine_free_exit);
                }
                // getActivity() is cast to MainActivity, so this fragment must be hosted by
                // MainActivity or the cast throws ClassCastException.
                if (!trueFresh && getActivity() != null) {
                    ((MainActivity) getActivity()).refreshVoicePackageFragmentData();
                }

            }
        }, 500);

    }

    private void onUserNameClick(View v) {
        // When f.u.c.a.a.r() returns true, tapping the name does nothing.
        if (!f.u.c.a.a.r()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }


    private void onVipButtonClick(View v) {
        startActivity(new Intent(getActivity(), PurchaseVipActivity.class));
        AnalysisReportUtil.postEvent("2010002", "个人中心会员充值入口");
    }

    private void onSwitchFloatClick(View v) {
        switchFloatState();
    }

    private void onDelayPlayClick(View v) {
        AnalysisReportUtil.postEvent("2010013", "我的点击延时播放按钮");
        setDelayTime();
    }

    private void onShareClick(View v) {
        FragmentActivity activity = getActivity();
        // getActivity() returns null when the fragment is not attached. Then no dialog is built.
        if (activity != null) {
            ShareDialog dialog = new ShareDialog(activity);
            dialog.show();
        }
    }

    private void onMyVoiceClick(View v) {
        startActivity(new Intent(getContext(), MineVoiceActivity.class));
    }

    private void switchFloatState() {
        // A one-element array is used because the anonymous callbacks below can only capture
        // effectively final locals, but they must be able to set this flag.
        final boolean[] granted = {isFloatWindowOn};
        // Turning off needs no permission: the setting is written as off, FloatService is hidden
        // and the switch is repainted.
        if (isFloatWindowOn) {
            isFloatWindowOn = false;
            updateFloatWindowStatus(isFloatWindowOn);
            refreshFloatState();
            return;
        } else if (PermissionUtil.isOverlayGranted(rxPermissions)) {
            isFloatWindowOn = true;
            updateFloatWindowStatus(isFloatWindowOn);
            refreshFloatState();
            return;
        } else {
            // On OPPO devices below API 23 (M), only a log line is written. Nothing is stored or
            // requested, so the switch stays off.
            if (RomUtil.isOppo()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Log.d("FloatWindow", "oppo 且低于 23，有权限");
                } else {
                    if (!PermissionUtil.isOverlayGranted(rxPermissions)) {
                        // isFloatWindowOn is false here, so the setting is stored as off and the
                        // service hidden until onPermissionsGranted() turns it on.
                        updateFloatWindowStatus(isFloatWindowOn);
                        refreshFloatState();
                        // The request is built with a new RxPermissions for this fragment, not the
                        // rxPermissions field, and with the shared mErrorHandler.
                        PermissionUtil.requestPermissions(new PermissionUtil.Callback() {
                            @Override
                            public void onPermissionsDenied(List<String> permissions) {
                                if (PermissionUtil.isSystemAlertSupported()) {
                                    // Removing the element at i shifts the rest left, so i--
                                    // checks the same index again. For [SYSTEM_ALERT_WINDOW, X], X
                                    // is not skipped and leads to the toast.
                                    for (int i = 0; i < permissions.size(); i++) {
                                        if (permissions.get(i).equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                                            permissions.remove(i);
                                            i--;
                                        }
                                    }
                                    if (permissions.size() > 0) {
                                        ToastUtil.show(R.string.toast_permission_need_tips);
                                    }
                                } else {
                                    ToastUtil.show(R.string.mine_float_window_request_permission);
                                }
                            }

                            @Override
                            public void onPermissionsGranted() {
                                // Only this callback turns the switch on. It stores true, repaints
                                // the switch and shows FloatService with the application's base
                                // context.
                                granted[0] = true;
                                updateFloatWindowStatus(true);
                                refreshFloatState();
                                FloatService.getInstance().show(MainApplication.getInstance().getBaseContext());
                            }

                            @Override
                            public void onPermissionsNeverAsk(List<String> permissions) {
                                if (PermissionUtil.isSystemAlertSupported()) {
                                    if (permissions.size() > 0) {
                                        ToastUtil.show(R.string.mine_recode_request_permission);
                                    }
                                } else {
                                    ToastUtil.show(R.string.mine_float_window_request_permission);
                                }
                            }
                        }, new RxPermissions(this), mErrorHandler);
                    }
                }

            } else if (!PermissionUtil.isOverlayGranted(rxPermissions)) {
                // Unlike the OPPO branch, this branch does not check the SDK level. Every non-OPPO
                // device without the overlay permission goes through the request.
                updateFloatWindowStatus(isFloatWindowOn);
                refreshFloatState();
                // These callbacks copy the OPPO branch line for line: drop SYSTEM_ALERT_WINDOW on
                // denial, store on and show the service on grant.
                PermissionUtil.requestPermissions(new PermissionUtil.Callback() {
                    @Override
                    public void onPermissionsDenied(List<String> permissions) {
                        if (PermissionUtil.isSystemAlertSupported()) {
                            for (int i = 0; i < permissions.size(); i++) {
                                if (permissions.get(i).equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                                    permissions.remove(i);
                                    i--;
                                }
                            }
                            if (permissions.size() > 0) {
                                ToastUtil.show(R.string.toast_permission_need_tips);
                            }
                        } else {
                            ToastUtil.show(R.string.mine_float_window_request_permission);
                        }
                    }

                    @Override
                    public void onPermissionsGranted() {
                        granted[0] = true;
                        updateFloatWindowStatus(true);
                        refreshFloatState();
                        FloatService.getInstance().show(MainApplication.getInstance().getBaseContext());
                    }

                    @Override
                    public void onPermissionsNeverAsk(List<String> permissions) {
                        if (PermissionUtil.isSystemAlertSupported()) {
                            if (permissions.size() > 0) {
                                ToastUtil.show(R.string.mine_recode_request_permission);
                            }
                        } else {
                            ToastUtil.show(R.string.mine_float_window_request_permission);
                        }
                    }
                }, new RxPermissions(this), mErrorHandler);
            }
            // granted[0] is true here only if onPermissionsGranted() has already run by this point; off was
            // written above, so it is not written again.
            if (granted[0]) updateFloatWindowStatus(granted[0]);
        }
    }

    private void updateFloatWindowStatus(boolean isFloatWindowOn) {
        // The parameter shadows the field of the same name. Only the argument passed in is stored
        // and acted on, and the field is left unchanged.
        t.setFloatEnabled(isFloatWindowOn);
        // Each call posts an analytics event, so the permission paths also post the off event when
        // they store off before asking.
        if (isFloatWindowOn) {
            FloatService.getInstance().show(getContext());
            AnalysisReportUtil.postEvent("2010011", "我的点击悬浮窗开启");
        } else {
            FloatService.getInstance().hide();
            AnalysisReportUtil.postEvent("2010012", "我的点击悬浮窗关闭");
        }
    }


    private void setDelayTime() {
        // The dialog gets an analytics event code and label. The chosen delay is handled inside
        // DelayTimeDialog.
        DelayTimeDialog dialog = new DelayTimeDialog(getActivity(),"2010014","我的模块点击延时播放数值设置");
        dialog.show();
    }

    private void updateData() {
        // initLayout calls this during onCreate, and onResume calls updateDelayInfo directly on
        // every resume.
        updateDelayInfo();
    }

}
