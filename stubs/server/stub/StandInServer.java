// Stand-in for the app's three servers (wallpapers, interstitial ads, promoted apps): no real server can be had here.
package stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * One in-process HTTP server that plays the wallpaper server (wallpapers.example), the interstitial
 * ad server (ads.example) and the promoted-apps server (apps.example). The JVM's http proxy
 * properties point at it, so the app's own absolute URLs reach it unchanged. The wallpapers API
 * answers only over https: the https proxy properties point at a tunnel that hands each CONNECT
 * to a TLS listener, whose certificate for wallpapers.example (made by keytool on the first start)
 * the JVM's https connections trust. All replies are computed from the in-memory state loaded
 * from data.json and from the request.
 */
public final class StandInServer {
    public static final String DATA_FILE = "stubs/server/data.json";
    private static final String PREFIX = "/services/v4/";
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static final class Album { String id, category, description, img, date; int totalLikes, totalDwnlds; }
    static final class Category { String id, name, img, date; }
    static final class User {
        int id;
        String name, email, token, gender, picture, deviceId;
        final List<String> favourites = new ArrayList<>();
    }

    private final List<Album> albums = new ArrayList<>();
    private final List<Category> categories = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final List<JsonObject> apps = new ArrayList<>();
    private final Set<String> adUnits = new HashSet<>();
    private final JsonObject ad;
    private final List<Map<String, String>> outbox = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();

    /** Extra objects GetRecent carries on page 0; a test may set one to null to leave it out. */
    public volatile JsonObject updateApp, mmeta, affiliate;
    /** When a test sets it above 0, every request is answered with this HTTP status and no body; below 0, not at all. */
    public volatile int failStatus;

    private static SSLContext tls;
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;
    private ExecutorService pool, tunnels;

