/*
 * Fills the shared common layout with the daily free VIP success texts when the dialog is first
 * created. The close text is hidden, so the OK button, which just dismisses, is the only visible
 * way out. The back key also closes it while the dialog is cancelable.
 */
package com.mivivel.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivivel.base.BaseDialog;
import com.mivivel.optimization.R;

/**
 * 免费领会员成功弹窗。
 */
public class SuccessDialog extends BaseDialog {

    public SuccessDialog(Activity activity) {
        super(activity, R.style.MainDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_common);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.daily_free_vip_success_title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(R.string.daily_free_vip_success_content);
        Button ok = findViewById(R.id.btn_dialog_ok);
        ok.setText(R.string.daily_free_vip_success_button);
        ok.setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_close).setVisibility(View.GONE);
    }
}
