/*
 * Stand-in for the workload service (the PGW's deliveryconfig/workload API that the app's
 * Constants.PO_FROM_PGW names), part of the backend stand-in (BackendStandInServer beside this file),
 * which hands each route of kind "workload" here with its "op". The "pgwWorkload" table holds the
 * PO lines of each task's workload (PoToPgwEntity fields): listWorkloadForApp answers a task's lines,
 * saveWorkload stores each sent line's apply number on the task's line of the same PO line OID (a
 * line not yet known is added), and taskOutsource tells from the "taskOutsource" table whether a task
 * is outsourced, as "taskId,type". Replies carry the service's result code, "0000" for success.
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class TasksEndpoints {

    private static final String SUCCESS = "0000";
    private static final String BAD_REQUEST = "0001";

    private TasksEndpoints() {
    }

    static BackendStandInServer.Reply handle(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        String op = route.getString("op");
        if ("list".equals(op)) return list(server, call);
        if ("save".equals(op)) return save(server, call);
        if ("outsource".equals(op)) return outsource(server, call);
        return BackendStandInServer.Reply.json(500, "{\"message\":\"unknown op " + op + "\"}");
    }

    /** The lines of the body's taskId: {code: {code}, bo: [lines]}. */
    private static BackendStandInServer.Reply list(BackendStandInServer server, BackendStandInServer.Call call) {
        String taskId = call.json().getString("taskId");
        JSONObject reply = code(taskId == null ? BAD_REQUEST : SUCCESS);
        reply.put("bo", lines(server, taskId));
        return BackendStandInServer.Reply.json(200, reply);
    }

    /** Each line of "batchlist" sets applyNum on its task's line (po_Line_OID), or is added. */
    private static BackendStandInServer.Reply save(BackendStandInServer server, BackendStandInServer.Call call) {
        JSONArray batch = call.json().getJSONArray("batchlist");
        if (batch == null) {
            return BackendStandInServer.Reply.json(200, code(BAD_REQUEST));
        }
        JSONArray rows = server.table("pgwWorkload");
        synchronized (rows) {
            for (int i = 0; i < batch.size(); i++) {
                JSONObject sent = batch.getJSONObject(i);
                JSONObject line = null;
                for (JSONObject row : lines(server, sent.getString("taskId"))) {
                    if (String.valueOf(row.getString("po_Line_OID")).equals(sent.getString("po_Line_OID"))) {
                        line = row;
                    }
                }
                if (line == null) {
                    rows.add(sent);
                } else {
                    line.put("applyNum", sent.get("applyNum"));
                }
            }
        }
        return BackendStandInServer.Reply.json(200, code(SUCCESS));
    }

    /** ?taskId: bo is "taskId,type" for an outsourced task, empty otherwise. */
    private static BackendStandInServer.Reply outsource(BackendStandInServer server, BackendStandInServer.Call call) {
        String taskId = call.query.get("taskId");
        JSONObject reply = code(SUCCESS);
        String bo = "";
        for (Object o : server.table("taskOutsource")) {
            JSONObject row = (JSONObject) o;
            if (taskId != null && taskId.equals(row.getString("taskId"))) {
                bo = taskId + "," + row.getString("type");
            }
        }
        reply.put("bo", bo);
        return BackendStandInServer.Reply.json(200, reply);
    }

    private static List<JSONObject> lines(BackendStandInServer server, String taskId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray rows = server.table("pgwWorkload");
        synchronized (rows) {
            for (int i = 0; i < rows.size(); i++) {
                if (taskId != null && taskId.equals(rows.getJSONObject(i).getString("taskId"))) {
                    out.add(rows.getJSONObject(i));
                }
            }
        }
        return out;
    }

    private static JSONObject code(String value) {
        JSONObject code = new JSONObject();
        code.put("code", value);
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        return reply;
    }
}
