/*
 * Holds the VIP purchase page's data. requestPurchaseVipItems fetches the VIP_ITEMS endpoint,
 * parses the JSON body into the plan list and the payment channel names, and then calls back. The
 * getters read whatever the last successful response stored.
 */
package com.mivivel.business.mine.purchasevip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivivel.base.BaseCallBack;
import com.mivivel.base.BaseItem;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.net.NetWork;

import java.util.ArrayList;

/**
 * 会员购买页的数据：套餐列表与支付渠道（后台 VipItems 接口），以及用户信息刷新。
 */
public class PurchaseVipPresenter {
    public static final String VIP_ITEMS = "http://192.168.8.209:8066/user/VipItems";

    /**
     * Starts empty so getItems, f and getItem work before the first response; each success
     * replaces the list with a new one rather than clearing it.
     */
    private ArrayList<PurchaseVipItem> items = new ArrayList<>();
    /**
     * Null until a response succeeds, so getPayChannels returns null before then.
     */
    private ArrayList<String> payments;

    public void requestPurchaseVipItems(BaseCallBack callBack) {
        NetWork.request(VIP_ITEMS, "", new TaskCallback<BaseItem>() {
            @Override
            public void onSuccess(BaseItem data) {
                // A body that parses to null keeps the old data and calls nothing back.
                JSONObject json = JSON.parseObject(data.getData());
                if (json == null) {
                    return;
                }
                items = new ArrayList<>(json.getJSONArray("items").toJavaList(PurchaseVipItem.class));
                payments = new ArrayList<>(json.getJSONArray("payment").toJavaList(String.class));
                callBack.onCallBack();
            }

            // On failure nothing is stored and callBack is not called, so the caller gets no
            // signal.
            @Override
            public void onFailed(Exception exception) {
            }
        });
    }

    public void requestUserInfo(BaseCallBack callBack) {
        NetWork.requestUserInfo(callBack);
    }

    public ArrayList<PurchaseVipItem> getItems() {
        return items;
    }

    // 折扣套餐：永久（100 年）套餐，没有则为 null
    public PurchaseVipItem f() {
        for (PurchaseVipItem item : items) {
            // Matches only the exact day count 100 × 365 = 36500; a plan of 36525 days would not
            // match.
            if (item.getDays() == 100 * 365) {
                return item;
            }
        }
        return null;
    }

    public ArrayList<String> getPayChannels() {
        return payments;
    }

    public PurchaseVipItem getItem(int position) {
        // Out-of-range positions give null instead of throwing, for example -1, which is
        // VipOptionAdapter's selection before any select call.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
