/*
 * Holds shared key strings, fixed values and the server endpoint strings that requests are built
 * from. Most endpoint fields are declared without a value, so they stay null until
 * updateServerDomain fills them by appending a path to a base address. A non-empty
 * SINGLE_SERVICE_URL replaces that base in updateServerDomain, FIRST_LOGIN_API and
 * MASTER_CONTROL_URL. Many fields are public static and not final, so any code can reassign them
 * and every later reader sees the new value. The nested classes and the interface group related
 * status and mode codes.
 */
package com.talletia.rs.entity;

import com.talletia.rs.util.BugLogger;

public class Constants {



    /**
     * This is a compile-time constant, so code that reads it gets the value inlined and must be
     * rebuilt after a change.
     */
    public static final boolean IsDev = false;

    /**
     * 登录用
     */
    public static final String USER_ACCOUNT = "USER_ACCOUNT";

    public static final String USER_PASSWORD = "USER_PASSWORD";

    public static final String SESSION_ID = "SESSION_ID";

    /**
     * The field name and the string differ, and anything stored or looked up under this key uses
     * the string "USER_GUID", not the field name.
     */
    public static final String USER_ID = "USER_GUID";

    public static final String USER_TYPE_CHECK = "USER_TYPE_CHECK";

    /**
     * This key and LOGIN_SERVER_URL_SP are different strings, so the current server and the login
     * server are kept apart.
     */
    public static final String CURRENT_SERVER_URL_SP = "CURRENT_SERVER_URL";

    public static final String LOGIN_SERVER_URL_SP = "LOGIN_CURRENT_SERVER_URL";

    public static final String MOA_UID = "MOA_UID";
    public static final String MOA_TOKEN = "MOA_TOKEN";

    /**
     * An empty value means there is no override. Any non-empty value becomes the base for every
     * address built in this class, except the fixed absolute ones.
     */
    public static String SINGLE_SERVICE_URL = "";

    /**
     * These are candidate base addresses, and element 0 seeds FIRST_LOGIN_URL.
     */
    public static final String[] FIRST_LOGIN_URLS = {"https://sd1.epms.example",
            "https://sd3.epms.example",
            "https://wt.epms.example",
            "https://sd5.epms.example"};

    public static final String HTTP_HEAD = "https://";

    public static final String HTTPURL = "wt.epms.example";

    /**
     * This is mutable. FIRST_LOGIN_API and MASTER_CONTROL_URL read it on every call, so a
     * reassignment takes effect on their next call.
     */
    public static String FIRST_LOGIN_URL = FIRST_LOGIN_URLS[0];

    /**
     * This is a method, not a field, so it is recomputed on each call. With SINGLE_SERVICE_URL
     * empty and FIRST_LOGIN_URL unchanged, it returns FIRST_LOGIN_URLS[0] followed by
     * "/PMTC/PMTCLogin/".
     */
    public static String FIRST_LOGIN_API() {
        return (!"".equals(SINGLE_SERVICE_URL) ? SINGLE_SERVICE_URL : FIRST_LOGIN_URL) + "/PMTC/PMTCLogin/";
    }

    /**
     * It picks the base the same way as FIRST_LOGIN_API. updateServerDomain gives PMTC_PROJECT_API
     * the same suffix, but that field is fixed when the call is made, while this method follows
     * the current values.
     */
    public static String MASTER_CONTROL_URL() {
        return (!"".equals(SINGLE_SERVICE_URL) ? SINGLE_SERVICE_URL : FIRST_LOGIN_URL) + "/PMTC/PMTCMaster/";
    }

    /**
     * This is a fixed absolute address, untouched by updateServerDomain and SINGLE_SERVICE_URL.
     */
    public static final String CHECK_SCAN_API = "https://sd1.epms.example/crm-iepms-bff/";

    public static final String ZH = "ZH";
    public static final String EN = "EN";

    @Deprecated
    public static final String SERVER_DOMAIN = "SERVER_DOMAIN";

