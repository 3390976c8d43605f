package f.u.i;

import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/** The app's settings and one-time flags, kept in SharedPreferences. */
public class t {

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("settings", 0);
    }

    private static void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /** The dub "new" tag was seen. */
    public static boolean isDubSeen() {
        return sp().getBoolean("dubSeen", false);
    }

    public static void setDubSeen(boolean seen) {
        put("dubSeen", seen);
    }

    /** The floating window is switched on. */
    public static boolean isFloatEnabled() {
        return sp().getBoolean("float", false);
    }

    public static void setFloatEnabled(boolean on) {
        put("float", on);
    }

    /** The overlay permission dialog was offered. */
    public static boolean isOverlayAsked() {
        return sp().getBoolean("overlayAsked", false);
    }

    public static void setOverlayAsked(boolean asked) {
        put("overlayAsked", asked);
    }

    /** The app was started before. */
    public static boolean isLaunched() {
        return sp().getBoolean("launched", false);
    }

    public static void setLaunched(boolean set) {
        put("launched", set);
    }

    /** The first-run block ran. */
    public static boolean isFirstRunDone() {
        return sp().getBoolean("firstRunDone", false);
    }

    public static void setFirstRunDone(boolean done) {
        put("firstRunDone", done);
    }

    /** The delay before a voice plays, in seconds. */
    public static int getDelayDuration() {
        return sp().getInt("delay", 0);
    }

    public static void setDelayDuration(int seconds) {
        sp().edit().putInt("delay", seconds).apply();
    }

    /** A text value from the given preferences file. */
    public static String m(String file, String key, String def) {
        return Utils.getApp().getSharedPreferences(file, 0).getString(key, def);
    }
}
