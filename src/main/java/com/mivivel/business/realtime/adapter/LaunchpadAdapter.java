/*
 * Shows the launcher's AppData cells in a RecyclerView using the item_home_grid layout, each with
 * an icon and a name. The list is held by reference: setList replaces it with a full redraw,
 * remove drops one item with an item-removal notice, and getList hands back the live list. Taps
 * and long presses reach the listener only if one is set.
 */
package com.mivivel.business.realtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.optimization.R;

import java.util.ArrayList;
import java.util.List;

import com.mivivel.business.home.HomeGridAdapter.VH;
import com.mivivel.business.realtime.model.AppData;

/**
 * The home launcher's cells. A tap goes to the listener's onAppClick, a long press to onAppLongClick.
 */
public class LaunchpadAdapter extends RecyclerView.Adapter<VH> {
    public interface AppClickListener {
        void onAppLongClick(int position, AppData item);

        void onAppClick(int position, AppData item);

        void c(int position, AppData item);
    }

    private final Context context;
    /**
     * Starts empty so counts and binds work before setList.
     */
    private List<AppData> items = new ArrayList<>();
    private AppClickListener listener;

    public LaunchpadAdapter(Context context) {
        this.context = context;
    }

    public List<AppData> getList() {
        return items;
    }

    public void remove(AppData item) {
        // PackageAppData and AddAppButton keep Object's equals, so only that same instance
        // matches; an absent item is ignored.
        int i = items.indexOf(item);
        if (i >= 0) {
            items.remove(i);
            // Notifies just that cell, which FooterWrapperAdapter receives as a one-item range
            // removal.
            notifyItemRemoved(i);
        }
    }

    public void setList(List<AppData> list) {
        // Kept by reference, so later edits to the caller's list show only after another notify.
        items = list;
        notifyDataSetChanged();
    }

    public void setAppClickListener(AppClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.item_home_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        AppData item = items.get(position);
        // The icon is loaded with the context given at construction.
        holder.icon.setImageDrawable(item.getIcon(context));
        holder.title.setText(item.getName());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, while item is the object bound to this row.
            if (listener != null) listener.onAppClick(holder.getAdapterPosition(), item);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) listener.onAppLongClick(holder.getAdapterPosition(), item);
            // Returning true consumes the long press, so no tap follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
