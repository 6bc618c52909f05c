package com.torrora.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the game SDK's backend: the accounts server behind ConnectManager.baseUrl that
 * ApiClient talks to (init settings, agreement links, email/guest/third-party logins, email codes,
 * binds, account deletion, Google Play orders) and the few web pages the SDK opens in its web view.
 * A plain HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that keeps its state in memory and
 * computes every reply from the request and that state. It sends no mail: each verification code
 * is written to standard output and can be read with {@link #lastCode(String)}.
 * Replies: {"code":0,"msg":"ok","data":...} on success, {"code":<non-zero>,"msg":"..."} on failure.
 */
public class BackendServer {

    /** The init settings the server is started with. */
    public static class Settings {
        public List<String> loginTypes = new ArrayList<>(List.of("1", "13", "8", "6"));
        public boolean regMailVerify, closeBdMailVerify, guestShowBind, singlePlay, czPtb, comoBanner,
                adZhifuSwt, useServiceCenter, showFloat, removeEmail;
        /** Days before a deleted account is gone, as the client shows it; 0 = no delay notice. */
        public int trashTime;
        /** Invite codes (each usable once); when any is given, new accounts need one (needActive). */
        public Set<String> inviteCodes = new HashSet<>();
        /** Products of the goods list; when not empty, orders are taken only for these. */
        public List<String> goodsIds = new ArrayList<>();
        public String countryCode = "US";
        /** The newest version of the app the server offers (versionNo 0: none), and whether it is a must. */
        public String versionName = "";
        public long versionNo;
        public boolean forceUpdate;
        /** The init reply's evtTool as JSON: {"adjust":{"appToken":..},"af":{"devKey":..},"aihelp":{"appkey":..,"domain":..,"appid":..}}. */
        public String evtTool = "{}";
        /** Notices sent with the init data, title -> HTML content, and whether the client shows them (noticeNode 1). */
        public Map<String, String> notices = new LinkedHashMap<>();
        public boolean showNotices;
    }

    static final int ERR_FORMAT = 40000, ERR_MISSING = 40002, ERR_EMAIL = 40003, ERR_TOKEN = 40001,
            ERR_NO_ACCOUNT = 40010, ERR_PASSWORD = 40011, ERR_REGISTERED = 40012, ERR_CODE = 40013,
            ERR_CODE_EXPIRED = 40014, ERR_LOGIN_TYPE = 40020, ERR_SNS_TAKEN = 40030, ERR_SNS_OTHER = 40031,
            ERR_SNS_NONE = 40032, ERR_EMAIL_BOUND = 40045, ERR_HAS_EMAIL = 40046, ERR_NOT_EMAIL = 40047,
            ERR_NO_PASSWORD = 40048, ERR_UID = 40049, ERR_ORDER = 40051, ERR_PRODUCT = 40052,
            ERR_PAID = 40053, ERR_INVITE = 40070;
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    /** BindInfo keys by open type; QooApp (24) logs in but has no BindInfo entry. */
    static final Map<String, String> BIND_KEYS = new LinkedHashMap<>();
    static {
        String[] pairs = {"6", "bindFB", "8", "bindGoogle", "13", "bindEmail", "14", "bindVK", "17", "bindPlay",
                "11", "bindLine", "10", "bindTwitter", "9", "bindNaver", "21", "bdTapTap", "16", "signApple",
                "27", "bdTiktok", "31", "bdKakao", "32", "bdTelegram", "33", "bdEpic"};
        for (int i = 0; i < pairs.length; i += 2) BIND_KEYS.put(pairs[i], pairs[i + 1]);
    }

    static class Account {
        String uid, email, password, openType, regIp;
        boolean guest, prereg, needActive;
        /** open type -> {provider user id, account name} */
        final Map<String, String[]> binds = new HashMap<>();
    }

    static class Order {
        String qkOrderNo, uid, goodsId, productOrderId, amount, apiType;
        boolean paid;
    }

    /** A failed request: its code and message go back as the reply. */
    static class Refusal extends Exception {
        final int code;
        Refusal(int code, String msg) { super(msg); this.code = code; }
    }

    private final Settings settings;
    private final boolean inviteRequired;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();      // uid -> account (deleted ones removed)
    private final Map<String, String> emails = new HashMap<>();         // email -> uid
    private final Map<String, String> snsIds = new HashMap<>();         // openType|userOpenId -> uid
    private final Map<String, String> tokens = new HashMap<>();         // authToken -> uid
    private final Map<String, String[]> codes = new HashMap<>();        // email|sendType -> {code, expiry}
    private final Map<String, String> lastCodes = new HashMap<>();      // email -> last code sent
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Set<String> usedPurchaseTokens = new HashSet<>();
    private int nextUid = 100001, nextOrder = 1;

    /** Port 0 = any free port. */
    public BackendServer(int port, Settings settings) throws IOException {
        this.settings = settings;
        this.inviteRequired = !settings.inviteCodes.isEmpty();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); }

    public int getPort() { return server.getAddress().getPort(); }

    public String getBaseUrl() { return "http://127.0.0.1:" + getPort(); }

    public Settings getSettings() { return settings; }

    /** The last verification code sent to this email (any sendType), or null. */
    public synchronized String lastCode(String email) { return lastCodes.get(email.trim().toLowerCase()); }

    /** The code waiting for (email, sendType), or null. */
    public synchronized String lastCode(String email, int sendType) {
        String[] c = codes.get(email.trim().toLowerCase() + "|" + sendType);
        return c == null ? null : c[0];
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/v1/")) {
                JsonObject reply;
                try {
                    JsonObject body;
                    String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                    try {
                        JsonElement e = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                        if (!e.isJsonObject()) throw new IllegalStateException();
                        body = e.getAsJsonObject();
                    } catch (RuntimeException e) {
                        throw new Refusal(ERR_FORMAT, "The request is not a JSON object");
                    }
                    JsonElement data;
                    synchronized (this) {
                        data = api(path, body, ex.getRemoteAddress().getAddress().getHostAddress());
                    }
                    reply = new JsonObject();
                    reply.addProperty("code", 0);
                    reply.addProperty("msg", "ok");
                    reply.add("data", data);
                } catch (Refusal r) {
                    reply = new JsonObject();
                    reply.addProperty("code", r.code);
                    reply.addProperty("msg", r.getMessage());
                }
                System.out.println("BackendServer " + path + " -> " + reply.get("code") + " " + reply.get("msg").getAsString());
                send(ex, 200, "application/json; charset=utf-8", reply.toString());
            } else {
                String html;
                synchronized (this) {
                    html = page(path, query(ex.getRequestURI().getRawQuery()));
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        html == null ? html("Not found", "There is no page at " + esc(path) + ".") : html);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"code\":500,\"msg\":\"Server error\"}");
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- the API ----

    private JsonElement api(String path, JsonObject p, String ip) throws Refusal {
        switch (path) {
            case "/v1/system/init": return init(p, ip);
            case "/v1/system/agreement": return agreement();
            case "/v1/system/goodsList": {
                JsonArray list = new JsonArray();
                for (String id : settings.goodsIds) list.add(obj("goodsId", id));
                return list;
            }
            case "/v1/user/registerVisitor": {
                Account a = newAccount("1", "1".equals(str(p, "prereg")), ip);
                a.guest = true;
                return login(a, newToken(a), true);
            }
            case "/v1/user/autoLogin": {
                Account a = byToken(p);
                return login(a, str(p, "authToken"), false);
            }
            case "/v1/user/loginByName": return loginByName(p);
            case "/v1/user/registerByEmail": {
                String email = email(p, "email");
                if (emails.containsKey(email)) throw new Refusal(ERR_REGISTERED, "This email is already registered");
                String password = need(p, "password");
                if (settings.regMailVerify || !str(p, "code").isEmpty()) useCode(email, 1, str(p, "code"));
                Account a = newAccount("13", "1".equals(str(p, "prereg")), ip);
                setEmail(a, email, password);
                return login(a, newToken(a), true);
            }
            case "/v1/user/findPassByEmail": {
                Account a = byEmail(email(p, "email"));
                String password = need(p, "newPassword");
                useCode(a.email, 4, need(p, "code"));
                a.password = password;
                return login(a, newToken(a), false);
            }
            case "/v1/user/userLoginByOtherSdk": return loginByOtherSdk(p, ip);
            case "/v1/user/sendMailCode": return sendMailCode(p);
            case "/v1/user/ckMailCode": {
                checkCode(email(p, "email"), sendType(p), need(p, "code"), false);
                return new JsonObject();
            }
            case "/v1/user/ckSnsAcct": {
                String type = need(p, "openType");
                String id = need(p, "userOpenId");
                return obj("isBind", snsIds.containsKey(type + "|" + id) ? 1 : 0);
            }
            default: return authApi(path, p);
        }
    }

    /** The /v1/auth/ paths: each needs a token this server issued to a live account. */
    private JsonElement authApi(String path, JsonObject p) throws Refusal {
        if (!path.startsWith("/v1/auth/")) throw new Refusal(404, "Unknown path " + path);
        Account a = byToken(p);
        String token = str(p, "authToken");
        if (List.of("/v1/auth/reBindMail", "/v1/auth/getUserInfo", "/v1/auth/activePlayer", "/v1/auth/trashUser").contains(path)
                && !str(p, "uid").isEmpty() && !str(p, "uid").equals(a.uid)) {
            throw new Refusal(ERR_UID, "The account does not match the login");
        }
        switch (path) {
            case "/v1/auth/bindMail": {
                if (a.email != null) throw new Refusal(ERR_HAS_EMAIL, "This account already has an email");
                String email = email(p, "email");
                if (emails.containsKey(email)) throw new Refusal(ERR_EMAIL_BOUND, "This email is already bound to an account");
                String password = need(p, "password");
                if (!settings.closeBdMailVerify) useCode(email, 2, str(p, "code"));
                setEmail(a, email, password);
                a.guest = false;
                a.openType = "13";
                return login(a, token, false);
            }
            case "/v1/auth/reBindMail": {
                String email = email(p, "email");
                if (!email.equals(a.email)) throw new Refusal(ERR_NOT_EMAIL, "This is not the email of this account");
                String newEmail = email(p, "newEmail");
                if (emails.containsKey(newEmail)) throw new Refusal(ERR_EMAIL_BOUND, "This email is already bound to an account");
                checkCode(email, 3, need(p, "code"), false);
                checkCode(newEmail, 2, need(p, "newCode"), false);
                useCode(email, 3, str(p, "code"));
                useCode(newEmail, 2, str(p, "newCode"));
                emails.remove(email);
                setEmail(a, newEmail, a.password);
                return login(a, token, false);
            }
            case "/v1/auth/changePass": {
                if (a.password == null) throw new Refusal(ERR_NO_PASSWORD, "This account has no password, bind an email first");
                if (!a.password.equalsIgnoreCase(need(p, "oldPassword"))) throw new Refusal(ERR_PASSWORD, "The old password is wrong");
                a.password = need(p, "newPassword");
                return new JsonObject();
            }
            case "/v1/auth/getUserInfo": {
                JsonObject d = new JsonObject();
                d.addProperty("nickName", username(a));
                d.addProperty("isBindPhone", 0);
                d.addProperty("phone", "");
                d.addProperty("regIp", a.regIp);
                d.addProperty("useWallet", 0);
                d.addProperty("currency", "USD");
                d.addProperty("amount", "0.00");
                return d;
            }
            case "/v1/auth/activePlayer": {
                if (a.needActive) {
                    if (!settings.inviteCodes.remove(need(p, "activeCode"))) {
                        throw new Refusal(ERR_INVITE, "The invite code is not valid");
                    }
                    a.needActive = false;
                }
                return new JsonObject();
            }
            case "/v1/auth/bindOtherSdk": {
                String type = thirdType(p), id = openId(p), owner = snsIds.get(type + "|" + id);
                if (owner != null && !owner.equals(a.uid)) throw new Refusal(ERR_SNS_TAKEN, "This account is already bound to another user");
                String[] old = a.binds.get(type);
                if (old != null && !old[0].equals(id)) throw new Refusal(ERR_SNS_OTHER, "Another account of this type is already bound");
                a.binds.put(type, new String[]{id, str(p, "otherAccountName")});
                snsIds.put(type + "|" + id, a.uid);
                return bindInfo(a);
            }
            case "/v1/auth/unbindOtherSdk": {
                String type = need(p, "openType"), id = str(p, "userOpenId");
                String[] old = a.binds.get(type);
                if (old == null || "13".equals(type) || (!id.isEmpty() && !old[0].equals(id))) {
                    throw new Refusal(ERR_SNS_NONE, "No account of this type is bound");
                }
                a.binds.remove(type);
                snsIds.remove(type + "|" + old[0]);
                return bindInfo(a);
            }
            case "/v1/auth/trashUser": {
                accounts.remove(a.uid);
                if (a.email != null) emails.remove(a.email);
                for (Map.Entry<String, String[]> b : a.binds.entrySet()) snsIds.remove(b.getKey() + "|" + b.getValue()[0]);
                tokens.values().removeIf(a.uid::equals);
                System.out.println("BackendServer: account " + a.uid + " deleted");
                return new JsonObject();
            }
            case "/v1/auth/asyUonline": return new JsonObject();
            case "/v1/auth/createOrder": {
                String goodsId = need(p, "goodsId");
                if (!settings.goodsIds.isEmpty() && !settings.goodsIds.contains(goodsId)) {
                    throw new Refusal(ERR_PRODUCT, "Unknown product " + goodsId);
                }
                Order o = new Order();
                o.qkOrderNo = String.format("QK%08d", nextOrder++);
                o.uid = a.uid;
                o.goodsId = goodsId;
                o.productOrderId = str(p, "productOrderId");
                o.amount = str(p, "amount");
                o.apiType = str(p, "apiType");
                orders.put(o.qkOrderNo, o);
                System.out.println("BackendServer: order " + o.qkOrderNo + " for " + goodsId + " (game order " + o.productOrderId + ")");
                JsonObject d = obj("qkOrderNo", o.qkOrderNo);
                d.addProperty("goodsId", goodsId);
                return d;
            }
            case "/v1/auth/verifyGooglePurchase": {
                Order o = orders.get(str(p, "qkOrderNo"));
                if (o == null || !o.uid.equals(a.uid)) throw new Refusal(ERR_ORDER, "The order does not exist");
                if (!o.goodsId.equals(str(p, "productId"))) throw new Refusal(ERR_PRODUCT, "The purchase is not for this order's product");
                String purchaseToken = need(p, "purchaseToken");
                if (o.paid || usedPurchaseTokens.contains(purchaseToken)) throw new Refusal(ERR_PAID, "This order has already been paid");
                o.paid = true;
                usedPurchaseTokens.add(purchaseToken);
                boolean sandbox = false;
                try {
                    JsonObject data = JsonParser.parseString(str(p, "purchaseData")).getAsJsonObject();
                    sandbox = data.has("purchaseType") && data.get("purchaseType").getAsInt() == 0;
                } catch (RuntimeException ignored) {
                    // no purchase data to read: not a test purchase
                }
                System.out.println("BackendServer: order " + o.qkOrderNo + " paid");
                return obj("isSandbox", sandbox);
            }
            default: throw new Refusal(404, "Unknown path " + path);
        }
    }

    private JsonObject init(JsonObject p, String ip) throws Refusal {
        need(p, "productCode");
        JsonObject version = new JsonObject();
        version.addProperty("versionName", settings.versionName);
        version.addProperty("versionNo", settings.versionNo);
        version.addProperty("versionUrl", "");
        version.addProperty("updateTime", 0);
        version.addProperty("isMust", flag(settings.forceUpdate));
        version.addProperty("updateTips", "");
        JsonObject pc = new JsonObject();
        pc.addProperty("useServiceCenter", settings.useServiceCenter ? 2 : 0);  // "on" is 2
        pc.addProperty("isShowFloat", settings.showFloat ? 0 : 1);              // "on" is 0
        pc.add("regInvite", obj("isOpen", inviteRequired ? 1 : 0));
        pc.addProperty("noticeNode", flag(settings.showNotices));
        pc.addProperty("serviceInfo", "");
        pc.addProperty("showShare", 0);
        pc.addProperty("logEvtReport", 0);
        pc.addProperty("noFirebaseLog", 0);
        pc.addProperty("single_play", flag(settings.singlePlay));
        pc.addProperty("initCZurl", 0);
        pc.addProperty("adZhifuSwt", flag(settings.adZhifuSwt));
        pc.addProperty("regMailVerify", flag(settings.regMailVerify));
        pc.addProperty("pycenttype", 0);
        pc.addProperty("guestShowBind", flag(settings.guestShowBind));
        pc.addProperty("onGoToPUrl", 0);
        pc.addProperty("onGoToPUrlData", "");
        pc.add("evtTool", JsonParser.parseString(settings.evtTool));
        pc.addProperty("czPtb", flag(settings.czPtb));
        pc.addProperty("comoBanner", flag(settings.comoBanner));
        pc.addProperty("closeBdMailVerify", flag(settings.closeBdMailVerify));
        JsonObject trash = new JsonObject();
        for (String k : new String[]{"splitDays", "trashMaxNum", "trashCdTime", "trashUrl", "trashTip"}) trash.addProperty(k, "");
        pc.add("trashUserConf", trash);
        pc.addProperty("trashTime", settings.trashTime);
        JsonObject nodes = new JsonObject();
        nodes.addProperty("deleteAccount", 1);
        nodes.addProperty("serverInfo", 0);
        nodes.add("serverInfoData", new JsonArray());
        nodes.addProperty("removeEmail", flag(settings.removeEmail));
        JsonObject d = new JsonObject();
        d.add("version", version);
        d.add("productConfig", pc);
        d.addProperty("isNotGift", 0);
        d.addProperty("showShare", 0);
        d.addProperty("requestIp", ip);
        d.addProperty("showDiscount", 0);
        d.add("nodes", nodes);
        JsonArray types = new JsonArray();
        for (String t : settings.loginTypes) types.add(t);
        d.add("loginTypes", types);
        d.addProperty("countryCode", settings.countryCode);
        JsonArray notices = new JsonArray();
        for (Map.Entry<String, String> n : settings.notices.entrySet()) {
            JsonObject notice = obj("title", n.getKey());
            notice.addProperty("content", n.getValue());
            notices.add(notice);
        }
        d.add("noticeList", notices);
        return d;
    }

    private JsonObject agreement() {
        JsonObject d = new JsonObject();
        String[] pairs = {"agreement", "agreement", "privacy", "privacy", "tsNotAgree", "third-party",
                "unRegAgree", "unregister", "prototalSBCM", "sbcm", "prototalFDML", "fdml"};
        for (int i = 0; i < pairs.length; i += 2) d.addProperty(pairs[i], getBaseUrl() + "/page/" + pairs[i + 1]);
        return d;
    }

    private JsonObject loginByName(JsonObject p) throws Refusal {
        Account a = byEmail(email(p, "username"));
        if (p.has("password")) {
            if (a.password == null || !a.password.equalsIgnoreCase(str(p, "password"))) {
                throw new Refusal(ERR_PASSWORD, "Wrong password");
            }
        } else {
            // Log in with an email code instead of the password: any code waiting for this email.
            String code = need(p, "oauthCode");
            int type = 1;
            while (type < 4 && !code.equals(lastCode(a.email, type))) type++;
            useCode(a.email, type, code);
        }
        return login(a, newToken(a), false);
    }

    private JsonObject loginByOtherSdk(JsonObject p, String ip) throws Refusal {
        String type = thirdType(p), id = openId(p), name = str(p, "otherAccountName");
        String uid = snsIds.get(type + "|" + id);
        boolean isNew = uid == null;
        Account a;
        if (isNew) {
            a = newAccount(type, "1".equals(str(p, "prereg")), ip);
            snsIds.put(type + "|" + id, a.uid);
        } else {
            a = accounts.get(uid);
        }
        a.binds.put(type, new String[]{id, name});
        return login(a, newToken(a), isNew);
    }

    private JsonObject sendMailCode(JsonObject p) throws Refusal {
        String email = email(p, "email");
        int type = sendType(p);
        if (type == 1 && emails.containsKey(email)) throw new Refusal(ERR_REGISTERED, "This email is already registered");
        if (type == 2 && emails.containsKey(email)) throw new Refusal(ERR_EMAIL_BOUND, "This email is already bound to an account");
        if ((type == 3 || type == 4) && !emails.containsKey(email)) throw new Refusal(ERR_NO_ACCOUNT, "No account uses this email");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(email + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS)});
        lastCodes.put(email, code);
        System.out.println("BackendServer: verification code " + code + " for " + email + " (sendType " + type + ")");
        return new JsonObject();
    }

    // ---- state helpers ----

    private Account newAccount(String openType, boolean prereg, String ip) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.openType = openType;
        a.prereg = prereg;
        a.regIp = ip;
        a.needActive = inviteRequired;
        accounts.put(a.uid, a);
        return a;
    }

    private void setEmail(Account a, String email, String password) {
        a.email = email;
        a.password = password;
        a.binds.put("13", new String[]{email, email});
        emails.put(email, a.uid);
    }

    private String newToken(Account a) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        tokens.put(s.toString(), a.uid);
        return s.toString();
    }

    private Account byToken(JsonObject p) throws Refusal {
        String uid = tokens.get(str(p, "authToken"));
        Account a = uid == null ? null : accounts.get(uid);
        if (a == null) throw new Refusal(ERR_TOKEN, "Your login is not valid, please log in again");
        return a;
    }

    private Account byEmail(String email) throws Refusal {
        String uid = emails.get(email);
        if (uid == null) throw new Refusal(ERR_NO_ACCOUNT, "This account does not exist");
        return accounts.get(uid);
    }

    /** Checks the code waiting for (email, sendType); consumes it when asked to. */
    private void checkCode(String email, int type, String code, boolean consume) throws Refusal {
        String[] c = codes.get(email + "|" + type);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis()) {
            codes.remove(email + "|" + type);
            throw new Refusal(ERR_CODE_EXPIRED, "The verification code has expired, please send a new one");
        }
        if (!c[0].equals(code.trim())) throw new Refusal(ERR_CODE, "The verification code is wrong");
        if (consume) codes.remove(email + "|" + type);
    }

    private void useCode(String email, int type, String code) throws Refusal {
        checkCode(email, type, code, true);
    }

    // ---- reply shapes ----

    private JsonObject login(Account a, String token, boolean isNew) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", a.uid);
        u.addProperty("username", username(a));
        u.addProperty("mobile", "");
        u.addProperty("displayUid", a.uid);
        u.addProperty("openType", a.openType);
        u.addProperty("isGuest", flag(a.guest));
        u.addProperty("isNewUser", flag(isNew));
        u.addProperty("isTrash", 0);
        u.addProperty("pushToken", "");
        String[] fb = a.binds.get("6");
        u.addProperty("fbName", fb == null ? "" : fb[1]);
        u.addProperty("token", token);
        u.add("bindInfo", bindInfo(a));
        u.addProperty("prereg", flag(a.prereg));
        u.addProperty("needActive", flag(a.needActive));
        JsonObject d = new JsonObject();
        d.addProperty("authToken", token);
        d.add("userData", u);
        d.addProperty("tips", "");
        d.addProperty("tipsId", 0);
        d.addProperty("checkRealName", 0);
        return d;
    }

    private JsonObject bindInfo(Account a) {
        JsonObject d = new JsonObject();
        for (Map.Entry<String, String> k : BIND_KEYS.entrySet()) {
            String[] b = a.binds.get(k.getKey());
            JsonObject e = new JsonObject();
            e.addProperty("bid", Integer.parseInt(k.getKey()));
            e.addProperty("buid", b == null ? "" : b[0]);
            e.addProperty("isBind", b == null ? 0 : 1);
            e.addProperty("otherAccountName", b == null ? "" : b[1]);
            d.add(k.getValue(), e);
        }
        return d;
    }

    private static String username(Account a) {
        if (a.email != null) return a.email;
        if (a.guest) return "Guest " + a.uid;
        String[] b = a.binds.get(a.openType);
        return b != null && !b[1].isEmpty() ? b[1] : "Player " + a.uid;
    }

    // ---- request helpers ----

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String need(JsonObject p, String key) throws Refusal {
        String v = str(p, key).trim();
        if (v.isEmpty()) throw new Refusal(ERR_MISSING, "Please fill in " + key);
        return v;
    }

    private static String email(JsonObject p, String key) throws Refusal {
        String v = need(p, key).toLowerCase();
        if (!v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal(ERR_EMAIL, "Please enter a valid email address");
        return v;
    }

    private static int sendType(JsonObject p) throws Refusal {
        String v = need(p, "sendType");
        try {
            int t = (int) Double.parseDouble(v);
            if (t >= 1 && t <= 4) return t;
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new Refusal(ERR_MISSING, "Unknown sendType " + v);
    }

    private static String thirdType(JsonObject p) throws Refusal {
        String t = need(p, "openType");
        if ((!BIND_KEYS.containsKey(t) || "13".equals(t)) && !"24".equals(t)) {
            throw new Refusal(ERR_LOGIN_TYPE, "Login type " + t + " is not supported");
        }
        return t;
    }

    /** The provider's user id; a provider that sends "null" is known by its access token instead. */
    private static String openId(JsonObject p) throws Refusal {
        String id = str(p, "userOpenId").trim();
        if (id.isEmpty() || "null".equals(id)) id = str(p, "access_token").trim();
        if (id.isEmpty()) throw new Refusal(ERR_MISSING, "Please fill in userOpenId");
        return id;
    }

    private static int flag(boolean b) { return b ? 1 : 0; }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    // ---- web pages ----

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            if (i > 0) {
                q.put(part.substring(0, i), URLDecoder.decode(part.substring(i + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private String page(String path, Map<String, String> q) {
        switch (path) {
            case "/page/agreement": return html("Terms of Service", "These are the terms of service of the test server.");
            case "/page/privacy": return html("Privacy Policy", "The test server keeps its data in memory only.");
            case "/page/third-party": return html("Third-party Terms", "Terms of the third-party services the game uses.");
            case "/page/unregister": return html("Account Deletion", "A deleted account and its binds are removed at once.");
            case "/page/sbcm": return html("Consent", "Consent to the terms of service and the privacy policy.");
            case "/page/fdml": return html("Data Use", "How the game uses the data it collects.");
            case "/secent/czPtb": {
                String uid = tokens.get(q.getOrDefault("authToken", ""));
                Account a = uid == null ? null : accounts.get(uid);
                return html("Top-up Center", a == null ? "Your login is not valid, please log in again."
                        : "Top-up for " + esc(username(a)) + " (ID " + a.uid + ").");
            }
            case "/secent/uorderCent": {
                String uid = "";
                try {
                    String data = new String(Base64.getDecoder().decode(q.getOrDefault("data", "")), StandardCharsets.UTF_8);
                    uid = str(JsonParser.parseString(data).getAsJsonObject(), "uid");
                } catch (RuntimeException ignored) {
                    // no readable data: no account
                }
                if (!accounts.containsKey(uid)) return html("Orders", "Unknown account.");
                StringBuilder s = new StringBuilder("Orders of ID " + esc(uid) + ":");
                for (Order o : orders.values()) {
                    if (o.uid.equals(uid)) s.append("<br>").append(o.qkOrderNo).append(' ').append(esc(o.goodsId)).append(o.paid ? " paid" : " unpaid");
                }
                return html("Orders", s.toString());
            }
            case "/callback/telegramLogin":
                return html("Telegram Login", "Sign in to " + esc(q.getOrDefault("botname", "")) + ".<br>"
                        + "<input id='uid' placeholder='Telegram user id'> <input id='name' placeholder='First name'> "
                        + "<button onclick=\"JObject.callAndroidFunction(JSON.stringify({action:'telegramOauth',params:"
                        + "{userId:document.getElementById('uid').value,firstName:document.getElementById('name').value}}))\">"
                        + "Sign in</button>");
            default: return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
