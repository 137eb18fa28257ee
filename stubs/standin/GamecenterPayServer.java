// Stand-in for the gamecenter SDK's billing, notice, real-name and sign-in server (the official
// channel's, which can't be had here), one Route of GameServer: the open pay ways, orders and the
// pay result query, the announcement, the real-name check and submit, QQ / WeChat sign-in and the
// token refresh. As a billing stand-in it takes no payment: every order it makes stays unpaid, and
// only a test may mark one paid (`orders.get(id).paid`). OAuth accounts and real names live in
// memory. Replies are {"status":1,"info":"","data":...}, or status 0 with the error code in "info";
// the pay ways come at the top level, where the SDK reads them.
package standin;

import static standin.GamecenterServer.empty;
import static standin.GamecenterServer.error;
import static standin.GamecenterServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GamecenterPayServer implements GameServer.Route {
    /** Whether pay is open, and the classes of the open pay ways, in the order they are listed. */
    public static boolean payOpen = true;
    public static final List<String> payWays = new CopyOnWriteArrayList<>(List.of("sdkalipay", "sdkwxpay"));
    /** The current announcement's title; null when there is none. */
    public static String announcement;
    /** Order id → order. */
    public static final Map<String, Order> orders = new ConcurrentHashMap<>();

    /** Every pay way the server knows: class, id, name. */
    private static final Object[][] WAYS = {
            {"sdkalipay", 31, "支付宝支付"}, {"sdkwxpay", 32, "微信支付"}, {"analogpay", 33, "模拟充值"}};

    private static final Map<String, String> realNames = new ConcurrentHashMap<>();
    private static final Map<String, Account> oauthAccounts = new ConcurrentHashMap<>();
    private static final Map<String, Account> accountTokens = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> usedCodes = new ConcurrentHashMap<>();
    private static long lastId = 50000;
    private static long lastOrder = 0;

    /** Forgets the orders, OAuth accounts and real names, and restores the settings. */
    public static void reset() {
        payOpen = true;
        payWays.clear();
        payWays.addAll(List.of("sdkalipay", "sdkwxpay"));
        announcement = null;
        orders.clear();
        realNames.clear();
        oauthAccounts.clear();
        accountTokens.clear();
    }

    public static class Order {
        public final String id, uname, gameOrderId, payWay;
        public final int money;
        public volatile boolean paid;

        Order(String id, String uname, String gameOrderId, String payWay, int money) {
            this.id = id;
            this.uname = uname;
            this.gameOrderId = gameOrderId;
            this.payWay = payWay;
            this.money = money;
        }
    }

    private static class Account {
        long id;
        String name, accountToken;
    }

    @Override
    public JSONObject reply(String path, Map<String, String> p) throws Exception {
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "sdk.check_payway.php":
                return payWays();
            case "sdk.order.php":
                return order(p);
            case "sdk.query_pay.php":
                Order order = p.get("order_id") == null ? null : orders.get(p.get("order_id"));
                if (order == null) return error("OUT_ORDER_ID_ERROR");
                if (!order.paid) return error("ORDER_NOT_PAID");
                return ok(new JSONObject().put("order_id", order.id).put("money", order.money));
            case "sdk.announcement.php":
                if (announcement == null) return error("NO_ANNOUNCEMENT");
                return ok("http://sdk1.gamecenter.example/wap/announcement.html?app_id=" + p.get("app_id")
                        + "&uname=" + p.get("uname") + "&title=" + announcement);
            case "sdk.check_authentication.php":
                if (empty(p.get("uname"))) return error("USER_NOT_EXISTS");
                return ok(realNames.containsKey(p.get("uname")) ? 1 : 0);
            case "sdk.authentication.php":
                return authenticate(p);
            case "sdk.oauth_login.php":
                return oauthLogin(p);
            case "sdk.refresh_token.php":
                Account account = p.get("account_token") == null ? null : accountTokens.get(p.get("account_token"));
                return account == null ? error("TOKEN_ERROR") : ok(user(account));
            default:
                return null;
        }
    }

    private static Object[] way(String wayClass) {
        for (Object[] way : WAYS) {
            if (way[0].equals(wayClass)) return way;
        }
        return null;
    }

    private JSONObject payWays() throws Exception {
        JSONArray list = new JSONArray();
        for (String wayClass : payOpen ? payWays : List.<String>of()) {
            Object[] way = way(wayClass);
            list.put(new JSONObject().put("pay_way_class", way[0]).put("pay_way_id", way[1]).put("name", way[2])
                    .put("icon", "http://sdk1.gamecenter.example/icon/" + way[0] + ".png"));
        }
        return new JSONObject().put("status", 1).put("info", "").put("pay_status", payOpen ? 1 : 0).put("payway_info", list);
    }

    private JSONObject order(Map<String, String> p) throws Exception {
        if (empty(p.get("uname"))) return error("USER_NOT_EXISTS");
        if (empty(p.get("game_order_id"))) return error("ARGS_ERROR");
        int money;
        try {
            money = Integer.parseInt(p.get("money"));
        } catch (NumberFormatException e) {
            return error("MONEY_ERROR");
        }
        if (money <= 0) return error("MONEY_ERROR");
        String wayClass = null;
        for (String open : payOpen ? payWays : List.<String>of()) {
            if (String.valueOf(way(open)[1]).equals(p.get("pay_way"))) wayClass = open;
        }
        if (wayClass == null) return error("ARGS_ERROR");
        synchronized (orders) {
            for (Order order : orders.values()) {
                if (order.gameOrderId.equals(p.get("game_order_id"))) return error("ORDER_EXIST");
            }
            Order order = new Order("SDK" + p.get("app_id") + "-" + (++lastOrder), p.get("uname"),
                    p.get("game_order_id"), wayClass, money);
            orders.put(order.id, order);
            return ok(new JSONObject().put("order_id", order.id)
                    .put("pay_url", "http://sdk1.gamecenter.example/wap/pay.php?order_id=" + order.id + "&pay_way=" + wayClass));
        }
    }

    private JSONObject authenticate(Map<String, String> p) throws Exception {
        if (empty(p.get("uname"))) return error("USER_NOT_EXISTS");
        String name = p.get("real_name");
        String id = p.get("id_number");
        if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,20}") || !validIdNumber(id)) return error("ARGS_ERROR");
        realNames.put(p.get("uname"), name + " " + id);
        return ok("");
    }

    /** A resident ID number: 17 digits with a real birth date, then the ISO 7064 MOD 11-2 check character. */
    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** QQ signs in by its openid; a WeChat code, good once, stands for a WeChat user of its own. */
    private JSONObject oauthLogin(Map<String, String> p) throws Exception {
        String key;
        if ("qq".equals(p.get("oauth_type"))) {
            if (empty(p.get("access_token")) || empty(p.get("openid"))) return error("OAUTH_ERROR");
            key = "qq_" + p.get("openid");
        } else if ("wechat".equals(p.get("oauth_type"))) {
            if (empty(p.get("code")) || usedCodes.putIfAbsent(p.get("code"), true) != null) return error("OAUTH_ERROR");
            key = "wx_" + p.get("code");
        } else {
            return error("OAUTH_ERROR");
        }
        Account account = oauthAccounts.computeIfAbsent(key, k -> {
            Account a = new Account();
            synchronized (GamecenterPayServer.class) {
                a.id = ++lastId;
            }
            a.name = k.substring(0, 3) + a.id;
            a.accountToken = UUID.randomUUID().toString().replace("-", "");
            accountTokens.put(a.accountToken, a);
            return a;
        });
        return ok(user(account));
    }

    /** The login token is one the DYB login accepts, as the account server's are. */
    private static JSONObject user(Account account) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        GamecenterServer.tokens.put(token, account.id);
        return new JSONObject().put("id", account.id).put("uname", account.name).put("user_type", 3)
                .put("user_is_binding", 0).put("account_token", account.accountToken).put("tokens", token);
    }
}
