/*
 * Builds the URLs of the server's mobile report pages for one project, to be loaded in a web view.
 * initUrl picks a page builder by action name, and turnOnPage builds the paged day-range report.
 * Every builder starts from the current server URL and ends with the project ID and current
 * language, both read from DaoProvider's domain repository. Each one embeds a TokenUrl value from
 * initToken, which encodes the current user and the project's code. The project ID is fixed per
 * instance, so a new model is needed for another project.
 */
package com.talletia.rs.business;

import android.util.Base64;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.JsonUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReportWebViewModel {

    /**
     * Used both as the projId query parameter and to look up the project code placed in every
     * token.
     */
    private String projID;

    public ReportWebViewModel(String projID) {
        this.projID = projID;
    }

    /**
     * Shape of the JSON that initToken encodes into TokenUrl; initToken fills only user_id and
     * project_code.
     */
    public static class Tokens implements Serializable {
        public String user_id;
        public String token_id;
        public String project_code;
    }

    /**
     * Matches action case-sensitively, and a null action throws. reportId is read only for
     * "project_report". Any unmatched action goes to the day-range page with Index=0, so
     * "ThisMonth" gives action=ThisMonth&Index=0.
     */
    public String initUrl(String action, String reportId) {
        String url = "";
        if (action.equals("Total")) {
            url = initTotalUrl(action);
        } else if (action.equals("TotalHomeLand")) {
            url = initTotalHLUrl(action);
        } else if (action.equals("issue")) {
            url = initIssueUrl();
        } else if (action.equals("sign")) {
            url = initSignHistoryUrl();
        } else if (action.equals("project_report")) {
            url = initProjectReportUrl(reportId);
		}else if (action.equals("BearerNetwork")) {
            url = initBearerNetworkUrl(action);
        }else if (action.equals("CoreNetwork")) {
            url = initCoreNetworkUrl(action);
        }else if (action.equals("GeneralReport")) {
            url = initGeneralReportkUrl(action);
        } else {
            url = initDayUrl(action, 0);
        }
        return url;
    }

    /**
     * For "Total" the page is always the ThisMonth range, with the index shifted down by one and
     * the scope added: index 3 gives action=ThisMonth&Index=2&scope_id=scopeId. Any other action
     * passes index unchanged and adds no scope.
     */
    public String turnOnPage(String action, int index, String scopeId) {
        String url;
        if (action.equals("Total")) {
            url = initDayUrl("ThisMonth", index - 1, scopeId);
        } else {
            url = initDayUrl(action, index);
        }
        return url;
    }

    /**
     * Unlike the other project-wide pages, this one also sends the action name.
     */
    private String initTotalUrl(String action) {
        String url = DaoProvider.getDomainRepo().getServerUrl() +
                "/Mobile/Report/ReportDataTotalProgress.aspx?TokenUrl=" +
                initToken(projID) +
                "&action=" + action +
                "&projId=" + projID +
                "&lang_type=" + DaoProvider.getDomainRepo().getCurrentLanguage();
        return url;
    }

    public String initGetTaskUrl() {
        String url = DaoProvider.getDomainRepo().getServerUrl() +
                "/Mobile/Obs/MyTaskList.aspx?TokenUrl=" +
                initToken(projID) +
                "&projId=" + projID +
                "&lang_type=" + DaoProvider.getDomainRepo().getCurrentLanguage();
        return url;
    }

    public String initGroupTaskUrl() {
        String url = DaoProvider.getDomainRepo().getServerUrl() +
                "/Mobile/Obs/ObsForm.aspx?TokenUrl=" +
                initToken(projID) +
                "&projId=" + projID +
                "&lang_type=" + DaoProvider.getDomainRepo().getCurrentLanguage();
        return url;
    }

    private String initTotalHLUrl(String action) {
        String url = DaoProvider.getDomainRepo().getServerUrl() +
                "/Mobile/Report/ReportDataProjectTotalProgress.aspx?TokenUrl=" +
                initToken(projID) +
                "&projId=" + projID +
                "&lang_type=" + DaoProvider.getDomainRepo().getCurrentLanguage();
        return url;
    }

	private String initBearerNetworkUrl(String action) {
        String url = DaoProvider.getDomainRepo().getServerUrl() +
                "/Mobile/Report/ReportDataBearerNetwork.aspx?TokenUrl=" +
                initToken(projID) +
                "&projId=" + projID +
                "&lang_type=" + DaoProvider.getDomainRepo().getCurrentLanguage();
        return url;
    }
	private String initGeneralReportkUrl(String action) {
        String url = DaoProvider.getDomainRepo().getServerUrl() +
                "/Mobile/Report/ReportDataGeneral.aspx?TokenUrl=" +
                initToken(projID) +
                "&projId=" + projID +
                "&lang_type=" + DaoProvider.getDomainRepo().getCurrentLanguage();
        return url;
    }
	private String initCoreNetworkUrl(String action) {
        String url = DaoProvider.getDomainRepo().getServerUrl() +
                "/Mobile/Report/ReportDataCoreNetwork.aspx?TokenUrl=" +
                initToken(projID) +
                "&projId=" + projID +
                "&lang_type=" + DaoProvider.getDomainRepo().getCurrentLanguage();
        return url;
    }

    /**
     * Day, week and month ranges share one page, chosen by action, with Index selecting the range.
     */
    private String initDayUrl(String action, int index) {
        String url = DaoProvider.getDomainRepo().getServerUrl() +
                "/Mobile/Report/ReportDataTMWProgress.aspx?TokenUrl=" +
                initToken(projID) +
                "&action=" + action +
                "&projId=" + projID +
                "&lang_type=" + DaoProvider.getDomainRepo().getCurrentLanguage() +
                "&Index=" + index;
        return url;
    }

    /**
     * Same page as the two-argument form, with a scope_id parameter appended.
     */
    private String initDayUrl(String action, int index, String scopeId) {
        String url = DaoProvider.getDomainRepo().getServerUrl() +
                "/Mobile/Report/ReportDataTMWProgress.aspx?TokenUrl=" +
                initToken(projID) +
                "&action=" + action +
                "&projId=" + projID +
                "&lang_type=" + DaoProvider.getDomainRepo().getCurrentLanguage() +
                "&Index=" + index +
                "&scope_id=" + scopeId;
        return url;
    }

    private String initIssueUrl() {
        String url = DaoProvider.getDomainRepo().getServerUrl() +
                "/Mobile/Report/ReportDataIssueChart.aspx?TokenUrl=" +
                initToken(projID) +
                "&projId=" + projID +
                "&lang_type=" + DaoProvider.getDomainRepo().getCurrentLanguage();
        return url;
    }

    private String initProjectReportUrl(String reportId) {
        String url = DaoProvider.getDomainRepo().getServerUrl() +
                "/Mobile/Report/ReportEPMSPlayer.aspx?TokenUrl=" +
                initToken(projID) +
                "&id=" + reportId +
                "&projId=" + projID +
                "&lang_type=" + DaoProvider.getDomainRepo().getCurrentLanguage();
        return url;
    }

    /**
     * Sends today's date as formatted by DateUtils.getTodaySlashDate, so the page opens on the
     * current day.
     */
    private String initSignHistoryUrl() {
        String url = DaoProvider.getDomainRepo().getServerUrl() +
                "/Mobile/Task/ReportDataTaskSign.aspx?TokenUrl=" +
                initToken(projID) +
                "&projId=" + projID +
                "&lang_type=" + DaoProvider.getDomainRepo().getCurrentLanguage() +
                "&DateTimeStr=" + DateUtils.getTodaySlashDate();
        return url;
    }

    /**
     * Serializes a Tokens object to JSON, takes its UTF-8 bytes and Base64-encodes them with
     * NO_WRAP so no line breaks enter the URL. It then URL-encodes the result, because Base64
     * output can contain '+', '/' and '='. If UTF-8 is reported unsupported, the trace is printed
     * and null is returned, which string concatenation puts into the URL as "null".
     */
    private String initToken(String projectId) {
        Tokens t = new Tokens();
        t.user_id = DaoProvider.getDomainRepo().getCurrentUserId();
        t.project_code = DaoProvider.getProjectRepo().queryProjectById(projectId).getCode();

        String strTokens = JsonUtils.toJson(t);
        String base64Str = null;
        try {
            byte[] b = strTokens.getBytes("UTF-8");
            b = Base64.encode(b, Base64.NO_WRAP);
            base64Str = URLEncoder.encode(new String(b), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return base64Str;
    }
}
