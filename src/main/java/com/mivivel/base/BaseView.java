package com.mivivel.base;

import androidx.annotation.NonNull;

import com.mivivel.base.Message;

/** A view that takes Messages; showLoading/hideLoading default to h_2. */
public interface BaseView {
    void handleMessage(@NonNull Message message);

    default void showLoading() {
        BaseViewDefaults.b(this);
    }

    default void hideLoading() {
        BaseViewDefaults.a(this);
    }
}
