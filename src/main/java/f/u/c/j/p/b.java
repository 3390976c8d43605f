package f.u.c.j.p;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * The home banner's adapter: shows each item's image.
 */
public class b extends BannerImageAdapter<a> {
    public b(List<a> items) {
        super(items);
    }

    @Override
    public void onBindView(BannerImageHolder holder, a data, int position, int size) {
        holder.imageView.setImageResource(data.image);
    }
}
