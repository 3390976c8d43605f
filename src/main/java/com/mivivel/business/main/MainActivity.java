/*
 * Runs the main screen: a ViewPager of pages driven by a custom bottom tab bar of five tabs (home,
 * lottery, voice change, dub, mine), where the selected tab shows an animated Fresco icon and an
 * accent-coloured label. onCreate wires the views, highlights home, prompts once for the overlay
 * permission, stores default voice and background items on first run, checks for an app update and
 * may open a daily reward flow. Tab constants are mapped to ViewPager positions through the
 * mutable page array, which onCreate shifts down when the lottery or dub sections are hidden.
 * Network reconnects, resume-time config changes and activity results trigger refreshes of the
 * fragments the adapter exposes.
 */
package com.mivivel.business.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivivel.MainApplication;
import com.mivivel.base.BaseActivity;
import com.mivivel.base.BaseItem;
import com.mivivel.base.networkstate.NetStateChangeReceiver;
import com.mivivel.business.floatwindow.FloatService;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.net.NetWork;
import com.mivivel.optimization.R;
import com.mivivel.utils.AnalysisReportUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.mivivel.base.networkstate.NetStateChangeObserver;
import com.mivivel.business.effects.VoiceEffectItem;
import com.mivivel.business.effects.VoiceEffectStore;
import com.mivivel.dialog.SuccessDialog;
import com.mivivel.dialog.UpdateDialog;
import com.mivivel.dialog.PermissionDialog;
import f.u.f.p;
import com.mivivel.utils.ToastUtil;
import com.mivivel.utils.PermissionUtil;
import f.u.i.t;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager vpMain;
    /**
     * Public so that other classes can read or hide the dub section container. bindViews sets it
     * to GONE when dub is hidden.
     */
    public RelativeLayout dubPart;

    private ImageView homeImg;
    private TextView homeText;
    private LinearLayout homeTab;
    private ImageView lotteryImg;
    private TextView lotteryText;
    private LinearLayout lotteryTab;
    private ImageView changeImg;
    private TextView changeText;
    private LinearLayout changeTab;
    private ImageView dubImg;
    private TextView dubText;
    private LinearLayout dubTab;
    private ImageView mineImg;
    private TextView mineText;
    private LinearLayout mineTab;
    private ImageView dubNewTag;
    /**
     * Animated twins of the static tab images above. Only the selected tab's drawee is visible,
     * and the plain ImageView is shown for every other tab.
     */
    private SimpleDraweeView homeIcon;
    private SimpleDraweeView lotteryIcon;
    private SimpleDraweeView changeIcon;
    private SimpleDraweeView dubIcon;
    private SimpleDraweeView mineIcon;

    private SuccessDialog successDialog;
    
    private OptMainViewPagerAdapter adapter;
    private VoiceEffectStore presenter;
    private RxErrorHandler mErrorHandler;
    /**
     * Tab indexes used by switchBottomTab's switch and as indexes into page[]. They are not
     * ViewPager positions on their own: page[PAGE_X] gives the position after any shifting done in
     * onCreate.
     */
    public static final int PAGE_HOME = 0;
    public static final int PAGE_LOTTERY = 1;
    public static final int PAGE_VOICE_PACKAGE = 1;
    public static final int PAGE_DUB = 3;
    public static final int PAGE_CHANGE_VOICE = 2;
    public static final int PAGE_MINE = 4;
    /**
     * Request code whose result makes onActivityResult refresh the lottery fragment's page.
     */
    public static final int LOTTERY_CODE = 1003;
    private ArrayList<VoiceEffectItem> defaultSelectedItems;
    private ArrayList<VoiceEffectItem> backgroundSelectedItems;
    /**
     * Throttle flag for network reconnect refreshes. It is cleared when a refresh runs and set
     * back to true 1000 ms later.
     */
    private boolean shouldRefresh = true;
    /**
     * True between onResume and onPause, so callers can tell whether this screen is in the
     * foreground.
     */
    private boolean isInShow = false;
    private RxPermissions rxPermissions;

    /**
     * Maps a tab constant to its ViewPager position. It starts as the identity {0,1,2,3,4} and is
     * only adjusted at the end of onCreate, so tab clicks read the shifted values.
     */
    public int[] page = {PAGE_HOME, PAGE_LOTTERY, PAGE_CHANGE_VOICE, PAGE_DUB, PAGE_MINE};
    /**
     * Needs setContentView and the adapter to be set first, because it looks views up by id and
     * hands the adapter to the ViewPager.
     */
    private void bindViews() {
        vpMain = findViewById(R.id.vp_main);
        vpMain.setAdapter(adapter);
        // Position 0 matches the home tab that onCreate highlights right after this method
        // returns.
        vpMain.setCurrentItem(0);

        vpMain.addOnPageChangeListener(this);
        homeImg = findViewById(R.id.iv_home_img);
        lotteryImg = findViewById(R.id.iv_lottery_img);
        changeImg = findViewById(R.id.iv_change_img);
        dubImg = findViewById(R.id.iv_dub_img);
        mineImg = findViewById(R.id.iv_mine_img);
        homeIcon = findViewById(R.id.sdv_home_icon);
        lotteryIcon = findViewById(R.id.sdv_lottery_icon);
        changeIcon = findViewById(R.id.sdv_change_icon);
        dubIcon = findViewById(R.id.sdv_dub_icon);
        mineIcon = findViewById(R.id.sdv_mine_icon);
        homeText = findViewById(R.id.tv_home_text);
        lotteryText = findViewById(R.id.tv_lottery_text);
        changeText = findViewById(R.id.tv_change_text);
        dubText = findViewById(R.id.tv_dub_text);
        mineText = findViewById(R.id.tv_mine_text);
        homeTab = findViewById(R.id.ll_home_tab);
        lotteryTab = findViewById(R.id.ll_lottery_tab);
        changeTab = findViewById(R.id.ll_change_tab);
        dubTab = findViewById(R.id.ll_dub_tab);
        mineTab = findViewById(R.id.ll_mine_tab);
        dubNewTag = findViewById(R.id.iv_dub_new);
        dubPart = findViewById(R.id.dub_part);
        // Uses the same isDubHidden() check that later shifts page[PAGE_MINE] in onCreate.
        if (f.u.e.a.f().isDubHidden()) {
            dubPart.setVisibility(View.GONE);
        }
        // Lottery is shown only when it is switched on and no-VIP mode is off. onCreate uses the
        // inverse of this test to shift the page indexes that follow it.
        if(f.u.e.a.f().isLotteryOn() && !f.u.e.a.f().isNoVipMode()) {
            lotteryTab.setVisibility(View.VISIBLE);
        }else {
            lotteryTab.setVisibility(View.GONE);
        }

        // Must run after the drawee views above are found, since it sets a controller on each of
        // them.
        initAnim();
        initTabListener();
    }

    /**
     * Only ever shows the tag. Hiding it is left to setDubAlreadyRead when the dub tab is first
     * selected. It relies on dubNewTag from bindViews.
     */
    private void checkRedPoint() {
        if(!t.isDubSeen()) {
            dubNewTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts {"type":4} to the update endpoint. An update dialog appears only when the response
     * carries a data JSON with version, download and title keys.
     */
    private void checkUpdate() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = json.toString();
        // Failure shows a generic error toast, while success shows either the server message or
        // the update dialog.
        NetWork.request(NetWork.CHECK_UPDATE, body, new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem t) {
                String message = t.getMessage();
                // No data (absent or empty) means there is no update to offer, and only the server
                // message is shown.
                if (TextUtils.isEmpty(t.getData())) {
                    ToastUtil.show(message);
                } else {
                    try {
                        // A data string that is not JSON, or that lacks any of version, download
                        // or title, throws JSONException. The trace is printed and no dialog is
                        // shown.
                        JSONObject json = new JSONObject(t.getData());
                        json.getString("version");
                        String downloadUrl = json.getString("download");
                        String remark = json.getString("title");
                        UpdateDialog dialog = new UpdateDialog(MainActivity.this, remark, message, downloadUrl);
                        dialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                // Any request failure ends up here, and only a toast is shown.
                ToastUtil.show(R.string.toast_error);
            }
        });
    }

    /**
     * Resets all five tabs to the unselected look: static image shown, animated icon gone, grey
     * label. switchBottomTab then styles just one tab.
     */
    private void clearTab() {
        homeImg.setVisibility(View.VISIBLE);
        homeIcon.setVisibility(View.GONE);
        lotteryImg.setVisibility(View.VISIBLE);
        lotteryIcon.setVisibility(View.GONE);
        changeImg.setVisibility(View.VISIBLE);
        changeIcon.setVisibility(View.GONE);
        dubImg.setVisibility(View.VISIBLE);
        dubIcon.setVisibility(View.GONE);
        mineImg.setVisibility(View.VISIBLE);
        mineIcon.setVisibility(View.GONE);
        homeText.setTextColor(Color.parseColor("#9FA1AC"));
        changeText.setTextColor(Color.parseColor("#9FA1AC"));
        lotteryText.setTextColor(Color.parseColor("#9FA1AC"));
        dubText.setTextColor(Color.parseColor("#9FA1AC"));
        mineText.setTextColor(Color.parseColor("#9FA1AC"));
    }

    // 切换tab
    private void onHomeTabClick(View view) {
        // Clicking the tab that is already current does nothing, which avoids restarting its icon
        // animation.
        if (vpMain.getCurrentItem() == page[PAGE_HOME]) return;
        switchMainTab(page[PAGE_HOME], PAGE_HOME);
    }

    private void onLotteryTabClick(View view) {
        if (vpMain.getCurrentItem() == page[PAGE_LOTTERY]) return;
        switchMainTab(page[PAGE_LOTTERY], PAGE_LOTTERY);
    }

    private void onChangeTabClick(View view) {
        if (vpMain.getCurrentItem() == page[PAGE_CHANGE_VOICE]) return;
        switchMainTab(page[PAGE_CHANGE_VOICE], PAGE_CHANGE_VOICE);
    }

    private void initAnim() {
        Uri uriHomeTab = Uri.parse("res://" + getPackageName() + "/" + R.drawable.home_anim);
        Uri uriLotteryTab = Uri.parse("res://" + getPackageName() + "/" + R.drawable.lottery_anim);
        Uri uriChangeTab = Uri.parse("res://" + getPackageName() + "/" + R.drawable.change_anim);
        Uri uriDubTab = Uri.parse("res://" + getPackageName() + "/" + R.drawable.dub_anim);
        Uri uriMineTab = Uri.parse("res://" + getPackageName() + "/" + R.drawable.mine_anim);

        // The builder is held as the abstract type, so build() is reached through a cast to the
        // pipeline builder that Fresco.newDraweeControllerBuilder returns.
        AbstractDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setUri(uriHomeTab);
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // Animatable is null for a non-animated image, so the field then stays null and
                // switchBottomTab skips the restart.
                if (animatable != null) {
                    animatable.start();
                    homeAnim = animatable;
                }
            }
        });
        // Setting the controller starts the load even while the drawee is GONE. That lets the
        // Animatable be ready before the tab is first selected.
        AbstractDraweeController build = ((PipelineDraweeControllerBuilder) controller).build();
        homeIcon.setController(build);

        controller = Fresco.newDraweeControllerBuilder().setUri(uriLotteryTab);
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (animatable != null) {
                    animatable.start();
                    lotteryAnim = animatable;
                }
            }
        });

        build = ((PipelineDraweeControllerBuilder) controller).build();
        lotteryIcon.setController(build);

        controller = Fresco.newDraweeControllerBuilder().setUri(uriChangeTab);
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (animatable != null) {
                    animatable.start();
                    changeAnim = animatable;
                }
            }
        });
        build = ((PipelineDraweeControllerBuilder) controller).build();
        changeIcon.setController(build);

        controller = Fresco.newDraweeControllerBuilder().setUri(uriDubTab);
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (animatable != null) {
                    animatable.start();
                    dubAnim = animatable;
                }
            }
        });
        build = ((PipelineDraweeControllerBuilder) controller).build();
        dubIcon.setController(build);

        controller = Fresco.newDraweeControllerBuilder().setUri(uriMineTab);
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (animatable != null) {
                    animatable.start();
                    mineAnim = animatable;
                }
            }
        });
        build = ((PipelineDraweeControllerBuilder) controller).build();
        mineIcon.setController(build);
    }

    /**
     * Each tab is routed to its own handler, and every handler compares page[tab] with the current
     * ViewPager item before switching.
     */
    private void initTabListener() {
        homeTab.setOnClickListener(view -> onHomeTabClick(view));
        lotteryTab.setOnClickListener(view -> onLotteryTabClick(view));
        changeTab.setOnClickListener(view -> onChangeTabClick(view));
        dubTab.setOnClickListener(view -> onDubTabClick(view));
        mineTab.setOnClickListener(view -> onMineTabClick(view));
    }

    private void onDubTabClick(View view) {
        if (vpMain.getCurrentItem() == page[PAGE_DUB]) return;
        switchMainTab(page[PAGE_DUB],PAGE_DUB);
    }

    //第一次点击翻译
    private void setDubAlreadyRead() {
        // Sets the flag through t.setDubSeen(true) and hides the tag. checkRedPoint shows the tag
        // only while t.isDubSeen() is false.
        if(!t.isDubSeen()) {
            t.setDubSeen(true);
            dubNewTag.setVisibility(View.GONE);
        }
    }

    /**
     * Filled in asynchronously by the initAnim listeners. Each stays null until its drawable has
     * loaded, so callers must null-check it.
     */
    private Animatable homeAnim;
    private Animatable lotteryAnim;
    private Animatable changeAnim;
    private Animatable dubAnim;
    private Animatable mineAnim;

    /**
     * 切换底部的Tab，页面不跳转
     */
    private void switchBottomTab(int tabIndex) {
        clearTab();
        // An index that matches no case leaves every tab in the cleared, unselected state.
        switch (tabIndex) {
            case PAGE_HOME:
                homeText.setTextColor(Color.parseColor("#FF4FBFFF"));
                homeIcon.setVisibility(View.VISIBLE);
                if(null != homeAnim) {
                    homeAnim.start();
                }
                break;
            case PAGE_LOTTERY:
                lotteryText.setTextColor(Color.parseColor("#FF4FBFFF"));
                lotteryIcon.setVisibility(View.VISIBLE);
                if(null != lotteryAnim) {
                    lotteryAnim.start();
                }
                break;
            case PAGE_CHANGE_VOICE:
                changeText.setTextColor(Color.parseColor("#FF4FBFFF"));
                changeIcon.setVisibility(View.VISIBLE);
                if(null != changeAnim) {
                    changeAnim.start();
                }
                break;
            case PAGE_DUB:
                // Selecting dub marks it as seen and hides the new tag. This only has an effect
                // the first time.
                setDubAlreadyRead();
                dubText.setTextColor(Color.parseColor("#FF4FBFFF"));
                dubIcon.setVisibility(View.VISIBLE);
                if(null != dubAnim) {
                    dubAnim.start();
                }
                break;
            case PAGE_MINE:
                mineText.setTextColor(Color.parseColor("#FF4FBFFF"));
                mineIcon.setVisibility(View.VISIBLE);
                if(null != mineAnim) {
                    mineAnim.start();
                }
                break;
        }
    }

    private void onMineTabClick(View view) {
        if (vpMain.getCurrentItem() == page[PAGE_MINE]) return;
        // Analytics event posted before switching, and only for the mine tab.
        AnalysisReportUtil.postEvent("2010001", "首页点击我的模块");
        switchMainTab(page[PAGE_MINE],PAGE_MINE);
    }

    /**
     * Returns the bottom bar's top edge relative to its parent. It is only meaningful after layout
     * has run.
     */
    public int getBottomBarTop() {
        View bottomBar = findViewById(R.id.ll_bottom_tab);
        return bottomBar.getTop();
    }

    /**
     * Set true in onResume and false in onPause.
     */
    public boolean isInShow() {
        return isInShow;
    }

    /**
     * Runs when the user agrees in the PermissionDialog shown from onCreate. It requests
     * permissions through PermissionUtil with this activity's RxPermissions and error handler, so
     * it may only run after onCreate has built both.
     */
    public PermissionDialog.OnOpenPermissionListener onOpenPermissionListener = new PermissionDialog.OnOpenPermissionListener() {
        @Override
        public void onOpen() {
            PermissionUtil.requestPermissions(new PermissionUtil.Callback() {
                @Override
                public void onPermissionsDenied(List<String> permissions) {
                    if (PermissionUtil.isSystemAlertSupported()) {
                        // Removes overlay entries in place, and i-- keeps the next element from
                        // being skipped. For example, with [A, SYSTEM_ALERT_WINDOW, B], the
                        // removal at i=1 resets i to 0, the loop's ++ makes it 1, and B is
                        // checked.
                        for (int i = 0; i < permissions.size(); i++) {
                            if (permissions.get(i).equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {//悬浮球单独处理
                                permissions.remove(i--);
                            }
                        }
                        // The generic toast appears only if something other than the overlay
                        // permission was denied.
                        if (permissions.size() > 0) {
                            ToastUtil.show(R.string.toast_permission_need_tips);
                        }
                    } else {
                        ToastUtil.show(R.string.mine_float_window_request_permission);
                    }
                }

                @Override
                public void onPermissionsGranted() {
                    t.setFloatEnabled(true);
                    // The float service starts only in this callback, after t.setFloatEnabled(true) is recorded.
                    FloatService.getInstance().show(MainActivity.this);
                }
                @Override
                public void onPermissionsNeverAsk(List<String> permissions) {
                    // The never-ask path toasts only when the list is non-empty, and it does not
                    // filter out the overlay permission.
                    if (PermissionUtil.isSystemAlertSupported()) {
                        if (permissions.size() > 0) {
                            ToastUtil.show(R.string.mine_recode_request_permission);
                        }
                    } else {
                        ToastUtil.show(R.string.mine_float_window_request_permission);
                    }
                }
            }, rxPermissions, mErrorHandler);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Page swipes are ignored, and the bottom bar is restyled only through the tab handlers and
     * switchMainTab.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opt_main);
        // The adapter must exist before bindViews, which attaches it to the ViewPager.
        adapter = new OptMainViewPagerAdapter(getSupportFragmentManager());

        bindViews();
        // Highlights home to match ViewPager position 0 set in bindViews.
        switchBottomTab(PAGE_HOME);
        updateStatusBarWithLightNoBar();

        // The response error listener matches UnknownHostException but takes no action on it. The
        // handler is passed to permission requests in onOpenPermissionListener.
        mErrorHandler = RxErrorHandler.builder()
                .with(this)
                .responseErrorListener(new ResponseErrorListener() {
                    @Override
                    public void handleResponseError(Context context, Throwable t) {
                        if (t instanceof UnknownHostException) {
                        }
                    }
                })
                .build();

        // Created before the overlay checks below, which both read it.
        rxPermissions = new RxPermissions(this);

        // The dialog is offered at most once: t.setOverlayAsked(true) is set before it is shown.
        if (!t.isOverlayAsked() && !PermissionUtil.isOverlayGranted(rxPermissions)) {
            t.setOverlayAsked(true);
            new PermissionDialog(this, onOpenPermissionListener).show();
        }

        // Starts the float service on launch only when the overlay is granted and the float flag
        // was saved in an earlier grant callback. It uses the application's base context instead
        // of this activity.
        if (PermissionUtil.isOverlayGranted(rxPermissions) && t.isFloatEnabled()) {
            FloatService.getInstance().show(MainApplication.getInstance().getBaseContext());
        }

        // The launched flag is written once and never read here.
        if (!t.isLaunched()) {
            t.setLaunched(true);
        }

        // This first-run block runs only while t.isFirstRunDone() is false, and
        // t.setFirstRunDone(true) is set before the default items are stored.
        if (!t.isFirstRunDone()) {
            // 数据初始化
            presenter = new VoiceEffectStore(this);
            t.setFirstRunDone(true);
            // Double-brace initialisation creates anonymous ArrayList subclasses holding two voice
            // items and two background items.
            defaultSelectedItems = new ArrayList<VoiceEffectItem>() {
                {
                    add(new VoiceEffectItem(R.string.voice_effect_title_remaining_man, R.drawable.voice_effects_icon_4, StringUtils.getString(R.string.default_voice), false, true, 35, 25));
                    add(new VoiceEffectItem(R.string.voice_effect_title_loli, R.drawable.voice_effects_icon_8, StringUtils.getString(R.string.default_voice), false, false, 40, 90));
                }
            };
            backgroundSelectedItems = new ArrayList<VoiceEffectItem>() {
                {
                    add(new VoiceEffectItem(R.string.voice_background_title_rain, R.drawable.voice_background_effects_icon_2, "下雨.mp3", false, true, 50, 50));
                    add(new VoiceEffectItem(R.string.voice_background_title_thunder, R.drawable.voice_background_effects_icon_3, "打雷.mp3", false, true, 50, 50));
                }
            };
            // Voice items are stored with saveSelected(item, false) and background items with
            // saveBackground. Because the flag is already set, this runs at most once per install.
            if (defaultSelectedItems != null) {
                for (VoiceEffectItem item : defaultSelectedItems) {
                    VoiceEffectStore.saveSelected(item, false);
                }
            }
            if (backgroundSelectedItems != null) {
                for (VoiceEffectItem item : backgroundSelectedItems) {
                    VoiceEffectStore.saveBackground(item);
                }
            }
        }

        checkRedPoint();
        checkUpdate();

        // The block runs only when both d() and e() return true, and k() is called before the
        // dialog is built.
        if (f.u.c.b.b.b().d() && f.u.c.b.b.b().e()) {
            f.u.c.b.b.b().k();
            p dailyFreeDialog = new p(this, "2002005", "首页点击放弃领取按钮");
            // The listener ignores a null activity. Otherwise it posts the click event with p.l as
            // a string "count" and starts DailyFreeAdActivity for request 1001, which
            // onActivityResult handles.
            dailyFreeDialog.setListener(new p.b() {
                @Override
                public void a(Activity activity) {
                    if (null == activity) return;
                    JSONObject json = new JSONObject();
                    try {
                        json.put("count", String.valueOf(p.l));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AnalysisReportUtil.postUserEvent("2002002", "首页点击免费领会员按钮次数", json);
                    Intent intent = new Intent(activity, DailyFreeAdActivity.class);
                    intent.putExtra("des", "首页免费领会员");
                    intent.putExtra("pos", "3002");
                    startActivityForResult(intent, 1001, new Bundle());
                }
            });
            dailyFreeDialog.d("2002001", "主页每日会员弹出");
        }

        // 抽奖页不显示时，后面的页面序号前移一位
        if (f.u.e.a.f().isNoVipMode() || !f.u.e.a.f().isLotteryOn()) {
            // Shifts every position from the voice change tab onward. For example, {0,1,2,3,4}
            // becomes {0,1,1,2,3}, so voice change lands on position 1.
            for (int i = 2; i < page.length; i++) {
                page[i] -= 1;
            }
        }

        // Applied after the lottery shift, so with both hidden mine goes from 3 to 2, giving
        // {0,1,1,2,2}. Dub keeps a value, but its tab section was already hidden in bindViews.
        if (f.u.e.a.f().isDubHidden()) {
            page[PAGE_MINE] -= 1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before the next onResume, so isInShow() is false while another activity covers
        // this one.
        isInShow = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onStop.
        NetStateChangeReceiver.registerObserver(netStateChangeObserver);
        // When applyPendingConfig() returns true, the app's launch intent is started 300 ms later
        // with FLAG_ACTIVITY_CLEAR_TOP, so the screen is recreated under the new config.
        if (f.u.e.a.applyPendingConfig()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PackageManager packageManager = getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }, 300);
        }
        // Set after the config check, so it stays true even when a relaunch has been scheduled.
        isInShow = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        NetStateChangeReceiver.unregisterObserver(netStateChangeObserver);
    }

    private NetStateChangeObserver netStateChangeObserver = new NetStateChangeObserver() {
        @Override
        public void onNetConnected(NetworkUtils.NetworkType type) {
            // Refreshes only on a real network type and at most once per 1000 ms window. For
            // example, two connect events 200 ms apart cause one refresh.
            if (NetworkUtils.NetworkType.NETWORK_NO != type &&
                    NetworkUtils.NetworkType.NETWORK_UNKNOWN != type &&
                    shouldRefresh) {
                refreshVoicePackageFragmentData();
                shouldRefresh = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shouldRefresh = true;
                    }
                }, 1000);
            }
        }

        @Override
        public void onNetDisconnected() {
        }
    };

    /**
     * Despite the name, it refreshes the adapter's home fragment. It is used after reconnects and
     * after the 1002 result.
     */
    public void refreshVoicePackageFragmentData() {
        adapter.getHomeFragment().refreshDataSetChanged();
        Log.e("*******************", "-----------------------------------");
    }

    /**
     * Moves the ViewPager to a position and then restyles the bar by tab constant. Callers pass
     * page[tab] and tab so the two stay in step after shifting.
     */
    public void switchMainTab(int pageIndex, int tabIndex) {
        vpMain.setCurrentItem(pageIndex);
        switchBottomTab(tabIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are not checked. Each branch is chosen by request code alone.
        switch (requestCode) {
            // Returning from the ad screen for 1001 shows the dialog again, which can loop through
            // further 1001 requests. When p.l is 3 it switches to request 1002 and prepares the
            // success dialog first.
            case 1001: {
                p dialog = new p(this, "2002005", "首页点击放弃领取按钮");
                dialog.setListener(new p.b() {
                    @Override
                    public void a(Activity activity) {
                        if (null == activity) return;
                        JSONObject json = new JSONObject();
                        try {
                            json.put("count", String.valueOf(p.l));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AnalysisReportUtil.postUserEvent("2002002", "首页点击免费领会员按钮次数", json);
                        Intent intent = new Intent(activity, DailyFreeAdActivity.class);
                        intent.putExtra("des", "首页免费领会员");
                        intent.putExtra("pos", "3002");
                        // The success dialog is created only on this branch, just before request
                        // 1002 is started. The 1002 branch shows it.
                        if (p.l == 3) {
                            successDialog = new SuccessDialog(MainActivity.this);
                            startActivityForResult(intent, 1002, new Bundle());
                        } else {
                            startActivityForResult(intent, 1001, new Bundle());
                        }
                    }
                });
                dialog.show();
            }
            break;
            case 1002: {
                // When refreshVip() returns false, the home data is refreshed after 500 ms. The
                // success dialog is shown in either case.
                if (!adapter.getMineFragment().refreshVip()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshVoicePackageFragmentData();
                        }
                    }, 500);
                }
                successDialog.show();
            }
            break;

            // The lottery request code refreshes the lottery fragment's page.
            case LOTTERY_CODE:
                adapter.getLotteryDollFragment().refreshPage();
                break;
        }
    }
}
