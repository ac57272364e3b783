/*
 * Stand-in for the ad union's ad server (the base URLs of com.zenrelin.unionad.http.RetrofitHelper):
 * a plain loopback HTTP server that answers the calls of ApiService. It computes each answer from
 * the request: getAdConfig gives the requested slot the configuration set for it with setSlot, or a
 * default one (waterfall over Huawei, YiFan, then the server's own QADX ad); events (one at a time
 * or in batches) are kept in the order they came for events(); landing pages, the splash slogan and
 * the QADX images are computed from their URLs. Nothing is stored on disk.
 *
 * Tests: AdServer server = AdServer.start(0); System.setProperty("unionad.server_url", server.baseUrl());
 * By hand: java com.zenrelin.stubserver.adserver.AdServer [port] (default 8091).
 */
package com.zenrelin.stubserver.adserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class AdServer {

    /** Channels as the app numbers them (com.zenrelin.unionad.worker.AdChannel). */
    public static final int QADX = 1;
    public static final int HUAWEI = 2;
    public static final int REAPER = 3;
    public static final int BEIZI = 4;
    public static final int BEI_YE = 5;
    public static final int YI_FAN = 6;
    public static final int WM = 7;

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, SlotConfig> slots = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> configRequests = new CopyOnWriteArrayList<>();
    private volatile boolean refuseEvents;

    private AdServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on the loopback address; port 0 takes a free port. */
    public static AdServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AdServer server = new AdServer(http);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ad-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        AdServer server = start(port);
        System.out.println("Ad server stand-in at " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL for RetrofitHelper (unionad.server_url), ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The configuration getAdConfig gives slotId from now on. */
    public void setSlot(String slotId, SlotConfig config) {
        slots.put(slotId, config);
    }

    /** The events received so far (reportEvent one by one, uploadEvents in batches), oldest first. */
    public List<Map<String, Object>> events() {
        return Collections.unmodifiableList(events);
    }

    /** The bodies of the getAdConfig requests so far, oldest first. */
    public List<Map<String, Object>> configRequests() {
        return Collections.unmodifiableList(configRequests);
    }

    /** While true, event reports are answered with an error (the app then keeps them). */
    public void setRefuseEvents(boolean refuse) {
        refuseEvents = refuse;
    }

    /** A slot's configuration: switches, strategy (0 waterfall, 1 bidding) and channels in order. */
    public static final class SlotConfig {
        int mainSwitch = 1;
        int status = 1;
        int matchMode = 0;
        int requestTimeout = 1800;
        int feedbackState = 0;
        final List<Integer> channels = new ArrayList<>();
        final List<String> thirdSlotIds = new ArrayList<>();
        int landingType = 101;

        public SlotConfig switches(int mainSwitch, int status) {
            this.mainSwitch = mainSwitch;
            this.status = status;
            return this;
        }

        public SlotConfig bidding(boolean bidding) {
            this.matchMode = bidding ? 1 : 0;
            return this;
        }

        public SlotConfig requestTimeout(int millis) {
            this.requestTimeout = millis;
            return this;
        }

        public SlotConfig feedback(boolean on) {
            this.feedbackState = on ? 1 : 0;
            return this;
        }

        /** Adds a channel with its third-party slot id (ignored for QADX, whose ad is the server's). */
        public SlotConfig channel(int channel, String thirdSlotId) {
            channels.add(channel);
            thirdSlotIds.add(thirdSlotId);
            return this;
        }

        /** The landing page type of the slot's QADX ad (101 to 107). */
        public SlotConfig landingType(int type) {
            this.landingType = type;
            return this;
        }
    }

    private SlotConfig defaultSlot(String slotId) {
        return new SlotConfig()
                .channel(HUAWEI, "hw_" + slotId)
                .channel(YI_FAN, "yf_" + slotId)
                .channel(QADX, null);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            switch (path) {
                case "/ad/config":
                    json(exchange, 200, config(parse(body)));
                    return;
                case "/ad/event":
                    if (refuseEvents) {
                        json(exchange, 500, result("code", 500, "msg", "event refused"));
                        return;
                    }
                    events.add(parse(body));
                    json(exchange, 200, result("code", 200, "msg", "ok"));
                    return;
                case "/ad/events":
                    if (refuseEvents) {
                        json(exchange, 500, result("code", 500, "msg", "events refused"));
                        return;
                    }
                    Object batch = parse(body).get("events");
                    if (batch instanceof List) {
                        for (Object event : (List<?>) batch) {
                            if (event instanceof Map) events.add(castMap(event));
                        }
                    }
                    json(exchange, 200, result("code", 200, "msg", "ok"));
                    return;
                case "/ad/page":
                    json(exchange, 200, result("code", 200, "msg", "ok", "data", page(query)));
                    return;
                case "/ad/slogan":
                    json(exchange, 200, result("code", 200, "msg", "ok",
                            "data", result("url", baseUrl() + "ad/img/slogan.png")));
                    return;
                case "/ad/track":
                    json(exchange, 200, result("code", 200, "msg", "ok"));
                    return;
                case "/ad/h5":
                    send(exchange, 200, "text/html; charset=UTF-8",
                            ("<html><body><h1>Ad " + query.get("id") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                    return;
                default:
                    if (path.startsWith("/ad/img/")) {
                        send(exchange, 200, "image/png", Png.solid(64, 32, 0x1E6FD9));
                        return;
                    }
                    json(exchange, 404, result("code", 404, "msg", "no such call " + path));
            }
        } catch (RuntimeException e) {
            json(exchange, 400, result("code", 400, "msg", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    /** getAdConfig: the requested slot's configuration, its QADX ad landing on a page of its type. */
    private Map<String, Object> config(Map<String, Object> request) {
        configRequests.add(request);
        Object slotValue = request.get("slot_id");
        String slotId = slotValue == null ? "" : String.valueOf(slotValue);
        if (slotId.isEmpty()) {
            return result("code", 400, "msg", "slot_id missing");
        }
        SlotConfig slot = slots.get(slotId);
        if (slot == null) slot = defaultSlot(slotId);
        List<Map<String, Object>> modes = new ArrayList<>();
        boolean hasQadx = false;
        for (int i = 0; i < slot.channels.size(); i++) {
            int channel = slot.channels.get(i);
            hasQadx |= channel == QADX;
            modes.add(result("slotMode", channel, "thirdSlotId", slot.thirdSlotIds.get(i)));
        }
        List<Map<String, Object>> ads = new ArrayList<>();
        if (hasQadx) {
            String adId = "qadx_" + slotId;
            ads.add(result(
                    "slotId", slotId,
                    "adId", adId,
                    "url", baseUrl() + "ad/img/" + adId + ".png",
                    "landUrl", baseUrl() + "ad/page?type=" + slot.landingType + "&id=" + adId,
                    "adTag", 1,
                    "w", 64,
                    "h", 32,
                    "trackFlag", false));
        }
        Map<String, Object> config = result(
                "slotId", slotId,
                "mainSwitch", slot.mainSwitch,
                "status", slot.status,
                "adMatchMode", slot.matchMode,
                "requestTimeout", slot.requestTimeout,
                "feedbackState", slot.feedbackState,
                "slotModes", modes,
                "ads", ads);
        return result("code", 200, "msg", "ok", "result", config);
    }

    /** fetchPage: the landing page data (AdClickBean) of the page type and ad named in the URL. */
    private Map<String, Object> page(Map<String, String> query) {
        int type = Integer.parseInt(query.getOrDefault("type", "101"));
        String id = query.getOrDefault("id", "");
        Map<String, Object> page = result("urlType", type);
        switch (type) {
            case 101:
            case 103:
                page.put("h5Url", baseUrl() + "ad/h5?id=" + id);
                break;
            case 102:
                page.put("appPath", "qrouter://zenrelin/ad?id=" + id);
                page.put("appPackage", "com.zenrelin.edoor");
                break;
            case 106:
                // the mini program: path and appId are read from this same answer
                page.put("path", "pages/ad/index?id=" + id);
                page.put("appId", "gh_" + id);
                page.put("appName", "小程序");
                break;
            case 107:
                page.put("appPackage", "com.example.ad." + id);
                page.put("appPath", "adapp://open?id=" + id);
                page.put("h5Url", baseUrl() + "ad/h5?id=" + id);
                break;
            default:
                break;
        }
        return page;
    }

    private static Map<String, Object> result(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> parse(byte[] body) {
        if (body.length == 0) return new LinkedHashMap<>();
        Map<String, Object> map = GSON.fromJson(new String(body, StandardCharsets.UTF_8),
                new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        return map == null ? new LinkedHashMap<>() : map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
