package com.mivivel.business.home;

/**
 * One cell of the home feature grid: the id clickItem switches on, an icon and a title.
 */
public class HomeGridItem {
    public final int id;
    public final int icon;
    public final String title;

    public HomeGridItem(int id, int icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }
}
