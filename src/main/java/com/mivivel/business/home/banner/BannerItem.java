package com.mivivel.business.home.banner;

/**
 * One home banner page: the id OnBannerClick switches on (getId()) and its image.
 */
public class BannerItem {
    private final int id;
    public final int image;

    public BannerItem(int id, int image) {
        this.id = id;
        this.image = image;
    }

    public int getId() {
        return id;
    }
}
