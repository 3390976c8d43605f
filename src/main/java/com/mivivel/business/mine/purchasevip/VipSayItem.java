/*
 * Reuses VipIntroduceItem unchanged, passing avatar and content straight to its constructor.
 */
package com.mivivel.business.mine.purchasevip;

/**
 * 用户评价的一条：头像与内容。
 */
public class VipSayItem extends VipIntroduceItem {
    public VipSayItem(int avatar, String content) {
        super(avatar, content);
    }
}
