/*
 * Downloads the project list, the project-user relations and the departments, then checks the
 * current project against the new list. getApiUrl picks the endpoint from the login type and the
 * configured base URLs, falling back to resolveServerUrl. handleResponse replaces the stored
 * projects and relations only when the reply contains some, always clears departments, and
 * broadcasts when the current project is missing. Progress is reported by the last-page flag.
 */
package com.talletia.rs.service.download;

import android.content.Intent;
import android.text.TextUtils;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.project.ProjectUserRelateEntity;
import com.talletia.rs.entity.service.webapi.download.ProjectDownloadResponse;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;

import java.util.List;

public class ProjectDownloader extends DownloadTask {

    @Override
    public List<String> getGuidList() {
        return null;
    }
    
    /**
     * Created on the first getApiUrl call and reused afterwards.
     */
    private SettingsPreferences settings;
    
    @Override
    public String getApiUrl() {
        if(settings==null)
            settings = new SettingsPreferences(RsApplicationLike.getContext());
        BugLogger.logWithTag("ProjectData","settings.LOGINTYPE.getValue() = "+settings.loginTypePref.getValue()+
                ",PMTC_DOWNLOAD_API = "+Constants.PMTC_DOWNLOAD_API+",Constants.MASTER_CONTROL_URL() = "+Constants.MASTER_CONTROL_URL() +",Constants.PMTC_PROJECT_API = "+Constants.PMTC_PROJECT_API);

        // Login type "2" uses the download base URL or the fallback. Any other type tries the
        // project base first, then the master-control URL, and only then the fallback.
        if (settings.loginTypePref.getValue().equalsIgnoreCase("2")) {
            if (Constants.PMTC_DOWNLOAD_API != null && !TextUtils.isEmpty(Constants.PMTC_DOWNLOAD_API)
                    && Constants.PMTC_DOWNLOAD_API.startsWith("http")) {
                return Constants.PMTC_DOWNLOAD_API + "ProjectData";
            } else {
                return this.resolveServerUrl();
            }
        } else {
            // A project base of exactly /PMTC/PMTCMaster/ has no host, so it is skipped; a base
            // URL must also start with http to be used.
            if (Constants.PMTC_PROJECT_API != null && !Constants.PMTC_PROJECT_API.isEmpty()
                    && !Constants.PMTC_PROJECT_API.equals("/PMTC/PMTCMaster/") && Constants.PMTC_PROJECT_API.startsWith("http")) {
                return Constants.PMTC_PROJECT_API + "ProjectData";
            } else if (!TextUtils.isEmpty(Constants.MASTER_CONTROL_URL()) && Constants.MASTER_CONTROL_URL().startsWith("http")) {
                return Constants.MASTER_CONTROL_URL() + "ProjectData";
            }
            // Reached when neither the project base nor the master-control URL is usable.
            return this.resolveServerUrl();
        }
    }

    private String resolveServerUrl() {
        // User type "0" builds the URL on the first-login address with the master path. Any other
        // type uses the server URL stored under LOGIN_CURRENT_SERVER_URL with the download path.
        if ("0".equals(DaoProvider.getDomainRepo().findCurrent().getUserType())) {
            String serverUrl = Constants.FIRST_LOGIN_URL;
            BugLogger.logWithTag("ProjectData","inner serverUrl = "+serverUrl);
            return serverUrl + "/PMTC/PMTCMaster/ProjectData";
        } else {
            String serverUrl = SharedPrefsUtil
                    .getString(RsApplicationLike.getContext(), "LOGIN_CURRENT_SERVER_URL");
            BugLogger.logWithTag("ProjectData","outer serverUrl = "+serverUrl);
            return serverUrl + "/PMTC/PMTCDownload/ProjectData";
        }
    }
    
    @Override
    public String getDataType() {
        return "ProjectData";
    }
    
