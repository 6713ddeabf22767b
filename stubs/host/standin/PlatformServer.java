/*
 * Every request goes to handle, which takes the form from the query when one is given, records
 * "path?form" and then, under the server's lock, applies a one-shot 500 or non-JSON reply, serves
 * the /cashier page, or lets answer dispatch on the path. answer reads and updates the users,
 * paid, codes and roles state, which the test-facing setters change under the same lock.
 * Create-order and exchange requests check a sign only when one is present: it is RSA-decrypted
 * with the private key whose public half start() publishes, then compared with the raw pairs
 * sorted by key, which parse keeps per thread.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

/**
 * Stand-in for the two servers the app talks to, which can't be had here: the pay platform (the
 * paths that Config builds) and the HJ server (the paths that HJApi names). One small HTTP server on
 * 127.0.0.1 that keeps what the requests tell it (users, roles, orders, balances) and answers from
 * that, in the shape the client code parses: resultCode (100 is success), resultDesc and data.
 * It is a billing stand-in: orders stay unpaid and balances stay 0 unless a test's own call sets
 * them; users are adult unless a test's own call says not.
 */
public class PlatformServer {

    private static PlatformServer instance;

    private final HttpServer http;
    private final String base;
    private final KeyPair keys;
    private final Random random = new Random();
    private int serial;

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Boolean> paid = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Map<String, String>> roles = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final Set<String> refusedHjTokens = new HashSet<>();
    private final Set<String> failNext = new HashSet<>();
    private final Set<String> garbleNext = new HashSet<>();
    private long afsPeriod = 300;
    private boolean afsRefused;
    private int afsReports;

    static class User {
        String userId, mobile, password;
        int coins, coupons;
        boolean adult = true;
    }

    /**
     * Starts the server once and points the app's settings at it: gamepay.server, hj.server and the
     * pay platform's public key gamepay.public_key.
     */
    public static synchronized PlatformServer start() throws Exception {
        if (instance == null) {
            instance = new PlatformServer();
            System.setProperty("gamepay.server", instance.base);
            System.setProperty("hj.server", instance.base);
            System.setProperty("gamepay.public_key", Base64.getEncoder().encodeToString(instance.keys.getPublic().getEncoded()));
        }
        return instance;
    }

    private PlatformServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---- a test's own calls ----

    public synchronized void setAdult(String userId, boolean adult) {
        users.get(userId).adult = adult;
    }

    public synchronized void setBalance(String userId, int coins, int coupons) {
        users.get(userId).coins = coins;
        users.get(userId).coupons = coupons;
    }

    public synchronized int[] balance(String userId) {
        return new int[]{users.get(userId).coins, users.get(userId).coupons};
    }

    public synchronized void markPaid(String outTradeNo) {
        paid.put(outTradeNo, true);
    }

