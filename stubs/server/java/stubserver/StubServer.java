// Stand-in for the app's server (stubs/server): answers every com.wkq.net.api.VoaApi call on loopback from stubs/server/data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * A JDK HttpServer on 127.0.0.1 and a free port. start() returns its base URL, stop() ends it.
 */
public final class StubServer {
    private static HttpServer server;
    private static ExecutorService executor;
    private static final Set<String> seenUsers = new HashSet<>();
    /** Paid VIP users, user id to the end of membership (ms): empty, so every user is unpaid; only tests fill it. */
    public static final Map<String, Long> vipEndDates = new ConcurrentHashMap<>();

    private StubServer() {
    }

    public static synchronized String start() throws IOException {
        stop();
        seenUsers.clear();
        vipEndDates.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", StubServer::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private static Path data(String name) {
        return Paths.get("stubs/server/data", name);
    }

    private static JsonObject site() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(data("site.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            JsonObject site = site();
            switch (path) {
                case "/api/tabs": {
                    JsonArray out = new JsonArray();
                    for (JsonElement e : site.getAsJsonArray("channels")) {
                        JsonObject c = e.getAsJsonObject().deepCopy();
                        c.remove("tags");
                        c.addProperty("icon", base + c.get("icon").getAsString());
                        out.add(c);
                    }
                    send(ex, 200, "application/json", out.toString());
                    return;
                }
                case "/api/tags": {
                    JsonObject c = channel(site, q.get("publisher"));
                    send(ex, 200, "application/json", c != null && c.has("tags") ? c.get("tags").toString() : "[]");
                    return;
                }
                case "/api/articles":
                    send(ex, 200, "application/json", articles(site, q, base).toString());
                    return;
                case "/api/audit": {
                    JsonObject audit = site.getAsJsonObject("audit");
                    String app = q.getOrDefault("app", "");
                    send(ex, 200, "application/json", "{\"status\":" + (audit.has(app) ? audit.get(app).getAsInt() : 0) + "}");
                    return;
                }
                case "/api/version": {
                    JsonObject v = site.getAsJsonObject("version").deepCopy();
                    v.addProperty("downloadUrl", base + "files/app.apk");
                    send(ex, 200, "application/json", v.toString());
                    return;
                }
                case "/api/user":
                    send(ex, 200, "application/json", user(q.get("userid")).toString());
                    return;
                case "/api/dict":
                    send(ex, 200, "application/json", lookUp(q.getOrDefault("w", "")));
                    return;
                case "/api/pdf":
                    send(ex, 200, "application/pdf", Pdf.render(q.getOrDefault("title", ""), q.getOrDefault("content", ""),
                            Boolean.parseBoolean(q.get("shallKeepChinese"))));
                    return;
                case "/files/app.apk":
                    send(ex, 200, "application/vnd.android.package-archive", apk(site));
                    return;
                default:
                    if (file(ex, path)) return;
                    send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static boolean file(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        if (p.length != 4 || !"files".equals(p[1])) return false;
        String name = p[3].substring(0, Math.max(0, p[3].lastIndexOf('.')));
        switch (p[2]) {
            case "audio":
            case "video": {
                List<String> lines = textLines(name);
                if (lines == null) return false;
                JsonObject last = JsonParser.parseString(lines.get(lines.size() - 1)).getAsJsonObject();
                send(ex, 200, "audio/wav", wav(seconds(last.get("end").getAsString())));
                return true;
            }
            case "img":
                send(ex, 200, "image/png", png(name));
                return true;
            case "lecture": {
                Path f = data("lecture/" + name + ".txt");
                if (!name.matches("\\w+") || !Files.exists(f)) return false;
                String notes = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                send(ex, 200, "text/plain", notes.substring(notes.indexOf('\n') + 1));
                return true;
            }
            default:
                return false;
        }
    }

    private static JsonObject channel(JsonObject site, String name) {
        for (JsonElement e : site.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The articles of a channel, or of one of its tags, as VoaInfo, one page of them. */
    private static JsonArray articles(JsonObject site, Map<String, String> q, String base) throws IOException {
        String tag = q.get("tagId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : site.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("channel").getAsString().equals(q.get("publisher"))) continue;
            if (tag != null && !tag.isEmpty() && (!a.has("tag") || !a.get("tag").getAsString().equals(tag))) continue;
            found.add(a);
        }
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(q.getOrDefault("pageSize", "10")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject a = found.get(i);
            String id = a.get("id").getAsString();
            JsonObject d = new JsonObject();
            d.addProperty("title", a.get("title").getAsString());
            d.addProperty("url", base + "files/audio/" + id + ".wav");
            if (a.has("video")) d.addProperty("videoUrl", base + "files/video/" + id + ".wav");
            d.addProperty("text", String.join("\r\n", textLines(id)));
            JsonObject image = new JsonObject();
            image.addProperty("url", base + "files/img/" + id + ".png");
            image.addProperty("_url", base + "files/img/" + id + ".png");
            d.add("image", image);
            if (a.has("lecture")) {
                JsonObject post = new JsonObject();
                post.addProperty("lectureUrl", base + "files/lecture/" + id + ".txt");
                d.add("post", post);
            }
            JsonObject info = new JsonObject();
            info.add("data", d);
            out.add(info);
        }
        return out;
    }

    private static JsonObject user(String userId) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", userId);
        synchronized (seenUsers) {
            d.addProperty("isFirstTime", seenUsers.add(String.valueOf(userId)));
        }
        d.addProperty("serverTime", System.currentTimeMillis());
        d.addProperty("vipEndDate", userId != null ? vipEndDates.getOrDefault(userId, 0L) : 0L);
        JsonObject out = new JsonObject();
        out.add("data", d);
        return out;
    }

    /** word|UK|US|part:mean;mean|... from words.txt; "{}" when the word has no entry. */
    private static String lookUp(String word) throws IOException {
        for (String line : Files.readAllLines(data("words.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (line.startsWith("#") || f.length < 4 || !f[0].equalsIgnoreCase(word.trim())) continue;
            JsonObject symbol = new JsonObject();
            symbol.addProperty("ph_en", f[1]);
            symbol.addProperty("ph_am", f[2]);
            JsonArray parts = new JsonArray();
            for (String p : Arrays.copyOfRange(f, 3, f.length)) {
                JsonObject part = new JsonObject();
                part.addProperty("part", p.substring(0, p.indexOf(':')));
                part.add("means", new Gson().toJsonTree(p.substring(p.indexOf(':') + 1).split(";")));
                parts.add(part);
            }
            symbol.add("parts", parts);
            JsonArray symbols = new JsonArray();
            symbols.add(symbol);
            JsonObject out = new JsonObject();
            out.addProperty("word_name", f[0]);
            out.add("symbols", symbols);
            return out.toString();
        }
        return "{}";
    }

    private static List<String> textLines(String id) throws IOException {
        Path f = data("text/" + id + ".txt");
        if (!id.matches("\\w+") || !Files.exists(f)) return null;
        List<String> lines = new ArrayList<>();
        for (String l : Files.readAllLines(f, StandardCharsets.UTF_8)) if (!l.trim().isEmpty() && !l.startsWith("#")) lines.add(l);
        return lines;
    }

    private static double seconds(String hms) {
        String[] p = hms.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Double.parseDouble(p[2]);
    }

    /** Silent 8 kHz 8-bit mono PCM. */
    private static byte[] wav(double seconds) {
        int n = (int) Math.round(seconds * 8000);
        byte[] b = new byte[44 + n];
        System.arraycopy("RIFF".getBytes(StandardCharsets.US_ASCII), 0, b, 0, 4);
        le(b, 4, 36 + n, 4);
        System.arraycopy("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, b, 8, 8);
        le(b, 16, 16, 4);
        le(b, 20, 1, 2);
        le(b, 22, 1, 2);
        le(b, 24, 8000, 4);
        le(b, 28, 8000, 4);
        le(b, 32, 1, 2);
        le(b, 34, 8, 2);
        System.arraycopy("data".getBytes(StandardCharsets.US_ASCII), 0, b, 36, 4);
        le(b, 40, n, 4);
        Arrays.fill(b, 44, b.length, (byte) 128);
        return b;
    }

    private static void le(byte[] b, int at, int v, int len) {
        for (int i = 0; i < len; i++) b[at + i] = (byte) (v >>> (8 * i));
    }

    /** A 16x16 PNG in one colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        // Every image is a 16x16 square of one hue, taken from the low 8 bits of the name's hash
        // code, rather than a picture belonging to the article.
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A small zip standing for the newest version's APK. */
    private static byte[] apk(JsonObject site) throws IOException {
        // The download is a zip with a single version.json entry holding the site's version
        // object. It is not an Android package: it has no manifest or code, so Android's package
        // installer would reject it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("version.json");
            entry.setTime(0); // the same file on every request, as a served file is
            zip.putNextEntry(entry);
            zip.write(site.get("version").toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            map.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers a "Range: bytes=from-[to]" request for a file with that part (206), and HEAD with the length alone, as file servers do. */
    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        String range = ex.getRequestHeaders().getFirst("Range");
        if (code == 200 && ex.getRequestURI().getPath().startsWith("/files/")) {
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (range != null && range.matches("bytes=\\d+-\\d*")) {
                String[] r = range.substring(6).split("-", -1);
                int from = Integer.parseInt(r[0]);
                int to = r[1].isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(r[1]));
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                body = Arrays.copyOfRange(body, Math.min(from, body.length), Math.max(from, to + 1));
                code = 206;
            }
        }
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
