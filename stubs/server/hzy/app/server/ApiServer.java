// The API server replacement used by the start and by tests (not the product's server): HTTP on 127.0.0.1 only.
package hzy.app.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves {@code POST /chaina/<path>} with form bodies and the {status,msg,data} envelope, plus
 * {@code PUT|POST /oss/<key>} and the OSS SDK's {@code PUT //<key>} (store a file body and answer its URL in data) and {@code GET /oss/<key>},
 * {@code GET /img/<name>} (a plain PNG for the seed's pictures). Test hooks stand for the SMS gateway
 * ({@link #lastCode}), the payment gateway ({@link #confirmPayment}) and the rider/merchant side
 * ({@link #setOrderStatus}, {@link #setErrandGoodsPrice}).
 */
public final class ApiServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final String root;
    private final Api api;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private ApiServer() throws IOException {
        JsonObject seed = readSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        api = new Api(root, seed);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start() {
        try {
            return new ApiServer();
        } catch (IOException e) {
            throw new IllegalStateException("API server replacement did not start", e);
        }
    }

    /** What the app's Retrofit baseUrl must be set to (API paths are relative to it). */
    public String baseUrl() { return root + "chaina/"; }

    /** Prefix of uploaded files: {@code rootUrl() + "oss/" + key}. */
    public String rootUrl() { return root; }

    public void stop() { http.stop(0); }

    /** The last SMS code sent to this phone (null if none is pending), as the SMS gateway would show it. */
    public String lastCode(String phone) { return api.lastCode(phone); }

    /** The trade number of the last Alipay/WeChat payment or recharge started. */
    public String lastTradeNo() { return api.lastTradeNo; }

    /** The payment gateway's notice that a trade was paid; false if unknown or already paid. */
    public boolean confirmPayment(String tradeNo) { return api.confirmPayment(tradeNo); }

    /** The rider's or merchant's side moving an order on (e.g. a designated-driver order to 3 = to settle). */
    public void setOrderStatus(String orderId, int status) { api.setOrderStatus(orderId, status); }

    /** The errand rider entering the price of the goods bought, with their photo (then payable with payOrderSecond). */
    public void setErrandGoodsPrice(String orderId, double price) { api.setErrandGoodsPrice(orderId, price); }

    /** The operator hiding (or showing again) the banners of one place, e.g. 0 = the splash ad; hidden ones are answered as an empty list. */
    public void setBannersShown(int type, boolean shown) { api.setBannersShown(type, shown); }

    /**
     * The operator publishing an app version (the getProtocol type -10 content). The apk is served here at the
     * URL returned (an empty body stands for it); the seed's version is 1 "1.0".
     */
    public String setVersion(int softType, String version, String description, boolean force) {
        String key = "app-" + softType + ".apk";
        files.put(key, new byte[]{'P', 'K', 3, 4});
        api.setVersion(softType, version, root + "oss/" + key, description, force);
        return root + "oss/" + key;
    }

    /** A stored field of the user with this phone (e.g. "registrationId"), as text; null if unset or no such user. */
    public String userValue(String phone, String key) { return api.userValue(phone, key); }

    private static JsonObject readSeed() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream("stubs/server/hzy/app/server/seed.json");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            // the OSS SDK sends an upload to an IP endpoint as "PUT //<key>" (no bucket in the path), read as authority + path
            if (ex.getRequestURI().getRawAuthority() != null) path = "/oss/" + ex.getRequestURI().getRawAuthority() + path;
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/chaina/") && method.equals("POST")) {
                Map<String, Object> env = new LinkedHashMap<>();
                try {
                    Object data = api.call(path.substring(8), form(new String(body, StandardCharsets.UTF_8)),
                            ex.getRequestHeaders().getFirst("token_chaina"));
                    env.put("status", 200);
                    env.put("code", 200);
                    env.put("msg", api.msg);
                    env.put("data", data);
                } catch (Api.Err e) {
                    if (e.status == 404) { send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
                    env.put("status", e.status);
                    env.put("code", e.status);
                    env.put("msg", e.getMessage());
                    env.put("data", null);
                }
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/oss/") && path.length() > 5 && (method.equals("PUT") || method.equals("POST"))) {
                files.put(path.substring(5), body);
                Map<String, Object> env = new LinkedHashMap<>();
                env.put("status", 200);
                env.put("msg", "上传成功");
                env.put("data", root + path.substring(1));
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/oss/") && files.containsKey(path.substring(5))) {
                send(ex, 200, "application/octet-stream", files.get(path.substring(5)));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5)));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String kv : body.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            try {
                f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (IOException ignored) { }
        }
        return f;
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }
}