    private StandInServer(JsonObject data) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            Category c = new Category();
            c.id = str(o, "id"); c.name = str(o, "name"); c.img = str(o, "img"); c.date = str(o, "date");
            categories.add(c);
        }
        for (JsonElement e : data.getAsJsonArray("albums")) {
            JsonObject o = e.getAsJsonObject();
            Album a = new Album();
            a.id = str(o, "id"); a.category = str(o, "category"); a.description = str(o, "description");
            a.img = str(o, "img"); a.date = str(o, "date");
            a.totalLikes = o.get("totalLikes").getAsInt();
            a.totalDwnlds = o.get("totalDwnlds").getAsInt();
            albums.add(a);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt(); u.name = str(o, "name"); u.email = str(o, "email");
            if (o.has("favourites")) for (JsonElement f : o.getAsJsonArray("favourites")) u.favourites.add(f.getAsString());
            users.add(u);
        }
        for (JsonElement e : data.getAsJsonArray("apps")) apps.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("adUnits")) adUnits.add(e.getAsString());
        ad = data.getAsJsonObject("ad");
        updateApp = data.has("updateApp") ? data.getAsJsonObject("updateApp") : null;
        affiliate = data.has("affiliate") ? data.getAsJsonObject("affiliate") : null;
        mmeta = adReply(ad);
    }

    /** Loads stubs/server/data.json (relative to the working directory), starts, and points the JVM's http proxy at it. */
    public static StandInServer start() throws IOException {
        return start(Paths.get(DATA_FILE));
    }

    public static StandInServer start(Path dataFile) throws IOException {
        JsonObject data;
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject(); // lenient: allows the // comment line
        }
        StandInServer s = new StandInServer(data);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        s.https.setExecutor(s.pool);
        s.https.createContext("/", s::handle);
        s.https.start();
        s.tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        s.tunnels = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-tunnel");
            t.setDaemon(true);
            return t;
        });
        s.tunnels.execute(s::acceptTunnels);
        // A real http proxy forwards each request to the host it names. Here the proxy address is
        // this server itself, which answers from its own state and never contacts the named host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(s.tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        return s;
    }

    public void stop() {
        http.stop(0); https.stop(0); pool.shutdownNow();
        try { tunnel.close(); } catch (IOException ignored) { }
        tunnels.shutdownNow();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** A throwaway key and self-signed certificate for wallpapers.example, trusted by this JVM's https connections. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls != null) return tls;
        Path dir = Files.createTempDirectory("stand-in-tls");
        Path store = dir.resolve("server.p12");
        char[] pass = "stand-in".toCharArray();
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", new String(pass),
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=wallpapers.example", "-ext", "SAN=dns:wallpapers.example")
                .redirectErrorStream(true).redirectOutput(dir.resolve("keytool.log").toFile()).start();
        try {
            if (keytool.waitFor() != 0) throw new IOException("keytool failed: " + new String(Files.readAllBytes(dir.resolve("keytool.log"))));
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) { ks.load(in, pass); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pass);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(ks);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return tls = context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Plays an https proxy: answers each CONNECT and then relays its bytes to the TLS listener. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                tunnels.execute(() -> relay(client));
            } catch (IOException | RuntimeException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket up = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            // A real proxy would handle a request that is not CONNECT; here such a connection is
            // closed with no reply.
            if (!head.toString().startsWith("CONNECT ")) return;
            // A real https proxy connects to the host and port named in the CONNECT line. This
            // tunnel ignores them and relays every tunnel to the local TLS listener, whose socket
            // is opened before the request is even read. So every host named in a CONNECT is
            // served with the wallpapers.example certificate.
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            c.getOutputStream().flush();
            tunnels.execute(() -> pipe(in, up));
            pipe(up.getInputStream(), c);
        } catch (IOException | RuntimeException ignored) {
            // the client or the listener went away
        }
    }

    private static void pipe(InputStream from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = from.read(buf)) > 0; ) to.getOutputStream().write(buf, 0, n);
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side closed
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    // ---- accessors for tests ----

    public synchronized List<Map<String, String>> outbox() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> m : outbox) copy.add(new LinkedHashMap<>(m));
        return copy;
    }

    public synchronized String deviceIdOf(String userId) {
        User u = user(userId);
        return u == null ? null : u.deviceId;
    }

    /** Album ids the user liked, in like order; empty for an unknown user. */
    public synchronized List<String> favouritesOf(String userId) {
        User u = user(userId);
        return u == null ? new ArrayList<String>() : new ArrayList<>(u.favourites);
    }

    /** totalLikes of the album, or -1 when there is no such album. */
    public synchronized int likesOf(String albumId) {
        Album a = album(albumId);
        return a == null ? -1 : a.totalLikes;
    }

    /** totalDwnlds of the album, or -1 when there is no such album. */
    public synchronized int downloadsOf(String albumId) {
        Album a = album(albumId);
        return a == null ? -1 : a.totalDwnlds;
    }

    /** Every request seen, as "HOST PATH", in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null || path.isEmpty()) path = "/";
            String host = hostOf(ex);
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            Map<String, String> form = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            byte[] body = readAll(ex.getRequestBody());
            if ("POST".equals(method)) parseForm(new String(body, StandardCharsets.UTF_8), form);
            synchronized (this) {
                requests.add(host + " " + path);
            }
            String lower = path.toLowerCase(Locale.ROOT);
            if (failStatus < 0) {
                return; // closing the exchange unanswered drops the connection
            } else if (failStatus > 0) {
                send(ex, failStatus, "text/plain; charset=utf-8", new byte[0]);
            } else if ("GET".equals(method) && (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg"))) {
                // Any GET ending in .png, .jpg or .jpeg, on any host, gets a 64x48 solid-colour
                // PNG, labelled image/png even for .jpg names. Its colour is the low 24 bits of
                // the path's hash code, so the same path always gets the same colour, and no
                // stored image is read.
                send(ex, 200, "image/png", png(64, 48, path.hashCode() & 0xFFFFFF));
            } else if ("wallpapers.example".equals(host) && path.startsWith(PREFIX) && ex instanceof HttpsExchange) {
                JsonObject r = wallpapers(path.substring(PREFIX.length()), form);
                sendJson(ex, r == null ? 404 : 200, r == null ? result(false, "unknown request") : r);
            } else if ("ads.example".equals(host) && "/getAdsData".equals(path) && "POST".equals(method)) {
                sendJson(ex, 200, adsData(form.get("mAdUnitId")));
            } else if ("apps.example".equals(host) && "/apps".equals(path) && "GET".equals(method)) {
                sendJson(ex, 200, appsList(form.get("package")));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("not found: " + host + path).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject wallpapers(String call, Map<String, String> f) {
        int page = pageOf(f.get("page"));
        switch (call) {
            case "Register": return register(f);
            case "UpdateGcm": {
                User u = user(f.get("user_id"));
                if (u == null) return result(false, "Unknown user");
                if (field(f, "deviceId").isEmpty()) return result(false, "Missing field: deviceId");
                u.deviceId = field(f, "deviceId");
                return result(true, "Device updated");
            }
            case "GetRecent": {
                JsonObject r = page(albumsJson(newestFirst(albums)), page);
                if (page == 0) {
                    JsonObject up = updateApp, mm = mmeta, af = affiliate;
                    if (up != null) r.add("updateApp", up.deepCopy());
                    if (mm != null) r.add("mmeta", mm.deepCopy());
                    if (af != null) r.add("affiliate", af.deepCopy());
                }
                return r;
            }
            case "GetTop": {
                List<Album> top = new ArrayList<>(albums);
                top.sort(Comparator.comparingInt((Album a) -> -a.totalLikes).thenComparingInt(a -> num(a.id)));
                return page(albumsJson(top), page);
            }
            case "GetCategory": {
                List<JsonObject> list = new ArrayList<>();
                for (Category c : categories) list.add(categoryJson(c));
                return page(list, page);
            }
            case "GetSubCategory": {
                String id = field(f, "id");
                List<Album> in = new ArrayList<>();
                for (Album a : albums) if (a.category.equals(id)) in.add(a);
                return page(albumsJson(newestFirst(in)), page);
            }
            case "ImageAction": return imageAction(f);
            case "GetFavorite": {
                User u = user(f.get("user_id"));
                if (u == null) return result(false, "Unknown user");
                List<Album> liked = new ArrayList<>();
                for (String id : u.favourites) if (album(id) != null) liked.add(album(id));
                return page(albumsJson(liked), page);
            }
            case "mail/SendMail.php": {
                Map<String, String> mail = new LinkedHashMap<>();
                for (String k : new String[] {"name", "mail", "sub", "body"}) {
                    if (field(f, k).isEmpty()) return result(false, "Missing field: " + k);
                    mail.put(k, field(f, k));
                }
                outbox.add(mail);
                return result(true, "Thank you " + mail.get("name") + ", your message has been sent.");
            }
            default: return null;
        }
    }

    private JsonObject register(Map<String, String> f) {
        String name = field(f, "name"), email = field(f, "email");
        if (name.isEmpty()) return result(false, "Please give your name");
        if (email.isEmpty()) return result(false, "Please give your e-mail");
        User u = null;
        int maxId = 0;
        for (User x : users) {
            if (x.email.equalsIgnoreCase(email)) u = x;
            maxId = Math.max(maxId, x.id);
        }
        if (u == null) {
            u = new User(); u.id = maxId + 1; u.email = email;
            users.add(u);
        }
        u.name = name; u.token = field(f, "token"); u.gender = field(f, "gender"); u.picture = field(f, "profile_picture");
        JsonObject d = new JsonObject();
        d.addProperty("id", u.id); d.addProperty("name", u.name); d.addProperty("email", u.email);
        JsonObject r = result(true, "Welcome " + u.name);
        r.add("data", d);
        return r;
    }

    private JsonObject imageAction(Map<String, String> f) {
        Album a = album(f.get("image_id"));
        if (a == null) return result(false, "Unknown image");
        String action = field(f, "action");
        if ("download".equals(action)) {
            a.totalDwnlds++;
            return result(true, "Downloaded");
        }
        if (!"like".equals(action)) return result(false, "Unknown action: " + action);
        User u = user(f.get("user_id"));
        if (u != null) {
            if (u.favourites.contains(a.id)) return result(true, "Already liked");
            u.favourites.add(a.id);
        }
        a.totalLikes++;
        return result(true, "Liked");
    }

    private JsonObject adsData(String unit) {
        if (unit != null && adUnits.contains(unit) && ad != null) return adReply(ad);
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        return r;
    }

    private JsonObject appsList(String pkg) {
        JsonArray arr = new JsonArray();
        for (JsonObject app : apps) {
            if (!app.get("package").getAsString().equals(pkg)) arr.add(app.deepCopy());
        }
        JsonObject r = new JsonObject();
        r.add("data", arr);
        return r;
    }

    // ---- JSON helpers ----

    private static JsonObject adReply(JsonObject ad) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        for (String k : new String[] {"id", "webdata", "redirect_url"}) r.add(k, ad.get(k).deepCopy());
        return r;
    }

    private static JsonObject result(boolean ok, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", ok);
        if (message != null) r.addProperty("message", message);
        return r;
    }

    private static JsonObject page(List<JsonObject> items, int page) {
        JsonArray arr = new JsonArray();
        long from = (long) page * PAGE_SIZE;
        for (long i = from; i < items.size() && i < from + PAGE_SIZE; i++) arr.add(items.get((int) i));
        JsonObject r = result(true, null);
        r.add("data", arr);
        return r;
    }

    private static List<JsonObject> albumsJson(List<Album> list) {
        List<JsonObject> out = new ArrayList<>();
        for (Album a : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id); o.addProperty("img", a.img); o.addProperty("description", a.description);
            o.addProperty("totalLikes", a.totalLikes); o.addProperty("totalDwnlds", a.totalDwnlds);
            out.add(o);
        }
        return out;
    }

    private JsonObject categoryJson(Category c) {
        int total = 0;
        for (Album a : albums) if (a.category.equals(c.id)) total++;
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id); o.addProperty("name", c.name); o.addProperty("img", c.img);
        o.addProperty("total", String.valueOf(total)); o.addProperty("date", c.date);
        return o;
    }

    private static List<Album> newestFirst(List<Album> list) {
        List<Album> out = new ArrayList<>(list);
        out.sort(Comparator.comparing((Album a) -> a.date).thenComparingInt(a -> num(a.id)));
        Collections.reverse(out);
        return out;
    }

    // ---- small lookups and parsing ----

    private User user(String id) {
        for (User u : users) if (String.valueOf(u.id).equals(id == null ? null : id.trim())) return u;
        return null;
    }

    private Album album(String id) {
        for (Album a : albums) if (a.id.equals(id == null ? null : id.trim())) return a;
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String field(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    private static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    private static int pageOf(String s) {
        return s == null ? 0 : Math.max(0, num(s));
    }

    private static String hostOf(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h == null || h.isEmpty()) h = ex.getRequestURI().getHost();
        if (h == null) return "";
        int colon = h.indexOf(':');
        return (colon >= 0 ? h.substring(0, colon) : h).toLowerCase(Locale.ROOT);
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- a solid-colour PNG, built by hand (signature, IHDR, IDAT, IEND) ----

    static byte[] png(int width, int height, int rgb) throws IOException {
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0; // filter type: none
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw); deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width); h.writeInt(height);
        h.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit depth, truecolour RGB, deflate, no filter, no interlace

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t); crc.update(data);
        d.writeInt(data.length); d.write(t); d.write(data); d.writeInt((int) crc.getValue());
        d.flush();
    }
}
