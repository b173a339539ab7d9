/*
 * Stand-in for the company's fault-ticket service (MITSP), which the app's feedback screens post to
 * (Constants.PMIC_FEEDBACK_API), part of the backend stand-in (BackendStandInServer beside this file),
 * which hands each route of kind "faults" here. Every request is one JSON envelope whose C names the
 * command and whose D carries the command's fields as JSON text: createFaultReceipt stores a ticket
 * in the "faultReceipt" table and answers its receipt id (RID); getFaultReceiptList lists the tickets
 * of the user the request names (UID); getFaultReceipt answers one ticket by its RID, with its
 * pictures, voice notes and files. A request without a token (T) is refused.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

final class ShellEndpoints {

    private ShellEndpoints() {
    }

    static BackendStandInServer.Reply handle(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        JSONObject body = call.json();
        String command = body.getString("C");
        JSONObject data = body.getString("D") == null ? new JSONObject() : JSON.parseObject(body.getString("D"));
        if (body.getString("T") == null || body.getString("T").isEmpty()) {
            return reply(command, "F", "no token", null);
        }
        JSONArray tickets = server.table(route.getString("table"));
        if ("createFaultReceipt".equals(command)) return create(tickets, command, data);
        if ("getFaultReceiptList".equals(command)) return list(tickets, command, data);
        if ("getFaultReceipt".equals(command)) return one(tickets, command, data);
        return reply(command, "F", "unknown command " + command, null);
    }

    private static BackendStandInServer.Reply create(JSONArray tickets, String command, JSONObject data) {
        JSONObject ticket = new JSONObject(true);
        ticket.put("RID", UUID.randomUUID().toString());
        String content = String.valueOf(data.getString("CT"));
        ticket.put("TT", content.split("\n")[0]);
        ticket.put("CT", content);
        ticket.put("CTM", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        ticket.put("TS", "01");
        ticket.put("UID", data.getString("UID"));
        ticket.put("LTID", data.getString("LTID"));
        ticket.put("EVO", JSON.parseObject("{\"EID\":\"\",\"EN\":\"\"}"));
        synchronized (tickets) {
            tickets.add(ticket);
        }
        JSONObject d = new JSONObject(true);
        d.put("RID", ticket.getString("RID"));
        return reply(command, "T", "", d);
    }

    private static BackendStandInServer.Reply list(JSONArray tickets, String command, JSONObject data) {
        JSONArray mine = new JSONArray();
        synchronized (tickets) {
            for (int i = 0; i < tickets.size(); i++) {
                JSONObject ticket = tickets.getJSONObject(i);
                if (String.valueOf(data.getString("UID")).equals(ticket.getString("UID"))) {
                    // the list names each ticket's attachments by path alone
                    JSONObject row = new JSONObject(true);
                    row.putAll(ticket);
                    row.put("PICURL", paths(ticket.getJSONArray("PICURL"), "small"));
                    row.put("VOIURL", paths(ticket.getJSONArray("VOIURL"), "audio"));
                    row.put("ATTURL", paths(ticket.getJSONArray("ATTURL"), "file"));
                    mine.add(row);
                }
            }
        }
        JSONObject out = envelope(command, "T", "", mine);
        // one page holds them all
        out.put("P", JSON.parseObject("{\"PNO\":\"1\",\"PSIZE\":\"20\",\"BF\":\"Y\"}"));
        return BackendStandInServer.Reply.json(200, out);
    }

    private static JSONArray paths(JSONArray attachments, String key) {
        JSONArray out = new JSONArray();
        for (int i = 0; attachments != null && i < attachments.size(); i++) {
            out.add(attachments.getJSONObject(i).getString(key));
        }
        return out;
    }

    private static BackendStandInServer.Reply one(JSONArray tickets, String command, JSONObject data) {
        synchronized (tickets) {
            for (int i = 0; i < tickets.size(); i++) {
                JSONObject ticket = tickets.getJSONObject(i);
                if (String.valueOf(data.getString("RID")).equals(ticket.getString("RID"))) {
                    JSONObject detail = new JSONObject(true);
                    detail.put("BRID", ticket.getString("RID"));
                    detail.put("CT", ticket.getString("CT"));
                    detail.put("PICURL", ticket.containsKey("PICURL") ? ticket.get("PICURL") : new JSONArray());
                    detail.put("VOIURL", ticket.containsKey("VOIURL") ? ticket.get("VOIURL") : new JSONArray());
                    detail.put("ATTURL", ticket.containsKey("ATTURL") ? ticket.get("ATTURL") : new JSONArray());
                    JSONObject d = new JSONObject(true);
                    d.put("RID", ticket.getString("RID"));
                    d.put("TT", ticket.getString("TT"));
                    d.put("CTM", ticket.getString("CTM"));
                    d.put("RDVO", detail);
                    return reply(command, "T", "", d);
                }
            }
        }
        return reply(command, "F", "no such receipt", null);
    }

    private static BackendStandInServer.Reply reply(String command, String status, String message, Object data) {
        return BackendStandInServer.Reply.json(200, envelope(command, status, message, data));
    }

    private static JSONObject envelope(String command, String status, String message, Object data) {
        JSONObject out = new JSONObject(true);
        out.put("S", status);
        out.put("M", message);
        out.put("C", command);
        out.put("D", data);
        return out;
    }
}
