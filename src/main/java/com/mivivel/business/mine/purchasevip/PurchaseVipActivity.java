/*
 * Builds and drives a VIP purchase screen with a header showing login and VIP state, a fixed grid
 * of four benefit tiles, a list of three testimonial items and a horizontal list of purchase
 * options loaded by PurchaseVipPresenter. onCreate builds the views, then asks the presenter for
 * the options (callback initData) and for user info (callback updateUserInfo, which onResume
 * requests again). The option adapter field stays null until initData runs, so the click paths
 * check it before use. Both buy paths open LoginActivity when f.u.c.a.a.r() is false, and
 * otherwise gotoPay copies one PurchaseVipItem into extras for NewPaymentActivity.
 */
package com.mivivel.business.mine.purchasevip;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mivivel.base.BaseActivity;
import com.mivivel.business.login.LoginActivity;
import com.mivivel.optimization.R;

import com.blankj.utilcode.util.StringUtils;
import f.u.c.b.b;
import f.u.e.a;
import com.mivivel.dialog.VipDiscountDialog;
import com.mivivel.utils.ResourceUtil;
import com.mivivel.utils.ToastUtil;
import com.mivivel.utils.AnalysisReportUtil;
import f.u.i.t;
import com.mivivel.utils.WebUtil;
import com.mivivel.widget.GridSpacingItemDecoration;
import f.u.i.z;

import java.util.ArrayList;

