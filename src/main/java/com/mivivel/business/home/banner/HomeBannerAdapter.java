package com.mivivel.business.home.banner;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;
import f.u.c.j.p.a;

/**
 * The home banner's adapter: shows each item's image.
 */
public class HomeBannerAdapter extends BannerImageAdapter<a> {
    public HomeBannerAdapter(List<a> items) {
        super(items);
    }

    @Override
    public void onBindView(BannerImageHolder holder, a data, int position, int size) {
        holder.imageView.setImageResource(data.image);
    }
}
