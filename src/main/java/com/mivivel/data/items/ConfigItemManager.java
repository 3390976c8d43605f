package com.mivivel.data.items;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;

/** Keeps the last config the backend sent. */
public class ConfigItemManager {

    public static void saveConfigItem(ConfigItem item) {
        Utils.getApp().getSharedPreferences("config", 0).edit().putString("item", JSON.toJSONString(item)).apply();
    }

    /** The kept config, or the defaults (all off) before the first answer. */
    public static ConfigItem getConfigItem() {
        ConfigItem item = JSON.parseObject(Utils.getApp().getSharedPreferences("config", 0).getString("item", null), ConfigItem.class);
        return item == null ? new ConfigItem() : item;
    }
}
