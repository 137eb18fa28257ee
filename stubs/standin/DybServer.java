// Stand-in for the DYB SDK's log and anti-addiction server (logUrl in
// assets/dyb_sdk_config.properties), which can't be had here: a Route of GameServer. Each reply is
// built from the request and the state below (an official channel login is checked against the
// tokens the gamecenter stand-in gave out): the minutes left of each user with a daily limit
// (no entry: no limit), each user's type ("0" not verified, "1" verified) and the VIP users.
package standin;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DybServer implements GameServer.Route {
    public static final Map<String, Integer> minutes = new ConcurrentHashMap<>();
    public static final Map<String, String> types = new ConcurrentHashMap<>();
    public static final Set<String> vips = ConcurrentHashMap.newKeySet();
    private static final Set<String> registered = ConcurrentHashMap.newKeySet();

    /** Forgets all users. */
    public static void reset() {
        minutes.clear();
        types.clear();
        vips.clear();
        registered.clear();
    }

    @Override
    public JSONObject reply(String path, Map<String, String> p) throws Exception {
        if (path.endsWith("/api/login")) {
            // the sign is md5(token + advChannel + appKey)
            if (!md5(p.get("token") + p.get("advChannel") + p.get("appKey")).equals(p.get("sign"))) {
                return fail(401, "sign error");
            }
            // the simulated login names its user; the official channel's is checked with the gamecenter server
            JSONObject token = new JSONObject(p.get("token"));
            String uid = token.optString("uid", token.optString("user_id"));
            if (!token.has("uid") && !uid.equals(String.valueOf(GamecenterServer.tokens.get(token.optString("tokens"))))) {
                return fail(401, "token error");
            }
            JSONObject extension = new JSONObject().put("isVip", vips.contains(uid));
            if (vips.contains(uid)) {
                extension.put("vipUrl", "http://api.dybsdk.example/vip?userId=" + uid);
            }
            return ok(new JSONObject().put("userId", uid).put("token", md5(uid + p.get("clientTime")))
                    .put("thirdId", uid).put("isRegister", registered.add(uid))
                    .put("extension", extension.toString()).put("accountToken", md5(uid)));
        }
        if (path.endsWith("/antiIndulgence/getLoginTime")) {
            String uid = p.get("userId");
            int left = minutes.getOrDefault(uid, -1);
            String type = types.getOrDefault(uid, "1");
            String msg = left == 0 ? "您今日的游戏时间已用完。" : left > 0 && "0".equals(type)
                    ? "您当前为游客，还可游戏" + left + "分钟，实名认证后可继续游戏。"
                    : left > 0 ? "您今日还可游戏" + left + "分钟。" : "";
            return ok(new JSONObject().put("onlineTime", left).put("userType", type).put("msg", msg));
        }
        if (path.endsWith("/antiIndulgence/reportOnline")) {
            minutes.computeIfPresent(p.get("userId"), (uid, left) -> Math.max(0, left - Integer.parseInt(p.get("minute"))));
            return ok(new JSONObject());
        }
        if (path.endsWith("/antiIndulgence/verified")) {
            if (p.get("idCard") == null || p.get("idCard").length() != 18 || p.get("name") == null) {
                return fail(400, "身份信息不正确");
            }
            types.put(p.get("userId"), "1");
            return ok(new JSONObject().put("userType", "1"));
        }
        if (path.endsWith("/antiIndulgence/changeUserType")) {
            return ok(new JSONObject().put("userType", types.getOrDefault(p.get("userId"), "1")));
        }
        if (path.endsWith("/api/reportLog") || path.endsWith("/data/ADManageSubmit")) {
            return ok(new JSONObject());
        }
        return null;
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 200).put("error_msg", "").put("data", data);
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("error_msg", msg);
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
