/*
 * Binds MineListItem rows: icon, title, an optional description, either a switch or an indicator,
 * and a divider that is hidden on the last row. Tapping the switch first flips the state stored in
 * the item and its image through updateSwitch, then tells listListener, if set, with the item, the
 * holder's position and the holder. Because the state lives in the item, a recycled row is redrawn
 * from the stored value when it is rebound.
 */
package com.mivivel.business.mine;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.mivivel.base.SimpleAdapter;
import com.mivivel.optimization.R;

public class MineAdapter extends SimpleAdapter<MineListItem> {

    public interface OnMineListListener {
        void onSwitchButtonClick(MineListItem item, int position, ViewHolder holder);
    }

    public OnMineListListener listListener = null;

    public MineAdapter(int resId) {
        super(resId);
    }

    @Override
    public void bindView(ViewHolder holder, MineListItem item) {
        holder.setImageResource(R.id.iv_mine_list_icon, item.getIconId());
        holder.setText(R.id.tv_mine_list_title, item.getTitle());

        if (item.isShowDescription()) {
            holder.setVisibility(R.id.tv_mine_list_description, View.VISIBLE);
            holder.setText(R.id.tv_mine_list_description, item.getDescription());
        } else {
            holder.setVisibility(R.id.tv_mine_list_description, View.GONE);
        }

        if (item.isShowSwitchButton()) {
            // Draws the switch from the stored state, since holders are reused and may still show
            // another row's image.
            updateSwitch(holder, item, item.isSwitchOn());
            holder.setVisibility(R.id.iv_mine_list_indicator, View.GONE);
            holder.setVisibility(R.id.iv_mine_list_switch_button, View.VISIBLE);
            holder.setOnClickListener(R.id.iv_mine_list_switch_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // The state is flipped before the listener is called, so the listener sees
                    // isSwitchOn() already at the new value and can call updateSwitch to put it
                    // back.
                    updateSwitch(holder, item, !item.isSwitchOn());
                    if (listListener != null) {
                        listListener.onSwitchButtonClick(item, holder.getItemPosition(), holder);
                    }
                }
            });

        } else {
            holder.setVisibility(R.id.iv_mine_list_indicator, View.VISIBLE);
            holder.setVisibility(R.id.iv_mine_list_switch_button, View.GONE);
        }

        // Example: with 5 items, only the item at position 4 hides its divider.
        if (getPosition(item) == getCount() - 1) {
            holder.setVisibility(R.id.v_divider, View.GONE);
        } else {
            holder.setVisibility(R.id.v_divider, View.VISIBLE);
        }
    }

    /**
     * Writes the state into the item as well as the image, so a later bind shows the same value.
     */
    public void updateSwitch(ViewHolder holder, MineListItem item, boolean isOn) {
        item.setSwitchOn(isOn);
        if (isOn) {
            holder.setImageResource(R.id.iv_mine_list_switch_button, R.drawable.mine_switch_button_on);
        } else {
            holder.setImageResource(R.id.iv_mine_list_switch_button, R.drawable.mine_switch_button_off);
        }
    }

    public void setListListener(OnMineListListener listListener) {
        this.listListener = listListener;
    }
}
