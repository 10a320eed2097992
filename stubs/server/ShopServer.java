// Stand-in for the shop's server and QQ's oauth2.0/me, which can't be had here: a small HTTP server on
// 127.0.0.1 that answers the app's calls from their own parameters and serves the files of one folder.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class ShopServer {

    public static final File FILES = new File("stubs/server/files");
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_MCH_ID = "1900000109";

    /** Starts the server on a free port and gives its base URL, for the system property shop.url. */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/api/pay/wxpay", ex -> answer(ex, p -> memberOrder(p, () -> {
            JSONObject order = new JSONObject();
            order.put("appid", WX_APP_ID);
            order.put("mch_id", WX_MCH_ID);
            order.put("prepay_id", "wx" + p.get("order_id") + System.currentTimeMillis());
            order.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
            return order;
        })));
        server.createContext("/api/pay/alipay", ex -> answer(ex, p -> memberOrder(p, () ->
                "method=alipay.trade.app.pay&out_trade_no=" + p.get("order_id") + "&timestamp=" + System.currentTimeMillis())));
        server.createContext("/api/auth/login", ex -> answer(ex, p -> {
            if (empty(p, "bind_id", "access_token", "openid", "type")) {
                return status(0, "error", "missing bind_id, access_token, openid or type");
            }
            String page = base + "wap/tmpl/member/member.html?type=" + p.get("type") + "&bind_id=" + encode(p.get("bind_id"));
            return status(1, "url", encode(page));
        }));
        server.createContext("/oauth2.0/me", ex -> answer(ex, p -> {
            String token = p.getOrDefault("access_token", "");
            JSONObject me = new JSONObject();
            // Any 32-character uppercase hex token passes this check, unlike QQ's real
            // oauth2.0/me, which accepts only a token it actually issued and otherwise answers
            // with error 100016.
            if (token.matches("[0-9A-F]{32}")) {
                me.put("client_id", "YOUR_QQ_APP_ID");
                // Each id is a name-based UUID of the kind plus the token, so one token always
                // gives the same ids, but a new token for the same user gives new ones; with QQ,
                // the openid stays the same for the user. The unionid is always sent here, while
                // QQ sends it only when the request passes unionid=1.
                me.put("openid", id("openid", token));
                me.put("unionid", id("unionid", token));
            } else {
                me.put("error", 100016);
                me.put("error_description", "access token check failed");
            }
            return "callback( " + me.toJSONString() + " );";
        }));
        server.createContext("/", ex -> {
            File file = new File(FILES, ex.getRequestURI().getPath());
            if (file.isFile()) {
                send(ex, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(ex, 404, new byte[0]);
            }
        });
        server.start();
        return base;
    }

    private static String memberOrder(Map<String, String> p, java.util.function.Supplier<Object> order) {
        if (empty(p, "order_id", "perm_id", "perm_key")) {
            return status(0, "error", "missing order_id, perm_id or perm_key");
        }
        return status(1, "orderString", order.get());
    }

    private static String status(int status, String key, Object value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        JSONObject body = new JSONObject();
        body.put("status", status);
        body.put("data", data);
        return body.toJSONString();
    }

    private static boolean empty(Map<String, String> p, String... names) {
        for (String name : names) {
            if (p.getOrDefault(name, "").isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static String id(String kind, String token) {
        return UUID.nameUUIDFromBytes((kind + token).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange ex, Function<Map<String, String>, String> handler) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        send(ex, 200, handler.apply(params).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
