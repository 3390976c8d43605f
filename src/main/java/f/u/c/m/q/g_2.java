package f.u.c.m.q;

/**
 * 会员权益介绍的一格：图标与标题。
 */
public class g_2 {
    public final int a;
    public final String b;

    public g_2(int icon, String title) {
        a = icon;
        b = title;
    }
}
