// Stand-in for the shop's server: every path of the app's ApiService under /app/ on loopback, with real state kept
// in memory while it runs (users, SMS codes, tokens, carts, addresses, orders, scan records, certifications) and the
// catalogue from shop-catalogue.json; placeholder images under /img/; WeChat's OAuth web API stand-in (WxOAuth) under /wx/.
package com.elsalio.shop.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Serves the app's JSON API, generated PNG images and WeChat OAuth replies from one loopback
 * HttpServer, which only exists after start(); getPort(), getHost() and image URLs built by img()
 * need it, and stop() remembers the bound port so a later start() binds the same one. Each /app/
 * request goes through handle(), which reads the body and calls route() (synchronized, like the
 * back-office methods) to dispatch on the first two path segments. Every reply is wrapped in a
 * code/msg/data envelope: a Fail carries its own code, while any other runtime error becomes FAIL.
 * Users, sessions from the token header, carts, addresses, orders and scan records live only in
 * this object's collections, and orders are moved along lazily by refresh() whenever they are
 * looked up.
 */
public class ShopServer {
    static final int OK = 10000, NO_LOGIN = 10001, EXPIRED = 10002, FAIL = 30003;
    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern PART_NAME = Pattern.compile("(?<!file)name=\"([^\"]*)\"");

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    // catalogue (shop-catalogue.json)
    static class Hot { String hotName; int isHot; }
    static class King { String kingImg, kingName; }
    static class Window { String windowText; int fromHours, toHours; }
    static class Spec { int id; String type; double price, vipPrice; int count; transient Goods goods; }
    static class Goods { int id; String name, brand, type, place, description, advert, customerId; List<String> images; List<Spec> specs; }
    static class ActivitySpec { int id; double activityPrice; int count; }
    static class Equity { Integer startCount, endCount; String equity; }
    static class Activity {
        int id, goodId, startHours, endHours, groupPersonCount;
        String kind, name, img, description, equityStatement;
        List<ActivitySpec> specs;
        List<Equity> equityList;
    }
    static class SeedUser { String phone, password, nickName; }
    static class Catalogue {
        List<String> banner; List<Hot> hot; List<King> king; List<Window> window; List<Goods> goods;
        List<Activity> activities; Map<String, Map<String, List<String>>> pca; List<SeedUser> users;
    }

    // state
    static class User {
        int id; String phone = "", password = "", nickName = "", userImg = "", weiXinId = "", wxOpenId = "", userStatus = "0";
        Integer vipCode; Map<String, String> cert; int certImages;
    }
    static class Session { int uid; long expires; boolean revoked; }
    static class SmsCode { String code; long expires; }
    static class CartLine { int id, userId, goodId, specId, activityId, count; }
    static class Address {
        String id, name, phone, provinceName, cityName, areaName, detailAddress; Integer isDefault; transient int userId;
    }
    static class OrderGoods {
        String goodId, goodImg, goodName, goodType, goodStandard; Integer goodCount; Double goodPrice, goodTotalPrice, goodActivityPrice;
        transient int specId, activityId;
    }
    static class Order {
        String id, orderCode, addressId, orderUser, orderUserPhone, orderUserProvence, orderUserCity, orderUserArea, orderUserAddress;
        Integer status, repayStatus, goodSendStatus; Double orderPrice, favorablePrice, orderRealPrice;
        Long payOvertime, receiveGoodOvertime, orderCDate, sendGoodTime, receiveGoodTime;
        List<OrderGoods> goodList = new ArrayList<>();
        transient int userId, payType; transient String tradeNo, logisticsName, logisticsCode;
    }
    static class ScanRecord { long sweepCDate; String goodImg, goodName, goodStandard; transient int userId; }

    private int requestedPort;
    private HttpServer http;
    private final WxOAuth wx = new WxOAuth();
    private final Catalogue cat;
    private final Map<Integer, Goods> goods = new LinkedHashMap<>();
    private final Map<Integer, Spec> specs = new HashMap<>();
    private final Map<Integer, Activity> activities = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, SmsCode> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<CartLine> carts = new ArrayList<>();
    private final List<Address> addresses = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<ScanRecord> scans = new ArrayList<>();
    private final Map<Integer, List<String>> history = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final long loaded = System.currentTimeMillis();
    private int nextId = 1000;

