package com.mivivel.base;

import androidx.annotation.NonNull;

/** A view that takes Messages; showLoading/hideLoading default to BaseViewDefaults. */
public interface BaseView {
    void handleMessage(@NonNull Message message);

    default void showLoading() {
        BaseViewDefaults.showLoading(this);
    }

    default void hideLoading() {
        BaseViewDefaults.hideLoading(this);
    }
}
