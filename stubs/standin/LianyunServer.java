// Stand-in for the Lianyun login and prepay endpoints of the HPublic API host, which can't be had
// here: a Route of GameServer. The login hands out a token for the channel user; the prepay
// needs that token and turns the game's pay arguments into an order.
package standin;

import org.json.JSONObject;

import java.util.Map;

public class LianyunServer implements GameServer.Route {
    @Override
    public JSONObject reply(String path, Map<String, String> p) throws Exception {
        if (path.contains("/lianyunApi/login/")) {
            String[] ids = path.substring(path.indexOf("/login/") + 7).split("/");
            JSONObject data = new JSONObject().put("open_id", p.get("third_userid")).put("nickname", p.get("third_nickname"))
                    .put("token", "ly" + DybServer.md5(p.get("third_userid") + p.get("third_sign")))
                    .put("adid", p.get("adid")).put("app_id", ids[0]).put("game_id", ids[1]);
            return GameServer.ok(data);
        }
        if (path.endsWith("/lianyunApi/preparepay")) {
            if (p.get("token") == null || !p.get("token").startsWith("ly")) {
                return new JSONObject().put("code", 401).put("message", "not logged in").put("data", new JSONObject());
            }
            JSONObject data = new JSONObject().put("orderId", "LY" + p.get("cp_orderno")).put("productId", p.get("product_id"))
                    .put("productName", p.get("product_name")).put("productDesc", p.get("product_desc"))
                    .put("money", p.get("money")).put("serverId", p.get("server_id")).put("serverName", p.get("server_name"))
                    .put("roleId", p.get("role_id")).put("roleName", p.get("role_name")).put("roleLevel", p.get("role_level"))
                    .put("roleVIPLevel", p.get("role_vip_level")).put("roleParty", "无").put("roleBalance", "0");
            return GameServer.ok(data);
        }
        return null;
    }
}
