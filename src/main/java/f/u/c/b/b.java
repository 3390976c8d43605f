/*
 * Decides the daily free-VIP offer: d() allows it only for a non-VIP account in mode MODE_FREE or
 * MODE_FREE_VIP_AND_AD, and e() and k() limit its popping up to once a day by checking and storing
 * today's yyyy-MM-dd date in the free_vip preferences, so a caller checks e() before showing and
 * calls k() after.
 */
package f.u.c.b;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import f.u.e.a;

/**
 * 每日免费领会员的规则：非会员且配置开启免费会员时可领取，每天只主动弹出一次。
 */
public class b {
    private static final b INSTANCE = new b();
    private static final String SP_NAME = "free_vip";
    private static final String KEY_OFFER_DAY = "offer_day";

    public static b b() {
        return INSTANCE;
    }

    // 非会员，且处于有免费会员入口的模式
    public boolean d() {
        a.Mode mode = a.f().getMode();
        return !f.u.c.a.a.s() && (mode == a.Mode.MODE_FREE || mode == a.Mode.MODE_FREE_VIP_AND_AD);
    }

    // 今天还没有弹出过
    public boolean e() {
        return !today().equals(SPUtils.getInstance(SP_NAME).getString(KEY_OFFER_DAY));
    }

    // 记下今天已弹出
    public void k() {
        SPUtils.getInstance(SP_NAME).put(KEY_OFFER_DAY, today());
    }

    public boolean canClaim() {
        return d();
    }

    private static String today() {
        return TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
    }
}
