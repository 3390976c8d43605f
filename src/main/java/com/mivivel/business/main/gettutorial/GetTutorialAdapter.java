/*
 * Fills each row of the item_get_tutorial layout with an item's icon, title and content; the base
 * RecyclerViewAdapter holds the item list and creates the holders.
 */
package com.mivivel.business.main.gettutorial;

import android.content.Context;

import com.mivivel.base.recyclerview.RecyclerViewAdapter;
import com.mivivel.base.recyclerview.RecyclerViewHolder;
import com.mivivel.optimization.R;

public class GetTutorialAdapter extends RecyclerViewAdapter<GetTutorialItem> {

    public GetTutorialAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_get_tutorial;
    }

    @Override
    public void bindView(RecyclerViewHolder holder, int position) {
        // Reads the item from the list given to setDataList.
        GetTutorialItem item = getItem(position);

        holder.setImageResource(R.id.iv_item_icon, item.iconId);
        holder.setText(R.id.tv_item_title, item.title);
        holder.setText(R.id.tv_item_content, item.content);
    }
}
