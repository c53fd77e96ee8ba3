// Stand-in for the school's server (and the reading module's), which can't be had: a small HTTP server on
// this machine that serves the endpoints the app calls, keeps its state in memory (loaded from seed.json)
// and really checks passwords, tokens and verification codes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SchoolServer {

    /** A request as the routes see it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final String body;
        public final String token;
        /** scheme://host:port of this server as the client reached it. */
        public final String origin;
        public String[] groups = new String[0];

        Request(String method, String path, String query, String contentType, byte[] raw, String authorization, String host) {
            this.origin = "http://" + host;
            this.method = method;
            this.path = path;
            parseUrlEncoded(query);
            String text = new String(raw, StandardCharsets.UTF_8);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(text);
            } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(raw, contentType.substring(contentType.indexOf("boundary=") + 9));
            }
            this.body = text;
            this.token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        }

        public String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public int intParam(String name, int fallback) {
            String value = param(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        /** The rows from the "start" parameter on, at most "limit" (20 unless given) of them. */
        public <T> List<T> page(List<T> rows) {
            int start = Math.max(0, intParam("start", 0));
            int limit = Math.max(0, intParam("limit", 20));
            return rows.subList(Math.min(start, rows.size()), Math.min(rows.size(), start + limit));
        }

        /** A copy of the row whose file addresses (those that start with "/") point at this server. */
        public JsonObject withOrigin(JsonObject row, String... urlFields) {
            JsonObject out = row.deepCopy();
            for (String key : urlFields) {
                String url = out.get(key).getAsString();
                if (url.startsWith("/")) {
                    out.addProperty(key, origin + url);
                }
            }
            return out;
        }

        private void parseUrlEncoded(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }

        private void parseMultipart(byte[] raw, String boundary) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) {
                    continue;
                }
                if (headers.contains("filename=")) {
                    files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.computeIfAbsent(name.group(1), k -> new ArrayList<>())
                            .add(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** What a route answers: an HTTP status and a JSON body. */
    public static final class Response {
        final int status;
        final byte[] bytes;
        final String contentType;

        public Response(int status, JsonElement body) {
            this(status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        public Response(int status, byte[] bytes, String contentType) {
            this.status = status;
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** Thrown by a route to answer with an error status and {"detail": message}. */
    public static final class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String detail) {
            super(detail);
            this.status = status;
        }
    }

    public interface Handler {
        Response handle(Request request);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.handler = handler;
        }
    }

    public static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private SchoolServer(HttpServer http, Store store, Path files) {
        this.http = http;
        this.store = store;
        AccountRoutes accounts = new AccountRoutes(store);
        accounts.register(this);
        new CourseRoutes(store, accounts, files).register(this);
        new VideoRoutes(store, accounts).register(this);
        new LiveRoutes(store, accounts).register(this);
        new StudyRoutes(store, accounts).register(this);
        new PaperRoutes(store, accounts).register(this);
        ProductRoutes products = new ProductRoutes(store, accounts);
        products.register(this);
        new OrderRoutes(store, accounts, products).register(this);
        new AddressRoutes(store, accounts).register(this);
        new ServiceRoutes(store, accounts).register(this);
        new ReadingRoutes(store, files).register(this);
        new QuestionRoutes(store, accounts).register(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /**
     * Starts the server on 127.0.0.1 at the given port (0 picks a free one) with the state from the seed file;
     * the files the assignments point at are in the folder "files" beside it.
     */
    public static SchoolServer start(int port, Path seed) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        return new SchoolServer(http, Store.load(seed), seed.resolveSibling("files"));
    }

    public void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, pathPattern, handler));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), contentType, readAll(exchange.getRequestBody()),
                    exchange.getRequestHeaders().getFirst("Authorization"), exchange.getRequestHeaders().getFirst("Host"));
            response = dispatch(request);
        } catch (Failure failure) {
            response = new Response(failure.status, detail(failure.getMessage()));
        } catch (RuntimeException e) {
            response = new Response(500, detail(String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.bytes);
        }
    }

    private Response dispatch(Request request) {
        String path = request.path.replaceAll("/{2,}", "/");
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (route.method.equals(request.method) && matcher.matches()) {
                request.groups = new String[matcher.groupCount()];
                for (int i = 0; i < request.groups.length; i++) {
                    request.groups[i] = matcher.group(i + 1);
                }
                return route.handler.handle(request);
            }
        }
        throw new Failure(404, "Not found: " + request.method + " " + path);
    }

    public static JsonObject detail(String message) {
        JsonObject object = new JsonObject();
        object.addProperty("detail", message);
        return object;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: [port] [seed file]; the port defaults to 8080, the seed to stubs/server/seed.json. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        SchoolServer server = start(port, seed);
        System.out.println("School server stand-in on " + server.baseUrl());
    }
}
