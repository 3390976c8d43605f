package f.u.c.m.q;

/**
 * 用户评价的一条：头像与内容。
 */
public class i_2 {
    public final int a;
    public final String b;

    public i_2(int avatar, String content) {
        a = avatar;
        b = content;
    }
}