    /**
     * Each field from here to PMTC_FEEDBACK_DEP_API is assigned on every updateServerDomain call,
     * except PO_FROM_PGW and PO_FROM_EPM.
     */
    public static String PMTC_LOGIN_API;
    public static String PMTC_BASE_API;
    public static String PMTC_TASK_API;
    public static String PMTC_SITE_API;
    public static String PMTC_PROJECT_API;
    public static String PMTC_ISSUE_API;
    public static String PMTC_DOCUMENT_API;
    public static String PMTC_OBS_API;
    public static String PMTC_USERINFO_API;
    public static String PMTC_COOPERATION_API;
    public static String PMTC_REPORT_URL;
    public static String PMTC_PRPO_PO;
    /**
     * This and PO_FROM_EPM keep their initial absolute values because updateServerDomain never
     * assigns them.
     */
    public static String PO_FROM_PGW = "http://apisz.epms.example/crm-epmsscopemanagement-deliveryconfig/workload/";
    public static String PO_FROM_EPM = "http://apiepm.es.example/crm-epmoutsoursing-interface/epmoutsoursing/";
    public static String NIK_DOWNLOAD;
    public static String DOCUMENT_DOWNLOAD_URL;
    public static String DOCUMENT_UPLOAD_URL;
    public static String PMTC_DOWNLOAD_API;
    public static String PMIC_SITECOLLE_SUBMIT_API;
    public static String PMIC_OUTPUT_SUBMIT_API;
    public static String PMIC_OUTPUT_REFRESH_API;
    public static String PMIC_SITECOLLE_LIST_API;
    public static String PMTC_MATERIAL_API;
    public static String APP_NOTICE_API;
    public static String APP_SECRECY_API;
    public static String APP_SECRECY_SUBMIT_API;
    public static String SITE_ISSUE_DOWNLOAD_API;
    public static String SITE_ISSUE_UPLOAD_API;
    public static String MY_APPROVAL_RESULT_SUBMIT;
    public static String PMTC_FEEDBACK_DEP_API;

    /**
     * updateServerDomain sets these three together under the same document path segment as
     * PMTC_DOCUMENT_API.
     */
    public static String DocumentListURL;
    public static String DocumentPreViewURL;
    public static String DocumentDownloadURL;

    public static final String NA_IMAGE_DOCUMENT_ID = "00000000-0000-0000-0000-000000000000";

    public static final String NO_PROJECT_ID = "00000000-0000-0000-0000-000000000000";

    /**
     * The five feedback addresses below are computed from this base once, at class initialization,
     * so reassigning it later does not change them. It must stay declared above them, because
     * using a static field by simple name before its declaration is a compile error.
     */
    public static String PMIC_FEEDBACK_BASE = "http://mdm.example:80";
    public static String PMIC_FEEDBACK_API = PMIC_FEEDBACK_BASE + "/MITSPServiceMgr/faultservice/receipt/services.jssm";   // 提交结果
    public static String PMIC_FILEFEEDBACK_API = PMIC_FEEDBACK_BASE + "/MITSPFileMgr/mitsp/upload/services.jssm"; // 上传附件
    /**
     * This starts as a relative path, and updateServerDomain replaces it with serverUrl plus the
     * same path.
     */
    public static String PMIC_ERROR_LOG_UPLOAD_API = "/api/PMTCError/Upload";   // App 异常上传

    public static String PMIC_DOWNFILE_API = PMIC_FEEDBACK_BASE + "/MITSPFileMgr/mitsp/download/services.jssm";   // 下载附件

    public static String CGNM = "EPMS智慧工服";


    public static final int GPS_INTERVAL_TIME = 20 * 1000;//返回最短时间间隔，返回时间间隔设置成20秒钟

    public static String PMIC_AULTSERVICE_API = PMIC_FEEDBACK_BASE + "/MITSPServiceMgr/faultservice/evaluate/services.jssm";    // 评价接口
    public static String PMIC_REJECTFAULTSOLUTION_API = PMIC_FEEDBACK_BASE + "/MITSPServiceMgr/faultservice/receipthandler/services.jssm";   // 驳回接口

