/*
 * Stand-in for the app's own backend, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the paths the app calls (the Retrofit API under /api/, the raw paths under /app/ and
 * /llty/ on port 8080, media files on port 8090, the site's group QR images on port 80 where the
 * port can be bound) from an in-memory store. The app's *.example hosts reach it through the
 * hosts file beside this class (-Djdk.net.hosts.file).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    public static final int API_PORT = 8080;
    public static final int MEDIA_PORT = 8090;
    /** The site's web pages; only the group QR image path is answered there. */
    public static final int WEB_PORT = 80;
    /** The loopback address to listen on; the hosts file the JVM is given names the same one. */
    static final String ADDRESS = System.getProperty("backend.address", "127.0.0.1");

    /** A route's answer: an object to send as JSON, raw bytes with a content type, or null for 404. */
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
    /** The server's own pages on port 8090 (not data: they stay when the store is emptied). */
    private final Map<String, byte[]> pages = new LinkedHashMap<>();
    private HttpServer api;
    private ServerSocket media;
    private HttpServer web;

    /** The name of the thread that stops the server holding the ports, when interrupted. */
    private static final String STOPPER = "backend-server-stopper";

    /**
     * Starts the server once per class loader and returns it; later calls return the same one.
     * Robolectric loads these classes again in each of its sandboxes: a server started by another
     * sandbox is stopped first, so that the ports answer from this loader's store.
     */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (STOPPER.equals(t.getName())) {
                    t.interrupt();
                    try {
                        t.join();
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
            }
            final BackendServer server = new BackendServer();
            server.listen();
            running = server;
            Thread stopper = new Thread(() -> {
                try {
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException e) {
                    server.stop();
                }
            }, STOPPER);
            stopper.setDaemon(true);
            stopper.start();
        }
        return running;
    }

    private void stop() {
        api.stop(0);
        if (web != null) {
            web.stop(0);
        }
        try {
            media.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private BackendServer() {
        Api.registerAll(this);
    }

    /** Answers POST/GET/DELETE on a path below a context root, e.g. "/api/appLogin". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler of a path, so that a test can answer it otherwise for a while and put it back. */
    public Handler handler(String path) {
        return routes.get(path);
    }

    /** Serves a page of the server's own by name on port 8090. */
    void page(String name, byte[] bytes) {
        pages.put(name, bytes);
    }

    /** Answers every path that starts with the prefix, e.g. "/api/user/showDetails/". */
    public void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    private void listen() throws IOException {
        api = HttpServer.create(new InetSocketAddress(ADDRESS, API_PORT), 0);
        api.createContext("/", this::serveApi);
        api.setExecutor(Executors.newCachedThreadPool());
        api.start();
        // a plain socket server: the media URLs start with "//", which HttpServer refuses as a request target
        media = new ServerSocket(MEDIA_PORT, 50, InetAddress.getByName(ADDRESS));
        final ExecutorService workers = Executors.newCachedThreadPool();
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    final Socket socket = media.accept();
                    workers.execute(() -> serveMedia(socket));
                } catch (IOException e) {
                    return;
                }
            }
        }, "media-server");
        acceptor.setDaemon(true);
        acceptor.start();
        // binding port 80 needs root (as in CI); without it the group QR images don't show
        try {
            web = HttpServer.create(new InetSocketAddress(ADDRESS, WEB_PORT), 0);
            web.createContext("/llty/weixin/showEwm", this::serveApi);
            web.start();
        } catch (IOException e) {
            System.err.println("backend stand-in: port " + WEB_PORT + " not bound, no group QR images: " + e);
        }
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
            Object answer;
            // one request at a time: the store is plain collections
            synchronized (store) {
                answer = handler.handle(request);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", ("nothing at " + request.path).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Raw) {
                Raw raw = (Raw) answer;
                send(exchange, 200, raw.contentType, raw.bytes);
            } else {
                send(exchange, 200, "application/json;charset=utf-8", Api.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Port 8090 serves the stored files by path (GET); "//small/x", "//middle/x" and "//src/x" are sizes of x. */
    private void serveMedia(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] requestLine = String.valueOf(in.readLine()).split(" ");
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                // the headers are not needed
            }
            String path = requestLine.length < 2 ? "/" : requestLine[1].replaceFirst("\\?.*", "").replaceAll("/+", "/");
            String name = URLDecoder.decode(path.replaceFirst("^/(small|middle|src)/", "/").replaceFirst("^/", ""), "UTF-8");
            byte[] file = store.files.containsKey(name) ? store.files.get(name) : pages.get(name);
            byte[] body = file != null ? file : ("no such file: " + name).getBytes(StandardCharsets.UTF_8);
            String head = (file != null ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: "
                    + (file != null ? Store.contentType(name) : "text/plain") + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n";
            OutputStream out = s.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(requestLine[0])) {
                out.write(body);
            }
            out.flush();
        } catch (IOException e) {
            // the client went away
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
