package f.u.c.m.q;

/**
 * 用户评价的一条：头像与内容。
 */
public class i_2 extends g_2 {
    public i_2(int avatar, String content) {
        super(avatar, content);
    }
}
