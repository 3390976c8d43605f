// Endpoints of the "lottery" area on the backend stand-in (see Backend.java); replaces the same endpoints of the
// app's remote backend: the lottery page (Constants.LOTTERY_BASE_URL + "/?i=") and the reward-ad check (/api/luckdraw/check).
// They reverse the app's protocol encoding com.mivivel.utils.AesUtil (AES/ECB with a key from SHA-256, Base64 URL-safe).
package com.mivivel.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class LotteryRoutes {
    /** The key LotteryDollFragment.getLotteryUrl encrypts the page params with. */
    static final String PARAMS_KEY = "CHANGEME";
    /** How old a reward-ad check may be. */
    static final long CHECK_AGE_MS = 10 * 60 * 1000;

    static void register(Backend b) {
        b.route("/", q -> {
            Backend.User u = user(b, params(q));
            if (u == null) throw new Backend.HttpError(404);
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>抽奖</title></head><body>"
                    + "<p>" + u.name + "，看广告抽娃娃</p><button onclick=\"android_ad.goLoadVideoAdvert()\">看广告抽奖</button>"
                    + "<p id=\"r\"></p><script>function show(t){document.getElementById('r').textContent=t}"
                    + "function adCallback(o){show('已获得抽奖机会')}"
                    + "function payCallback(s){show(s=='1'?'支付成功':'支付失败')}</script></body></html>";
        });
        // scret = adid,uid,timestamp with the user's key; each ad counts once, for the user the params name
        b.route("/api/luckdraw/check", q -> {
            JSONObject p = params(q);
            Backend.User u = user(b, p);
            if (u == null) return Backend.error(1, "用户不存在");
            String[] s;
            try {
                s = decrypt(q.json().getString("scret"), u.key).split(",");
            } catch (Exception e) {
                return Backend.error(1, "校验失败");
            }
            if (s.length != 3 || !s[1].equals(u.publicId)
                    || Math.abs(System.currentTimeMillis() - Long.parseLong(s[2])) > CHECK_AGE_MS) {
                return Backend.error(1, "校验失败");
            }
            @SuppressWarnings("unchecked") Set<String> ads = (Set<String>) u.extra.computeIfAbsent("lotteryAds",
                    k -> ConcurrentHashMap.newKeySet());
            if (!ads.add(s[0])) return Backend.error(1, "奖励已领取");
            JSONObject o = new JSONObject();
            o.put("count", ads.size());
            return Backend.ok(o);
        });
    }

    static JSONObject params(Backend.Request q) throws Exception {
        try {
            return JSON.parseObject(decrypt(q.param("i"), PARAMS_KEY));
        } catch (Exception e) {
            throw new Backend.HttpError(400);
        }
    }

    static Backend.User user(Backend b, JSONObject params) {
        for (Backend.User u : b.users.values()) {
            if (u.publicId.equals(params.getString("uid"))) return u;
        }
        return null;
    }

    static String decrypt(String text, String key) throws Exception {
        byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
        return new String(c.doFinal(Base64.getUrlDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
