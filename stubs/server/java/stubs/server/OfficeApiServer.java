// Stand-in for the office HTTP API server (the real one can't be had): answers the calls of
// app.http.api.ApiService on 127.0.0.1 from in-memory state seeded by seed.json. Test class path only.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OfficeApiServer {

    interface Handler {
        Resp handle(Req r) throws Exception;
    }

    private static HttpServer server;
    private static ExecutorService pool;
    private static OfficeState state;
    private static final Map<String, Handler> routes = new LinkedHashMap<>();

    private OfficeApiServer() {
    }

    /** Starts on the port that APP_URL in mvp.properties names. */
    public static synchronized int start() throws IOException {
        return start(configuredPort());
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with fresh state from the seed; returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        int bound = s.getAddress().getPort();
        state = new OfficeState("http://127.0.0.1:" + bound + "/");
        routes.clear();
        AuthRoutes.register(routes, state);
        OfficeRoutes.register(routes, state);
        LoginRoutes.register(routes, state);
        ShellRoutes.register(routes, state);
        AppRoutes.register(routes, state);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "office-stub");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(pool);
        s.createContext("/", OfficeApiServer::serve);
        s.start();
        server = s;
        log("listening on " + state.base);
        return bound;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    public static synchronized String baseUrl() {
        return state == null ? null : state.base;
    }

    /** The last SMS code sent to this mobile (login, second factor or password), or null. */
    public static synchronized String lastSmsCode(String mobile) {
        if (state == null) {
            return null;
        }
        synchronized (state) {
            return state.lastSmsCode.get(mobile);
        }
    }

    /** The last captcha text drawn by login/getKaptchaImage, or null. */
    public static synchronized String lastKaptcha() {
        if (state == null) {
            return null;
        }
        synchronized (state) {
            return state.lastKaptcha;
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
    }

    static int configuredPort() {
        Properties p = new Properties();
        try (InputStream in = open("/assets/mvp.properties", "src/main/assets/mvp.properties")) {
            if (in != null) {
                p.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        int port = URI.create(p.getProperty("APP_URL", "http://127.0.0.1:8089/")).getPort();
        return port > 0 ? port : 80;
    }

    /** A class path resource, else a file below the working directory, else null. */
    static InputStream open(String resource, String file) throws IOException {
        InputStream in = OfficeApiServer.class.getResourceAsStream(resource);
        if (in == null && new File(file).isFile()) {
            in = new FileInputStream(file);
        }
        return in;
    }

    static void log(String s) {
        System.out.println("[office-stub] " + s);
    }

    private static void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req(ex);
            Handler h = routes.get(r.path);
            if (h == null) {
                h = routes.get(prefixRoute(r.path));
            }
            if (h == null) {
                resp = Resp.json(OfficeState.fail("接口不存在: " + r.path)).status(404);
            } else {
                synchronized (state) {
                    resp = h.handle(r);
                }
            }
            log(r.method + " /" + r.path + " -> " + resp.status);
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.json(OfficeState.fail("服务器错误: " + e)).status(500);
        }
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        for (String c : resp.cookies) {
            ex.getResponseHeaders().add("Set-Cookie", c);
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    /** Paths that carry a value in a segment are registered under a "*" form. */
    private static String prefixRoute(String path) {
        if (path.startsWith("qrCodeLogin/mappShareToken/")) {
            return "qrCodeLogin/mappShareToken/*";
        }
        if (path.startsWith("filedownload/")) {
            return "filedownload/*";
        }
        if (path.endsWith("/downloadById")) {
            return "*/downloadById";
        }
        return path;
    }

    /** One request: path without the leading slash, query + form + multipart text fields, cookies, files. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final byte[] body;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, String> cookies = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            String p = uri.getRawPath();
            while (p.startsWith("/")) {
                p = p.substring(1);
            }
            path = URLDecoder.decode(p, "UTF-8");
            body = readAll(ex.getRequestBody());
            parseForm(uri.getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/")) {
                parseMultipart(type);
            }
            List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String header : cookieHeaders) {
                    for (String c : header.split(";")) {
                        int eq = c.indexOf('=');
                        if (eq > 0) {
                            cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                        }
                    }
                }
            }
        }

        String param(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> params(String name) {
            List<String> v = params.get(name);
            return v == null ? new ArrayList<>() : v;
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        String client() {
            return ex.getRemoteAddress().getAddress().getHostAddress();
        }

        private void add(String name, String value) {
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        private void parseForm(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String n = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                add(URLDecoder.decode(n, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        /** Parts with a filename go to files, the others to params (UTF-8 text). */
        private void parseMultipart(String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String chunk : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = chunk.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = chunk.substring(0, split);
                String data = chunk.substring(split + 4);
                if (data.endsWith("\r\n")) {
                    data = data.substring(0, data.length() - 2);
                }
                Part part = new Part();
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attr(line, "name");
                        part.filename = attr(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                part.data = data.getBytes(StandardCharsets.ISO_8859_1);
                if (part.name == null) {
                    continue;
                }
                if (part.filename != null) {
                    files.put(part.name, part);
                } else {
                    add(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String line, String key) {
            for (String seg : line.split(";")) {
                seg = seg.trim();
                if (seg.startsWith(key + "=")) {
                    String v = seg.substring(key.length() + 1);
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                        v = v.substring(1, v.length() - 1);
                    }
                    return new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    static final class Resp {
        int status = 200;
        String type;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        final List<String> cookies = new ArrayList<>();

        static Resp json(Object o) {
            return bytes("application/json;charset=UTF-8", OfficeState.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Resp html(String s) {
            return bytes("text/html;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Resp bytes(String type, byte[] body) {
            Resp r = new Resp();
            r.type = type;
            r.body = body;
            return r;
        }

        Resp status(int s) {
            status = s;
            return this;
        }

        Resp cookie(String name, String value, boolean clear) {
            cookies.add(name + "=" + value + "; Path=/" + (clear ? "; Max-Age=0" : ""));
            return this;
        }

        Resp header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
