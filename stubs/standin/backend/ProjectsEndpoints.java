/*
 * Stand-in for the backend's project, issue, team (OBS), approval and report services, part of the
 * backend stand-in (BackendStandInServer beside this file). BackendStandInServer hands each route of kind "projects"
 * here with its "op"; the session is checked first, except on the open report pages and site-migration checks. Answers come from the server's tables (shipped
 * in backend-data.json) and from what clients send: a registered issue is stored in the "issue" table
 * and then listed, a reply is stored in "issueProcess" and shows in the issue's progress, a close or
 * rejection changes the issue's state, concern and default flags change "projectUserRelate", an
 * approval changes the task's review state, a start, submission or close of a task changes its status,
 * a received task becomes the receiver's, an assigned one the sent person's or team's, a team's tasks are listed by
 * state, a delay, suspension or restore changes the task's status and a hand-over its holder,
 * the report pages show the project's tasks and issues, and the site-migration checks answer from a
 * project's scan-mode flag and the white list.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ProjectsEndpoints {

    private static final String CLOSED = "30";
    private static final String PENDING_CLOSURE = "20";
    private static final String PROCESSING = "10";
    /** An offered task's (TaskReceiveEntity) fields and a held task's of the same meaning, in pairs. */
    private static final String[] TASK_FIELDS = {"TaskID", "taskId", "Code", "code", "Name", "name", "ProjectId", "projectId",
            "SiteID", "siteId", "SiteCode", "siteCode", "SiteName", "siteName", "ObsId", "obsId", "isExtraTask", "isExtraTask",
            "isLgtTask", "isLgtTask"};

    private ProjectsEndpoints() {
    }

    static BackendStandInServer.Reply handle(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        String op = route.getString("op");
        if ("issueList".equals(op)) return issueList(server, call);
        if ("issueDetail".equals(op)) return issueDetail(server, call);
        if ("issueLevels".equals(op)) return issueStatistics(server, call, "issueLevel");
        if ("issueTypes".equals(op)) return issueStatistics(server, call, "issueType");
        if ("issues".equals(op)) return issues(server, call);
        if ("registerIssue".equals(op)) return registerIssue(server, call);
        if ("replyIssue".equals(op)) return replyIssue(server, call, false);
        if ("closeIssue".equals(op)) return replyIssue(server, call, true);
        if ("issueDocs".equals(op)) return issueDocs(server, call);
        if ("concern".equals(op)) return projectFlag(server, call, "isConcern");
        if ("default".equals(op)) return projectFlag(server, call, "isDefault");
        if ("useNewScan".equals(op)) return migrateCheck(server, call, "projectScanMode", "useNewScan");
        if ("inWhitelist".equals(op)) return migrateCheck(server, call, "projectWhiteList", null);
        if ("reportList".equals(op)) return reportList(server);
        if ("reportDetails".equals(op)) return reportDetails(server, call);
        if ("reportData".equals(op)) return reportData(server, call);
        if ("approve".equals(op)) return approve(server, call);
        if ("startTask".equals(op) || "submitTask".equals(op) || "closeTask".equals(op)) return taskAction(server, call, route);
        if ("receiveTask".equals(op)) return receiveTask(server, call, route);
        if ("assignTask".equals(op)) return assignTask(server, call, route);
        if ("teamTasks".equals(op)) return teamTasks(server, call, route);
        if ("delayTask".equals(op) || "restoreTask".equals(op) || "deliverTask".equals(op)) return taskState(server, call, route);
        if ("reportPage".equals(op)) return reportPage(server, call);
        return BackendStandInServer.Reply.json(500, "{\"message\":\"unknown op " + op + "\"}");
    }

    // ---- issues

    /** QueryIssueList: the project's issues by level, type, delay and team, a page of them if asked. */
    private static BackendStandInServer.Reply issueList(BackendStandInServer server, BackendStandInServer.Call call) {
        Map<String, Object> f = call.filters();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject issue : server.rows("issue")) {
            if (same(issue, "projID", f.get("projId")) && same(issue, "issueLevel", f.get("issueLevel"))
                    && same(issue, "issueType", f.get("issueType")) && same(issue, "obsID", f.get("obsId"))
                    && (!"true".equals(String.valueOf(f.get("isDelay"))) || delayed(issue))) {
                rows.add(issue);
            }
        }
        int total = rows.size();
        int size = number(f.get("pageSize"));
        int page = number(f.get("currentPage"));
        if (size > 0 && page > 0) {
            int from = Math.min((page - 1) * size, total);
            rows = rows.subList(from, Math.min(from + size, total));
        }
        JSONObject d = new JSONObject(true);
        d.put("ObjIssues", rows);
        d.put("TotalCount", total);
        return output(call, d, rows.size());
    }

    /** QueryIssueDetail: type 1 gives the issue's progress, type 2 its attached documents. */
    private static BackendStandInServer.Reply issueDetail(BackendStandInServer server, BackendStandInServer.Call call) {
        Map<String, Object> f = call.filters();
        String issueId = String.valueOf(f.get("issueId"));
        List<JSONObject> rows = number(f.get("type")) == 2
                ? where(server, "document", "relationTableIdByType", issueId)
                : where(server, "issueProcess", "issueID", issueId);
        return output(call, rows, rows.size());
    }

    /** QueryIssueByLevel / QueryIssueByType: open and delayed issues of the project per level or type. */
    private static BackendStandInServer.Reply issueStatistics(BackendStandInServer server, BackendStandInServer.Call call, String field) {
        List<JSONObject> out = statistics(server, call.filters().get("projId"), field);
        return output(call, out, out.size());
    }

    /** The open and delayed issues of the project per value of the field (issueLevel or issueType). */
    static List<JSONObject> statistics(BackendStandInServer server, Object projId, String field) {
        Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
        for (JSONObject issue : server.rows("issue")) {
            if (!same(issue, "projID", projId) || issue.getString(field) == null) {
                continue;
            }
            JSONObject g = groups.get(issue.getString(field));
            if (g == null) {
                g = new JSONObject(true);
                g.put("projID", issue.getString("projID"));
                g.put(field, issue.getString(field));
                g.put("toDealNum", 0);
                g.put("delayNum", 0);
                groups.put(issue.getString(field), g);
            }
            if (!CLOSED.equals(issue.getString("issueState"))) {
                g.put("toDealNum", g.getIntValue("toDealNum") + 1);
            }
            if (delayed(issue)) {
                g.put("delayNum", g.getIntValue("delayNum") + 1);
            }
        }
        return new ArrayList<JSONObject>(groups.values());
    }

    /** QueryIssues: the project's issues changed since a date (or those asked by id), with their documents. */
    private static BackendStandInServer.Reply issues(BackendStandInServer server, BackendStandInServer.Call call) {
        Map<String, Object> f = call.filters();
        List<String> ids = list(f.get("arrIssueIDs"));
        List<JSONObject> issues = new ArrayList<JSONObject>();
        List<JSONObject> docs = new ArrayList<JSONObject>();
        for (JSONObject issue : server.rows("issue")) {
            if (same(issue, "projID", f.get("projId"))
                    && (ids.contains(issue.getString("issueID")) || newer(issue, "updateDate", f.get("lastUpdateDate")))) {
                issues.add(issue);
                for (JSONObject doc : where(server, "document", "relationTableIdByType", issue.getString("issueID"))) {
                    if (newer(doc, "lastUpdated", f.get("DocUpdateDate"))) {
                        docs.add(doc);
                    }
                }
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("ObjIssues", issues);
        d.put("ObjDownloadIssues", new JSONArray());
        d.put("ObjDocs", docs);
        return output(call, d, issues.size());
    }

    /** AppRegisteIssue: stores the issue (a new one is open, owned by its responsible person) and its attachments. */
    private static BackendStandInServer.Reply registerIssue(BackendStandInServer server, BackendStandInServer.Call call) {
        JSONObject body = call.json();
        JSONObject issue = body.getJSONObject("issue");
        if (issue == null || issue.getString("issueTitle") == null || issue.getString("issueTitle").trim().isEmpty()) {
            return BackendStandInServer.Reply.json(200, result(false, "the issue has no title"));
        }
        if (issue.getString("issueID") == null) {
            issue.put("issueID", UUID.randomUUID().toString());
        }
        if (issue.getString("issueState") == null || issue.getString("issueState").isEmpty()) {
            issue.put("issueState", PROCESSING);
        }
        if (issue.getString("projID") == null) {
            issue.put("projID", body.getString("projId"));
        }
        if (issue.getString("createMan") == null && call.user != null) {
            issue.put("createMan", call.user.getString("userId"));
        }
        issue.put("updateDate", now());
        put(server, "issue", "issueID", issue);
        attach(server, issue, body.getJSONArray("arrAttachment"));
        return BackendStandInServer.Reply.json(200, issueReply(issue, false, null));
    }

    /**
     * AppReplyIssue / AppCloseIssue: stores the progress entry. A reply that solves the issue sends it
     * to closure; a confirmation closes it when isSolved, or sends it back to processing when rejected.
     */
    private static BackendStandInServer.Reply replyIssue(BackendStandInServer server, BackendStandInServer.Call call, boolean confirm) {
        JSONObject body = call.json();
        JSONObject process = body.getJSONObject("issueProcess");
        String issueId = process == null ? null : process.getString("issueID");
        if (issueId == null && body.getJSONObject("issue") != null) {
            issueId = body.getJSONObject("issue").getString("issueID");
        }
        List<JSONObject> found = where(server, "issue", "issueID", issueId);
        if (found.isEmpty()) {
            return BackendStandInServer.Reply.json(200, result(false, "no such issue"));
        }
        JSONObject issue = found.get(0);
        if (process != null) {
            process.put("issueID", issueId);
            process.put("projID", issue.getString("projID"));
            if (process.getString("processID") == null) {
                process.put("processID", UUID.randomUUID().toString());
            }
            if (process.getString("replyMan") == null && call.user != null) {
                process.put("replyMan", call.user.getString("userId"));
            }
            if (process.getString("replyDate") == null) {
                process.put("replyDate", now());
            }
            process.put("updateDate", now());
            put(server, "issueProcess", "processID", process);
        }
        boolean solved = process != null && process.getBooleanValue("isSolved");
        if (confirm) {
            issue.put("issueState", solved ? CLOSED : PROCESSING);
        } else if (solved) {
            issue.put("issueState", PENDING_CLOSURE);
        }
        issue.put("isSolved", solved);
        issue.put("updateDate", now());
        return BackendStandInServer.Reply.json(200, issueReply(issue, !confirm && !solved,
                process == null ? null : process.getString("processInfo")));
    }

    /** AppUploadIssueDocs: stores the documents as the issue's attachments. */
    private static BackendStandInServer.Reply issueDocs(BackendStandInServer server, BackendStandInServer.Call call) {
        JSONObject body = call.json();
        JSONObject issue = body.getJSONObject("issue");
        if (issue == null || where(server, "issue", "issueID", issue.getString("issueID")).isEmpty()) {
            return BackendStandInServer.Reply.json(200, result(false, "no such issue"));
        }
        attach(server, issue, body.getJSONArray("arrAttachment"));
        return BackendStandInServer.Reply.json(200, result(true, "saved"));
    }

    private static void attach(BackendStandInServer server, JSONObject issue, JSONArray docs) {
        for (int i = 0; docs != null && i < docs.size(); i++) {
            JSONObject doc = docs.getJSONObject(i);
            doc.put("relationTableIdByType", issue.getString("issueID"));
            doc.put("projectedID", issue.getString("projID"));
            doc.put("lastUpdated", now());
            if (doc.getString("documentId") == null) {
                doc.put("documentId", UUID.randomUUID().toString());
            }
            put(server, "document", "documentId", doc);
        }
    }

    private static JSONObject issueReply(JSONObject issue, boolean nextHandler, String processInfo) {
        JSONObject reply = result(true, "");
        JSONObject state = new JSONObject(true);
        state.put("iD", issue.getString("issueID"));
        state.put("status", issue.getString("issueState"));
        state.put("isNextHandler", nextHandler);
        state.put("processInfo", processInfo);
        reply.put("issueState", state);
        reply.put("issueInfo", issue);
        return reply;
    }

    // ---- projects

    /** SetConcernProj / SetDefalutProj: sets the signed-in user's concern or default flag on projects. */
    private static BackendStandInServer.Reply projectFlag(BackendStandInServer server, BackendStandInServer.Call call, String flag) {
        Map<String, Object> f = call.filters();
        boolean isDefault = "isDefault".equals(flag);
        List<String> projIds = isDefault ? list(f.get("projId")) : list(f.get("projIds"));
        boolean value = isDefault || Boolean.parseBoolean(String.valueOf(f.get("isConcern")));
        String userId = call.user.getString("userId");
        JSONArray relations = server.table("projectUserRelate");
        synchronized (relations) {
            for (int i = 0; i < relations.size(); i++) {
                JSONObject r = relations.getJSONObject(i);
                if (!userId.equalsIgnoreCase(r.getString("userID"))) {
                    continue;
                }
                if (projIds.contains(r.getString("projID"))) {
                    r.put(flag, value);
                    r.put("updateDate", now());
                } else if (isDefault && r.getBooleanValue(flag)) {
                    r.put(flag, false);
                    r.put("updateDate", now());
                }
            }
        }
        return output(call, "true", projIds.size());
    }

    /**
     * The site-migration checks of the project ?projId, answered {"bo": ...}: useNewScan gives the
     * flag of its row in "projectScanMode", inWhitelist whether "projectWhiteList" holds it. Without
     * a project (none chosen yet) there is no answer: a message and no "bo".
     */
    private static BackendStandInServer.Reply migrateCheck(BackendStandInServer server, BackendStandInServer.Call call, String table, String flag) {
        String projId = call.query.get("projId");
        JSONObject reply = new JSONObject(true);
        if (projId == null || projId.isEmpty()) {
            reply.put("message", "projId is required");
            return BackendStandInServer.Reply.json(200, reply);
        }
        boolean bo = false;
        for (JSONObject row : where(server, table, "projId", projId)) {
            bo = flag == null || row.getBooleanValue(flag);
        }
        reply.put("bo", bo);
        return BackendStandInServer.Reply.json(200, reply);
    }

    // ---- reports

    /** ReportEPMSPlayerData: the report players. */
    private static BackendStandInServer.Reply reportList(BackendStandInServer server) {
        JSONObject reply = result(true, "");
        reply.put("tableResult", server.rows("reportPlayer"));
        return BackendStandInServer.Reply.json(200, reply);
    }

    /** GetPlayerDetailToApp: the pages of one report player. */
    private static BackendStandInServer.Reply reportDetails(BackendStandInServer server, BackendStandInServer.Call call) {
        JSONObject reply = result(true, "");
        reply.put("mReportPlayerDetail", where(server, "reportDetail", "playId", call.json().getString("play_id")));
        return BackendStandInServer.Reply.json(200, reply);
    }

    /** GetReportDataApp: the data of one report page. */
    private static BackendStandInServer.Reply reportData(BackendStandInServer server, BackendStandInServer.Call call) {
        List<JSONObject> rows = where(server, "reportData", "mReprotPlayerDetailId", call.json().getString("mReprotPlayerDetailId"));
        JSONObject data = rows.isEmpty() ? new JSONObject() : rows.get(0).getJSONObject("data");
        return BackendStandInServer.Reply.json(200, data == null ? new JSONObject() : data);
    }

    /**
     * The report pages that ReportWebViewActivity opens (/Mobile/.../*.aspx?projId&action&Index&id): a
     * plain HTML page with the project's tasks by status and issues by state, or a report player's pages.
     */
    private static BackendStandInServer.Reply reportPage(BackendStandInServer server, BackendStandInServer.Call call) {
        String projId = call.query.get("projId");
        String name = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".aspx", "");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(name)).append("</title></head><body><h3>").append(esc(name));
        if (call.query.get("action") != null) {
            html.append(" (").append(esc(call.query.get("action"))).append(", page ")
                    .append(number(call.query.get("Index"))).append(")");
        }
        html.append("</h3>");
        if (call.query.get("id") != null) {
            for (JSONObject detail : where(server, "reportDetail", "playId", call.query.get("id"))) {
                List<JSONObject> data = where(server, "reportData", "mReprotPlayerDetailId", detail.getString("mReprotPlayerDetailId"));
                table(html, detail.getString("mReportName"), data.isEmpty() ? new JSONObject() : data.get(0).getJSONObject("data"));
            }
        } else {
            table(html, "Tasks by status", count(server, "task", "projectId", projId, "status"));
            table(html, "Issues by state", count(server, "issue", "projID", projId, "issueState"));
        }
        BackendStandInServer.Reply reply = new BackendStandInServer.Reply(200, html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        reply.headers.put("Content-Type", "text/html; charset=utf-8");
        return reply;
    }

    private static JSONObject count(BackendStandInServer server, String table, String projField, String projId, String field) {
        JSONObject counts = new JSONObject(true);
        for (JSONObject row : where(server, table, projField, projId)) {
            String key = String.valueOf(row.get(field));
            counts.put(key, counts.getIntValue(key) + 1);
        }
        return counts;
    }

    private static void table(StringBuilder html, String title, JSONObject values) {
        html.append("<h4>").append(esc(title)).append("</h4><table>");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            html.append("<tr><td>").append(esc(e.getKey())).append("</td><td>").append(esc(String.valueOf(e.getValue()))).append("</td></tr>");
        }
        html.append("</table>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- approvals

    /** ApproveTask: review result 0 passes the task (review status 3), 1 rejects it (status 2). */
    private static BackendStandInServer.Reply approve(BackendStandInServer server, BackendStandInServer.Call call) {
        JSONObject body = call.json();
        JSONObject task = body.getJSONObject("task");
        List<JSONObject> found = task == null ? new ArrayList<JSONObject>() : where(server, "task", "taskId", task.getString("taskId"));
        if (found.isEmpty()) {
            return BackendStandInServer.Reply.json(200, result(false, "no such task"));
        }
        boolean pass = "0".equals(body.getString("reviewResult"));
        JSONObject row = found.get(0);
        row.put("reviewStatus", pass ? 3 : 2);
        row.put("reviewResult", pass ? 0 : 1);
        row.put("status", pass ? 70 : 40);
        row.put("reviewNotes", body.getString("reviewNotes"));
        row.put("updateDate", now());
        return BackendStandInServer.Reply.json(200, result(true, "saved"));
    }

    /**
     * AppStartTask / AppSubmitTask3704 / AppCloseTask3704: the request is kept in the route's table and
     * changes the task: a start puts a waiting task in progress (40) from its start date; a submission
     * stores the task sent (a task made on the device is added), and when it finishes the task, as a close
     * does, the task waits for approval (60, under review) if its classification is reviewed, else it is
     * complete (70). The reply carries the task's status and the task.
     */
    private static BackendStandInServer.Reply taskAction(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        JSONObject body = keep(server, call, route);
        JSONObject sent = body.getJSONObject("task");
        List<JSONObject> found = where(server, "task", "taskId", sent == null ? body.getString("taskId") : sent.getString("taskId"));
        if (found.isEmpty() && sent != null && "submitTask".equals(route.getString("op"))) {
            put(server, "task", "taskId", sent);
            found.add(sent);
        }
        if (found.isEmpty()) {
            return BackendStandInServer.Reply.json(200, result(false, "no such task"));
        }
        JSONObject row = found.get(0);
        if (sent != null) {
            row.putAll(sent);
        }
        if ("startTask".equals(route.getString("op"))) {
            row.put("status", Math.max(row.getIntValue("status"), 40));
            row.put("actualStartDate", body.getString("actStartDate"));
            row.put("taskAlreadyStart", 1);
        } else if (body.getBooleanValue("bFinish") || "closeTask".equals(route.getString("op"))) {
            List<JSONObject> classify = where(server, "taskClassify", "id", row.getString("taskClassifyId"));
            boolean reviewed = !classify.isEmpty() && classify.get(0).getIntValue("reviewType") > 0;
            row.put("status", reviewed ? 60 : 70);
            row.put("reviewStatus", reviewed ? 1 : row.getIntValue("reviewStatus"));
            if (body.getString("actEndDate") != null) {
                row.put("actualEndDate", body.getString("actEndDate"));
            }
        }
        row.put("updateDate", now());
        JSONObject reply = result(true, "saved");
        reply.put("taskStatus", row.getInteger("status"));
        reply.put("actStartDate", row.getString("actualStartDate"));
        reply.put("taskAlreadyStart", row.getInteger("taskAlreadyStart"));
        reply.put("taskInfo", row);
        return BackendStandInServer.Reply.json(200, reply);
    }

    /** Keeps the request in the route's table. */
    private static JSONObject keep(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        JSONObject body = call.json();
        JSONArray kept = server.table(route.getString("table"));
        synchronized (kept) {
            kept.add(body);
        }
        return body;
    }

    /**
     * AppTaskReceive3704: the request is kept in the route's table, and the task it names leaves
     * "taskReceive" for "task" as the receiver's (user_guid), in progress from the sent start date.
     */
    private static BackendStandInServer.Reply receiveTask(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        JSONObject body = keep(server, call, route);
        JSONObject sent = body.getJSONObject("taskInfo");
        List<JSONObject> found = where(server, "taskReceive", "TaskID", sent == null ? null : sent.getString("task_id"));
        if (found.isEmpty()) {
            return BackendStandInServer.Reply.json(200, result(false, "no such task"));
        }
        toUser(server, found.get(0), sent);
        return BackendStandInServer.Reply.json(200, result(true, "received"));
    }

    /**
     * AppTaskToObsAndTime / AppTaskToPeopleAndTime: the request is kept in the route's table, and each arrtaskInfo item's
     * "taskReceive" row goes to the sent person (user_guid) as in the receive, or else to the sent team (obs_id, and its
     * name); a task somebody holds ("task") becomes the sent person's.
     */
    private static BackendStandInServer.Reply assignTask(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        JSONArray items = keep(server, call, route).getJSONArray("arrtaskInfo");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject sent = items.getJSONObject(i);
            boolean toPerson = sent.getString("user_guid") != null && !sent.getString("user_guid").isEmpty();
            List<JSONObject> found = where(server, "taskReceive", "TaskID", sent.getString("task_id"));
            List<JSONObject> held = where(server, "task", "taskId", sent.getString("task_id"));
            if (found.isEmpty() && toPerson && !held.isEmpty()) {
                handOver(held.get(0), sent.getString("user_guid"));
            } else if (found.isEmpty()) {
                return BackendStandInServer.Reply.json(200, result(false, "no such task"));
            } else if (toPerson) {
                toUser(server, found.get(0), sent);
            } else {
                found.get(0).put("ObsId", sent.getString("obs_id"));
                found.get(0).put("ObsName", teamName(server, sent.getString("obs_id")));
            }
        }
        return BackendStandInServer.Reply.json(200, result(true, "assigned"));
    }

    /**
     * AssignTaskData / TaskHistoryData / TaskSuspendedData: the tasks of the sent team (obsId). SelectType 0 gives the
     * offered ones ("taskReceive"); any other the held ones ("task") whose status lies in the route's "status" range,
     * each in the offered rows' shape with its holder (UserGuId, UserName); paged as a download is.
     */
    private static BackendStandInServer.Reply teamTasks(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        JSONObject request = call.json();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        if (request.getIntValue("selectType") == 0) {
            for (JSONObject offer : server.rows("taskReceive")) {
                if (same(offer, "ObsId", request.get("obsId")) && same(offer, "ProjectId", request.get("projId"))) {
                    rows.add(offer);
                }
            }
        } else {
            JSONArray status = route.getJSONArray("status");
            for (JSONObject task : server.rows("task")) {
                int state = task.getIntValue("status");
                if (same(task, "obsId", request.get("obsId")) && same(task, "projectId", request.get("projId"))
                        && state >= status.getIntValue(0) && state <= status.getIntValue(1)) {
                    JSONObject row = new JSONObject(true);
                    for (int i = 0; i < TASK_FIELDS.length; i += 2) {
                        row.put(TASK_FIELDS[i], task.get(TASK_FIELDS[i + 1]));
                    }
                    JSONObject holder = server.findUser("userId", task.getString("userId"));
                    row.put("ObsName", teamName(server, task.getString("obsId")));
                    row.put("Status", String.valueOf(state));
                    row.put("UserGuId", task.getString("userId"));
                    row.put("UserName", holder == null ? null : holder.getString("userName"));
                    rows.add(row);
                }
            }
        }
        return server.downloadReply(route, request, Collections.singletonMap("TableResult", rows));
    }

    /**
     * AppOverdueOrSuspendedTask / AppRestoreTask / AppDeliverToMyTask: the request is kept in the route's table, and
     * each task it names (taskInfo, or each arrtaskInfo item) changes: a delay (delay_type 0) waits at 41, a suspension
     * (1) at 50, a restore resumes it (40), a hand-over makes it user_guid's.
     */
    private static BackendStandInServer.Reply taskState(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) {
        JSONObject body = keep(server, call, route);
        List<JSONObject> items = new ArrayList<JSONObject>();
        if (body.getJSONObject("taskInfo") != null) {
            items.add(body.getJSONObject("taskInfo"));
        }
        JSONArray list = body.getJSONArray("arrtaskInfo");
        for (int i = 0; list != null && i < list.size(); i++) {
            items.add(list.getJSONObject(i));
        }
        String op = route.getString("op");
        for (JSONObject sent : items) {
            List<JSONObject> found = where(server, "task", "taskId", sent.getString("task_id"));
            if (found.isEmpty()) {
                return BackendStandInServer.Reply.json(200, result(false, "no such task"));
            } else if ("deliverTask".equals(op)) {
                handOver(found.get(0), sent.getString("user_guid"));
            } else {
                found.get(0).put("status", "restoreTask".equals(op) ? 40 : sent.getIntValue("delay_type") == 0 ? 41 : 50);
                found.get(0).put("updateDate", now());
            }
        }
        return BackendStandInServer.Reply.json(200, result(true, "saved"));
    }

    /** Makes a held task the user's. */
    private static void handOver(JSONObject task, String userGuid) {
        task.put("userId", userGuid);
        task.put("responUserId", userGuid);
        task.put("updateDate", now());
    }

    /** The name of a team of the project's OBS. */
    private static String teamName(BackendStandInServer server, String obsId) {
        List<JSONObject> team = where(server, "projectObsAssign", "obsId", obsId);
        return team.isEmpty() ? null : team.get(0).getString("obsName");
    }

    /** Moves an offered task from "taskReceive" to "task" as the sent user's, in progress from the sent start date. */
    private static void toUser(BackendStandInServer server, JSONObject offer, JSONObject sent) {
        JSONArray offered = server.table("taskReceive");
        synchronized (offered) {
            offered.remove(offer);
        }
        JSONObject task = new JSONObject(true);
        for (int i = 0; i < TASK_FIELDS.length; i += 2) {
            task.put(TASK_FIELDS[i + 1], offer.get(TASK_FIELDS[i]));
        }
        task.put("userId", sent.getString("user_guid"));
        task.put("responUserId", sent.getString("user_guid"));
        task.put("status", 40);
        task.put("actualStartDate", sent.getString("act_start_date"));
        task.put("enabled", true);
        task.put("updateDate", now());
        put(server, "task", "taskId", task);
    }

    // ---- helpers

    private static List<JSONObject> where(BackendStandInServer server, String table, String field, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : server.rows(table)) {
            if (value != null && value.equalsIgnoreCase(row.getString(field))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Adds the row, or replaces the one with the same id. */
    private static void put(BackendStandInServer server, String table, String idField, JSONObject row) {
        JSONArray t = server.table(table);
        synchronized (t) {
            for (int i = 0; i < t.size(); i++) {
                if (row.getString(idField).equals(t.getJSONObject(i).getString(idField))) {
                    t.set(i, row);
                    return;
                }
            }
            t.add(row);
        }
    }

    /** A filter that is absent or empty matches every row. */
    private static boolean same(JSONObject row, String field, Object want) {
        return want == null || String.valueOf(want).isEmpty() || String.valueOf(want).equalsIgnoreCase(row.getString(field));
    }

    private static boolean newer(JSONObject row, String field, Object since) {
        return since == null || String.valueOf(since).isEmpty()
                || (row.getString(field) != null && row.getString(field).compareTo(String.valueOf(since)) > 0);
    }

    /** Open and past its planned solution date. */
    private static boolean delayed(JSONObject issue) {
        String plan = issue.getString("planSolveDate");
        return !CLOSED.equals(issue.getString("issueState")) && plan != null && !plan.isEmpty() && plan.compareTo(now()) < 0;
    }

    private static List<String> list(Object value) {
        List<String> out = new ArrayList<String>();
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                out.add(String.valueOf(o));
            }
        } else if (value != null && !String.valueOf(value).isEmpty()) {
            out.addAll(Arrays.asList(String.valueOf(value).split(",")));
        }
        return out;
    }

    private static int number(Object value) {
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject result(boolean ok, String message) {
        JSONObject r = new JSONObject(true);
        r.put("result", ok);
        r.put("status", ok ? 0 : 1);
        r.put("message", message);
        return r;
    }

    /** The S/F/D reply envelope; D carries the payload as JSON text. */
    private static BackendStandInServer.Reply output(BackendStandInServer.Call call, Object payload, int count) {
        JSONObject out = new JSONObject(true);
        out.put("S", "0");
        out.put("M", "");
        out.put("C", String.valueOf(count));
        out.put("D", payload instanceof String ? payload : JSON.toJSONString(payload));
        out.put("SID", call.session);
        return BackendStandInServer.Reply.json(200, out);
    }
}
