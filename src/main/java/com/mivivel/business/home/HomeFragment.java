/*
 * Drives the home screen: a grid of feature entries and a banner chosen from a.f() flags when the
 * fragment object is built, a tabbed pager of voice packages, a launcher of apps held by
 * VirtualCore, a clock and weather header, and a search box. onCreate inflates the layout and
 * wires everything through initView, then getVoiceData asks a VoicePackagePresenter for categories
 * and setupVoiceTabs fills the pager. A VIP broadcast reloads that data at once or, through
 * needRefresh, on the next onResume. Tapping a launcher app runs a permission check and a gate,
 * then installs, updates or launches it, and a launch first asks the server's blacklist through
 * getBackList before LoadingActivity starts. The two reward dialogs start ad screens for a result,
 * and onActivityResult reopens them or shows successDialog depending on the request code.
 */
package com.mivivel.business.home;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.app.lib.c.core.VirtualCore;
import com.app.remote.aad;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mivivel.base.BaseItem;
import com.mivivel.business.effects.VoiceEffectsActivity;
import com.mivivel.business.favorite.FavoriteActivity;
import com.mivivel.business.floatwindow.FloatService;
import com.mivivel.business.floatwindow.FloatViewSetting.FloatViewSettingActivity;
import com.mivivel.business.home.banner.BannerItem;
import com.mivivel.business.home.banner.HomeBannerAdapter;
import com.mivivel.business.home.search.SearchVoiceActivity;
import com.mivivel.business.lotterydoll.LotteryDollActivity;
import com.mivivel.business.main.DailyFreeAdActivity;
import com.mivivel.business.main.MainActivity;
import com.mivivel.business.mine.minevoice.MineVoiceActivity;
import com.mivivel.business.mine.purchasevip.NewPaymentActivity;
import com.mivivel.business.realtime.AppRepository;
import com.mivivel.business.realtime.activity.ListAppActivity;
import com.mivivel.business.realtime.activity.LoadingActivity;
import com.mivivel.business.realtime.adapter.FooterWrapperAdapter;
import com.mivivel.business.realtime.model.AddAppButton;
import com.mivivel.business.realtime.model.AppInfoLite;
import com.mivivel.business.realtime.model.AppInstaller;
import com.mivivel.business.realtime.model.PackageAppData;
import com.mivivel.business.stamps.StampsActivity;
import com.mivivel.business.synthesize.TextToVoiceActivity;
import com.mivivel.business.usingtutorial.UsingTutorialActivity;
import com.mivivel.business.weather.WeatherPresenter;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.net.NetWork;
import com.mivivel.optimization.R;
import com.mivivel.utils.AnalysisReportUtil;
import com.mivivel.utils.ResourceUtil;
import com.mivivel.widget.FloatScrollView;
import com.mivivel.widget.MyIndicateView;
import com.mivivel.widget.ScrollLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import com.blankj.utilcode.util.StringUtils;
import com.mivivel.base.BaseFragment;
import f.u.c.b.b;
import com.mivivel.business.realtime.adapter.LaunchpadAdapter;
import com.mivivel.business.realtime.model.AppData;
import com.mivivel.business.voicepackage.VoicePackagePresenter;
import com.mivivel.business.voicepackage.VoicePackagePagerAdapter;
import f.u.e.a;
import com.mivivel.dialog.SuccessDialog;
import com.mivivel.dialog.UpdateDialog;
import com.mivivel.dialog.PermissionDialog;
import f.u.f.p;
import f.u.f.w;
import com.mivivel.utils.ToastUtil;
import com.mivivel.utils.PermissionUtil;
import f.u.i.t;
import com.mivivel.utils.DensityUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields below stay null until onCreate has run initView, so no method that touches them
 * may run before it. Grid taps arrive through clickItem, banner taps through OnBannerClick, and
 * onClick is the plain view listener.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeGridAdapter.Listener, OnBannerListener {
    private ImageView ivAdHandle;
    private ImageView backToHomeImg;
    private LinearLayout weatherLayout;
    private FloatScrollView floatScrollView;
    private RelativeLayout topLayout;
    private LinearLayout topContainerLayout;
    private LinearLayout searchParentLayout;
    private LinearLayout searchBar;
    private EditText searchInputText;
    private ImageView weatherIcon;
    private TextView weatherText;
    private TextClock tvTime,tvDate,tvWeek;

    private TabLayout voiceTabLayout;
    private ViewPager vpPackage;
    private VoicePackagePagerAdapter tabAdapter;

    private RecyclerView rvTab;
    private HomeGridAdapter adapter;

    private RecyclerView mLauncherView;
    private LaunchpadAdapter mLaunchpadAdapter;

    private ScrollLayout scrollLayout;
    private AppBarLayout mAppBarLayout;
    private TabLayout tabLayout;
    /**
     * Filled by an instance initializer when the fragment object is created, so the a.f() flags
     * are read once per instance and a later flag change shows only in a new fragment. The first
     * argument of each item matches a case in clickItem. The five fixed entries come first, then
     * dub, bonus and lottery in that order when their flags allow. For example, with dub shown,
     * stamps and lottery on and VIP mode in use, the list holds eight items, two full rows in the
     * four-column grid.
     */
    private ArrayList<HomeGridItem> tabGridItems=new ArrayList<HomeGridItem>(){{
        add(new HomeGridItem(0, R.drawable.record_icon, StringUtils.getString(R.string.record_title)));
        add(new HomeGridItem(4, R.drawable.synthesize_icon, StringUtils.getString(R.string.synthesize_title)));
        add(new HomeGridItem(5, R.drawable.setting_float_icon, StringUtils.getString(R.string.setting_float_title)));
        add(new HomeGridItem(3, R.drawable.favorite_icon, StringUtils.getString(R.string.favorite_title)));
        add(new HomeGridItem(9, R.drawable.mine_voice_icon, StringUtils.getString(R.string.mine_voice_title)));
        if(!a.f().isDubHidden()){
            add(new HomeGridItem(6, R.drawable.dub_icon, StringUtils.getString(R.string.dub_title)));
        }
        if (a.f().isStampsOn()&&!a.f().isNoVipMode()) {
            add(new HomeGridItem(2, R.drawable.bonus_icon, StringUtils.getString(R.string.bonus_title)));
        }
        if (a.f().isLotteryOn()&&!a.f().isNoVipMode()) {
            add(new HomeGridItem(8,R.drawable.lottery_icon,StringUtils.getString(R.string.lottery_title)));
        }
    }};

    /**
     * Used instead of tabGridItems when a.f().isNoVipMode() is true. It always includes the dub entry,
     * whatever isDubHidden() returns.
     */
    private ArrayList<HomeGridItem> noVipTabGridItems=new ArrayList<HomeGridItem>(){{
        add(new HomeGridItem(0, R.drawable.record_icon, StringUtils.getString(R.string.record_title)));
        add(new HomeGridItem(4, R.drawable.synthesize_icon, StringUtils.getString(R.string.synthesize_title)));
        add(new HomeGridItem(5, R.drawable.setting_float_icon, StringUtils.getString(R.string.setting_float_title)));
        add(new HomeGridItem(3, R.drawable.favorite_icon, StringUtils.getString(R.string.favorite_title)));
        add(new HomeGridItem(9, R.drawable.mine_voice_icon, StringUtils.getString(R.string.mine_voice_title)));
        add(new HomeGridItem(6, R.drawable.dub_icon, StringUtils.getString(R.string.dub_title)));
    }};

    private VoicePackagePresenter presenter;
    private Banner banner;
    /**
     * Built once per instance like tabGridItems, and the first argument of each item matches a
     * case in OnBannerClick. Its size decides the indicator in initView: with only the tutorial
     * entry left, the size is 1 and the indicator is hidden; with all four entries, setPages(4, 0)
     * runs.
     */
    private ArrayList<BannerItem> bannerItems = new ArrayList<BannerItem>() {{
        add(new BannerItem(0, R.drawable.home_banner_tutorial));
        if (!a.f().isDubHidden()) {
            add(new BannerItem(3, R.drawable.home_banner_dub));
        }
        if (!a.f().isNoVipMode()) {
            if (a.f().isLotteryOn()) {
                add(new BannerItem(4, R.drawable.banner_lottery));
            }
        }
        if (a.f().isStampsOn()&&!a.f().isNoVipMode()) {
            add(new BannerItem(2, R.drawable.home_banner_bonus));
        }
    }};
    /**
     * A page indicator kept in step with the banner by onPageSelected, separate from the banner's
     * own RoundLinesIndicator.
     */
    private MyIndicateView indicateView;
    private ViewPager adViewPager;

    private RxErrorHandler mErrorHandler;
    private RxPermissions rxPermissions;
    private PermissionDialog permissionDialog;
    private Button DbUseTutorial;
    private Button DbVideoShow;
    private ImageView realPageInnerBtn;
    private ImageView upTop;
    /**
     * Set when refreshDataSetChanged cannot reload because the fragment is not added or
     * MainActivity is not showing it. onResume then calls getVoiceData, and setupVoiceTabs clears
     * the flag only once a reply arrives, so a request that never answers leaves it true and every
     * later onResume asks again.
     */
    private boolean needRefresh = false;
    private boolean isVip = false;
    /**
     * Created only just before an ad screen starts with one of the two VIP request codes, and
     * shown in onActivityResult when that code comes back.
     */
    private SuccessDialog successDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy through the same LocalBroadcastManager,
     * so the two calls must stay paired in those callbacks.
     */
    private VIPReceiver vipReceiver;

    /**
     * Removes the item from the adapter first so it disappears at once, uninstalls its package
     * from VirtualCore, then rebuilds the whole list from AppRepository with the add-app entry.
     * The cast expects a PackageAppData; any throwable, a failed cast included, is only printed.
     */
    private void uninstallApp(AppData app, DialogInterface dialog, int which) {
        try {
            mLaunchpadAdapter.remove(app);
            VirtualCore.get().uninstallPackage(((PackageAppData) app).packageName);
            loadAppData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The item is read from the list when the long press happens and captured by the dialog's
     * lambda, so the uninstall acts on that item even if the list changes while the dialog is
     * open. position must be a valid index into getList().
     */
    private void deleteApp(final int position) {
        final AppData app = mLaunchpadAdapter.getList().get(position);
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.uninstall_title))
                .setMessage(getString(R.string.uninstall_content, app.getName()))
                .setPositiveButton(R.string.yes, (dialog, which) -> uninstallApp(app, dialog, which))
                .setNegativeButton(R.string.no, null)
                .show();
    }

    public void refreshDataSetChanged(){
        // isAdded() is checked first, so the cast of getActivity() to MainActivity only runs while
        // attached; the host must be a MainActivity or the cast throws.
        if(isAdded()&&((MainActivity)(getActivity())).isInShow()) {
            getVoiceData();
        }else {
            needRefresh = true;
        }
    }

    /**
     * Reacts only to NewPaymentActivity.VIP_SUCCESS_ACTION, the same action onCreate uses as the
     * filter; each matching broadcast leads to one reload, immediate or deferred.
     */
    public class VIPReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(NewPaymentActivity.VIP_SUCCESS_ACTION)){
                refreshDataSetChanged();
            }
        }
    }

    /**
     * Only the first call creates the adapter, the custom tab views and the selection listener.
     * Later calls pass the new data to the existing adapter and give the rebuilt tabs their views
     * and selected style again, so the listener is never added twice. Both paths clear needRefresh.
     */
    private void setupVoiceTabs(){
        if (tabAdapter == null) {
            tabAdapter = new VoicePackagePagerAdapter(getActivity().getSupportFragmentManager(), presenter.getCategories());
            vpPackage.setAdapter(tabAdapter);
            voiceTabLayout.setupWithViewPager(vpPackage);
            voiceTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Opens on the first category. The selection listener is added only after the loop
            // below, so it never sees tab 0 become selected, which is why that tab is styled by
            // hand.
            vpPackage.setCurrentItem(0);
            for (int i = 0; i < voiceTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = voiceTabLayout.getTabAt(i);
                if (tab != null) {
                    // getTabView reads titles from tabAdapter, so the adapter must already be set,
                    // as it is above.
                    tab.setCustomView(getTabView(i));
                    if(i == 0){
                        View view = tab.getCustomView();
                        if (view != null && view instanceof TextView) {
                            TextView textView = (TextView) view;
                            textView.setTextSize(14);
                            textView.setTextColor(getResources().getColor(R.color.colorBlack));
                            // A selected tab is bold, 14sp and black; an unselected tab is normal,
                            // 12sp and in the subtitle color.
                            textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL), Typeface.BOLD);
                        }
                    }
                }
            }
            voiceTabLayout.addOnTabSelectedListener(tabSelectedListener);
        } else {
            tabAdapter.setCategories(presenter.getCategories());
            // The new data rebuilds the tabs plainly: give them their views and the selected style again.
            for (int i = 0; i < voiceTabLayout.getTabCount(); i++) voiceTabLayout.getTabAt(i).setCustomView(getTabView(i));
            TabLayout.Tab selected = voiceTabLayout.getTabAt(voiceTabLayout.getSelectedTabPosition());
            if (selected != null) tabSelectedListener.onTabSelected(selected);
        }
        needRefresh = false;
    }

    /**
     * A new presenter replaces the old one on every call, and setupVoiceTabs reads categories from
     * the field, so overlapping requests all see the categories of the presenter made last.
     * Nothing is requested while the activity is missing or finishing, and needRefresh then keeps
     * its value.
     */
    private void getVoiceData() {
        if(getActivity()!=null){
            if(!getActivity().isFinishing()){
                presenter = new VoicePackagePresenter(getContext());
                presenter.request(this::setupVoiceTabs);
            }
        }

    }

    /**
     * Builds the listener for the p dialog; isToRequestPermission picks which request code the ad
     * screen returns with. With the flag false and p.l equal to 3, the ad starts with
     * DAILY_AD_REQUEST_VIP_WITHOUT_REQUEST and successDialog is made ready; every other case uses
     * DAILY_AD_REQUEST_PERMISSION, whose result reopens p with the flag false. For example, the
     * first tap through showToVipDialog passes true and so takes the second path even when p.l is
     * 3.
     */
    private p.b getDailyDialogListener(boolean isToRequestPermission) {
        return new p.b() {
            @Override
            public void a(Activity activity) {
                JSONObject j = new JSONObject();
                try {
                    // p.l is sent as a string under "count"; a JSONException is only printed and
                    // the event is posted with whatever the object holds.
                    j.put("count", String.valueOf(p.l));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisReportUtil.postUserEvent("2010007", "我的模块点击免费领取按钮", j);
                Intent intent = new Intent(activity, DailyFreeAdActivity.class);
                intent.putExtra("des", "个人中心免费领会员");
                intent.putExtra("pos", "3007");
                if (p.l == 3 && !isToRequestPermission) {
                    // startActivityForResult needs the fragment to be attached, so a detached
                    // fragment shows a toast asking to open the window again instead.
                    if (isAdded()) {
                        successDialog = new SuccessDialog(getActivity());
                        startActivityForResult(intent, DAILY_AD_REQUEST_VIP_WITHOUT_REQUEST, new Bundle());
                    } else {
                        ToastUtil.show(R.string.toast_open_win_again);
                    }
                } else {
                    if (isAdded()) {
                        startActivityForResult(intent, DAILY_AD_REQUEST_PERMISSION, new Bundle());
                    } else {
                        ToastUtil.show(R.string.toast_open_win_again);
                    }
                }

            }
        };
    }

    /**
     * Always passes true, so this first dialog never leads straight to the VIP result code.
     */
    private void showToVipDialog() {
        p dailyDialog = new p(getActivity(), "2010010", "点击放弃按钮次数");
        dailyDialog.setListener(getDailyDialogListener(true));
        dailyDialog.show();
    }

    /**
     * Same pattern as getDailyDialogListener, keyed on w.m and the codes AD_REQUEST_PERMISSION and
     * AD_REQUEST_VIP_WITHOUT_REQUEST. a() only posts a close event, and b(Activity) does nothing.
     */
    private w.b getNeedVipDialogListener(boolean isToRequestPermission) {
        return new w.b() {
            @Override
            public void a() {
                AnalysisReportUtil.postEvent("2002011", "实时变声领会员弹窗关闭按钮");
            }

            @Override
            public void b(Activity activity) {

            }

            @Override
            public void c(Activity activity) {
                JSONObject j = new JSONObject();
                try {
                    j.put("count", String.valueOf(w.m));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalysisReportUtil.postUserEvent("2002009", "实时变声点击领会员按钮次数", j);
                Intent intent = new Intent(activity, RealTimeAdActivity.class);

                // With w.m at 3 and the flag false, the ad returns with
                // AD_REQUEST_VIP_WITHOUT_REQUEST (889); otherwise it returns with
                // AD_REQUEST_PERMISSION (888), and onActivityResult reopens w with the flag false.
                if (w.m == 3 && !isToRequestPermission) {
                    if (isAdded()) {
                        successDialog = new SuccessDialog(getActivity());
                        startActivityForResult(intent, AD_REQUEST_VIP_WITHOUT_REQUEST, new Bundle());
                    } else {
                        ToastUtil.show(R.string.toast_open_win_again);
                    }
                } else {
                    if (isAdded()) {
                        startActivityForResult(intent, AD_REQUEST_PERMISSION, new Bundle());
                    } else {
                        ToastUtil.show(R.string.toast_open_win_again);
                    }
                }

            }
        };
    }

    /**
     * A new PermissionDialog is built on each call, and the field keeps only the latest one.
     */
    private void showTutorialDialog() {
        permissionDialog = new PermissionDialog(getActivity(), onOpenPermissionListener);
        permissionDialog.show();
    }

    public PermissionDialog.OnOpenPermissionListener onOpenPermissionListener = new PermissionDialog.OnOpenPermissionListener() {
        @Override
        public void onOpen() {
            // Uses the RxPermissions and error handler created in onCreate, so the dialog may only
            // be opened after onCreate has finished.
            PermissionUtil.requestPermissions(new PermissionUtil.Callback() {
                @Override
                public void onPermissionsDenied(List<String> list) {
                    // Where overlay permission is supported, overlay entries are dropped from the
                    // denied list, and the toast shows only if other entries remain. The index
                    // steps back after each removal so the next entry is not skipped. For example,
                    // [SYSTEM_ALERT_WINDOW, X] becomes [X] and the toast shows, while a list
                    // holding only SYSTEM_ALERT_WINDOW becomes empty and nothing shows. The list
                    // passed in is changed in place.
                    if (PermissionUtil.isSystemAlertSupported()) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                                list.remove(i);
                                i--;
                            }
                        }
                        if (list.size() > 0) {
                            ToastUtil.show(R.string.toast_permission_need_tips);
                        }
                    } else {
                        ToastUtil.show(R.string.mine_float_window_request_permission);
                    }
                }

                @Override
                public void onPermissionsGranted() {
                    // Calls t.setFloatEnabled(true) before showing the FloatService window with
                    // this fragment's context.
                    t.setFloatEnabled(true);
                    FloatService.getInstance().show(HomeFragment.this.getContext());
                }

                @Override
                public void onPermissionsNeverAsk(List<String> list) {
                    // Unlike the denied case, overlay entries are not filtered out here, so any
                    // entry at all triggers the toast.
                    if (PermissionUtil.isSystemAlertSupported()) {
                        if (list.size() > 0) {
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
     * Typeface.create(..., NORMAL) first drops the bold held by the current typeface, so the style
     * passed to setTypeface alone decides the weight. A tab whose custom view is not a TextView is
     * left as it is. Reselecting a tab changes nothing.
     */
    private TabLayout.BaseOnTabSelectedListener tabSelectedListener = new TabLayout.BaseOnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            if (view != null && view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.colorBlack));
                textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL), Typeface.BOLD);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            if (view != null && view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextSize(12);
                textView.setTextColor(getResources().getColor(R.color.colorListSubtitle));
                textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Inflates R.layout.layout_tab with no parent, so layout params on that file's root are not
     * applied, and sets the title tabAdapter gives for position; tabAdapter must be non-null when
     * this runs.
     */
    private View getTabView(int position) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab, null);
        TextView tv = v.findViewById(R.id.tab_item_textview);
        tv.setText(tabAdapter.getPageTitle(position));
        return v;
    }

    /**
     * data is always a banner item, and getId() is the id given in bannerItems. Case 3 must match case
     * 6 of clickItem.
     */
    @Override
    public void OnBannerClick(Object data, int position) {
        switch (((BannerItem) data).getId()) {
            case 3:
                // The tab index is 3 when isLotteryOn() is true and isNoVipMode() is false, and 2
                // otherwise, with the same PAGE_DUB page. For example, lottery on in VIP mode
                // gives 3, and lottery off gives 2.
                if(a.f().isLotteryOn() && !a.f().isNoVipMode()){
                    ((MainActivity) getActivity()).switchMainTab(3, MainActivity.PAGE_DUB);
                }else {
                    ((MainActivity) getActivity()).switchMainTab(2, MainActivity.PAGE_DUB);
                }
                break;
            case 1:
                // No entry built in bannerItems has id 1, so that list never reaches this case.
                if (!PermissionUtil.isOverlayGranted(rxPermissions)) {
                    showTutorialDialog();
                } else {
                    ToastUtil.show(R.string.toast_already_open_permission);
                }
                break;
            case 0:
                AnalysisReportUtil.postEvent("2003001", "首页点击banner使用教程");
                startActivity(new Intent(getActivity(), UsingTutorialActivity.class));
                break;
            case 2:
                AnalysisReportUtil.postEvent("2011001", "首页点击点券板块");
                startActivity(new Intent(getActivity(), StampsActivity.class));
                break;
            case 4:
                Intent intent = new Intent(getActivity(), LotteryDollActivity.class);
                // Started from the activity, not the fragment, so request code 1003 returns to the
                // activity's onActivityResult and never reaches this fragment's.
                getActivity().startActivityForResult(intent, 1003);
                break;

        }
    }

    private void initFloatScrollView() {
        //首次加载 设置vp高度
        floatScrollView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the layouts have been measured. The pager is only ever enlarged. For
                // example, with topLayout's bottom at 400, dp2px(25) returning 75 and the bar top at
                // 1800, a smaller height is raised to 1325.
                int vpTopY = topLayout.getBottom() + com.blankj.utilcode.util.SizeUtils.dp2px(25);
                MainActivity activity = (MainActivity) getActivity();
                int vpBottomY = activity.getBottomBarTop();
                ViewGroup.LayoutParams vpLp = vpPackage.getLayoutParams();
                int vpMeasuredH = vpLp.height;
                if (vpMeasuredH < (vpBottomY - vpTopY)) {
                    vpLp.height = (vpBottomY - vpTopY);
                }
                vpPackage.setLayoutParams(vpLp);
            }
        });
        // A one-element array lets the anonymous listener change it. It holds the last isTopLayout
        // value, and the fade runs only when that value changes. It starts false, so a first
        // onTopChanged(false) only sets visibility, while a first onTopChanged(true) fades
        // topLayout in over 200 ms.
        final boolean[] ad_hide = {false};
        final AlphaAnimation animation_show = new AlphaAnimation(0, 1);
        animation_show.setDuration(200);
        final AlphaAnimation animation_hide = new AlphaAnimation(1, 0);
        animation_hide.setDuration(200);
        floatScrollView.setFloatViews(searchParentLayout, topContainerLayout, searchBar);
        floatScrollView.setOnScrollListener(new FloatScrollView.OnScrollListener() {
            @Override
            public void onTopChanged(boolean isTopLayout) {
                topLayout.setVisibility(isTopLayout ? View.VISIBLE : View.INVISIBLE);
                if (ad_hide[0] != isTopLayout) {
                    topLayout.startAnimation(isTopLayout ? animation_show : animation_hide);
                    ad_hide[0] = isTopLayout;
                }
            }

            @Override
            public void onScroll(FloatScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The scroll view's only child
                View view = scrollView.getChildAt(0);
                // diff is zero only when the bottom of the child is exactly reached. For example,
                // with a child 3000 high, the scroll view 1800 high and y at 1200, diff is 0 and
                // scrolling is allowed; at y 1100, diff is 100 and it is not.
                int diff = (view.getHeight() - (scrollView.getHeight() + y));
                if (diff == 0) {
                    //滑到底部了
                    // 纵向滚动到最底部
                    floatScrollView.setCanScroll(true);
                } else {
                    floatScrollView.setCanScroll(false);
                }
            }
        });
    }

    /**
     * Four columns. The wrapper adds a spacer view as the last cell, with its height from
     * DensityUtil.dp2px(context, 10).
     */
    private void initLauncher() {
        // Tells RecyclerView that changes to the adapter's content do not change the view's own
        // size, so it can skip a full layout of its parent on updates.
        mLauncherView.setHasFixedSize(true);
        mLauncherView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        mLaunchpadAdapter = new LaunchpadAdapter(getContext());
        FooterWrapperAdapter mWrapperAdapter = new FooterWrapperAdapter(mLaunchpadAdapter);
        View bottomSpaceView = new View(getContext());
        bottomSpaceView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT
                , DensityUtil.dp2px(getContext(), 10)));
        mWrapperAdapter.addFooterView(bottomSpaceView);
        mLauncherView.setAdapter(mWrapperAdapter);
        // onAppLongClick and c behave the same. The add-app entry and busy items never reach the
        // uninstall dialog.
        mLaunchpadAdapter.setAppClickListener(new LaunchpadAdapter.AppClickListener() {
            @Override
            public void onAppLongClick(int position, AppData item) {
                if (!item.isBusy()) {
                    if (item instanceof AddAppButton) {
                        return;
                    }
                    deleteApp(position);
                }
            }

            // The permission check comes first, then the b.b().d() gate. Only then is the item
            // handled: an installed app is updated or launched; otherwise app.apkPath gets the outside
            // APK path, and the app is offered from the store, imported or refused with the alert.
            @Override
            public void onAppClick(int position, AppData item) {
                if (!PermissionUtil.isOverlayGranted(rxPermissions)) {
                    showTutorialDialog();
                    return;
                }
                AnalysisReportUtil.postEvent("2002012", "实时变声点击app次数");
                // While b.b().d() returns true, every app tap shows the w dialog with the flag
                // true instead of opening anything, whatever the item is.
                if (b.b().d()) {
                    AnalysisReportUtil.postEvent("2002008", "实时变声领会员弹窗展示次数");
                    w dialog = new w(getActivity(), "2002010", "实时变声点击半价领取按钮");
                    dialog.setListener(getNeedVipDialogListener(true));
                    dialog.show();
                } else {
                    if (!item.isBusy()) {
                        if (item instanceof AddAppButton) {
                            onAddAppButtonClick();
                            return;
                        } else if (item instanceof PackageAppData) {
                            PackageAppData app = (PackageAppData) item;
                            // Looks in user 0 of the virtual space. An installed app for which
                            // canUpdate returns true is reinstalled from the outside APK instead
                            // of being launched.
                            if (VirtualCore.get().isAppInstalledAsUser(0, app.packageName)) {
                                if (VirtualCore.get().canUpdate(app.packageName)) {
                                    updateApp(app);
                                } else {
                                    launchApp(app);
                                }
                            } else {
                                // not installed in the virtual space
                                app.apkPath = VirtualCore.get().getOutSideApkPath(app.packageName);
                                // app.apkPath is set before this check, so updateApp and the later
                                // checks see the outside path.
                                if (!VirtualCore.get().isOutsideInstalled(app.packageName)) {
                                    showNotInstallDialog(getContext(), app.name, app.packageName);
                                } else {
                                    // Only an APK that is not 64-bit only is imported; a
                                    // 64-bit-only one gets show64Alert.
                                    if (!AppRepository.is64BitOnly(app.apkPath)) {
                                        updateApp(app);
                                    } else {
                                        show64Alert(app.packageName);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void c(int position, AppData item) {
                if (!item.isBusy()) {
                    if (item instanceof AddAppButton) {
                        return;
                    }
                    deleteApp(position);
                }
            }
        });
    }

    /**
     * The app bar offset is reset before scrollLayout.scrollToTop(), and only when the behavior is an
     * AppBarLayout.Behavior.
     */
    private void moveToTop() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            // An offset of 0 is the app bar's fully expanded position, so a bar scrolled away is
            // pulled back before the content scrolls up.
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
        scrollLayout.scrollToTop();
    }

    private void show64Alert(String packageName) {
        // One package name gets a custom dialog whose yes button opens a notice activity and whose
        // no button only closes it; every other package gets a toast with the same
        // installer_64_tip text. The AlertDialog returned by builder.show() is kept so both
        // buttons can dismiss it.
        if ("com.tencent.mm".equals(packageName)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_warn_wechat, null);
            TextView text = view.findViewById(R.id.warn_text);
            text.setText(R.string.installer_64_tip);
            builder.setView(view);
            final AlertDialog show = builder.show();
            view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WechatNotifyActivity.class);
                    startActivity(intent);
                    show.dismiss();
                }
            });
            view.findViewById(R.id.no).setOnClickListener(v -> show.dismiss());
        } else {
            ToastUtil.show(R.string.installer_64_tip);
        }
    }

    /**
     * The yes button always closes the dialog, and only level 2 also starts the app through
     * noWarnStartApp; any other level, such as 1, just closes it. content is the text the
     * blacklist reply carried.
     */
    private void showWarning(String content, int level, PackageAppData app) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_black_warning, null);
        TextView text = view.findViewById(R.id.protect_text);
        text.setText(content);
        builder.setView(view);
        final AlertDialog show = builder.show();
        view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (level == 2) {
                    noWarnStartApp(app);
                }
                show.dismiss();
            }
        });
    }

    /**
     * Only PackageAppData items launch, and always through the blacklist request first. Any throwable,
     * including one from getBackList, is swallowed.
     */
    private void launchApp(AppData item) {
        try {
            if (item instanceof PackageAppData) {
                PackageAppData app = (PackageAppData) item;
                getBackList(app);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void loadAppData() {
        // The add-app entry is appended last, so the list returned by getApps() must accept additions.
        List<AppData> apps = AppRepository.getApps();
        // trailing entry for the "add app" button
        apps.add(new AddAppButton(getContext()));
        mLaunchpadAdapter.setList(apps);
    }

    private void initView() {
        floatScrollView = findViewById(R.id.fsv_float_scroll_view);
        topLayout = findViewById(R.id.rl_float_top_layout);
        topContainerLayout = findViewById(R.id.ll_top_container);
        searchParentLayout = findViewById(R.id.ll_search_layout_parent);
        searchBar = findViewById(R.id.ll_search_bar);
        searchInputText = findViewById(R.id.et_search_input);
        indicateView = findViewById(R.id.miv_indicate_view);
        voiceTabLayout=findViewById(R.id.home_pager_tabs);
        vpPackage=findViewById(R.id.vp_home_package);

        rvTab=findViewById(R.id.rv_home_tab);
        // Both branches build a four-column manager, and the one set on rvTab after the indicator
        // code is the one it keeps; the branch only decides which list the adapter shows.
        GridLayoutManager tabGridLayoutManager=new GridLayoutManager(getContext(),4);
        rvTab.setLayoutManager(tabGridLayoutManager);
        adapter=new HomeGridAdapter(getContext());
        if(!a.f().isNoVipMode()){
            adapter.setData(tabGridItems);
            tabGridLayoutManager=new GridLayoutManager(getContext(),4);
        }else {
            adapter.setData(noVipTabGridItems);
            tabGridLayoutManager=new GridLayoutManager(getContext(),4);
        }
        // With one banner or none the indicator is hidden; otherwise it starts on page 0 of
        // bannerItems.size() pages, and onPageSelected moves it.
        if(bannerItems.size()<=1){
            indicateView.setVisibility(View.GONE);
        }else {
            indicateView.setPages(bannerItems.size(),0);
        }
        adapter.setListener(this);
        rvTab.setLayoutManager(tabGridLayoutManager);
        rvTab.setAdapter(adapter);

        banner=this.findViewById(R.id.home_banner);
        // addBannerLifecycleObserver(this) ties the banner to this fragment's lifecycle. This call
        // and the listener below must run after setAdapter, which has to come first in the chain.
        banner.setAdapter(new HomeBannerAdapter(bannerItems)).addBannerLifecycleObserver(this).setIndicator(new RoundLinesIndicator(getContext()));
        banner.setOnBannerListener(this);
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicateView.setPages(bannerItems.size(),position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mLauncherView = findViewById(R.id.rl_launcher);
        initLauncher();
        initFloatScrollView();
        initWeatherLayout();
        searchInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. The text is trimmed, so input of only spaces
                // counts as empty and shows the toast instead of opening SearchVoiceActivity.
                // Every branch returns true, so the editor action is always consumed and the
                // keyboard's default handling never runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = searchInputText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.show("请输入搜索内容");
                        return true;
                    }
                    SearchVoiceActivity.startForSearchActivity(getContext(), content);
                }
                return true;
            }
        });
    }
    private void initWeatherLayout(){
        weatherLayout = findViewById(R.id.ll_weather_layout);
        weatherIcon = findViewById(R.id.iv_weather_icon);
        weatherText = findViewById(R.id.tv_weather);
        tvTime=findViewById(R.id.tc_ad_time);
        // The date pattern comes from resources, so it can differ by locale; "EEEE" gives the full
        // weekday name.
        setFormatHour(tvTime,"HH:mm");
        tvDate=findViewById(R.id.tc_ad_date);
        setFormatHour(tvDate, ResourceUtil.getString(R.string.date_format_string));
        tvWeek=findViewById(R.id.tc_ad_detail_date);
        setFormatHour(tvWeek, "EEEE");
        //天气
        new WeatherPresenter(new WeatherPresenter.Callback() {
            @Override
            public void onWeather(final String icon_url, final String text) {
                weatherText.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity=getActivity();
                        // Glide.with refuses a destroyed activity, so the icon and text are set
                        // only while the activity is alive; otherwise the result is dropped.
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            Glide.with(getActivity()).load(icon_url).into(weatherIcon);
                            weatherText.setText(text);
                        }
                    }
                });
            }

            @Override
            public void onFailed(Exception e) {
                weatherText.post(new Runnable() {
                    @Override
                    public void run() {
                        // On any failure the whole weather block is hidden for the life of this
                        // view, and nothing asks again.
                        weatherLayout.setVisibility(View.GONE);
                    }
                });
            }
        }).request();
    }

    /**
     * Sets only the pattern for the mode in use at the time of the call. For example, "HH:mm" in
     * 12-hour mode goes in as the 12-hour pattern, and because HH counts 0 to 23 the clock still
     * shows 14:05 rather than 2:05. If the user later switches mode, TextClock uses its other
     * pattern, which this method never set.
     */
    private void setFormatHour(TextClock textClock, String standardFormat) {
        if (textClock.is24HourModeEnabled()) {
            textClock.setFormat24Hour(standardFormat);
        } else {
            textClock.setFormat12Hour(standardFormat);
        }
    }

    /**
     * Walks the whole tree from the view given, depth first, giving every view except EditTexts,
     * containers included, a listener that hides the keyboard. setOnTouchListener replaces any
     * listener a view already had. Returning false leaves the touch to the view's normal handling,
     * so clicks and scrolling still work.
     */
    private void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * app.firstOpen is cleared before LoadingActivity starts.
     */
    private void noWarnStartApp(PackageAppData app) {
        app.firstOpen = false;
        LoadingActivity.launch(getContext(), app.packageName, 0, 1);
    }

    public void getBackList(PackageAppData app) {
        // The installed info is read for user 0, and the version name of that copy goes into the
        // JSON body next to the package name. Any exception thrown here reaches launchApp, which
        // prints it.
        aad installedAppInfo = VirtualCore.get().getInstalledAppInfo(app.packageName, 0);
        Map<String, String> map = new HashMap<>();
        map.put("apppackagename", app.packageName);
        map.put("appversionname", installedAppInfo.c(0).versionName);
        NetWork.request(NetWork.BLACKLIST, com.alibaba.fastjson.JSON.toJSONString(map), new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem response) {
                // data is the response message, not getData(); it becomes the UpdateDialog body,
                // while getData() carries the JSON.
                String data = response.getMessage();
                // Null data means the app is not listed, so it starts at once. An empty string
                // ends with nothing started, because the JSON parse fails and is caught.
                if (response.getData() == null) {
                    noWarnStartApp(app);
                } else {
                    // A non-empty reply goes through both this block and the level check below.
                    // For example, {"level":0,"content":"x"} has no storeUrl, so getString throws,
                    // the catch prints it, and the level check then starts the app; a reply with
                    // version, storeUrl and title shows UpdateDialog and still goes on to the
                    // level check.
                    try {
                        JSONObject object = new JSONObject(response.getData());
                        // The "version" key must be present or the parse stops here, though its
                        // value is not used.
                        object.getString("version");
                        String storeUrl = object.getString("storeUrl");
                        String title = object.getString("title");
                        UpdateDialog dialog = new UpdateDialog(getActivity(), title, data, storeUrl);
                        dialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(response.getData())) {
                    BlackListBean bean = com.alibaba.fastjson.JSON.parseObject(response.getData(), BlackListBean.class);
                    if (bean.getLevel() != 0) {
                        showWarning(bean.getContent(), bean.getLevel(), app);
                    } else {
                        noWarnStartApp(app);
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                // The exception's own message is shown when it has one; a null or empty message
                // falls back to toast_black_list_error. No app is started.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    ToastUtil.show(e.getMessage());
                } else {
                    ToastUtil.show(R.string.toast_black_list_error);
                }
            }
        });
    }


    /**
     * Reinstalls from the APK outside the virtual space as a one-item list. An empty path or any
     * throwable ends with update_fail_tip and nothing installed.
     */
    private void updateApp(PackageAppData app) {
        try {
            String outSideApkPath = VirtualCore.get().getOutSideApkPath(app.packageName);
            if (!TextUtils.isEmpty(outSideApkPath)) {
                ArrayList<AppInfoLite> dataList = new ArrayList<>(1);
                dataList.add(new AppInfoLite(app.packageName, outSideApkPath, true, false));
                AppInstaller.installApps(getActivity(), dataList);
            } else {
                ToastUtil.show(R.string.update_fail_tip);
            }
        }catch (Throwable e){
            ToastUtil.show(R.string.update_fail_tip);
        }
    }

    /**
     * The negative button has no listener, so it only closes the dialog; the positive one hands
     * the package name to openMarket.
     */
    private void showNotInstallDialog(final Context context, String appName, final String pkg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.download_tip, appName))
                .setPositiveButton(context.getString(R.string.download_goto), (dialog, which) -> {
                    openMarket(pkg, dialog,which);
                }).setNegativeButton(StringUtils.getString(R.string.dialog_permission_tutorial_cancel), null).show();
    }

    private void openMarket(String pkg, DialogInterface dialog, int which){
        try {
            String authority = "market://details?id=" + pkg;
            Intent intent = new Intent(Intent.ACTION_VIEW);//启动到应用商店app的入口
            intent.setData(Uri.parse(authority));
            startActivity(intent);
        }catch (Exception e){
            ToastUtil.show(R.string.download_fail_tip);
        }
    }

    private void onAddAppButtonClick() {
        ListAppActivity.gotoListApp(getActivity());
    }

    private void toQQGroup() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY"));
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(R.string.toast_QQ_error);
        }
    }

    /**
     * The daily pair and the real-time pair each hold one code that reopens the dialog and one
     * that ends in successDialog. FavoriteActivity uses 100, and LotteryDollActivity uses 1003
     * through the activity.
     */
    private static final int DAILY_AD_REQUEST_PERMISSION = 2023;
    private static final int DAILY_AD_REQUEST_VIP_WITHOUT_REQUEST = 2024;
    private static final int AD_REQUEST_PERMISSION = 888;
    private static final int AD_REQUEST_VIP_WITHOUT_REQUEST = 889;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked for the ad codes, so leaving the ad screen by any route
        // counts as a return. The two permission codes reopen their dialog with the flag false, so
        // the next claim can reach the VIP path.
        if (requestCode == AD_REQUEST_PERMISSION) {
            w dialog = new w(getActivity(), "2002010", "实时变声点击半价领取按钮");
            dialog.setListener(getNeedVipDialogListener(false));
            dialog.show();
        } else if (requestCode == DAILY_AD_REQUEST_PERMISSION) {
            p dailyDialog = new p(getActivity(), "2010010", "点击放弃按钮次数");
            dailyDialog.setListener(getDailyDialogListener(false));
            dailyDialog.show();
        } else if (requestCode == DAILY_AD_REQUEST_VIP_WITHOUT_REQUEST || requestCode == AD_REQUEST_VIP_WITHOUT_REQUEST) {
            ((MainActivity)getActivity()).refreshVoicePackageFragmentData();
            successDialog.show();
        }else if(requestCode==100&&resultCode==Activity.RESULT_OK){
            floatScrollView.smoothScrollTo(0,vpPackage.getTop()+30);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, whose lookups need it, and setupUI walks
        // the root found in that layout.
        setContentView(R.layout.fragment_home);
        initView();
        setupUI(findViewById(R.id.rl_home_root_layout));
        // The handler returns without action for every error, UnknownHostException included, so
        // errors passed to it by the permission request produce nothing on screen.
        mErrorHandler = RxErrorHandler.builder().with(getActivity())
                .responseErrorListener(new ResponseErrorListener() {
                    @Override
                    public void handleResponseError(Context context, Throwable t) {
                        if (t instanceof UnknownHostException) {
                            return;
                        }
                    }
                }).build();
        rxPermissions = new RxPermissions(getActivity());
        getVoiceData();
        vipReceiver=new VIPReceiver();
        // Registered only with LocalBroadcastManager, so only broadcasts sent through that manager
        // inside this process arrive.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(vipReceiver,new IntentFilter(NewPaymentActivity.VIP_SUCCESS_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(vipReceiver);
    }

    //刷新用户信息
    @Override
    public void onResume() {
        super.onResume();

        // The user info request is made on every resume, and its callback does nothing here.
        NetWork.requestUserInfo(() -> {

        });
        // The search box is emptied and unfocused on each return, so text typed before leaving is
        // not kept.
        if(searchInputText!=null){
            searchInputText.setText("");
            searchInputText.clearFocus();
        }
        // The launcher shows what the engine holds now (apps added in ListAppActivity too).
        loadAppData();
        // Picks up a reload that refreshDataSetChanged deferred while the fragment was hidden.
        if(needRefresh){
            getVoiceData();
        }
    }

    /**
     * The case numbers match the first arguments in tabGridItems and noVipTabGridItems, for
     * example 5 for the float setting entry and 9 for mine voice. Neither list uses 1 or 7, and 7
     * has no case, so it would do nothing.
     */
    @Override
    public void clickItem(int position) {
        switch (position){
            case 0:
                // While a.f().A() is true, the record entry opens the p dialog through
                // showToVipDialog instead of VoiceEffectsActivity.
                if (a.f().A()) {
                    showToVipDialog();
                } else {
                    AnalysisReportUtil.postEvent("2004001", "首页点击变声器模块");
                    startActivity(new Intent(getActivity(), VoiceEffectsActivity.class));
                }
                break;
            case 1:
                ((MainActivity) getActivity()).switchMainTab(1, MainActivity.PAGE_LOTTERY);
                break;
            case 2:
                AnalysisReportUtil.postEvent("2011001", "首页点击点券板块");
                startActivity(new Intent(getActivity(), StampsActivity.class));
                break;
            case 3:
                AnalysisReportUtil.postEvent("2006001", "首页点击我的收藏板块");
                Intent intent = new Intent(getActivity(), FavoriteActivity.class);
                // Request code 100 brings the result back to this fragment, where RESULT_OK
                // scrolls to the voice pager.
                startActivityForResult(intent,100);
                break;
            case 4:
                AnalysisReportUtil.postEvent("2005001", "首页点击文字转语音板块");
                TextToVoiceActivity.startActivity(getContext());
                break;
            case 5:
                AnalysisReportUtil.postEvent("2007001", "首页点击悬浮窗设置模块");
                Intent intent2 = new Intent(getActivity(), FloatViewSettingActivity.class);
                startActivity(intent2);
                break;
            case 6:
                if(a.f().isLotteryOn() && !a.f().isNoVipMode()){
                    ((MainActivity) getActivity()).switchMainTab(3, MainActivity.PAGE_DUB);
                }else {
                    ((MainActivity) getActivity()).switchMainTab(2, MainActivity.PAGE_DUB);
                }
                break;
            case 8:
                Intent lotteryIntent = new Intent(getActivity(), LotteryDollActivity.class);
                // As in OnBannerClick, the activity starts the lottery screen, so its result goes
                // to the activity.
                getActivity().startActivityForResult(lotteryIntent, 1003);
                break;
            case 9:
                startActivity(new Intent(getActivity(), MineVoiceActivity.class));
                break;
        }
    }
}
