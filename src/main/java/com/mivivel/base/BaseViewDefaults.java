package com.mivivel.base;

/** The default bodies of i_2's hideLoading (a) and showLoading (b): nothing to show. */
public final class BaseViewDefaults {
    public static void a(BaseView view) {
    }

    public static void b(BaseView view) {
    }
}
