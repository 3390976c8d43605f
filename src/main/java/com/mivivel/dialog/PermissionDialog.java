/*
 * Fills the shared common layout with the permission texts when the dialog is first created. The
 * main button dismisses and then calls onOpen. The close text calls cancel(), and so does the back
 * key while the dialog is cancelable; that fires the cancel listener and so onCancel. dismiss()
 * does not fire the cancel listener, so an accepted dialog does not report onCancel. Both calls
 * are skipped when no listener was given.
 */
package com.mivivel.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.mivivel.base.BaseDialog;
import com.mivivel.optimization.R;

/**
 * 首次启动的权限引导弹窗：按钮去申请权限，关闭或返回为取消。
 */
public class PermissionDialog extends BaseDialog {

    public interface OnOpenPermissionListener {
        void onOpen();

        void onCancel();
    }

    private final OnOpenPermissionListener listener;

    public PermissionDialog(Activity activity, OnOpenPermissionListener listener) {
        super(activity, R.style.MainDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_common);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.permission_dialog_title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(R.string.permission_dialog_content);
        Button ok = findViewById(R.id.btn_dialog_ok);
        ok.setText(R.string.permission_dialog_button);
        ok.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onOpen();
        });
        findViewById(R.id.tv_dialog_close).setOnClickListener(v -> cancel());
        setOnCancelListener(d -> {
            if (listener != null) listener.onCancel();
        });
    }
}
