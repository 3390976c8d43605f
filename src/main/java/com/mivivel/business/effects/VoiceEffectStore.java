/*
 * Keeps two lists of effects, each as a JSON array string under its own key in one
 * SharedPreferences file. Every save reads the whole array, changes it and writes it back.
 */
package com.mivivel.business.effects;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.SPUtils;

/**
 * 声音效果的存取：已选的变声效果和背景音效各存为一个JSON数组（SharedPreferences）。
 */
public class VoiceEffectStore {
    public static final String SP_NAME = "voice_effects";
    public static final String KEY_SELECTED = "selected";
    public static final String KEY_BACKGROUND = "background";


    /**
     * The context is ignored; every method is static.
     */
    public VoiceEffectStore(Context context) {
    }

    // 存一个已选的变声效果，top为true时放在最前
    public static void saveSelected(VoiceEffectItem item, boolean top) {
        JSONArray list = load(KEY_SELECTED);
        // With two saved items, top inserts at index 0 and otherwise at index 2, the end. Nothing
        // removes duplicates, so saving the same item twice stores two entries.
        list.add(top ? 0 : list.size(), JSON.toJSON(item));
        SPUtils.getInstance(SP_NAME).put(KEY_SELECTED, list.toJSONString());
    }

    // 存一个背景音效
    public static void saveBackground(VoiceEffectItem item) {
        JSONArray list = load(KEY_BACKGROUND);
        list.add(JSON.toJSON(item));
        SPUtils.getInstance(SP_NAME).put(KEY_BACKGROUND, list.toJSONString());
    }

    public static JSONArray load(String key) {
        // A missing key parses as "[]"; if parsing yields null, an empty array is returned, so
        // callers never get null.
        JSONArray list = JSON.parseArray(SPUtils.getInstance(SP_NAME).getString(key, "[]"));
        return list == null ? new JSONArray() : list;
    }
}
