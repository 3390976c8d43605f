/*
 * Reuses VipIntroduceAdapter for the review rows, changing only the row layout to item_vip_say.
 */
package com.mivivel.business.mine.purchasevip;

import android.content.Context;

import com.mivivel.optimization.R;

/**
 * 用户评价列表。
 */
public class VipSayAdapter extends VipIntroduceAdapter {
    public VipSayAdapter(Context context) {
        super(context, R.layout.item_vip_say);
    }
}