    @Override
    public void handleResponse(String response) throws Exception {
        saveLog("Finish Server Response! [" + response.getBytes().length + "bytes]");
        ProjectDownloadResponse downloadResponse = JsonUtils.parseObject(response, ProjectDownloadResponse.class);
        saveLog("Finish JsonParse!");

        if (!downloadResponse.getResult()) {
            throw new Exception(downloadResponse.getMessage());
        }

        List<ProjectEntity> projects = downloadResponse.getProjectList();
        // Log text only; it does not affect what is stored.
        StringBuilder msg  = new StringBuilder();
        if (!ListUtils.isEmpty(projects)){
            int projSize = projects.size();
            BugLogger.logWithTag("ProjectDownload", "---receive project count:" +projSize);
            // The count broadcast goes out before the tables are rewritten, so a listener may
            // react before the new projects are stored.
            Intent intent = new Intent("com.talletia.rs.projectdownload");
            intent.setPackage(RsApplicationLike.getContext().getPackageName());
            intent.putExtra("project_count", projSize);
            RsApplicationLike.getContext().sendBroadcast(intent);
            
            // Delete followed by save replaces the whole project table; an empty or missing list
            // leaves the old projects in place.
            DaoProvider.getProjectRepo().deleteAll();
            DaoProvider.getProjectRepo().saveAll(projects);
            BugLogger.logWithTag("ProjectData","End of ProjectList");
            msg.append("projects: ").append(projSize+"\n");
            
            // Only the first 20 entries are logged: with 35 projects, the log holds the count line
            // and 20 code/name lines.
            List<ProjectEntity> subProj = projSize<20?projects:projects.subList(0, 20);
            for(ProjectEntity p : subProj){
                msg.append(p.getCode()+"/"+p.getName()+"\n");
            }
            BugLogger.logWithTag("ProjectDownload", msg.toString());
        }

        List<ProjectUserRelateEntity> userRelates = downloadResponse.getProjectUserRelateList();
        StringBuilder msg2  = new StringBuilder();
        if (!ListUtils.isEmpty(userRelates)) {
            // Same replace-all rule as for projects, but written with insertAll.
            DaoProvider.getProjectUserRelateRepo().deleteAll();
            DaoProvider.getProjectUserRelateRepo().insertAll(userRelates);
            BugLogger.logWithTag("ProjectData","End of ProjectUserRelateList");
            int relSize = userRelates.size();
            msg2.append("relations:").append(relSize+"\n");
            List<ProjectUserRelateEntity> subRel = relSize<20? userRelates:userRelates.subList(0, 20);
            for(ProjectUserRelateEntity u : subRel){
                msg2.append(u.getProjID()+"/"+u.getProjCode()+"/"+u.getIsConcern()+"/"+u.getIsDefault()+"\n");
            }
            BugLogger.logWithTag("ProjectDownload", msg2.toString());
        }
        
        if(!ListUtils.isEmpty(projects)){
            // The current project ID is read after the new projects are saved.
            String currProjId = CurrentUser.getInstance().getProjectId();
            BugLogger.logWithTag("ProjectDownload", "old project: "+currProjId);
            boolean notFound = true;
            int size = projects.size();
            for(int i=0;i<size;i++){
                ProjectEntity p = projects.get(i);
                // IDs are compared case-insensitively; a blank current ID never matches, so
                // notFound stays true.
                if(StringUtils.isBlank(currProjId) || !currProjId.equalsIgnoreCase(p.getId())){
                    continue;
                }else{
                    notFound = false;
                    break;
                }
                
            }
            // A blank current project is only logged; a non-blank one that is missing from the
            // list triggers ACTION_NOPROJECT.
            if(notFound){
                if(StringUtils.isBlank(currProjId)){
                    BugLogger.logWithTag("ProjectDownload", "old project is unset");
                }else{
                    BugLogger.logWithTag("ProjectDownload", "old project is not in project list");
                    Intent intent = new Intent("com.talletia.rs.service.webapi.download.ACTION_NOPROJECT");
                    intent.setPackage(RsApplicationLike.getContext().getPackageName());
                    if(size!=0){
                        intent.putExtra("unfindPro", true);
                    }
                    RsApplicationLike.getContext().sendBroadcast(intent);
                }
            }
        }else{
            // With no projects, the current-project check is skipped entirely.
            BugLogger.logWarning("ProjectDownload", "no projects");
        }
        // Departments are cleared before the list is checked, so a reply without departments
        // leaves that table empty, unlike projects and relations.
        DaoProvider.getDepartmentRepo().deleteAll();
        List departments = downloadResponse.getDepartmentList();
        if (!ListUtils.isEmpty(departments)) {
            int size = departments.size();
            BugLogger.logWithTag("ProjectDownload", "---receive DepartmentList count:" +size);
            DaoProvider.getDepartmentRepo().saveAll(departments);
            BugLogger.logWithTag("ProjectData","End of DepartmentList");
        }
        // Reported only after every table has been written.
        notifyLastPage(downloadResponse.getIsLastPage());
    }

}
