package f.u.h;

import com.mivivel.base.BaseApplication;

public class b {
    public static String b(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }
}
