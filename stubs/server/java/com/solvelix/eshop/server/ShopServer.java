/*
 * Stand-in for the shop's HTTP API: a small working replacement of the server the app talks to,
 * for running and testing the app on this machine. Serves the 46
 * calls of http/HttpService under /api/ with the {ret, msg, data} envelope, keeps its state in
 * memory (State, seeded from /shop-seed.json), prints each verification code to stdout (no SMS),
 * takes crash reports at POST /crash, draws the images it names at GET /img/NAME.png and serves the
 * customer service page at GET /service (contact lines from the seed).
 * WeChat is not rebuilt: unify_order hands out prepay fields, a WeChat payment stays unpaid.
 */

package com.solvelix.eshop.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import com.solvelix.eshop.server.State.Cloud;
import com.solvelix.eshop.server.State.Line;
import com.solvelix.eshop.server.State.Order;
import com.solvelix.eshop.server.State.Recharge;
import com.solvelix.eshop.server.State.User;

/**
 * Runs a loopback HTTP server whose pool threads each pass an exchange to handle, which serves
 * images, stored files and the service page directly and sends /api/ calls through route. Every
 * API call holds the lock on state for its whole run: expire cancels lapsed unpaid orders first,
 * then route authenticates, dispatches on method and path, and builds a JsonElement that handle
 * wraps in the envelope. Orders reserve shop stock or cloud entries in setOrder, wait in status 1
 * until pay, and settle moves goods, pays the parent's bonus and posts messages. Before sending,
 * handle turns relative /img/ and /files/ strings into absolute URLs.
 */
