package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the travel back end that app.net2.TravelApiClient calls: a JDK HttpServer on
 * 127.0.0.1 that takes POST {base}{path} with a JSON body and answers JSON computed from the
 * request and a small data set (stubs/server/stub/server/data.json: agents, registered devices; each
 * area's <area>.json beside it adds its own top-level keys). Each area's endpoints are in its own class
 * (XxxApi.register(server)).
 * Endpoints live in a registry keyed by path (the client's method name): on("path", handler).
 * Start: TravelServer.start(port) in tests (port 0 = any free port), or main() on 8089 / args[0].
 */
public class TravelServer {

    /** One endpoint: request JSON in, reply JSON out. */
    public interface Endpoint {
        JSONObject handle(JSONObject request) throws JSONException;
    }

    private final HttpServer http;
    final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** The data set; handlers read and change it under synchronized (data). */
    private final JSONObject data;

    private TravelServer(int port) throws IOException, JSONException {
        data = new JSONObject();
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);

        on("registerAlt", this::registerAlt);
        // each area's endpoints (one line each)
        LoginApi.register(this);
        FlightApi.register(this);
        AccountApi.register(this);
        SupportApi.register(this);
        BookingApi.register(this);
        BusApi.register(this);
        HotelApi.register(this);
        TrainApi.register(this);
        OldTrainApi.register(this);
        FlightBookingApi.register(this);
        PortalApi.register(this);
    }

    /** Loads the data set afresh from its files (data.json, then each area's <area>.json). */
    public void reset() throws IOException, JSONException {
        String file = System.getProperty("pelrelio.stub.data",
                System.getProperty("user.dir") + "/stubs/server/stub/server/data.json");
        synchronized (data) {
            for (String key : new java.util.ArrayList<>(toList(data.keys()))) {
                data.remove(key);
            }
            merge(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.list(Paths.get(file).getParent())) {
                for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files.sorted()::iterator) {
                    if (f.toString().endsWith(".json") && !f.equals(Paths.get(file))) {
                        merge(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                    }
                }
            }
        }
    }

    private void merge(String json) throws JSONException {
        JSONObject area = new JSONObject(json);
        for (String key : toList(area.keys())) {
            data.put(key, area.get(key));
        }
    }

    private static java.util.List<String> toList(java.util.Iterator<String> keys) {
        java.util.List<String> list = new java.util.ArrayList<>();
        keys.forEachRemaining(list::add);
        return list;
    }

    public static TravelServer start(int port) {
        try {
            TravelServer server = new TravelServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("bad data.json", e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Adds (or replaces) the endpoint answering POST {base}{path}. */
    public TravelServer on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        return this;
    }

    /** Serves GET {base}{prefix}... (pages, files) with a raw handler; prefix ends in "/" so it shadows no POST path. */
    public TravelServer onGet(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext("/" + prefix, handler);
        return this;
    }

    public JSONObject data() {
        return data;
    }

    /** Registers a device key at run time, as the registration endpoint will. */
    public void registerDevice(String key, String terminalId, String userName) {
        synchronized (data) {
            try {
                data.getJSONObject("devices").put(key,
                        new JSONObject().put("TerminalID", terminalId).put("UserName", userName));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The usual reply envelope. */
    public static JSONObject reply(String resultCode, String error, String result) throws JSONException {
        return new JSONObject().put("ResultCode", resultCode).put("Error", error).put("Result", result);
    }

    /**
     * The agent a request speaks for: the common request blocks name it by TerminalID/TR/TerminalId
     * (or AgentID, the terminal's first 12 characters) and UserName/UN. Null when none matches.
     */
    public JSONObject agent(JSONObject req) throws JSONException {
        String terminal = first(req, "TerminalID", "TR", "TerminalId", "Terminalid");
        String agentId = first(req, "AgentID", "AgentId");
        String user = first(req, "UserName", "UN", "Username");
        org.json.JSONArray agents = data.getJSONArray("agents");
        for (int i = 0; i < agents.length(); i++) {
            JSONObject a = agents.getJSONObject(i);
            boolean byTerminal = !terminal.isEmpty() ? terminal.equalsIgnoreCase(a.getString("TerminalID"))
                    : !agentId.isEmpty() && agentId.equalsIgnoreCase(a.getString("AgentID"));
            if (byTerminal && (user.isEmpty() || user.equalsIgnoreCase(a.getString("UserName")))) {
                return a;
            }
        }
        return null;
    }

    /** The first non-empty string value among the given keys ("" when none). */
    public static String first(JSONObject req, String... keys) {
        for (String k : keys) {
            String v = req.optString(k, "");
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    // ---- endpoints ----

    /** Start-up registration check: is the device Key registered? "2" terminal|user, "1" 001 = not yet. */
    private JSONObject registerAlt(JSONObject req) throws JSONException {
        String key = req.optString("Key", "");
        if (key.isEmpty()) {
            return reply("3", "Device key is missing.", "");
        }
        JSONObject device = data.getJSONObject("devices").optJSONObject(key);
        if (device == null) {
            return reply("1", "", "001");
        }
        return reply("2", "", device.getString("TerminalID") + "|" + device.getString("UserName"));
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject out;
        try (InputStream in = ex.getRequestBody()) {
            String path = ex.getRequestURI().getPath().substring(1);
            Endpoint endpoint = endpoints.get(path);
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (endpoint == null) {
                status = 404;
                out = reply("3", "No such service: " + path, "");
            } else {
                synchronized (data) {
                    out = endpoint.handle(body.isEmpty() ? new JSONObject() : new JSONObject(body));
                }
            }
        } catch (JSONException | RuntimeException e) {
            status = e instanceof JSONException ? 400 : 500;
            out = new JSONObject();
            try {
                out = reply("3", String.valueOf(e.getMessage()), "");
            } catch (JSONException ignored) {
            }
        }
        send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An amount rounded to paise. */
    public static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** An amount as the back end writes it: two decimals ("1234.50"). */
    public static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Writes a whole answer of the type; an empty body is sent as none. */
    public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Sends the browser on to the location (302, no body). */
    public static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        send(ex, 302, "text/html", new byte[0]);
    }

    /** The fields of a query string or form body ("a=1&b=x%20y"); null gives none. */
    public static Map<String, String> form(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    public static void main(String[] args) {
        TravelServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Travel back-end stand-in on " + server.baseUrl());
    }
}
