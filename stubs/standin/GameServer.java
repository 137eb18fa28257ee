// Stand-in for the game's servers (HPublic, Huoyan, and the later layers' hosts), which can't be
// had here: one plain HTTP server on 127.0.0.1. start() points the JVM's http proxy at it, so the
// code's fixed http:// hosts reach it unchanged. Each reply is built from the request; every
// request is kept in `requests` ("<path>[?<query>] <form body>"); a path ending in .png gets a plain
// picture. As a billing stand-in it takes no payment: /checkorder answers unpaid unless a test has
// put the order in `paidOrders`. Each other layer's endpoints are a Route of their own, listed in
// ROUTES.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class GameServer {
    /** The open-conf flags: "1" sends login / pay to HuoyanSDK. */
    public static String ourLogin = "1";
    public static String ourPay = "1";
    /** Game settings by key, as getGameSetting asks for them. */
    public static final Map<String, String> settings = new HashMap<>();
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /** The Huoyan orders a test has marked paid; /checkorder answers every other order unpaid. */
    public static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

    /** Answers the paths it knows, null for the others. */
    public interface Route {
        JSONObject reply(String path, Map<String, String> params) throws Exception;
    }

    public static final List<Route> ROUTES = new CopyOnWriteArrayList<>();

    private static HttpServer server;

    static {
        settings.put("notice", "welcome");
        ROUTES.addAll(List.of(new DybServer(), new LianyunServer(), new GamecenterServer(),
                new GamecenterPayServer(), new EnvelopesServer(), new RedPacketServer()));
    }

    public static synchronized int start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", GameServer::handle);
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    private static void handle(HttpExchange exchange) {
        try {
            URI uri = exchange.getRequestURI();
            String body = read(exchange.getRequestBody());
            Map<String, String> params = parse(uri.getRawQuery());
            params.putAll(parse(body));
            requests.add(uri.getPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) + " " + body);
            boolean image = uri.getPath().endsWith(".png");
            byte[] bytes = image ? png() : reply(uri.getPath(), params).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", image ? "image/png" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static JSONObject reply(String path, Map<String, String> p) throws Exception {
        JSONObject data = new JSONObject();
        if (path.endsWith("/microClientApp/getClientOpenConf")) {
            data.put("is_https", "0").put("is_debuglog", "1")
                    .put("is_ourpay", ourPay).put("is_ourlogin", ourLogin)
                    .put("share_title", "Game " + p.get("game_id")).put("share_desc", "Play game " + p.get("game_id"))
                    .put("share_img", "http://game.gameapi.example/" + p.get("game_id") + ".png")
                    .put("share_url", "http://game.gameapi.example/" + p.get("game_id"));
            return ok(data);
        }
        if (path.endsWith("/appApi/getGameSetting")) {
            String key = p.get("key");
            if (!settings.containsKey(key)) {
                return new JSONObject().put("code", 404).put("message", "no setting " + key).put("data", data);
            }
            return ok(data.put("key", key).put("value", settings.get(key)).put("game_id", p.get("game_id")));
        }
        if (path.startsWith("/appApi/") && path.endsWith("Log")) {
            return ok(data.put("role_id", p.get("role_id")).put("app_id", p.get("app_id")));
        }
        if (path.endsWith("/checkorder")) {
            if (!paidOrders.contains(p.get("order_no"))) {
                return new JSONObject().put("code", 1).put("message", "order not paid").put("data", data);
            }
            return ok(data.put("order_no", p.get("order_no")));
        }
        for (Route route : ROUTES) {
            JSONObject reply = route.reply(path, p);
            if (reply != null) {
                return reply;
            }
        }
        return new JSONObject().put("code", 404).put("message", "unknown " + path).put("data", data);
    }

    /** Any image asked for: a plain orange picture. */
    private static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFF8C00));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("message", "success").put("data", data);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static Map<String, String> parse(String form) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
