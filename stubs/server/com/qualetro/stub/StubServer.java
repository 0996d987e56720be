/*
 * Stand-in for the app's backend (the hxcloud server at 203.0.113.7, .10 and .20), which can't be had.
 * A small HTTP server on 127.0.0.1 that the app reaches through the standard proxy setting: it takes the
 * absolute-form requests a proxy receives, routes them by path to the endpoints that the areas register,
 * checks each FKEY against TIMESTAMP and the values sent, and serves /images/<name> from the store.
 */
package com.qualetro.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** The app's signing constant, as C2BHttpRequest.getKey uses it. */
    private static final String APP_KEY = "hxcloud_c2b";

    /** One endpoint: works on the store and returns the reply, sent as JSON. */
    public interface Endpoint {
        Object handle(Request request);
    }

    /** The query, form and multipart values of one request; uploaded files apart. */
    public static class Request {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        public String get(String name) {
            return params.get(name);
        }
    }

    public final Store store;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final String previousPort = System.getProperty("http.proxyPort");

    private StubServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        AccountEndpoints.register(this);
        AddressEndpoints.register(this);
        ShopEndpoints.register(this);
        PayEndpoints.register(this);
        HouseEndpoints.register(this);
        NeighborEndpoints.register(this);
        GuestEndpoints.register(this);
        BillEndpoints.register(this);
        RepairEndpoints.register(this);
        DoorEndpoints.register(this);
        DeviceEndpoints.register(this);
        SmartHomeEndpoints.register(this);
        IndoorUnitEndpoints.register(this);
        ProfileEndpoints.register(this);
    }

    /** Starts on a free port with the seed data and points the app's proxy setting at it. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer(Store.seeded());
        server.http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
        return server;
    }

    public void stop() {
        http.stop(0);
        System.setProperty("http.proxyPort", previousPort == null ? "9" : previousPort);
    }

    /** One of the indoor unit's sensors goes off (only a test's own call): the unit records it and tells the app. */
    public void alarm(String mac, String uid, String content) {
        IndoorUnitEndpoints.alarm(store, mac, uid, content);
    }

    /** Registers the endpoint for a path below /hxcloud/, e.g. "appcity/login.do", or below / for a device, e.g. "ble/scan.do". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public static Map<String, Object> reply(String code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    /** A successful query's reply with its rows as "data". */
    public static Map<String, Object> list(List<Map<String, Object>> data) {
        Map<String, Object> reply = reply("101", "查询成功");
        reply.put("data", data);
        return reply;
    }

    static String key(String para, String timestamp) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((para + timestamp + APP_KEY).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                byte[] image = store.image(path.substring("/images/".length()));
                send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image);
                return;
            }
            Endpoint endpoint = endpoints.get(path.replaceFirst("^/(hxcloud/)?", ""));
            if (endpoint == null) {
                send(exchange, 404, new byte[0]);
                return;
            }
            Request request = read(exchange);
            Object reply = signed(request) ? endpoint.handle(request) : reply("103", "签名错误");
            send(exchange, 200, new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** A request is signed when FKEY is absent, or is the key of one of the values sent (or of ""). */
    private static boolean signed(Request request) {
        String fkey = request.get("FKEY");
        String timestamp = request.get("TIMESTAMP");
        if (fkey == null) {
            return true;
        }
        if (fkey.equals(key("", timestamp))) {
            return true;
        }
        for (Map.Entry<String, String> e : request.params.entrySet()) {
            if (!e.getKey().equals("FKEY") && fkey.equals(key(e.getValue(), timestamp))) {
                return true;
            }
        }
        return false;
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        parseForm(exchange.getRequestURI().getRawQuery(), request);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        }
        return request;
    }

    private static void parseForm(String form, Request request) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            request.params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** multipart/form-data: text parts become params, file parts become files (and their name a param). */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            String content = part.substring(headerEnd + 4, part.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                request.files.put(file.group(1), bytes);
                request.params.put(name.group(1), file.group(1));
            } else {
                request.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
