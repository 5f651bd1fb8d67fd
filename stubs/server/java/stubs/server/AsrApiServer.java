// Stand-in for the speech SDK's HTTP API server (the real one can't be had): answers the calls of
// ixbevio.AsrApiService on 127.0.0.1 from in-memory state seeded by asr-seed.json. Test class path only.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.server.OfficeApiServer.Handler;
import stubs.server.OfficeApiServer.Req;
import stubs.server.OfficeApiServer.Resp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsrApiServer {

    private static HttpServer server;
    private static ExecutorService pool;
    private static AsrState state;
    private static final Map<String, Handler> routes = new LinkedHashMap<>();

    private AsrApiServer() {
    }

    /** Starts on the port that ASR_BASE_URL in mvp.properties names. */
    public static synchronized int start() throws IOException {
        return start(port(setting("ASR_BASE_URL", "http://127.0.0.1:8090/")));
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with fresh state from the seed; returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        int bound = s.getAddress().getPort();
        state = new AsrState("http://127.0.0.1:" + bound + "/", setting("ASR_WS_URL", "ws://127.0.0.1:8091/"));
        routes.clear();
        AsrRoutes.register(routes, state);
        AsrRecordRoutes.register(routes, state);
        AsrWorkRoutes.register(routes, state);
        AsrShareRoutes.register(routes, state);
        AsrDispatchRoutes.register(routes, state);
        AsrSocketServer.start(state);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "asr-stub");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(pool);
        s.createContext("/", AsrApiServer::serve);
        s.start();
        server = s;
        log("listening on " + state.base);
        return bound;
    }

    public static synchronized void stop() {
        AsrSocketServer.stop();
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    public static synchronized String baseUrl() {
        return state == null ? null : state.base;
    }

    /** Ends the life of every ticket issued so far (as time does), so the next call is told its ticket expired. */
    public static synchronized void expireTickets() {
        synchronized (state) {
            for (Map<String, Object> t : state.tickets.values()) {
                t.put("expires", 0L);
            }
        }
    }

    /** Rows of a table of the state (records, results, hotWords, events, errorLogs, ...), as JSON text. */
    public static synchronized String table(String name) {
        synchronized (state) {
            return AsrState.GSON.toJson(state.table(name));
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 0) {
            start(Integer.parseInt(args[0]));
        } else {
            start();
        }
    }

    static String setting(String key, String fallback) {
        Properties p = new Properties();
        try (InputStream in = OfficeApiServer.open("/assets/mvp.properties", "src/main/assets/mvp.properties")) {
            if (in != null) {
                p.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return p.getProperty(key, fallback);
    }

    static int port(String url) {
        int port = URI.create(url).getPort();
        return port > 0 ? port : 80;
    }

    static void log(String s) {
        System.out.println("[asr-stub] " + s);
    }

    private static void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req(ex);
            Handler h = routes.get(r.path);
            if (h == null) {
                // Paths that carry a value in their last segment are registered as "prefix/*".
                h = routes.get(r.path.substring(0, r.path.lastIndexOf('/') + 1) + "*");
            }
            if (h == null) {
                resp = Resp.json(AsrState.fail("404", "接口不存在: " + r.path)).status(404);
            } else {
                synchronized (state) {
                    resp = h.handle(r);
                }
            }
            log(r.method + " /" + r.path + " -> " + resp.status);
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.json(AsrState.fail("500", "服务器错误: " + e)).status(500);
        }
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }
}
