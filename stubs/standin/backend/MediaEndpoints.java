/*
 * Stand-in for the feedback service's file download (MITSPFileMgr download), part of the backend stand-in
 * (BackendStandInServer beside this file), which hands each route of kind "media" here with its "op".
 * "feedbackFile" answers ?F=<path>&R=<receipt> with the file stored under that path (put there through
 * the stand-in's file upload), or 404 when there is none.
 */
package standin.backend;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;

final class MediaEndpoints {

    private MediaEndpoints() {
    }

    static BackendStandInServer.Reply handle(BackendStandInServer server, BackendStandInServer.Call call, JSONObject route) throws Exception {
        String op = route.getString("op");
        if ("feedbackFile".equals(op)) return feedbackFile(server, call);
        return BackendStandInServer.Reply.json(500, "{\"message\":\"unknown op " + op + "\"}");
    }

    private static BackendStandInServer.Reply feedbackFile(BackendStandInServer server, BackendStandInServer.Call call) throws Exception {
        String path = call.query.get("F");
        File f = path == null ? null : server.uploadedFile(path);
        if (f == null) {
            return BackendStandInServer.Reply.json(404, "{\"message\":\"no such file\"}");
        }
        BackendStandInServer.Reply reply = new BackendStandInServer.Reply(200, Files.readAllBytes(f.toPath()));
        reply.headers.put("Content-Type", "application/octet-stream");
        return reply;
    }
}
