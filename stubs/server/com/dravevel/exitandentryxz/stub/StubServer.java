// Stand-in for the app's server, which cannot be had: a small working replacement on a loopback port.
// State lives in memory, seeded from stubs/server/data.json; it prints "SMS <phone> <code>" as the SMS gateway.
package com.dravevel.exitandentryxz.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
    private static StubServer instance;
    private final HttpServer http;
    private final String base;
    private final Random random = new Random();
    private final StringBuilder printed = new StringBuilder();
    private JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private int nextCheckId;

    /** Starts the server once per JVM on a free loopback port and points server.url at it. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer();
        }
        System.setProperty("server.url", instance.base);
        return instance;
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
        reset();
    }

    /** Reloads the seed data, dropping every change, token and SMS code. */
    public synchronized void reset() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        tokens.clear();
        smsCodes.clear();
        nextCheckId = 1000;
    }

    /** What the server printed so far (the SMS gateway's messages). */
    public synchronized String printed() {
        return printed.toString();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            p.putAll(form(new String(readAll(ex), StandardCharsets.UTF_8)));
        }
        if (path.startsWith("/img/")) {
            send(ex, "image/png", png(path.hashCode()));
            return;
        }
        JsonObject answer;
        try {
            answer = route(ex, path.replaceFirst("^/", ""), p);
        } catch (RuntimeException e) {
            answer = fail(1, "请求错误: " + e);
        }
        send(ex, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject route(HttpExchange ex, String path, Map<String, String> p) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        switch (path) {
            case "rest/authenticate":
                return authenticate(auth);
            case "rest/sms/code":
                return smsCode(p.get("phone"));
            case "rest/register":
                return register(p);
            case "rest/register/resources":
                return ok(null, data.getAsJsonObject("resources").getAsJsonArray(str(p.get("userType"))));
        }
        JsonObject user = auth != null && auth.startsWith("Bearer ") ? findUser(tokens.get(auth.substring(7))) : null;
        if (user == null) {
            return fail(403, "登录已经失效");
        }
        Matcher tour = Pattern.compile("rest/entryTourism/(\\w+)(/checks)?").matcher(path);
        if (tour.matches()) {
            JsonObject t = findById(data.getAsJsonArray("tours"), tour.group(1));
            if (t == null) {
                return fail(1, "团队不存在");
            }
            if (tour.group(2) == null) {
                return ok(detail(t), null);
            }
            return "POST".equals(ex.getRequestMethod()) ? addCheck(t, user, p) : ok(null, checks(t));
        }
        if (path.startsWith("rest/checks/")) {
            for (JsonElement t : data.getAsJsonArray("tours")) {
                JsonObject record = findById(checks(t.getAsJsonObject()), path.substring(12));
                if (record != null) {
                    return ok(record, null);
                }
            }
            return fail(1, "记录不存在");
        }
        switch (path) {
            case "rest/user/roleMenu":
                JsonObject u = user.deepCopy();
                u.remove("pwd");
                JsonObject role = new JsonObject();
                role.add("user", u);
                return ok(role, null);
            case "rest/entryTourism":
                return tours(p);
            case "rest/user/password":
                if (!user.get("pwd").getAsString().equals(p.get("oldPwd"))) {
                    return fail(1, "原密码错误");
                }
                if (str(p.get("newPwd")).isEmpty()) {
                    return fail(1, "新密码不能为空");
                }
                user.addProperty("pwd", p.get("newPwd"));
                return ok(null, null);
            case "rest/user/phone":
                if (!smsMatches(p.get("phone"), p.get("code"))) {
                    return fail(1, "验证码错误");
                }
                user.addProperty("phone", p.get("phone"));
                return ok(null, null);
            case "rest/user/cancel":
                data.getAsJsonArray("users").remove(user);
                tokens.values().removeIf(account -> account.equals(user.get("account").getAsString()));
                return ok(null, null);
        }
        return fail(404, "接口不存在");
    }

    private JsonObject authenticate(String auth) {
        if (auth != null && auth.startsWith("Basic ")) {
            String[] pair = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            JsonObject user = findUser(pair[0]);
            if (user != null && pair.length == 2 && user.get("pwd").getAsString().equals(pair[1])) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, pair[0]);
                JsonObject access = new JsonObject();
                access.addProperty("token", token);
                access.addProperty("exp", System.currentTimeMillis() + 7200_000L);
                JsonObject refresh = new JsonObject();
                refresh.addProperty("token", UUID.randomUUID().toString());
                JsonObject result = new JsonObject();
                result.add("accessToken", access);
                result.add("refreshToken", refresh);
                return ok(result, null);
            }
        }
        return fail(1, "Bad credentials");
    }

    private JsonObject smsCode(String phone) {
        if (!str(phone).matches("1[3-9]\\d{9}")) {
            return fail(1, "手机号码格式错误");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        String line = "SMS " + phone + " " + code;
        printed.append(line).append('\n');
        System.out.println(line);
        return ok(null, null);
    }

    private boolean smsMatches(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    private JsonObject register(Map<String, String> p) {
        for (String field : new String[]{"phone", "code", "name", "sexType", "userType", "resourceCode", "pwd", "confirmPwd"}) {
            if (str(p.get(field)).isEmpty()) {
                return fail(1, "缺少" + field);
            }
        }
        if (!p.get("pwd").equals(p.get("confirmPwd"))) {
            return fail(1, "两次密码不一致");
        }
        if (findUser(p.get("phone")) != null) {
            return fail(1, "该手机号已注册");
        }
        if (!smsMatches(p.get("phone"), p.get("code"))) {
            return fail(1, "验证码错误");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", "u" + (data.getAsJsonArray("users").size() + 1));
        user.addProperty("account", p.get("phone"));
        user.addProperty("pwd", p.get("pwd"));
        user.addProperty("name", p.get("name"));
        user.addProperty("gender", "gender_1".equals(p.get("sexType")) ? "男" : "女");
        user.addProperty("phone", p.get("phone"));
        user.addProperty("department", p.get("resourceInfo"));
        user.addProperty("position", "");
        user.addProperty("idNo", "");
        user.addProperty("mail", p.get("mail"));
        user.addProperty("userType", p.get("userType"));
        data.getAsJsonArray("users").add(user);
        return ok(null, null);
    }

    private JsonObject tours(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        String name = str(p.get("name"));
        String start = str(p.get("startDate"));
        String end = str(p.get("endDate"));
        for (JsonElement e : data.getAsJsonArray("tours")) {
            JsonObject t = e.getAsJsonObject();
            String date = t.get("departureDate").getAsString();
            boolean checked = checks(t).size() > 0;
            if (!str(p.get("teamStatus")).isEmpty() && !p.get("teamStatus").equals(t.get("teamStatus").getAsString())
                    || "1".equals(p.get("checkStatus")) && !checked || "0".equals(p.get("checkStatus")) && checked
                    || !name.isEmpty() && !t.get("lineName").getAsString().contains(name) && !t.get("teamNo").getAsString().contains(name)
                    || !start.isEmpty() && date.compareTo(start) < 0 || !end.isEmpty() && date.compareTo(end) > 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("ID", t.get("id").getAsInt());
            row.addProperty("LINE_NAME", t.get("lineName").getAsString());
            row.addProperty("TEAM_NO", t.get("teamNo").getAsString());
            row.addProperty("TRAVEL_NAME", t.get("travelName").getAsString());
            row.addProperty("TEAM_STATUS", t.get("teamStatus").getAsInt());
            row.addProperty("CHECK_STATUS", checked ? "已检查" : "未检查");
            row.addProperty("ROWNUM_", rows.size() + 1);
            rows.add(row);
        }
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int size = Integer.parseInt(p.getOrDefault("rows", "15"));
        JsonArray datas = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            datas.add(rows.get(i));
        }
        return ok(null, datas);
    }

    private JsonObject detail(JsonObject t) {
        JsonObject detail = t.has("detail") ? t.getAsJsonObject("detail").deepCopy() : new JsonObject();
        JsonObject info = detail.has("info") ? detail.getAsJsonObject("info") : new JsonObject();
        info.addProperty("teamNo", t.get("teamNo").getAsString());
        info.addProperty("lineName", t.get("lineName").getAsString());
        info.addProperty("departureDate", t.get("departureDate").getAsString());
        detail.add("info", info);
        for (String list : new String[]{"tripTypeInfoList", "guides", "tourists", "bus"}) {
            if (!detail.has(list)) {
                detail.add(list, new JsonArray());
            }
        }
        return detail;
    }

    private JsonObject addCheck(JsonObject t, JsonObject user, Map<String, String> p) {
        if (str(p.get("site")).isEmpty()) {
            return fail(1, "检查地点不能为空");
        }
        JsonObject record = new JsonObject();
        record.addProperty("ID", String.valueOf(nextCheckId++));
        record.addProperty("SITE", p.get("site"));
        record.addProperty("REMARK", str(p.get("remark")));
        record.addProperty("LONGITUDE", str(p.get("longitude")));
        record.addProperty("LATITUDE", str(p.get("latitude")));
        record.addProperty("CHECK_NAME", user.get("name").getAsString());
        record.addProperty("CREATED_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        checks(t).add(record);
        return ok(record, null);
    }

    private JsonArray checks(JsonObject t) {
        if (!t.has("checks")) {
            t.add("checks", new JsonArray());
        }
        return t.getAsJsonArray("checks");
    }

    private JsonObject findUser(String account) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("account").getAsString().equals(account)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject findById(JsonArray array, String id) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            JsonElement own = o.has("id") ? o.get("id") : o.get("ID");
            if (own != null && own.getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject ok(JsonElement result, JsonArray datas) {
        JsonObject answer = fail(0, "成功");
        answer.add("data", result);
        answer.add("datas", datas == null ? new JsonArray() : datas);
        return answer;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A 64x64 picture of one solid colour, chosen by the path, standing in for an uploaded photo. */
    private static byte[] png(int seed) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < 64; y++) {
                z.write(0);
                for (int x = 0; x < 64; x++) {
                    z.write(new byte[]{(byte) (seed >> 16), (byte) (seed >> 8), (byte) seed});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.write(int4(body.length));
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.write(int4(crc.getValue()));
    }

    private static byte[] int4(long v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }
}
