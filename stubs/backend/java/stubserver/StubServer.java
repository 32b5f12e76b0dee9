/*
 * Answers the app's HTTP calls in-process for tests: handle merges the query and form body into
 * one map (body values win on a repeated key), may wait up to ten seconds on a latch keyed by
 * endpoint name plus raw query, then applies any one-shot error status, and otherwise serves a
 * one-colour PNG for image names, HTML for mathtest.php or draw.php, or reply's JSON, giving 404
 * when reply returns null and 500 with the exception text on failure. Shared state is only touched
 * from synchronized methods, and startOnce must run first, since it loads the data that reply
 * reads.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, which can't be had here. It serves HTTPS on 127.0.0.1:443 for
 * every host the app names, dispatching by path only, and builds each reply from its data file
 * (system property "stub.data") and from what was sent. Users live in memory: registration makes a
 * password and "mails" it by printing it to the log, and lastMail gives the tests that mailbox.
 * registration, insert_typing.php, insert_result.php and feedback.php keep what they receive, read by received.
 * failNext makes an endpoint answer its next request with an HTTP error; holdNext keeps a request waiting.
 */
public final class StubServer {

    private static HttpsServer server;
    private static JSONObject data;
    private static final List<JSONObject> users = new ArrayList<>();
    private static final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private static final Map<String, String> mailbox = new HashMap<>();
    private static final Map<String, Integer> failures = new HashMap<>();
    private static final Map<String, CountDownLatch> holds = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private StubServer() {
    }

