/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on a loopback port that
 * serves the URLs the app's request classes build (callback/, task/**, service/download/,
 * entity/service/webapi/). It answers from the data file it ships (backend-data.json beside this file:
 * users, routes, tables) and from what clients send: a sign-in checks the user and password and hands out
 * a session, a query filters its table by the request's parameters, a submission is stored and shows in
 * later queries and downloads, an upload keeps the file. Requests without a live session get HTTP 401.
 *
 * Beside it: backend-data.json (its data), server.p12 (key and certificate for 127.0.0.1 and localhost,
 * password "backend-stand-in", used with --https) and ca.cer (the test CA that issued that certificate).
 *
 * Start: mvn -q compile, then mvn -q exec:java -Dexec.mainClass=standin.backend.BackendStandInServer
 * -Dexec.args="[--https] [port] [data file]" (port 0 or none: a free one). In-process:
 * BackendStandInServer server = BackendStandInServer.start(0) (or startHttps(0)); server.getUrl(); ...
 * server.stop();
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStandInServer {

    /** The data file in the source tree, read when no other is given. */
    public static final String DEFAULT_DATA = "stubs/standin/backend/backend-data.json";

    /** A handler for one path: gets the parsed request, returns the reply. */
    public interface Endpoint {
        Reply handle(Call call) throws Exception;
    }

    /** One request: path, query parameters, body, and the session's user (null if none). */
    public static final class Call {
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        public final Map<String, List<String>> headers;
        public JSONObject user;
        public String session;

        Call(String path, Map<String, String> query, byte[] body, Map<String, List<String>> headers) {
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; empty when the body is empty. */
        public JSONObject json() {
            String t = text().trim();
            return t.startsWith("{") ? JSON.parseObject(t) : new JSONObject();
        }

        /** For an S/F/D body: the filters as a map of K to V. */
        public Map<String, Object> filters() {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            JSONArray f = json().getJSONArray("F");
            if (f != null) {
                for (int i = 0; i < f.size(); i++) {
                    JSONObject kv = f.getJSONObject(i);
                    m.put(kv.getString("K"), kv.get("V"));
                }
            }
            return m;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** An HTTP reply. */
    public static final class Reply {
        public final int code;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Reply(int code, byte[] body) {
            this.code = code;
            this.body = body;
        }

        public static Reply json(int code, Object value) {
            String text = value instanceof String ? (String) value : JSON.toJSONString(value);
            Reply r = new Reply(code, text.getBytes(StandardCharsets.UTF_8));
            r.headers.put("Content-Type", "application/json; charset=utf-8");
            return r;
        }
    }

    private final JSONObject data;
    private final Map<String, JSONArray> tables = new ConcurrentHashMap<String, JSONArray>();
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<String, JSONObject>();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
    private final File fileDir;
    private HttpServer http;
    private boolean https;

    private BackendStandInServer(JSONObject data, File fileDir) {
        this.data = data;
        this.fileDir = fileDir;
        JSONObject t = data.getJSONObject("tables");
        if (t != null) {
            for (String name : t.keySet()) {
                tables.put(name, t.getJSONArray(name));
            }
        }
        JSONObject routes = data.getJSONObject("routes");
        if (routes != null) {
            for (String path : routes.keySet()) {
                endpoints.put(path, routeEndpoint(routes.getJSONObject(path)));
            }
        }
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one), with the shipped data file, over HTTP. */
    public static BackendStandInServer start(int port) throws IOException {
        return start(port, dataFile(null), false);
    }

    /**
     * Over HTTPS, with the certificate for 127.0.0.1 and localhost in server.p12 beside the data file
     * (password "backend-stand-in"), issued by the test CA whose certificate is ca.cer there.
     */
    public static BackendStandInServer startHttps(int port) throws IOException {
        return start(port, dataFile(null), true);
    }

    public static BackendStandInServer start(int port, File dataFile, boolean https) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        File dir = Files.createTempDirectory("backend-files").toFile();
        final BackendStandInServer server = new BackendStandInServer(data, dir);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (https) {
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls(new File(dataFile.getAbsoluteFile().getParentFile(), "server.p12"))));
            server.http = httpsServer;
        } else {
            server.http = HttpServer.create(address, 0);
        }
        server.https = https;
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.serve(exchange);
            }
        });
        server.http.start();
        return server;
    }

    private static SSLContext tls(File keyStoreFile) throws IOException {
        try {
            char[] password = "backend-stand-in".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream in = new java.io.FileInputStream(keyStoreFile);
            try {
                keyStore.load(in, password);
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("TLS setup failed", e);
        }
    }

    private static File dataFile(String given) {
        if (given != null) {
            return new File(given);
        }
        String prop = System.getProperty("backend.data");
        if (prop != null) {
            return new File(prop);
        }
        File f = new File(DEFAULT_DATA);
        if (!f.exists()) {
            // run from target/ or another folder of the project
            File up = new File("..", DEFAULT_DATA);
            if (up.exists()) {
                f = up;
            }
        }
        return f;
    }

    public static void main(String[] args) throws IOException {
        boolean https = args.length > 0 && args[0].equals("--https");
        int first = https ? 1 : 0;
        int port = args.length > first ? Integer.parseInt(args[first]) : 0;
        BackendStandInServer server = start(port, dataFile(args.length > first + 1 ? args[first + 1] : null), https);
        System.out.println("Backend stand-in listening on " + server.getUrl());
        System.out.println("Point the app at it: sign-in address field 127.0.0.1:" + server.getPort()
                + " or preference LOGIN_CURRENT_SERVER_URL = " + server.getUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The server address for the app's LOGIN_CURRENT_SERVER_URL setting. */
    public String getUrl() {
        return (https ? "https" : "http") + "://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds or replaces the handler of one path. */
    public void handle(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The rows of a table, as they stand (shipped rows and those clients stored). */
    public JSONArray table(String name) {
        JSONArray t = tables.get(name);
        if (t == null) {
            t = new JSONArray();
            tables.put(name, t);
        }
        return t;
    }

    /** A copy of a table's rows, taken under the table's lock (clients may store rows meanwhile). */
    List<JSONObject> rows(String name) {
        JSONArray t = table(name);
        List<JSONObject> out = new ArrayList<JSONObject>();
        synchronized (t) {
            for (int i = 0; i < t.size(); i++) {
                out.add(t.getJSONObject(i));
            }
        }
        return out;
    }

    /** Ends every session, as a server restart or timeout does: the next request gets 401. */
    public void expireSessions() {
        sessions.clear();
    }

    /** The file an upload stored under this document id, or null. */
    public File uploadedFile(String docId) {
        File f = new File(fileDir, safe(docId));
        return f.exists() ? f : null;
    }

    // ---- request handling

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            Call call = new Call(path, query, body, exchange.getRequestHeaders());
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                reply = Reply.json(404, "{\"message\":\"no such service: " + path + "\"}");
            } else {
                reply = endpoint.handle(call);
            }
        } catch (Exception e) {
            reply = Reply.json(500, new JSONObject(Collections.<String, Object>singletonMap("message", String.valueOf(e))));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        }
        exchange.close();
    }

    /** Finds the session of a call: S of an S/F/D body, sessionId of a request body, or sid of the URL. */
    private boolean bindSession(Call call) {
        String sid = call.query.get("sid");
        if (sid == null) {
            JSONObject body = call.json();
            sid = body.containsKey("S") ? body.getString("S") : body.getString("sessionId");
        }
        JSONObject user = sid == null ? null : sessions.get(sid);
        call.session = sid;
        call.user = user;
        return user != null;
    }

    private Endpoint routeEndpoint(final JSONObject route) {
        final String kind = route.getString("kind");
        final boolean open = route.getBooleanValue("open");
        return new Endpoint() {
            @Override
            public Reply handle(Call call) throws Exception {
                if (!"login".equals(kind) && !bindSession(call) && !open) {
                    return Reply.json(401, "{\"message\":\"session expired\"}");
                }
                if (route.getBooleanValue("userById")) {
                    call.user = findUser("userId", call.json().getString("S"));
                }
                if ("login".equals(kind)) return login(call);
                if ("query".equals(kind)) return query(call, route);
                if ("submit".equals(kind)) return submit(call, route);
                if ("store".equals(kind)) return store(call, route);
                if ("download".equals(kind)) return download(call, route);
                if ("basedata".equals(kind)) return baseData(call, route);
                if ("upload".equals(kind)) return upload(call);
                if ("file".equals(kind)) return file(call);
                if ("upload-check".equals(kind)) return uploadCheck(call, route);
                if ("detect".equals(kind)) return detect(call, route);
                if ("raw-query".equals(kind)) return rawQuery(call, route);
                if ("privacy".equals(kind)) return privacy(call, route);
                if ("password".equals(kind)) return password(call);
                if ("imsi".equals(kind)) return imsi(call);
                if ("projects".equals(kind)) return ProjectsEndpoints.handle(BackendStandInServer.this, call, route);
                if ("sites".equals(kind)) return SitesEndpoints.handle(BackendStandInServer.this, call, route);
                if ("logistics".equals(kind)) return LogisticsEndpoints.handle(BackendStandInServer.this, call, route);
                if ("media".equals(kind)) return MediaEndpoints.handle(BackendStandInServer.this, call, route);
                if ("services".equals(kind)) return ServicesEndpoints.handle(BackendStandInServer.this, call, route);
                if ("faults".equals(kind)) return ShellEndpoints.handle(BackendStandInServer.this, call, route);
                if ("workload".equals(kind)) return TasksEndpoints.handle(BackendStandInServer.this, call, route);
                if ("query-object".equals(kind)) return queryObject(call, route);
                if ("query-one".equals(kind)) return queryOne(call, route);
                if ("delete".equals(kind)) return delete(call, route);
                if ("progress".equals(kind)) return progress(call);
                if ("raw-result".equals(kind)) return rawResult(call, route);
                if ("raw-update".equals(kind)) return rawUpdate(call, route);
                return Reply.json(500, "{\"message\":\"unknown route kind " + kind + "\"}");
            }
        };
    }

    /** The S/F/D reply envelope that the app's Output reads; D carries the payload as JSON text. */
    private static Reply output(Call call, Object payload, int count) {
        JSONObject out = new JSONObject(true);
        out.put("S", "T");
        out.put("M", "");
        out.put("C", String.valueOf(count));
        out.put("D", payload instanceof String ? payload : JSON.toJSONString(payload));
        out.put("SID", call.session);
        return Reply.json(200, out);
    }

    private static JSONObject result(boolean ok, String message) {
        JSONObject r = new JSONObject(true);
        r.put("result", ok);
        r.put("status", ok ? 0 : 1);
        r.put("message", message);
        // answers some screens read with Gson, which matches names exactly (SecrecyBean: Result, Status, Message)
        r.put("Result", ok);
        r.put("Status", ok ? 0 : 1);
        r.put("Message", message);
        return r;
    }

    /**
     * Sign-in: state 0 with a new session, 1 for a wrong user or password (or a MOA token that the
     * sign-in service doesn't confirm: MoaLoginEndpoints), 2 for a disabled account, 3 with the download
     * address of the app's package (the appPackages row of its client type) when its version is older.
     */
    private Reply login(Call call) {
        Map<String, Object> f = call.filters();
        String account = String.valueOf(f.get("strUserName"));
        String password = String.valueOf(f.get("strPassword"));
        JSONObject entity = new JSONObject(true);
        boolean byToken = MoaLoginEndpoints.byToken(f);
        String version = String.valueOf(f.get("strClientVersion"));
        JSONObject app = null;
        for (JSONObject row : rows("appPackages")) {
            app = String.valueOf(f.get("strClientType")).equals(row.getString("clientType")) ? row : app;
        }
        JSONObject user = byToken ? MoaLoginEndpoints.confirmedUser(data.getJSONArray("users"), f) : findUser("account", account);
        if (user == null || !byToken && !password.equals(user.getString("password"))) {
            entity.put("state", 1);
            entity.put("errorMessage", "wrong user name or password");
        } else if (user.getBooleanValue("disabled")) {
            entity.put("state", 2);
            entity.put("userId", user.getString("userId"));
            entity.put("errorMessage", "account disabled");
        } else if (app != null && version.matches("\\d+") && Integer.parseInt(version) < app.getIntValue("versionCode")) {
            entity.put("state", 3);
            entity.put("downloadUrl", getUrl() + "/Sdr/SdrDocDownload.ashx?command=" + app.getString("command"));
        } else {
            String session = UUID.randomUUID().toString();
            sessions.put(session, user);
            call.session = session;
            entity.put("state", 0);
            entity.put("sessionId", session);
            for (String key : new String[]{"userId", "userName", "userType", "imsi", "billId", "billName", "baseUtcOffset"}) {
                entity.put(key, user.getString(key));
            }
        }
        return output(call, entity, 1);
    }

    JSONObject findUser(String field, String value) {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; users != null && i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString(field).equalsIgnoreCase(value)) {
                return u;
            }
        }
        return null;
    }

    /**
     * The rows of the route's table that match: each filter named in "filters" (request key to row
     * field) must equal the row's field, a "since" filter keeps rows updated after its date, and with
     * "user" set only the signed-in user's rows are kept.
     */
    private List<JSONObject> select(String table, JSONObject route, Map<String, Object> params, Call call) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONObject filters = route.getJSONObject("filters");
        JSONArray rows = table(table);
        synchronized (rows) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (matches(row, route, filters, params, call)) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    private static boolean matches(JSONObject row, JSONObject route, JSONObject filters, Map<String, Object> params, Call call) {
        if (filters != null) {
            for (String key : filters.keySet()) {
                Object want = params.get(key);
                String field = field(row, filters.get(key));
                if (want == null || String.valueOf(want).isEmpty() || field == null) {
                    continue;
                }
                // a list filter arrives as a list, or joined with commas
                List<?> allowed = want instanceof List ? (List<?>) want
                        : java.util.Arrays.asList(String.valueOf(want).split(","));
                if (!allowed.isEmpty() && !containsIgnoreCase(allowed, row.getString(field))) {
                    return false;
                }
            }
        }
        String since = route.getString("since");
        if (since != null && params.get(since) != null && row.getString("updateDate") != null
                && row.getString("updateDate").compareTo(String.valueOf(params.get(since))) <= 0) {
            return false;
        }
        String userField = field(row, route.get("user"));
        if (userField != null && call.user != null
                && !call.user.getString("userId").equalsIgnoreCase(row.getString(userField))) {
            return false;
        }
        return true;
    }

    /** The first of the named fields (one name or a list) that the row has, or null. */
    private static String field(JSONObject row, Object names) {
        if (names instanceof List) {
            for (Object n : (List<?>) names) {
                if (row.containsKey(String.valueOf(n))) {
                    return String.valueOf(n);
                }
            }
            return null;
        }
        return names != null && row.containsKey(String.valueOf(names)) ? String.valueOf(names) : null;
    }

    private static boolean containsIgnoreCase(List<?> values, String value) {
        for (Object v : values) {
            if (String.valueOf(v).trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** S/F/D query: D is the list of matching rows. */
    private Reply query(Call call, JSONObject route) {
        List<JSONObject> rows = select(route.getString("table"), route, sfdParams(call), call);
        return output(call, rows, rows.size());
    }

    /** S/F/D check for news: D is "true" when a row matches (newer than the given date). */
    private Reply detect(Call call, JSONObject route) {
        List<JSONObject> rows = select(route.getString("table"), route, call.filters(), call);
        return output(call, rows.isEmpty() ? "false" : "true", rows.size());
    }

    /** A plain JSON body of parameters: the reply is the bare list of matching rows. */
    private Reply rawQuery(Call call, JSONObject route) {
        return Reply.json(200, select(route.getString("table"), route, call.json(), call));
    }

    /** Whether the user has still to agree to the privacy notice: no agreement stored for them. */
    private Reply privacy(Call call, JSONObject route) {
        JSONObject reply = result(true, "");
        reply.put("needPrivacyTip", select(route.getString("table"), route, call.json(), call).isEmpty());
        return Reply.json(200, reply);
    }

    /** The F and D parameters of an S/F/D body together. */
    private static Map<String, Object> sfdParams(Call call) {
        Map<String, Object> params = new HashMap<String, Object>(call.filters());
        JSONObject d = call.json().getJSONObject("D");
        if (d != null) {
            params.putAll(d);
        }
        return params;
    }

    /** S/F/D query whose D is one object holding a list per "lists" entry (list name to table). */
    private Reply queryObject(Call call, JSONObject route) {
        Map<String, Object> params = sfdParams(call);
        JSONObject reply = new JSONObject(true);
        JSONObject lists = route.getJSONObject("lists");
        int total = 0;
        for (String listName : lists.keySet()) {
            List<JSONObject> rows = select(lists.getString(listName), route, params, call);
            total = Math.max(total, rows.size());
            reply.put(listName, rows);
        }
        if (route.containsKey("count")) {
            reply.put(route.getString("count"), total);
        }
        return output(call, reply, total);
    }

    /** S/F/D query whose D is the first matching row (an empty object if none). */
    private Reply queryOne(Call call, JSONObject route) {
        List<JSONObject> rows = select(route.getString("table"), route, sfdParams(call), call);
        return output(call, rows.isEmpty() ? new JSONObject() : rows.get(0), rows.size());
    }

    /** S/F/D deletion: removes the rows whose "id" field equals the parameter named by "key". */
    private Reply delete(Call call, JSONObject route) {
        Object key = sfdParams(call).get(route.getString("key"));
        JSONArray rows = table(route.getString("table"));
        int removed = 0;
        synchronized (rows) {
            for (int i = rows.size() - 1; i >= 0 && key != null; i--) {
                if (String.valueOf(key).equals(rows.getJSONObject(i).getString(route.getString("id")))) {
                    rows.remove(i);
                    removed++;
                }
            }
        }
        return output(call, removed > 0 ? "true" : "false", removed);
    }

    /** A server-side calculation: this stand-in finishes it at once, so the progress is 100. */
    private Reply progress(Call call) {
        JSONObject reply = result(true, "");
        String thread = call.json().getString("callThreadId");
        reply.put("callThreadId", thread == null ? UUID.randomUUID().toString() : thread);
        reply.put("percent", 100);
        return Reply.json(200, reply);
    }

    /** A flat JSON body: {"status":"0000","result":[matching rows]}. */
    private Reply rawResult(Call call, JSONObject route) {
        JSONObject reply = new JSONObject(true);
        reply.put("status", "0000");
        reply.put("result", select(route.getString("table"), route, call.json(), call));
        return Reply.json(200, reply);
    }

    /**
     * A flat JSON body updating one row: the row whose "id" field equals the body's "key" value gets
     * the body's fields; the reply echoes the fields named in "echo" with status "0000", or "0010"
     * when no row matched.
     */
    private Reply rawUpdate(Call call, JSONObject route) {
        JSONObject body = call.json();
        JSONObject reply = new JSONObject(true);
        JSONArray rows = table(route.getString("table"));
        JSONObject row = null;
        synchronized (rows) {
            for (int i = 0; i < rows.size(); i++) {
                if (String.valueOf(body.get(route.getString("key"))).equals(rows.getJSONObject(i).getString(route.getString("id")))) {
                    row = rows.getJSONObject(i);
                }
            }
            if (row != null) {
                row.putAll(body);
            }
        }
        reply.put("status", row == null ? "0010" : "0000");
        for (Object field : route.getJSONArray("echo")) {
            reply.put(String.valueOf(field), row == null ? "" : row.getString(String.valueOf(field)));
        }
        return Reply.json(200, reply);
    }

    /** Password change of the signed-in user: D is "true" when the old password was right. */
    private Reply password(Call call) {
        Map<String, Object> f = call.filters();
        boolean ok = call.user != null && String.valueOf(f.get("oldPwd")).equals(call.user.getString("password"))
                && f.get("newPwd") != null;
        if (ok) {
            call.user.put("password", String.valueOf(f.get("newPwd")));
        }
        return output(call, ok ? "true" : "false", ok ? 1 : 0);
    }

    /** Binds a phone's IMSI to the signed-in user; the next sign-in hands it back. */
    private Reply imsi(Call call) {
        call.user.put("imsi", String.valueOf(call.filters().get("strImsi")));
        return output(call, "true", 1);
    }

    /**
     * S/F/D submission: the D object (or, under "list", each element of one of its lists) is stored
     * in the table, replacing a row with the same "id" field; D of the reply is "true".
     */
    private Reply submit(Call call, JSONObject route) {
        JSONObject body = call.json();
        JSONObject d = body.getJSONObject("D");
        if (d == null || d.isEmpty()) {
            d = new JSONObject(call.filters());
        }
        List<JSONObject> kept = keep(route, d, call);
        if (!route.containsKey("echo")) {
            return output(call, "true", kept.size());
        }
        return output(call, echo(route, kept), kept.size());
    }

    /** The reply object of a submission whose caller reads one: result, and under "echo" what was stored. */
    private static JSONObject echo(JSONObject route, List<JSONObject> kept) {
        JSONObject reply = result(true, "saved");
        String echo = route.getString("echo");
        if (echo != null && !echo.isEmpty()) {
            reply.put(echo, route.containsKey("list") ? kept : (kept.isEmpty() ? null : kept.get(0)));
        }
        return capitalized(route, reply);
    }

    /** Some callers read the result keys capitalized (Result, Status, Message, IsLastPage). */
    private static JSONObject capitalized(JSONObject route, JSONObject reply) {
        if (!"upper".equals(route.getString("resultKeys"))) {
            return reply;
        }
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> e : reply.entrySet()) {
            String k = e.getKey();
            boolean common = k.equals("result") || k.equals("status") || k.equals("message") || k.equals("isLastPage");
            out.put(common ? Character.toUpperCase(k.charAt(0)) + k.substring(1) : k, e.getValue());
        }
        return out;
    }

    /** Request-body submission (a RequestData): stored like submit; the reply is a ResponseData. */
    private Reply store(Call call, JSONObject route) {
        return Reply.json(200, echo(route, keep(route, call.json(), call)));
    }

    private List<JSONObject> keep(JSONObject route, JSONObject record, Call call) {
        String listKey = route.getString("list");
        String itemKey = route.getString("item");
        List<JSONObject> items = new ArrayList<JSONObject>();
        if (itemKey != null && record.get(itemKey) instanceof JSONObject) {
            items.add(record.getJSONObject(itemKey));
        } else if (listKey != null && record.get(listKey) instanceof JSONArray) {
            JSONArray list = record.getJSONArray(listKey);
            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);
                items.add(o instanceof JSONObject ? (JSONObject) o : JSON.parseObject(JSON.toJSONString(o)));
            }
        } else {
            items.add(record);
        }
        String idField = route.getString("id");
        JSONArray rows = table(route.getString("table"));
        synchronized (rows) {
            for (JSONObject item : items) {
                item.remove("S");
                item.remove("sessionId");
                if (call.user != null && !item.containsKey("createUser")) {
                    item.put("createUser", call.user.getString("userId"));
                }
                if (idField != null && item.getString(idField) == null) {
                    item.put(idField, UUID.randomUUID().toString());
                }
                for (int i = 0; idField != null && i < rows.size(); i++) {
                    if (item.getString(idField).equals(rows.getJSONObject(i).getString(idField))) {
                        rows.remove(i);
                        break;
                    }
                }
                rows.add(item);
            }
        }
        return items;
    }

    /**
     * Paged download of a DownloadRequest: "lists" maps each reply list to its table; the request's
     * projId, guidList and the route's filters select rows, pageIndex/pageSize (0: all) cut a page;
     * "ownUrl" (list to field) gives that list's rows this server's own address as it answers.
     * "statistics" maps a reply list to the issue field whose values it counts (ProjectsEndpoints).
     */
    private Reply download(Call call, JSONObject route) {
        JSONObject request = call.json();
        JSONObject lists = route.containsKey("lists") ? route.getJSONObject("lists") : new JSONObject();
        Map<String, List<JSONObject>> selected = new LinkedHashMap<String, List<JSONObject>>();
        for (String listName : lists.keySet()) {
            selected.put(listName, select(lists.getString(listName), route, request, call));
        }
        return downloadReply(route, request, selected);
    }

    /** A download's reply of the given lists of rows (reply list -> rows), paged and given its extras as download does. */
    Reply downloadReply(JSONObject route, JSONObject request, Map<String, List<JSONObject>> lists) {
        JSONObject reply = result(true, "");
        int pageSize = request.getIntValue("pageSize");
        int pageIndex = request.getIntValue("pageIndex");
        boolean last = true;
        int total = 0;
        for (String listName : lists.keySet()) {
            List<JSONObject> rows = lists.get(listName);
            total = Math.max(total, rows.size());
            if (pageSize > 0) {
                int from = Math.min(pageIndex * pageSize, rows.size());
                int to = Math.min(from + pageSize, rows.size());
                last &= to >= rows.size();
                rows = rows.subList(from, to);
            }
            String own = route.containsKey("ownUrl") ? route.getJSONObject("ownUrl").getString(listName) : null;
            for (int i = 0; own != null && i < rows.size(); i++) {
                rows.set(i, rows.get(i).clone());
                rows.get(i).put(own, getUrl());
            }
            reply.put(listName, rows);
        }
        JSONObject statistics = route.containsKey("statistics") ? route.getJSONObject("statistics") : new JSONObject();
        for (String listName : statistics.keySet()) {
            reply.put(listName, ProjectsEndpoints.statistics(this, request.get("projId"), statistics.getString(listName)));
        }
        reply.put("totalCount", total);
        reply.put("isLastPage", last);
        return Reply.json(200, capitalized(route, reply));
    }

    /**
     * Base data by name: subDataType names the table (or, under the route's "tables", the table that
     * holds that name's rows); the rows go out as "dataList".
     */
    private Reply baseData(Call call, JSONObject route) {
        JSONObject request = call.json();
        String name = request.getString("subDataType");
        JSONObject tables = route.containsKey("tables") ? route.getJSONObject("tables") : new JSONObject();
        JSONObject reply = result(true, "");
        List<JSONObject> rows = name == null ? new ArrayList<JSONObject>()
                : select(tables.containsKey(name) ? tables.getString(name) : name, route, request, call);
        reply.put("dataList", rows);
        reply.put("totalCount", rows.size());
        reply.put("isLastPage", true);
        return Reply.json(200, reply);
    }

    /**
     * Resumable file upload (?sid&docid&doctype&offset&md5): the body is written at offset; once the
     * file's MD5 equals md5 the reply is 200, while it differs 406.
     */
    private Reply upload(Call call) throws Exception {
        String docId = call.query.get("docid");
        if (docId == null || docId.isEmpty()) {
            return Reply.json(400, "{\"message\":\"no docid\"}");
        }
        long offset = call.query.get("offset") == null ? 0 : Long.parseLong(call.query.get("offset"));
        File f = new File(fileDir, safe(docId));
        RandomAccessFile out = new RandomAccessFile(f, "rw");
        try {
            if (offset > out.length()) {
                return Reply.json(400, "{\"message\":\"offset beyond the stored part\"}");
            }
            out.setLength(offset);
            out.seek(offset);
            out.write(call.body);
        } finally {
            out.close();
        }
        String md5 = call.query.get("md5");
        if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(md5(f))) {
            return Reply.json(406, "{\"message\":\"md5 check failed\"}");
        }
        JSONObject doc = new JSONObject(true);
        doc.put("documentId", docId);
        doc.put("documentType", call.query.get("doctype"));
        doc.put("size", f.length());
        keep(JSON.parseObject("{\"table\":\"uploadedDocument\",\"id\":\"documentId\"}"), doc, call);
        return Reply.json(200, result(true, "uploaded"));
    }

    /** Which documents of D's list (ID, mD5) are still to upload: all but those stored whole under that ID. */
    private Reply uploadCheck(Call call, JSONObject route) throws Exception {
        JSONObject d = call.json().getJSONObject("D");
        JSONArray sent = d == null ? null : d.getJSONArray(route.getString("list"));
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; sent != null && i < sent.size(); i++) {
            JSONObject doc = sent.getJSONObject(i);
            File f = doc.getString("ID") == null ? null : uploadedFile(doc.getString("ID"));
            JSONObject tran = new JSONObject(true);
            tran.put("ID", doc.getString("ID"));
            tran.put("mD5", doc.getString("mD5"));
            tran.put("needTran", f == null || !md5(f).equalsIgnoreCase(doc.getString("mD5")));
            out.add(tran);
        }
        return output(call, out, out.size());
    }

    /** File download (?sid&docid) from the Range header's offset: 206 with the rest, 404 if unknown. */
    private Reply file(Call call) throws Exception {
        File f = uploadedFile(String.valueOf(call.query.get("docid")));
        if (f == null) {
            return Reply.json(404, "{\"message\":\"no such document\"}");
        }
        byte[] all = Files.readAllBytes(f.toPath());
        int from = 0;
        String range = call.header("Range");
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring(6, range.indexOf('-') < 0 ? range.length() : range.indexOf('-'));
            from = Math.min(all.length, start.isEmpty() ? 0 : Integer.parseInt(start));
        }
        byte[] part = new byte[all.length - from];
        System.arraycopy(all, from, part, 0, part.length);
        Reply r = new Reply(range == null ? 200 : 206, part);
        r.headers.put("Content-Type", "application/octet-stream");
        return r;
    }

    // ---- helpers

    private static String safe(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static String md5(File f) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(Files.readAllBytes(f.toPath()));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }
}
