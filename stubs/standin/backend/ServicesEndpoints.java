/*
 * Stand-in for the backend's app-package download (/Sdr/SdrDocDownload.ashx?command=DownloadApp), part
 * of the backend stand-in (BackendStandInServer beside this file), which hands each route of kind
 * "services" here with its "op". The packages are the rows of the route's table (shipped in
 * backend-data.json): the one whose "command" equals the request's is sent whole as its file.
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

final class ServicesEndpoints {

    private ServicesEndpoints() {
    }

    static BackendStandInServer.Reply handle(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        String op = route.getString("op");
        if ("app".equals(op)) return app(server, call, route);
        return BackendStandInServer.Reply.json(500, "{\"message\":\"unknown op " + op + "\"}");
    }

    /** The package the command names, as a file download; 404 when the stand-in holds none. */
    private static BackendStandInServer.Reply app(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        JSONArray rows = server.table(route.getString("table"));
        synchronized (rows) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.getString("command").equals(call.query.get("command"))) {
                    BackendStandInServer.Reply r = new BackendStandInServer.Reply(200,
                            row.getString("content").getBytes(StandardCharsets.UTF_8));
                    r.headers.put("Content-Type", "application/vnd.android.package-archive");
                    r.headers.put("Content-Disposition", "attachment; filename=" + row.getString("fileName"));
                    return r;
                }
            }
        }
        return BackendStandInServer.Reply.json(404, "{\"message\":\"no such package\"}");
    }
}
