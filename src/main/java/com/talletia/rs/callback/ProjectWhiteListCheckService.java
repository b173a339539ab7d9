/*
 * Asks a remote service whether the current project is on a white list. On a false answer it
 * clears a static flag and sends a broadcast that other components can listen for. checkProject
 * resets the flag to true and sends a GET through executeGet. parseResponse reads "bo" from the
 * reply and falls back to true, and onSuccess acts on the parsed value. showSwitchProjectDialog
 * offers to open the project-change screen or exit the app, and a static guard keeps a second copy
 * from opening while one is up. isInWhitelist exposes the flag.
 */
package com.talletia.rs.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;
import com.talletia.rs.ui.project.ChangeProjectActivity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.CrashHandler;

import java.util.HashMap;
import java.util.Map;

/**
 *  入口名称: 检查项目是否在白名单列表中
 *  功能描述: 传入当前项目的projId，返回true/false，不在白名单时发送广播
 */
public class ProjectWhiteListCheckService extends WebApiBase {
    /** Base address of the white-list check; a setting, so a run can point it at another server. */
    public static String WHITE_LIST_CHECK_URL = "https://sd1.epms.example";

    private String projectId;
    private String projectCode;
    /**
     * Starts as true and is reset to true by each check, so the project counts as listed until a
     * reply says false.
     */
    private static boolean inWhitelist = true;

    public ProjectWhiteListCheckService(String projectId, String projectCode, ApiCallback<Object> callback) {
        super(callback);
        this.projectId = projectId;
        this.projectCode = projectCode;
    }

    /**
     * Static, so it guards across all callers: a call made while it is set shows nothing.
     */
    private static boolean dialogShown = false;

    public static void showSwitchProjectDialog(final Context context) {
        // Set before the dialog is built, so a second call that arrives while this dialog is up
        // returns at once.
        if(!dialogShown) {
            dialogShown = true;
            AlertDialog.Builder myMsg = new AlertDialog.Builder(context);
            // The dialog is not cancelable, so the flag is cleared only through one of the two
            // buttons below.
            myMsg.setMessage(context.getResources().getString(R.string.tip_new_iepms)).setCancelable(false).setPositiveButton(context.getResources().getString(
                    R.string.use_project_select), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cleared first so that a later check can show the dialog again after the user
                    // has left for the project-change screen.
                    dialogShown = false;
                    Intent intent = new Intent(context, ChangeProjectActivity.class);
                    context.startActivity(intent);
                }
            }).setNegativeButton(context.getResources().getString(
                    R.string.exit_app), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogShown = false;
                    // The flag is cleared before exiting, matching the other button.
                    CrashHandler.exitApp(context);
                }
            });
            AlertDialog myAlertDialog = myMsg.create();
            myAlertDialog.show();
        }
    }

    public static void checkProject(String projectId, String projectCode, Context context) {
        // Reset before sending, so a project that was flagged earlier counts as listed until this
        // reply is handled.
        inWhitelist = true;
        ProjectWhiteListCheckService projectWhiteListCheckService = new ProjectWhiteListCheckService(projectId, projectCode, new ApiCallback<Object>() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onError(Exception e) {
                BugLogger.logWithTag("ProjectWhiteListService",  "checkProject onError: " + e);
                e.printStackTrace();
            }

            @Override
            public void onSuccess(Object result) {
                BugLogger.logWithTag("ProjectWhiteListService",  "checkProject onSuccess: " + result);
                try {
                    // A null result, which comes from a reply without "bo", neither clears the
                    // flag nor broadcasts.
                    if (result != null) {
                        // The match is made on the text form and ignores case, so Boolean.FALSE
                        // gives "false" and triggers this branch, while true or any other value
                        // leaves the flag set.
                        if (result.toString().equalsIgnoreCase("false")) {
                            inWhitelist = false;
                            BugLogger.logWithTag("ProjectWhiteListService",  "checkProject send exit msg");
                            Intent intent = new Intent("com.talletia.rs.blacklistProject");
                            // This method only broadcasts the action; it does not show the switch
                            // dialog itself.
                            context.sendBroadcast(intent);
                        }
                    }
                } catch (Exception ex) {
                    BugLogger.logWithTag("ProjectWhiteListService",  "checkProject onSuccess error: " + ex);
                    ex.printStackTrace();
                }

            }

            @Override
            public Object parseResponse(String entity) {
                BugLogger.logWithTag("ProjectWhiteListService", "checkProject parseResponse: "+ entity);
                // Defaults to true, so a body that is not JSON leaves the project treated as
                // listed, while {"bo":false} yields false and leads to the broadcast in onSuccess.
                Boolean bResult = true;
                try {
                    JSONObject result = JSONObject.parseObject(entity);
                    bResult = result.getBoolean("bo");
                }
                catch (Exception ex ){
                    BugLogger.logWithTag("ProjectWhiteListService", "checkProject parseResponse error: "+ ex);
                    ex.printStackTrace();
                }

                return bResult;
            }
        });
        projectWhiteListCheckService.executeGet();
    }

    public static boolean isInWhitelist() {
        return inWhitelist;
    }

    @Override
    public RequestData getRequestData() {
        return null;
    }

    @Override
    public String getUrl() {
        // Built from WHITE_LIST_CHECK_URL each time, so changing that field redirects later
        // checks.
        String url = WHITE_LIST_CHECK_URL + "/crm-iepms-bff/" + "crm-isite-migrate/site/migrate/inWhitelist";
        BugLogger.logWithTag("ProjectWhiteListService", "url: "+ url);
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only projId is sent, and it is read from CurrentUser rather than from the projectId
        // field.
        params.put("projId", CurrentUser.getInstance().getProjectId());
        return params;
    }
}
