/*
 * Shows VIP plans as selectable rows. A row tap goes to the listener with the row's current
 * position. select sets one item's isChecked, rebinds every row so only that row shows as
 * selected, and remembers the position. Inside PurchaseVipActivity it also updates the purchase
 * button with the plan's price and discount rank.
 */
package com.mivivel.business.mine.purchasevip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.optimization.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员套餐选项列表（横向），选中项高亮。
 */
public class VipOptionAdapter extends RecyclerView.Adapter<VipOptionAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onClickItem(int position);
    }

    private final Context context;
    private final OnItemClickListener listener;
    private List<PurchaseVipItem> items = new ArrayList<>();
    /**
     * -1 means nothing is selected yet; only select changes it.
     */
    private int selected = -1;

    public VipOptionAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The list is kept by reference, so the isChecked flags that select writes land on the
     * caller's PurchaseVipItem objects.
     */
    public void setData(List<PurchaseVipItem> list) {
        items = list;
        notifyDataSetChanged();
    }

    // 选中第 position 项，其余取消
    public void select(int position) {
        // Ignores out-of-range positions such as -1, leaving the previous selection, flags and
        // button text as they were.
        if (position < 0 || position >= items.size()) {
            return;
        }
        // Rewrites every flag, so exactly one item is checked afterwards even if the list came in
        // with several set.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isChecked = i == position;
        }
        selected = position;
        notifyDataSetChanged();
        PurchaseVipItem item = items.get(position);
        // Only a PurchaseVipActivity context gets the button text update; in any other context the
        // selection still changes.
        if (context instanceof PurchaseVipActivity) {
            ((PurchaseVipActivity) context).setPurchaseButtonText(item.getPrice(), item.getDiscountRank());
        }
    }

    public PurchaseVipItem f(int position) {
        // No range check, unlike select: an out-of-range position throws from the list.
        return items.get(position);
    }

    public int getSelectedPosition() {
        return selected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PurchaseVipItem item = items.get(position);
        holder.name.setText(item.getName());
        // The symbol and the price are joined with no space between them.
        holder.price.setText(item.getUnitSymbol() + item.getPrice());
        holder.rank.setText(item.getRank());
        // The selected state mirrors isChecked, so the highlight follows select once it rebinds.
        holder.itemView.setSelected(item.isChecked);
        // Reads the position at click time rather than the bound one, so a row moved since binding
        // reports where it is now. It can be -1 while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onClickItem(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final TextView rank;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_option_name);
            price = view.findViewById(R.id.tv_option_price);
            rank = view.findViewById(R.id.tv_option_rank);
        }
    }
}
