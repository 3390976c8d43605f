package f.u.b;

/** The default bodies of i_2's hideLoading (a) and showLoading (b): nothing to show. */
public final class h_2 {
    public static void a(i_2 view) {
    }

    public static void b(i_2 view) {
    }
}
