// Endpoints of the "home" area on the backend stand-in (see Backend.java); replaces the same endpoints of the
// app's remote backend: voice categories with their packages, the launcher's blacklist and the weather.
// Their data is home_data.json beside this file (read from the classpath, else from stubs/ under the
// working directory).
package com.mivivel.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

class HomeRoutes {
    static final String DATA = "stubs/com/mivivel/stub/backend/home_data.json";

    static void register(Backend b) {
        JSONObject data = load();
        // Packages that need VIP are locked for a user without it.
        b.route("/voice/Categories", q -> {
            boolean vip = q.user != null && Backend.userInfo(q.user).getBooleanValue("vip");
            JSONArray categories = (JSONArray) JSON.parse(data.getJSONArray("categories").toJSONString());
            for (int i = 0; i < categories.size(); i++) {
                for (Object p : categories.getJSONObject(i).getJSONArray("packages")) {
                    JSONObject pkg = (JSONObject) p;
                    pkg.put("locked", pkg.getBooleanValue("vip") && !vip);
                }
            }
            return Backend.ok(categories);
        });
        // Level 0 (not listed) lets the app start; others carry a warning text.
        b.route("/app/BlackList", q -> {
            String pkg = q.json().getString("apppackagename");
            if (pkg == null) return Backend.error(1, "缺少包名");
            JSONObject entry = data.getJSONObject("blacklist").getJSONObject(pkg);
            JSONObject o = new JSONObject(true);
            o.put("level", entry == null ? 0 : entry.getIntValue("level"));
            o.put("content", entry == null ? "" : entry.getString("content"));
            return Backend.ok(o);
        });
        b.route("/weather/Now", q -> Backend.ok(data.getJSONObject("weather")));
    }

    private static JSONObject load() {
        try (InputStream in = HomeRoutes.class.getResourceAsStream("home_data.json")) {
            byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Path.of(DATA));
            return JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
