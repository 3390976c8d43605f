package com.mivivel.business.mine;

/**
 * A row of the mine tab's list: icon, title string and the type code that MineFragment's click
 * handler switches on (the description and the three flags MineFragment passes are not shown).
 */
public class MineItem {
    private final int iconId;
    private final int title;
    private final int type;

    public MineItem(int iconId, int title, String description, boolean showDescription,
                    boolean showSwitchButton, boolean showIndicator, int type) {
        this.iconId = iconId;
        this.title = title;
        this.type = type;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