    /**
     * Loads the data and starts the server on daemon threads; later calls return at once.
     */
    public static synchronized void startOnce() {
        if (server != null) {
            return;
        }
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("stub.data", "stubs/backend/data.json"))), StandardCharsets.UTF_8));
            JSONArray seeded = data.getJSONArray("users");
            for (int i = 0; i < seeded.length(); i++) {
                users.add(seeded.getJSONObject(i));
            }
            char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keystore.p12"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }));
            https.createContext("/", StubServer::handle);
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(https::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = https;
        } catch (Exception e) {
            throw new IllegalStateException("stub backend did not start", e);
        }
    }

    /**
     * What the recording endpoint (e.g. "feedback.php") has received so far, oldest first.
     */
    public static synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(name(path));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * Answers the next request to this endpoint (e.g. "insert_typing.php") with this HTTP error status.
     */
    public static synchronized void failNext(String path, int code) {
        failures.put(name(path), code);
    }

    private static synchronized Integer failure(String name) {
        return failures.remove(name);
    }

    /**
     * Keeps the next request (e.g. "getDistrictList?state=Karnataka") unanswered until the latch is counted down.
     */
    public static synchronized CountDownLatch holdNext(String request) {
        CountDownLatch latch = new CountDownLatch(1);
        holds.put(request, latch);
        return latch;
    }

    private static synchronized CountDownLatch hold(String request) {
        return holds.remove(request);
    }

    /**
     * The password last mailed to this address, or null when none was.
     */
    public static synchronized String lastMail(String email) {
        return mailbox.get(email.trim().toLowerCase());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            try (InputStream in = exchange.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            String name = name(path);
            CountDownLatch hold = hold(name + "?" + exchange.getRequestURI().getRawQuery());
            if (hold != null) {
                hold.await(10, TimeUnit.SECONDS);
            }
            Integer failure = failure(name);
            if (failure != null) {
                send(exchange, failure, "application/json; charset=utf-8", status("1", "Server error")
                        .toString().getBytes(StandardCharsets.UTF_8));
            } else if (name.matches("(?i).*\\.(png|jpe?g|gif)")) {
                send(exchange, 200, "image/png", png(path));
            } else if (name.equals("mathtest.php")) {
                send(exchange, 200, "text/html; charset=utf-8", page(params.getOrDefault("val", "")));
            } else if (name.equals("draw.php")) {
                send(exchange, 200, "text/html; charset=utf-8", page("<div id='draw'>" + escape(params.getOrDefault("id", ""))
                        + "</div><canvas width='320' height='320'></canvas>"));
            } else {
                JSONObject reply = reply(name, params);
                if (reply == null) {
                    send(exchange, 404, "application/json; charset=utf-8", status("1", "Unknown path " + path)
                            .toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (JSONException | InterruptedException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static synchronized JSONObject reply(String name, Map<String, String> p) throws JSONException {
        switch (name) {
            case "auth_user":
                return login(p);
            case "registration":
                record(name, p);
                return p.containsKey("users_id") ? updateProfile(p) : register(p);
            case "forgetpassword":
                return forgotPassword(p);
            case "getStateList":
                return places("StateName", "state", data.getJSONArray("states"), null);
            case "getDistrictList":
                return places("DistrictName", "district", children(data.getJSONArray("states"), "state",
                        p.get("state"), "districts"), p.get("state"));
            case "getCityList":
                return places("data", "city", children(allOf("districts"), "district", p.get("district"), "cities"),
                        p.get("district"));
            case "getSchoolList":
                return schools(p.get("city"));
            case "chapter.php":
                return content(chapters(), "chapters");
            case "category.php":
                return content(categories(p.get("chapter")), "sections");
            case "type.php":
                return types(p);
            case "quetions.php":
                return content(items(p.getOrDefault("type", ""), p), "questions");
            case "questionFill.php":
                return content(items("fib", p), "questions");
            case "match.php":
                return content(items("mch", p), "questions");
            case "worksheet.php":
                return content(items("writing", p), "worksheets");
            case "audio.php":
                return audio(p);
            case "video.php":
                return content(items("vid", p), "videos");
            case "request_typing.php":
                return content(items("typing", p), "questions");
            case "canvas.php":
                return content(items("canvas", p), "drawings");
            case "sortQuestions.php":
                return content(items("srt", p), "answers");
            case "parichey.php":
                return content(items("parichay", p), "introductions");
            case "imgAns.php":
                return content(items("ImgAns", p), "terms");
            case "rearwo.php": {
                JSONArray found = items("rearwo", p);
                return found.length() == 0 ? status("1", "No data found")
                        : status("0", "Success").put("data", found.getJSONObject(0));
            }
            case "insert_typing.php":
                record(name, p);
                return status("0", "Answer saved");
            case "insert_result.php":
                return status("0", "Result saved").put("lastId", String.valueOf(record(name, p)));
            case "feedback.php":
                record(name, p);
                return status("0", "Thank you for your feedback");
            default:
                return null;
        }
    }

    // ---------------- users ----------------

    private static JSONObject login(Map<String, String> p) throws JSONException {
        String login = p.getOrDefault("email", "").trim();
        for (JSONObject user : users) {
            boolean known = user.getString("email").equalsIgnoreCase(login) || user.getString("mobile").equals(login);
            if (known && user.getString("password").equals(p.get("password"))) {
                return status("1", "Login successful").put("data", new JSONArray().put(profile(user).put("users_id",
                        user.getString("users_id"))));
            }
        }
        return status("0", "Invalid email/mobile or password");
    }

    private static JSONObject register(Map<String, String> p) throws JSONException {
        String email = p.getOrDefault("email", "").trim();
        if (email.isEmpty()) {
            return status("0", "Email is required");
        }
        if (user("email", email) != null) {
            return status("0", "This email is already registered");
        }
        JSONObject user = new JSONObject();
        user.put("users_id", String.valueOf(users.size() + 1));
        user.put("email", email);
        for (String key : new String[]{"name", "mobile", "state", "district", "city", "school_name", "member_type"}) {
            user.put(key, p.getOrDefault(key, "").trim());
        }
        users.add(user);
        mail(user, "Welcome! Your password is ");
        return status("1", "Registration successful. Your password has been mailed to " + email)
                .put("user_id", user.getString("users_id"));
    }

    private static JSONObject updateProfile(Map<String, String> p) throws JSONException {
        JSONObject user = user("users_id", p.get("users_id"));
        if (user == null) {
            JSONObject sent = new JSONObject().put("email", "");
            for (String key : new String[]{"name", "state", "district", "city", "school_name", "mobile"}) {
                sent.put(key, p.getOrDefault(key, ""));
            }
            return status("0", "User not found").put("data", sent);
        }
        if (!user.getString("password").equals(p.get("currentpassword"))) {
            return status("0", "Current password is incorrect").put("data", profile(user));
        }
        for (String key : new String[]{"name", "mobile", "state", "district", "city", "school_name"}) {
            if (p.containsKey(key)) {
                user.put(key, p.get(key).trim());
            }
        }
        String newPassword = p.getOrDefault("newpassword", "");
        if (!newPassword.isEmpty()) {
            user.put("password", newPassword);
        }
        return status("1", "Profile updated successfully").put("data", profile(user));
    }

    private static JSONObject forgotPassword(Map<String, String> p) throws JSONException {
        JSONObject user = user("email", p.getOrDefault("email", "").trim());
        if (user == null) {
            return status("0", "This email is not registered");
        }
        mail(user, "Your new password is ");
        return status("1", "A new password has been mailed to " + user.getString("email"));
    }

    private static JSONObject user(String key, String value) throws JSONException {
        for (JSONObject user : users) {
            if (value != null && user.getString(key).equalsIgnoreCase(value.trim())) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject profile(JSONObject user) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"name", "email", "state", "district", "city", "school_name", "mobile"}) {
            out.put(key, user.getString(key));
        }
        return out;
    }

    /** Makes a new password for the user and "mails" it: printed to the log, kept in the mailbox. */
    private static void mail(JSONObject user, String text) throws JSONException {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        String email = user.getString("email");
        user.put("password", password.toString());
        mailbox.put(email.toLowerCase(), password.toString());
        System.out.println("[stub-backend] mail to " + email + ": " + text + password);
    }

    // ---------------- places ----------------

    private static JSONArray allOf(String key) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray states = data.getJSONArray("states");
        for (int i = 0; i < states.length(); i++) {
            JSONArray list = states.getJSONObject(i).getJSONArray(key);
            for (int j = 0; j < list.length(); j++) {
                out.put(list.get(j));
            }
        }
        return out;
    }

    /** The array under childKey of the entry whose key equals value, or null. */
    private static JSONArray children(JSONArray list, String key, String value, String childKey) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (value != null && list.getJSONObject(i).getString(key).equalsIgnoreCase(value.trim())) {
                return list.getJSONObject(i).getJSONArray(childKey);
            }
        }
        return null;
    }

    private static JSONObject places(String arrayKey, String key, JSONArray list, String parent) throws JSONException {
        if (list == null || list.length() == 0) {
            return status("0", "No " + key + " found for " + parent);
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            out.put(new JSONObject().put(key, list.getJSONObject(i).getString(key)));
        }
        return status("1", "Success").put(arrayKey, out);
    }

    private static JSONObject schools(String city) throws JSONException {
        JSONArray cities = new JSONArray();
        JSONArray districts = allOf("districts");
        for (int i = 0; i < districts.length(); i++) {
            JSONArray list = districts.getJSONObject(i).getJSONArray("cities");
            for (int j = 0; j < list.length(); j++) {
                cities.put(list.get(j));
            }
        }
        JSONArray names = children(cities, "city", city, "schools");
        if (names == null || names.length() == 0) {
            return status("0", "No school found for " + city);
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < names.length(); i++) {
            out.put(new JSONObject().put("schoolname", names.getString(i)));
        }
        return status("1", "Success").put("data", out);
    }

    // ---------------- content ----------------

    private static JSONArray chapters() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray chapters = data.getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject c = chapters.getJSONObject(i);
            out.put(new JSONObject().put("chap_id", c.getString("chap_id")).put("chap_name", c.getString("chap_name"))
                    .put("chapT_name", c.getString("chapT_name")));
        }
        return out;
    }

    private static JSONArray categories(String chapter) throws JSONException {
        JSONArray found = children(data.getJSONArray("chapters"), "chap_id", chapter, "categories");
        return found == null ? new JSONArray() : found;
    }

    /** The exercise groups of this chapter and category, of the given type ("" for all) and label ("" for all). */
    private static List<JSONObject> groups(String type, Map<String, String> p) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        String label = p.getOrDefault("label", "");
        JSONArray exercises = data.getJSONArray("exercises");
        for (int i = 0; i < exercises.length(); i++) {
            JSONObject g = exercises.getJSONObject(i);
            if (g.getString("chapter").equals(p.get("chapter")) && g.getString("category").equals(p.get("category"))
                    && (type.isEmpty() || g.getString("type").equalsIgnoreCase(type))
                    && (label.isEmpty() || g.getString("label").equalsIgnoreCase(label))) {
                out.add(g);
            }
        }
        return out;
    }

    private static JSONArray items(String type, Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject g : groups(type, p)) {
            JSONArray items = g.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                out.put(items.get(i));
            }
        }
        return out;
    }

    private static JSONObject types(Map<String, String> p) throws JSONException {
        Map<String, String> all = new HashMap<>(p);
        all.remove("label");
        JSONArray type = new JSONArray();
        for (JSONObject g : groups("", all)) {
            type.put(new JSONObject().put("type", g.getString("type")).put("label", g.getString("label")));
        }
        return type.length() == 0 ? status("1", "No exercises found")
                : status("0", "Success").put("data", new JSONObject().put("type", type));
    }

    private static JSONObject audio(Map<String, String> p) throws JSONException {
        List<JSONObject> found = groups("audio", p);
        JSONArray items = items("audio", p);
        if (items.length() == 0) {
            return status("1", "No audio found");
        }
        return status("0", "Success").put("url", found.get(0).getJSONObject("url")).put("data", items);
    }

    private static JSONObject content(JSONArray list, String what) throws JSONException {
        return list.length() == 0 ? status("1", "No " + what + " found") : status("0", "Success").put("data", list);
    }

    // ---------------- helpers ----------------

    private static int record(String name, Map<String, String> p) {
        List<Map<String, String>> list = received.computeIfAbsent(name, k -> new ArrayList<>());
        list.add(new LinkedHashMap<>(p));
        System.out.println("[stub-backend] " + name + " received " + p);
        return list.size();
    }

    private static JSONObject status(String status, String message) {
        try {
            return new JSONObject().put("status", status).put("msg", message).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last segment of a path, without trailing slashes: "/UserApi/getCityList/" gives "getCityList". */
    private static String name(String path) {
        String trimmed = path.replaceAll("/+$", "");
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    private static byte[] page(String body) {
        return ("<!DOCTYPE html><html><head><meta charset='utf-8'></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** A 32x32 PNG of one colour, picked from the path. */
    private static byte[] png(String path) throws IOException {
        int size = 32;
        int rgb = path.hashCode() & 0xFFFFFF;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            pixels.write(0);
            for (int x = 0; x < size; x++) {
                pixels.write(rgb >> 16);
                pixels.write(rgb >> 8);
                pixels.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(pixels.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(o, "IHDR", header.toByteArray());
        chunk(o, "IDAT", compressed.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt(body.length);
        out.write(name);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }
}
