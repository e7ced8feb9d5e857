/*
 * start seeds accounts, merchants, bookings and messages, registers each route under a "METHOD
 * /path" key and binds the JDK server to the loopback address. exchange logs that key, parses the
 * query and a JSON object body, finds the caller by the Authorization token unless the route is
 * token-free, and runs the endpoint while holding the server's lock, which the public accessors
 * also take. A returned value becomes data beside success true; a Refusal, or any other runtime
 * exception as "Bad request", gives success false with HTTP 200, and an unknown route gives 404.
 * Login needs the password and the latest sendCode code, which it then removes.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's REST backend (the health-passport service), which cannot be had: a small HTTP
 * server on 127.0.0.1 (JDK HttpServer + Gson) with its state in memory, seeded at start. It does the
 * real work of every endpoint the app calls: accounts with passwords and SMS codes, login tokens that
 * later calls must carry in the Authorization header, bookings with check-in/out and headcount, health
 * codes, messages paged/read/deleted per user, app logs and location points. Wrong values answer
 * {"success":false,"msg":...}. Run alone: main(port), which prints the accounts and each SMS code.
 */
public class BackendServer {

    static final String EXPIRED = "Login expired, please log in again";

    /** An account: a user (userName) or a facility operator (nationalId and merchantId). Sent as the login's userInfo. */
    public static class Account {
        public String id, userName, nationalId, staffName, idNumber, userType, merchantId, mobile, email, department;
        public int state;
        public transient String password;
        public transient int dependentNum;
        public transient boolean showPolicy;
        public transient HealthCode healthCode;

        String loginName() {
            return userName != null ? userName : nationalId;
        }
    }

    /** A user's health code: colour (-2 none, -1 must fill in, 0 green, 1 yellow, 2 red), edits left, info text. */
    public static class HealthCode {
        public int healthCodeColor, residualTimes;
        public String codeInfo;

        HealthCode(int color, int residualTimes, String codeInfo) {
            this.healthCodeColor = color;
            this.residualTimes = residualTimes;
            this.codeInfo = codeInfo;
        }
    }

    public static class Merchant {
        public String id, merchantName, merchantAddress, categoryName;

        Merchant(String id, String name, String address, String category) {
            this.id = id;
            this.merchantName = name;
            this.merchantAddress = address;
            this.categoryName = category;
        }
    }

    /** A booking (the app's ScheduleEntity). status: 0 booked, 1 checked in, 2 checked out. */
    public static class Booking {
        public String id, userId, merchantId, bookingCode, userName, staffName, merchantName, merchantAddress,
                categoryName, appointmentDate, startTime, endTime;
        public int appointmentNum, remainNum, status;
        public boolean enable = true;
        public Long createTime, entryTime, departureTime;
    }

    /** A message; status "READ" or "UNREAD". */
    public static class Message {
        public String id, userId, title, content, status, typeCode, type;
        public Long createTime, modifyTime;
    }

    /** The newest build of an app (appId and appType pick it; the answer carries the version). */
    public static class Version {
        public transient String appId;
        public transient int appType;
        public int versionCode;
        public String versionName;
    }

    /** A refused request: answered with success false and this message. */
    static class Refusal extends RuntimeException {
        Refusal(String msg) {
            super(msg);
        }
    }

    interface Endpoint {
        Object serve(Call call);
    }

