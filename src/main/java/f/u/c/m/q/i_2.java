package f.u.c.m.q;

import com.mivivel.business.mine.purchasevip.VipIntroduceItem;

/**
 * 用户评价的一条：头像与内容。
 */
public class i_2 extends VipIntroduceItem {
    public i_2(int avatar, String content) {
        super(avatar, content);
    }
}
