/*
 * Stand-in for the company's sign-in service (the SSO, MDM and EMM servers that the MOA app and
 * the SDK's securityauth code talk to, and its log server). It is not the real service: a small
 * HTTP server on a free loopback port that answers the SDK's requests from the users of
 * sso-data.json and from what clients sent before. Sign-in checks stay in force: wrong passwords
 * are refused, tokens expire after tokenSeconds, a device must be registered when the data asks
 * for it, and a token is only good for the user it was issued to. A request marked encrypted
 * (X-Crypto-Flag: Y) is decrypted with the server's private key, and its answer encrypted with the
 * app's public key, as HttpCryptoManager expects.
 */
package standin.sso;

import cn.com.talletia.crypto.encdec.CryptoOperator;
import cn.com.talletia.crypto.encdec.Encrypt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SsoStandInServer {

    public static final String DEFAULT_DATA_FILE = "stubs/standin/sso/sso-data.json";

    /** A token issued at sign-in. */
    private static final class Token {
        final String userId;
        final long expiresAt;

        Token(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    /** A log file sent to the log server, with its form fields. */
    public static final class Upload {
        public final Map<String, String> fields;
        public final String fileName;
        public final byte[] content;

        Upload(Map<String, String> fields, String fileName, byte[] content) {
            this.fields = fields;
            this.fileName = fileName;
            this.content = content;
        }
    }

    private final JsonObject data;
    private final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<String, Token>();
    private final Map<String, String> cryptoPasswords = new ConcurrentHashMap<String, String>();
    private final Map<String, Set<String>> devices = new ConcurrentHashMap<String, Set<String>>();
    private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());
    private final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> encryptedCommands = Collections.synchronizedList(new ArrayList<String>());
    private long tokenSeconds;
    private boolean requireDeviceRegistration;
    private String serverPrivateKey;
    private String appPublicKey;
    private HttpServer server;

    public SsoStandInServer(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        tokenSeconds = data.get("tokenSeconds").getAsLong();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            users.put(user.get("UID").getAsString(), user);
            Set<String> known = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
            for (JsonElement d : user.getAsJsonArray("devices")) known.add(d.getAsString());
            devices.put(user.get("UID").getAsString(), known);
        }
    }

    public SsoStandInServer() throws IOException {
        this(new File(DEFAULT_DATA_FILE));
    }

    /** Starts on a free loopback port. */
    public SsoStandInServer start() throws IOException {
        return start(0);
    }

    /** Starts on the given loopback port (the port of map_sso_config.xml for the app's own start). */
    public SsoStandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/emm/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    SsoStandInServer.this.handle(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "{\"RC\":\"500\",\"RM\":\"" + e + "\"}", false);
                }
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getHost() {
        return server.getAddress().getAddress().getHostAddress();
    }

    /** Seconds a new token stays valid. */
    public void setTokenSeconds(long tokenSeconds) {
        this.tokenSeconds = tokenSeconds;
    }

    /** When set, a sign-in from a device not yet registered for the user answers NR "1". */
    public void setRequireDeviceRegistration(boolean require) {
        this.requireDeviceRegistration = require;
    }

    /** Keys of the encrypted channel: the server's Rabin private key and the app's public key. */
    public void setCryptoKeys(String serverPrivateKey, String appPublicKey) {
        this.serverPrivateKey = serverPrivateKey;
        this.appPublicKey = appPublicKey;
    }

    /** Ends every token of the user, as the real service does when a session is revoked. */
    public void revokeTokens(String userId) {
        for (Map.Entry<String, Token> e : new ArrayList<Map.Entry<String, Token>>(tokens.entrySet())) {
            if (e.getValue().userId.equals(userId)) tokens.remove(e.getKey());
        }
    }

    public List<Upload> getUploads() {
        return new ArrayList<Upload>(uploads);
    }

    /** The commands received, in order (e.g. GetSecurityCode, CheckSSOToken). */
    public List<String> getCommands() {
        return new ArrayList<String>(commands);
    }

    /** The commands that came encrypted. */
    public List<String> getEncryptedCommands() {
        return new ArrayList<String>(encryptedCommands);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        if (path.startsWith("/emm/uploadlog/")) {
            storeUpload(exchange, body);
            return;
        }
        boolean encrypted = "Y".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("X-Crypto-Flag"));
        String json = new String(body, StandardCharsets.UTF_8);
        if (encrypted) {
            if (serverPrivateKey == null) {
                send(exchange, 400, "{\"RC\":\"400\",\"RM\":\"no key for encrypted requests\"}", false);
                return;
            }
            json = new CryptoOperator(exchange.getRequestHeaders().getFirst("X-Crypto-Algo")).decrypt(json, serverPrivateKey);
        }
        JsonObject request = json == null ? null : JsonParser.parseString(json).getAsJsonObject();
        if (request == null) {
            send(exchange, 400, "{\"RC\":\"400\",\"RM\":\"unreadable request\"}", false);
            return;
        }
        String command = field(request, "CommandName");
        if (command == null) command = field(request, "CN");
        commands.add(command);
        if (encrypted) encryptedCommands.add(command);
        JsonObject answer;
        if ("GetSecurityCode".equals(command)) answer = login(request);
        else if ("CheckSSOToken".equals(command)) answer = checkToken(request);
        else if ("UploadDeviceInfo".equals(command)) answer = registerDevice(request);
        else if ("GetEMMConfig".equals(command)) answer = emmConfig(request);
        else if ("GetGlobalSvrConfig".equals(command)) answer = globalConfig();
        else if ("MDMLogin".equals(command)) answer = mdmLogin(request);
        else if ("CheckDeviceStatus".equals(command) || "CommandOperateFeedback".equals(command)) answer = result("0", "ok");
        else answer = result("404", "unknown command " + command);
        send(exchange, 200, answer.toString(), encrypted);
    }

    private JsonObject login(JsonObject request) {
        String[] userAndPass = Encrypt.DecryptEmployeeAndPass(field(request, "EToken"));
        String userId = userAndPass[0];
        String pass = userAndPass[1];
        JsonObject user = userId == null ? null : users.get(userId);
        boolean byCryptoPassword = "1".equals(field(request, "LF"));
        boolean ok = user != null && pass != null && (byCryptoPassword
                ? pass.equals(cryptoPasswords.get(userId))
                : pass.equals(user.get("password").getAsString()));
        if (!ok) {
            return result("1", "wrong user name or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(userId, System.currentTimeMillis() + tokenSeconds * 1000));
        // A password sign-in issues a new crypto password; a sign-in with it keeps it.
        String cryptoPassword = byCryptoPassword ? cryptoPasswords.get(userId) : UUID.randomUUID().toString().replace("-", "");
        cryptoPasswords.put(userId, cryptoPassword);
        JsonObject answer = result("0", "ok");
        answer.addProperty("Token", token);
        answer.addProperty("TS", String.valueOf(tokenSeconds));
        answer.addProperty("CryPass", cryptoPassword);
        String deviceId = field(request, "DId");
        answer.addProperty("NR", requireDeviceRegistration && !devices.get(userId).contains(String.valueOf(deviceId)) ? "1" : "0");
        JsonObject info = new JsonObject();
        for (String key : new String[]{"UID", "ENM", "CNM", "DPNM", "PNM"}) info.add(key, user.get(key));
        answer.add("UIF", info);
        return answer;
    }

    private String validUser(String token) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null) return null;
        if (System.currentTimeMillis() > t.expiresAt) {
            tokens.remove(token);
            return null;
        }
        return t.userId;
    }

    private JsonObject checkToken(JsonObject request) {
        String userId = validUser(field(request, "Token"));
        if (userId == null || !userId.equals(field(request, "UId"))) {
            return result("1001", "token expired or not valid");
        }
        return result("0", "ok");
    }

    private JsonObject registerDevice(JsonObject request) {
        String userId = validUser(field(request, "Token"));
        if (userId == null) return result("1001", "token expired or not valid");
        devices.get(userId).add(String.valueOf(field(request, "DId")));
        return result("0", "ok");
    }

    private JsonObject emmConfig(JsonObject request) {
        if (validUser(field(request, "Token")) == null) return result("1001", "token expired or not valid");
        JsonObject answer = result("0", "ok");
        answer.add("D", data.get("emmConfig"));
        return answer;
    }

    private JsonObject globalConfig() {
        JsonObject answer = result("0", "ok");
        JsonObject d = new JsonObject();
        d.add("AUL", data.get("regions"));
        d.addProperty("LUT", "2026-12-01 00:00:00");
        answer.add("D", d);
        return answer;
    }

    private JsonObject mdmLogin(JsonObject request) {
        String userId = validUser(field(request, "tK"));
        JsonObject stat = new JsonObject();
        if (userId == null || !userId.equals(field(request, "uId"))) {
            JsonObject answer = result("1001", "token expired or not valid");
            stat.addProperty("Code", "1001");
            answer.add("DeviceStatObj", stat);
            return answer;
        }
        boolean registered = !requireDeviceRegistration || devices.get(userId).contains(String.valueOf(field(request, "dId")));
        JsonObject answer = result("0", "ok");
        stat.addProperty("Code", "0");
        JsonObject reg = new JsonObject();
        reg.addProperty("dSID", registered ? "1" : "0");
        answer.add("DeviceStatObj", stat);
        answer.add("DeviceRegisterResultObj", reg);
        return answer;
    }

    private void storeUpload(HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            send(exchange, 400, "{\"RC\":\"400\",\"RM\":\"not a multipart upload\"}", false);
            return;
        }
        String boundary = "--" + type.substring(b + "boundary=".length()).trim();
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String fileName = null;
        byte[] content = null;
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                fileName = file.group(1);
                content = value.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name.find()) {
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (content == null) {
            send(exchange, 200, "{\"RC\":\"1\",\"RM\":\"no file\"}", false);
            return;
        }
        uploads.add(new Upload(fields, fileName, content));
        send(exchange, 200, "{\"RC\":\"0\",\"RM\":\"stored\"}", false);
    }

    private static JsonObject result(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("RC", code);
        o.addProperty("RM", message);
        return o;
    }

    /** A request field by name, in any letter case (clients differ in how they write the keys). */
    private static String field(JsonObject o, String name) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
        }
        return null;
    }

    private void send(HttpExchange exchange, int status, String json, boolean encrypt) throws IOException {
        String out = json;
        if (encrypt && appPublicKey != null) {
            out = new CryptoOperator(CryptoOperator.ALG_NAME_RABIN).encrypt(json, appPublicKey);
            exchange.getResponseHeaders().add("X-Crypto-Flag", "Y");
            exchange.getResponseHeaders().add("X-Crypto-Algo", CryptoOperator.ALG_NAME_RABIN);
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Runs the stand-in on its own: prints the port it listens on. */
    public static void main(String[] args) throws Exception {
        SsoStandInServer s = new SsoStandInServer(new File(args.length > 0 ? args[0] : DEFAULT_DATA_FILE))
                .start(args.length > 1 ? Integer.parseInt(args[1]) : 18089);
        System.out.println("sign-in stand-in on " + s.getHost() + ":" + s.getPort());
    }
}
