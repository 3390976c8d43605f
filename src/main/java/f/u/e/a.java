package f.u.e;

import com.alibaba.fastjson.JSON;
import com.mivivel.base.BaseItem;
import com.mivivel.common.task.TaskCallback;
import com.mivivel.data.items.ConfigItem;
import com.mivivel.data.items.ConfigItemManager;
import com.mivivel.net.NetWork;

/** The app config: the kept one at once, then the backend's, fetched once per start. */
public class a {
    public enum Mode {MODE_VIP, MODE_FREE, MODE_FREE_VIP_AND_AD}

    private static a instance;
    /** A fetched config that differs from the one in use; applied by applyPendingConfig(). */
    private static ConfigItem pending;
    private ConfigItem item;

    public static synchronized a f() {
        if (instance == null) {
            instance = new a();
            instance.item = ConfigItemManager.getConfigItem();
            NetWork.getConfig(new TaskCallback<BaseItem>() {
                @Override
                public void onSuccess(BaseItem answer) {
                    if (answer.getError() != 0 || answer.getData() == null) return;
                    ConfigItem item = JSON.parseObject(answer.getData(), ConfigItem.class);
                    ConfigItemManager.saveConfigItem(item);
                    if (!JSON.toJSONString(item).equals(JSON.toJSONString(instance.item))) pending = item;
                }

                @Override
                public void onFailed(Exception e) {
                }
            });
        }
        return instance;
    }

    /** True once when a fetched config differs from the one the screens were built from: it is applied now
     * and the caller rebuilds its screen. */
    public static boolean applyPendingConfig() {
        if (pending == null) return false;
        instance.setConfigItem(pending);
        pending = null;
        return true;
    }

    public void setConfigItem(ConfigItem item) {
        this.item = item;
    }

    /** The dub function is hidden. */
    public boolean isDubHidden() {
        return item.hideDub;
    }

    /** No-VIP mode: lottery and stamps are hidden, the home grid is the plain one. */
    public boolean isNoVipMode() {
        return item.noVip;
    }

    /** The lottery is offered. */
    public boolean isLotteryOn() {
        return item.lottery;
    }

    /** The stamps (bonus) entry is offered. */
    public boolean isStampsOn() {
        return item.stamps;
    }

    /** The voice effects need VIP. */
    public boolean A() {
        return item.effectsVip;
    }

    /** The discount offer is on. */
    public boolean l() {
        return item.discount;
    }

    /** The discount detail page. */
    public String getDiscountUrl() {
        return item.discountUrl;
    }

    /** The pay channels, e.g. "0,1". */
    public String getPaymentTypeConfigString() {
        return item.paymentType;
    }

    public boolean needPurchaseFailDialog() {
        return item.purchaseFailDialog;
    }

    public boolean isFreeExperience() {
        return item.freeExperience;
    }

    public Mode getMode() {
        return Mode.values()[item.mode];
    }
}
