/*
 * Stand-in for the backend's site services, part of the backend stand-in (BackendStandInServer beside
 * this file), which hands each route of kind "sites" here with its "op". Answers come from the
 * server's tables (shipped in backend-data.json) and from what clients send: a submission's parts
 * (a site log and its tasks, a scan batch and its boxes) go to their own tables and show in later
 * downloads (a submitted scan batch as processed), a deleted site log leaves its table, a site
 * issue's feedback is kept and changes the issue's state or owner, the PO service's queries
 * filter its tables by their parameters, and a site document's preview is a page of its row here and its download
 * the row's content.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class SitesEndpoints {

    private static final String IN_PROCESS = "b3f89158-dfcd-11e7-9e79-0050568b36e4";
    private static final String REQUEST_CLOSE = "e04db00e-dfcd-11e7-9e79-0050568b36e4";
    private static final String CLOSED = "00ef4da6-dfce-11e7-9e79-0050568b36e4";
    private static final String REJECTED = "538f1466-dfce-11e7-9e79-0050568b36e4";

    private SitesEndpoints() {
    }

    static BackendStandInServer.Reply handle(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        String op = route.getString("op");
        if ("parts".equals(op)) return parts(server, call, route);
        if ("deleteLog".equals(op)) return deleteRow(server, call, "siteLog", "id", "strSiteLogID");
        if ("issueFeedback".equals(op)) return issueFeedback(server, call, route.getString("action"));
        if ("po".equals(op)) return po(server, call, route);
        if ("preview".equals(op)) return preview(server, call, route);
        if ("download".equals(op)) return download(server, call, route);
        return BackendStandInServer.Reply.json(500, "{\"message\":\"unknown op " + op + "\"}");
    }

    private static JSONObject result(boolean ok, String message) {
        JSONObject r = new JSONObject(true);
        r.put("result", ok);
        r.put("status", ok ? 0 : 1);
        r.put("message", message);
        return r;
    }

    /** Stores a row, replacing the one with the same id (a new id when it has none). */
    private static void put(BackendStandInServer server, BackendStandInServer.Call call, String table, String idField, JSONObject row) {
        if (call.user != null && !row.containsKey("createUser")) {
            row.put("createUser", call.user.getString("userId"));
        }
        if (row.getString(idField) == null) {
            row.put(idField, UUID.randomUUID().toString());
        }
        JSONArray rows = server.table(table);
        synchronized (rows) {
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (row.getString(idField).equals(rows.getJSONObject(i).getString(idField))) {
                    rows.remove(i);
                }
            }
            rows.add(row);
        }
    }

    /**
     * A RequestData whose "parts" (body key to [table, id field]) are each an object or a list of them;
     * "set" (body key to fields) gives each stored row of that part those fields.
     */
    private static BackendStandInServer.Reply parts(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        JSONObject body = call.json();
        JSONObject parts = route.getJSONObject("parts");
        for (String key : parts.keySet()) {
            JSONArray target = parts.getJSONArray(key);
            Object part = body.get(key);
            List<Object> items = new ArrayList<Object>();
            if (part instanceof JSONArray) {
                items.addAll((JSONArray) part);
            } else if (part != null) {
                items.add(part);
            }
            for (Object item : items) {
                JSONObject row = item instanceof JSONObject ? (JSONObject) item : JSON.parseObject(JSON.toJSONString(item));
                if (route.containsKey("set") && route.getJSONObject("set").containsKey(key)) {
                    row.putAll(route.getJSONObject("set").getJSONObject(key));
                }
                put(server, call, target.getString(0), target.getString(1), row);
            }
        }
        return BackendStandInServer.Reply.json(200, result(true, "saved"));
    }

    private static BackendStandInServer.Reply deleteRow(BackendStandInServer server, BackendStandInServer.Call call, String table, String idField, String key) {
        String id = call.json().getString(key);
        boolean found = false;
        JSONArray rows = server.table(table);
        synchronized (rows) {
            for (int i = rows.size() - 1; i >= 0 && id != null; i--) {
                if (id.equalsIgnoreCase(rows.getJSONObject(i).getString(idField))) {
                    rows.remove(i);
                    found = true;
                }
            }
        }
        return BackendStandInServer.Reply.json(200, result(found, found ? "deleted" : "no such row"));
    }

    /** A site issue's feedback (accept, refuse, transfer, delete, close): kept, and applied to the issue. */
    private static BackendStandInServer.Reply issueFeedback(BackendStandInServer server, BackendStandInServer.Call call, String action) {
        JSONObject feedback = call.json();
        feedback.put("action", action);
        put(server, call, "siteIssueFeedback", "id", feedback);
        String issueId = feedback.getString("siteIssueId");
        if ("delete".equals(action)) {
            return deleteRow(server, call, "siteIssue", "issueID", "siteIssueId");
        }
        JSONArray issues = server.table("siteIssue");
        boolean found = false;
        synchronized (issues) {
            for (int i = 0; i < issues.size() && issueId != null; i++) {
                JSONObject issue = issues.getJSONObject(i);
                if (!issueId.equalsIgnoreCase(issue.getString("issueID"))) {
                    continue;
                }
                found = true;
                if ("accept".equals(action)) {
                    issue.put("issueState", "01".equals(feedback.getString("progress")) ? REQUEST_CLOSE : IN_PROCESS);
                } else if ("refuse".equals(action)) {
                    issue.put("issueState", REJECTED);
                } else if ("close".equals(action)) {
                    issue.put("issueState", CLOSED);
                } else if ("transfer".equals(action)) {
                    issue.put("issueState", IN_PROCESS);
                    issue.put("owner", feedback.getString("responsible_person"));
                    issue.put("obsID", feedback.getString("responsible_obs"));
                }
            }
        }
        return BackendStandInServer.Reply.json(200, result(found, found ? "saved" : "no such issue"));
    }

    /** The PO service's GET query: each "filters" parameter that is given must equal its field. */
    private static BackendStandInServer.Reply po(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        JSONObject filters = route.getJSONObject("filters");
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray rows = server.table(route.getString("table"));
        synchronized (rows) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                boolean match = true;
                for (Map.Entry<String, Object> f : filters.entrySet()) {
                    String want = call.query.get(f.getKey());
                    if (want != null && !want.isEmpty()
                            && !java.util.Arrays.asList(want.split(",")).contains(row.getString(String.valueOf(f.getValue())))) {
                        match = false;
                    }
                }
                if (match) {
                    out.add(row);
                }
            }
        }
        JSONObject code = new JSONObject(true);
        code.put("code", "0000");
        JSONObject bo = new JSONObject(true);
        bo.put("total", out.size());
        bo.put("rows", out);
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("bo", bo);
        return BackendStandInServer.Reply.json(200, reply);
    }

    /**
     * A document's preview: asked with DocId in the body, StringResult is the address of its page (this path with the
     * session and DocId); that address gives the page, the row's name and content.
     */
    private static BackendStandInServer.Reply preview(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        String page = call.query.get("DocId");
        String id = page != null ? page : call.json().getString("DocId");
        JSONObject reply = new JSONObject(true);
        JSONObject row = document(server, route, id);
        if (row != null && page != null) {
            BackendStandInServer.Reply r = new BackendStandInServer.Reply(200, ("<html><head><title>" + row.getString("orig_doc_name")
                    + "</title></head><body><pre>" + row.getString("content") + "</pre></body></html>").getBytes(StandardCharsets.UTF_8));
            r.headers.put("Content-Type", "text/html; charset=utf-8");
            return r;
        } else if (row != null) {
            reply.put("Result", true);
            reply.put("StringResult", server.getUrl() + call.path + "?sid=" + call.session + "&DocId=" + id);
            return BackendStandInServer.Reply.json(200, reply);
        }
        reply.put("Result", false);
        reply.put("Message", "no such document");
        return BackendStandInServer.Reply.json(page != null ? 404 : 200, reply);
    }

    /** A document's download: asked with DocId in the body, the row's content as the file's bytes (404 for no such row). */
    private static BackendStandInServer.Reply download(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        JSONObject row = document(server, route, call.json().getString("DocId"));
        return row != null ? new BackendStandInServer.Reply(200, row.getString("content").getBytes(StandardCharsets.UTF_8))
                : BackendStandInServer.Reply.json(404, "{\"message\":\"no such document\"}");
    }

    /** The route's document row with this doc_id, or null. */
    private static JSONObject document(BackendStandInServer server, JSONObject route, String id) {
        for (JSONObject row : server.rows(route.getString("table"))) {
            if (row.getString("doc_id").equals(id)) {
                return row;
            }
        }
        return null;
    }
}
