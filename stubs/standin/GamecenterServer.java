// Stand-in for the gamecenter SDK's server (the official channel's account and init server, which
// can't be had here), one Route of GameServer: init, server date and IP, data reports, guest /
// name / phone registration, login by name or bound phone, SMS codes, password reset and phone
// binding. Accounts live in memory, so a login checks the password the account was registered or
// reset with. An SMS is "sent" by putting the code in `sms` under the phone number. Replies are
// {"status":1,"info":"","data":...}, or status 0 with the error code in "info".
package standin;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GamecenterServer implements GameServer.Route {
    /** The init flag that turns the captcha on for the day's eleventh registration. */
    public static boolean openVerifyCode = false;
    /** The init flags for the float window (with its config, which shows it when it holds a "1") and the real-name check. */
    public static boolean openFloatWindow = false;
    public static String floatWindowConfig = "0__0__0";
    public static boolean openAuth = false;
    /** Phone number → the last code sent to it. */
    public static final Map<String, String> sms = new ConcurrentHashMap<>();

    /** Each login token given out → the account id it was given to. */
    public static final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private static final Map<String, Pending> pending = new ConcurrentHashMap<>();
    private static final Random random = new Random();
    private static long lastId = 10000;

    private static class Account {
        long id;
        String name, pwd, mobile = "";
        int type;// 1 账号或手机号, 2 游客
    }

    /** A code sent for one purpose, to one phone, maybe for one account. */
    private static class Pending {
        String purpose, mobile, code;
        Account account;
    }

    @Override
    public JSONObject reply(String path, Map<String, String> p) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        switch (name) {
            case "sdk.init.php":
                if (empty(p.get("app_id"))) return error("APP_ID_ERROR");
                return ok(new JSONObject().put("open_verify_code", openVerifyCode ? 1 : 0).put("open_float_window", openFloatWindow ? 1 : 0)
                        .put("debug_mode", 0).put("open_auth", openAuth ? 1 : 0).put("float_window_config", floatWindowConfig));
            case "server_time.php":
                return ok(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
            case "sdk.ip.php":
                return ok("127.0.0.1");// the server listens on 127.0.0.1 only, so every client is there
            case "sdk.submit_data.php":
                if (empty(p.get("submit_type"))) return error("ARGS_ERROR");
                return ok(new JSONObject().put("submit_type", p.get("submit_type")));
            case "config_infos.php":
                return ok(new JSONObject().put("bbs", "http://bbs.gamecenter.example/" + p.get("app_id"))
                        .put("link", "http://www.gamecenter.example/" + p.get("app_id")).put("img", "http://img.gamecenter.example/exit/" + p.get("app_id") + ".png"));
            case "register.php":
                return guestRegister();
            case "register_name.php":
                return nameRegister(p.get("uname"), p.get("pwd"));
            case "login.php":
                return login(p.get("uname"), p.get("pwd"));
            case "register_mobile.php":
            case "find_pwd.php":
            case "bind.php":
            case "bind_name.php":
                return sendCode(name, p);
            case "register_verify.php":
            case "find_pwd_confirm.php":
            case "bind_confirm.php":
            case "bind_name_confirm.php":
                return confirm(name, p);
            default:
                return null;
        }
    }

    private static synchronized Account create(String name, String pwd, int type) {
        Account account = new Account();
        account.id = ++lastId;
        account.name = name == null ? "guest" + account.id : name;
        account.pwd = pwd;
        account.type = type;
        accounts.put(account.name, account);
        return account;
    }

    private static Account find(String nameOrMobile) {
        if (empty(nameOrMobile)) return null;
        Account account = accounts.get(nameOrMobile);
        if (account != null) return account;
        for (Account a : accounts.values()) {
            if (a.mobile.equals(nameOrMobile)) return a;
        }
        return null;
    }

    private static JSONObject user(Account account) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.id);
        return new JSONObject().put("id", account.id).put("uname", account.name).put("user_type", account.type)
                .put("user_is_binding", empty(account.mobile) ? 0 : 1).put("tokens", token);
    }

    private JSONObject guestRegister() throws Exception {
        StringBuilder pwd = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            pwd.append(Character.forDigit(random.nextInt(36), 36));
        }
        Account account = create(null, pwd.toString(), 2);
        return ok(user(account).put("pwd", account.pwd));
    }

    private JSONObject nameRegister(String name, String pwd) throws Exception {
        if (name == null || !name.matches("\\w{4,20}")) return error("UNAME_ARGS_FORMAT_ERROR");
        if (!validPwd(pwd)) return error("PWD_ARGS_FORMAT_ERROR");
        if (find(name) != null) return error("USER_EXISTS");
        return ok(user(create(name, pwd, 1)));
    }

    private JSONObject login(String name, String pwd) throws Exception {
        Account account = find(name);
        if (account == null) return error("USER_NOT_EXISTS");
        if (!account.pwd.equals(pwd)) return error("USER_PASS_ERROR");
        return ok(user(account));
    }

    /**
     * Checks what the purpose needs (a free number to register or bind it, an account that has it
     * to reset its password, the account's password to bind), then sends a code; the reply is the
     * key that the confirmation comes back with.
     */
    private JSONObject sendCode(String purpose, Map<String, String> p) throws Exception {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) return error("MOBILE_FORMAT_ERROR");
        Pending code = new Pending();
        code.purpose = purpose;
        code.mobile = mobile;
        Account owner = find(mobile);
        if (purpose.equals("find_pwd.php")) {
            if (owner == null || !owner.mobile.equals(mobile)) return error("UNAME_NOT_BIND_MOBILE");
            code.account = owner;
        } else if (owner != null) {
            return error("MOBILE_EXITS");
        }
        if (purpose.startsWith("bind")) {
            code.account = accounts.get(p.get("uname") == null ? "" : p.get("uname"));
            if (code.account == null) return error("USER_NOT_EXISTS");
            if (!code.account.pwd.equals(p.get("pwd"))) return error("USER_PASS_ERROR");
            if (!empty(code.account.mobile)) return error("BIND_MOBILE");
        }
        code.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        String key = UUID.randomUUID().toString().replace("-", "");
        pending.put(key, code);
        sms.put(mobile, code.code);
        return ok(key);
    }

    private JSONObject confirm(String name, Map<String, String> p) throws Exception {
        String purpose = name.replace("_verify", "_mobile").replace("_confirm", "");
        String key = p.get("register_verify");
        Pending code = key == null ? null : pending.get(key);
        if (code == null || !code.purpose.equals(purpose) || !code.code.equals(p.get("code"))) {
            return error("VERIFY_CODE_ERROR");
        }
        String pwd = p.get("pwd");
        switch (purpose) {
            case "register_mobile.php":
                if (!validPwd(pwd)) return error("PWD_ARGS_FORMAT_ERROR");
                if (find(code.mobile) != null) return error("MOBILE_EXITS");
                Account account = create(code.mobile, pwd, 1);
                account.mobile = code.mobile;
                pending.remove(key);
                return ok(user(account));
            case "find_pwd.php":
                if (!validPwd(pwd)) return error("PWD_ARGS_FORMAT_ERROR");
                code.account.pwd = pwd;
                break;
            default:// bind
                if (!code.account.pwd.equals(pwd)) return error("USER_PASS_ERROR");
                if (find(code.mobile) != null) return error("MOBILE_EXITS");
                code.account.mobile = code.mobile;
        }
        pending.remove(key);
        return ok("");
    }

    private static boolean validPwd(String pwd) {
        return pwd != null && pwd.matches("\\w{6,20}");
    }

    /** Shared by the gamecenter routes. */
    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("status", 1).put("info", "").put("data", data);
    }

    static JSONObject error(String code) throws Exception {
        return new JSONObject().put("status", 0).put("info", code);
    }
}
