package com.zenrelin.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own servers (the PHP base of UrlConfig, the Java shop base, and the
 * XianWen news API): a small working replacement on the loopback interface, with in-memory
 * tables. Every answer is computed from the seed data and the requests received so far.
 *
 * <p>One HTTP server serves four roots: {@code /app/} (PHP base, routed on the c/m/action query
 * parameters of index.php), {@code /shop/} (Java shop base, routed on the path),
 * {@code /xianwen/} (news API) and {@code /files/} (seed and uploaded images).
 *
 * <p>Tests: {@code AppServer s = AppServer.start(0); s.useForApp(); ... s.stop();}
 * From a shell: {@code java -cp target/classes com.zenrelin.stubserver.AppServer [port]}.
 */
public final class AppServer {

    /** One endpoint: returns a Map/List (JSON), a String (HTML page) or a Reply. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A raw answer (images, error codes). */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: query and form fields merged into params, multipart files apart. */
    static final class Req {
        final String method;
        final String path;
        String tail = "";
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The parameter, trimmed, or "" when absent. */
        String s(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The parameter as an int, or def when absent or not a number. */
        int i(String name, int def) {
            try {
                return Integer.parseInt(s(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String name) {
            return !s(name).isEmpty();
        }
    }

    final Store store;
    final boolean verbose;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> php = new HashMap<>();
    private final Map<String, Handler> shop = new HashMap<>();
    private final Map<String, Handler> shopPrefix = new LinkedHashMap<>();
    private final Map<String, Handler> xianwen = new HashMap<>();

    private AppServer(int port, boolean verbose) throws IOException {
        this.verbose = verbose;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        UserApi.register(this);
        ShopApi.register(this);
        FindApi.register(this);
        XianWenApi.register(this);
        pool = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the loopback port given (0: any free port). */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port, false);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** PHP base (edoor.base_url), ends with "/". */
    public String baseUrl() {
        return store.root + "app/";
    }

    /** Java shop base (edoor.shop_url), ends with "/". */
    public String shopUrl() {
        return store.root + "shop/";
    }

    /** XianWen news API base (edoor.xianwen_url), ends with "/". */
    public String xianwenUrl() {
        return store.root + "xianwen/";
    }

    /** Avatar upload URL (edoor.upload_url). */
    public String uploadUrl() {
        return baseUrl() + "index.php?c=imy&m=upload_my_portrait";
    }

    /** The settings that point the app at this server, as name and value. */
    public Map<String, String> appProperties() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("edoor.base_url", baseUrl());
        m.put("edoor.shop_url", shopUrl());
        m.put("edoor.xianwen_url", xianwenUrl());
        m.put("edoor.upload_url", uploadUrl());
        return m;
    }

    /**
     * Sets the app's system properties to this server. UrlConfig builds its endpoints when it
     * loads, so call this before the app's first use of UrlConfig.
     */
    public void useForApp() {
        for (Map.Entry<String, String> e : appProperties().entrySet()) {
            System.setProperty(e.getKey(), e.getValue());
        }
    }

    /** The last SMS code the server sent to this phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** Records a door opening, as the door device would report it. */
    public void recordOpen(String userId, String communityId, String doorId) {
        synchronized (store) {
            store.addOpenRecord(userId, communityId, doorId);
        }
    }

    /** The texts received by the feedback endpoint, oldest first. */
    public List<String> feedback() {
        synchronized (store) {
            return new java.util.ArrayList<>(store.feedback);
        }
    }

    /**
     * The statistics reports received, oldest first, each as "path param=value ..." followed by
     * " closed" once a report with operate (or type) 2 closed it.
     */
    public List<String> statistics() {
        synchronized (store) {
            List<String> out = new java.util.ArrayList<>();
            for (Store.Stat s : store.stats) {
                StringBuilder line = new StringBuilder(s.path);
                for (Map.Entry<String, String> p : s.params.entrySet()) {
                    line.append(' ').append(p.getKey()).append('=').append(p.getValue());
                }
                out.add(s.closed == null ? line.toString() : line + " closed");
            }
            return out;
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    void php(String key, Handler h) {
        php.put(key, h);
    }

    void shop(String path, Handler h) {
        if (path.endsWith("/")) {
            shopPrefix.put(path, h);
        } else {
            shop.put(path, h);
        }
    }

    void xianwen(String path, Handler h) {
        xianwen.put(path, h);
    }

    // ---- answers shared by the handlers ----

    /** PHP-style success: status "1" with the result. */
    static Map<String, Object> ok(Object result) {
        return Json.map("status", "1", "errMsg", "", "result", result, "sessionid", "");
    }

    /** A failure with status "0" (or another status code the callers test for). */
    static Map<String, Object> fail(String msg) {
        return status("0", msg);
    }

    static Map<String, Object> status(String status, String msg) {
        return Json.map("status", status, "errMsg", msg, "result", Json.list(), "sessionid", "");
    }

    /** One page of a list: page counted from 0. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page) * size;
        if (from >= all.size()) {
            return new java.util.ArrayList<>();
        }
        return new java.util.ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        String rawPath = ex.getRequestURI().getRawPath();
        try {
            Req r = parse(ex, rawPath);
            Handler h = route(r, rawPath);
            if (h == null) {
                out = new Reply(404, "application/json; charset=utf-8",
                        Json.write(fail("no such endpoint: " + rawPath)).getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (store) {
                    out = h.handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = new Reply(500, "application/json; charset=utf-8",
                    Json.write(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
        Reply reply;
        if (out instanceof Reply) {
            reply = (Reply) out;
        } else if (out instanceof String) {
            reply = new Reply(200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
        } else {
            reply = new Reply(200, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
        }
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.code + " "
                    + (reply.type.startsWith("application/json") ? new String(reply.body, StandardCharsets.UTF_8) : reply.type));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private Handler route(Req r, String rawPath) {
        String p = rawPath.replaceFirst("^/+", "");
        int slash = p.indexOf('/');
        String root = slash < 0 ? p : p.substring(0, slash);
        String rest = slash < 0 ? "" : p.substring(slash + 1).replaceFirst("^/+", "");
        switch (root) {
            case "files":
                r.tail = rest;
                return req -> ShopApi.file(store, req);
            case "xianwen":
                return xianwen.get(rest);
            case "app":
                if (rest.equals("index.php")) {
                    Handler h = php.get(r.s("c") + "/" + r.s("m") + "/" + r.s("action"));
                    return h != null ? h : php.get(r.s("c") + "/" + r.s("m"));
                }
                return shopRoute(r, rest);
            case "shop":
                return shopRoute(r, rest);
            default:
                return null;
        }
    }

    private Handler shopRoute(Req r, String rest) {
        String path = rest.endsWith("/") ? rest.substring(0, rest.length() - 1) : rest;
        Handler h = shop.get(path);
        if (h != null) {
            return h;
        }
        for (Map.Entry<String, Handler> e : shopPrefix.entrySet()) {
            if (rest.startsWith(e.getKey())) {
                r.tail = rest.substring(e.getKey().length());
                return e.getValue();
            }
        }
        return null;
    }

    private static Req parse(HttpExchange ex, String rawPath) throws IOException {
        Req r = new Req(ex.getRequestMethod(), rawPath);
        form(r.params, ex.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return r;
        }
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            int b = type.indexOf("boundary=");
            if (b >= 0) {
                multipart(r, body, type.substring(b + 9).replace("\"", "").split(";")[0].trim());
            }
        } else if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            form(r.params, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    /** Adds the fields of a query or form body; values are decoded leniently (a stray % stays). */
    static void form(Map<String, String> into, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        raw = utf8(raw);
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Undoes the Latin-1 reading of raw UTF-8 bytes in a request line. */
    private static String utf8(String s) {
        boolean high = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > 0xff) {
                return s;
            }
            high |= c >= 0x80;
        }
        return high ? new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : s;
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next - 2;
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                if (name != null) {
                    if (filename != null) {
                        if (content.length > 0) {
                            r.files.put(name, content);
                        }
                    } else {
                        r.params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Starts the server on the port given (default 8089) and prints the settings to use. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        AppServer s = new AppServer(port, true);
        System.out.println("Stand-in app server on 127.0.0.1:" + s.port());
        System.out.println("Run the app with:");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : s.appProperties().entrySet()) {
            sb.append(" '-D").append(e.getKey()).append('=').append(e.getValue()).append('\'');
        }
        System.out.println(sb.toString().trim());
        System.out.println("Seeded account: " + Store.SEED_PHONE + " / " + Store.SEED_PASSWORD
                + " (owner in community 1); Ctrl-C stops.");
        Thread.currentThread().join();
    }
}
