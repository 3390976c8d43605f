package f.u.c.a;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.mivivel.base.BaseCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The account: token from the device sign-in and the user from the user info, kept in SharedPreferences. */
public class a {

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("account", 0);
    }

    /** Logged in with a phone. */
    public static boolean r() {
        return sp().getBoolean("login", false);
    }

    public static boolean s() {
        return sp().getBoolean("vip", false);
    }

    public static String n() {
        return sp().getString("name", "");
    }

    /** The user id shown to the user: the public id. */
    public static String d() {
        return i();
    }

    /** VIP expiry in ms. */
    public static long k() {
        return sp().getLong("expiry", 0);
    }

    public static String i() {
        return sp().getString("publicId", "");
    }

    public static String j() {
        return sp().getString("key", "");
    }

    public static String l() {
        return sp().getString("type", "Bearer");
    }

    public static String c() {
        return sp().getString("token", "");
    }

    public static String p() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(k()));
    }

    public static void setExitApp(boolean exit) {
        sp().edit().putBoolean("exitApp", exit).apply();
    }

    public static void saveSmsLogin(boolean login) {
        sp().edit().putBoolean("login", login).apply();
    }

    public static void saveToken(String type, String token) {
        sp().edit().putString("type", type).putString("token", token).apply();
    }

    /** Keeps the user info answer: id, publicId, name, login, vip, expiry, key. */
    public static void saveUser(String json) {
        JSONObject u = JSON.parseObject(json);
        sp().edit().putString("publicId", u.getString("publicId")).putString("name", u.getString("name"))
                .putBoolean("login", u.getBooleanValue("login")).putBoolean("vip", u.getBooleanValue("vip"))
                .putLong("expiry", u.getLongValue("expiry")).putString("key", u.getString("key")).apply();
    }

    /** Forgets the token and the user; the next request signs the device in again. */
    public static void resetAccountData(BaseCallBack cb) {
        sp().edit().clear().apply();
        if (cb != null) cb.onCallBack();
    }
}
