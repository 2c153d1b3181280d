/*
 * Stand-in for the app's backend (Urls.APP_BASE_HOST) and its collector (Urls.COLLECT_*), which
 * can't be had here. A JDK HTTP server on 127.0.0.1 with a free port, over an in-memory Store
 * seeded from seed.json. Every reply is computed from the request and the store, in the shape the
 * app's beans read: {code, msg, data}, code 200 on success. The paths are registered per area by
 * the *Apis classes beside this one.
 */
package backend;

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
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {

    /** One path's work: returns the reply's data, or throws ApiError for a refusal. */
    public interface Api {
        Object handle(Call call) throws ApiError;
    }

    /** A refusal: its code and msg go to the client in place of data. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public final Store store;
    private final HttpServer server;
    private final Map<String, Api> apis = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private Backend(Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        MyApis.register(this);
        HomeApis.register(this);
        DetailApis.register(this);
        ServiceApis.register(this);
        ShellApis.register(this);
        SearchApis.register(this);
        server.start();
    }

    /** Starts a stand-in on a free port over a fresh store from seed.json. */
    public static Backend start() {
        try {
            return new Backend(Store.fromSeed());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base URL ending in "/", to put in Urls.APP_BASE_HOST. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void on(String path, Api api) {
        apis.put(path, api);
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = readAll(exchange.getRequestBody());
        Call call = new Call(this, exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders().getFirst("Content-Type"), body,
                exchange.getRequestHeaders());
        JsonObject reply = new JsonObject();
        int status = 200;
        Api api = apis.get(path);
        if (api == null) {
            status = 404;
            reply.addProperty("code", 404);
            reply.addProperty("msg", "no such path: " + path);
        } else {
            try {
                Object data = api.handle(call);
                if (data instanceof byte[]) {
                    send(exchange, 200, "application/octet-stream", (byte[]) data);
                    return;
                }
                reply.addProperty("code", 200);
                reply.addProperty("msg", "success");
                JsonElement json = data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data);
                reply.add("data", json);
            } catch (ApiError e) {
                reply.addProperty("code", e.code);
                reply.addProperty("msg", e.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                reply.addProperty("code", 500);
                reply.addProperty("msg", String.valueOf(e));
            }
        }
        send(exchange, status, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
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