    /** A server for the given loopback port (0 picks a free one); call start() to serve. */
    public ShopServer(int port) throws IOException {
        requestedPort = port;
        InputStream in = ShopServer.class.getResourceAsStream("/shop-catalogue.json");
        if (in == null) in = new FileInputStream("stubs/server/resources/shop-catalogue.json");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            cat = GSON.fromJson(reader, Catalogue.class);
        }
        for (Goods g : cat.goods) {
            goods.put(g.id, g);
            for (Spec sp : g.specs) {
                sp.goods = g;
                specs.put(sp.id, sp);
            }
        }
        for (Activity a : cat.activities) activities.put(a.id, a);
        for (SeedUser s : cat.users) createUser(s.phone, s.password).nickName = s.nickName;
    }

    public ShopServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        http.createContext("/app/", this::handle);
        http.createContext("/img/", this::image);
        http.createContext("/wx/", wx);
        http.start();
        return this;
    }

    /** Stops serving (the app then finds no server); a later start() serves again on the same port. */
    public void stop() {
        requestedPort = getPort();
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Base URL of the app's API (the value for the system property shop.host). */
    public String getHost() {
        return "http://127.0.0.1:" + getPort() + "/app/";
    }

    /** Base URL standing in for https://api.weixin.qq.com/ (paths sns/oauth2/access_token, sns/userinfo). */
    public String getWxHost() {
        return "http://127.0.0.1:" + getPort() + "/wx/";
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("shop server stand-in at " + server.getHost() + ", WeChat OAuth stand-in at " + server.getWxHost());
    }

    // ---- back office: what the shop's staff does and the app never does ----

    /** The verification code last sent to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Registers a user directly; returns its id (the app's uid). */
    public synchronized String addUser(String phone, String password) {
        return String.valueOf(createUser(phone, password).id);
    }

    private User createUser(String phone, String password) {
        User u = newUser();
        u.phone = phone;
        u.password = hash(password);
        u.nickName = mask(phone);
        return u;
    }

    /** Takes the payment of an unpaid order: it becomes paid and waits for shipping. */
    public synchronized void takePayment(String orderId) {
        Order o = anyOrder(orderId);
        if (o.status != 3 || o.repayStatus != 2) throw new IllegalStateException("order " + orderId + " is not payable");
        o.repayStatus = 1;
    }

    /** Ships a paid order with the carrier's name and the tracking number. */
    public synchronized void shipOrder(String orderId, String logisticsName, String logisticsCode) {
        Order o = anyOrder(orderId);
        if (o.status != 3 || o.repayStatus != 1 || o.goodSendStatus != 2) throw new IllegalStateException("order " + orderId + " can't ship");
        o.goodSendStatus = 1;
        o.sendGoodTime = now();
        o.receiveGoodOvertime = o.sendGoodTime + 7 * DAY;
        o.logisticsName = logisticsName;
        o.logisticsCode = logisticsCode;
    }

    /** Decides a company certification under review: approved makes the user a company VIP, else rejected. */
    public synchronized void decideCertification(String userId, boolean approve) {
        User u = users.get(Integer.valueOf(userId));
        if (u == null || !"3".equals(u.userStatus)) throw new IllegalStateException("no certification under review for " + userId);
        u.userStatus = approve ? "1" : "4";
        if (approve) u.vipCode = 100000 + u.id;
    }

    /** Makes WeChat's OAuth stand-in answer this code with this WeChat user. */
    public void setWxUser(String code, String unionid, String openid, String nickname, String headimgurl) {
        wx.setUser(code, unionid, openid, nickname, headimgurl);
    }

    // ---- HTTP ----

    static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        JsonObject reply = new JsonObject();
        Object data = null;
        int code = OK;
        String msg = "成功";
        try {
            data = route(ex, raw);
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
        } catch (RuntimeException e) {
            code = FAIL;
            msg = "请求参数有误";
        }
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", GSON.toJsonTree(data));
        send(ex, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private synchronized Object route(HttpExchange ex, byte[] raw) {
        String[] s = ex.getRequestURI().getPath().substring("/app/".length()).split("/");
        String key = s.length > 1 ? s[0] + "/" + s[1] : s[0];
        String token = ex.getRequestHeaders().getFirst("token");
        if (key.equals("user/company_authentication")) {
            return certify(auth(token), String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), raw);
        }
        JsonElement parsed = raw.length == 0 ? null : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
        JsonObject b = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        switch (key) {
            case "page/page_list": return home();
            case "login_status": auth(token); return null;
            case "good/good_type": return goodTypes();
            case "good/good_search_history": return searchHistory(s[2], token);
            case "good/good_search": return search(b, token);
            case "sendMessage": return sendMessage(b);
            case "login": return login(b);
            case "wxLogin": return wxLogin(b);
            case "phone_to_wx": return bindWx(auth(token), b);
            case "wx_to_phone": return bindPhone(b);
            case "register": return register(b);
            case "alter_password": return alterPassword(b);
            case "logout": {
                Session se = token == null ? null : sessions.get(token);
                if (se != null) se.revoked = true;
                return null;
            }
            case "user/address_info": return pca();
            case "user/address": return addressList(self(auth(token), b, "userId"));
            case "user/address_add": case "user/address_edit": return saveAddress(self(auth(token), b, "userId"), b, key.endsWith("edit"));
            case "user/address_default": return defaultAddress(address(auth(token), s[2]));
            case "user/address_delete": return deleteAddress(address(auth(token), s[2]));
            case "user/userInfo": return profile(self(auth(token), s[2]));
            case "user/sweep_code": return s.length > 3 ? scan(self(auth(token), s[2]), s[3]) : scanList(self(auth(token), b, "idUser"), b);
            case "good/good_detail": return goodsDetail(s[2]);
            case "good/activity_good_detail": return activityDetail(s[2]);
            case "shop/shop_cart_list": return cartList(self(auth(token), b, "userId"), b);
            case "shop/shop_cart_add": return cartAdd(self(auth(token), b, "userId"), b);
            case "shop/shop_cart_edit_count": return cartCount(self(auth(token), b, "userId"), b);
            case "shop/shop_cart_delete": return cartDelete(auth(token), s[2]);
            case "order/order_add": return orderAdd(self(auth(token), b, "userId"), b);
            case "order/order_list": return orderList(self(auth(token), b, "userId"), b);
            case "order/order_detail": return order(auth(token), s[2]);
            case "order/order_repay": return repay(auth(token), s[2], s[3], s[4]);
            case "order/order_cancel": return cancel(order(auth(token), s[2]));
            case "order/confirm_receive_good": return receive(order(auth(token), s[2]));
            case "order/logistics": return logistics(order(auth(token), s[2]));
            case "payment/saveOrder": auth(token); throw fail("暂不支持该功能");
            default: throw fail("接口不存在");
        }
    }

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath();
        byte[] png;
        synchronized (images) {
            png = images.get(name);
            if (png == null) {
                BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
                for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                images.put(name, png = out.toByteArray());
            }
        }
        send(ex, png, "image/png");
    }

    // ---- helpers ----

    static Fail fail(String msg) {
        return new Fail(FAIL, msg);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String hash(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject b, String k) {
        JsonElement e = b.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject b, String k) {
        String v = str(b, k).trim();
        if (v.equals("true")) return 1;
        if (v.isEmpty() || v.equals("false")) return 0;
        return (int) Double.parseDouble(v);
    }

    static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static <T> List<T> page(List<T> all, int from, int size) {
        if (size <= 0 || from < 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String text(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
    }

    static String mask(String phone) {
        return phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
    }

    private long now() {
        return System.currentTimeMillis();
    }

    private String img(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? (name == null ? "" : name) : "http://127.0.0.1:" + getPort() + "/img/" + name + ".png";
    }

    private User newUser() {
        User u = new User();
        u.id = nextId++;
        users.put(u.id, u);
        return u;
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private int auth(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) throw new Fail(NO_LOGIN, "请先登录");
        if (s.revoked || s.expires < now()) throw new Fail(EXPIRED, "登录已过期，请重新登录");
        s.expires = now() + 30 * DAY;
        return s.uid;
    }

    private User optionalUser(String token) {
        try {
            return users.get(auth(token));
        } catch (Fail f) {
            return null;
        }
    }

    private User self(int uid, JsonObject b, String key) {
        return self(uid, str(b, key));
    }

    private User self(int uid, String id) {
        if (num(id) != uid) throw fail("用户信息不一致");
        return users.get(uid);
    }

    private Map<String, Object> loginDto(User u) {
        Session s = new Session();
        s.uid = u.id;
        s.expires = now() + 30 * DAY;
        String token = random(16);
        sessions.put(token, s);
        return map("id", String.valueOf(u.id), "token", token, "userSig", random(12));
    }

    private void checkCode(String phone, String type, String code) {
        SmsCode c = codes.get(phone + "#" + type);
        if (c == null || c.expires < now() || !c.code.equals(code)) throw fail("验证码错误或已过期");
        codes.remove(phone + "#" + type);
    }

    // ---- account ----

    private Object sendMessage(JsonObject b) {
        String phone = str(b, "phone").trim(), type = str(b, "type");
        if (phone.isEmpty()) throw fail("请输入手机号");
        if (!type.equals("1") && !type.equals("2")) throw fail("验证码类型有误");
        if (type.equals("2") && byPhone(phone) == null) throw fail("该手机号未注册");
        SmsCode c = new SmsCode();
        c.code = String.format("%06d", RANDOM.nextInt(1_000_000));
        c.expires = now() + 10 * MINUTE;
        codes.put(phone + "#" + type, c);
        lastCodes.put(phone, c.code);
        System.out.println("[shop server] SMS code for " + phone + ": " + c.code);
        return null;
    }

    private Object register(JsonObject b) {
        String phone = str(b, "phone").trim();
        if (byPhone(phone) != null) throw fail("该手机号已注册");
        checkCode(phone, "1", str(b, "checkCode"));
        createUser(phone, str(b, "password"));
        return null;
    }

    private Object login(JsonObject b) {
        User u = byPhone(str(b, "phone").trim());
        if (u == null || !u.password.equals(hash(str(b, "password")))) throw fail("手机号或密码错误");
        return loginDto(u);
    }

    private Object wxLogin(JsonObject b) {
        String union = str(b, "wxUnionId");
        if (union.isEmpty()) throw fail("微信授权失败");
        User u = users.values().stream().filter(x -> x.weiXinId.equals(union)).findFirst().orElse(null);
        if (u == null) {
            u = newUser();
            u.weiXinId = union;
            u.wxOpenId = str(b, "wxOpendId");
            u.nickName = str(b, "wxName");
            u.userImg = str(b, "wxImage");
        }
        return u.phone.isEmpty() ? map("id", String.valueOf(u.id), "token", "", "userSig", null) : loginDto(u);
    }

    private Object bindPhone(JsonObject b) {
        String phone = str(b, "phone").trim();
        User w = users.get(num(b, "id"));
        if (w == null || !w.phone.isEmpty() || w.weiXinId.isEmpty()) throw fail("微信账号信息有误，请重新授权");
        User p = byPhone(phone);
        if (p != null && !p.weiXinId.isEmpty()) throw fail("该手机号已绑定其他微信");
        checkCode(phone, "1", str(b, "checkCode"));
        if (p == null) {
            w.phone = phone;
            p = w;
        } else {
            p.weiXinId = w.weiXinId;
            p.wxOpenId = w.wxOpenId;
            if (p.userImg.isEmpty()) p.userImg = w.userImg;
            users.remove(w.id);
        }
        p.password = hash(str(b, "password"));
        return loginDto(p);
    }

    private Object bindWx(int uid, JsonObject b) {
        User u = self(uid, b, "id");
        String union = str(b, "wxUnionId");
        if (union.isEmpty()) throw fail("微信授权失败");
        User other = users.values().stream().filter(x -> x.weiXinId.equals(union) && x.id != uid).findFirst().orElse(null);
        if (other != null && !other.phone.isEmpty()) throw fail("该微信已绑定其他账号");
        if (other != null) users.remove(other.id);
        u.weiXinId = union;
        u.wxOpenId = str(b, "wxOpendId");
        if (u.userImg.isEmpty()) u.userImg = str(b, "wxImage");
        return null;
    }

    private Object alterPassword(JsonObject b) {
        String phone = str(b, "phone").trim();
        User u = byPhone(phone);
        if (u == null) throw fail("该手机号未注册");
        checkCode(phone, "2", str(b, "checkCode"));
        u.password = hash(str(b, "password"));
        for (Session s : sessions.values()) if (s.uid == u.id) s.revoked = true;
        return null;
    }

    private Object profile(User u) {
        return map("nickName", u.nickName, "weiXinId", u.weiXinId, "userImg", u.userImg, "userStatus", u.userStatus, "vipCode", u.vipCode);
    }

    private Object certify(int uid, String contentType, byte[] raw) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) throw fail("请求格式有误");
        String boundary = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        Map<String, String> fields = new HashMap<>();
        int files = 0;
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end), value = part.substring(end + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher m = PART_NAME.matcher(head);
            if (!m.find()) continue;
            if (head.contains("filename=")) {
                if (m.group(1).equals("companyFile") && !value.isEmpty()) files++;
            } else {
                fields.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        User u = self(uid, fields.getOrDefault("userId", ""));
        for (String k : new String[]{"companyName", "companyCode", "companyUser", "companyPhone"}) {
            if (fields.getOrDefault(k, "").trim().isEmpty()) throw fail("请填写完整的企业信息");
        }
        if (files == 0) throw fail("请上传证件照片");
        if (u.userStatus.equals("3")) throw fail("认证审核中，请耐心等待");
        if (u.userStatus.equals("1")) throw fail("您已是企业会员");
        u.cert = fields;
        u.certImages = files;
        u.userStatus = "3";
        return null;
    }

    // ---- addresses ----

    private Address address(int uid, String id) {
        return addresses.stream().filter(a -> a.userId == uid && a.id.equals(id)).findFirst().orElseThrow(() -> fail("收货地址不存在"));
    }

    private List<Address> addressList(User u) {
        return addresses.stream().filter(a -> a.userId == u.id)
                .sorted(Comparator.comparing((Address a) -> -a.isDefault).thenComparing(a -> -Integer.parseInt(a.id)))
                .collect(Collectors.toList());
    }

    private Object saveAddress(User u, JsonObject b, boolean edit) {
        Address a = edit ? address(u.id, str(b, "id")) : new Address();
        if (!edit) {
            a.id = String.valueOf(nextId++);
            a.userId = u.id;
            a.isDefault = addressList(u).isEmpty() ? 1 : 0;
            addresses.add(a);
        }
        a.name = str(b, "name");
        a.phone = str(b, "phone");
        a.provinceName = str(b, "provinceName");
        a.cityName = str(b, "cityName");
        a.areaName = str(b, "areaName");
        a.detailAddress = str(b, "detailAddress");
        if (num(b, "isDefault") == 1) defaultAddress(a);
        else if (edit) a.isDefault = 0;
        return null;
    }

    private Object defaultAddress(Address a) {
        for (Address x : addresses) if (x.userId == a.userId) x.isDefault = x == a ? 1 : 0;
        return null;
    }

    private Object deleteAddress(Address a) {
        addresses.remove(a);
        if (a.isDefault == 1) addresses.stream().filter(x -> x.userId == a.userId).reduce((x, y) -> y).ifPresent(x -> x.isDefault = 1);
        return null;
    }

    private Object pca() {
        List<Object> country = new ArrayList<>();
        int pi = 0;
        for (Map.Entry<String, Map<String, List<String>>> p : cat.pca.entrySet()) {
            String pc = String.valueOf(++pi);
            List<Object> cities = new ArrayList<>();
            int ci = 0;
            for (Map.Entry<String, List<String>> c : p.getValue().entrySet()) {
                String cc = pc + String.format("%02d", ++ci);
                List<Object> areas = new ArrayList<>();
                int ai = 0;
                for (String a : c.getValue()) areas.add(map("areaCode", cc + String.format("%02d", ++ai), "areaName", a, "areaType", "3"));
                cities.add(map("cityCode", cc, "cityName", c.getKey(), "cityType", "2", "areas", areas));
            }
            country.add(map("province", map("provinceCode", pc, "provinceName", p.getKey(), "provinceType", "1", "cities", cities)));
        }
        return map("country", country);
    }

    // ---- catalogue ----

    private long time(int hours) {
        return loaded + hours * HOUR;
    }

    private boolean running(Activity a) {
        return time(a.startHours) <= now() && now() < time(a.endHours);
    }

    private double minActivityPrice(Activity a) {
        return a.specs.stream().mapToDouble(x -> x.activityPrice).min().orElse(0);
    }

    private double minPrice(Activity a) {
        return a.specs.stream().mapToDouble(x -> specs.get(x.id).price).min().orElse(0);
    }

    private static double minVip(Goods g) {
        return g.specs.stream().mapToDouble(sp -> sp.vipPrice).min().orElse(0);
    }

    private ActivitySpec activitySpec(Activity a, int specId) {
        return a.specs.stream().filter(x -> x.id == specId).findFirst().orElse(null);
    }

    private Object home() {
        List<Object> windows = new ArrayList<>();
        for (Window w : cat.window) {
            if (time(w.fromHours) <= now() && now() < time(w.toHours)) {
                windows.add(map("showBeginTime", time(w.fromHours), "showEndTime", time(w.toHours), "windowText", w.windowText));
            }
        }
        Map<String, Object> home = map(
                "banner", map("bannerImg", cat.banner.stream().map(this::img).collect(Collectors.joining(",")), "bannerSecond", ""),
                "hot", cat.hot,
                "king", cat.king.stream().map(k -> map("kingImg", img(k.kingImg), "kingName", k.kingName)).collect(Collectors.toList()),
                "window", windows);
        for (String kind : new String[]{"flashSale", "groupBuy", "secKill"}) {
            List<Object> list = new ArrayList<>();
            for (Activity a : activities.values()) {
                if (!a.kind.equals(kind) || !running(a)) continue;
                long joined = orders.stream().filter(o -> o.status != 2 && o.goodList.stream().anyMatch(g -> g.activityId == a.id)).map(o -> o.userId).distinct().count();
                list.add(map("activityId", String.valueOf(a.id), "goodId", String.valueOf(a.goodId), "activityName", a.name,
                        "activityImg", img(a.img), "description", a.description, "activityPayPrice", text(minActivityPrice(a)),
                        "goodPayPrice", minPrice(a), "startTime", time(a.startHours), "endTime", time(a.endHours), "groupPersonCount", a.groupPersonCount, "groupJoinPersonCount", (int) joined));
            }
            home.put(kind + "List", list);
        }
        return home;
    }

    private static List<String> values(Goods g, int kind) {
        return kind == 1 ? List.of(g.brand) : kind == 2 ? List.of(g.type) : g.specs.stream().map(sp -> sp.type).collect(Collectors.toList());
    }

    private Object goodTypes() {
        List<Object> out = new ArrayList<>();
        for (int kind = 1; kind <= 3; kind++) {
            Map<String, List<Set<String>>> found = new LinkedHashMap<>();
            for (Goods g : goods.values()) {
                for (String v : values(g, kind)) {
                    List<Set<String>> support = found.computeIfAbsent(v, x -> List.of(new LinkedHashSet<>(), new LinkedHashSet<>(), new LinkedHashSet<>()));
                    for (int k = 1; k <= 3; k++) support.get(k - 1).addAll(values(g, k));
                }
            }
            for (Map.Entry<String, List<Set<String>>> e : found.entrySet()) {
                out.add(map("type", kind, "value", e.getKey(), "supportBrand", String.join(",", e.getValue().get(0)),
                        "supportType", String.join(",", e.getValue().get(1)), "supportStandard", String.join(",", e.getValue().get(2))));
            }
        }
        return out;
    }

    private Object searchHistory(String id, String token) {
        User u = optionalUser(token);
        // the user's recent terms first, then the hot terms
        List<String> names = new ArrayList<>(u != null && id.equals(String.valueOf(u.id)) ? history.getOrDefault(u.id, List.of()) : List.of());
        for (Hot h : cat.hot) if (!names.contains(h.hotName)) names.add(h.hotName);
        return names.stream().limit(10).map(n -> map("searchName", n)).collect(Collectors.toList());
    }

    private Object search(JsonObject b, String token) {
        String name = str(b, "searchName").trim();
        int pageIndex = num(b, "pageIndex"), pageSize = num(b, "pageSize");
        User u = optionalUser(token);
        if (pageIndex == 1 && !name.isEmpty() && u != null) {
            List<String> h = history.computeIfAbsent(u.id, x -> new ArrayList<>());
            h.remove(name);
            h.add(0, name);
        }
        List<String> terms = new ArrayList<>();
        for (String t : name.split("/")) if (!t.trim().isEmpty()) terms.add(t.trim().toLowerCase(Locale.ROOT));
        List<Object> found = new ArrayList<>();
        for (Goods g : goods.values()) {
            String all = (g.name + " " + g.brand + " " + g.type + " " + g.description + " " + String.join(" ", values(g, 3))).toLowerCase(Locale.ROOT);
            if (terms.stream().allMatch(all::contains)) {
                found.add(map("id", String.valueOf(g.id), "goodName", g.name, "goodImg", img(g.images.get(0)),
                        "goodStandard", String.join(" / ", values(g, 3)), "goodPrice", priceText(g),
                        "vipGoodPrice", minVip(g), "goodAddress", g.place));
            }
        }
        return page(found, (pageIndex - 1) * pageSize, pageSize);
    }

    private static String priceText(Goods g) {
        double min = g.specs.stream().mapToDouble(sp -> sp.price).min().orElse(0), max = g.specs.stream().mapToDouble(sp -> sp.price).max().orElse(0);
        return min == max ? text(min) : text(min) + "-" + text(max);
    }

    private Map<String, Object> specDto(Spec sp, ActivitySpec as) {
        return map("id", String.valueOf(sp.id), "type", sp.type, "price", sp.price, "vipPrice", sp.vipPrice,
                "activityPrice", as == null ? sp.price : as.activityPrice, "count", as == null ? sp.count : as.count);
    }

    private String gallery(Goods g) {
        return g.images.stream().map(this::img).collect(Collectors.joining(","));
    }

    private Object goodsDetail(String id) {
        Goods g = goods.get(num(id));
        if (g == null) throw fail("商品不存在或已下架");
        return map("goodId", String.valueOf(g.id), "goodName", g.name, "description", g.description, "goodImg", img(g.images.get(0)),
                "goodImageChange", gallery(g), "goodImageAdvert", img(g.advert), "goodStandard", String.join(" / ", values(g, 3)),
                "goodPrice", priceText(g), "vipGoodPrice", minVip(g),
                "goodCount", g.specs.stream().mapToInt(sp -> sp.count).sum(), "customerId", g.customerId,
                "goodStandardList", g.specs.stream().map(sp -> specDto(sp, null)).collect(Collectors.toList()));
    }

    private Object activityDetail(String id) {
        Activity a = activities.get(num(id));
        if (a == null) throw fail("活动不存在或已结束");
        Goods g = goods.get(a.goodId);
        return map("activityId", String.valueOf(a.id), "goodId", String.valueOf(g.id), "activityGoodName", a.name,
                "activityGoodDescription", a.description, "goodImg", img(g.images.get(0)), "goodImageChange", gallery(g),
                "goodImageAdvert", img(g.advert), "goodStandard", a.specs.stream().map(x -> specs.get(x.id).type).collect(Collectors.joining(" / ")),
                "activityPayPrice", text(minActivityPrice(a)), "goodPayPrice", minPrice(a),
                "activityBeginTime", time(a.startHours), "activityEndTime", time(a.endHours),
                "goodCount", a.specs.stream().mapToInt(x -> x.count).sum(), "customerId", g.customerId,
                "equityStatement", a.equityStatement, "equityList", a.equityList,
                "goodStandardList", a.specs.stream().map(x -> specDto(specs.get(x.id), x)).collect(Collectors.toList()));
    }

    /** The spec of the goods, and the running activity it is bought in (null for activityId 0). */
    private Spec spec(int goodId, int specId) {
        Spec sp = specs.get(specId);
        if (sp == null || sp.goods.id != goodId) throw fail("商品规格不存在");
        return sp;
    }

    private Activity activity(int activityId, Spec sp) {
        if (activityId == 0) return null;
        Activity a = activities.get(activityId);
        if (a == null || activitySpec(a, sp.id) == null) throw fail("活动商品不存在");
        if (!running(a)) throw fail("活动未开始或已结束");
        return a;
    }

    private int stock(Spec sp, Activity a) {
        return a == null ? sp.count : activitySpec(a, sp.id).count;
    }

    private void take(int specId, int activityId, int count) {
        Spec sp = specs.get(specId);
        if (activityId == 0) sp.count -= count;
        else activitySpec(activities.get(activityId), specId).count -= count;
    }

    /** Unit price the user pays: activity price (with its quantity discount tier), else VIP or counter price. */
    private double unitPrice(User u, Spec sp, Activity a, int count) {
        if (a == null) return "1".equals(u.userStatus) ? sp.vipPrice : sp.price;
        double p = activitySpec(a, sp.id).activityPrice;
        if (a.equityList != null) {
            for (Equity q : a.equityList) {
                if (q.startCount < count && count <= q.endCount) return r2(p * Double.parseDouble(q.equity) / 10);
            }
        }
        return p;
    }

    // ---- cart ----

    private Object cartList(User u, JsonObject b) {
        List<Object> list = new ArrayList<>();
        for (CartLine c : carts) {
            if (c.userId != u.id) continue;
            Spec sp = specs.get(c.specId);
            Activity a = activities.get(c.activityId);
            list.add(0, map("id", String.valueOf(c.id), "goodId", String.valueOf(c.goodId), "goodStandardId", String.valueOf(c.specId),
                    "activityId", String.valueOf(c.activityId), "isActivity", a == null ? "0" : "1", "goodName", sp.goods.name,
                    "goodImg", img(sp.goods.images.get(0)), "goodStandard", sp.type, "goodCount", c.count,
                    "goodPrice", unitPrice(u, sp, a, c.count),
                    "shopPrice", sp.price, "goodType", "1", "status", "0"));
        }
        int pageSize = num(b, "pageSize");
        return map("cartList", page(list, (num(b, "pageIndex") - 1) * pageSize, pageSize));
    }

    private CartLine cartLine(int uid, int goodId, int specId, int activityId) {
        return carts.stream().filter(c -> c.userId == uid && c.goodId == goodId && c.specId == specId && c.activityId == activityId).findFirst().orElse(null);
    }

    private Object cartAdd(User u, JsonObject b) {
        Spec sp = spec(num(b, "goodId"), num(b, "standardId"));
        Activity a = activity(num(b, "activityId"), sp);
        int count = num(b, "goodCount");
        if (count < 1) throw fail("数量不能少于1");
        CartLine line = cartLine(u.id, sp.goods.id, sp.id, a == null ? 0 : a.id);
        int total = count + (line == null ? 0 : line.count);
        if (total > stock(sp, a)) throw fail("库存不足");
        if (line == null) {
            line = new CartLine();
            line.id = nextId++;
            line.userId = u.id;
            line.goodId = sp.goods.id;
            line.specId = sp.id;
            line.activityId = a == null ? 0 : a.id;
            carts.add(line);
        }
        line.count = total;
        return null;
    }

    private Object cartCount(User u, JsonObject b) {
        CartLine line = carts.stream().filter(c -> c.userId == u.id && c.id == num(b, "id")).findFirst().orElseThrow(() -> fail("购物车商品不存在"));
        int count = num(b, "count");
        if (count < 1) throw fail("数量不能少于1");
        if (count > stock(specs.get(line.specId), activities.get(line.activityId))) throw fail("库存不足");
        line.count = count;
        return null;
    }

    private Object cartDelete(int uid, String ids) {
        Set<Integer> set = new LinkedHashSet<>();
        for (String id : ids.split(",")) set.add(num(id));
        carts.removeIf(c -> c.userId == uid && set.contains(c.id));
        return null;
    }

    // ---- orders ----

    private Order anyOrder(String id) {
        Order o = orders.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> fail("订单不存在"));
        refresh(o);
        return o;
    }

    private Order order(int uid, String id) {
        Order o = anyOrder(id);
        if (o.userId != uid) throw fail("订单不存在");
        return o;
    }

    /** Lazy transitions: unpaid past payOvertime becomes void (stock back); shipped past receiveGoodOvertime completes. */
    private void refresh(Order o) {
        if (o.status == 3 && o.repayStatus == 2 && now() > o.payOvertime) cancel(o);
        if (o.status == 3 && o.goodSendStatus == 1 && now() > o.receiveGoodOvertime) {
            o.status = 1;
            o.receiveGoodTime = o.receiveGoodOvertime;
        }
    }

    private void snapshot(Order o, Address a) {
        o.addressId = a.id;
        o.orderUser = a.name;
        o.orderUserPhone = a.phone;
        o.orderUserProvence = a.provinceName;
        o.orderUserCity = a.cityName;
        o.orderUserArea = a.areaName;
        o.orderUserAddress = a.detailAddress;
    }

    private Object orderAdd(User u, JsonObject b) {
        JsonArray list = b.has("goodList") && b.get("goodList").isJsonArray() ? b.getAsJsonArray("goodList") : new JsonArray();
        if (list.size() == 0) throw fail("请选择商品");
        Order o = new Order();
        double price = 0, real = 0;
        for (JsonElement e : list) {
            JsonObject it = e.getAsJsonObject();
            Spec sp = spec(num(it, "goodId"), num(it, "goodStandardId"));
            Activity a = activity(num(it, "activityId"), sp);
            int count = num(it, "goodCount");
            if (count < 1) throw fail("数量不能少于1");
            if (count > stock(sp, a)) throw fail(sp.goods.name + " " + sp.type + " 库存不足");
            OrderGoods g = new OrderGoods();
            g.specId = sp.id;
            g.activityId = a == null ? 0 : a.id;
            g.goodId = String.valueOf(sp.goods.id);
            g.goodName = a == null ? sp.goods.name : a.name;
            g.goodImg = img(sp.goods.images.get(0));
            g.goodType = sp.type;
            g.goodStandard = sp.type;
            g.goodCount = count;
            g.goodPrice = unitPrice(u, sp, a, count);
            g.goodTotalPrice = r2(g.goodPrice * count);
            g.goodActivityPrice = a == null ? null : activitySpec(a, sp.id).activityPrice;
            o.goodList.add(g);
            price += sp.price * count;
            real += g.goodTotalPrice;
        }
        for (OrderGoods g : o.goodList) {
            take(g.specId, g.activityId, g.goodCount);
            carts.removeIf(c -> c.userId == u.id && c.goodId == num(g.goodId) && c.specId == g.specId && c.activityId == g.activityId);
        }
        o.id = String.valueOf(nextId++);
        o.userId = u.id;
        o.orderCDate = now();
        o.orderCode = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(o.orderCDate)) + o.id;
        o.status = 3;
        o.repayStatus = 2;
        o.goodSendStatus = 2;
        o.orderPrice = r2(price);
        o.orderRealPrice = r2(real);
        o.favorablePrice = r2(price - real);
        o.payOvertime = o.orderCDate + 30 * MINUTE;
        addressList(u).stream().filter(a -> a.isDefault == 1).findFirst().ifPresent(a -> snapshot(o, a));
        orders.add(o);
        return o;
    }

    private Object orderList(User u, JsonObject b) {
        String status = str(b, "status"), repay = str(b, "repayStatus"), send = str(b, "goodSendStatus");
        List<Object> list = new ArrayList<>();
        orders.stream().filter(o -> o.userId == u.id).sorted(Comparator.comparing((Order o) -> -o.orderCDate).thenComparing(o -> -Integer.parseInt(o.id))).forEach(o -> {
            refresh(o);
            if (!status.isEmpty() && !status.equals(String.valueOf(o.status))) return;
            if (!repay.isEmpty() && !repay.equals(String.valueOf(o.repayStatus))) return;
            if (!send.isEmpty() && !send.equals(String.valueOf(o.goodSendStatus))) return;
            if (status.isEmpty() && repay.isEmpty() && send.isEmpty() && o.status == 2) return; // 全部: void orders left out
            if (status.equals("3") && repay.isEmpty() && o.repayStatus != 1) return;         // 进行中: paid ones only
            list.add(map("id", o.id, "createTime", o.orderCDate, "status", o.status, "repayStatus", o.repayStatus,
                    "goodSendStatus", o.goodSendStatus, "orderCount", o.goodList.stream().mapToInt(g -> g.goodCount).sum(),
                    "orderPrice", o.orderRealPrice, "goodList", o.goodList.stream().map(g -> map("goodName", g.goodName, "goodImg", g.goodImg,
                            "goodType", g.goodType, "goodCount", g.goodCount, "goodPrice", g.goodPrice)).collect(Collectors.toList())));
        });
        int pageSize = num(b, "pageSize");
        return map("orderList", page(list, (num(b, "pageIndex") - 1) * pageSize, pageSize));
    }

    private Object repay(int uid, String addressId, String orderId, String type) {
        Order o = order(uid, orderId);
        if (o.repayStatus == 1) throw fail("订单已支付");
        if (o.status != 3 || o.repayStatus != 2) throw fail("订单已失效");
        Address a = address(uid, addressId);
        int payType = num(type);
        if (payType != 1 && payType != 2) throw fail("不支持的支付方式");
        snapshot(o, a);
        o.payType = payType;
        o.tradeNo = o.orderCode + random(3);
        String amount = String.format(Locale.ROOT, "%.2f", o.orderRealPrice), nonce = random(8), stamp = String.valueOf(now() / 1000);
        if (payType == 2) {
            Map<String, Object> p = map("appid", "wx-sandbox-app", "partnerid", "1900000109", "prepayid", "wx" + o.tradeNo,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", stamp, "out_trade_no", o.tradeNo, "total_amount", amount);
            p.put("sign", hash(GSON.toJson(p)).substring(0, 32).toUpperCase(Locale.ROOT));
            return GSON.toJson(p);
        }
        String biz = GSON.toJson(map("out_trade_no", o.tradeNo, "total_amount", amount, "subject", o.goodList.get(0).goodName, "product_code", "QUICK_MSECURITY_PAY"));
        String info = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + stamp + "&version=1.0";
        return info + "&sign=" + hash(info);
    }

    private Object cancel(Order o) {
        if (o.status != 3 || o.repayStatus != 2) throw fail("该订单不能取消");
        o.status = 2;
        o.repayStatus = 3;
        for (OrderGoods g : o.goodList) take(g.specId, g.activityId, -g.goodCount);
        return null;
    }

    private Object receive(Order o) {
        if (o.status != 3 || o.repayStatus != 1 || o.goodSendStatus != 1) throw fail("该订单不能确认收货");
        o.status = 1;
        o.receiveGoodTime = now();
        return null;
    }

    private Object logistics(Order o) {
        if (o.goodSendStatus != 1) throw fail("订单尚未发货");
        return map("logisticsName", o.logisticsName, "logisticsCode", o.logisticsCode);
    }

    // ---- scan records ----

    private Object scan(User u, String scanId) {
        Spec sp = specs.get(num(scanId));
        if (sp == null) throw fail("无效的二维码");
        ScanRecord r = new ScanRecord();
        r.userId = u.id;
        r.sweepCDate = now();
        r.goodName = sp.goods.name;
        r.goodImg = img(sp.goods.images.get(0));
        r.goodStandard = sp.type;
        scans.add(0, r);
        return null;
    }

    private Object scanList(User u, JsonObject b) {
        List<ScanRecord> mine = scans.stream().filter(r -> r.userId == u.id).collect(Collectors.toList());
        int pageSize = num(b, "pageSize");
        return map("sweepCodeList", page(mine, num(b, "pageIndex") * pageSize, pageSize), "totalCount", mine.size());
    }
}