public class ShopServer {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Unpaid orders older than PAY_WINDOW (30 minutes) are cancelled by expire; a verification
     * code is accepted for CODE_LIFE (10 minutes).
     */
    static final long PAY_WINDOW = 30 * 60_000L, CODE_LIFE = 10 * 60_000L;
    /**
     * Money sums start from this scale-2 zero, so an empty total still prints as 0.00.
     */
    static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2);
    /**
     * Status number to display name for orderJson; a status missing here gets an empty name.
     */
    static final Map<Integer, String> STATUS = Map.of(1, "待支付", 2, "待审核", 3, "待发货", 4, "已发货", 5, "已完成", 9, "已取消", 10, "已关闭");
    /**
     * Paths callable without a token; every other path goes through auth, which answers ret 999
     * when the token is unknown.
     */
    static final Set<String> OPEN = Set.of("register", "get_verification_code", "login", "get_password", "get_occupation", "logout",
            "all_goods", "goods_detail", "exchang_in_goods", "get_area_for_mobile", "get_bank", "home", "article_detail");
    static final Random RND = new Random();

    /**
     * Shared by all request threads and read or changed only while holding its monitor.
     */
    public final State state = new State();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * Carries the envelope's ret code: fail() uses 1 and auth uses 999.
     */
    private static class Fail extends RuntimeException {
        final int ret;
        Fail(int ret, String msg) { super(msg); this.ret = ret; }
    }

    /**
     * Request data: token from Authorization, p from the query and any urlencoded body, files from
     * multipart parts, raw and json from any other non-empty body.
     */
    private static class Req {
        String token = "", raw;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonElement json;
    }

    private ShopServer(int port) throws IOException {
        // Binds to the loopback address only; port 0 lets the system choose a free port, which
        // port() then reports.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ex -> { try { handle(ex); } finally { ex.close(); } });
        http.setExecutor(pool);
        // Seeded orders are completed here so they look like orders made through setOrder.
        for (Order o : state.orders.values()) {
            User u = state.users.get(o.userId);
            // Places each seeded order (1010 - id) minutes before start, so id 1000 is 10 minutes
            // old and id 1010 is current; a status-1 order more than 30 minutes old is cancelled
            // by the first API call.
            o.ts = System.currentTimeMillis() - (1010 - o.id) * 60_000L;
            o.code = code(o);
            // Lines seeded without a price take the goods' current price.
            for (Line l : o.lines) if (l.price == null) l.price = money(gs(state.goods.get(l.productId), "currentPrice"));
            if (o.type == 0 || o.type == 4) {
                // Shipping types 0 and 4 take a copy of the owner's first address, so that owner
                // needs at least one seeded address.
                o.address = u.addresses.get(0).deepCopy();
                o.freight = fee(gs(o.address, "provinceCode"), count(o.lines), null);
            }
            o.amount = o.type == 3 ? ZERO : sum(o.lines);
            o.pay = o.amount.add(o.freight);
            // A paidTs of 0 means not paid; stats and get_upgrade_info skip such orders.
            o.paidTs = o.status == 1 || o.status == 9 ? 0 : o.ts;
            // Pending shop orders hold their goods, as in setOrder, so that expire can give the
            // stock back.
            if (o.status == 1 && o.type <= 1) for (Line l : o.lines) {
                JsonObject g = state.goods.get(l.productId);
                g.addProperty("stock", gi(g, "stock") - l.count);
            }
        }
    }

    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            // Bind failures, such as a port already in use, surface unchecked.
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }
    public String crashUrl() { return "http://127.0.0.1:" + port() + "/crash"; }
    public String serviceUrl() { return "http://127.0.0.1:" + port() + "/service"; }
    /**
     * Stops at once without waiting for open exchanges, then interrupts the pool threads.
     */
    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[shop] serving " + s.baseUrl());
    }

    // ---- transport

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        // The body is read in full before branching, whatever the path.
        byte[] body = ex.getRequestBody().readAllBytes();
        String host = ex.getRequestHeaders().getFirst("Host");
        // Used to make absolute URLs; a request without a Host header gets the loopback address
        // with this server's port.
        host = "http://" + (host == null ? "127.0.0.1:" + port() : host);
        // Every /img/ path gets an image, so image names never give 404.
        if (path.startsWith("/img/")) { send(ex, 200, "image/png", png(path)); return; }
        if (path.startsWith("/files/")) {
            byte[] f;
            // The key is the path after "/files/", for example "id7a" for /files/id7a.
            synchronized (state) { f = state.files.get(path.substring(7)); }
            if (f == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, String.valueOf(URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(f))), f);
            return;
        }
        if (path.equals("/service")) {
            StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>客服中心</title></head><body>");
            // Seed lines are inserted as HTML without escaping.
            for (JsonElement e : seedList("service")) b.append("<p>").append(e.getAsString()).append("</p>");
            send(ex, 200, "text/html; charset=UTF-8", b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject env = new JsonObject();
        if (path.startsWith("/crash") && method.equals("POST")) {
            String text = new String(body, StandardCharsets.UTF_8);
            // A form-encoded report is decoded; any other body is stored as raw UTF-8 text.
            if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("urlencoded")) text = URLDecoder.decode(text, StandardCharsets.UTF_8);
            synchronized (state) { state.crashes.add(text); }
            System.out.println("[shop] crash report:\n" + text);
            env.addProperty("ret", 0);
            env.addProperty("msg", "");
        } else if (path.startsWith("/api/")) {
            Req r = new Req();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // Strips a "Bearer " prefix in any case; without the header the token stays empty,
            // which login never hands out.
            if (auth != null) r.token = auth.replaceFirst("(?i)^\\s*bearer\\s+", "").trim();
            // Only logs a mismatch; a request with a wrong or missing key is still served.
            checkKey(ex.getRequestHeaders().getFirst("time"), ex.getRequestHeaders().getFirst("key"));
            parse(ex.getRequestURI().getRawQuery(), r.p);
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            // Body parameters are parsed after the query, so a body value replaces a query value
            // of the same name.
            if (ct.contains("urlencoded")) parse(new String(body, StandardCharsets.UTF_8), r.p);
            else if (ct.contains("multipart")) multipart(ct, body, r.files);
            else if (body.length > 0) r.raw = new String(body, StandardCharsets.UTF_8);
            // For example "POST set_order"; the same path with another method falls through to the
            // default case.
            String route = method + " " + path.substring(5);
            // One API call at a time: expire, route and their changes to state are never
            // interleaved with another request.
            synchronized (state) {
                try {
                    // Parsed inside the try so malformed JSON ends as ret 1 with the generic
                    // message, not an HTTP error.
                    if (r.raw != null) r.json = new JsonParser().parse(r.raw);
                    expire();
                    JsonElement data = route(route, path.substring(5), r);
                    env.addProperty("ret", 0);
                    env.addProperty("msg", "");
                    env.add("data", data);
                } catch (Fail f) {
                    env.addProperty("ret", f.ret);
                    env.addProperty("msg", f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    env.addProperty("ret", 1);
                    env.addProperty("msg", "请求参数错误");
                }
            }
            System.out.println("[shop] " + route + " -> " + env.get("ret"));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String out = G.toJson(env).replace("\"/img/", "\"" + host + "/img/").replace("\"/files/", "\"" + host + "/files/");
        send(ex, 200, "application/json; charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpServer reads length -1 as no body; 0 would mean chunked transfer.
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    /**
     * Pairs without '=' or with an empty name are dropped; a repeated name keeps its last value.
     */
    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(String ct, byte[] body, Map<String, byte[]> files) {
        // The boundary may be quoted; without one the body is ignored and files stays empty.
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!b.find()) return;
        // ISO-8859-1 maps each byte to one char and back, so binary uploads survive the string
        // split unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            // Only a header of the form "; name=" matches, not "filename="; the preamble, the
            // closing "--" piece and parts without a blank line have no name and are skipped.
            Matcher n = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!n.find()) continue;
            String data = part.substring(h + 4);
            // Removes the CRLF that comes before the next boundary line.
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            // Every named part, text fields included, lands in files; s() and i() read only p, so
            // such values have to arrive in the query.
            files.put(n.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private static void checkKey(String time, String key) {
        if (time == null || key == null) return;
        try {
            // Expects the MD5 hex of the sum 123 + time followed by the fixed suffix: time 1000
            // needs md5 of "1123" plus that suffix; case is ignored.
            if (!key.equalsIgnoreCase(md5((123 + Long.parseLong(time)) + "fx1.0.6"))) System.out.println("[shop] key mismatch: time=" + time + " key=" + key);
        } catch (NumberFormatException e) {
            System.out.println("[shop] bad time header: " + time);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            // Lower-case hex, two digits per byte, 32 characters in all.
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A 64×64 image in one colour whose hue comes from the low byte of the path's hashCode, so the
     * same name always gets the same colour.
     */
    static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(im, "png", b);
        return b.toByteArray();
    }

    // ---- helpers

    static Fail fail(String msg) { return new Fail(1, msg); }
    static long now() { return System.currentTimeMillis(); }
    static String ts(long t) { return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault())); }
    static YearMonth month(long t) { return YearMonth.from(Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault())); }
    /**
     * Rounds half up to two decimals: 1.005 gives "1.01" and 7 gives "7.00".
     */
    static String m(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static BigDecimal money(String s) {
        // Accepts an optional minus sign and any number of decimals, then rounds: "12.345" becomes
        // 12.35; "", "1e3" and "+5" fail with ret 1.
        if (s == null || !s.trim().matches("-?\\d+(\\.\\d+)?")) throw fail("请输入正确的金额");
        return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    /** a user-typed amount: positive, at most 2 decimals */
    static BigDecimal amount(String s) {
        // Stricter than money: no sign, at most two decimals and above zero, so "0.00" and "5.123"
        // are refused.
        if (s == null || !s.trim().matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(s.trim()).signum() <= 0) throw fail("请输入正确的金额");
        return money(s);
    }

    /**
     * Keys and values alternate; null values are left out, JsonElements are added as they are, and
     * any other object goes in as its toString text.
     */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) j.add(k, (JsonElement) v);
            else if (v instanceof Number) j.addProperty(k, (Number) v);
            else if (v instanceof Boolean) j.addProperty(k, (Boolean) v);
            else if (v != null) j.addProperty(k, v.toString());
        }
        return j;
    }

    /**
     * A missing or JSON-null key reads as "", which callers test with isEmpty; a nested object or
     * array makes getAsString throw.
     */
    static String gs(JsonObject j, String k) { return j == null || !j.has(k) || j.get(k).isJsonNull() ? "" : j.get(k).getAsString(); }
    /**
     * An absent key gives 0; a non-numeric string throws and ends as ret 1.
     */
    static long gl(JsonObject j, String k) { return gs(j, k).isEmpty() ? 0 : j.get(k).getAsLong(); }
    static int gi(JsonObject j, String k) { return (int) gl(j, k); }
    String s(Req r, String k) { return r.p.getOrDefault(k, ""); }
    /**
     * A missing parameter reads as 0; text that is not a number throws NumberFormatException.
     */
    long l(Req r, String k) { return s(r, k).isEmpty() ? 0 : Long.parseLong(s(r, k).trim()); }
    int i(Req r, String k) { return (int) l(r, k); }

    static List<JsonObject> objs(JsonElement e) {
        List<JsonObject> l = new ArrayList<>();
        // Null or non-array input gives an empty list; an element that is not an object throws.
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsJsonObject());
        return l;
    }

    static JsonObject find(List<JsonObject> l, long id) {
        for (JsonObject j : l) if (gl(j, "id") == id) return j;
        return null;
    }

    static int count(List<Line> ls) { return ls.stream().mapToInt(x -> x.count).sum(); }
    /**
     * Sum of price × count over all lines, for example 2 × 12.50 + 1 × 3.00 = 28.00.
     */
    static BigDecimal sum(List<Line> ls) { return ls.stream().map(x -> x.price.multiply(BigDecimal.valueOf(x.count))).reduce(ZERO, BigDecimal::add); }
    /**
     * "SO", then the eight-digit day of o.ts in the system zone, then the order id.
     */
    static String code(Order o) { return "SO" + DateTimeFormatter.ofPattern("yyyyMMdd").format(Instant.ofEpochMilli(o.ts).atZone(ZoneId.systemDefault())) + o.id; }

    JsonArray seedList(String k) { return state.seed.getAsJsonArray(k); }

    JsonObject grade(int id) {
        // An unknown grade gives null, so gradeName returns "" and power returns 0.
        for (JsonObject g : objs(seedList("grades"))) if (gi(g, "id") == id) return g;
        return null;
    }

    String gradeName(int id) { return gs(grade(id), "name"); }
    /**
     * Bit flags: setOrder requires bit 1 to buy from the shop and bit 4 to upgrade a member.
     */
    int power(User u) { return gi(grade(u.gradeId), "power"); }

    JsonObject goodsJson(long id) {
        JsonObject g = state.goods.get(id);
        if (g == null) throw fail("商品不存在");
        // A copy, so callers can overwrite fields such as currentPrice or img without changing the
        // stored goods; an unknown id fails.
        return g.deepCopy();
    }

    JsonObject province(String code) {
        for (JsonObject p : objs(seedList("areas"))) if (gs(p, "id").equals(code)) return p;
        return null;
    }

    /** freight of n goods to a province; tpl[0] gets the template id */
    BigDecimal fee(String provinceCode, int n, String[] tpl) {
        // Takes the first template whose provinces list holds the code, falling back to the last
        // template; for example first 10 and next 2 with n = 3 gives 10 + 2 × 2 = 14.
        if (province(provinceCode) == null) throw fail("不支持配送到该地区");
        List<JsonObject> ts = objs(seedList("freight"));
        JsonObject t = ts.get(ts.size() - 1);
        for (JsonObject x : ts) if (x.getAsJsonArray("provinces").contains(new JsonPrimitive(provinceCode))) { t = x; break; }
        if (tpl != null) tpl[0] = gs(t, "id");
        // No pieces means no freight, but tpl still receives the template id.
        return n <= 0 ? ZERO : money(gs(t, "first")).add(money(gs(t, "next")).multiply(BigDecimal.valueOf(n - 1)));
    }

    List<User> direct(User u) {
        List<User> l = new ArrayList<>();
        for (User x : state.users.values()) if (x.parentId == u.id) l.add(x);
        return l;
    }

    /**
     * Breadth first: direct members, then their members, and so on down the parent links.
     */
    List<User> downline(User u) {
        List<User> l = new ArrayList<>();
        ArrayDeque<User> q = new ArrayDeque<>(direct(u));
        while (!q.isEmpty()) { User x = q.poll(); l.add(x); q.addAll(direct(x)); }
        return l;
    }

    /** {goods count, paid amount} of the team's orders of the given types paid in month ym */
    BigDecimal[] stats(List<User> team, YearMonth ym, int... types) {
        BigDecimal n = BigDecimal.ZERO, a = ZERO;
        for (Order o : state.orders.values()) {
            // Orders skipped: unpaid, status 9 or 10, paid in another month, or not placed by a
            // team member.
            if (o.paidTs == 0 || o.status == 9 || o.status == 10 || !month(o.paidTs).equals(ym) || team.stream().noneMatch(u -> u.id == o.userId)) continue;
            // n counts pieces and a adds the pay amount, freight included.
            for (int t : types) if (o.type == t) { n = n.add(BigDecimal.valueOf(count(o.lines))); a = a.add(o.pay); }
        }
        return new BigDecimal[]{n, a};
    }

    /**
     * Members whose account was created in the current month.
     */
    long addCnt(List<User> team) { return team.stream().filter(u -> month(u.ts).equals(YearMonth.now())).count(); }

    BigDecimal ledgerSum(User u, int mode, YearMonth ym) {
        // A null ym sums every month.
        return u.ledger.stream().filter(x -> x.modeType == mode && (ym == null || month(x.ts).equals(ym))).map(x -> x.amount).reduce(ZERO, BigDecimal::add);
    }

    JsonObject member(User u) {
        List<User> team = downline(u);
        // teamAmount is this month's paid total of the whole downline's types 0, 1 and 4; ts keeps
        // only the date.
        return o("id", u.id, "nickName", u.nickName, "phone", u.phone, "gradeId", u.gradeId, "gradeName", gradeName(u.gradeId), "sex", u.sex,
                "ts", ts(u.ts).substring(0, 10), "city", u.city, "directTeamCnt", direct(u).size(), "teamAmount", m(stats(team, YearMonth.now(), 0, 1, 4)[1]));
    }

    JsonObject cloudJson(User u) {
        JsonArray cl = new JsonArray(), pl = new JsonArray();
        List<Long> seen = new ArrayList<>();
        for (Cloud c : u.cloud) {
            // Used-up entries stay in u.cloud but are not listed.
            if (c.count <= 0) continue;
            cl.add(o("cloudId", c.id, "productId", c.productId, "cloudCount", c.count, "cloudPrice", m(c.price)));
            // productList holds one goods copy per distinct product, in first-seen order, even
            // when that product has several entries.
            if (!seen.contains(c.productId)) { seen.add(c.productId); pl.add(goodsJson(c.productId)); }
        }
        return o("productList", pl, "cloudList", cl);
    }

    void addCloud(User u, long productId, int n, BigDecimal price) {
        // Stock merges only with an entry of the same product and an equal price (compareTo, so
        // 5.0 equals 5.00); a product held at two prices keeps two entries with their own ids.
        for (Cloud c : u.cloud) if (c.productId == productId && c.price.compareTo(price) == 0) { c.count += n; return; }
        Cloud c = new Cloud();
        c.id = state.next(); c.productId = productId; c.count = n; c.price = price;
        u.cloud.add(c);
    }

    Cloud cloud(User u, long id) {
        for (Cloud c : u.cloud) if (c.id == id) return c;
        return null;
    }

    void credit(User u, int mode, BigDecimal a) {
        // Signed: income is positive and spending negative, and the ledger row keeps the mode code
        // that order_bonus (15) and transaction read.
        u.wallet = u.wallet.add(a);
        State.Ledger x = new State.Ledger();
        x.modeType = mode; x.amount = a; x.ts = now();
        u.ledger.add(x);
    }

    void msg(User u, int type, String text) {
        State.Msg x = new State.Msg();
        x.id = state.next(); x.userId = u.id; x.ts = now(); x.type = type; x.msg = text;
        // type has to be 1 to 4; any other value throws and the call ends as ret 1.
        x.typeName = new String[]{"", "订单消息", "账户消息", "团队消息", "系统消息"}[type];
        state.messages.add(x);
    }

    void checkCode(String phone, String purpose, String code) {
        State.Code c = state.codes.get(phone);
        // One code per phone: a newer request replaces the older one, and a code only works for
        // its purpose ("" to register, "1" to reset).
        if (c == null || !c.purpose.equals(purpose) || !c.code.equals(code.trim()) || now() - c.ts > CODE_LIFE) throw fail("验证码错误或已过期");
        // Removed after success, so each code works once.
        state.codes.remove(phone);
    }

    User auth(Req r) {
        Long id = state.tokens.get(r.token);
        // 999 tells the client to log in again; a token removed by logout or a password change
        // ends up here.
        if (id == null) throw new Fail(999, "登录已过期，请重新登录");
        return state.users.get(id);
    }

    // ---- orders

    void expire() {
        for (Order o : state.orders.values()) {
            // Only pending orders past the window are cancelled, each once, because status 9 no
            // longer matches.
            if (o.status != 1 || now() - o.ts <= PAY_WINDOW) continue;
            o.status = 9;
            User u = state.users.get(o.userId);
            for (Line l : o.lines) {
                // Types 0 and 1 return stock to the shop; others return pieces to the cloud entry
                // they came from, unless it is gone. Exchange ins were never given out, so nothing
                // is taken back.
                if (o.type <= 1) { JsonObject g = state.goods.get(l.productId); g.addProperty("stock", gi(g, "stock") + l.count); }
                else { Cloud c = cloud(u, l.cloudId); if (c != null) c.count += l.count; }
            }
        }
    }

    List<Line> shopLines(JsonElement e) {
        List<Line> ls = new ArrayList<>();
        for (JsonObject x : objs(e)) {
            // Lines with a count of zero or less are dropped, not refused.
            if (gi(x, "count") <= 0) continue;
            JsonObject g = goodsJson(gl(x, "id"));
            // Each line is compared with the stock on its own.
            if (gi(g, "stock") < gi(x, "count")) throw fail(gs(g, "title") + "库存不足");
            ls.add(line(gl(x, "id"), 0, gi(x, "count"), money(gs(g, "currentPrice"))));
        }
        return ls;
    }

    List<Line> cloudLines(User u, JsonElement e) {
        List<Line> ls = new ArrayList<>();
        Map<Long, Integer> need = new HashMap<>();
        for (JsonObject x : objs(e)) {
            int n = gi(x, "count");
            if (n <= 0) continue;
            Cloud c = cloud(u, gl(x, "cloudId"));
            if (c == null) throw fail("云仓中没有该商品");
            if (need.merge(c.id, n, Integer::sum) > c.count) throw fail(gs(state.goods.get(c.productId), "title") + "云仓库存不足");
            ls.add(line(c.productId, c.id, n, c.price));
        }
        return ls;
    }

    List<Line> exchangeLines(JsonElement e) {
        List<Line> ls = new ArrayList<>();
        for (JsonObject x : objs(e)) {
            if (gi(x, "count") <= 0) continue;
            JsonObject ex = null;
            // The price is the seed's exchange price, not the goods' current price; when several
            // seed entries match, the last one wins.
            for (JsonObject y : objs(seedList("exchangeIn"))) if (gl(y, "productId") == gl(x, "id")) ex = y;
            if (ex == null) throw fail("该商品不能换入");
            ls.add(line(gl(x, "id"), 0, gi(x, "count"), money(gs(ex, "price"))));
        }
        return ls;
    }

    static Line line(long pid, long cid, int n, BigDecimal price) {
        Line l = new Line();
        l.productId = pid; l.cloudId = cid; l.count = n; l.price = price;
        return l;
    }

    JsonElement setOrder(User u, JsonObject b) {
        Order o = new Order();
        o.id = state.next(); o.userId = u.id; o.ts = now(); o.code = code(o);
        o.type = gi(b, "orderType"); o.upgrade = gi(b, "upgrade");
        User jr = null;
        // Shop buys (types 0 and 1) require power bit 1 on the buyer's grade.
        if (o.type <= 1 && (power(u) & 1) == 0) throw fail("您还没有购买商品的权限,请联系客服");
        switch (o.type) {
            case 0, 1 -> o.lines = shopLines(b.get("order"));
            case 4 -> o.lines = cloudLines(u, b.get("order"));
            case 2 -> {
                JsonObject x = b.getAsJsonObject("exchange");
                if (x == null) throw fail("请选择换货商品");
                o.lines = cloudLines(u, x.get("out"));
                o.ins = exchangeLines(x.get("in"));
                if (o.lines.isEmpty() || o.ins.isEmpty()) throw fail("请选择换货商品");
            }
            case 3 -> {
                jr = b.getAsJsonObject("junior") == null ? null : state.users.get(gl(b.getAsJsonObject("junior"), "id"));
                // Any member of the downline qualifies, at any depth, but not the sender.
                if (jr == null || !downline(u).contains(jr)) throw fail("该成员不是您的团队成员");
                o.juniorId = jr.id;
                o.lines = cloudLines(u, b.get("transfer"));
            }
            default -> throw fail("订单类型错误");
        }
        if (o.lines.isEmpty()) throw fail("请选择商品");
        if (o.type == 0 || o.type == 4) {
            JsonObject a = b.getAsJsonObject("address");
            // Only shipping types 0 and 4 need an address, and freight comes from the total
            // pieces.
            if (a == null || gs(a, "name").isEmpty() || gs(a, "phone").isEmpty() || gs(a, "addrDetail").isEmpty()) throw fail("请选择收货地址");
            o.address = a.deepCopy();
            o.freight = fee(gs(a, "provinceCode"), count(o.lines), null);
        }
        // jr is set only for transfers, so other types ignore upgrade.
        if (o.upgrade > 0 && jr != null) {
            JsonObject g = grade(o.upgrade);
            if ((power(u) & 4) == 0) throw fail("您没有升级代理的权限");
            // The target grade must be above the member's grade and no higher than the sender's.
            if (g == null || o.upgrade <= jr.gradeId || o.upgrade > u.gradeId) throw fail("不能升级到此级别");
            if (count(o.lines) < gi(g, "need")) throw fail("升级需要转入" + gi(g, "need") + "件商品");
        }
        // An exchange is worth ins minus outs and may be negative, for example 120 - 150 = -30
        // with pay 0; transfers and cloud shipments cost nothing but freight; shop orders cost
        // their lines plus freight.
        o.amount = o.type == 2 ? sum(o.ins).subtract(sum(o.lines)) : o.type >= 3 ? ZERO : sum(o.lines);
        o.pay = o.type == 2 ? o.amount.max(ZERO) : o.amount.add(o.freight);
        // Goods are taken now, before payment, so expire can return them if the order lapses.
        for (Line l : o.lines) {
            if (o.type <= 1) {
                JsonObject g = state.goods.get(l.productId);
                g.addProperty("stock", gi(g, "stock") - l.count);
                // Buying a product removes it from the cart, whatever quantity it had there.
                u.cart.remove(l.productId);
            } else cloud(u, l.cloudId).count -= l.count;
        }
        state.orders.put(o.id, o);
        // With nothing to pay, such as a transfer or a ship-from-cloud order with zero freight,
        // the order settles straight away.
        if (o.pay.signum() > 0) o.status = 1;
        else settle(o);
        return o("id", o.id, "totalPrice", m(o.pay), "freightPrice", m(o.freight), "wallet", m(u.wallet));
    }

    void settle(Order o) {
        User u = state.users.get(o.userId);
        o.paidTs = now();
        // Shipping types wait for dispatch (3); all other types are finished (5).
        o.status = o.type == 0 || o.type == 4 ? 3 : 5;
        if (o.type == 1) for (Line l : o.lines) addCloud(u, l.productId, l.count, l.price);
        if (o.type == 2) {
            for (Line l : o.ins) addCloud(u, l.productId, l.count, l.price);
            // A negative exchange value is paid out to the wallet under mode 12, for example 30.00
            // for the -30 case.
            if (o.amount.signum() < 0) credit(u, 12, o.amount.negate());
        }
        if (o.type == 3) {
            User jr = state.users.get(o.juniorId);
            for (Line l : o.lines) addCloud(jr, l.productId, l.count, l.price);
            msg(jr, 3, (u.nickName.isEmpty() ? u.phone : u.nickName) + "向您转入" + count(o.lines) + "件商品");
            if (o.upgrade > 0 && jr != null) {
                State.Upgrade x = new State.Upgrade();
                x.userId = u.id; x.memberId = jr.id; x.from = jr.gradeId; x.to = o.upgrade; x.orderCode = o.code; x.ts = now();
                state.upgrades.add(x);
                jr.gradeId = o.upgrade;
                msg(jr, 3, "您已升级为" + gradeName(o.upgrade));
            }
        }
        User p = state.users.get(u.parentId);
        if (o.type <= 1 && p != null) {
            // The parent's bonus is the amount without freight times the seed's bonusRate,
            // rounded; with a rate of 0.05, 200.00 pays 10.00.
            BigDecimal b = o.amount.multiply(new BigDecimal(gs(state.seed, "bonusRate"))).setScale(2, RoundingMode.HALF_UP);
            if (b.signum() > 0) { credit(p, 15, b); msg(p, 2, "团队订单分红￥" + m(b)); }
        }
        msg(u, 1, "订单" + o.code + "已支付");
    }

    JsonObject orderJson(Order o, User viewer) {
        boolean sender = o.userId == viewer.id;
        // The viewer decides a transfer's side: the sender sees its lines as going out, the
        // receiving member as coming in. Type 1 lines only come in, and exchanges come in through
        // ins.
        List<Line> none = List.of(), ins = o.type == 2 ? o.ins : o.type == 1 || o.type == 3 && !sender ? o.lines : none;
        List<Line> outs = o.type == 1 ? none : o.lines;
        JsonArray ji = items(ins), jo = items(outs);
        String name = STATUS.getOrDefault(o.status, "");
        // leftPayMinite holds seconds left in the pay window, and 0 once the order is no longer
        // pending; member is the receiving member when the sender views a transfer, otherwise the
        // order owner.
        return o("id", o.id, "orderCode", o.code, "orderType", o.type, "orderStatus", o.status, "orderStatusName", name, "status", o.status,
                "statusName", name, "payType", o.payType, "ts", ts(o.ts), "paidTs", o.paidTs == 0 ? "" : ts(o.paidTs), "amount", m(o.amount),
                "freight", m(o.freight), "payAmount", m(o.pay), "count", count(o.lines) + count(o.ins), "expressNum", o.expressNum,
                "leftPayMinite", o.status == 1 ? Math.max(0, (PAY_WINDOW - (now() - o.ts)) / 1000) : 0, "address", o.address,
                "member", member(state.users.get(o.type == 3 && sender ? o.juniorId : o.userId)),
                "productIn", ji.size() > 0 ? ji.get(0) : null, "productOut", jo.size() > 0 ? jo.get(0) : null, "productIns", ji, "productOuts", jo);
    }

    JsonArray items(List<Line> ls) {
        JsonArray a = new JsonArray();
        for (Line l : ls) {
            JsonObject g = state.goods.get(l.productId);
            // price and currentPrice both hold the line's price at order time, not the goods'
            // current price.
            a.add(o("id", l.productId, "title", gs(g, "title"), "description", gs(g, "description"), "img", gs(g, "img"), "count", l.count,
                    "price", m(l.price), "currentPrice", m(l.price)));
        }
        return a;
    }

    Order order(User u, long id, boolean peerToo) {
        Order o = state.orders.get(id);
        // peerToo lets the receiving member of a transfer read it; pay and express_confirm allow
        // only the owner.
        if (o == null || o.userId != u.id && !(peerToo && o.juniorId == u.id)) throw fail("订单不存在");
        return o;
    }

    /** address / bank card sync (set_address, set_user_bank): one id per element, -1 when refused */
    JsonArray sync(List<JsonObject> list, JsonElement req, boolean card) {
        JsonArray out = new JsonArray();
        for (JsonObject a : objs(req)) {
            long id = gl(a, "id");
            int op = gi(a, "operate");
            JsonObject old = find(list, id);
            // Deleting answers the id, or 0 when it was unknown.
            if (op == 2) { list.remove(old); out.add(old == null ? 0 : id); continue; }
            // Cards need a seed bank id, a name, 8 to 30 digits and, for op 3, an existing card;
            // addresses need name, phone, detail and a known province.
            boolean ok = card ? objs(seedList("banks")).stream().anyMatch(k -> gi(k, "bankId") == gi(a, "bankId")) && !gs(a, "name").isEmpty()
                    && gs(a, "bankCardNumber").matches("\\d{8,30}") && (op != 3 || old != null)
                    : !gs(a, "name").isEmpty() && !gs(a, "phone").isEmpty() && !gs(a, "addrDetail").isEmpty() && province(gs(a, "provinceCode")) != null;
            if (!ok) { out.add(-1); continue; }
            // New cards take a global id; new addresses take the list's highest id plus one, so
            // ids 1 and 3 give 4.
            if (id <= 0 || op == 1 && (card || old != null)) {
                id = card ? state.next() : list.stream().mapToLong(x -> gl(x, "id")).max().orElse(0) + 1;
                old = null;
            }
            JsonObject n = a.deepCopy();
            n.addProperty("id", id); n.addProperty("operate", 0); n.addProperty("isSync", 1);
            // Replaces the old entry in place, or appends, which is also what happens to an op 3
            // address whose positive id is unknown.
            if (old != null) list.set(list.indexOf(old), n);
            else list.add(n);
            out.add(id);
        }
        return out;
    }

    JsonObject rechargeJson(Recharge c) {
        // balance stays "" until pay_recharge_check completes the recharge.
        return o("id", c.id, "rechargeMode", c.mode, "status", c.status, "amount", m(c.amount), "balance", c.balance == null ? "" : m(c.balance),
                "ts", ts(c.ts), "reason", c.reason, "remitterName", c.remitter);
    }

    Recharge recharge(User u, long id) {
        for (Recharge c : state.recharges) if (c.id == id && c.userId == u.id) return c;
        throw fail("充值记录不存在");
    }

    Recharge newRecharge(User u, int mode, BigDecimal a) {
        Recharge c = new Recharge();
        c.id = state.next(); c.userId = u.id; c.ts = now(); c.mode = mode; c.amount = a;
        state.recharges.add(c);
        return c;
    }

    static YearMonth ym(String d) {
        String[] p = d.trim().split("-");
        // Reads only year and month before any further "-" parts; a missing or non-numeric part,
        // or a month outside 1 to 12, gives "日期格式错误".
        try { return YearMonth.of(Integer.parseInt(p[0]), Integer.parseInt(p[1])); } catch (RuntimeException e) { throw fail("日期格式错误"); }
    }

    /**
     * Lists only ever have items appended, so this reversed copy puts the newest first.
     */
    static <T> List<T> newest(List<T> l) { List<T> c = new ArrayList<>(l); Collections.reverse(c); return c; }

    // ---- the 46 calls

    private JsonElement route(String route, String path, Req r) {
        // Authentication comes before dispatch, so an unknown path without a valid token answers
        // 999, not "接口不存在".
        User u = OPEN.contains(path) ? null : auth(r);
        // Only an object body fills b; array bodies are read from r.json directly by the cart,
        // address and card calls.
        JsonObject b = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : null;
        switch (route) {
            case "POST get_verification_code": {
                // findPassword=1 asks for a reset code, anything else for a registration code.
                String phone = s(r, "phone").trim(), purpose = "1".equals(s(r, "findPassword")) ? "1" : "";
                if (phone.isEmpty()) throw fail("手机号不能为空");
                if (purpose.isEmpty() && state.user(phone) != null) throw fail("该手机号已注册");
                if (!purpose.isEmpty() && state.user(phone) == null) throw fail("该手机号未注册");
                State.Code c = new State.Code();
                // Six digits with leading zeros, for example 4821 gives "004821".
                c.code = String.format("%06d", RND.nextInt(1000000)); c.purpose = purpose; c.ts = now();
                state.codes.put(phone, c);
                System.out.println("[shop] verification code " + phone + " " + (purpose.isEmpty() ? "register" : "password") + ": " + c.code);
                return new JsonObject();
            }
            case "POST register": {
                String phone = s(r, "phone").trim(), pw = s(r, "password"), parent = s(r, "parentPhone").trim();
                if (state.user(phone) != null) throw fail("该手机号已注册");
                if (pw.length() < 6) throw fail("密码请输入6位以上数字或字母");
                if (objs(seedList("occupations")).stream().noneMatch(x -> gi(x, "id") == i(r, "occupation"))) throw fail("请选择职业");
                User p = state.user(parent);
                if (!parent.isEmpty() && p == null) throw fail("推荐人不存在");
                // The code is checked last, so failing any earlier check does not use it up.
                checkCode(phone, "", s(r, "code"));
                User n = new User();
                n.id = state.next(); n.phone = phone; n.password = pw; n.occupation = i(r, "occupation"); n.ts = now();
                // New users take the first grade in the seed list.
                n.gradeId = gi(seedList("grades").get(0).getAsJsonObject(), "id");
                n.parentId = p == null ? 0 : p.id;
                state.users.put(n.id, n);
                if (p != null) msg(p, 3, "新成员" + phone + "加入您的团队");
                return o("id", n.id, "phone", phone);
            }
            case "POST login": {
                User x = state.user(s(r, "phone").trim());
                if (x == null || !x.password.equals(s(r, "password"))) throw fail("手机号或密码错误");
                // Earlier tokens of this user are dropped, so each new login ends that user's
                // other sessions.
                state.tokens.values().removeIf(id -> id == x.id);
                String t = UUID.randomUUID().toString().replace("-", "");
                state.tokens.put(t, x.id);
                JsonArray gm = new JsonArray();
                for (JsonObject g : objs(seedList("grades"))) gm.add(o("id", gi(g, "id"), "name", gs(g, "name"), "power", gi(g, "power")));
                return o("tokenType", "Bearer", "accessToken", t, "gradeMap", gm, "contributionLimit", gi(grade(x.gradeId), "contributionLimit"));
            }
            case "GET logout":
                // No auth on this path: unknown tokens are ignored.
                state.tokens.remove(r.token);
                return new JsonObject();
            case "POST get_password": {
                User x = state.user(s(r, "phone").trim());
                if (x == null) throw fail("该手机号未注册");
                if (s(r, "password").length() < 6) throw fail("密码请输入6位以上数字或字母");
                checkCode(x.phone, "1", s(r, "code"));
                x.password = s(r, "password");
                // A new password also ends every session of that user.
                state.tokens.values().removeIf(id -> id == x.id);
                return new JsonObject();
            }
            case "POST reset_password": {
                if (!u.password.equals(s(r, "oldPass"))) throw fail("旧密码错误");
                if (s(r, "newPass").length() < 6) throw fail("密码请输入6位以上数字或字母");
                u.password = s(r, "newPass");
                // This includes the current token, so the client has to log in again.
                state.tokens.values().removeIf(id -> id == u.id);
                return new JsonObject();
            }
            case "GET get_user": {
                List<User> team = downline(u);
                return o("nickName", u.nickName, "phone", u.phone, "sex", u.sex, "gradeId", u.gradeId, "idcard", u.idcard, "idstatus", u.idstatus,
                        "addCnt", addCnt(team), "teamCnt", team.size(), "teamOutAmount", m(stats(team, YearMonth.now(), 0, 4)[1]));
            }
            case "POST idcard": {
                // idstatus 1 means pending and 2 means verified; the text fields come from p, the
                // photos from multipart parts.
                if (u.idstatus == 1) throw fail("信息正在审核中,请稍后");
                if (u.idstatus == 2) throw fail("您已通过实名认证");
                if (s(r, "name").trim().isEmpty() || s(r, "idcardCode").trim().length() < 15) throw fail("请填写正确的身份信息");
                if (!r.files.containsKey("positive") || !r.files.containsKey("negative")) throw fail("请上传身份证正反面照片");
                // Stored under "id" + user id + a/b and fetchable at /files/ with that key.
                state.files.put("id" + u.id + "a", r.files.get("positive"));
                state.files.put("id" + u.id + "b", r.files.get("negative"));
                u.nickName = s(r, "name").trim(); u.idcard = s(r, "idcardCode").trim(); u.sex = i(r, "sex"); u.idstatus = 1;
                return new JsonArray();
            }
            case "GET get_occupation": return seedList("occupations");
            case "GET get_bank": return seedList("banks");
            case "GET get_area_for_mobile": return seedList("areas");
            case "GET all_goods": {
                JsonArray pl = new JsonArray();
                state.goods.values().forEach(g -> pl.add(g.deepCopy()));
                // The category and banner lists are the seed's own arrays.
                return o("productList", pl, "category", seedList("categories"), "homeProductList", seedList("banners"));
            }
            case "GET goods_detail": return goodsJson(l(r, "productId"));
            case "GET exchang_in_goods": {
                JsonArray a = new JsonArray();
                for (JsonObject x : objs(seedList("exchangeIn"))) {
                    JsonObject g = goodsJson(gl(x, "productId"));
                    // Exchange goods are shown at their exchange price with cloudId 0.
                    g.addProperty("currentPrice", gs(x, "price"));
                    g.addProperty("cloudId", 0);
                    a.add(g);
                }
                return a;
            }
            case "GET home": {
                JsonObject h = state.seed.getAsJsonObject("home");
                JsonArray np = new JsonArray(), ads = new JsonArray();
                for (JsonElement e : h.getAsJsonArray("newProduct")) np.add(goodsJson(e.getAsLong()));
                // An ad shows the goods with the ad's image in place of the goods image.
                for (JsonObject x : objs(h.get("ads"))) { JsonObject g = goodsJson(gl(x, "productId")); g.addProperty("img", gs(x, "img")); ads.add(g); }
                return o("newProduct", np, "ads", ads, "article", seedList("articles"));
            }
            case "GET article_detail": {
                JsonObject a = find(objs(seedList("articles")), l(r, "id"));
                if (a == null) throw fail("文章不存在");
                return a;
            }
            case "GET cloud_goods": return cloudJson(u);
            case "POST get_freight": {
                String[] tpl = new String[1];
                List<JsonObject> ls = objs(b == null ? null : b.get("order"));
                // Checks that each goods id exists; a missing body or province makes fee fail.
                for (JsonObject x : ls) goodsJson(gl(x, "id"));
                BigDecimal f = fee(gs(b, "provinceCode"), ls.stream().mapToInt(x -> gi(x, "count")).sum(), tpl);
                return o("freight", m(f), "freightTempleteId", tpl[0]);
            }
            case "POST set_cart_goods": {
                JsonArray out = new JsonArray();
                for (JsonObject c : objs(r.json)) {
                    long pid = gl(c, "product_id");
                    int op = gi(c, "operate"), n = gi(c, "count");
                    // op 2 removes; ops 1 and 3 set, not add to, the count for known goods; any
                    // other entry is skipped and not echoed.
                    if (op == 2) { u.cart.remove(pid); n = 0; }
                    else if ((op == 1 || op == 3) && state.goods.containsKey(pid) && n > 0) u.cart.put(pid, n);
                    else continue;
                    out.add(o("product_id", pid, "operate", op, "count", n));
                }
                return out;
            }
            case "GET get_cart_goods": {
                JsonArray a = new JsonArray();
                u.cart.forEach((pid, n) -> { JsonObject g = goodsJson(pid); g.addProperty("count", n); a.add(g); });
                return a;
            }
            case "POST set_address": return sync(u.addresses, r.json, false);
            case "GET get_address": return G.toJsonTree(u.addresses);
            case "POST set_user_bank": return sync(u.cards, r.json, true);
            case "GET get_user_bank": return G.toJsonTree(u.cards);
            case "POST set_order": {
                if (b == null) throw fail("订单信息不完整");
                return setOrder(u, b);
            }
            case "GET get_order_list": {
                int t = i(r, "type"), st = i(r, "orderStatus"), start = Math.max(0, i(r, "start")), n = i(r, "count");
                List<Order> l = new ArrayList<>();
                for (Order o : state.orders.values()) {
                    // type 1 lists the cloud side (own buys and exchanges, plus transfers
                    // received); any other type lists own shipments and transfers sent.
                    boolean in = t == 1 ? o.userId == u.id && (o.type == 1 || o.type == 2) || o.type == 3 && o.juniorId == u.id
                            : o.userId == u.id && (o.type == 0 || o.type == 3 || o.type == 4);
                    if (in && (st == 0 || o.status == st)) l.add(o);
                }
                // Newest first, ties broken by higher id.
                l.sort(Comparator.comparingLong((Order o) -> o.ts).thenComparingLong(o -> o.id).reversed());
                JsonArray a = new JsonArray();
                // start skips entries and count limits the page; count ≤ 0 returns all, so start
                // 10 and count 10 give entries 10 to 19.
                for (int k = start; k < l.size() && (n <= 0 || k < start + n); k++) a.add(orderJson(l.get(k), u));
                return a;
            }
            case "GET get_order": return orderJson(order(u, l(r, "orderId"), true), u);
            case "POST pay": {
                Order o = order(u, l(r, "orderId"), false);
                if (o.status != 1) throw fail("该订单无需支付");
                int pt = i(r, "payType");
                if (pt == 1) {
                    if (u.wallet.compareTo(o.pay) < 0) throw fail("余额不足");
                    // Wallet payment records the order type as the ledger mode, as a negative
                    // amount.
                    credit(u, o.type, o.pay.negate());
                } else if (pt == 2) {
                    // The key "1:" + order id is the one unify_order writes for orders.
                    if (!Boolean.TRUE.equals(state.wxPaid.get("1:" + o.id))) throw fail("订单未支付");
                } else throw fail("暂不支持该支付方式");
                o.payType = pt;
                settle(o);
                return o("wallet", m(u.wallet));
            }
            case "POST express_confirm": {
                Order o = order(u, l(r, "orderId"), false);
                // Only a dispatched order (status 4) can be confirmed.
                if (o.status == 2 || o.status == 3) throw fail("订单未发货");
                if (o.status != 4) throw fail("订单状态不正确");
                o.status = 5;
                return new JsonObject();
            }
            case "GET get_upgrade_info": {
                User x = state.users.get(l(r, "memberId"));
                if (x == null || !downline(u).contains(x)) throw fail("该成员不是您的团队成员");
                // Every piece in the sender's cloud counts as transferable.
                int total = u.cloud.stream().mapToInt(c -> c.count).sum();
                JsonArray um = new JsonArray();
                // Grades offered are those above the member's grade and no higher than the
                // caller's.
                for (JsonObject g : objs(seedList("grades"))) if (gi(g, "id") > x.gradeId && gi(g, "id") <= u.gradeId) um.add(o("gradeId", gi(g, "id"), "need", gi(g, "need")));
                YearMonth last = YearMonth.now().minusMonths(1);
                // Pieces this user transferred in paid orders last month.
                int lastCnt = state.orders.values().stream().filter(o -> o.type == 3 && o.userId == u.id && o.paidTs > 0 && month(o.paidTs).equals(last)).mapToInt(o -> count(o.lines)).sum();
                return o("transfer", o("total", total, "canTransfer", total, "lastMonthTransferCnt", lastCnt,
                        "upgradeCnt", state.upgrades.stream().filter(x2 -> x2.userId == u.id).count(), "upgradeCanUsing", um.size()), "upgradeMap", um);
            }
            case "GET team_member": {
                String key = s(r, "key").trim().toLowerCase();
                JsonArray a = new JsonArray();
                for (User x : downline(u)) {
                    // type 0 hides members at or above the caller's grade.
                    if (i(r, "type") == 0 && x.gradeId >= u.gradeId) continue;
                    if (key.isEmpty() || x.nickName.toLowerCase().contains(key) || x.phone.contains(key)) a.add(member(x));
                }
                return a;
            }
            case "GET team_info": {
                long id = l(r, "memberId");
                // memberId 0 means the caller's own team.
                User x = id == 0 ? u : state.users.get(id);
                if (x == null || x != u && !downline(u).contains(x)) throw fail("不能查看此级别代理");
                List<User> team = downline(x);
                YearMonth now = YearMonth.now();
                BigDecimal[] in = stats(team, now, 1), out = stats(team, now, 0, 4), all = stats(team, now, 0, 1, 4);
                JsonArray dt = new JsonArray();
                // Direct members at or above the viewer's grade are listed with id 0.
                for (User d : direct(x)) { JsonObject j = member(d); if (d.gradeId >= u.gradeId) j.addProperty("id", 0); dt.add(j); }
                JsonObject cg = cloudJson(x);
                // amount, contribution and the team figures are BigDecimals, so they go out as
                // JSON numbers, not as m() strings.
                return o("amount", all[1], "contribution", all[0], "addCnt", addCnt(team), "lastMonthBonus", ledgerSum(x, 15, now.minusMonths(1)),
                        "bonus", ledgerSum(x, 15, now), "teamCnt", team.size(), "directTeamCnt", dt.size(), "directTeam", dt,
                        "cloudList", cg.get("cloudList"), "productList", cg.get("productList"), "member", member(x),
                        "teamInCount", in[0], "teamInAmount", in[1], "teamOutCount", out[0], "teamOutAmount", out[1]);
            }
            case "GET relation": {
                JsonArray a = new JsonArray();
                // Walks up from the parent until a parentId names no user, then adds the direct
                // members.
                for (User p = state.users.get(u.parentId); p != null; p = state.users.get(p.parentId)) a.add(member(p));
                direct(u).forEach(d -> a.add(member(d)));
                return a;
            }
            case "GET get_upgrade_record": {
                JsonArray a = new JsonArray();
                for (State.Upgrade x : newest(state.upgrades)) {
                    if (x.userId != u.id) continue;
                    User m = state.users.get(x.memberId);
                    a.add(o("nickName", m.nickName, "phone", m.phone, "from", x.from, "to", x.to, "orderCode", x.orderCode, "ts", ts(x.ts)));
                }
                return a;
            }
            case "GET wallet": return o("wallet", m(u.wallet));
            case "POST extract": {
                if (find(u.cards, l(r, "userBankId")) == null) throw fail("请选择银行卡");
                // Taken from the wallet at once under mode 14; a card id not in the user's list
                // fails first.
                BigDecimal a = amount(s(r, "amount"));
                if (a.compareTo(u.wallet) > 0) throw fail("余额不足");
                credit(u, 14, a.negate());
                msg(u, 2, "提现申请已提交，金额￥" + m(a));
                return o("wallet", m(u.wallet));
            }
            case "POST recharge": {
                BigDecimal a = amount(s(r, "amount"));
                if (s(r, "remitter").trim().isEmpty()) throw fail("请填写汇款人");
                if (!r.files.containsKey("img")) throw fail("请上传汇款凭证");
                // Mode 4 is a bank transfer recharge with a voucher image, stored under "r" + id;
                // the wallet is not credited here.
                Recharge c = newRecharge(u, 4, a);
                c.remitter = s(r, "remitter").trim(); c.img = "r" + c.id;
                state.files.put(c.img, r.files.get("img"));
                return o("rechargeId", "" + c.id);
            }
            // Mode 2 recharges are paid through unify_order with orderType 2.
            case "GET recharge": return o("rechargeId", "" + newRecharge(u, 2, amount(s(r, "amount"))).id);
            case "GET get_recharge_record_list": {
                JsonArray a = new JsonArray();
                for (Recharge c : newest(state.recharges)) if (c.userId == u.id) a.add(rechargeJson(c));
                return a;
            }
            case "GET get_recharge_record": {
                Recharge c = recharge(u, l(r, "rechargeId"));
                if (c.img == null) throw fail("没有汇款凭证");
                return o("url", "/files/" + c.img);
            }
            case "GET unify_order": {
                int t = i(r, "orderType");
                long id = l(r, "orderId");
                BigDecimal want;
                if (t == 1) {
                    Order o = order(u, id, false);
                    if (o.status != 1) throw fail("该订单无需支付");
                    want = o.pay;
                } else if (t == 2) {
                    Recharge c = recharge(u, id);
                    if (c.mode != 2 || c.status != 0) throw fail("该充值无需支付");
                    want = c.amount;
                } else throw fail("订单类型错误");
                // totalPrice must match to the cent after rounding, so "10" and "10.00" both match
                // 10.00.
                if (money(s(r, "totalPrice")).compareTo(want) != 0) throw fail("支付金额不正确");
                // putIfAbsent keeps a flag that already exists, so asking again does not reset it.
                state.wxPaid.putIfAbsent(t + ":" + id, false);
                JsonObject wx = state.seed.getAsJsonObject("wechat");
                String prepay = "wx" + UUID.randomUUID().toString().replace("-", ""), nonce = Long.toHexString(RND.nextLong()), time = "" + now() / 1000;
                // Upper-case MD5 of the app payment fields joined in key order; the client sends
                // these fields back to WeChat.
                String sign = md5("appid=" + gs(wx, "appId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + gs(wx, "partnerId")
                        + "&prepayid=" + prepay + "&timestamp=" + time).toUpperCase();
                return o("appId", gs(wx, "appId"), "partnerId", gs(wx, "partnerId"), "prepayId", prepay, "packageValue", "Sign=WXPay",
                        "nonceStr", nonce, "timeStamp", time, "sign", sign);
            }
            case "GET pay_recharge_check": {
                Recharge c = recharge(u, l(r, "orderId"));
                // Credits only once, since status 2 stops a repeat; balance records the wallet
                // after the credit.
                if (c.status == 0 && Boolean.TRUE.equals(state.wxPaid.get("2:" + c.id))) {
                    c.status = 2;
                    credit(u, 13, c.amount);
                    c.balance = u.wallet;
                    msg(u, 2, "充值成功，金额￥" + m(c.amount));
                }
                if (c.status != 2) throw fail("未支付");
                return rechargeJson(c);
            }
            case "GET msg": {
                JsonArray a = new JsonArray();
                for (State.Msg x : newest(state.messages)) {
                    if (x.userId == u.id) a.add(o("msgId", "" + x.id, "msgType", x.type, "msgTypeName", x.typeName, "msg", x.msg, "ts", ts(x.ts), "read", x.read));
                }
                return a;
            }
            case "GET set_msg": {
                // Ids are compared as text, matching the string msgId that the msg call hands out.
                for (State.Msg x : state.messages) if (("" + x.id).equals(s(r, "msgId")) && x.userId == u.id) { x.read = 1; return new JsonObject(); }
                throw fail("消息不存在");
            }
            case "GET order_bonus": {
                YearMonth ym = ym(s(r, "date"));
                JsonArray info = new JsonArray();
                // Mode 15 entries are the team bonuses that settle pays to a parent.
                for (State.Ledger x : newest(u.ledger)) if (x.modeType == 15 && month(x.ts).equals(ym)) info.add(o("amount", m(x.amount), "ts", ts(x.ts)));
                return o("amount", m(ledgerSum(u, 15, ym)), "totalAmount", m(ledgerSum(u, 15, null)), "info", info);
            }
            case "GET transaction": {
                YearMonth ym = ym(s(r, "date"));
                BigDecimal in = ZERO, pay = ZERO;
                JsonArray info = new JsonArray();
                for (State.Ledger x : newest(u.ledger)) {
                    if (!month(x.ts).equals(ym)) continue;
                    // Negative entries add to pay as positive sums, for example -30.00 adds 30.00;
                    // info keeps the signed amounts.
                    if (x.amount.signum() < 0) pay = pay.subtract(x.amount); else in = in.add(x.amount);
                    info.add(o("modeType", x.modeType, "amount", x.amount, "ts", ts(x.ts)));
                }
                return o("income", m(in), "pay", m(pay), "info", info);
            }
            default:
                // Also reached by a known path called with the wrong method.
                throw fail("接口不存在");
        }
    }
}
