// Replacement for the app's backend, which can't be had: a small in-memory server written from
// what the app sends and reads (APIUrl paths, form and multipart posts, JSON replies of strings).
package belvetro.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

public class BackendServer {
    static final String AUTH_EXPIRED = "Auth token expired, please login again";
    static final String NO_REQUESTS = "Requests are not available";
    static final String[] ID_KEYS = {"clientid", "clientId", "taxpreparerid", "taxpreparerId", "id", "RC_101", "RT_101"};

    interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    /** One call: its text fields, and its file parts by part name (stored file names). */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, String> files = new HashMap<>();

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }
    }

    final List<Map<String, String>> clients = new ArrayList<>(), preparers = new ArrayList<>(),
            requests = new ArrayList<>(), docs = new ArrayList<>(), answers = new ArrayList<>(),
            taxes = new ArrayList<>(), payments = new ArrayList<>(), messages = new ArrayList<>(),
            reviews = new ArrayList<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Path uploads;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private BackendServer(int port) throws IOException {
        uploads = Files.createTempDirectory("belvetro-uploads");
        new Accounts(this);
        new Requests(this);
        new Filings(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(Integer.parseInt(System.getProperty("belvetro.backend.port", "8089")));
        System.out.println("http://127.0.0.1:" + s.port() + "/");
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/").replaceFirst("^/", "");
            if (path.startsWith("uploads/")) {
                Path f = uploads.resolve(path.substring(8)).normalize();
                if (!f.getParent().equals(uploads) || !Files.isRegularFile(f)) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(f.toString());
                    send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
                }
            } else if (path.equals("tnc")) {
                send(ex, 200, "text/html; charset=utf-8", TERMS.getBytes(StandardCharsets.UTF_8));
            } else {
                Handler h = routes.get(path);
                JSONObject out;
                int code = 200;
                if (h == null) {
                    code = 404;
                    out = reply("0", "Not found");
                } else {
                    Req r = parse(ex);
                    synchronized (this) {
                        out = r.p.containsKey("authToken") && !tokenOk(r) ? reply("0", AUTH_EXPIRED) : h.handle(r);
                    }
                }
                send(ex, code, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** The token must belong to one of the users whose ids are sent beside it. */
    private boolean tokenOk(Req r) {
        String token = r.get("authToken");
        for (String k : ID_KEYS) {
            Map<String, String> u = user(r.get(k));
            if (!token.isEmpty() && u != null && token.equals(u.get("authToken"))) return true;
        }
        return false;
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.toLowerCase().startsWith("multipart/") && b.find()) {
            multipart(body, b.group(1), r);
        } else {
            Matcher cs = Pattern.compile("(?i)charset=([^;\\s]+)").matcher(type);
            Charset charset = cs.find() ? Charset.forName(cs.group(1)) : StandardCharsets.ISO_8859_1;
            for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                r.p.put(URLDecoder.decode(k, charset), URLDecoder.decode(v, charset));
            }
        }
        return r;
    }

    private void multipart(byte[] body, String boundary, Req r) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (!file.find()) r.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                else if (data.length > 0) r.files.put(name.group(1), store(file.group(1), data));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private String store(String original, byte[] data) throws IOException {
        String name = nextId("F") + "_" + original.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(uploads.resolve(name), data);
        return name;
    }

    // ---- data helpers ----

    synchronized String nextId(String prefix) {
        int n = counters.merge(prefix, 1, Integer::sum) + 100;
        return prefix + "_" + n;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String token() {
        return UUID.randomUUID().toString();
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    static List<Map<String, String>> all(List<Map<String, String>> list, String... kv) {
        List<Map<String, String>> out = new ArrayList<>();
        outer:
        for (Map<String, String> m : list) {
            for (int i = 0; i < kv.length; i += 2) if (!kv[i + 1].equals(m.get(kv[i]))) continue outer;
            out.add(m);
        }
        return out;
    }

    static Map<String, String> find(List<Map<String, String>> list, String... kv) {
        List<Map<String, String>> l = all(list, kv);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    Map<String, String> user(String id) {
        Map<String, String> c = find(clients, "RC_101", id);
        return c != null ? c : find(preparers, "RT_101", id);
    }

    static String name(Map<String, String> u, String prefix) {
        return u == null ? "" : (u.get(prefix + "102") + " " + u.get(prefix + "103")).trim();
    }

    static JSONObject reply(String status, String message) throws Exception {
        return new JSONObject().put("status", status).put("message", message);
    }

    static JSONObject pick(Map<String, String> m, String... keys) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, m == null || m.get(k) == null ? "" : m.get(k));
        return o;
    }

    static JSONObject obj(String... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    static final String[] PREPARER = {"RT_101", "RT_102", "RT_103", "RT_104", "RT_105", "RT_107", "RT_108", "RT_109",
            "RT_110", "RT_111", "RT_112", "RT_113", "RT_114", "CreatedOn", "LastLogin", "rating"};

    /** A preparer as the lists and the profile show one: cases solved and rating worked out. */
    JSONObject preparerJson(Map<String, String> p) throws Exception {
        Map<String, String> m = new LinkedHashMap<>(p);
        String id = p.get("RT_101");
        m.put("RT_110", String.valueOf(all(requests, "RT_101", id, "Request_Status", "4").size()));
        double sum = 0;
        List<Map<String, String>> rs = all(reviews, "RT_101", id);
        for (Map<String, String> r : rs) sum += Double.parseDouble(r.get("Rating"));
        m.put("rating", rs.isEmpty() ? "0" : String.format(Locale.US, "%.1f", sum / rs.size()));
        return pick(m, PREPARER);
    }

    /** The tax record of a request, or null. */
    Map<String, String> tax(String requestId) {
        return find(taxes, "Request_Id", requestId);
    }

    private static final String TERMS = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Terms and Conditions"
            + "</title></head><body><h2>Terms and Conditions</h2>"
            + "<p>The tax preparer files your return from the documents and answers you share in the app.</p>"
            + "<p>You pay the fees the preparer states once you accept the tax details, now through PayPal or later.</p>"
            + "<p>Your details are shared only with the preparer you book.</p></body></html>";
}