    /**
     * These relative paths are the same suffixes that updateServerDomain appends for
     * APP_SECRECY_API and APP_SECRECY_SUBMIT_API, but they are never prefixed with a base.
     */
    public static String app_secrecy_api = "/PMTC/PMTCUserInfo/CheckPrivacyTip";
    public static String app_secrecy_submit_api = "/PMTC/PMTCUserInfo/SubmitAgreePrivacy";


    public static final String SELECT_LANGUAGE = "selectLanguage";

    public static synchronized void updateServerDomain(String serverUrl) {
        // The override is applied first, so every field below uses SINGLE_SERVICE_URL whenever it
        // is set, whatever the caller passed.
        if (!"".equals(SINGLE_SERVICE_URL)) {
            serverUrl = SINGLE_SERVICE_URL;
        }

        // Only the login address has this null or empty check, and it falls back to an empty
        // string and a log entry.
        if (serverUrl != null && !serverUrl.isEmpty()) {
            PMTC_LOGIN_API = serverUrl + "/PMTC/PMTCLogin/";
        } else {
            PMTC_LOGIN_API = "";
            BugLogger.logWithTag("Constants", "serverUrl == null");
        }


        // From here on, the base is concatenated without a check.
        PMTC_BASE_API = serverUrl + "/PMTC/PMTCBaseData/";
        PMTC_TASK_API = serverUrl + "/PMTC/PMTCTask/";
        PMTC_SITE_API = serverUrl + "/PMTC/PMTCSite/";
        PMTC_DOCUMENT_API = serverUrl + "/PMTC/PMTCDocumnet/";
        PMTC_PROJECT_API = serverUrl + "/PMTC/PMTCMaster/";
        PMTC_ISSUE_API = serverUrl + "/PMTC/PMTCIssue/";
        PMTC_OBS_API = serverUrl + "/PMTC/PMTCObs/";
        PMTC_USERINFO_API = serverUrl + "/PMTC/PMTCUserInfo/";
        PMTC_COOPERATION_API = serverUrl + "/PMTC/PMTCCooperation/";
        PMTC_REPORT_URL = serverUrl + "/EPMS/UnReport/";
        PMTC_PRPO_PO = serverUrl + "/PMTC/PMTCMaster/";
        PMIC_ERROR_LOG_UPLOAD_API = serverUrl + "/api/PMTCError/Upload";
        NIK_DOWNLOAD = serverUrl + "/Sdr/SdrDocDownload.ashx?command=DownloadApp";
        // This is a String.format template that takes two arguments, in the order sid, then docid.
        DOCUMENT_DOWNLOAD_URL = serverUrl + "/pmtservice/SiteManager/PMTCFileHandler.ashx?sid=%s&cmd=downloadRange&docid=%s";
        // This is a format template that takes five arguments, in the order sid, docid, doctype,
        // offset, md5.
        DOCUMENT_UPLOAD_URL = serverUrl + "/Mobile/PMTCFileUpload.ashx?sid=%s&cmd=upload&docid=%s&doctype=%s&offset=%s&md5=%s";
        PMTC_DOWNLOAD_API = serverUrl + "/PMTC/PMTCDownload/";
        PMTC_MATERIAL_API = serverUrl + "/PMTC/PMTCEngineeringMaterial/";
        // This address and PMIC_OUTPUT_REFRESH_API are fixed absolute addresses, so serverUrl and
        // SINGLE_SERVICE_URL do not affect them.
        PMIC_OUTPUT_SUBMIT_API = "https://sd1.epms.example/PMTC/PMTCDelivery/DeliverySubmit";
        PMIC_SITECOLLE_SUBMIT_API = serverUrl + "/PMTC/PMTCMaterialCollection/MaterialCollectionSubmit";
        PMIC_SITECOLLE_LIST_API = serverUrl + "/PMTC/PMTCMaterialCollection/MaterialCollectionSubmitDownload";
        PMIC_OUTPUT_REFRESH_API = "https://sd1.epms.example/PMTC/PMTCDelivery/";
        APP_NOTICE_API = serverUrl + "/PMTC/PMTCDownload/";
        APP_SECRECY_API = serverUrl + "/PMTC/PMTCUserInfo/CheckPrivacyTip";
        APP_SECRECY_SUBMIT_API = serverUrl + "/PMTC/PMTCUserInfo/SubmitAgreePrivacy";
        PMTC_FEEDBACK_DEP_API = serverUrl + "/PMTC/PMTCMaster/GetItsmDepartId";
        MY_APPROVAL_RESULT_SUBMIT = serverUrl + "/PMTC/PMTCTask/ApproveTask";
        // These two use the current value of SITE_ISSUE_DOWNLOAD_API_URL, not serverUrl. That
        // field is read when the method runs, so declaring it later in the file is allowed.
        SITE_ISSUE_DOWNLOAD_API = SITE_ISSUE_DOWNLOAD_API_URL + "/crm-epmsmobile-mobile/site/";
        SITE_ISSUE_UPLOAD_API = SITE_ISSUE_DOWNLOAD_API_URL + "/crm-epmsmobile-mobile/site/fileupload";

        DocumentListURL = serverUrl + "/PMTC/PMTCDocumnet/PostGetSiteDocument";
        DocumentPreViewURL = serverUrl + "/PMTC/PMTCDocumnet/PostPreviewDocument";
        DocumentDownloadURL = serverUrl + "/PMTC/PMTCDocumnet/PostDownloadSiteDocument";

    }

