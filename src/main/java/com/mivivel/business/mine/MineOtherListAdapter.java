/*
 * Shows MineItem rows in a RecyclerView using the item_mine layout, each with an icon and a title;
 * a row of type 10 also shows the app version name. Each holder looks up its views once, and
 * onBindViewHolder fills them from the list. A row click is recorded with the tracker and passed
 * with its item to onClickListener when one is set. The list is kept by reference and read at bind
 * and click time, and a null list gives zero rows.
 */
package com.mivivel.business.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.mivivel.optimization.R;
import com.mivivel.utils.DeviceUtil;

import java.util.List;

public class MineOtherListAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<MineItem> list;

    public MineOtherListAdapter(Context context, List<MineItem> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        //加载Item的布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine, parent, false);
        // The holder finds its views once, so binding does not repeat the lookups.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        //获得ViewHolder
        ViewHolder viewHolder = (ViewHolder) holder;
        //填充Item数据
        viewHolder.icon.setImageResource(list.get(position).getIconId());
        viewHolder.name.setText(list.get(position).getTitle());
        if (list.get(position).getType()==10){
            // The text is "V", two spaces, then the version name.
            viewHolder.version_code.setText("V  " + DeviceUtil.getVersionName());
            viewHolder.version_code.setVisibility(View.VISIBLE);
        }else {
            // Hidden in every other case because a recycled holder may have shown the version
            // before.
            viewHolder.version_code.setVisibility(View.GONE);
        }

        //监听Item的点击事件
        viewHolder.item.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (onClickListener!=null){
                onClickListener.onMineItemClick(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list == null) return 0;
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout item;
        public ImageView icon;
        public TextView name, version_code;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole row layout is the click target, not only the icon or title.
            item = itemView.findViewById(R.id.ll_mine_list_item);
            icon = itemView.findViewById(R.id.iv_mine_list_icon);
            name = itemView.findViewById(R.id.tv_mine_list_title);
            version_code = itemView.findViewById(R.id.version_code);
        }
    }

    /**
     * Null until setOnClickListener is called; clicks are still tracked but go no further.
     */
    public OnClickListener onClickListener;

    public interface OnClickListener {
        void onMineItemClick(MineItem unit);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
