// A stand-in for the fan-club app's servers, for local runs and tests: the HTTP front (command API, node API, pages, uploads, and the feedback and update services the Umeng stand-ins reach).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class FanClubServer {
    private final HttpServer http;
    final Store store;
    private final Commands commands;
    private final Pages pages;

    private FanClubServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        commands = new Commands(store);
        pages = new Pages(store);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    synchronized (store) {
                        route(ex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
        http.start();
    }

    public static FanClubServer start(int port) {
        try {
            return new FanClubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("server did not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        FanClubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Fan club server on " + s.store.base + " (-Dkidol.server=" + s.store.base + ")");
    }

    private void route(HttpExchange ex) throws Exception {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        boolean post = "POST".equals(ex.getRequestMethod());
        byte[] body = read(ex.getRequestBody());
        if (post && (path.startsWith("/cms-api/api/") || path.equals("/lofti/api"))) {
            JSONObject env = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            json(ex, 200, commands.reply(env));
        } else if (post && path.equals("/qiniu/upload")) {
            // Here the token and key come from the query string and the file is the raw request
            // body, unlike Qiniu's form upload, which takes the token, key and file as multipart
            // form fields.
            if (!store.tokens.contains(q.get("token"))) {
                json(ex, 401, new JSONObject().fluentPut("error", "invalid token"));
                return;
            }
            // This stub uses the hex MD5 of the bytes as the hash, while Qiniu answers with its
            // own etag, a URL-safe Base64 value built from SHA-1.
            String hash = Store.md5(body);
            String key = q.get("key") == null || q.get("key").isEmpty() ? hash : q.get("key");
            store.files.put(key, body);
            // The bytes are also kept under their hash, so a GET of /qiniu/ plus the hash finds
            // them even when a key was given; a Qiniu bucket keeps the file only under its key.
            store.files.put(hash, body);
            JSONObject r = new JSONObject().fluentPut("hash", hash).fluentPut("key", key);
            for (Map.Entry<String, String> e : q.entrySet())
                if (e.getKey().startsWith("x:"))
                    r.put(e.getKey(), e.getValue());
            json(ex, 200, r);
        } else if (path.equals("/umeng/feedback")) { // the feedback service: each device's messages
            String device = q.get("device"), text = new String(body, StandardCharsets.UTF_8).trim();
            if (device == null || device.isEmpty() || (post && text.isEmpty())) {
                json(ex, 400, new JSONObject().fluentPut("error", "device or text missing"));
                return;
            }
            JSONArray replies = store.feedback.computeIfAbsent(device, k -> new JSONArray());
            if (post) {
                replies.add(new JSONObject().fluentPut("content", text).fluentPut("date", store.now()));
                System.out.println("feedback from " + device + ": " + text);
            }
            json(ex, 200, new JSONObject().fluentPut("replies", replies));
        } else if (path.equals("/umeng/update")) { // the update service: the latest release; a POST publishes one
            if (post)
                store.update = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            json(ex, 200, store.update);
        } else if (path.startsWith("/qiniu/")) {
            byte[] file = store.files.get(path.substring("/qiniu/".length()));
            if (file == null)
                send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            else {
                String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
                send(ex, 200, type == null ? "application/octet-stream" : type, file);
            }
        } else {
            String html = pages.page(path, q);
            if (html == null)
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i < 0)
                    q.put(URLDecoder.decode(kv, "UTF-8"), "");
                else
                    q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        return q;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, int status, Object o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }
}
