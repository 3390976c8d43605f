package f.u.i;

import android.widget.Toast;

import com.mivivel.base.BaseApplication;

/** Toasts: g(text), f(string res), showWithDuration(text, Toast.LENGTH_*). */
public class a0 {
    public static void g(String text) {
        showWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void f(int resId) {
        g(BaseApplication.getInstance().getString(resId));
    }

    public static void showWithDuration(String text, int duration) {
        Toast.makeText(BaseApplication.getInstance(), text, duration).show();
    }
}
