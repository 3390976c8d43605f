// Endpoints of the "vip" area on the backend stand-in (see Backend.java); replaces the same endpoints of the
// app's remote backend: the VIP options with the pay channels (vip_data.json beside this file, read from the
// classpath, else from stubs/ under the working directory), orders, and the Alipay auto-renew sign state.
// Orders stay unpaid: no payment provider reaches this stand-in. Per user (User.extra): "orders" (a list of
// orders), "sign" (the signed agreement {exist, period, externalAgreementNo}), "pendingSign" (the last sign order).
package com.mivivel.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

class VipRoutes {
    static final String DATA = "stubs/com/mivivel/stub/backend/vip_data.json";

    static void register(Backend b) {
        JSONObject data = load();
        b.route("/user/VipItems", q -> Backend.ok(data));
        // the discount offer's detail page (the config's discountUrl)
        b.route("/vip/discount", q -> "<html><body><h3>永久会员限时特惠</h3></body></html>");
        // ty 1: Alipay (the order string as "body"); ty 0: WeChat (the PayReq fields).
        b.route("/user/UnifiedOrder", q -> {
            Backend.User u = q.needUser();
            JSONObject item = item(data, q.json().getIntValue("id"));
            if (item == null) return Backend.error(1, "套餐不存在");
            JSONObject order = order(u, item, q.json().getIntValue("ty"), "cost");
            if (order.getIntValue("ty") == 1) return Backend.ok(alipayBody(order));
            JSONObject wx = new JSONObject(true);
            wx.put("partnerid", "1900000109");
            wx.put("prepayid", "wx" + order.getString("no"));
            wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("package", "Sign=WXPay");
            wx.put("sign", Integer.toHexString(wx.toJSONString().hashCode()).toUpperCase());
            return Backend.ok(wx);
        });
        // An auto-renew order, paid by signing the agreement in the Alipay app.
        b.route("/user/UnifiedOrderSign", q -> {
            Backend.User u = q.needUser();
            JSONObject item = item(data, q.json().getIntValue("id"));
            if (item == null || item.getIntValue("productionType") == 1) return Backend.error(1, "套餐不支持自动续费");
            JSONObject order = order(u, item, 1, "renewCost");
            u.extra.put("pendingSign", order);
            return Backend.ok(alipayBody(order));
        });
        b.route("/user/AgreementSign", q -> {
            Object sign = q.needUser().extra.get("sign");
            return Backend.ok(sign != null ? sign : JSON.parseObject("{\"exist\":false}"));
        });
        b.route("/user/UserAgreementUnsign", q -> {
            Backend.User u = q.needUser();
            JSONObject sign = (JSONObject) u.extra.get("sign");
            String no = q.json().getString("externalAgreementNo");
            if (sign == null || no == null || !no.equals(sign.getString("externalAgreementNo"))) {
                return Backend.error(1, "未找到签约");
            }
            u.extra.remove("sign");
            return Backend.ok(null);
        });
    }

    private static JSONObject item(JSONObject data, int id) {
        for (Object o : data.getJSONArray("items")) {
            if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static JSONObject order(Backend.User u, JSONObject item, int ty, String priceField) {
        JSONObject order = new JSONObject(true);
        order.put("no", System.currentTimeMillis() + "" + (int) (Math.random() * 1000));
        order.put("id", item.getIntValue("id"));
        order.put("ty", ty);
        order.put("amount", item.getString(priceField));
        order.put("subject", item.getString("nm"));
        order.put("paid", false);
        ((List<JSONObject>) u.extra.computeIfAbsent("orders", k -> Collections.synchronizedList(new ArrayList<>())))
                .add(order);
        return order;
    }

    private static JSONObject alipayBody(JSONObject order) {
        JSONObject o = new JSONObject(true);
        o.put("body", "out_trade_no=" + order.getString("no") + "&total_amount=" + order.getString("amount")
                + "&subject=" + order.getString("subject"));
        return o;
    }

    private static JSONObject load() {
        try (InputStream in = VipRoutes.class.getResourceAsStream("vip_data.json")) {
            byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Path.of(DATA));
            return JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
