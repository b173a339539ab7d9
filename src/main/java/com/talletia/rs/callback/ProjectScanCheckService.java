/*
 * Asks a remote service whether the current project uses the new scan flow, keeps the answer in a
 * static flag, and then starts the white-list check. checkProject resets the flag to false and
 * sends a GET through WebApiBase's executeGet. The callback's parseResponse reads the boolean "bo"
 * from the reply and stores it, and getScanResult reads the stored value later. The query
 * parameters come from CurrentUser when the request is built. showNewTipDialog shows a one-button
 * notice.
 */
package com.talletia.rs.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;
import com.talletia.rs.util.BugLogger;

import java.util.HashMap;
import java.util.Map;

/**
 *  入口名称: 检查项目是否使用新扫码
 *  功能描述: 传入当前项目的projCode与projId，返回结果true/false
 */
public class ProjectScanCheckService extends WebApiBase {
    /** Base address of the scan-mode check; a setting, so a run can point it at another server. */
    public static String SCAN_CHECK_URL = "https://sd1.epms.example";

    /**
     * A Boolean rather than a boolean, because a reply without "bo" stores null; getScanResult
     * turns that null into false.
     */
    private static Boolean scanResult = false;
    private String projectCode;
    private String projectName;

    public ProjectScanCheckService(String projectCode, String projectName, ApiCallback<Object> callback) {
        super(callback);
        this.projectCode = projectCode;
        this.projectName = projectName;
    }

    public static void showNewTipDialog(final Context context) {

        AlertDialog.Builder myMsg = new AlertDialog.Builder(context);
        // The dialog is not cancelable, so only the confirm button closes it; the click handler is
        // empty because the dialog closes itself after the click.
        myMsg.setMessage(context.getResources().getString(R.string.tip_new_iepms)).setCancelable(false).setPositiveButton(context.getResources().getString(
                R.string.common_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog myAlertDialog = myMsg.create();
        myAlertDialog.show();
    }

    public static void checkProject(String projectCode, String projectName, Context context) {
        // Reset before sending, so until the new reply is parsed getScanResult gives false instead
        // of an earlier project's answer.
        scanResult = false;
        ProjectScanCheckService projectScanCheckService = new ProjectScanCheckService(projectCode, projectName, new ApiCallback<Object>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onError(Exception e) {
                BugLogger.logWithTag("ProjectScanService",  "checkProject onError: " + e);
                e.printStackTrace();
            }

            @Override
            public void onSuccess(Object result) {
                BugLogger.logWithTag("ProjectScanService", "checkProject onSuccess: " + result);
            }

            @Override
            public Object parseResponse(String entity) {
                BugLogger.logWithTag("ProjectScanService", "checkProject parseResponse: "+ entity);
                // Starts as false, so a body that fails to parse stores false; {"bo":true} stores
                // true, and a reply without "bo" stores null.
                Boolean bResult = false;
                try {
                    JSONObject result = JSONObject.parseObject(entity);
                    bResult = result.getBoolean("bo");
                }
                catch (Exception ex ){
                    BugLogger.logWithTag("ProjectScanService", "checkProject parseResponse error: "+ ex);
                    ex.printStackTrace();
                }
                // This method is the only place in the class that writes the flag, so onSuccess
                // and onError leave it unchanged.
                scanResult = bResult;
                return bResult;
            }
        });
        projectScanCheckService.executeGet();
        // The white-list check is started from here as well, with the code, name and context this
        // method received.
        ProjectWhiteListCheckService.checkProject(projectCode, projectName, context);
    }

    public static Boolean getScanResult() {
        if(scanResult==null){
            return false;
        }
        else {
            return scanResult;
        }
    }

    @Override
    public RequestData getRequestData() {
        return null;
    }

    @Override
    public String getUrl() {
        // The fixed path is added to whatever SCAN_CHECK_URL holds when this runs, so changing
        // that field points the next request at a different server.
        String url = SCAN_CHECK_URL + "/crm-iepms-bff/" + "crm-isite-migrate/site/migrate/useNewScan";

        BugLogger.logWithTag("ProjectScanService",  "url: "+ url);
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();

        // Both values come from CurrentUser, not from the projectCode and projectName fields.
        params.put("projCode", CurrentUser.getInstance().getProjectCode());
        params.put("projId", CurrentUser.getInstance().getProjectId());
        return params;
    }
}
