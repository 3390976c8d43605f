/*
 * Immutable cell data: a is the icon resource id and b the title text.
 */
package com.mivivel.business.mine.purchasevip;

/**
 * 会员权益介绍的一格：图标与标题。
 */
public class VipIntroduceItem {
    public final int a;
    public final String b;

    public VipIntroduceItem(int icon, String title) {
        a = icon;
        b = title;
    }
}
