/*
 * Confirmation on the VIP layout. Its message is the content string the caller passes in. The left
 * button only dismisses. The right "done" button dismisses first and then calls onClickDone, so
 * the listener must be non-null.
 */
package com.mivivel.dialog;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.mivivel.optimization.R;

/**
 * 已签约其他周期的自动续费：确认后解约并改签。
 */
public class TerminateContractDialog extends AppCompatDialog {

    public interface onTerminateListener {
        void onClickDone();
    }

    public TerminateContractDialog(Activity activity, onTerminateListener listener, String content) {
        super(activity);
        setContentView(R.layout.dialog_vip);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(content);
        findViewById(R.id.btn_dialog_left).setOnClickListener(v -> dismiss());
        TextView done = findViewById(R.id.btn_dialog_right);
        done.setText(R.string.terminate_contract_done);
        done.setOnClickListener(v -> {
            dismiss();
            listener.onClickDone();
        });
    }
}
