/*
 * Two-button dialog on the VIP layout. The left button only dismisses. The right button dismisses
 * and then calls OnRetry. The listener is called without a null check, so the constructor needs a
 * non-null listener for retry to work.
 */
package com.mivivel.dialog;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.mivivel.optimization.R;

/**
 * 支付未完成：取消或重新支付。
 */
public class PurchaseFailedDialog extends AppCompatDialog {

    public interface OnRetryListener {
        void OnRetry();
    }

    public PurchaseFailedDialog(Activity activity, OnRetryListener listener) {
        super(activity);
        setContentView(R.layout.dialog_vip);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(R.string.purchase_failed_content);
        findViewById(R.id.btn_dialog_left).setOnClickListener(v -> dismiss());
        TextView retry = findViewById(R.id.btn_dialog_right);
        retry.setText(R.string.purchase_failed_retry);
        retry.setOnClickListener(v -> {
            dismiss();
            listener.OnRetry();
        });
    }
}
