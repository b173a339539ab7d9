/*
 * Stand-in for the backend's delivery (output record) service, part of the backend stand-in
 * (BackendStandInServer beside this file), which hands each route of kind "logistics" here with its
 * "op". DeliverySubmit checks each scanned box against the delivery library (the box numbers of the
 * "deliveryLibrary" table) and against the boxes already delivered, stores the delivery in
 * "deliverySubmit" and its boxes in "deliverySubmitBox" (which DeliverySubmitDownload then lists),
 * and answers with the delivery's outcome and each box's check result. SubmitPropoRecord (op
 * "poRecordSubmit") stores a PO cooperation record in "coPoRecord" and its workload lines
 * (arrRecordPos) in "coPoRecordItem", which the cooperation download then serves, gives a new record the
 * next apply code, and answers with the stored record and its code.
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class LogisticsEndpoints {

    /** Box check results, as the app's DeliverySubmitBoxEntity.CheckResult names them. */
    private static final String NO_LIBRARY = "0001";
    private static final String SCANNED = "0002";
    private static final String SUCCESS = "0003";

    /** Delivery outcomes, as the app's DeliverySubmitEntity.OutputStatusCode names them. */
    private static final int OUTPUT_SUCCESS = 2;
    private static final int OUTPUT_PARTIAL_FAILURE = 3;
    private static final int OUTPUT_FAILURE = 4;

    private LogisticsEndpoints() {
    }

    static BackendStandInServer.Reply handle(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        String op = route.getString("op");
        if ("deliverySubmit".equals(op)) return deliverySubmit(server, call);
        if ("poRecordSubmit".equals(op)) return poRecordSubmit(server, call);
        return BackendStandInServer.Reply.json(500, "{\"message\":\"unknown op " + op + "\"}");
    }

    private static BackendStandInServer.Reply deliverySubmit(BackendStandInServer server, BackendStandInServer.Call call) {
        JSONObject body = call.json();
        JSONObject delivery = body.getJSONObject("deliverySubmit");
        JSONArray boxes = body.getJSONArray("deliverySubmitBox");
        if (delivery == null || delivery.getString("scanBatch") == null) {
            return BackendStandInServer.Reply.json(400, "{\"message\":\"no delivery\"}");
        }
        String scanBatch = delivery.getString("scanBatch");
        Set<String> library = new HashSet<String>();
        for (JSONObject row : server.rows("deliveryLibrary")) {
            if (row.getString("boxNo") != null) {
                library.add(row.getString("boxNo").trim().toUpperCase());
            }
        }
        Set<String> delivered = new HashSet<String>();
        for (JSONObject row : server.rows("deliverySubmitBox")) {
            if (SUCCESS.equals(row.getString("checkResult")) && !scanBatch.equals(row.getString("scanBatch"))) {
                delivered.add(String.valueOf(row.getString("boxNo")).trim().toUpperCase());
            }
        }
        List<JSONObject> checked = new ArrayList<JSONObject>();
        int passed = 0;
        for (int i = 0; boxes != null && i < boxes.size(); i++) {
            JSONObject box = boxes.getJSONObject(i);
            String boxNo = String.valueOf(box.getString("boxNo")).trim().toUpperCase();
            String result = !library.contains(boxNo) ? NO_LIBRARY : delivered.contains(boxNo) ? SCANNED : SUCCESS;
            if (SUCCESS.equals(result)) {
                passed++;
                delivered.add(boxNo);
            }
            box.put("checkResult", result);
            box.put("scanBatch", scanBatch);
            if (call.user != null && box.getString("createUser") == null) {
                box.put("createUser", call.user.getString("userId"));
            }
            checked.add(box);
        }
        int status = passed == checked.size() && passed > 0 ? OUTPUT_SUCCESS : passed == 0 ? OUTPUT_FAILURE : OUTPUT_PARTIAL_FAILURE;
        delivery.put("status", status);
        if (call.user != null && delivery.getString("createUser") == null) {
            delivery.put("createUser", call.user.getString("userId"));
        }
        replace(server.table("deliverySubmit"), "scanBatch", scanBatch, delivery);
        JSONArray boxTable = server.table("deliverySubmitBox");
        synchronized (boxTable) {
            for (int i = boxTable.size() - 1; i >= 0; i--) {
                if (scanBatch.equals(boxTable.getJSONObject(i).getString("scanBatch"))) {
                    boxTable.remove(i);
                }
            }
            boxTable.addAll(checked);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("errorCode", "");
        reply.put("scanBatch", scanBatch);
        reply.put("status", status);
        reply.put("submitInfo", checked);
        return BackendStandInServer.Reply.json(200, reply);
    }

    private static BackendStandInServer.Reply poRecordSubmit(BackendStandInServer server, BackendStandInServer.Call call) {
        JSONObject d = call.json().getJSONObject("D");
        JSONObject record = d == null ? null : d.getJSONObject("prpoRecord");
        if (record == null || record.getString("applyID") == null) {
            return BackendStandInServer.Reply.json(400, "{\"message\":\"no record\"}");
        }
        JSONArray lines = d.getJSONArray("arrRecordPos");
        for (int i = 0; lines != null && i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            line.put("applyId", record.getString("applyID"));
            replace(server.table("coPoRecordItem"), "itemID", String.valueOf(line.getString("itemID")), line);
        }
        if (record.getString("applyCode") == null || record.getString("applyCode").isEmpty()) {
            record.put("applyCode", applyCode(server, record.getString("applyID")));
        }
        replace(server.table("coPoRecord"), "applyID", record.getString("applyID"), record);
        JSONObject stored = new JSONObject(true);
        stored.put("result", true);
        stored.put("status", 0);
        stored.put("message", "saved");
        stored.put("prpoRecord", java.util.Collections.singletonList(record));
        stored.put("recordApplyCode", record.getString("applyCode"));
        JSONObject reply = new JSONObject(true);
        reply.put("S", "T");
        reply.put("M", "");
        reply.put("C", "1");
        reply.put("D", stored.toJSONString());
        reply.put("SID", call.session);
        return BackendStandInServer.Reply.json(200, reply);
    }

    /** The code the record already has here, or the next free one (AP-001, AP-002, ...). */
    private static String applyCode(BackendStandInServer server, String applyId) {
        int last = 0;
        for (JSONObject row : server.rows("coPoRecord")) {
            String code = row.getString("applyCode");
            if (code != null && applyId.equals(row.getString("applyID"))) {
                return code;
            }
            if (code != null && code.matches("AP-\\d+")) {
                last = Math.max(last, Integer.parseInt(code.substring(3)));
            }
        }
        return String.format("AP-%03d", last + 1);
    }

    private static void replace(JSONArray table, String idField, String id, JSONObject row) {
        synchronized (table) {
            for (int i = 0; i < table.size(); i++) {
                if (id.equals(table.getJSONObject(i).getString(idField))) {
                    table.remove(i);
                    break;
                }
            }
            table.add(row);
        }
    }
}