    public synchronized String verCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized String userIdOf(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) return u.userId;
        }
        return null;
    }

    public synchronized boolean hasUser(String userId) {
        return users.containsKey(userId);
    }

    public synchronized List<Map<String, String>> roles() {
        return new ArrayList<>(roles);
    }

    /** Every request so far, as "path?form". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized void refuseHjUser(String token) {
        refusedHjTokens.add(token);
    }

    public synchronized void setAfs(long periodSeconds, boolean refused) {
        afsPeriod = periodSeconds;
        afsRefused = refused;
    }

    public synchronized int afsReports() {
        return afsReports;
    }

    /** The next request to this path is answered with HTTP 500. */
    public synchronized void failNext(String path) {
        failNext.add(path);
    }

    /** The next request to this path is answered with a body that is no JSON. */
    public synchronized void garbleNext(String path) {
        garbleNext.add(path);
    }

    // ---- the paths ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String form = read(exchange.getRequestBody());
        if (exchange.getRequestURI().getRawQuery() != null) {
            form = exchange.getRequestURI().getRawQuery();
        }
        Map<String, String> p = parse(form);
        String reply;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            requests.add(path + "?" + form);
            if (failNext.remove(path)) {
                status = 500;
                reply = fail(500, "服务器错误");
            } else if (garbleNext.remove(path)) {
                reply = "<html>";
            } else if (path.equals("/cashier")) {
                type = "text/html; charset=utf-8";
                reply = "<html><body><h3>收银台</h3><p>订单 " + p.get("out_trade_no") + "</p></body></html>";
            } else {
                reply = answer(path, p, form);
            }
        }
        byte[] bytes = reply.getBytes("utf-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String answer(String path, Map<String, String> p, String form) {
        User user = users.get(p.get("user_id"));
        switch (path) {
            case "/userRoute/init_data":
                return ok("need_invite_code", false);
            case "/fusionRoute/app_status":
                return ok("app_status", 0);
            case "/userCenterRoute/sdk_controller":
                return ok("is_show_bind_warning", false);
            case "/userRoute/update_role_info":
                if (user == null) return fail(101, "用户不存在");
                roles.add(p);
                return ok();
            case "/userRoute/is_adult":
                if (user == null) return fail(101, "用户不存在");
                return ok("is_adult", user.adult);
            case "/userRoute/login":
                return login(p);
            case "/userCenterRoute/user_center_info":
                if (user == null) return fail(101, "用户不存在");
                return ok("user_id", user.userId, "nick_name", "用户" + user.mobile.substring(Math.max(0, user.mobile.length() - 4)),
                        "mobile", user.mobile, "coin_count", user.coins, "coupon_count", user.coupons, "id_card_no", "",
                        "login_type", 1, "ver_status", 1, "real_name", "", "channel_no", String.valueOf(p.get("app_no")));
            case "/userRoute/account_cancel":
                if (user == null) return fail(101, "用户不存在");
                users.remove(user.userId);
                return ok();
            case "/orderRoute/create_order":
                if (!signOk(p)) return fail(103, "签名错误");
                if (user == null) return fail(101, "用户不存在");
                String tradeNo = "T" + (++serial);
                paid.put(tradeNo, false);
                return ok("out_trade_no", tradeNo, "pay_url", base + "/cashier?out_trade_no=" + tradeNo);
            case "/orderRoute/order_status":
                Boolean isPaid = paid.get(p.get("out_trade_no"));
                if (isPaid == null) return fail(101, "订单不存在");
                return ok("out_trade_no", p.get("out_trade_no"), "trade_status", isPaid ? 1 : 0);
            case "/tradeRoute/excharge_in_game":
                return excharge(user, p);
            case "/userCenterRoute/rebind_ver_code":
                if (empty(p.get("mobile"))) return fail(101, "请输入手机号");
                codes.put(p.get("mobile"), String.valueOf(100000 + random.nextInt(900000)));
                return ok();
            case "/userCenterRoute/rebind_mobile":
                if (user == null) return fail(101, "用户不存在");
                if (empty(p.get("ver_code")) || !p.get("ver_code").equals(codes.get(p.get("mobile")))) {
                    return fail(105, "验证码错误");
                }
                user.mobile = p.get("mobile");
                return ok("mobile", user.mobile);
            case "/hj/init":
                if (empty(p.get("package_id"))) return fail(101, "缺少 package_id");
                return ok();
            case "/hj/user_info":
                if (empty(p.get("token")) || refusedHjTokens.contains(p.get("token"))) return fail(101, "用户校验失败");
                return ok("user_id", p.get("user_id"), "preid", "pre_" + p.get("token"));
            case "/hj/create_order":
                if (empty(p.get("preid"))) return fail(101, "用户未登录");
                String orderId = "HJ" + (++serial);
                return ok("order_id", orderId, "order_time", String.valueOf(System.currentTimeMillis() / 1000),
                        "cp_order_id", p.get("cp_order_id"), "product_id", p.get("product_id"),
                        "money_amount", p.get("money_amount"), "sign", md5(orderId + p.get("cp_order_id") + p.get("money_amount")));
            case "/hj/afs_init":
                if (afsRefused) return fail(101, "AFS 拒绝");
                return ok("period", afsPeriod);
            case "/hj/afs_report":
                if (afsRefused) return fail(101, "AFS 拒绝");
                afsReports++;
                return ok();
            default:
                return fail(404, "未知接口 " + path);
        }
    }

    private String login(Map<String, String> p) {
        String mobile = p.get("mobile"), password = p.get("password");
        if (empty(mobile) || empty(password)) return fail(101, "手机号和密码不能为空");
        String userId = userIdOf(mobile);
        if (userId == null) {
            User u = new User();
            u.userId = "u" + mobile;
            u.mobile = mobile;
            u.password = password;
            users.put(u.userId, u);
            userId = u.userId;
        } else if (!users.get(userId).password.equals(password)) {
            return fail(102, "密码错误");
        }
        return ok("user_id", userId);
    }

    private String excharge(User user, Map<String, String> p) {
        if (!signOk(p)) return fail(103, "签名错误");
        if (user == null) return fail(101, "用户不存在");
        int cost = (int) Math.ceil(Float.parseFloat(p.get("sale_price")) * Integer.parseInt(p.get("count")));
        boolean coupon = "1".equals(p.get("excharge_type"));
        if ((coupon ? user.coupons : user.coins) < cost) return fail(104, coupon ? "代金券余额不足" : "竹子余额不足");
        if (coupon) user.coupons -= cost; else user.coins -= cost;
        return ok("out_trade_no", "E" + (++serial), "coin_count", user.coins, "coupon_count", user.coupons);
    }

    /**
     * A sign, where sent, is the RSA encryption of the other pairs ordered by key ("k=v&k=v", the
     * values as sent); it must decrypt to them.
     */
    private boolean signOk(Map<String, String> p) {
        String sign = p.get("sign");
        if (sign == null) return true;
        try {
            Map<String, String> raw = new TreeMap<>(p);
            raw.remove("sign");
            StringBuilder expected = new StringBuilder();
            for (Map.Entry<String, String> e : raw.entrySet()) {
                expected.append(expected.length() > 0 ? "&" : "").append(e.getKey()).append("=").append(rawValues.get().get(e.getKey()));
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            byte[] data = Base64.getDecoder().decode(sign.replace(' ', '+'));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += 128) {
                out.write(cipher.doFinal(data, i, Math.min(128, data.length - i)));
            }
            return out.toString("utf-8").equals(expected.toString());
        } catch (Exception e) {
            return false;
        }
    }

    // ---- helpers ----

    /** The raw (still encoded) values of the request being answered, which the sign covers. */
    private final ThreadLocal<Map<String, String>> rawValues = ThreadLocal.withInitial(HashMap::new);

    private Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        Map<String, String> raw = new HashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            raw.put(key, value);
            map.put(key, key.equals("sign") ? value : URLDecoder.decode(value, "utf-8"));
        }
        rawValues.set(raw);
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toString("utf-8");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static String ok(Object... pairs) {
        StringBuilder data = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            data.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(":")
                    .append(pairs[i + 1] instanceof String ? quote(pairs[i + 1]) : String.valueOf(pairs[i + 1]));
        }
        return "{\"resultCode\":100,\"resultDesc\":\"成功\",\"data\":" + data + "}}";
    }

    private static String fail(int code, String desc) {
        return "{\"resultCode\":" + code + ",\"resultDesc\":" + quote(desc) + ",\"data\":{}}";
    }

    private static String quote(Object s) {
        return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
