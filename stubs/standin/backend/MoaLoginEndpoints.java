/*
 * Sign-in with the MOA app's token, part of the backend stand-in (BackendStandInServer beside this
 * file), whose DoLogin hands here each sign-in that carries a MOA token (strMoaToken, with the MOA
 * user's id in strMoaUid), as the app's Splash sends it for a user signed in to the MOA app. The
 * token is good only if the company's sign-in service confirms it for that user (command
 * CheckSSOToken, as the SDK's SSOTokenHttpRequest asks it): the service's address is the setting
 * backend.sso (a system property, e.g. http://127.0.0.1:18089, the port of SsoStandInServer's main;
 * tests give the address of the sign-in stand-in they start). A confirmed MOA user signs in as the
 * backend user whose moaUid (users of backend-data.json) is that id; any other is refused.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class MoaLoginEndpoints {

    /** The setting that names the sign-in service's address. */
    static final String SSO_ADDRESS = "backend.sso";

    private MoaLoginEndpoints() {
    }

    /** Whether the sign-in carries a MOA token. */
    static boolean byToken(Map<String, Object> filters) {
        Object token = filters.get("strMoaToken");
        return token != null && !String.valueOf(token).isEmpty();
    }

    /** The backend user of the MOA user whose token the sign-in service confirms; null if none. */
    static JSONObject confirmedUser(JSONArray users, Map<String, Object> filters) {
        String moaUid = String.valueOf(filters.get("strMoaUid"));
        if (!confirmed(moaUid, String.valueOf(filters.get("strMoaToken")))) {
            return null;
        }
        for (int i = 0; users != null && i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (moaUid.equals(u.getString("moaUid"))) {
                return u;
            }
        }
        return null;
    }

    /** Asks the sign-in service whether the token is valid for the user; an unreachable service confirms nothing. */
    private static boolean confirmed(String moaUid, String token) {
        JSONObject request = new JSONObject(true);
        request.put("CommandName", "CheckSSOToken");
        request.put("UId", moaUid);
        request.put("Token", token);
        try {
            String address = System.getProperty(SSO_ADDRESS, "http://127.0.0.1:18089");
            HttpURLConnection c = (HttpURLConnection) new URL(address + "/emm/token/service.jssm").openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(request.toJSONString().getBytes(StandardCharsets.UTF_8));
            out.close();
            if (c.getResponseCode() != 200) {
                return false;
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return "0".equals(JSON.parseObject(answer.toString("UTF-8")).getString("RC"));
        } catch (Exception e) {
            return false;
        }
    }
}
