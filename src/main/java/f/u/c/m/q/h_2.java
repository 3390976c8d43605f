package f.u.c.m.q;

import android.content.Context;

import com.mivivel.optimization.R;

/**
 * 用户评价列表。
 */
public class h_2 extends f_2 {
    public h_2(Context context) {
        super(context, R.layout.item_vip_say);
    }
}
