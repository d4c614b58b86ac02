// Stand-in for the app's server and the outside hosts it reaches; the app's requests come here
// when the system property findimg.server names this server's origin (OkHttpUtil.mapServerUrl
// keeps path and query), so everything is routed by path: /fd/... (the app's own API), /engine/...
// (the image-search engines), /upload (the image-recognition upload), /img/<n>.png (the images),
// /site/<n>.html, /shitu/<id>.html|png and /pri_html/l.html (pages). Data comes from
// standin/data.json, what changes (users, stars, VIPs, orders, uploads) lives in memory. Orders
// stay unpaid; only markVip makes a VIP.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Engine family -> {search text param, paging param, page size}. */
    private static final Map<String, Object[]> ENGINES = Map.of(
            "baidu", new Object[]{"word", "pn", 30},
            "bing", new Object[]{"q", "first", 35},
            "duitang", new Object[]{"kw", "start", 24},
            "360", new Object[]{"q", "sn", 60},
            "sogou", new Object[]{"query", "start", 48},
            "sogougif", new Object[]{"query", "start", 60},
            "huiche", new Object[]{"kw", "page", 20});
    /** BaiduParser maps CODED[i] back to PLAIN[i]; the encoder goes the other way. */
    private static final String PLAIN = "abcdefghijklmnopqrstuvw1234567890-";
    private static final String CODED = "wkv1ju2it3hs4g5rq6fp7eo8dn9cm0bla-";

    private record Part(String contentType, byte[] bytes) {
    }

    /** An upload: the file's bytes and type, or the URL of one of this server's images. */
    private record Upload(byte[] bytes, String contentType, String imageUrl) {
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject data;
    private final Map<String, Integer> firstImage = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Map<String, Set<String>> stars = new HashMap<>();
    private final Map<String, String> vips = new HashMap<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final List<Upload> uploads = new ArrayList<>();

    private StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        int next = 1;
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("catalog").entrySet()) {
            firstImage.put(e.getKey(), next);
            next += e.getValue().getAsInt();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The only way a user becomes VIP; vip/getvipinfo then answers "<vipType>%%%<open time>". */
    public synchronized void markVip(String userId, String vipType) {
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        vips.put(userId, vipType + "%%%" + time);
    }

    /** The orders placed so far (each stays "unpaid"), for tests to read. */
    public synchronized List<Map<String, String>> orders() {
        return new ArrayList<>(orders);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println(s.baseUrl());
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            Map<String, String> params = new HashMap<>();
            Map<String, Part> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            readBody(ex, params, files);
            Matcher m;
            if (path.startsWith("/fd/")) {
                Map<String, Object> reply;
                synchronized (this) {
                    reply = api(path.substring(4), params);
                }
                send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                        GSON.toJson(reply == null ? result(404, "no such api", "") : reply));
            } else if (path.startsWith("/engine/") && ENGINES.containsKey(path.substring(8))) {
                engine(ex, path.substring(8), params);
            } else if (path.equals("/upload")) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(upload(params, files)));
            } else if ((m = Pattern.compile("/img/(\\d+)\\.png").matcher(path)).matches()) {
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + m.group(1) + ".png\"");
                send(ex, 200, "image/png", png(Long.parseLong(m.group(1))));
            } else if ((m = Pattern.compile("/site/(\\d+)\\.html").matcher(path)).matches()
                    && Integer.parseInt(m.group(1)) >= 1 && Integer.parseInt(m.group(1)) <= data.getAsJsonArray("sites").size()) {
                send(ex, 200, "text/html; charset=utf-8", sitePage(Integer.parseInt(m.group(1))));
            } else if (path.equals("/pri_html/l.html")) {
                send(ex, 200, "text/html; charset=utf-8", policyPage(params.getOrDefault("n", ""), params.getOrDefault("q", "")));
            } else if ((m = Pattern.compile("/shitu/(\\d+)\\.(html|png)").matcher(path)).matches() && shitu(ex, m)) {
                return;
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    /** HEAD gets the same headers and no body. */
    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            ex.getResponseBody().write(body);
        }
    }

    /** Query string or urlencoded body: a=1&b=2. */
    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Urlencoded fields go to params; multipart text fields to params, file parts to files. */
    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, Part> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/") && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
            // ISO-8859-1 keeps one char per byte, so the parts can be cut as strings.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher ctype = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
                if (!name.find()) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) {
                    files.put(name.group(1), new Part(ctype.find() ? ctype.group(1) : "", bytes));
                } else {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    // ---- the app's server: /fd/... ----

    private static Map<String, Object> result(int code, String message, String data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("message", message);
        r.put("data", data);
        return r;
    }

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isBlank()) {
            throw new IllegalArgumentException("缺少参数 " + name);
        }
        return v;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** The reply {code, message, data} with data a JSON text or plain string; null for an unknown api. */
    private Map<String, Object> api(String api, Map<String, String> p) {
        try {
            switch (api) {
                case "searchengine/getsearchengine": {
                    List<Object> list = new ArrayList<>();
                    for (JsonElement e : data.getAsJsonArray("engines")) {
                        JsonObject o = e.getAsJsonObject();
                        list.add(map("analysisId", o.get("analysisId").getAsInt(), "engineUrl", baseUrl() + str(o, "path"),
                                "engineType", str(o, "engineType"), "type", str(o, "type")));
                    }
                    return ok(GSON.toJson(list));
                }
                case "syscof/getsysdata": {
                    JsonElement values = data.getAsJsonObject("sys").get(need(p, "sys_key"));
                    if (values == null) {
                        throw new IllegalArgumentException("未知的 sys_key");
                    }
                    return ok(String.join(",", strings(values)));
                }
                case "viewpagerdata/getdata": {
                    List<Object> list = new ArrayList<>();
                    for (JsonElement e : data.getAsJsonArray("banners")) {
                        List<String> imgs = first(search(str(e, "keyword")), e.getAsJsonObject().get("count").getAsInt());
                        list.add(map("imgCover", imgs.get(0), "imgValue", String.join("%%%", imgs)));
                    }
                    return ok(GSON.toJson(list));
                }
                case "report/getdata": {
                    // Bing's parser keeps an image URL up to "?w", so each image is listed in both forms.
                    List<Object> list = new ArrayList<>();
                    for (JsonElement e : data.getAsJsonArray("report")) {
                        list.add(map("imgUrl", img(e.getAsInt())));
                        list.add(map("imgUrl", img(e.getAsInt()) + "?w"));
                    }
                    return ok(GSON.toJson(list));
                }
                case "class/getbigclass":
                    return ok(GSON.toJson(data.getAsJsonArray("bigClasses")));
                case "class/getclassbytype": {
                    String type = need(p, "type");
                    JsonObject c = data.getAsJsonObject("classes").getAsJsonObject(type);
                    if (c == null) {
                        return result(200, "", "[]"); // message holds the tips, so it stays empty
                    }
                    List<Object> list = new ArrayList<>();
                    for (JsonElement e : c.getAsJsonArray("items")) {
                        String text = str(e, "searchData").isBlank() ? str(e, "smallType") : str(e, "searchData");
                        List<String> imgs = first(search(text), 1);
                        list.add(map("type", type, "smallType", str(e, "smallType"), "typeCover", imgs.isEmpty() ? "" : imgs.get(0),
                                "searchData", str(e, "searchData"), "engineId", str(e, "engineId")));
                    }
                    return result(200, str(c, "tips"), GSON.toJson(list));
                }
                case "ranking/getrankingdata": {
                    List<Object> list = new ArrayList<>();
                    for (JsonElement e : data.getAsJsonArray("rankings")) {
                        list.add(map("type", str(e, "type"), "name", str(e, "name"), "imgData", search(str(e, "keyword")).get(0)));
                    }
                    return ok(GSON.toJson(list));
                }
                case "ranking/getrankingdatabytype": {
                    String type = need(p, "type");
                    for (JsonElement e : data.getAsJsonArray("rankings")) {
                        if (str(e, "type").equals(type)) {
                            List<Object> list = new ArrayList<>();
                            for (String u : first(search(str(e, "keyword")), e.getAsJsonObject().get("count").getAsInt())) {
                                list.add(map("imgData", u));
                            }
                            return ok(GSON.toJson(list));
                        }
                    }
                    throw new IllegalArgumentException("未知的排行类型");
                }
                case "recommend/getdata": {
                    List<Object> list = new ArrayList<>();
                    int n = 1;
                    for (JsonElement e : data.getAsJsonArray("sites")) {
                        list.add(map("dataName", str(e, "dataName"), "type", str(e, "type"), "remark", str(e, "remark"),
                                "siteImg", search(str(e, "keyword")).get(0), "urlData", baseUrl() + "/site/" + n++ + ".html"));
                    }
                    return ok(GSON.toJson(list));
                }
                case "star/add":
                    stars.computeIfAbsent(need(p, "user_id"), k -> new LinkedHashSet<>()).add(need(p, "img_url"));
                    return ok("");
                case "star/getData": {
                    String user = need(p, "user_id");
                    List<Object> list = new ArrayList<>();
                    for (String u : stars.getOrDefault(user, Set.of())) {
                        list.add(map("imgUrl", u, "userId", user, "state", 1));
                    }
                    return ok(GSON.toJson(list));
                }
                case "star/delete": {
                    String url = need(p, "img_url");
                    stars.getOrDefault(need(p, "user_id"), new LinkedHashSet<>()).remove(url);
                    return ok("");
                }
                case "vip/getvipinfo":
                    return ok(vips.getOrDefault(need(p, "user_id"), ""));
                case "viptype/query":
                    return ok(GSON.toJson(data.getAsJsonArray("vipTypes")));
                case "alipay/placeOreder": {
                    Map<String, String> o = order(need(p, "goods_name"), need(p, "user_id"), "alipay");
                    return ok("out_trade_no=" + o.get("orderId") + "&subject=" + o.get("vipType")
                            + "&total_amount=" + o.get("money") + "&user_id=" + o.get("userId"));
                }
                case "wechat/apppay": {
                    Map<String, String> o = order(need(p, "viptype"), need(p, "user_id"), "wechat");
                    String nonce = Long.toHexString(System.nanoTime());
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    String prepay = "prepay" + o.get("orderId");
                    // The sign is a hex Java hashCode of three fields, not WeChat Pay's keyed
                    // signature over the request, and appid and partnerid are fixed, so only the
                    // shape of this reply matches a real payment request.
                    return ok(GSON.toJson(map("appid", "standin", "partnerid", "standin", "prepayid", prepay,
                            "package", "Sign=WXPay", "noncestr", nonce, "timestamp", time,
                            "sign", Integer.toHexString((prepay + nonce + time).hashCode()))));
                }
                case "update/query": {
                    String version = need(p, "coerceVersion");
                    String channel = need(p, "channel");
                    JsonObject u = data.getAsJsonObject("update");
                    String newest = str(u, "newest");
                    return ok(GSON.toJson(map("coerceVersion", newest, "remark", String.join(",", strings(u.get("mustUpdate"))),
                            "updateUrl", baseUrl() + "/update/" + newest + ".apk",
                            "message", str(u, "message") + "（" + channel + " " + version + " → " + newest + "）")));
                }
                case "user/login": {
                    String name = need(p, "user_name");
                    String password = need(p, "password");
                    if (!users.containsKey(name)) {
                        int n = users.size();
                        int count = data.getAsJsonObject("catalog").get("头像").getAsInt();
                        passwords.put(name, password);
                        users.put(name, map("userId", String.valueOf(10001 + n), "userName", name,
                                "headImg", img(firstImage.get("头像") + n % count)));
                    } else if (!passwords.get(name).equals(password)) {
                        throw new IllegalArgumentException("密码错误");
                    }
                    return ok(GSON.toJson(users.get(name)));
                }
                default:
                    return null;
            }
        } catch (IllegalArgumentException e) {
            return result(400, e.getMessage(), "");
        }
    }

    private static Map<String, Object> ok(String data) {
        return result(200, "success", data);
    }

    private static String str(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    private static List<String> strings(JsonElement array) {
        List<String> list = new ArrayList<>();
        array.getAsJsonArray().forEach(e -> list.add(e.getAsString()));
        return list;
    }

    /** Records an unpaid order for a VIP type named in the data file. */
    private Map<String, String> order(String vipType, String userId, String payWith) {
        for (JsonElement e : data.getAsJsonArray("vipTypes")) {
            if (str(e, "name").equals(vipType)) {
                Map<String, String> o = Map.of("orderId", String.valueOf(orders.size() + 1), "userId", userId,
                        "vipType", vipType, "money", str(e, "money"), "payWith", payWith, "state", "unpaid");
                orders.add(o);
                return o;
            }
        }
        throw new IllegalArgumentException("未知的会员类型");
    }

    // ---- the catalog and the engines ----

    private String img(long n) {
        return baseUrl() + "/img/" + n + ".png";
    }

    /** Images of every keyword that contains the text or is contained in it; blank text finds none. */
    private List<String> search(String text) {
        List<String> list = new ArrayList<>();
        if (text == null || text.isBlank()) {
            return list;
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("catalog").entrySet()) {
            if (e.getKey().contains(text) || text.contains(e.getKey())) {
                for (int i = 0; i < e.getValue().getAsInt(); i++) {
                    list.add(img(firstImage.get(e.getKey()) + i));
                }
            }
        }
        return list;
    }

    private static List<String> first(List<String> list, int count) {
        return list.subList(0, Math.min(count, list.size()));
    }

    private void engine(HttpExchange ex, String family, Map<String, String> p) throws IOException {
        Object[] f = ENGINES.get(family);
        int size = (Integer) f[2];
        int value;
        try {
            value = Integer.parseInt(p.getOrDefault((String) f[1], "0").trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
        // Huiche takes the page number; the others the offset of the first image (1 or less: 0).
        int from = family.equals("huiche") ? (Math.max(value, 1) - 1) * size : Math.max(value <= 1 ? 0 : value, 0);
        List<String> all = search(p.get((String) f[0]));
        List<String> page = all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
        List<Object> items = new ArrayList<>();
        StringBuilder html = new StringBuilder("<html><body>\n");
        for (String u : page) {
            switch (family) {
                case "baidu" -> items.add(map("objURL", baiduEncode(u)));
                case "duitang" -> items.add(map("photo", map("path", u)));
                case "360" -> items.add(map("img", u));
                case "sogou", "sogougif" -> items.add(map("picUrl", u));
                case "bing" -> html.append("<a class=\"iusc\"><img class=\"mimg\" src=\"").append(u).append("?w=230&amp;h=300\"></a>\n");
                default -> html.append("<dl class=\"egeli_pic_dl\"><dt><img src=\"")
                        .append(u.replace(".png", "_360_360.png")).append("\"></dt></dl>\n");
            }
        }
        Object json = switch (family) {
            case "baidu" -> map("data", items);
            case "duitang" -> map("data", map("object_list", items));
            case "360" -> map("list", items);
            case "sogou", "sogougif" -> map("data", map("items", items));
            default -> null;
        };
        if (json != null) {
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(json));
        } else {
            send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString());
        }
    }

    /** The inverse of BaiduParser.getBaiduUrl. */
    static String baiduEncode(String url) {
        StringBuilder sb = new StringBuilder();
        for (char c : url.toCharArray()) {
            int i = PLAIN.indexOf(c);
            sb.append(c == ':' ? "_z2C$q" : c == '.' ? "_z&e3B" : c == '/' ? "AzdH3F" : i >= 0 ? String.valueOf(CODED.charAt(i)) : String.valueOf(c));
        }
        return sb.toString();
    }

    // ---- the recognition upload and the pages ----

    private synchronized Map<String, Object> upload(Map<String, String> p, Map<String, Part> files) {
        Part file = files.get("image");
        String field = p.get("image");
        Upload u = null;
        if (file != null && file.bytes().length > 0) {
            u = new Upload(file.bytes(), imageType(file), null);
        } else if (field != null && field.matches(Pattern.quote(baseUrl() + "/img/") + "\\d+\\.png(\\?.*)?")) {
            u = new Upload(null, null, field);
        }
        if (u == null) {
            return map("data", map());
        }
        uploads.add(u);
        return map("data", map("url", baseUrl() + "/shitu/" + uploads.size() + ".html"));
    }

    private static String imageType(Part file) {
        byte[] b = file.bytes();
        String head = new String(b, 0, Math.min(12, b.length), StandardCharsets.ISO_8859_1);
        if (file.contentType().startsWith("image/")) {
            return file.contentType();
        }
        return head.startsWith("\u0089PNG") ? "image/png" : head.startsWith("\u00ff\u00d8") ? "image/jpeg"
                : head.startsWith("GIF8") ? "image/gif" : head.startsWith("RIFF") && head.endsWith("WEBP") ? "image/webp"
                : "application/octet-stream";
    }

    /** /shitu/<id>.html shows the upload; /shitu/<id>.png serves its bytes. False when there is none. */
    private boolean shitu(HttpExchange ex, Matcher m) throws IOException {
        Upload u;
        synchronized (this) {
            int id = Integer.parseInt(m.group(1));
            u = id >= 1 && id <= uploads.size() ? uploads.get(id - 1) : null;
        }
        if (u == null || (m.group(2).equals("png") && u.bytes() == null)) {
            return false;
        }
        if (m.group(2).equals("png")) {
            send(ex, 200, u.contentType(), u.bytes());
        } else {
            String src = u.imageUrl() != null ? u.imageUrl() : baseUrl() + "/shitu/" + m.group(1) + ".png";
            send(ex, 200, "text/html; charset=utf-8", "<html><head><title>识图结果</title></head><body>\n<h1>识图结果</h1>\n<img src=\""
                    + src + "\">\n</body></html>");
        }
        return true;
    }

    /** The privacy policy page of the app named n, with q as the contact QQ. */
    private static String policyPage(String app, String qq) {
        return "<html><head><meta charset=\"utf-8\"><title>" + app + "隐私政策</title></head><body>\n<h1>" + app + "隐私政策</h1>\n"
                + "<p>" + app + "尊重并保护所有使用服务用户的个人隐私权。除本政策另有规定外，在未征得您事先许可的情况下，"
                + app + "不会将您的个人信息对外披露或向第三方提供。</p>\n<p>如有疑问，请联系QQ：" + qq + "</p>\n</body></html>";
    }

    private String sitePage(int n) {
        JsonElement site = data.getAsJsonArray("sites").get(n - 1);
        StringBuilder html = new StringBuilder("<html><head><title>" + str(site, "dataName") + "</title></head><body>\n<h1>"
                + str(site, "dataName") + "</h1>\n<p>" + str(site, "remark") + "</p>\n");
        for (String u : first(search(str(site, "keyword")), data.get("sitePageImages").getAsInt())) {
            html.append("<img src=\"").append(u).append("\">\n");
        }
        return html.append("</body></html>").toString();
    }

    // ---- the images ----

    /** A 60x80 solid-colour PNG whose colour follows from n. */
    static byte[] png(long n) throws IOException {
        int w = 60;
        int h = 80;
        byte[] rgb = {(byte) (40 + n * 67 % 200), (byte) (40 + n * 131 % 200), (byte) (40 + n * 199 % 200)};
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                System.arraycopy(rgb, 0, raw, y * (1 + 3 * w) + 1 + 3 * x, 3);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, deflate, no filter, no interlace
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt(body.length);
        d.write(t);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }
}
