// This project's small working replacement of the app's own Airloy server, for local runs and tests:
// users (trial per device, email accounts), sync push / check / pull per entity, feedback. State in memory.
package airloy.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AirloyServer implements HttpHandler {

    private static final Pattern ENTITY_CALL = Pattern.compile(".*/sync/(\\w+)/(push|pull)\\.aoe$");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    static class User {
        String id;
        String name;
        String email;
        int uid;
        String password;
        // entity -> (record id -> record), kept in modifyTime order
        final Map<String, LinkedHashMap<String, JSONObject>> records = new HashMap<>();
        final List<JSONObject> feedback = new ArrayList<>();
    }

    /** Thrown to answer with an HTTP error status. */
    static class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Map<String, User> trialUsers = new HashMap<>();   // device id -> user
    private final Map<String, User> accounts = new HashMap<>();     // email -> user
    private final Map<String, User> passports = new HashMap<>();    // passport -> user
    private int nextUid = 10001;
    private long lastModifyTime = 0;

    private HttpServer server;
    private ExecutorService executor;

    public static AirloyServer start(int port) throws IOException {
        AirloyServer s = new AirloyServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        AirloyServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Airloy stub server on http://127.0.0.1:" + s.getPort() + "/");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            // the raw text: "//public/..." (server address + "/public/...") would parse as an authority
            String uri = ex.getRequestURI().toString();
            int q = uri.indexOf('?');
            String path = URLDecoder.decode(q < 0 ? uri : uri.substring(0, q), "UTF-8").replaceAll("/+", "/");
            Map<String, String> query = parseQuery(q < 0 ? null : uri.substring(q + 1));
            String body = readBody(ex.getRequestBody());
            synchronized (this) {
                answer = route(ex, path, query, body);
            }
        } catch (HttpError e) {
            status = e.status;
            answer = envelope(false, e.getMessage(), null);
        } catch (RuntimeException e) {
            status = 400;
            answer = envelope(false, "bad request: " + e, null);
        }
        byte[] out = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JSONObject route(HttpExchange ex, String path, Map<String, String> query, String body) {
        String address = ex.getRemoteAddress().getAddress().getHostAddress();
        if (path.endsWith("/public/user/try.aoe")) return tryUser(JSON.parseObject(body), address);
        if (path.endsWith("/public/sign.aoe")) return sign(JSON.parseObject(body), address);

        User user = passports.get(passportOf(ex.getRequestHeaders().getFirst("Auth-Airloy-C")));
        if (user == null) throw new HttpError(401, "unknown passport");

        if (path.endsWith("/sync/CoreUserProperties.aoe")) {
            return envelope(true, "", entityRecords(user, "CoreUserProperties").get(user.id));
        }
        if (path.endsWith("/sync/check.aoe")) return check(user, JSON.parseArray(body));
        Matcher m = ENTITY_CALL.matcher(path);
        if (m.matches()) {
            if ("push".equals(m.group(2))) return push(user, m.group(1), JSON.parseArray(body));
            return pull(user, m.group(1), query);
        }
        if (path.endsWith("/feedback/mime.aoe")) {
            String from = query.get("from");
            JSONArray list = new JSONArray();
            for (JSONObject f : user.feedback) {
                if (from == null || from.equals(f.getString("from"))) list.add(f);
            }
            return envelope(true, "", list);
        }
        if (path.endsWith("/feedback/add.aoe")) {
            JSONObject f = JSON.parseObject(body);
            f.put("id", uuid());
            f.put("userId", user.id);
            f.put("createTime", System.currentTimeMillis());
            if (!f.containsKey("reply")) f.put("reply", "");
            user.feedback.add(f);
            return envelope(true, "", f);
        }
        throw new HttpError(404, "no such call: " + path);
    }

    //===== users =====//

    private JSONObject tryUser(JSONObject account, String address) {
        String device = account.getString("account");
        if (device == null || device.isEmpty()) return envelope(false, "device required", null);
        User user = trialUsers.get(device);
        if (user == null) {
            user = newUser("Guest", null, "");
            trialUsers.put(device, user);
        }
        return envelope(true, "", userVo(user, address, false));
    }

    private JSONObject sign(JSONObject account, String address) {
        String name = account.getString("account");
        String password = account.getString("password");
        User user = name == null ? null : accounts.get(name);
        if (user == null) {
            if (name == null || !EMAIL.matcher(name).matches()) {
                return envelope(false, "account must be an email", null);
            }
            user = newUser(name.substring(0, name.indexOf('@')), name, password == null ? "" : password);
            accounts.put(name, user);
            return envelope(true, "", userVo(user, address, true));
        }
        if (!user.password.equals(password)) return envelope(false, "wrong password", null);
        return envelope(true, "", userVo(user, address, false));
    }

    private User newUser(String name, String email, String password) {
        User user = new User();
        user.id = uuid();
        user.name = name;
        user.email = email;
        user.uid = nextUid++;
        user.password = password;
        // every user has properties on the server from the start
        JSONObject properties = new JSONObject();
        properties.put("id", user.id);
        properties.put("name", name);
        properties.put("email", email);
        properties.put("uid", user.uid);
        JSONArray one = new JSONArray();
        one.add(properties);
        push(user, "CoreUserProperties", one);
        return user;
    }

    /** UserVo with a fresh passport, remembered for the user. */
    private JSONObject userVo(User user, String address, boolean recruit) {
        String passport = uuid();
        passports.put(passport, user);
        JSONObject vo = new JSONObject();
        vo.put("id", user.id);
        vo.put("name", user.name);
        vo.put("email", user.email);
        vo.put("uid", user.uid);
        vo.put("session", uuid());
        vo.put("address", address);
        vo.put("passport", passport);
        vo.put("recruit", recruit);
        return vo;
    }

    /** Header Auth-Airloy-C is URL-safe base64 of passport + ":" + ... */
    static String passportOf(String header) {
        if (header == null || header.isEmpty()) return null;
        try {
            String b64 = header.trim().replace('+', '-').replace('/', '_').replaceAll("\\s", "");
            String text = new String(Base64.getUrlDecoder().decode(b64), StandardCharsets.UTF_8);
            int colon = text.indexOf(':');
            return colon < 0 ? text : text.substring(0, colon);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    //===== sync =====//

    private LinkedHashMap<String, JSONObject> entityRecords(User user, String entity) {
        LinkedHashMap<String, JSONObject> map = user.records.get(entity);
        if (map == null) {
            map = new LinkedHashMap<>();
            user.records.put(entity, map);
        }
        return map;
    }

    private long stamp() {
        lastModifyTime = Math.max(System.currentTimeMillis(), lastModifyTime + 1);
        return lastModifyTime;
    }

    private JSONObject push(User user, String entity, JSONArray list) {
        LinkedHashMap<String, JSONObject> records = entityRecords(user, entity);
        JSONArray updated = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject rec = list.getJSONObject(i);
            String id = rec.getString("id");
            if (id == null || id.isEmpty()) id = uuid();
            rec.remove("localId");
            rec.put("id", id);
            rec.put("userId", user.id);
            rec.put("pristine", 1);
            rec.put("modifyTime", stamp());
            // re-insert so the map stays in modifyTime order
            records.remove(id);
            records.put(id, rec);
            JSONObject vo = new JSONObject();
            vo.put("id", id);
            vo.put("modifyTime", rec.getLongValue("modifyTime"));
            updated.add(vo);
        }
        return envelope(true, "", updated);
    }

    /** The cursor is modifyTime (the client keeps the last record's createTime as "since"). */
    private JSONObject check(User user, JSONArray list) {
        JSONArray newer = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject entry = list.getJSONObject(i);
            if (!newerThan(user, entry.getString("entity"), entry.getLongValue("modifyTime"), 1).isEmpty()) {
                newer.add(entry);
            }
        }
        return envelope(true, "", newer);
    }

    private JSONObject pull(User user, String entity, Map<String, String> query) {
        long cursor = query.containsKey("modifyTime") ? Long.parseLong(query.get("modifyTime")) : 0L;
        int size = query.containsKey("size") ? Integer.parseInt(query.get("size")) : 300;
        return envelope(true, "", newerThan(user, entity, cursor, size));
    }

    private JSONArray newerThan(User user, String entity, long cursor, int size) {
        JSONArray result = new JSONArray();
        if (entity == null) return result;
        for (JSONObject rec : entityRecords(user, entity).values()) {
            if (result.size() >= size) break;
            if (rec.getLongValue("modifyTime") > cursor) result.add(rec);
        }
        return result;
    }

    //===== helpers =====//

    private static JSONObject envelope(boolean success, String message, Object info) {
        JSONObject msg = new JSONObject();
        msg.put("success", success);
        msg.put("message", message == null ? "" : message);
        msg.put("info", info);
        return msg;
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
