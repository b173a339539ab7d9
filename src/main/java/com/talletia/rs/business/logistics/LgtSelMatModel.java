/*
 * Chooses which scan-record or control-account query to run for a task, with the station flag
 * selecting the station query and false the install one. The list methods form three families on
 * different repository queries: allListDate and the public init*ListData methods filtered by scan
 * status, queryAllListDate through the *NoStatus queries, and initListDate paged by index and
 * size. getAllDocumentInfo builds on allListDate to collect the documents referenced by a task's
 * records.
 */
package com.talletia.rs.business.logistics;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LgtSelMatModel {

    public static List<LgtDnScanEntity> allListDate(TaskInfoEntity taskInfoEntity, boolean isStation,int scanStatus) {
        // Delegates to initStationListData or initInstallListData and returns the repository
        // result as is; AddLgtModel checks it for emptiness before use.
        List<LgtDnScanEntity> lgtAllList = null;
        if (isStation) {
            lgtAllList = initStationListData(taskInfoEntity, scanStatus);
        } else {
            lgtAllList = initInstallListData(taskInfoEntity, scanStatus);
        }
        return lgtAllList;

    }

    /**获取该任务下所有单据详情特征文档*/
    public static List<DocumentInfoEntity> getAllDocumentInfo(TaskInfoEntity taskInfoEntity,int selScopeType){
        
        // A scope type equal to TASK_LOGISTICS_STATION selects station records, any other value
        // install records, and records of every scan status are read.
        List<LgtDnScanEntity> lgtAllList = LgtSelMatModel.allListDate(taskInfoEntity, selScopeType == TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION, LgtDnScanEntity.ScanStatus.all);
        
        List<DocumentInfoEntity> documentInfoEntityList = new ArrayList<DocumentInfoEntity>();
        
        // An empty list, never null, comes back when the task has no records.
        if(ListUtils.isEmpty(lgtAllList)){
            return documentInfoEntityList;
        }
        for(LgtDnScanEntity lgtDnScanEntity : lgtAllList){
            if(!StringUtils.isEmpty(lgtDnScanEntity.getDocumentId())){
                // documentId holds comma-separated ids, each looked up with findFirstByDocumentId,
                // so "d1,d2" gives two lookups. Parts are not trimmed, so "d1, d2" looks up " d2";
                // ids that find nothing are skipped, and an id shared by two records is added
                // twice.
                String documentIds[] = lgtDnScanEntity.getDocumentId().split(",");
                for(int i=0;i<documentIds.length;i++){
                    DocumentInfoEntity documentInfoEntity = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(documentIds[i]);
                    if(documentInfoEntity != null){
                        documentInfoEntityList.add(documentInfoEntity);
                    }
                }
            }
        }
        
        
        
        return documentInfoEntityList;
    }
    
    private static List<LgtDnScanEntity> initAllInstallListData(TaskInfoEntity taskInfoEntity,int scanStatus) {

        return DaoProvider.getLgtDnScanRepo2().queryScopeTaskTypeNoStatus(taskInfoEntity,scanStatus);
    }

    private static List<LgtDnScanEntity> initAllStationListData(TaskInfoEntity taskInfoEntity,int scanStatus) {

        return DaoProvider.getLgtDnScanRepo2().queryTaskTypeNoStatus(taskInfoEntity,scanStatus);
    }
    
    public static List<LgtDnScanEntity> initInstallListData(TaskInfoEntity taskInfoEntity,int scanStatus) {

        return DaoProvider.getLgtDnScanRepo2().queryInstallList(taskInfoEntity,scanStatus);
    }


    public static List<LgtDnScanEntity> initListDate(TaskInfoEntity taskInfoEntity, boolean isStation, int pageIndex, int pageSize) {

        // Paged counterpart of allListDate: station uses queryByTaskPage, install
        // queryScopeTaskPage, both with the given page index and size.
        List<LgtDnScanEntity> lgtAllList = null;

        if (isStation) {
            lgtAllList = initSelStationListData(taskInfoEntity, pageIndex, pageSize);
        } else {
            lgtAllList = initSelInstallListData(taskInfoEntity, pageIndex, pageSize);
        }
        return lgtAllList;
    }

    public static List<TaskAccountEntity> initSelControlDate(TaskInfoEntity selectedTaskInfoEntity, boolean isStation) {

        // Station tasks list accounts by task, project and site ids; install tasks pass the whole
        // task to listByTaskInfo.
        List<TaskAccountEntity> taskAccountEntities = null;

        if (isStation) {
            taskAccountEntities = queryTaskInfoAllControlAccount(selectedTaskInfoEntity);
        } else {
            taskAccountEntities = queryTaskInfoAllControlAccountRelate(selectedTaskInfoEntity);
        }

        return taskAccountEntities;
    }
    
    public static List<LgtDnScanEntity> initSelInstallListData(TaskInfoEntity taskInfoEntity, int pageIndex, int pageSize) {

        return DaoProvider.getLgtDnScanRepo2().queryScopeTaskPage(taskInfoEntity, pageIndex, pageSize);

    }

    public static List<LgtDnScanEntity> initSelStationListData(TaskInfoEntity taskInfoEntity, int pageIndex, int pageSize) {

        return DaoProvider.getLgtDnScanRepo2().queryByTaskPage(taskInfoEntity, pageIndex, pageSize);
    }
    
    public static List<LgtDnScanEntity> initStationListData(TaskInfoEntity taskInfoEntity,int scanStatus)
    {
        return DaoProvider.getLgtDnScanRepo2().queryStationList(taskInfoEntity, scanStatus);
    }


    public static List<LgtDnScanEntity> queryAllListDate(TaskInfoEntity taskInfoEntity, boolean isStation,int scanStatus) {

        // Unlike allListDate, goes through queryTaskTypeNoStatus and queryScopeTaskTypeNoStatus,
        // though it still passes scanStatus on.
        List<LgtDnScanEntity> lgtAllList = null;

        if (isStation) {
            lgtAllList = initAllStationListData(taskInfoEntity,scanStatus);
        } else {
            lgtAllList = initAllInstallListData(taskInfoEntity,scanStatus);
        }

        return lgtAllList;

    }

    public static String queryControlName(String accountId) {

        // Returns an empty string, not null, when no account has this code, so the result can be
        // shown directly.
        TaskAccountEntity taskAccountEntity = DaoProvider.getTaskAccountRepo().findByCode(accountId);

        if (taskAccountEntity != null) {
            return taskAccountEntity.getTaskAccountName();
        } else {
            return "";
        }
    }

    public static List<TaskAccountEntity> queryTaskInfoAllControlAccount(TaskInfoEntity selectedTaskInfoEntity) {

        // The task must be non-null; its task, project and site ids are read directly.
        return DaoProvider.getTaskAccountRepo().listByTaskProjectSite(selectedTaskInfoEntity.getTaskId(), selectedTaskInfoEntity.getProjectId(), selectedTaskInfoEntity.getSiteId());

    }

    public static List<TaskAccountEntity> queryTaskInfoAllControlAccountRelate(TaskInfoEntity selectedTaskInfoEntity) {

        return DaoProvider.getTaskAccountRepo().listByTaskInfo(selectedTaskInfoEntity);
    }

}
