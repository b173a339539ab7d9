/*
 * Stand-in for the Google Directions web service, which can't be had: a small HTTP server on a loopback port that
 * answers GET <url>?origin=lat,lng&destination=lat,lng with one route, the straight line from origin to destination,
 * as the service's JSON ({"status":"OK","routes":[{"overview_polyline":{"points":"..."}}]}, the points in the
 * encoded-polyline format). A request without both points gets {"status":"INVALID_REQUEST","routes":[]}.
 *
 * Start in-process: DirectionsStandInServer s = DirectionsStandInServer.start(0); then set the system property
 * rs.directions.url to s.getUrl() so the app's DirectionsFetcher asks it; s.stop() at the end.
 */
package standin.directions;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class DirectionsStandInServer {
    public static final String PATH = "/maps/api/directions/json";
    private final HttpServer http;

    private DirectionsStandInServer(HttpServer http) {
        this.http = http;
    }

    public static DirectionsStandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<>();
                String raw = exchange.getRequestURI().getRawQuery();
                if (raw != null) {
                    for (String pair : raw.split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                        }
                    }
                }
                String body;
                double[] from = point(query.get("origin"));
                double[] to = point(query.get("destination"));
                if (from == null || to == null) {
                    body = "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}";
                } else {
                    String points = encode(new double[][]{from, to}).replace("\\", "\\\\").replace("\"", "\\\"");
                    body = "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":\"" + points + "\"}}]}";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        http.start();
        return new DirectionsStandInServer(http);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    public void stop() {
        http.stop(0);
    }

    private static double[] point(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The encoded-polyline format: 1e-5 degree steps, each value a zigzag delta from the last, in 5-bit groups plus 63. */
    static String encode(double[][] points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}
