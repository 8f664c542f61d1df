/* Part of the backend stand-in (see BackendServer): one parsed HTTP request. */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Request {
    public final String method;
    public final String path;
    /** Query, form and multipart text fields together. */
    public final Map<String, String> params = new HashMap<>();
    /** Multipart file parts by field name, with their file names in fileNames. */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();
    /** Every file part in order (a field name may repeat, e.g. several "upload" images). */
    public final List<String[]> uploadNames = new ArrayList<>();
    public final List<byte[]> uploads = new ArrayList<>();
    /** Every value of a text field that repeats (e.g. "deleteIds"). */
    public final Map<String, List<String>> lists = new HashMap<>();
    /** The usrid and token headers that the app's OkHttp client adds. */
    public final String usrId;
    public final String token;

    private Request(HttpExchange exchange) {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        usrId = exchange.getRequestHeaders().getFirst("usrid");
        token = exchange.getRequestHeaders().getFirst("token");
    }

    static Request read(HttpExchange exchange) throws IOException {
        Request r = new Request(exchange);
        parseForm(exchange.getRequestURI().getRawQuery(), r);
        byte[] body = BackendServer.readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            r.parseMultipart(body, type.replaceFirst(".*boundary=", "").replace("\"", ""));
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r);
        }
        return r;
    }

    public String get(String name) {
        return params.get(name);
    }

    /** The path's last segment, for paths like user/showDetails/{id}. */
    public String lastSegment() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void parseForm(String text, Request into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            String fileName = attribute(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.put(name, bytes);
                fileNames.put(name, fileName);
                uploadNames.add(new String[] {name, fileName});
                uploads.add(bytes);
            } else {
                put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private void put(String name, String value) {
        params.put(name, value);
        List<String> all = lists.get(name);
        if (all == null) {
            lists.put(name, all = new ArrayList<>());
        }
        all.add(value);
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