public class PurchaseVipActivity extends BaseActivity
        implements View.OnClickListener, VipOptionAdapter.OnItemClickListener {
    private RelativeLayout rlPurchase;
    private RelativeLayout rlTop;

    private ImageView ivVipIcon;
    private TextView tvUserID;
    private TextView tvUserName;
    private TextView tvExpireDate;

    private TextView tvPayNow;
    private TextView tvDiscountDesc;

    /**
     * Same list the presenter returned in initData; the adapter is given this list.
     */
    private ArrayList<PurchaseVipItem> items;
    private ImageView lvLeftBack;

    //Vip介绍
    public RecyclerView rvIntroduce;
    public VipIntroduceAdapter introduceAdapter;
    /**
     * Built by an instance initializer, so the four strings are looked up when the activity object
     * is constructed, before onCreate runs; the grid in initView uses four spans to match these
     * four tiles.
     */
    public ArrayList<VipIntroduceItem> introduceItems = new ArrayList<VipIntroduceItem>() {
        {
            add(new VipIntroduceItem(R.drawable.purchase_no_ad, StringUtils.getString(R.string.item_introduce_title_0)));
            add(new VipIntroduceItem(R.drawable.purchase_vip_game, StringUtils.getString(R.string.item_introduce_title_5)));
            add(new VipIntroduceItem(R.drawable.purchase_voice_package, StringUtils.getString(R.string.item_introduce_title_1)));
            add(new VipIntroduceItem(R.drawable.purchase_lot_effect, StringUtils.getString(R.string.item_introduce_title_6)));
        }
    };

    //Say
    public RecyclerView rvSay;
    public VipSayAdapter sayAdapter;
    /**
     * Three testimonial rows shown in a vertical list; their order here is the display order.
     */
    public ArrayList<VipSayItem> sayItems = new ArrayList<VipSayItem>() {
        {
            add(new VipSayItem(R.drawable.ic_vip_say_avatar_01, StringUtils.getString(R.string.item_say_content_0)));
            add(new VipSayItem(R.drawable.ic_vip_say_avatar_02, StringUtils.getString(R.string.item_say_content_1)));
            add(new VipSayItem(R.drawable.ic_vip_say_avatar_03, StringUtils.getString(R.string.item_say_content_2)));
        }
    };

    private PurchaseVipPresenter presenter;

    /**
     * Holds whichever dialog discountDialogShow or initVipDiscountDialog created last, so
     * updateUserInfo can dismiss it once the user is a VIP.
     */
    public VipDiscountDialog vipDiscountDialog;

    private RecyclerView rvRecharge;
    private VipOptionAdapter adapter;

    /**
     * Shows the discount dialog only when every condition holds, checked left to right with
     * short-circuiting: a.f().l(), isExpire on the stored expireTime (the default "0" counts as
     * expired), b.b().d(), and an option lasting 36500 days in the adapter.
     */
    private void discountDialogShow() {
        String currentTime = z.g();
        String expireTime = t.m("expireTime", "expireTimeKey", "0");

        if (a.f().l() && isExpire(currentTime, expireTime) && b.b().d() && isYearVipExit()) {
            // 会员折扣尊享
            vipDiscountDialog = new VipDiscountDialog(this);
            vipDiscountDialog.setListener(discountListener);
            vipDiscountDialog.show();
        }
    }

    /**
     * Runs as the presenter's callback once options are loaded; the dialog check comes last
     * because isYearVipExit reads the adapter filled just above.
     */
    private void initData() {
        items = presenter.getItems();
        adapter = new VipOptionAdapter(this, this);
        adapter.setData(items);
        // Preselects the first option so the buy button always has a selected position to pay for.
        adapter.select(0);
        rvRecharge.setAdapter(adapter);

        discountDialogShow();

    }

    /**
     * Every tap posts the analytics event, but selection only changes when the tapped option is
     * not already checked, so re-tapping the current choice does nothing.
     */
    @Override
    public void onClickItem(int position) {
        PurchaseVipItem item = adapter.f(position);
        AnalysisReportUtil.postEvent("2010003", "点击套餐次数");
        if (!item.isChecked)
            adapter.select(position);
    }

    /**
     * The buy button here pays for presenter.f(), not the option selected in the list; when that
     * returns null nothing opens and no toast is shown.
     */
    private VipDiscountDialog.Listener discountListener = new VipDiscountDialog.Listener() {
        @Override
        public void onDetailClick() {
            WebUtil.openUrl(PurchaseVipActivity.this, a.f().getDiscountUrl());
        }

        @Override
        public void onBuyClick() {

            if (!f.u.c.a.a.r()) {
                Intent intent = new Intent(PurchaseVipActivity.this, LoginActivity.class);
                startActivity(intent);
                return;
            }
            if (adapter != null && presenter != null) {
                if (presenter.f() != null) {
                    gotoPay(presenter.f());
                }
            } else {
                ToastUtil.show(R.string.toast_net_not_good);
            }

        }
    };

    /**
     * The buy case checks the adapter first because it is null until the options have loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_purchase_now: {//立即购买
                if (adapter == null) {
                    ToastUtil.show(R.string.toast_net_not_good);
                    return;
                }
                if (!f.u.c.a.a.r()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                gotoPay(presenter.getItem(adapter.getSelectedPosition()));
                // Posted after gotoPay even when gotoPay returned early without opening the
                // payment screen.
                AnalysisReportUtil.postEvent("2010004", "会员页点击立即购买");
            }
            break;
            case R.id.iv_back: //返回
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Passes plain values only; NewPaymentActivity receives copies of the item's strings and ints
     * under the keys below, plus the presenter's payment channel list.
     */
    private void gotoPay(PurchaseVipItem item) {
        // With no item or a null presenter.getPayChannels(), this returns silently and opens nothing.
        if (item == null || presenter.getPayChannels() == null) {
            return;
        }
        Intent intent = new Intent(this, NewPaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", item.getName());
        bundle.putString("price", item.getPrice());
        bundle.putString("renewcost", item.getRenewCost());
        bundle.putString("renewCostFirst", item.getRenewCostFirst());
        bundle.putString("instruction", item.getInstruction());
        bundle.putInt("days", item.getDays());
        bundle.putString("unit", item.getUnit());
        bundle.putString("symbol", item.getUnitSymbol());
        bundle.putInt("id", item.getId());
        // Taken from f.u.c.a.a.k() at click time, the same value updateUserInfo divides by 1000 to
        // get seconds.
        bundle.putLong("viptime", f.u.c.a.a.k());  //VIP时间
        bundle.putInt("productionType", item.getProductionType());    //产品类型
        bundle.putStringArrayList("payment", presenter.getPayChannels());  //支付渠道
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 弹出折扣套餐
     */
    private void initVipDiscountDialog() {
        // Same gate as discountDialogShow except that the last condition requires presenter.f() to
        // be non-null instead of a 36500-day option; each pass builds a new dialog and replaces
        // the field.
        String currentTime = z.g();
        String expireTime = t.m("expireTime", "expireTimeKey", "0");

        if (a.f().l() && isExpire(currentTime, expireTime) && b.b().d()
                && presenter.f() != null) {
            vipDiscountDialog = new VipDiscountDialog(this);
            vipDiscountDialog.setListener(discountListener);
            vipDiscountDialog.show();
        }
    }

    /**
     * The literal "0" returns true without calling z.b, so a stored value that is still "0" is
     * always treated as expired.
     */
    private boolean isExpire(String currentTime, String expireTime) {
        if (expireTime.equals("0")) {
            return true;
        }
        return z.b(currentTime, expireTime);
    }

    /**
     * Looks for an option whose days equal 100 * 365 = 36500; options of 365 or 30 days do not
     * match, and a null or empty adapter gives false.
     */
    private boolean isYearVipExit() {
        if (adapter != null && adapter.getItemCount() > 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.f(i).getDays() == 100 * 365) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The size span covers index 7 up to 8, so the formatted text must be at least 8 characters
     * long or setSpan throws; the discount line is hidden on every call.
     */
    public void setPurchaseButtonText(String payPrice, String discountPrice) {
        String normalText = String.format(StringUtils.getString(R.string.purchase_pay_now_format),payPrice);
        SpannableString string = new SpannableString(normalText);
        string.setSpan(new RelativeSizeSpan(0.66f), 7,8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPayNow.setText(string);
        tvDiscountDesc.setVisibility(View.GONE);
    }

    /**
     * Returns null until both the option adapter and the presenter exist, otherwise the
     * presenter's item at the adapter's selected position.
     */
    public PurchaseVipItem getPurchaseVipItem() {
        if (adapter == null) {
            return null;
        }
        if (presenter == null) {
            return null;
        }
        return presenter.getItem(adapter.getSelectedPosition());
    }

    /**
     * Must run after setContentView; the ID and name set here are overwritten at once by
     * updateUserInfo according to login state.
     */
    public void initView() {
        tvUserID = findViewById(R.id.tv_vip_Id);
        tvUserName = findViewById(R.id.tv_vip_name);
        tvExpireDate = findViewById(R.id.tv_vip_expire_date);
        tvPayNow = findViewById(R.id.tv_purchase_now);
        tvDiscountDesc = findViewById(R.id.tv_discount_description);
        tvPayNow.setOnClickListener(this);
        tvUserID.setText(String.format(ResourceUtil.getString(R.string.mine_user_info_id), f.u.c.a.a.d()));
        tvUserName.setText(String.format(StringUtils.getString(R.string.mine_user_info_name), f.u.c.a.a.n()));

        //vip 介绍
        rvIntroduce = findViewById(R.id.rv_introduce);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rvIntroduce.setLayoutManager(layoutManager);
        rvIntroduce.setNestedScrollingEnabled(false);
        introduceAdapter = new VipIntroduceAdapter(this);
        introduceAdapter.setData(introduceItems);
        rvIntroduce.setAdapter(introduceAdapter);
        rvIntroduce.setNestedScrollingEnabled(false);
        // Spacing of 20 between the four columns of the benefit grid.
        rvIntroduce.addItemDecoration(new GridSpacingItemDecoration(4, 20));


        //记得说 RecyclerView
        rvSay = findViewById(R.id.rv_say);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvSay.setLayoutManager(linearLayoutManager);
        rvSay.setNestedScrollingEnabled(false);
        sayAdapter = new VipSayAdapter(this);
        sayAdapter.setData(sayItems);
        rvSay.setAdapter(sayAdapter);


        //价格选择 RecyclerView
        rvRecharge = findViewById(R.id.rv_vip_option);
        LinearLayoutManager linearLayoutManagerPrice = new LinearLayoutManager(this);
        linearLayoutManagerPrice.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Only the layout manager is set here; the option adapter is attached later in initData.
        rvRecharge.setLayoutManager(linearLayoutManagerPrice);

        updateUserInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_vip);

        // Views must exist before the presenter callbacks below can touch them.
        initView();

        lvLeftBack = findViewById(R.id.iv_back);
        lvLeftBack.setOnClickListener(this);
        presenter = new PurchaseVipPresenter();
        // initData runs only when the presenter invokes this callback, which is why rvRecharge has
        // no adapter until then.
        presenter.requestPurchaseVipItems(this::initData);

        presenter.requestUserInfo(this::updateUserInfo);
    }

    /**
     * Logged-out users see "未登录" and a hidden ID; logged-in users get ID and name filled from
     * f.u.c.a.a.d() and f.u.c.a.a.n().
     */
    public void updateUserInfo() {

        // 会员状态
        boolean isLogin = f.u.c.a.a.r();

        if (!isLogin) {
            tvUserName.setText("未登录");
            tvUserID.setVisibility(View.INVISIBLE);
        } else {
            tvUserID.setText(String.format(ResourceUtil.getString(R.string.mine_user_info_id), f.u.c.a.a.d()));
            tvUserName.setText(String.format(StringUtils.getString(R.string.mine_user_info_name), f.u.c.a.a.n()));
            tvUserID.setVisibility(View.VISIBLE);
        }

        ivVipIcon = findViewById(R.id.iv_no_vip_icon);
        //到期时间设置
        boolean isVip = f.u.c.a.a.s() && f.u.c.a.a.r();
        if (isVip) {
            tvExpireDate.setVisibility(View.VISIBLE);
            // Milliseconds from f.u.c.a.a.k() and the clock are each turned into seconds before
            // subtracting, giving the seconds left.
            long targetTime = f.u.c.a.a.k() / 1000 - System.currentTimeMillis() / 1000;
            // 50 * 365 * 24 * 60 * 60 is 1,576,800,000 seconds; a value 60 years ahead passes and
            // shows the forever text, one 2 years ahead shows the date from f.u.c.a.a.p().
            if (targetTime > 50L * 365 * 24 * 60 * 60) {    //永久会员
                tvExpireDate.setText(String.format(StringUtils.getString(R.string.vip_expiration_recharged), StringUtils.getString(R.string.forever_vip)));
            } else {
                tvExpireDate.setText(String.format(StringUtils.getString(R.string.vip_expiration_recharged), f.u.c.a.a.p()));
            }
            ivVipIcon.setBackgroundResource(R.drawable.mine_vip);
            // A user who just became a VIP, for example after coming back from payment, no longer
            // sees the discount offer.
            if (vipDiscountDialog != null && vipDiscountDialog.isShowing()) {
                vipDiscountDialog.dismiss();
            }
        } else {
            tvExpireDate.setText(StringUtils.getString(R.string.purchase_not_vip));
        }
        // Decides final visibility: the expiry line is hidden whenever the user is not logged in,
        // overriding the VISIBLE set above.
        if (!f.u.c.a.a.r())
            tvExpireDate.setVisibility(View.GONE);
        else
            tvExpireDate.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the header each time the screen returns, such as after LoginActivity or
     * NewPaymentActivity; presenter is never null here because onCreate sets it first.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.requestUserInfo(this::updateUserInfo);
    }
}
