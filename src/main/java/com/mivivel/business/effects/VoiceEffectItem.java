/*
 * Holds one effect's values in public fields, filled by the constructor in argument order.
 * VoiceEffectStore turns items into JSON through fastjson.
 */
package com.mivivel.business.effects;

/**
 * 一个声音效果（变声或背景音）：标题、图标、声音文件，两个开关和两个数值。
 */
public class VoiceEffectItem {
    public int a;       // 标题
    public int b;       // 图标
    public String c;    // 声音文件或名称
    public boolean d;
    public boolean e;
    public int f;
    public int g;

    public VoiceEffectItem(int title, int icon, String sound, boolean d, boolean e, int f, int g) {
        this.a = title;
        this.b = icon;
        this.c = sound;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
