/*
 * Draws a single-choice payment list for a ListView. checked holds the chosen row and renew the
 * auto-renew box, and getView rebinds each row from both. Every tap goes through select, which
 * moves the choice and, for production type 3 only, reports through changeMix. Callers read the
 * choice back through getSelectedItem or getPaymentType.
 */
package com.mivivel.business.paymentActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivivel.business.payment.PaymentItem;
import com.mivivel.optimization.R;

import java.util.List;

/**
 * 支付方式列表：单选；支付宝一行在可续费的套餐（productionType 2/3）下显示自动续费，
 * 类型 3 可勾选，勾选变化与换选支付方式都经 changeMix 告知价格是否按续费价。
 */
public class NewPaymentAdapter extends BaseAdapter {

    public interface OnPaymentListener {
        void changeMix(boolean b, int postion);
    }

    private final List<PaymentItem> items;
    private final int layoutId;
    private final int productionType;
    private final String instruction;
    private final OnPaymentListener listener;
    /**
     * Starts at 0, so the first row is chosen before any tap; getSelectedItem therefore needs a
     * non-empty list.
     */
    private int checked;
    /**
     * Starts true, so type-3 plans open with the box ticked; only a tap on the box changes it.
     */
    private boolean renew = true;

    public NewPaymentAdapter(List<PaymentItem> items, int layoutId, int productionType, String instruction,
                             String name, String price, String unitSymbol, OnPaymentListener listener) {
        this.items = items;
        this.layoutId = layoutId;
        this.productionType = productionType;
        this.instruction = instruction;
        this.listener = listener;
    }

    public void updateCheckedItem(int position) {
        checked = position;
        notifyDataSetChanged();
    }

    public PaymentItem getSelectedItem() {
        return items.get(checked);
    }

    public int getPaymentType() {
        return getSelectedItem().getPaymentType();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PaymentItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one. Every field and listener below is set again, so
        // nothing from the row's old position remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        boolean ali = items.get(position).getPaymentType() == 1;
        ((TextView) view.findViewById(R.id.tv_payment_name)).setText(ali ? R.string.payment_alipay : R.string.payment_wechat);
        ((RadioButton) view.findViewById(R.id.rb_payment)).setChecked(position == checked);
        // The renew block appears only on code-1 rows and only when productionType isn't 1; for
        // example, type 2 shows it and type 1 hides it.
        view.findViewById(R.id.ll_renew).setVisibility(ali && productionType != 1 ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.tv_renew_instruction)).setText(instruction);
        CheckBox renewBox = view.findViewById(R.id.cb_renew);
        // Type 2 always shows the box ticked whatever renew holds, and only type 3 lets the user
        // change it.
        renewBox.setChecked(renew || productionType == 2);
        renewBox.setEnabled(productionType == 3);
        // Stores the box's new state first so that select reports it. A box tap also chooses this
        // row and reports as the code-1 row, since the box shows only there.
        renewBox.setOnClickListener(v -> {
            renew = renewBox.isChecked();
            select(position, true);
        });
        // Example for type 3 with renew true: tapping a code-0 row reports false and tapping the
        // code-1 row reports true; once the box is unticked, both report false.
        view.setOnClickListener(v -> select(position, ali));
        return view;
    }

    /**
     * Redraws the list with the new choice; for types 1 and 2 nothing is reported.
     */
    private void select(int position, boolean ali) {
        updateCheckedItem(position);
        if (productionType == 3) {
            listener.changeMix(ali && renew, position);
        }
    }
}
