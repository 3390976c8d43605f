/*
 * Binds a list of icon-and-text cells into a RecyclerView: setData swaps in the list and redraws,
 * and each row inflates the adapter's layout and shows the item's icon resource and text.
 * VipSayAdapter reuses it with its own row layout through the package-private constructor.
 */
package com.mivivel.business.mine.purchasevip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.optimization.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员权益介绍网格。
 */
public class VipIntroduceAdapter extends RecyclerView.Adapter<VipIntroduceAdapter.ViewHolder> {
    private final Context context;
    /**
     * The row layout resource. Every layout used here must contain iv_item_icon and tv_item_text,
     * which ViewHolder looks up.
     */
    private final int layout;
    private List<? extends VipIntroduceItem> items = new ArrayList<>();

    public VipIntroduceAdapter(Context context) {
        this(context, R.layout.item_vip_introduce);
    }

    VipIntroduceAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public void setData(List<? extends VipIntroduceItem> list) {
        // Keeps the caller's list itself, not a copy, so later changes to it show only after
        // another notify.
        items = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Field a holds the icon resource id and b the text, as VipIntroduceItem's constructor
        // assigns them.
        holder.icon.setImageResource(items.get(position).a);
        holder.title.setText(items.get(position).b);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_item_icon);
            title = view.findViewById(R.id.tv_item_text);
        }
    }
}
