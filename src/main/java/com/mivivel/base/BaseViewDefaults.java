package com.mivivel.base;

/** The default bodies of BaseView's hideLoading and showLoading: nothing to show. */
public final class BaseViewDefaults {
    public static void hideLoading(BaseView view) {
    }

    public static void showLoading(BaseView view) {
    }
}
