// Stand-in: the data of ShopServer (the replacement shop server): the seed from /shop-seed.json plus
// everything the calls change. Public so tests can read (and set) what a job left.

package com.solvelix.eshop.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    public static class User {
        public long id, parentId, ts;
        public String phone, password, nickName = "", idcard, city = "";
        public int sex, gradeId, occupation, idstatus;
        public BigDecimal wallet = BigDecimal.ZERO;
        public Map<Long, Integer> cart = new LinkedHashMap<>();
        public List<JsonObject> addresses = new ArrayList<>(), cards = new ArrayList<>();
        public List<Cloud> cloud = new ArrayList<>();
        public List<Ledger> ledger = new ArrayList<>();
    }
    public static class Cloud { public long id, productId; public int count; public BigDecimal price; }
    public static class Line { public long productId, cloudId; public int count; public BigDecimal price; }
    public static class Order {
        public long id, userId, juniorId, ts, paidTs;
        public String code, expressNum = "";
        public int type, status, payType = 1, upgrade;
        public BigDecimal amount, freight = BigDecimal.ZERO, pay;
        public JsonObject address;
        public List<Line> lines = new ArrayList<>(), ins = new ArrayList<>();
    }
    public static class Msg { public long id, userId, ts; public int type, read; public String typeName, msg; }
    public static class Recharge {
        public long id, userId, ts; public int mode, status;
        public BigDecimal amount, balance; public String remitter = "", reason = "", img;
    }
    public static class Ledger { public int modeType; public BigDecimal amount; public long ts; }
    public static class Upgrade { public long userId, memberId, ts; public int from, to; public String orderCode; }
    public static class Code { public String code, purpose; public long ts; }

    public final JsonObject seed;
    public final Map<Long, JsonObject> goods = new LinkedHashMap<>();
    public final Map<Long, User> users = new LinkedHashMap<>();
    /** token → user id */
    public final Map<String, Long> tokens = new HashMap<>();
    /** phone → last verification code */
    public final Map<String, Code> codes = new HashMap<>();
    public final Map<Long, Order> orders = new LinkedHashMap<>();
    public final List<Msg> messages = new ArrayList<>();
    public final List<Recharge> recharges = new ArrayList<>();
    public final List<Upgrade> upgrades = new ArrayList<>();
    /** WeChat prepays, "1:orderId" / "2:rechargeId" → paid; nothing sets true here (no WeChat) */
    public final Map<String, Boolean> wxPaid = new HashMap<>();
    /** uploaded files served at /files/NAME */
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<String> crashes = new ArrayList<>();
    private long seq = 10000;

    State() {
        Gson g = new Gson();
        try (Reader r = new InputStreamReader(State.class.getResourceAsStream("/shop-seed.json"), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("shop-seed.json not readable", e);
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) goods.put(e.getAsJsonObject().get("productId").getAsLong(), e.getAsJsonObject());
        List<User> us = g.fromJson(seed.get("users"), new TypeToken<List<User>>() {}.getType());
        long now = System.currentTimeMillis();
        for (User u : us) {
            u.ts = now - 86400000L * (40 - u.id);
            u.cloud.forEach(c -> c.id = next());
            users.put(u.id, u);
        }
        List<Order> os = g.fromJson(seed.get("orders"), new TypeToken<List<Order>>() {}.getType());
        for (Order o : os) orders.put(o.id, o);
        List<Msg> ms = g.fromJson(seed.get("messages"), new TypeToken<List<Msg>>() {}.getType());
        for (Msg m : ms) { m.id = next(); m.ts = now; messages.add(m); }
    }

    public User user(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    public long next() { return ++seq; }
}