    /** One request: its query, its JSON body and the account its token belongs to. */
    static class Call {
        Map<String, String> query = new HashMap<>();
        JsonObject body;
        Account caller;
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Set<String> tokenFree = new HashSet<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Merchant> merchants = new LinkedHashMap<>();
    private final Map<String, Booking> bookings = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, JsonObject> locks = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final List<JsonObject> appLogs = new ArrayList<>();
    private final List<JsonObject> traces = new ArrayList<>();
    private final List<JsonObject> downloads = new ArrayList<>();
    private int opens;
    private final List<String> calls = new ArrayList<>();
    private boolean appLogEnable = true;
    private boolean printCodes;
    private final Version version = new Version();
    private HttpServer http;

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        server.seed();
        server.routes();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::exchange);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.printCodes = true;
        System.out.println("Backend stand-in on 127.0.0.1:" + server.port());
        for (Account a : server.accounts) {
            System.out.println((a.userName != null ? "user " : "facility ") + a.loginName() + " / " + a.password
                    + " (id " + a.id + ", " + a.staffName + ", state " + a.state + ")");
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code issued for a user name or national id, or null. */
    public synchronized String lastCode(String name) {
        return codes.get(name);
    }

    /** The account with this id, user name or national id, or null. */
    public synchronized Account account(String key) {
        for (Account a : accounts) {
            if (key.equals(a.id) || key.equals(a.userName) || key.equals(a.nationalId)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Booking booking(String id) {
        return bookings.get(id);
    }

    /** The messages a user still has, newest first. */
    public synchronized List<Message> messages(String userId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.userId.equals(userId)) {
                list.add(m);
            }
        }
        return list;
    }

    /** The log records received through errorLog. */
    public synchronized List<JsonObject> appLogs() {
        return new ArrayList<>(appLogs);
    }

    public synchronized void setAppLogEnable(boolean enable) {
        appLogEnable = enable;
    }

    /** The location points received through the trace submit. */
    public synchronized List<JsonObject> traces() {
        return new ArrayList<>(traces);
    }

    /** The first-download reports received. */
    public synchronized List<JsonObject> downloads() {
        return new ArrayList<>(downloads);
    }

    /** The requests received, as "METHOD /path", oldest first. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** How many first-open reports arrived. */
    public synchronized int opens() {
        return opens;
    }

    private void seed() {
        Account adam = account("1001", "10001", null, "Passw0rd1", "Adam Smith", "staff", 0);
        adam.mobile = "5550101";
        adam.email = "adam.smith@example.com";
        adam.department = "Facilities";
        adam.dependentNum = 3;
        adam.healthCode = new HealthCode(0, 2, "Green: no restrictions");
        Account beth = account("1002", "10002", null, "Passw0rd2", "Beth Jones", "visitor", 1);
        beth.dependentNum = 1;
        beth.healthCode = new HealthCode(-1, 0, "Please fill in your health declaration");
        beth.showPolicy = true;
        Account carl = account("2001", null, "20001", "Passw0rd3", "Carl Brown", "facility", 0);
        carl.merchantId = "m1";
        merchants.put("m1", new Merchant("m1", "City Library", "1 Main Street", "Library"));
        merchants.put("m2", new Merchant("m2", "Riverside Sports Hall", "20 River Road", "Sports"));
        booking("3001", adam, "m1", "483920", 1, 4);
        booking("3002", adam, "m2", "615274", 2, 0);
        String[][] kinds = {{"healthCode", "Health Code"}, {"permitCode", "Permit"}, {"noShowCode", "No Show"},
                {"other", "Notice"}};
        long now = System.currentTimeMillis();
        for (int i = 15; i >= 1; i--) {
            String[] kind = kinds[i % kinds.length];
            message(String.valueOf(100 + i), adam, kind, "Message " + i + " about your " + kind[1].toLowerCase(),
                    i <= 12 ? "UNREAD" : "READ", now - (16 - i) * 3600_000L);
        }
        message("201", beth, kinds[3], "Welcome, please change your password", "UNREAD", now);
        JsonObject lock = new JsonObject();
        lock.addProperty("alert", true);
        lock.addProperty("message", "Permits are paused while the site is closed.");
        locks.put("L1", lock);
        version.appId = "com.vallator.mes.module_login";
        version.appType = 1;
        version.versionCode = 32;
        version.versionName = "2.5.0";
    }

    private Account account(String id, String userName, String nationalId, String password, String staffName,
                            String userType, int state) {
        Account a = new Account();
        a.id = id;
        a.userName = userName;
        a.nationalId = nationalId;
        a.password = password;
        a.staffName = staffName;
        a.idNumber = "ID-" + id;
        a.userType = userType;
        a.state = state;
        accounts.add(a);
        return a;
    }

    private void booking(String id, Account user, String merchantId, String code, int num, int remain) {
        Merchant m = merchants.get(merchantId);
        Booking b = new Booking();
        b.id = id;
        b.userId = user.id;
        b.userName = user.userName;
        b.staffName = user.staffName;
        b.merchantId = m.id;
        b.merchantName = m.merchantName;
        b.merchantAddress = m.merchantAddress;
        b.categoryName = m.categoryName;
        b.bookingCode = code;
        b.appointmentNum = num;
        b.remainNum = remain;
        b.appointmentDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        b.startTime = "09:00";
        b.endTime = "17:00";
        b.createTime = System.currentTimeMillis();
        bookings.put(id, b);
    }

    private void message(String id, Account user, String[] kind, String content, String status, long time) {
        Message m = new Message();
        m.id = id;
        m.userId = user.id;
        m.typeCode = kind[0];
        m.type = kind[1];
        m.title = kind[1];
        m.content = content;
        m.status = status;
        m.createTime = time;
        m.modifyTime = time;
        messages.add(m);
    }

    // ---- endpoints ----

    private void route(String key, boolean token, Endpoint endpoint) {
        routes.put(key, endpoint);
        if (!token) {
            tokenFree.add(key);
        }
    }

    private void routes() {
        // middleware
        route("POST /healthcode/userpassport/getCheck", true, c -> bookingAt(c));
        route("POST /healthcode/userpassport/checkin", true, c -> {
            Booking b = bookingAt(c);
            if (b.status != 0) throw new Refusal(b.status == 1 ? "Already checked in" : "Already checked out");
            b.status = 1;
            b.entryTime = System.currentTimeMillis();
            return b;
        });
        route("POST /healthcode/userpassport/checkout", true, c -> {
            Booking b = bookingAt(c);
            if (b.status != 1) throw new Refusal(b.status == 0 ? "Not checked in yet" : "Already checked out");
            b.status = 2;
            b.departureTime = System.currentTimeMillis();
            return b;
        });
        route("POST /healthcode/userpassport/useredit", true, c -> {
            Booking b = bookings.get(text(c.body, "id"));
            if (b == null) throw new Refusal("Unknown booking");
            int num = number(c.body, "appointmentNum");
            int most = Math.min(b.appointmentNum + b.remainNum, userById(b.userId).dependentNum);
            if (num < 1 || num > most) throw new Refusal("The headcount must be between 1 and " + most);
            b.remainNum = b.appointmentNum + b.remainNum - num;
            b.appointmentNum = num;
            return null;
        });
        route("GET /healthcode/userpassport/accompanynum", true, c -> {
            JsonObject data = new JsonObject();
            data.addProperty("dependentNum", userById(text(c.query, "id")).dependentNum);
            return data;
        });
        route("POST /healthcode/app/lastversion", false, c -> {
            if (!version.appId.equals(text(c.body, "appId")) || version.appType != number(c.body, "appType")) {
                throw new Refusal("Unknown app");
            }
            return version;
        });
        route("POST /healthcode/app/errorLog", false, c -> {
            appLogs.add(c.body);
            return new JsonObject();
        });
        route("POST /healthcode/app/appLogEnable", false, c -> {
            JsonObject data = new JsonObject();
            data.addProperty("enable", appLogEnable);
            return data;
        });
        route("POST /api/v1/trace/submit", true, c -> {
            JsonElement userId = c.body.get("userId");
            if (userId == null || !userId.isJsonPrimitive() || !userId.getAsJsonPrimitive().isNumber()) {
                throw new Refusal("userId must be a number");
            }
            userById(userId.getAsString());
            JsonObject point = new JsonObject();
            point.addProperty("userId", userId.getAsString());
            point.addProperty("latitude", number(c.body, "latitude", true));
            point.addProperty("longitude", number(c.body, "longitude", true));
            point.addProperty("timeStamp", (long) number(c.body, "timestamp", false));
            traces.add(point);
            return point;
        });
        // login module
        route("POST /healthcode/app/firstOpen", false, c -> {
            opens++;
            return null;
        });
        route("POST /healthcode/app/firstDown", false, c -> {
            text(c.body, "phoneModel");
            text(c.body, "systemType");
            downloads.add(c.body);
            return null;
        });
        route("POST /healthcode/user/checkVerificationCode", false, c -> {
            checkCode(byName(text(c.body, "userName"), null), c.body);
            return null;
        });
        route("GET /healthcode/lock/alert", true, c -> {
            JsonObject lock = locks.get(text(c.query, "lockId"));
            if (lock == null) throw new Refusal("Unknown lock");
            return lock;
        });
        route("GET /healthcode/message/noRead", true, c -> {
            boolean unread = false;
            for (Message m : messages(own(c, text(c.query, "userId")))) {
                unread |= !"READ".equals(m.status);
            }
            JsonObject data = new JsonObject();
            data.addProperty("hasNoRead", unread);
            return data;
        });
        route("GET /healthcode/app/showPolicy", true, c -> {
            JsonObject data = new JsonObject();
            data.addProperty("showPolicy", userById(text(c.query, "userId")).showPolicy);
            data.addProperty("message", "Our privacy policy has changed. Please read it before you go on.");
            return data;
        });
        route("POST /healthcode/user/forgotPassword", false, c -> newPassword(byName(text(c.body, "userName"), null), c));
        route("POST /healthcode/healthcode/myCode", true, c -> {
            HealthCode code = userById(text(c.body, "userId")).healthCode;
            if (code == null) throw new Refusal("No health code for this user");
            return code;
        });
        route("GET /healthcode/facility/info", true, c -> {
            Account a = userById(text(c.query, "id"));
            if (a.merchantId == null) throw new Refusal("Not a facility account");
            return merchants.get(a.merchantId);
        });
        route("POST /healthcode/facility/verifyCode", true, c -> {
            Merchant m = merchant(text(c.body, "merchantId"));
            String code = text(c.body, "bookingCode");
            for (Booking b : bookings.values()) {
                if (b.merchantId.equals(m.id) && b.bookingCode.equals(code)) {
                    JsonObject data = new JsonObject();
                    data.addProperty("passportId", b.id);
                    return data;
                }
            }
            throw new Refusal("No booking with this code at " + m.merchantName);
        });
        route("POST /healthcode/user/modifyPassword", true, c -> newPassword(user(c, false), c));
        route("POST /healthcode/facility/modifyPassword", true, c -> newPassword(user(c, true), c));
        route("POST /healthcode/user/sendVerificationCode", false, c -> sendCode(c.body, false));
        route("POST /healthcode/facility/sendVerificationCode", false, c -> sendCode(c.body, true));
        route("POST /healthcode/user/sendVerificationCodeAfterLogin", true, c -> sendCode(c.body, false));
        route("POST /healthcode/facility/sendVerificationCodeAfterLogin", true, c -> sendCode(c.body, true));
        route("POST /healthcode/user/login", false, c -> login(c.body, false));
        route("POST /healthcode/facility/login", false, c -> login(c.body, true));
        route("POST /healthcode/user/logout", true, c -> {
            tokens.values().remove(c.caller);
            return null;
        });
        // messages
        route("POST /healthcode/message/page", true, c -> {
            int current = number(c.query, "current"), size = number(c.query, "size");
            if (current < 1 || size < 1) throw new Refusal("Bad page");
            String status = c.body.has("status") ? text(c.body, "status") : null;
            List<Message> list = new ArrayList<>();
            for (Message m : messages(own(c, text(c.body, "userId")))) {
                if (status == null || status.equals(m.status)) list.add(m);
            }
            int from = Math.min((current - 1) * size, list.size());
            JsonObject data = new JsonObject();
            data.add("records", gson.toJsonTree(list.subList(from, Math.min(from + size, list.size()))));
            return data;
        });
        route("POST /healthcode/message/readAll", true, c -> {
            for (Message m : messages(own(c, text(c.query, "userId")))) read(m);
            return "success";
        });
        route("POST /healthcode/message/batchDelete", true, c -> {
            messages.removeAll(select(c, "deleteType"));
            return null;
        });
        route("POST /healthcode/message/batchRead", true, c -> {
            for (Message m : select(c, "readType")) read(m);
            return null;
        });
        route("GET /healthcode/message/info", true, c -> message(c));
        route("POST /healthcode/message/read", true, c -> {
            read(message(c));
            return null;
        });
    }

    /** The caller's booking at the merchant in the body. */
    private Booking bookingAt(Call c) {
        String userId = own(c, text(c.body, "userId"));
        Merchant m = merchant(text(c.body, "merchantId"));
        for (Booking b : bookings.values()) {
            if (b.userId.equals(userId) && b.merchantId.equals(m.id)) return b;
        }
        throw new Refusal("You have no booking at " + m.merchantName);
    }

    private Merchant merchant(String id) {
        Merchant m = merchants.get(id);
        if (m == null) throw new Refusal("Unknown merchant");
        return m;
    }

    private Account userById(String id) {
        for (Account a : accounts) {
            if (a.id.equals(id)) return a;
        }
        throw new Refusal("Unknown user");
    }

    /** The account that logs in with this name (user name or national id); of that kind when facility is set. */
    private Account byName(String name, Boolean facility) {
        for (Account a : accounts) {
            if (name.equals(a.loginName()) && (facility == null || facility == (a.nationalId != null))) return a;
        }
        throw new Refusal(Boolean.TRUE.equals(facility) ? "Unknown national id" : "Unknown user name");
    }

    /** The user id sent, which must be the caller's own. */
    private String own(Call c, String userId) {
        if (!userId.equals(c.caller.id)) throw new Refusal("Unknown user");
        return userId;
    }

    /** The account of the id sent for a password change: the caller's own, of the right kind. */
    private Account user(Call c, boolean facility) {
        return byName(userById(own(c, text(c.body, "id"))).loginName(), facility);
    }

    private Object sendCode(JsonObject body, boolean facility) {
        Account a = byName(text(body, facility ? "nationalId" : "userName"), facility);
        if (body.has("password") && !text(body, "password").equals(a.password)) throw new Refusal("Wrong password");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(a.loginName(), code);
        if (printCodes) System.out.println("SMS code for " + a.loginName() + ": " + code);
        return null;
    }

    private void checkCode(Account a, JsonObject body) {
        String code = body.has("verificationCode") && !body.get("verificationCode").isJsonNull()
                ? body.get("verificationCode").getAsString() : "";
        if (!code.equals(codes.get(a.loginName()))) throw new Refusal("Wrong verification code");
    }

    private Object login(JsonObject body, boolean facility) {
        Account a;
        try {
            a = byName(text(body, facility ? "nationalId" : "userName"), facility);
        } catch (Refusal unknown) {
            throw new Refusal("Wrong account or password");
        }
        if (!text(body, "password").equals(a.password)) throw new Refusal("Wrong account or password");
        checkCode(a, body);
        codes.remove(a.loginName());
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", token);
        data.add("userInfo", gson.toJsonTree(a));
        data.addProperty("currentTime", System.currentTimeMillis());
        return data;
    }

    private Object newPassword(Account a, Call c) {
        String password = text(c.body, "password");
        checkCode(a, c.body);
        codes.remove(a.loginName());
        a.password = password;
        a.state = 0;
        return null;
    }

    private Message message(Call c) {
        String id = text(c.query, "id");
        for (Message m : messages(c.caller.id)) {
            if (m.id.equals(id)) return m;
        }
        throw new Refusal("Unknown message");
    }

    private void read(Message m) {
        m.status = "READ";
        m.modifyTime = System.currentTimeMillis();
    }

    /** The caller's messages picked by the select mode: 0 the listed ids, 1 all but the listed ids, 2 all. */
    private List<Message> select(Call c, String modeKey) {
        List<Message> mine = messages(own(c, text(c.body, "userId")));
        int mode = number(c.body, modeKey);
        if (mode < 0 || mode > 2) throw new Refusal("Unknown select mode");
        Set<String> ids = new HashSet<>();
        if (mode != 2) {
            if (!c.body.has("ids") || !c.body.get("ids").isJsonArray()) throw new Refusal("Missing field: ids");
            for (JsonElement id : c.body.getAsJsonArray("ids")) ids.add(id.getAsString());
        }
        List<Message> picked = new ArrayList<>();
        for (Message m : mine) {
            if (mode == 2 || ids.contains(m.id) == (mode == 0)) picked.add(m);
            ids.remove(m.id);
        }
        if (!ids.isEmpty()) throw new Refusal("Unknown message id " + ids.iterator().next());
        return picked;
    }

    // ---- request values ----

    private static String text(Map<String, String> query, String key) {
        String value = query.get(key);
        if (value == null || value.isEmpty()) throw new Refusal("Missing field: " + key);
        return value;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive() || value.getAsString().isEmpty()) {
            throw new Refusal("Missing field: " + key);
        }
        return value.getAsString();
    }

    private static int number(Map<String, String> query, String key) {
        try {
            return Integer.parseInt(text(query, key));
        } catch (NumberFormatException e) {
            throw new Refusal("Bad value of " + key);
        }
    }

    private static int number(JsonObject body, String key) {
        return (int) number(body, key, false);
    }

    private static double number(JsonObject body, String key, boolean fraction) {
        try {
            double value = Double.parseDouble(text(body, key));
            if (!fraction && value != Math.rint(value)) throw new NumberFormatException();
            return value;
        } catch (NumberFormatException e) {
            throw new Refusal("Bad value of " + key);
        }
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        String key = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        synchronized (this) {
            calls.add(key);
        }
        Endpoint endpoint = routes.get(key);
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        if (endpoint == null) {
            status = 404;
            answer.put("success", false);
            answer.put("msg", "No such endpoint: " + key);
        } else {
            String body = read(ex.getRequestBody());
            synchronized (this) {
                try {
                    Call call = new Call();
                    call.query = query(ex.getRequestURI().getRawQuery());
                    JsonElement json = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                    if (!json.isJsonObject()) throw new Refusal("Bad request body");
                    call.body = json.getAsJsonObject();
                    if (!tokenFree.contains(key)) {
                        call.caller = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
                        if (call.caller == null) throw new Refusal(EXPIRED);
                    }
                    Object data = endpoint.serve(call);
                    answer.put("success", true);
                    answer.put("msg", "success");
                    if (data != null) answer.put("data", data);
                } catch (Refusal refusal) {
                    answer.put("success", false);
                    answer.put("msg", refusal.getMessage());
                } catch (RuntimeException bad) {
                    answer.put("success", false);
                    answer.put("msg", "Bad request: " + bad.getMessage());
                }
            }
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }
}
