/*
 * Adds one trailing footer row to an inner adapter. Positions below the inner count are delegated
 * unchanged. The extra last position gets the FOOTER view type and a holder around the stored
 * footer view, laid out across every staggered-grid column.
 */
package com.mivivel.business.realtime.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Wraps an adapter and adds footer views after its items, each spanning the full row.
 */
public class FooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Integer.MIN_VALUE serves as the footer type, so the inner adapter's own view types must
     * avoid that value.
     */
    private static final int FOOTER = Integer.MIN_VALUE;
    private final RecyclerView.Adapter inner;
    private View footer;

    public FooterWrapperAdapter(RecyclerView.Adapter adapter) {
        inner = adapter;
        // Only full changes and range removals are forwarded. Because the footer trails, inner
        // positions map one to one onto this adapter's positions.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    public void addFooterView(View view) {
        // There is one footer slot, so a second call replaces the first view.
        footer = view;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position < inner.getItemCount() ? inner.getItemViewType(position) : FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != FOOTER) return inner.onCreateViewHolder(parent, viewType);
        // Copies the footer's current layout params into staggered-grid params so that full span
        // can be set; the footer must already have params.
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(footer.getLayoutParams());
        lp.setFullSpan(true);
        footer.setLayoutParams(lp);
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer positions are not bound; the footer view keeps whatever content it was given.
        if (position < inner.getItemCount()) inner.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Example: 5 inner items with a footer give a count of 6, and position 5 is the footer.
        return inner.getItemCount() + (footer == null ? 0 : 1);
    }
}
