/*
 * Two-button offer on the VIP layout: the left button calls onDetailClick and the right calls
 * onBuyClick. Neither click dismisses the dialog, so the listener decides when to close it. The
 * listener is read only when a button is clicked, so setListener must be called before the user
 * can tap.
 */
package com.mivivel.dialog;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.mivivel.optimization.R;

/**
 * 会员折扣尊享弹窗：查看详情、立即购买。
 */
public class VipDiscountDialog extends AppCompatDialog {

    public interface Listener {
        void onDetailClick();

        void onBuyClick();
    }

    private Listener listener;

    public VipDiscountDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_vip);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(R.string.vip_discount_content);
        TextView detail = findViewById(R.id.btn_dialog_left);
        detail.setText(R.string.vip_discount_detail);
        detail.setOnClickListener(v -> listener.onDetailClick());
        TextView buy = findViewById(R.id.btn_dialog_right);
        buy.setText(R.string.vip_discount_buy);
        buy.setOnClickListener(v -> listener.onBuyClick());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
