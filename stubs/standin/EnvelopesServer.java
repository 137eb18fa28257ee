// Stand-in for the gamecenter SDK's red-envelope server (which can't be had here), one Route of
// GameServer: the envelope config, claiming a packet, cashing out, binding WeChat / Alipay for the
// cash-out and the bind check. State lives in memory per account (uname): the balance in fen, the
// wallet records, the bound account, and the packets each role (server_id + role_id) has claimed.
// A packet can be claimed when the role's level (from its last config request) or its recharge
// reaches the packet's; once `secondsLeft` is 0 the activity is finished and every unclaimed packet
// is too. Replies are {"status":1,"info":"","data":...}, or status 0 with the error code in "info".
package standin;

import static standin.GamecenterServer.empty;
import static standin.GamecenterServer.error;
import static standin.GamecenterServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nothing here reaches WeChat or Alipay: a bind code is never exchanged with the provider, as
 * OAuth requires of a real server, and the profile is made up from the code itself, while a
 * cash-out only lowers the in-memory balance and logs a record, with no money paid out. Amounts
 * are checked in fen, so a 5-yuan cash-out must arrive as money=500 and needs at least 500 fen of
 * claimed packets first.
 */
public class EnvelopesServer implements GameServer.Route {
    /** How the cash-out is paid, as the config's oauth_config gives it. */
    public static String oauthType = "wechat";
    public static String oauthAppId = "wx0standin";
    /** Seconds until the activity ends; 0 or less: finished. */
    public static long secondsLeft = 3 * 86400 + 2 * 3600;
    /** Role (server_id/role_id) → what it has recharged, in fen. */
    public static final Map<String, Integer> recharged = new ConcurrentHashMap<>();
    /** Cash-out amounts offered, in yuan. */
    public static final int[] CASH_OUT = {1, 5, 10, 20, 50, 100};

    /** Group key, group name, then per packet: id, title, level or recharge (fen) needed, money (fen). */
    private static final Object[][] GROUPS = {
            {"1", "等级红包", new Object[][]{{"lv1", "1级红包", 1, 50}, {"lv10", "10级红包", 10, 100}, {"lv30", "30级红包", 30, 300}}},
            {"2", "充值红包", new Object[][]{{"pay6", "充值6元红包", 600, 200}}},
    };

    private static final Map<String, Integer> money = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> logs = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> bound = new ConcurrentHashMap<>();
    private static final Map<String, String> boundCodes = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> claimed = new ConcurrentHashMap<>();
    private static final Map<String, Integer> levels = new ConcurrentHashMap<>();

    /** Forgets every account and role, and restores the settings. */
    public static void reset() {
        money.clear();
        logs.clear();
        bound.clear();
        boundCodes.clear();
        claimed.clear();
        levels.clear();
        recharged.clear();
        oauthType = "wechat";
        oauthAppId = "wx0standin";
        secondsLeft = 3 * 86400 + 2 * 3600;
    }

    /** The balance of an account, in fen. */
    public static int balance(String uname) {
        return money.getOrDefault(uname, 0);
    }

