/*
 * Binds a list of HomeGridItem to grid cells and forwards taps by item id. setData swaps the list
 * and redraws everything; the listener is looked up at tap time.
 */
package com.mivivel.business.home;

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
 * The home feature grid: one icon and title per HomeGridItem; a tap hands the cell's id to the listener.
 */
public class HomeGridAdapter extends RecyclerView.Adapter<HomeGridAdapter.VH> {
    public interface Listener {
        void clickItem(int id);
    }

    private final Context context;
    /**
     * Starts empty so getItemCount works before setData.
     */
    private List<HomeGridItem> items = new ArrayList<>();
    private Listener listener;

    public HomeGridAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HomeGridItem> list) {
        // Keeps the caller's list itself; later changes to it appear after the next notify. The
        // list must not be null, or getItemCount throws.
        items = list;
        // Rebinds every cell, since no range of changes is known.
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent applies its layout params; attach is false because RecyclerView adds
        // the view itself.
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_home_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        HomeGridItem item = items.get(position);
        holder.icon.setImageResource(item.icon);
        holder.title.setText(item.title);
        // The item is captured at bind time, and a rebind replaces the listener. A null listener
        // makes taps do nothing; one set after binding still takes effect.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.clickItem(item.id);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** A grid cell (icon over title); the launcher's cells use it too. */
    public static class VH extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        /**
         * Looks the two views up once per holder, not on every bind.
         */
        public VH(View v) {
            super(v);
            icon = v.findViewById(R.id.iv_home_item_icon);
            title = v.findViewById(R.id.tv_home_item_title);
        }
    }
}