    public static final String USER_TYPE = "USER_TYPE";

    public static final String APP_VERSION_NAME = "APP_VERSION_NAME";    //APP版本名称

    public static final String MIN_DATE = "1900-01-01 00:00:00";

    public static final String photoMake = "acme";

    public static final String DEVICE_ID = "DEVICE_ID";

    public static final String IMSI = "IMSI";

    // gps 自动记录SP标识
    public static final String PROJECT_RECORD_GPS = "PROJECT_RECORD_GPS";   //定位SP标识

    public static final String SCOPE_TASK_ID = "37eb1abb-9ff3-40ca-b3c8-3b00964444f3";//范围任务ID

    /**
     * This is non-final. A new value reaches the site issue addresses only on the next
     * updateServerDomain call.
     */
    public static String SITE_ISSUE_DOWNLOAD_API_URL  = "http://203.0.113.25:8090";

    @Deprecated
    public static final String LOCAL_LIBRARY_DIR = "local";

    public static final String WORKSPACE_MENU_IS_UPDATE = "WORKSPACE_MENU_IS_UPDATE";//工作空间的菜单模块是否有更新

    //离线缓存有效期设置为5天
    public final static long OFF_TIME = 5 * 24 * 3600L;

    public static class MAP_MODE {
        public static final int GOOGLE_MAP = 1;
        public static final int BAIDU_MAP = 2;
    }

    /**
     * Callers compare results against these three distinct ints.
     */
    public static class ValidateResult {
        public static final int PASS = 0;
        public static final int NO_DATA = -1;
        public static final int DATA_NOT_REQUIREMENT = 1;
    }

    /**
     * These statuses are strings, so they must be compared with equals, not ==.
     */
    public static class SITE_LOG_STATUS {
        public static final String REVIEW_STATUS_NOT_STARTED = "0";
        public static final String REVIEW_STATUS_IN_REVIEW = "1";
        public static final String REVIEW_STATUS_REJECTED = "2";
        public static final String REVIEW_STATUS_COMPLETED = "3";
    }

    /**
     * Interface fields are implicitly public, static and final, and these string codes must be
     * compared with equals.
     */
    public interface IssueState {
        String EDITING = "0"; //本地编辑
        String HANDLING = "10";  //已提交
        String COMPLETED = "20"; //已执行
        String CLOSED = "30";    //已关闭
    }

}
