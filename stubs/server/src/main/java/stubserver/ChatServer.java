/*
 * Stands in for MyChat's chat server (HttpAPI.HOST), which can't be had here: a small HTTP server on 127.0.0.1
 * answering every path of HttpAPI with {"code","message","data"} (code 0 = ok). Users, SMS codes, tokens and each
 * user's history are kept in memory; preset questions, featured questions and hot articles come from a data file
 * (system property "mychat.server.data", else stubs/server/data.json), images from the img folder beside it.
 * No language model can be had here either, so an answer is a plain stand-in reply built from the question.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatServer {
    /** Last SMS code sent to each phone (the phone's inbox). */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final Path imgDir;
    private final SecureRandom random = new SecureRandom();
    /** "phone:<phone>" or "wx:<code>" -> user. */
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();

    private static final class User {
        /** Entries {time, code, ask_question, answer}, oldest first. */
        final List<JsonObject> history = new ArrayList<>();
        long lastTime;
    }

    public static synchronized ChatServer start(int port) {
        try {
            return new ChatServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ChatServer(int port) throws IOException {
        Path dataFile = Paths.get(System.getProperty("mychat.server.data", "stubs/server/data.json")).toAbsolutePath();
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        imgDir = dataFile.getParent().resolve("img");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "chat-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        ChatServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/img/")) {
                String name = path.substring(5);
                Path file = imgDir.resolve(name);
                if (name.matches("[A-Za-z0-9_-]+\\.png") && Files.isRegularFile(file)) {
                    send(ex, 200, "image/png", Files.readAllBytes(file));
                } else {
                    send(ex, 404, "application/json; charset=utf-8", json(reply(404, "图片不存在", null)));
                }
                return;
            }
            Map<String, String> p = new HashMap<>();
            formDecode(ex.getRequestURI().getRawQuery(), p);
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else {
                formDecode(text, p);
            }
            JsonObject answer = answer(path, p, ex.getRequestHeaders().getFirst("Authorization"));
            send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8",
                    json(answer == null ? reply(404, "接口不存在", null) : answer));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(reply(500, "服务器错误", null)));
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject answer(String path, Map<String, String> p, String token) {
        User user = token == null ? null : tokens.get(token);
        switch (path) {
            case "/api/getPhoneCode": {
                String phone = p.getOrDefault("phone", "");
                if (phone.isEmpty()) return reply(1, "请输入手机号", null);
                String code = String.format("%04d", random.nextInt(10000));
                SMS_CODES.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return reply(0, "验证码已发送", null);
            }
            case "/api/getPhoneCodeLogin":
            case "/api/login_wechat_bind": {
                String phone = p.getOrDefault("phone", "");
                String code = p.getOrDefault("code", "");
                if (phone.isEmpty() || code.isEmpty() || !code.equals(SMS_CODES.get(phone))) {
                    return reply(1, "验证码错误", null);
                }
                return login("phone:" + phone);
            }
            case "/api/getWxLogin": {
                String code = p.getOrDefault("code", "");
                if (code.isEmpty()) return reply(1, "微信授权失败", null);
                return login("wx:" + code);
            }
            case "/api/oneLogin":
                return reply(1, "一键登录不可用", null);
            case "/api/askAndAnswerApp":
                return ask(p.getOrDefault("content", "").trim(), user);
            case "/api/getchatGPTApp":
                // GradeActivity's pay request comes to this path too; the billing stand-in never answers paid.
                if (p.containsKey("payId")) return reply(1, "未支付", null);
                return history(p, user);
            case "/api/delTalkHistoryApp": {
                if (user == null) return reply(401, "请先登录", null);
                String code = p.getOrDefault("code", "");
                String time = p.getOrDefault("time", "");
                boolean removed = user.history.removeIf(e -> e.get("code").getAsString().equals(code)
                        && (time.isEmpty() || e.get("time").getAsString().equals(time)));
                return removed ? reply(0, "删除成功", null) : reply(1, "记录不存在", null);
            }
            case "/api/logoff": {
                if (user == null) return reply(401, "请先登录", null);
                users.values().removeIf(u -> u == user);
                tokens.values().removeIf(u -> u == user);
                user.history.clear();
                return reply(0, "注销成功", null);
            }
            case "/api/getQuestionApp": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("questions")) {
                    JsonObject q = new JsonObject();
                    q.addProperty("question", str(e.getAsJsonObject(), "question"));
                    q.addProperty("answer", str(e.getAsJsonObject(), "answer"));
                    list.add(q);
                }
                return reply(0, "", list);
            }
            case "/api/getQuTextList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("featured")) list.add(item(e.getAsJsonObject()));
                return reply(0, "", list);
            }
            case "/api/getSharePageData":
                return sharePage(p.getOrDefault("code", ""));
            case "/api/getHotArticleList": {
                JsonObject hot = data.getAsJsonObject("hot");
                JsonObject d = new JsonObject();
                for (String k : new String[]{"date", "term", "lunarDate", "weekDay"}) d.addProperty(k, str(hot, k));
                JsonArray list = new JsonArray();
                for (JsonElement e : hot.getAsJsonArray("list")) list.add(item(e.getAsJsonObject()));
                d.add("list", list);
                return reply(0, "", d);
            }
            default:
                return null;
        }
    }

    private JsonObject login(String key) {
        User u = users.computeIfAbsent(key, k -> new User());
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        return reply(0, "登录成功", d);
    }

    private JsonObject ask(String question, User user) {
        if (user == null) return reply(401, "请先登录", null);
        if (question.isEmpty()) return reply(1, "请输入问题", null);
        String answer = "这是对“" + question + "”的回答（替身服务器）";
        user.lastTime = Math.max(System.currentTimeMillis() / 1000, user.lastTime + 1);
        JsonObject entry = new JsonObject();
        entry.addProperty("time", user.lastTime);
        entry.addProperty("code", UUID.randomUUID().toString().replace("-", ""));
        entry.addProperty("ask_question", question);
        entry.addProperty("answer", answer);
        user.history.add(entry);
        JsonObject d = new JsonObject();
        d.addProperty("answer", answer);
        return reply(0, "成功", d);
    }

    /** Newest first, at most pageSize entries older than startTime (0 = from the newest). */
    private JsonObject history(Map<String, String> p, User user) {
        if (user == null) return reply(401, "请先登录", null);
        long pageSize = number(p.get("pageSize"), 10);
        long startTime = number(p.get("startTime"), 0);
        JsonObject d = new JsonObject();
        for (int i = user.history.size() - 1; i >= 0 && d.size() < pageSize; i--) {
            JsonObject e = user.history.get(i);
            long time = e.get("time").getAsLong();
            if (startTime == 0 || time < startTime) d.addProperty(String.valueOf(time), GSON.toJson(e));
        }
        return reply(0, "", d);
    }

    private JsonObject sharePage(String code) {
        JsonArray featured = data.getAsJsonArray("featured");
        JsonArray hot = data.getAsJsonObject("hot").getAsJsonArray("list");
        JsonObject found = null;
        int start = 0;
        for (int i = 0; i < featured.size() && found == null; i++) {
            if (str(featured.get(i).getAsJsonObject(), "code").equals(code)) {
                found = featured.get(i).getAsJsonObject();
                start = i + 1;
            }
        }
        for (int i = 0; i < hot.size() && found == null; i++) {
            if (str(hot.get(i).getAsJsonObject(), "code").equals(code)) {
                found = hot.get(i).getAsJsonObject();
                start = i;
            }
        }
        if (found == null) return reply(1, "内容不存在", null);
        JsonArray recommend = new JsonArray();
        for (int i = start; recommend.size() < 3; i++) {
            JsonObject r = featured.get(i % featured.size()).getAsJsonObject();
            if (r != found) recommend.add(item(r));
        }
        JsonObject d = new JsonObject();
        d.addProperty("content", str(found, "content"));
        d.addProperty("answer", str(found, "answer"));
        d.add("recommend", recommend);
        return reply(0, "", d);
    }

    /** A featured question or hot article as the app's QuTextBean.DataDTO, with absolute image URLs. */
    private JsonObject item(JsonObject src) {
        JsonObject o = new JsonObject();
        o.addProperty("code", str(src, "code"));
        if (src.has("askQuestion")) o.addProperty("askQuestion", str(src, "askQuestion")); // hot articles carry only "question"
        o.addProperty("question", str(src, "question"));
        o.addProperty("answer", str(src, "answer"));
        JsonArray images = new JsonArray();
        for (JsonElement e : src.getAsJsonArray("images")) images.add(baseUrl() + "/img/" + e.getAsString());
        o.add("imagesList", images);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static long number(String s, long fallback) {
        try {
            return (long) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonObject reply(int code, String message, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", d == null ? JsonNull.INSTANCE : d);
        return o;
    }

    private static byte[] json(JsonObject o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void formDecode(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
