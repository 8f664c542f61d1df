/*
 * Stand-in for the app's own backend, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the paths the app calls (the Retrofit API under /api/, the raw paths under /app/ and
 * /llty/ on port 8080, media files on port 8090) from an in-memory store. The app's *.example
 * hosts reach it through the hosts file beside this class (-Djdk.net.hosts.file).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {
    public static final int API_PORT = 8080;
    public static final int MEDIA_PORT = 8090;

    /** A route's answer: an object to send as JSON, or raw bytes with a content type. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Raw bytes answered as they are (images, files). */
    public static final class Raw {
        final byte[] bytes;
        final String contentType;

        public Raw(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private static BackendServer running;

    public final Store store = new Store();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private HttpServer api;
    private HttpServer media;

    /** Starts the server once per JVM and returns it; later calls return the same one. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            BackendServer server = new BackendServer();
            server.listen();
            running = server;
        }
        return running;
    }

    private BackendServer() {
        Api.registerAll(this);
    }

    /** Answers POST/GET/DELETE on a path below a context root, e.g. "/api/appLogin". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Answers every path that starts with the prefix, e.g. "/api/user/showDetails/". */
    public void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    private void listen() throws IOException {
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", API_PORT), 0);
        api.createContext("/", this::serveApi);
        api.setExecutor(Executors.newCachedThreadPool());
        api.start();
        media = HttpServer.create(new InetSocketAddress("127.0.0.1", MEDIA_PORT), 0);
        media.createContext("/", this::serveMedia);
        media.setExecutor(Executors.newCachedThreadPool());
        media.start();
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        try {
            Request request = Request.read(exchange);
            Handler handler = routes.get(request.path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (request.path.startsWith(e.getKey())) {
                        handler = e.getValue();
                        break;
                    }
                }
            }
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no such path: " + request.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer = handler.handle(request);
            if (answer instanceof Raw) {
                Raw raw = (Raw) answer;
                send(exchange, 200, raw.contentType, raw.bytes);
            } else {
                send(exchange, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Port 8090 serves the stored files by path; "//small/x", "//middle/x" and "//src/x" are sizes of x. */
    private void serveMedia(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        String name = path.replaceFirst("^/(small|middle|src)/", "/").replaceFirst("^/", "");
        byte[] file = store.files.get(name);
        if (file == null) {
            send(exchange, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, Store.contentType(name), file);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
