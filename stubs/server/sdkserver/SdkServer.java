// Stand-in for the SDK server (not available: a game's server is not rebuilt). JDK HttpServer on
// 127.0.0.1, state in memory. Requests come as NetworkImpl sends them: form field encryptParams
// (EncryptUtil-compressed JSON) with encryptFlag=1; replies are compressed JSON. What arrives is
// recorded so that a test can read it. GET serves the offered apk, honouring Range; a test can make
// it ignore Range or drop a ranged download on its way.
package sdkserver;

import com.lb.sdk.utils.EncryptUtil;
import com.lb.sdk.utils.JsonUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class SdkServer {
    /** An account: its password is kept as the client sent it. */
    static class Account {
        String username;
        String password;
        int userid;
        String payPassword = "";
        int money = 0;
    }

    /** One account having logged in on one device. */
    static class ImeiLogin {
        int id;
        String imei;
        String username;
        String gamename;
    }

    private static final int CHUNK = 16 * 1024;
    private final HttpServer http;
    private final String base;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<ImeiLogin> imeiLogins = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> received = new HashMap<>();
    private int nextId = 1;
    private int latestVersionCode = 0;
    private byte[] apk = new byte[0];
    private int cutAfter = -1;
    private boolean ignoreRange;

    public SdkServer(int port) throws Exception {
        base = "http://127.0.0.1:" + port + "/";
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The version code the server reports as newest, and the apk it offers for it. */
    public synchronized void offerUpdate(int versionCode, byte[] apkBytes) {
        latestVersionCode = versionCode;
        apk = apkBytes;
    }

    /** The next GET with a Range header stops after this many bytes, as a dropped connection does. */
    public synchronized void cutNextRange(int bytes) {
        cutAfter = bytes;
    }

    /** Whether GET sends the whole apk whatever Range asks, as some servers do. */
    public synchronized void ignoreRange(boolean ignore) {
        ignoreRange = ignore;
    }

    public synchronized void setPayPassword(String username, String payPassword) {
        accounts.get(username).payPassword = payPassword;
    }

    public synchronized void setMoney(String username, int money) {
        accounts.get(username).money = money;
    }

    /** Makes an account as a register from another device would; the password is the encoded one. */
    public synchronized void addAccount(String username, String password) {
        newAccount(username, password);
    }

    /** Records that the account logged in on that device, as an earlier login there would have. */
    public synchronized void loggedInOn(String imei, String username, String gamename) {
        ImeiLogin login = new ImeiLogin();
        login.id = nextId++;
        login.imei = imei;
        login.username = username;
        login.gamename = gamename;
        imeiLogins.add(login);
    }

    /** What arrived for an action, oldest first; the action is the path's last part without ".action". */
    public synchronized List<Map<String, Object>> received(String action) {
        return new ArrayList<>(received.getOrDefault(action, new ArrayList<>()));
    }

    public synchronized void clearReceived() {
        received.clear();
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if ("GET".equals(exchange.getRequestMethod())) {
                sendApk(exchange);
                return;
            }
            Map<String, Object> params = decode(exchange.getRequestBody());
            String action = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
            JSONObject reply;
            synchronized (this) {
                received.computeIfAbsent(action, k -> new ArrayList<>()).add(params);
                reply = answer(action, params);
            }
            byte[] body = EncryptUtil.compress(reply.toString()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, Object> decode(InputStream in) throws Exception {
        String form = new String(in.readAllBytes(), "UTF-8");
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "encryptParams".equals(pair.substring(0, eq))) {
                return JsonUtil.jsonToMap(EncryptUtil.decompress(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
            }
        }
        return new HashMap<>();
    }

    private JSONObject answer(String action, Map<String, Object> p) throws Exception {
        String username = String.valueOf(p.get("username"));
        Account account = accounts.get(username);
        switch (action) {
            case "register":
                if (account != null) {
                    return fail(1001, "用户名已存在");
                }
                return loggedIn(newAccount(username, String.valueOf(p.get("password"))), p);
            case "registerOneKey":
                String generated;
                do {
                    generated = "lb" + (100000 + (int) (Math.random() * 900000));
                } while (accounts.containsKey(generated));
                return loggedIn(newAccount(generated, String.valueOf(p.get("password"))), p);
            case "login":
                if (account == null || !account.password.equals(String.valueOf(p.get("password")))) {
                    return fail(1002, "用户名或密码错误");
                }
                return loggedIn(account, p);
            case "getloginImeiList":
                JSONArray list = new JSONArray();
                for (ImeiLogin login : imeiLogins) {
                    if (login.imei.equals(String.valueOf(p.get("imei")))) {
                        list.put(new JSONObject().put("id", login.id).put("username", login.username)
                                .put("password", accounts.get(login.username).password).put("gamename", login.gamename));
                    }
                }
                return ok().put("data", list);
            case "deleteImeiLoginInfo":
                imeiLogins.removeIf(login -> String.valueOf(login.id).equals(String.valueOf(p.get("id"))));
                return ok();
            case "getMemeberInfo":
                return account == null ? fail(1003, "用户不存在")
                        : ok().put("mobile", "").put("pay_password", account.payPassword);
            case "getAccountMoney":
                return account == null ? fail(1003, "用户不存在") : ok().put("money", account.money);
            case "send":
                return order(String.valueOf(p.get("paytype")));
            case "checkGameVersion":
                int version = Integer.parseInt(String.valueOf(p.get("version")));
                return new JSONObject().put("result", version < latestVersionCode).put("url", base + "download/update.apk");
            default:
                // logout, submitUserData, usertime: recorded above
                return ok();
        }
    }

    private JSONObject order(String payType) throws Exception {
        String orderId = "LB" + System.nanoTime();
        JSONObject reply = ok().put("orderid", orderId);
        if ("zfb".equals(payType)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            String key = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
            reply.put("callBackUrl", base + "pay/notify").put("DEFAULT_PARTNER", "2088000000000000")
                    .put("DEFAULT_SELLER", "seller@example.com").put("PRIVATE", key);
        } else if ("yibao".equals(payType)) {
            reply.put("checkOutUrl", base + "pay/checkout?orderid=" + orderId);
        }
        return reply;
    }

    private Account newAccount(String username, String password) {
        Account account = new Account();
        account.username = username;
        account.password = password;
        account.userid = nextId++;
        accounts.put(username, account);
        return account;
    }

    /** The login answer; the login is recorded for the device that sent it. */
    private JSONObject loggedIn(Account account, Map<String, Object> p) throws Exception {
        String imei = String.valueOf(p.get("imei"));
        String gamename = "游戏" + p.get("gameid");
        ImeiLogin login = null;
        for (ImeiLogin known : imeiLogins) {
            if (known.imei.equals(imei) && known.username.equals(account.username)) {
                login = known;
            }
        }
        if (login == null) {
            login = new ImeiLogin();
            login.id = nextId++;
            login.imei = imei;
            login.username = account.username;
            imeiLogins.add(login);
        }
        login.gamename = gamename;
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject data = new JSONObject().put("username", account.username).put("password", account.password)
                .put("userid", account.userid).put("time", time)
                .put("sign", Integer.toHexString((account.username + time).hashCode()))
                .put("loginImeiId", login.id).put("gamename", gamename);
        return ok().put("data", data);
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 200);
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private void sendApk(HttpExchange exchange) throws Exception {
        byte[] file;
        String range = exchange.getRequestHeaders().getFirst("Range");
        int cut = -1;
        synchronized (this) {
            file = apk;
            if (range != null) {
                cut = cutAfter;
                cutAfter = -1;
            }
            if (ignoreRange) {
                range = null;
            }
        }
        int start = 0;
        int end = file.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            start = Integer.parseInt(bounds[0]);
            if (bounds.length > 1 && !bounds[1].isEmpty()) {
                end = Math.min(end, Integer.parseInt(bounds[1]));
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
        }
        int length = Math.max(0, end - start + 1);
        // A start past the end gives an empty 206 here, where HTTP answers 416.
        exchange.sendResponseHeaders(range == null ? 200 : 206, length == 0 ? -1 : length);
        OutputStream out = exchange.getResponseBody();
        // paced like a real link, so that a download can be paused on its way
        for (int sent = 0; sent < length; sent += CHUNK) {
            // The cut falls after a whole chunk: cutNextRange(20000) stops after 32768 bytes.
            if (cut >= 0 && sent >= cut) {
                return;
            }
            out.write(file, start + sent, Math.min(CHUNK, length - sent));
            out.flush();
            Thread.sleep(10);
        }
    }
}
