/*
 * Feeds BannerItem images to the banner library's image holder, one page per item.
 */
package com.mivivel.business.home.banner;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * The home banner's adapter: shows each item's image.
 */
public class HomeBannerAdapter extends BannerImageAdapter<BannerItem> {
    public HomeBannerAdapter(List<BannerItem> items) {
        super(items);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerItem data, int position, int size) {
        // image is a drawable resource id, set directly with no loading step.
        holder.imageView.setImageResource(data.image);
    }
}
