/*
 * Downloads base data for the current project and user, one sub data type per request, and writes
 * each list in the reply into its local table. execute copies the request's sub data type into
 * dataName before the request starts. handleResponse later uses that name to rename the reply's
 * generic list key and to decide which empty lists to log. Most tables are merged by
 * insert-or-replace and a few are cleared first. Template sample photos and the user's head image
 * are decoded from Base64 into files, and location settings go to shared preferences. A reply
 * whose result is false throws before anything is stored.
 */
package com.talletia.rs.service.download;

import android.text.TextUtils;
import android.util.Base64;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.TemplateModel;
import com.talletia.rs.business.UserHeadImgModel;
import com.talletia.rs.business.project.ProjectReportEntityModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.AppLocationWhiteListEntity;
import com.talletia.rs.entity.common.EquipmentTypeEntity;
import com.talletia.rs.entity.common.LocationCollectInfoEntity;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.common.SubContractorEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.common.TrackOrderEntity;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.cooperation.ControlAccountEntity;
import com.talletia.rs.entity.cooperation.PrpoCheckFieldEntity;
import com.talletia.rs.entity.cooperation.PrpoCheckItemAndFormEntity;
import com.talletia.rs.entity.group.MyObsEntity;
import com.talletia.rs.entity.group.ObsUsersEntity;
import com.talletia.rs.entity.logistics.ScopeTaskAccountRelatedEntity;
import com.talletia.rs.entity.project.ProjectReportEntity;
import com.talletia.rs.entity.service.webapi.download.BaseDataDownloadResponse;
import com.talletia.rs.entity.service.webapi.download.DisabledEntity;
import com.talletia.rs.entity.service.webapi.download.DownloadRequest;
import com.talletia.rs.entity.site.SiteColDefineEntity;
import com.talletia.rs.entity.site.SiteScopeEntity;
import com.talletia.rs.entity.task.FormLinkageEntity;
import com.talletia.rs.entity.task.TaskClassifyEntity;
import com.talletia.rs.entity.task.TaskDelayReasonEntity;
import com.talletia.rs.entity.task.TaskStepTemplateEntity;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.TemplateEnumEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.entity.task.WorkItemModelPhotosEntity;
import com.talletia.rs.entity.userpermission.UserPermissionEntity;
import com.talletia.rs.task.me.AppRegisteIssue;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.SharedPrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseDataDownloader extends DownloadTask {
    /**
     * Every sub data type name in the downloader, made of the eleven SCOPE_DATA_NAMES plus the ten
     * GLOBAL_DATA_NAMES, with no name in both. When one of them is a request's sub type,
     * handleResponse rewrites dataList in the reply to that name plus List, e.g. scopeTask gives
     * scopeTaskList.
     */
    public static final String[] ALL_DATA_NAMES = {
    	"systemEnum",
    	"systemParam",
    	
        "projectObs",
        "projectUser",
        "projectObsUser",
        "projectReport",
        "myManageObs",
        
        "siteColDefine",
        "scopeTask",
        "scopeTaskStep",
        "scopeTaskDelayReason",
        "scopeTaskControlAccount",
        "scopeTaskRelatedControlAccount",
        "poLine",
        "taskClassify",
        
        "equipmentType",
        "userPermission",    
        "userInfo",
        "outsourceInfo",
        "locationCollect",
        "locationWhiteList"
    };


    /**
     * The eleven entries of ALL_DATA_NAMES that are not in GLOBAL_DATA_NAMES.
     */
    public static final String[] SCOPE_DATA_NAMES = {
    		
            "projectObs",
            "projectUser",
            "projectObsUser",
            "siteColDefine",
            "scopeTask",
            "scopeTaskStep",
            "scopeTaskDelayReason",
            "scopeTaskControlAccount",
            "scopeTaskRelatedControlAccount",
            "poLine",
            "taskClassify"
    		
    };
    
    /**
     * The remaining ten entries of ALL_DATA_NAMES; together with SCOPE_DATA_NAMES they cover every
     * name exactly once.
     */
    public static final String[] GLOBAL_DATA_NAMES = {
    	"systemEnum",
    	"systemParam",
        "projectReport",
        "myManageObs",
        
        "equipmentType",
        "userPermission",    
        "userInfo",
        "outsourceInfo",
        "locationCollect",
        "locationWhiteList"

    };

    /**
     * Draws from both groups: projectObs comes from SCOPE_DATA_NAMES and the other four from
     * GLOBAL_DATA_NAMES, so this list overlaps both rather than being a third split.
     */
    public static final String[] USER_DATA_NAMES = {
            "projectObs",
            "userPermission",
            "userInfo",
            "locationCollect",
            "locationWhiteList"
    };

    /**
     * Sub data type of the request in progress, copied in execute. It stays empty until the first
     * execute with a non-null request. While it is null or empty, handleResponse skips the
     * dataList rename.
     */
    public String dataName = "";

	@Override
	public List<String> getGuidList() {
		List<TemplateEntity> dbItemList = DaoProvider
				.getTemplateRepo().listAvailable(CurrentUser.getInstance().getProjectId());

		List<String> guids = new ArrayList<String>();
		for (TemplateEntity itemEntity : dbItemList) {
			guids.add(itemEntity.getId());
		}
		return guids;
	}

    @Override
    public void execute(DownloadRequest downloadRequest) {
        // A null request is ignored entirely: dataName keeps its previous value and no download
        // starts.
        if(downloadRequest != null) {
            // Set before the request starts: handleResponse reads it on okhttp's thread.
            dataName = downloadRequest.getSubDataType();
            super.execute(downloadRequest);

            // A null or empty sub type still starts the download. dataName is then null or empty,
            // so handleResponse skips the rename, and here it only produces a warning log.
            if (!TextUtils.isEmpty(downloadRequest.getSubDataType())) {
                BugLogger.logWithTag("BaseDataDownload", "execute curDataName = "
                        + dataName + " mode = " + downloadRequest.getMode());
            } else {
                BugLogger.logWithTag("BaseDataDownload", "[WARNING] execute DownloadRequest," +
                        " SubDataType is null!");
            }
        }
    }
	
	@Override
	public void handleResponse(String jsonData) throws Exception {
        // Logs the reply length in bytes of the platform default encoding, before any parsing.
        saveLog("Finish Server Response! [" + jsonData.getBytes().length + "bytes]");
        //通用的dataList字段改名为当前数据类型对应的列表字段
        if(!TextUtils.isEmpty(dataName)) {
            // replaceAll takes a regex, but dataList has no special characters, so every literal
            // occurrence anywhere in the text is rewritten, not only the key; e.g. with dataName
            // projectUser, "dataList" becomes "projectUserList".
            jsonData = jsonData.replaceAll("dataList",  dataName + "List");
        }

        BaseDataDownloadResponse bdResponse = JsonUtils.parseObject(
                jsonData, BaseDataDownloadResponse.class);
        saveLog("Finish JsonParse!");

        // Each list below is applied only when it is non-empty, so a missing or empty list leaves
        // its local table exactly as it was.
        if (bdResponse.getResult()) {
			List<SystemEnumEntity> systemEnumList = bdResponse.getSystemEnumList();
            if (!ListUtils.isEmpty(systemEnumList)) {
                //先清空，后插入
                DaoProvider.getSystemEnumRepo().deleteAll();
                DaoProvider.getSystemEnumRepo().insertOrReplaceList(systemEnumList);
            }
            
			List<SystemParamEntity> systemParamList = bdResponse.getSystemParamList();
            if (!ListUtils.isEmpty(systemParamList)) {
                //先清空，后插入
                DaoProvider.getSystemParamRepo().deleteAll();
                // A plain insert suffices because deleteAll has just emptied the table, so it only
                // meets rows from this same list.
                DaoProvider.getSystemParamRepo().insertList(systemParamList);
            }
            
			List<ProjectObsEntity> projectObsList = bdResponse.getProjectObsList();
            if (!ListUtils.isEmpty(projectObsList)) {
                // From here on most lists are merged with insertOrReplace: rows with a matching
                // key are overwritten and rows missing from the reply stay.
                DaoProvider.getProjectObsRepo().insertOrReplaceList(projectObsList);
            }

			List<ProjectUserEntity> projectUserList = bdResponse.getProjectUserList();
            if (!ListUtils.isEmpty(projectUserList)) {
                DaoProvider.getProjectUserRepo().insertOrReplaceList(projectUserList);
            }

			List<ObsUsersEntity> projectObsUserList = bdResponse.getProjectObsUserList();
            if (!ListUtils.isEmpty(projectObsUserList)) {
                DaoProvider.getObsUsersRepo().insertOrReplaceList(projectObsUserList);
            }

            List<TrackOrderEntity> trackOrderList = bdResponse.getTrackOrderList();
            if (!ListUtils.isEmpty(trackOrderList)) {
                DaoProvider.getTrackOrderRepo().insertOrReplaceList(trackOrderList);
            }

			List<ProjectReportEntity> projectReportList = bdResponse.getProjectReportList();
            if (!ListUtils.isEmpty(projectReportList)) {
                ProjectReportEntityModel.insertOrUpdateAndRelation(projectReportList);
            }
            
			List<MyObsEntity> myObsList = bdResponse.getMyManageObsList();
            if (!ListUtils.isEmpty(myObsList)) {
                DaoProvider.getMyObsRepo().insertOrReplaceList(myObsList);
            }
            
			List<SiteScopeEntity> scopeTaskList = bdResponse.getScopeTaskList();
            if (!ListUtils.isEmpty(scopeTaskList)) {
                DaoProvider.getSiteScopeRepo().insertOrReplaceList(scopeTaskList);
            }

			List<TaskStepTemplateEntity> scopeTaskStepList = bdResponse.getScopeTaskStepList();
            if (!ListUtils.isEmpty(scopeTaskStepList)) {
                DaoProvider.getTaskStepTemplateRepo().insertOrReplaceList(scopeTaskStepList);
            }

			List<TaskDelayReasonEntity> scopeTaskDelayReasonList = bdResponse.getScopeTaskDelayReasonList();
            if (!ListUtils.isEmpty(scopeTaskDelayReasonList)) {
                DaoProvider.getTaskDelayReasonRepo().insertOrReplaceList(scopeTaskDelayReasonList);
            }
            
			List<ControlAccountEntity> scopeTaskControlAccountList = bdResponse.getScopeTaskControlAccountList();
            if (!ListUtils.isEmpty(scopeTaskControlAccountList)) {
                DaoProvider.getControlAccountRepo().insertOrReplaceList(scopeTaskControlAccountList);
            }
            
			List<ScopeTaskAccountRelatedEntity> scopeTaskRelatedControlAccountList = bdResponse.getScopeTaskRelatedControlAccountList();
            if (!ListUtils.isEmpty(scopeTaskRelatedControlAccountList)) {
                DaoProvider.getScopeTaskAccountRelatedRepo().insertOrReplaceList(scopeTaskRelatedControlAccountList);
            }

			List<PrpoCheckItemAndFormEntity> poCheckItemList = bdResponse.getPoCheckItemList();
            if (!ListUtils.isEmpty(poCheckItemList)) {
                DaoProvider.getPrpoCheckItemAndFormRepo().insertOrReplaceList(poCheckItemList);
            }

			List<PrpoCheckFieldEntity> poCheckItemFieldList = bdResponse.getPoCheckItemFieldList();
            if (!ListUtils.isEmpty(poCheckItemFieldList)) {
                DaoProvider.getPrpoCheckFieldRepo().insertOrReplaceList(poCheckItemFieldList);
            }
            
			List<CoPoEntity> poLineList = bdResponse.getPoLineList();
            if (!ListUtils.isEmpty(poLineList)) {
                DaoProvider.getCoPoRepo().insertOrReplaceList(poLineList);
            }

			List<TaskClassifyEntity> taskClassifyList = bdResponse.getTaskClassifyList();
            if (!ListUtils.isEmpty(taskClassifyList)) {
                DaoProvider.getTaskClassifyRepo().insertOrReplaceList(taskClassifyList);
            }

            List<TemplateEntity> templateEntityList = bdResponse.getTaskTempalteList();
            if (!ListUtils.isEmpty(templateEntityList)) {
                TemplateModel.insertOrUpdateTemplate(templateEntityList);
            }

            List<WorkItemEntity> workItemList = bdResponse.getWorkItemList();
            if (!ListUtils.isEmpty(workItemList)) {
                // Each work item level is inserted before its TemplateModel check runs, and a
                // check runs only when its own list was non-empty.
                DaoProvider.getWorkItemRepo().insertOrReplaceList(workItemList);
                TemplateModel.checkWorkItemDatas();
            }

            List<WorkItemFormEntity> workItemFormEntityList = bdResponse.getWorkItemFormList();
            if (!ListUtils.isEmpty(workItemFormEntityList)) {
                DaoProvider.getWorkItemFormRepo().insertOrReplaceList(workItemFormEntityList);
                TemplateModel.checkWorkItemFormDatas();
            }

            List<WorkItemFormFieldEntity> workItemFormFieldEntityList = bdResponse.getWorkItemFormFieldList();
            if (!ListUtils.isEmpty(workItemFormFieldEntityList)) {
                DaoProvider.getWorkItemFormFieldRepo().insertOrReplaceList(workItemFormFieldEntityList);
                TemplateModel.checkWorkItemFormFieldDatas();
            }

            List<WorkItemModelPhotosEntity> workItemModelPhotosEntityList = bdResponse.getWorkItemModelPhotosList();
            // Maps photos_id to the Base64 photo value. It is filled here, read after
            // notifySuccessWithKey to write the sample image files, and then cleared.
            Map<String, String> sampleImgs = new HashMap<String, String>();
            if (!ListUtils.isEmpty(workItemModelPhotosEntityList)) {
                //图片内容单独保存为文件，数据库中只记录标记
                for (WorkItemModelPhotosEntity itemModel : workItemModelPhotosEntityList) {
                    // Entries with a null photo_value keep null and get no file. If two entries
                    // share a photos_id, the later value replaces the earlier one in sampleImgs.
                    if (itemModel.getPhoto_value() != null) {
                        sampleImgs.put(itemModel.getPhotos_id(), itemModel.getPhoto_value());
                        itemModel.setPhoto_value("1");
                    }
                }
                DaoProvider.getWorkItemModelPhotosRepo().insertOrReplaceList(workItemModelPhotosEntityList);

                //删除本地有但下载列表中没有匹配项的记录
                List<WorkItemModelPhotosEntity> workItemModelPhotosEntityListDB = DaoProvider.getWorkItemModelPhotosRepo().queryAll();
                // Pruning runs only when the downloaded list has at least as many entries as the
                // table holds after the insert. E.g. 5 downloaded and 5 stored rows prunes, but 5
                // downloaded and 8 stored skips it, so stale rows survive any reply smaller than
                // the table.
                if (workItemModelPhotosEntityList.size() >= workItemModelPhotosEntityListDB.size()) {
                    for(WorkItemModelPhotosEntity itemModel : workItemModelPhotosEntityListDB) {
                        String dbPhotoId = itemModel.getPhotos_id();
                        if(dbPhotoId != null && !dbPhotoId.isEmpty()) {
                            boolean find = false;
                            for (WorkItemModelPhotosEntity downModel : workItemModelPhotosEntityList) {
                                String downPhotoId = downModel.getPhotos_id();
                                // Matching is loose: ids match if equal or if either contains the
                                // other, so a stored "ab" is kept by a downloaded "abc". Null or
                                // empty ids never match, and stored rows with such ids are never
                                // deleted.
                                if (downPhotoId != null && !downPhotoId.isEmpty() &&
                                        (dbPhotoId.equals(downPhotoId) ||
                                                dbPhotoId.contains(downPhotoId) ||
                                                downPhotoId.contains(dbPhotoId))) {
                                    find = true;
                                    break;
                                }
                            }
                            if (!find) {
                                DaoProvider.getWorkItemModelPhotosRepo().deleteByKey(dbPhotoId);
                            }
                        }
                    }
                }
            }

            List<EquipmentTypeEntity> equipmentTypeList = bdResponse.getEquipmentTypeList();
            if (!ListUtils.isEmpty(equipmentTypeList)) {
                DaoProvider.getEquipmentTypeRepo().insertOrReplaceList(equipmentTypeList);
            }

            List<DisabledEntity> disabledList = bdResponse.getDisabledTemplateList();
            // The disabled guids are removed in one deleteTemplate call after the template inserts
            // above, so a template that appears in both lists ends up deleted.
            if (!ListUtils.isEmpty(disabledList)) {
                List<String> disabledTemplateIds = new ArrayList<>();
                for(DisabledEntity disabledEntity : disabledList) {
                    disabledTemplateIds.add(disabledEntity.getGuid());
                }
                TemplateModel.deleteTemplate(disabledTemplateIds);
            }

            List<TemplateEnumEntity> templateEnumEntityList = bdResponse.getTaskTemplateEnumList();
            if (!ListUtils.isEmpty(templateEnumEntityList)) {
                DaoProvider.getTemplateEnumRepo().insertOrReplaceList(templateEnumEntityList);
            }

            List<FormLinkageEntity> formLinkageEntityList = bdResponse.getFormLinkageList();
            if (!ListUtils.isEmpty(formLinkageEntityList)) {
                DaoProvider.getFormLinkageRepo().insertOrReplaceList(formLinkageEntityList);
            }

            List<SubContractorEntity> outsourceInfoList = bdResponse.getOutsourceInfoList();
            if (!ListUtils.isEmpty(outsourceInfoList)) {
                DaoProvider.getSubContractorRepo().insertOrReplaceList(outsourceInfoList);
            }

            List<UserPermissionEntity> permissionList = bdResponse.getUserPermissionList();
            if(!ListUtils.isEmpty(permissionList)) {
                //先清空，后插入
                DaoProvider.getUserPermissionRepo().deleteByUserAndType(CurrentUser.getInstance().getUserId(), CurrentUser.getInstance().getProjectId());
                DaoProvider.getUserPermissionRepo().insertOrReplaceList(permissionList);
            }

            List<AppRegisteIssue.IssueContent> userInfoList = bdResponse.getUserInfo();
            if (!ListUtils.isEmpty(userInfoList)) {
                // Only the first entry is used, and its content is the head image in Base64.
                AppRegisteIssue.IssueContent headImg = userInfoList.get(0);
                if (headImg != null) {
                    File currentHeadImgFile = UserHeadImgModel.queryCurrentHeadImg();
                    String base64HeadImg = headImg.getContent();
                    // The file is written only if none exists yet, so an image already on disk is
                    // never replaced from the server. Null or empty content also skips the write.
                    if (!currentHeadImgFile.exists() && base64HeadImg != null && !base64HeadImg.isEmpty()) {
                        byte[] head_bytes = null;
                        boolean success = true;
                        try {
                            // Android's Base64.decode throws IllegalArgumentException on malformed
                            // input; the catch turns that into success = false so nothing is
                            // written.
                            head_bytes = Base64.decode(base64HeadImg, Base64.DEFAULT);
                        } catch (Exception e) {
                            e.printStackTrace();
                            success = false;
                        }
                        if (success) {
                            FileOutputStream fos = null;
                            try {
                                // Write errors are only printed, and the stream is closed in
                                // finally on both paths.
                                fos = new FileOutputStream(currentHeadImgFile);
                                fos.write(head_bytes);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            List<SiteColDefineEntity> siteColDefineList = bdResponse.getSiteColDefineList();
            if (!ListUtils.isEmpty(siteColDefineList)) {
                DaoProvider.getSiteColDefineRepo().insertOrReplaceList(siteColDefineList);
            }

            // Success, with the server's total count, is reported before the sample image files
            // and location settings below are saved.
            notifySuccessWithKey(dataName, bdResponse.getTotalCount());

            // Writes one file per collected photo id. Null keys, ids whose file already exists,
            // empty values and values that fail to decode are skipped.
            if (!ListUtils.isEmpty(workItemModelPhotosEntityList)) {
                Set<Map.Entry<String, String>> entries = sampleImgs.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    if (key != null) {
                        File sampleImgFile = TemplateModel.queryTemplateItemFieldSampleImg(key);
                        String base64SampleImg = entry.getValue();
                        if (!sampleImgFile.exists()
                                && base64SampleImg != null && !base64SampleImg.isEmpty()) {
                            byte[] sample_bytes = null;
                            boolean success = true;
                            try {
                                sample_bytes = Base64.decode(base64SampleImg, Base64.DEFAULT);
                            } catch (Exception e) {
                                e.printStackTrace();
                                success = false;
                            }
                            if (success) {
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(sampleImgFile);
                                    fos.write(sample_bytes);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Releases the Base64 strings once the files are written.
            sampleImgs.clear();


            List<LocationCollectInfoEntity> locationCollectList = bdResponse.getLocationCollectList();
            if(!ListUtils.isEmpty(locationCollectList)) {
                BugLogger.logWithTag("BaseDataDownload", "locationCollectList.size = " + locationCollectList.size());
                // Only the first entry counts. Its collect flag and collect id are persisted under
                // fixed shared preference keys, overwriting earlier values.
                LocationCollectInfoEntity locationCollectInfo = locationCollectList.get(0);
                if(locationCollectInfo != null) {
                    BugLogger.logWithTag("BaseDataDownload", "locationCollectInfo = " + locationCollectInfo.toString());
                    boolean userAuthorizeCollect = locationCollectInfo.getIsCollect();
                    String guid = locationCollectInfo.getCollectId();
                    //保存到本地
                    SharedPrefsUtil.putBoolean(RsApplicationLike.getContext(),
                            "USER_AUTHORIZE_COLLECT_LOCATION", userAuthorizeCollect);
                    SharedPrefsUtil.putString(RsApplicationLike.getContext(),
                            "USER_AUTHORIZE_COLLECT_LOCATION_ID", guid);
                }
            } else {
                //查看是不是locationCollect数据同步
                if("locationCollect".equals(dataName)) {
                    BugLogger.logWithTag("BaseDataDownload", "locationCollectList is empty");
                }
            }

            List<AppLocationWhiteListEntity> appLocationWhiteListEntityList = bdResponse.getLocationWhiteListList();
            if(!ListUtils.isEmpty(appLocationWhiteListEntityList)) {
                BugLogger.logWithTag("BaseDataDownload", "appLocationWhiteListEntity.size = " + appLocationWhiteListEntityList.size());
                // First entry only: whether the white list is enabled and whether the user is in
                // it are saved as two booleans, overwriting earlier values.
                AppLocationWhiteListEntity appLocationWhiteListEntity = appLocationWhiteListEntityList.get(0);
                if(appLocationWhiteListEntity != null) {
                    BugLogger.logWithTag("BaseDataDownload", "appLocWhiteList = " + appLocationWhiteListEntity.toString());
                    boolean enableAppWhiteList = appLocationWhiteListEntity.getEnableStatus();
                    boolean userInAppWhiteList = appLocationWhiteListEntity.getIsInWhitelist();
                    //保存到本地
                    SharedPrefsUtil.putBoolean(RsApplicationLike.getContext(),
                            "ENABLE_APP_WHITE_LIST", enableAppWhiteList);
                    SharedPrefsUtil.putBoolean(RsApplicationLike.getContext(),
                            "USER_IN_APP_WHITE_LIST", userInAppWhiteList);
                }
            } else {
                // Logged only for a locationWhiteList request, and the stored booleans are kept as
                // they were.
                if("locationWhiteList".equals(dataName)) {
                    BugLogger.logWithTag("BaseDataDownload", "locationWhiteList is empty");
                }
            }



        } else {
            // Propagates to the caller of handleResponse with the server message appended; nothing
            // from this reply has been stored at that point.
            throw new Exception("数据同步，服务端返回错误：" + bdResponse.getMessage());
        }
	}

	@Override
	public String getApiUrl() {
		// The download API base plus BaseDataV2, the same text that getDataType returns.
		return  Constants.PMTC_DOWNLOAD_API + "BaseDataV2";
	}

	@Override
	public String getDataType() {
		return "BaseDataV2";
	}
}
