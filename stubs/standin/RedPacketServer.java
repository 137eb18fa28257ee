// Stand-in for the red-packet endpoints of the DYB server (com.dorrivan.integrate.redpacket's
// HttpActions), which can't be had here. Each role gets the same starting activity: three award
// groups of packets, a balance of 0 and two activation codes to buy; every reply is built from
// the request and that kept state (a claim adds to the balance and marks the packet claimed, a
// cash-out or a code lowers it, each is logged). Replies carry "code" 200, or an error code with
// "error_msg".
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RedPacketServer implements GameServer.Route {
    /** Whether the check lets the float icon show. */
    public static volatile boolean activityOpen = true;
    /** The withdrawal account type the config names: "wechat" or "alipay". */
    public static volatile String oauthType = "wechat";
    public static volatile String oauthAppId = "standin-oauth-app";
    /** The award groups ("1" level, "2" recharge, "3" task) whose list the config sends empty. */
    public static final Set<String> emptyGroups = ConcurrentHashMap.newKeySet();

    private static final long ACTIVITY_SECONDS = 7 * 86400;

    private static final Map<String, Role> roles = new HashMap<>();
    /** Bound account by userId: {headImgUrl, nickname}. */
    private static final Map<String, JSONObject> bound = new HashMap<>();

    /** Forgets all roles and bound accounts and opens the activity again. */
    public static synchronized void reset() {
        roles.clear();
        bound.clear();
        activityOpen = true;
        oauthType = "wechat";
        oauthAppId = "standin-oauth-app";
        emptyGroups.clear();
    }

    private static class Packet {
        final String id;
        final String title;
        final int money;
        int status;
        final long countDown;

        Packet(String id, String title, int money, int status, long countDown) {
            this.id = id;
            this.title = title;
            this.money = money;
            this.status = status;
            this.countDown = countDown;
        }
    }

    private static class Role {
        final long startTime = System.currentTimeMillis() / 1000;
        int userMoney;
        final Map<String, List<Packet>> groups = new HashMap<>();
        final JSONArray log = new JSONArray();
        final List<JSONObject> codes = new ArrayList<>();

        Role(String roleId) throws Exception {
            groups.put("1", new ArrayList<>(List.of(new Packet(roleId + "-L1", "等级红包 1元", 100, 1, 3600),
                    new Packet(roleId + "-L2", "等级红包 2元", 200, 0, 0))));
            groups.put("2", new ArrayList<>(List.of(new Packet(roleId + "-R1", "充值红包 5元", 500, 1, 7200))));
            groups.put("3", new ArrayList<>(List.of(new Packet(roleId + "-T1", "任务红包 0.5元", 50, 1, 90))));
            codes.add(new JSONObject().put("id", 1).put("money", 100).put("code", "")
                    .put("description", "新手礼包"));
            codes.add(new JSONObject().put("id", 2).put("money", 300).put("code", "")
                    .put("description", "进阶礼包：金币x1000，体力x50，招募令x5，高级强化石x10"));
        }
    }

    @Override
    public JSONObject reply(String path, Map<String, String> p) throws Exception {
        synchronized (RedPacketServer.class) {
            return answer(path, p);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        if (path.endsWith("/api/redPackCheck/v2")) {
            if (!activityOpen) {
                return fail(403, "活动未开启");
            }
            return role(p) == null ? fail(400, "roleId is empty") : ok(new JSONObject());
        }
        if (path.endsWith("/api/redPacketConfig")) {
            Role role = role(p);
            return role == null ? fail(400, "roleId is empty") : ok(config(role, p));
        }
        if (path.endsWith("/api/redPackReceive")) {
            return receive(role(p), p.get("redPacketId"));
        }
        if (path.endsWith("/api/redPackCashOut")) {
            return cashOut(role(p), p);
        }
        if (path.endsWith("/api/oauth")) {
            String code = p.get("code");
            if (code == null || code.isEmpty()) {
                return fail(400, "code is empty");
            }
            JSONObject user = new JSONObject()
                    .put("headImgUrl", "http://d.sdkhost.example/avatar/" + p.get("userId") + ".png")
                    .put("nickname", p.get("oauthType") + "_" + p.get("userId"));
            bound.put(p.get("userId"), user);
            return ok(user);
        }
        if (path.endsWith("/api/redPacketCdk")) {
            Role role = role(p);
            return role == null ? fail(400, "roleId is empty") : ok(new JSONArray(role.codes));
        }
        if (path.endsWith("/api/getCdk")) {
            return exchangeCode(role(p), p.get("cdkId"));
        }
        return null;
    }

    private Role role(Map<String, String> p) throws Exception {
        String roleId = p.get("roleId");
        if (roleId == null || roleId.isEmpty()) {
            return null;
        }
        Role role = roles.get(roleId);
        if (role == null) {
            role = new Role(roleId);
            roles.put(roleId, role);
        }
        return role;
    }

    private JSONObject config(Role role, Map<String, String> p) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        int total = 0;
        JSONObject groups = new JSONObject();
        String[] names = {"等级红包", "充值红包", "任务红包"};
        for (int g = 1; g <= 3; g++) {
            JSONArray list = new JSONArray();
            List<Packet> packets = emptyGroups.contains(String.valueOf(g)) ? List.of() : role.groups.get(String.valueOf(g));
            for (Packet packet : packets) {
                total += packet.money;
                list.put(new JSONObject().put("redPacketId", packet.id).put("money", String.valueOf(packet.money))
                        .put("title", packet.title).put("tip", "领取后存入红包余额").put("status", packet.status)
                        .put("countDown", packet.countDown));
            }
            groups.put(String.valueOf(g), new JSONObject().put("name", names[g - 1]).put("list", list));
        }
        JSONObject user = bound.get(p.get("userId"));
        return new JSONObject().put("configId", "1").put("tip", "完成任务领取现金红包").put("rule", "活动期间完成任务即可领取红包。")
                .put("status", "1").put("cashOutMoneys", "1,5,10").put("cdkRule", "激活码用红包余额兑换，兑换后不可提现。")
                .put("cdkSwitch", true).put("shareUrl", "http://d.sdkhost.example/share?roleId=" + p.get("roleId"))
                .put("shareQrCode", "http://d.sdkhost.example/share/qr.png").put("qq", "10000")
                .put("customerService", "客服时间 9:00-18:00").put("startTime", role.startTime)
                .put("endTime", role.startTime + ACTIVITY_SECONDS).put("currentTime", now)
                .put("createTime", String.valueOf(role.startTime)).put("totalMoney", total).put("userMoney", role.userMoney)
                .put("redPacketLog", role.log).put("isBind", user == null ? 0 : 1)
                .put("headImage", user == null ? "" : user.getString("headImgUrl"))
                .put("nickName", user == null ? "" : user.getString("nickname"))
                .put("oauthConfig", new JSONObject().put("appId", oauthAppId).put("type", oauthType))
                .put("config", groups).put("cashOutText", "");
    }

    private JSONObject receive(Role role, String id) throws Exception {
        if (role == null) {
            return fail(400, "roleId is empty");
        }
        for (List<Packet> group : role.groups.values()) {
            for (Packet packet : group) {
                if (packet.id.equals(id)) {
                    if (packet.status != 1) {
                        return fail(400, "红包不可领取");
                    }
                    packet.status = 2;
                    role.userMoney += packet.money;
                    log(role, "领取红包", "+" + yuan(packet.money));
                    return ok(new JSONObject().put("money", yuan(packet.money)));
                }
            }
        }
        return fail(404, "红包不存在");
    }

    private JSONObject cashOut(Role role, Map<String, String> p) throws Exception {
        if (role == null) {
            return fail(400, "roleId is empty");
        }
        if (!bound.containsKey(p.get("userId"))) {
            return fail(400, "请先绑定账号");
        }
        int money = Integer.parseInt(p.get("money"));
        if (money <= 0 || money > role.userMoney) {
            return fail(400, "余额不足");
        }
        role.userMoney -= money;
        log(role, "兑换现金", "-" + yuan(money));
        return ok(new JSONObject().put("money", money).put("userMoney", role.userMoney));
    }

    private JSONObject exchangeCode(Role role, String cdkId) throws Exception {
        if (role == null) {
            return fail(400, "roleId is empty");
        }
        for (JSONObject cdk : role.codes) {
            if (String.valueOf(cdk.getInt("id")).equals(cdkId)) {
                if (!cdk.getString("code").isEmpty()) {
                    return fail(400, "激活码已兑换");
                }
                if (cdk.getInt("money") > role.userMoney) {
                    return fail(400, "余额不足");
                }
                role.userMoney -= cdk.getInt("money");
                cdk.put("code", "CDK" + Long.toString(System.nanoTime(), 36).toUpperCase());
                log(role, "兑换激活码", "-" + yuan(cdk.getInt("money")));
                return ok(new JSONObject().put("code", cdk.getString("code")));
            }
        }
        return fail(404, "激活码不存在");
    }

    private static void log(Role role, String title, String money) throws Exception {
        role.log.put(new JSONObject().put("title", title).put("money", money).put("status", "已完成")
                .put("createTime", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    private static String yuan(int fen) {
        return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 200).put("error_msg", "").put("data", data);
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("error_msg", msg);
    }
}