    @Override
    public JSONObject reply(String path, Map<String, String> p) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        switch (name) {
            case "sdk.red_packet_v2.php":
            case "sdk.red_packet_receive_v2.php":
            case "sdk.red_packet_cash_out.php":
            case "sdk.oauth.php":
            case "sdk.oauth_check.php":
                break;
            default:
                return null;
        }
        String uname = p.get("uname");
        if (empty(uname)) return error("USER_NOT_EXISTS");
        switch (name) {
            case "sdk.red_packet_v2.php":
                return config(uname, p);
            case "sdk.red_packet_receive_v2.php":
                return receive(uname, p);
            case "sdk.red_packet_cash_out.php":
                return cashOut(uname, p);
            case "sdk.oauth.php":
                return bind(uname, p);
            default:
                JSONObject user = bound.get(uname);
                return user == null ? error("WECHAT_NOT_BIND") : ok(user);
        }
    }

    private static String role(Map<String, String> p) {
        return p.get("server_id") + "/" + p.get("role_id");
    }

    /** 0 can't yet, 1 can, 2 claimed, 3 finished. */
    private static int status(String uname, String role, String group, Object[] packet) {
        if (claimed.getOrDefault(uname + "@" + role, Set.of()).contains((String) packet[0])) return 2;
        if (secondsLeft <= 0) return 3;
        int reached = group.equals("1") ? levels.getOrDefault(role, 0) : recharged.getOrDefault(role, 0);
        return reached >= (int) packet[2] ? 1 : 0;
    }

    private JSONObject config(String uname, Map<String, String> p) throws Exception {
        if (empty(p.get("server_id")) || empty(p.get("role_id"))) return error("ROLE_CREATE_ERROR");
        String role = role(p);
        levels.put(role, parse(p.get("role_level")));
        long now = System.currentTimeMillis() / 1000;
        JSONObject groups = new JSONObject();
        int total = 0;
        int given = 0;
        for (Object[] group : GROUPS) {
            JSONArray list = new JSONArray();
            for (Object[] packet : (Object[][]) group[2]) {
                int status = status(uname, role, (String) group[0], packet);
                String need = group[0].equals("1") ? "角色达到" + packet[2] + "级" : "充值满" + yuan((int) packet[2]) + "元";
                list.put(new JSONObject().put("red_packet_id", packet[0]).put("title", packet[1])
                        .put("money", String.valueOf(packet[3])).put("role_level", group[0].equals("1") ? String.valueOf(packet[2]) : "0")
                        .put("limit_day", "0").put("create_time", String.valueOf(now - 86400)).put("status", status)
                        .put("tip", need + "可领取" + yuan((int) packet[3]) + "元"));
                total += (int) packet[3];
                given += status == 2 ? (int) packet[3] : 0;
            }
            groups.put((String) group[0], new JSONObject().put("name", group[1]).put("list", list));
        }
        JSONArray cashOut = new JSONArray();
        for (int amount : CASH_OUT) {
            cashOut.put(amount);
        }
        JSONObject user = bound.get(uname);
        JSONObject data = new JSONObject().put("user_money", balance(uname)).put("cash_out_moneys", cashOut)
                .put("share_qr_code", "http://sdk1.gamecenter.example/qr/" + p.get("app_id") + ".png")
                .put("share_url", "http://www.gamecenter.example/share?app_id=" + p.get("app_id") + "&uname=" + uname)
                .put("qq", "800000000").put("customer_service", "客服时间：9:00-21:00")
                .put("current_time", now).put("total_money", total).put("tip", "已领取" + yuan(given) + "元")
                .put("config_id", "1").put("config", groups).put("status", secondsLeft > 0 ? "1" : "0")
                .put("start_time", String.valueOf(now - 86400)).put("end_time", String.valueOf(now + secondsLeft))
                .put("create_time", String.valueOf(now - 86400)).put("red_packet_log", new JSONArray(logs.getOrDefault(uname, List.of())))
                .put("rule", "1. 角色达到指定等级，或充值达到指定金额，即可领取对应红包。\n2. 红包金额计入余额，可兑换为现金。\n3. 活动结束后不能再领取。")
                .put("is_bind", user == null ? 0 : 1)
                .put("oauth_config", new JSONObject().put("type", oauthType).put("app_id", oauthAppId));
        if (user != null) {
            data.put("head_image", user.getString("headimgurl")).put("nick_name", user.getString("nickname"));
        }
        return ok(data);
    }

    private JSONObject receive(String uname, Map<String, String> p) throws Exception {
        String role = role(p);
        String id = p.get("red_packet_id");
        for (Object[] group : GROUPS) {
            for (Object[] packet : (Object[][]) group[2]) {
                if (!packet[0].equals(id)) continue;
                switch (status(uname, role, (String) group[0], packet)) {
                    case 2:
                        return error("RED_PACKET_RECEIVED");
                    case 3:
                        return error("RED_PACKET_CONFIG_CLOSE");
                    case 0:
                        return error(group[0].equals("1") ? "LEVEL_NOT_ACHIEVED" : "CHARGE_MONEY_NOT_ACHIEVED");
                    default:
                        claimed.computeIfAbsent(uname + "@" + role, k -> ConcurrentHashMap.newKeySet()).add(id);
                        money.merge(uname, (int) packet[3], Integer::sum);
                        record(uname, "领取红包", "+" + yuan((int) packet[3]));
                        return ok(new JSONObject().put("money", yuan((int) packet[3])));
                }
            }
        }
        return error("RED_PACKET_ERROR");
    }

    private JSONObject cashOut(String uname, Map<String, String> p) throws Exception {
        int fen = parse(p.get("money"));
        boolean offered = false;
        for (int amount : CASH_OUT) {
            offered |= amount * 100 == fen;
        }
        if (!offered) return error("MONEY_ERROR");
        if (!bound.containsKey(uname)) return error("WECHAT_NOT_BIND");
        synchronized (money) {
            if (balance(uname) < fen) return error("USER_MONEY_NOT_ENOUGH");
            money.put(uname, balance(uname) - fen);
        }
        record(uname, "兑换现金", "-" + yuan(fen));
        return ok(new JSONObject().put("user_money", balance(uname)));
    }

    /** Binds the account that the code stands for; the profile is made from the code. */
    private JSONObject bind(String uname, Map<String, String> p) throws Exception {
        String type = p.get("oauth_type");
        String code = p.get("code");
        if (empty(code) || !("wechat".equals(type) || "alipay".equals(type))) return error("OAUTH_ERROR");
        if (bound.containsKey(uname) && !code.equals(boundCodes.get(uname))) return error("OAUTH_BOUND");
        JSONObject user = new JSONObject().put("nickname", ("alipay".equals(type) ? "支付宝用户" : "微信用户") + code)
                .put("sex", 1).put("city", "Shenzhen").put("country", "CN")
                .put("headimgurl", "http://sdk1.gamecenter.example/head/" + code + ".png");
        bound.put(uname, user);
        boundCodes.put(uname, code);
        return ok(user);
    }

    private static void record(String uname, String title, String amount) throws Exception {
        logs.computeIfAbsent(uname, k -> new CopyOnWriteArrayList<>()).add(new JSONObject().put("title", title)
                .put("create_time", String.valueOf(System.currentTimeMillis() / 1000)).put("money", amount).put("status", "已完成"));
    }

    private static String yuan(int fen) {
        return String.format(Locale.ROOT, "%.2f", fen / 100.0);
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
