// Stands in for the app's lending server: every ApiServer endpoint, its web pages, images and the update APK, from a JSON data file.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class LendingServer {

    public static final int PAGE_SIZE = 5;
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    private static final Map<String, String> API = new HashMap<>();

    static {
        String[] a = {"app/get_version.htm", "POST", "app_index.htm", "POST", "claims/info/investListApp.htm", "GET",
                "app_financial.htm", "GET", "app_get_coupon_count.htm", "POST", "app_get_envelop_count.htm", "POST",
                "cms/app/guide/query.htm", "GET", "app_my_account.htm", "GET", "app_user_msg.htm", "POST",
                "app_user_msg_info.htm", "POST", "activity/getMyInvitation.htm", "POST", "activity/getInvitationLogs.htm", "POST"};
        for (int i = 0; i < a.length; i += 2) API.put(a[i], a[i + 1]);
    }

    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new Gson();

    private LendingServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    public static LendingServer start(int port) throws IOException {
        return start(port, new File(DEFAULT_DATA));
    }

    public static LendingServer start(int port, File data) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
            return start(port, r);
        }
    }

    public static LendingServer start(int port, Reader data) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final LendingServer ls = new LendingServer(s, JsonParser.parseReader(data).getAsJsonObject());
        s.createContext("/", ls::handle);
        s.start();
        return ls;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        LendingServer s = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println(s.baseUrl());
    }

    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> p = params(ex);
            String method = API.get(path);
            if (method != null) {
                if (!method.equals(ex.getRequestMethod())) {
                    send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json;charset=utf-8", text(gson.toJson(api(path, p))));
                }
            } else if (path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.equals("app/download.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (path.endsWith(".htm")) {
                send(ex, 200, "text/html;charset=utf-8", text(webPage(path, p, "POST".equals(ex.getRequestMethod()))));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String path, Map<String, String> p) {
        try {
            JsonObject o = new JsonObject();
            switch (path) {
                case "app/get_version.htm":
                    JsonElement v = data.getAsJsonObject("versions").get(need(p, "type"));
                    if (v == null) throw new Fail("参数错误：type");
                    return ok(v);
                case "app_index.htm":
                    return ok(index(p));
                case "claims/info/investListApp.htm":
                    o.add("investList", data.get("investRecords"));
                    return ok(o);
                case "cms/app/guide/query.htm":
                    o.add("guideUrl", data.get("guideUrl"));
                    return ok(o);
                case "app_financial.htm":
                    String typeId = need(p, "typeId");
                    JsonArray list = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("products")) {
                        if (typeId.equals(str(e, "typeId"))) list.add(e);
                    }
                    if (list.size() == 0) throw new Fail("参数错误：typeId");
                    return ok(page(list, p, "productList"));
                default:
                    break;
            }
            JsonObject u = user(p);
            if (u == null) return envelope("10001", "登录已过期，请重新登录", null);
            switch (path) {
                case "app_get_envelop_count.htm":
                    return ok(packets(u.getAsJsonArray("redPackets"), p));
                case "app_get_coupon_count.htm":
                    return ok(packets(u.getAsJsonArray("coupons"), p));
                case "app_my_account.htm":
                    for (String k : new String[]{"name", "balance", "totalAssets", "income", "verifyStatus"}) o.add(k, u.get(k));
                    o.addProperty("envelopCount", count(u.getAsJsonArray("redPackets"), 0));
                    o.addProperty("couponCount", count(u.getAsJsonArray("coupons"), 0));
                    o.addProperty("redFlag", unread(u) ? "1" : "0");
                    o.add("urlObject", data.get("mine"));
                    return ok(o);
                case "app_user_msg.htm":
                    return ok(page(u.getAsJsonArray("messages"), p, "list"));
                case "app_user_msg_info.htm":
                    String msgId = need(p, "msgId");
                    for (JsonElement e : u.getAsJsonArray("messages")) {
                        JsonObject m = e.getAsJsonObject();
                        if (!msgId.equals(str(m, "tId"))) continue;
                        m.addProperty("redFlag", 1);
                        JsonObject d = m.deepCopy();
                        d.remove("tId");
                        d.addProperty("id", msgId);
                        d.add("userId", u.get("userId"));
                        d.add("updateTime", m.get("createTime"));
                        o.add("msg", d);
                        return ok(o);
                    }
                    throw new Fail("消息不存在");
                case "activity/getMyInvitation.htm":
                    o = data.getAsJsonObject("invite").deepCopy();
                    String share = str(o, "shareUrl") + "?invitCode=" + str(u, "invitCode");
                    o.addProperty("shareUrl", share);
                    o.addProperty("invitCodeImg", share);
                    o.add("invitCode", u.get("invitCode"));
                    return ok(invitationTotals(o, u));
                default:
                    String type = need(p, "type");
                    String key = "0".equals(type) ? "invitations" : "1".equals(type) ? "cashBacks" : null;
                    if (key == null) throw new Fail("参数错误：type");
                    return ok(invitationTotals(page(u.getAsJsonArray(key), p, "listData"), u));
            }
        } catch (Fail f) {
            return envelope("fail", f.getMessage(), null);
        }
    }

    private JsonObject index(Map<String, String> p) {
        JsonObject o = data.getAsJsonObject("index").deepCopy();
        JsonArray products = new JsonArray();
        for (JsonElement sn : o.getAsJsonArray("productList")) {
            for (JsonElement e : data.getAsJsonArray("products")) {
                if (sn.getAsString().equals(str(e, "claimSn"))) products.add(e);
            }
        }
        o.add("productList", products);
        JsonArray notices = data.getAsJsonArray("notices");
        if (notices.size() > 0) {
            o.add("noticeTitle", notices.get(0).getAsJsonObject().get("title"));
            o.add("noticeUrl", notices.get(0).getAsJsonObject().get("url"));
        }
        JsonObject u = p.containsKey("userId") ? user(p) : null;
        o.addProperty("redFlag", u != null && unread(u) ? "1" : "0");
        return o;
    }

    private JsonObject invitationTotals(JsonObject o, JsonObject u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : u.getAsJsonArray("cashBacks")) sum = sum.add(new BigDecimal(str(e, "amount")));
        o.addProperty("invitNum", String.valueOf(u.getAsJsonArray("invitations").size()));
        o.addProperty("backInvitReward", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.add("nuInvitReward", u.get("nuInvitReward"));
        return o;
    }

    private JsonObject packets(JsonArray all, Map<String, String> p) {
        JsonObject o = page(all, p, "list");
        for (int s = 0; s < 3; s++) o.addProperty("count" + (s + 1), count(all, s));
        return o;
    }

    private static JsonObject page(JsonArray all, Map<String, String> p, String key) {
        int n;
        try {
            n = Integer.parseInt(need(p, "currentPage"));
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n < 1) throw new Fail("参数错误：currentPage");
        JsonArray list = new JsonArray();
        for (long i = (n - 1L) * PAGE_SIZE; i < Math.min(all.size(), (long) n * PAGE_SIZE); i++) list.add(all.get((int) i));
        JsonObject o = new JsonObject();
        o.add(key, list);
        o.addProperty("totalPage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return o;
    }

    private JsonObject user(Map<String, String> p) {
        String mobile = p.get("mobile");
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (str(e, "userId").equals(p.get("userId")) && str(e, "tokenId").equals(p.get("tokenId"))
                    && (mobile == null || str(e, "mobile").equals(mobile))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject userByMobile(String mobile) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (str(e, "mobile").equals(mobile)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean unread(JsonObject u) {
        return count(u.getAsJsonArray("messages"), 0, "redFlag") > 0;
    }

    private static int count(JsonArray a, int status) {
        return count(a, status, "status");
    }

    private static int count(JsonArray a, int value, String field) {
        int c = 0;
        for (JsonElement e : a) if (e.getAsJsonObject().get(field).getAsInt() == value) c++;
        return c;
    }

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) throw new Fail("缺少参数：" + name);
        return v;
    }

    private static String str(JsonElement e, String field) {
        JsonElement v = e.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static JsonObject ok(JsonElement d) {
        return envelope("success", "", d);
    }

    private static JsonObject envelope(String state, String message, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("message", message);
        o.add("data", d);
        return o;
    }

    private String webPage(String path, Map<String, String> p, boolean post) {
        String title = data.getAsJsonObject("pages").has(path) ? str(data.get("pages"), path) : path;
        String body = "";
        String account = "<input name=mobile placeholder=手机号><input name=password type=password placeholder=密码>";
        if (path.equals("app_login.htm")) {
            body = form(path, account, "登录");
            JsonObject u = userByMobile(p.get("mobile"));
            if (post && u != null && str(u, "password").equals(p.get("password"))) {
                JsonObject m = bridge("login", u);
                m.add("isEnterprise", u.get("isEnterprise"));
                m.add("verifyStatus", u.get("verifyStatus"));
                body = script(m);
            } else if (post) {
                body = "<p>手机号或密码错误</p>" + body;
            }
        } else if (path.equals("app_register.htm")) {
            body = form(path, account, "注册");
            String mobile = p.get("mobile");
            if (post && (mobile == null || mobile.isEmpty() || p.get("password") == null || p.get("password").isEmpty())) {
                body = "<p>请填写手机号和密码</p>" + body;
            } else if (post && userByMobile(mobile) != null) {
                body = "<p>该手机号已注册</p>" + body;
            } else if (post) {
                body = script(bridge("register", register(mobile, p.get("password"))));
            }
        } else if (path.equals("bankstore/register_activate_page_app.htm")) {
            JsonObject u = user(p);
            if (u == null) {
                body = "<p>请先登录</p>";
            } else if (post) {
                u.addProperty("verifyStatus", "2");
                JsonObject m = new JsonObject();
                m.addProperty("messageName", "verifyStatus");
                m.addProperty("verifyStatus", "2");
                body = script(m);
            } else {
                String hidden = "";
                for (String k : new String[]{"userId", "mobile", "tokenId"}) {
                    hidden += "<input type=hidden name=" + k + " value=\"" + esc(str(u, k)) + "\">";
                }
                body = form(path, hidden, "立即开通");
            }
        } else if (path.startsWith("app/financialDetails/")) {
            String sn = path.substring(21, path.length() - 4);
            for (JsonElement e : data.getAsJsonArray("products")) {
                if (sn.equals(str(e, "claimSn"))) {
                    title = str(e, "name");
                    body = "<p>" + esc(str(e, "title")) + "</p><p>" + esc(str(e, "profitName")) + " " + esc(str(e, "profitValue")) + "%</p>";
                }
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=utf-8><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private JsonObject register(String mobile, String password) {
        JsonArray users = data.getAsJsonArray("users");
        int id = 1000;
        for (JsonElement e : users) id = Math.max(id, Integer.parseInt(str(e, "userId")));
        JsonObject u = new JsonObject();
        u.addProperty("userId", String.valueOf(id + 1));
        u.addProperty("tokenId", "tk-" + (id + 1) + "-" + UUID.randomUUID().toString().substring(0, 4));
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("name", mobile);
        u.addProperty("isEnterprise", "0");
        u.addProperty("verifyStatus", "0");
        u.addProperty("userType", 0);
        for (String k : new String[]{"balance", "totalAssets", "income", "nuInvitReward"}) u.addProperty(k, "0.00");
        u.addProperty("invitCode", "U" + (id + 1));
        for (String k : new String[]{"redPackets", "coupons", "messages", "invitations", "cashBacks"}) u.add(k, new JsonArray());
        users.add(u);
        return u;
    }

    private static JsonObject bridge(String name, JsonObject u) {
        JsonObject m = new JsonObject();
        m.addProperty("messageName", name);
        m.add("tokenId", u.get("tokenId"));
        m.add("phone", u.get("mobile"));
        m.add("userId", u.get("userId"));
        m.add("userType", u.get("userType"));
        return m;
    }

    private String script(JsonObject message) {
        return "<p>请稍候…</p><script>android.callback(JSON.stringify(" + gson.toJson(message) + "));</script>";
    }

    private static String form(String action, String inputs, String button) {
        return "<form method=post action=\"/" + action + "\">" + inputs + "<button type=submit>" + button + "</button></form>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private byte[] text(String s) {
        return s.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        int color = java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.55f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write("<manifest package=\"com.caltatia.www\"/>".getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        Map<String, String> m = new HashMap<>();
        for (String s : new String[]{ex.getRequestURI().getRawQuery(), body.toString("UTF-8")}) {
            if (s == null) continue;
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }
}
