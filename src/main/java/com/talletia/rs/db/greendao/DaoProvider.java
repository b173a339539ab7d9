/*
 * Hands out one cached data-access wrapper for each greenDAO entity dao. Each static getter runs
 * the same steps on its first call: it asks DaoManager.getDaoSession() for the generated dao,
 * wraps it in a repository, query, manager or DaoImpl class, and stores the wrapper in a private
 * static field. Every later call returns that stored object without touching the session again.
 * Most getters pair with one field, but getNoticeRepo yields the DeliverySubmitRepository,
 * getStatisticsRepo the NoticeRepository, and getLgtDnDetailRepo and getLgtDnScanRepo share one
 * LgtDnDetailDaoImpl. The single instance from getInstance adds user helpers that delegate to
 * CurrentUser and to the domain and project-user getters.
 */
package com.talletia.rs.db.greendao;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;

import com.talletia.rs.db.greendao.dao.common.AppSettingEntityDao;
import com.talletia.rs.db.greendao.dao.common.DepartmentEntityDao;
import com.talletia.rs.db.greendao.dao.common.DocumentInfoEntityDao;
import com.talletia.rs.db.greendao.dao.common.DomainEntityDao;
import com.talletia.rs.db.greendao.dao.common.DownloadInfoEntityDao;
import com.talletia.rs.db.greendao.dao.common.EquipmentTypeEntityDao;
import com.talletia.rs.db.greendao.dao.common.ErrorLogEntityDao;
import com.talletia.rs.db.greendao.dao.common.ProjectObsEntityDao;
import com.talletia.rs.db.greendao.dao.common.ProjectUserEntityDao;
import com.talletia.rs.db.greendao.dao.common.SessionEntityDao;
import com.talletia.rs.db.greendao.dao.common.SubContractorEntityDao;
import com.talletia.rs.db.greendao.dao.common.SystemEnumEntityDao;
import com.talletia.rs.db.greendao.dao.common.SystemParamEntityDao;
import com.talletia.rs.db.greendao.dao.common.TrackGPSEntityDao;
import com.talletia.rs.db.greendao.dao.common.TrackOrderEntityDao;
import com.talletia.rs.db.greendao.dao.common.UploadDocumentEntityDao;
import com.talletia.rs.db.greendao.dao.common.UploadInfoEntityDao;
import com.talletia.rs.db.greendao.dao.common.UserPositionEntityDao;
import com.talletia.rs.db.greendao.dao.common.WorkSpaceEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoRecordCheckFieldEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoRecordCheckItemAndFormEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoRecordEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoRecordItemEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoRecordReviewEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoUserEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.ControlAccountEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.PrpoCheckFieldEntityDao;
import com.talletia.rs.db.greendao.dao.cooperation.PrpoCheckItemAndFormEntityDao;
import com.talletia.rs.db.greendao.dao.group.MyObsEntityDao;
import com.talletia.rs.db.greendao.dao.group.ObsUsersEntityDao;
import com.talletia.rs.db.greendao.dao.impl.cooperation.CoPoEntityQuery;
import com.talletia.rs.db.greendao.dao.impl.cooperation.CoPoRecordCheckFieldQuery;
import com.talletia.rs.db.greendao.dao.impl.cooperation.CoPoRecordCheckItemAndFormQuery;
import com.talletia.rs.db.greendao.dao.impl.cooperation.CoPoRecordItemQuery;
import com.talletia.rs.db.greendao.dao.impl.cooperation.CoPoRecordQuery;
import com.talletia.rs.db.greendao.dao.impl.cooperation.CoPoRecordReviewQuery;
import com.talletia.rs.db.greendao.dao.impl.cooperation.CoPoUserQuery;
import com.talletia.rs.db.greendao.dao.impl.cooperation.ControlAccountDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.cooperation.PrpoCheckFieldDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.cooperation.PrpoCheckItemAndFormDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.common.AppSettingManager;
import com.talletia.rs.db.greendao.dao.impl.common.DepartmentManager;
import com.talletia.rs.db.greendao.dao.impl.common.DocumentInfoManager;
import com.talletia.rs.db.greendao.dao.impl.common.DomainManager;
import com.talletia.rs.db.greendao.dao.impl.common.DownloadInfoEntityDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.common.EquipmentTypeDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.common.ErrorLogDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.common.ProjectObsDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.common.ProjectUserRepository;
import com.talletia.rs.db.greendao.dao.impl.common.SessionRepository;
import com.talletia.rs.db.greendao.dao.impl.common.SubContractorRepository;
import com.talletia.rs.db.greendao.dao.impl.common.SystemEnumRepository;
import com.talletia.rs.db.greendao.dao.impl.common.SystemParamRepository;
import com.talletia.rs.db.greendao.dao.impl.common.TrackGPSRepository;
import com.talletia.rs.db.greendao.dao.impl.common.TrackOrderRepository;
import com.talletia.rs.db.greendao.dao.impl.common.UploadDocumentRepository;
import com.talletia.rs.db.greendao.dao.impl.common.UploadInfoRepository;
import com.talletia.rs.db.greendao.dao.impl.common.UserPositionRepository;
import com.talletia.rs.db.greendao.dao.impl.common.WorkSpaceRepository;
import com.talletia.rs.db.greendao.dao.impl.group.MyObsDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.group.ObsUsersDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.logistics.LgtDnDetailDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.logistics.LgtDnScanDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.logistics.ScopeTaskAccountRelatedDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.me.BarcodeRepository;
import com.talletia.rs.db.greendao.dao.impl.me.FeedBackRepository;
import com.talletia.rs.db.greendao.dao.impl.me.MessageConfigRepository;
import com.talletia.rs.db.greendao.dao.impl.notice.NoticeRepository;
import com.talletia.rs.db.greendao.dao.impl.outputrecords.DeliverySubmitBoxRepository;
import com.talletia.rs.db.greendao.dao.impl.outputrecords.DeliverySubmitRepository;
import com.talletia.rs.db.greendao.dao.impl.project.IssueDao;
import com.talletia.rs.db.greendao.dao.impl.project.IssueLevelStaticsRepository;
import com.talletia.rs.db.greendao.dao.impl.project.IssueProcessRepository;
import com.talletia.rs.db.greendao.dao.impl.project.IssueRelateUserRepository;
import com.talletia.rs.db.greendao.dao.impl.project.IssueTypeStaticsRepository;
import com.talletia.rs.db.greendao.dao.impl.project.ProjectEntityDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.project.ProjectReportEntityDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.project.ProjectReportUserRelateDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.project.ProjectUserRelateDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.project.ScopeListDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.scanner.ScannerSubmitBoxDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.scanner.ScannerSubmitEntityDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.site.MaterialsClassificationDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.site.SiteBomInfoDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.site.SiteColDefineDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.site.SiteInfoDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.site.SiteLogDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.site.SiteLogTaskDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.site.SiteScopeQuery;
import com.talletia.rs.db.greendao.dao.impl.site.SiteUserRelateQuery;
import com.talletia.rs.db.greendao.dao.impl.site.SiteVisitQuery;
import com.talletia.rs.db.greendao.dao.impl.site.TaskSignQuery;
import com.talletia.rs.db.greendao.dao.impl.statistics.PVInfoQuery;
import com.talletia.rs.db.greendao.dao.impl.statistics.StatisticsQuery;
import com.talletia.rs.db.greendao.dao.impl.task.FormLinkageDao;
import com.talletia.rs.db.greendao.dao.impl.task.QualityFormDao;
import com.talletia.rs.db.greendao.dao.impl.task.TaskAccountDao;
import com.talletia.rs.db.greendao.dao.impl.task.TaskClassifyDao;
import com.talletia.rs.db.greendao.dao.impl.task.TaskDelayDao;
import com.talletia.rs.db.greendao.dao.impl.task.TaskDelayReasonDao;
import com.talletia.rs.db.greendao.dao.impl.task.TaskInfoEntityDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.task.TaskInfoExtraDao;
import com.talletia.rs.db.greendao.dao.impl.task.TaskLogDao;
import com.talletia.rs.db.greendao.dao.impl.task.TaskOutputInfoEnumDao;
import com.talletia.rs.db.greendao.dao.impl.task.TaskOutputInfoFieldDao;
import com.talletia.rs.db.greendao.dao.impl.task.TaskOutputInfoValueDao;
import com.talletia.rs.db.greendao.dao.impl.task.TaskStepTemplateDao;
import com.talletia.rs.db.greendao.dao.impl.task.TaskStepValueDao;
import com.talletia.rs.db.greendao.dao.impl.task.TaskTemplateLinkDao;
import com.talletia.rs.db.greendao.dao.impl.task.TaskWorkLoadDao;
import com.talletia.rs.db.greendao.dao.impl.task.TaskWorkLoadDocDao;
import com.talletia.rs.db.greendao.dao.impl.task.TemplateEnumQuery;
import com.talletia.rs.db.greendao.dao.impl.task.TemplateQuery;
import com.talletia.rs.db.greendao.dao.impl.task.TemplateUserRelationQuery;
import com.talletia.rs.db.greendao.dao.impl.task.WorkItemFormFieldQuery;
import com.talletia.rs.db.greendao.dao.impl.task.WorkItemFormFieldValueDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.task.WorkItemFormQuery;
import com.talletia.rs.db.greendao.dao.impl.task.WorkItemModelPhotosDaoImpl;
import com.talletia.rs.db.greendao.dao.impl.task.WorkItemQuery;
import com.talletia.rs.db.greendao.dao.impl.userpermission.UserPermissionDaoImpl;
import com.talletia.rs.db.greendao.dao.logistics.LgtDnDetailEntityDao;
import com.talletia.rs.db.greendao.dao.logistics.LgtDnScanEntityDao;
import com.talletia.rs.db.greendao.dao.logistics.ScopeTaskAccountRelatedEntityDao;
import com.talletia.rs.db.greendao.dao.me.BarcodeEntityDao;
import com.talletia.rs.db.greendao.dao.me.FeedBackEntityDao;
import com.talletia.rs.db.greendao.dao.me.MessageConfigEntityDao;
import com.talletia.rs.db.greendao.dao.notice.NoticeEntityDao;
import com.talletia.rs.db.greendao.dao.outputrecords.DeliverySubmitBoxEntityDao;
import com.talletia.rs.db.greendao.dao.outputrecords.DeliverySubmitEntityDao;
import com.talletia.rs.db.greendao.dao.project.IssueInfoEntityDao;
import com.talletia.rs.db.greendao.dao.project.IssueLevelStaticsDao;
import com.talletia.rs.db.greendao.dao.project.IssueProcessEntityDao;
import com.talletia.rs.db.greendao.dao.project.IssueRelateUserEntityDao;
import com.talletia.rs.db.greendao.dao.project.IssueTypeStaticsDao;
import com.talletia.rs.db.greendao.dao.project.ProjectEntityDao;
import com.talletia.rs.db.greendao.dao.project.ProjectReportEntityDao;
import com.talletia.rs.db.greendao.dao.project.ProjectReportUserRelateEntityDao;
import com.talletia.rs.db.greendao.dao.project.ProjectUserRelateEntityDao;
import com.talletia.rs.db.greendao.dao.project.ScopeListEntityDao;
import com.talletia.rs.db.greendao.dao.scannercolle.ScanerSubmitBoxEntityDao;
import com.talletia.rs.db.greendao.dao.scannercolle.ScannerSubmitEntityDao;
import com.talletia.rs.db.greendao.dao.site.MaterialsClassificationModelEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteBomInfoEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteColDefineEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteInfoEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteLogEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteLogTaskEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteScopeEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteUserRelateEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteVisitEntityDao;
import com.talletia.rs.db.greendao.dao.site.TaskSignEntityDao;
import com.talletia.rs.db.greendao.dao.statistics.PVInfoEntityDao;
import com.talletia.rs.db.greendao.dao.statistics.StatisticsEntityDao;
import com.talletia.rs.db.greendao.dao.task.FormLinkageEntityDao;
import com.talletia.rs.db.greendao.dao.task.QualityFormEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskAccountEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskClassifyEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskDelayEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskDelayReasonEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskInfoExtraEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskLogEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskOutputInfoEnumEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskOutputInfoFieldEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskOutputInfoValueEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskStepTemplateEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskStepValueEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskTemplateLinkEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskWorkLoadDocEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskWorkLoadEntityDao;
import com.talletia.rs.db.greendao.dao.task.TemplateEntityDao;
import com.talletia.rs.db.greendao.dao.task.TemplateEnumEntityDao;
import com.talletia.rs.db.greendao.dao.task.TemplateUserRelationEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemFormEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemFormFieldEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemFormFieldValueEntityDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemModelPhotosEntityDao;
import com.talletia.rs.db.greendao.dao.userpermission.UserPermissionEntityDao;

public class DaoProvider {

    /**
     * Each of these private static fields caches one wrapper. It starts null, and only its getter
     * writes it. Nothing in this class clears or replaces it, so a wrapper keeps the dao it was
     * first built with for the life of the class.
     */
    private static BarcodeRepository barcodeRepo;
    private static SystemParamRepository systemParamRepo;
    private static ErrorLogDaoImpl errorLogRepo;
    private static TaskSignQuery taskSignRepo;
    private static TaskStepTemplateDao taskStepTemplateRepo;
    private static TaskStepValueDao taskStepValueRepo;
    private static TemplateEnumQuery templateEnumRepo;
    private static DepartmentManager departmentRepo;
    private static SiteInfoDaoImpl siteInfoRepo;
    private static SiteScopeQuery siteScopeRepo;
    private static CoPoUserQuery coPoUserRepo;
    private static CoPoEntityQuery coPoRepo;
    private static ControlAccountDaoImpl controlAccountRepo;
    private static CoPoRecordCheckFieldQuery coPoRecordCheckFieldRepo;
    private static CoPoRecordCheckItemAndFormQuery coPoRecordCheckItemAndFormRepo;
    private static CoPoRecordQuery coPoRecordRepo;
    private static CoPoRecordItemQuery coPoRecordItemRepo;
    private static CoPoRecordReviewQuery coPoRecordReviewRepo;
    private static PrpoCheckFieldDaoImpl prpoCheckFieldRepo;
    private static PrpoCheckItemAndFormDaoImpl prpoCheckItemAndFormRepo;
    private static SiteUserRelateQuery siteUserRelateRepo;
    private static TaskInfoEntityDaoImpl taskInfoRepo;
    private static TaskInfoExtraDao taskInfoExtraRepo;
    private static TaskDelayReasonDao taskDelayReasonRepo;
    private static UploadInfoRepository uploadInfoRepo;
    private static DocumentInfoManager documentInfoRepo;
    private static DownloadInfoEntityDaoImpl downloadInfoRepo;

    /**
     * Read and written only by getStatisticsRepo, which returns this NoticeRepository. No other
     * getter here reaches it.
     */
    private static NoticeRepository noticeRepo;

    //task
    private static TaskOutputInfoEnumDao taskOutputInfoEnumRepo;
    private static TaskOutputInfoFieldDao taskOutputInfoFieldRepo;
    private static TaskOutputInfoValueDao taskOutputInfoValueRepo;

    /**
     * statisticsRepo is filled only by getPVInfoRepo, and pvInfoRepo only by getPvInfoRepo.
     * Look up these accessors by return type, not by name.
     */
    private static StatisticsQuery statisticsRepo;
    private static PVInfoQuery pvInfoRepo;
    private static EquipmentTypeDaoImpl equipmentTypeRepo;
    private static UserPositionRepository userPositionRepo;
    private static ScopeTaskAccountRelatedDaoImpl scopeTaskAccountRelatedRepo;
    /**
     * Shared by getLgtDnScanRepo and getLgtDnDetailRepo. The second delegates to the first, so
     * both return this one LgtDnDetailDaoImpl.
     */
    private static LgtDnDetailDaoImpl lgtDnDetailRepo;
    /**
     * Filled only by getLgtDnScanRepo2, the one getter that returns a LgtDnScanDaoImpl.
     */
    private static LgtDnScanDaoImpl lgtDnScanRepo;
    private static TaskAccountDao taskAccountRepo;
    private static TaskLogDao taskLogRepo;
    private static TaskTemplateLinkDao taskTemplateLinkRepo;
    private static WorkItemQuery workItemRepo;
    private static WorkItemFormQuery workItemFormRepo;
    private static WorkItemFormFieldQuery workItemFormFieldRepo;
    private static WorkItemFormFieldValueDaoImpl workItemFormFieldValueRepo;
    private static WorkItemModelPhotosDaoImpl workItemModelPhotosRepo;
    private static SiteBomInfoDaoImpl siteBomInfoRepo;
    private static MaterialsClassificationDaoImpl materialsClassificationRepo;
    private static SiteLogDaoImpl siteLogRepo;
    private static SiteVisitQuery siteVisitRepo;
    private static SiteLogTaskDaoImpl siteLogTaskRepo;
    private static SystemEnumRepository systemEnumRepo;
    private static SessionRepository sessionRepo;
    private static UserPermissionDaoImpl userPermissionRepo;
    private static UploadDocumentRepository uploadDocumentRepo;
    private static QualityFormDao qualityFormRepo;
    private static SiteColDefineDaoImpl siteColDefineRepo;
    private static TaskDelayDao taskDelayRepo;
    private static TaskWorkLoadDocDao taskWorkLoadDocRepo;
    private static TaskWorkLoadDao taskWorkLoadRepo;
    private static SubContractorRepository subContractorRepo;
    /**
     * Filled only by getNoticeRepo, which returns this DeliverySubmitRepository. No getter named
     * after delivery submits yields it.
     */
    private static DeliverySubmitRepository deliverySubmitRepo;
    private static ScannerSubmitEntityDaoImpl scannerSubmitRepo;
    private static DeliverySubmitBoxRepository deliverySubmitBoxRepo;
    private static ScannerSubmitBoxDaoImpl scanerSubmitBoxRepo;
    private static FeedBackRepository feedBackRepo;
    private static ProjectObsDaoImpl projectObsRepo;
    private static ProjectUserRepository projectUserRepo;
    private static ProjectEntityDaoImpl projectRepo;
    private static ProjectUserRelateDaoImpl projectUserRelateRepo;
    private static DomainManager domainRepo;
    private static IssueDao issueInfoRepo;
    private static ScopeListDaoImpl scopeListRepo;
    private static IssueProcessRepository issueProcessRepo;
    private static IssueRelateUserRepository issueRelateUserRepo;
    private static IssueTypeStaticsRepository issueTypeStaticsRepo;
    private static IssueLevelStaticsRepository issueLevelStaticsRepo;

    private static ProjectReportEntityDaoImpl projectReportRepo;
    private static ProjectReportUserRelateDaoImpl projectReportUserRelateRepo;
    private static TrackOrderRepository trackOrderRepo;
    private static TrackGPSRepository trackGpsRepo;
    private static TaskClassifyDao taskClassifyRepo;
    private static FormLinkageDao formLinkageRepo;
    private static MessageConfigRepository messageConfigRepo;
    private static WorkSpaceRepository workSpaceRepo;
    private static TemplateUserRelationQuery templateUserRelationRepo;
    private static TemplateQuery templateRepo;
    private static MyObsDaoImpl myObsRepo;
    private static ObsUsersDaoImpl obsUsersRepo;
    private static AppSettingManager appSettingRepo;

    /**
     * Returns the BarcodeRepository from the me package. It is built over the session's
     * BarcodeEntityDao on the first call and returned unchanged on every later call.
     */
    public static BarcodeRepository getBarcodeRepo(){
        // The null test makes the build happen once. After the first successful call the field is
        // non-null, and the session is never consulted again for this wrapper.
        if (barcodeRepo == null){
          // If getDaoSession() returns null, this line throws NullPointerException before the
          // field is assigned. The field stays null, and the next call repeats the whole lookup.
          BarcodeEntityDao dao = DaoManager.getDaoSession().getBarcodeEntityDao();
            // The assignment comes only after the dao lookup succeeds, so a half-built wrapper is
            // never stored.
            barcodeRepo = new BarcodeRepository(dao);
        }
        return barcodeRepo;
    }

    /**
     * Wraps the session's SystemParamEntityDao from the common package in a SystemParamRepository.
     * The wrapper is kept in systemParamRepo for every later caller.
     */
    public static SystemParamRepository getSystemParamRepo(){
        if (systemParamRepo == null){
            SystemParamEntityDao dao = DaoManager.getDaoSession().getSystemParamEntityDao();
            systemParamRepo = new SystemParamRepository(dao);
        }
        return systemParamRepo;
    }

    /**
     * Builds an ErrorLogDaoImpl over the session's ErrorLogEntityDao on first use and caches it in
     * errorLogRepo. Later calls skip the session lookup.
     */
    public static ErrorLogDaoImpl getErrorLogRepo(){
        if (errorLogRepo == null){
            ErrorLogEntityDao dao = DaoManager.getDaoSession().getErrorLogEntityDao();
            errorLogRepo = new ErrorLogDaoImpl(dao);
        }
        return errorLogRepo;
    }

    /**
     * Returns the TaskSignQuery from the site package. It is built around TaskSignEntityDao on the
     * first call and stored in taskSignRepo.
     */
    public static TaskSignQuery getTaskSignRepo(){
        if (taskSignRepo == null){
            TaskSignEntityDao dao = DaoManager.getDaoSession().getTaskSignEntityDao();
            taskSignRepo = new TaskSignQuery(dao);
        }
        return taskSignRepo;
    }

    /**
     * Here TaskStepTemplateDao is the wrapper class, built around the generated
     * TaskStepTemplateEntityDao. It is created once and cached in taskStepTemplateRepo.
     */
    public static TaskStepTemplateDao getTaskStepTemplateRepo(){
        if (taskStepTemplateRepo == null){
            TaskStepTemplateEntityDao dao = DaoManager.getDaoSession().getTaskStepTemplateEntityDao();
            taskStepTemplateRepo = new TaskStepTemplateDao(dao);
        }
        return taskStepTemplateRepo;
    }

    /**
     * Same split as the step-template getter: the generated TaskStepValueEntityDao is wrapped once
     * in the TaskStepValueDao class held by taskStepValueRepo.
     */
    public static TaskStepValueDao getTaskStepValueRepo(){
        if (taskStepValueRepo == null){
            TaskStepValueEntityDao dao = DaoManager.getDaoSession().getTaskStepValueEntityDao();
            taskStepValueRepo = new TaskStepValueDao(dao);
        }
        return taskStepValueRepo;
    }

    /**
     * Wraps TemplateEnumEntityDao in a TemplateEnumQuery on the first call. It keeps that query in
     * templateEnumRepo and returns it from then on.
     */
    public static TemplateEnumQuery getTemplateEnumRepo(){
        if (templateEnumRepo == null){
            TemplateEnumEntityDao dao = DaoManager.getDaoSession().getTemplateEnumEntityDao();
            templateEnumRepo = new TemplateEnumQuery(dao);
        }
        return templateEnumRepo;
    }

    /**
     * Builds the DepartmentManager over the session's DepartmentEntityDao once, then returns the
     * same manager from departmentRepo on each call.
     */
    public static DepartmentManager getDepartmentRepo(){
        if (departmentRepo == null){
            DepartmentEntityDao dao = DaoManager.getDaoSession().getDepartmentEntityDao();
            departmentRepo = new DepartmentManager(dao);
        }
        return departmentRepo;
    }

    /**
     * Returns the SiteInfoDaoImpl, created around SiteInfoEntityDao the first time this getter
     * runs and cached in siteInfoRepo.
     */
    public static SiteInfoDaoImpl getSiteInfoRepo(){
        if (siteInfoRepo == null){
            SiteInfoEntityDao dao = DaoManager.getDaoSession().getSiteInfoEntityDao();
            siteInfoRepo = new SiteInfoDaoImpl(dao);
        }
        return siteInfoRepo;
    }

    /**
     * Wraps the site package's SiteScopeEntityDao in a SiteScopeQuery on first use. Later calls
     * return the stored siteScopeRepo.
     */
    public static SiteScopeQuery getSiteScopeRepo(){
        if (siteScopeRepo == null){
            SiteScopeEntityDao dao = DaoManager.getDaoSession().getSiteScopeEntityDao();
            siteScopeRepo = new SiteScopeQuery(dao);
        }
        return siteScopeRepo;
    }

    /**
     * Cooperation-package getter: wraps CoPoUserEntityDao in a CoPoUserQuery once and caches it in
     * coPoUserRepo.
     */
    public static CoPoUserQuery getCoPoUserRepo(){
        if (coPoUserRepo == null){
            CoPoUserEntityDao dao = DaoManager.getDaoSession().getCoPoUserEntityDao();
            coPoUserRepo = new CoPoUserQuery(dao);
        }
        return coPoUserRepo;
    }

    /**
     * Wraps CoPoEntityDao in a CoPoEntityQuery on the first call. The query is stored in coPoRepo
     * for every later caller.
     */
    public static CoPoEntityQuery getCoPoRepo(){
        if (coPoRepo == null){
            CoPoEntityDao dao = DaoManager.getDaoSession().getCoPoEntityDao();
            coPoRepo = new CoPoEntityQuery(dao);
        }
        return coPoRepo;
    }

    /**
     * Returns the ControlAccountDaoImpl, built once over the cooperation package's
     * ControlAccountEntityDao and kept in controlAccountRepo.
     */
    public static ControlAccountDaoImpl getControlAccountRepo(){
        if (controlAccountRepo == null){
            ControlAccountEntityDao dao = DaoManager.getDaoSession().getControlAccountEntityDao();
            controlAccountRepo = new ControlAccountDaoImpl(dao);
        }
        return controlAccountRepo;
    }

    /**
     * Builds the CoPoRecordCheckFieldQuery over CoPoRecordCheckFieldEntityDao on first use and
     * caches it in coPoRecordCheckFieldRepo.
     */
    public static CoPoRecordCheckFieldQuery getCoPoRecordCheckFieldRepo(){
        if (coPoRecordCheckFieldRepo == null){
            CoPoRecordCheckFieldEntityDao dao = DaoManager.getDaoSession().getCoPoRecordCheckFieldEntityDao();
            coPoRecordCheckFieldRepo = new CoPoRecordCheckFieldQuery(dao);
        }
        return coPoRecordCheckFieldRepo;
    }

    /**
     * Wraps CoPoRecordCheckItemAndFormEntityDao in a CoPoRecordCheckItemAndFormQuery once. The
     * stored coPoRecordCheckItemAndFormRepo is returned afterwards.
     */
    public static CoPoRecordCheckItemAndFormQuery getCoPoRecordCheckItemAndFormRepo(){
        if (coPoRecordCheckItemAndFormRepo == null){
            CoPoRecordCheckItemAndFormEntityDao dao = DaoManager.getDaoSession().getCoPoRecordCheckItemAndFormEntityDao();
            coPoRecordCheckItemAndFormRepo = new CoPoRecordCheckItemAndFormQuery(dao);
        }
        return coPoRecordCheckItemAndFormRepo;
    }

    /**
     * Returns the CoPoRecordQuery over CoPoRecordEntityDao, created on the first call and held in
     * coPoRecordRepo.
     */
    public static CoPoRecordQuery getCoPoRecordRepo(){
        if (coPoRecordRepo == null){
            CoPoRecordEntityDao dao = DaoManager.getDaoSession().getCoPoRecordEntityDao();
            coPoRecordRepo = new CoPoRecordQuery(dao);
        }
        return coPoRecordRepo;
    }

    /**
     * Builds a CoPoRecordItemQuery around CoPoRecordItemEntityDao the first time and returns that
     * cached coPoRecordItemRepo on each later call.
     */
    public static CoPoRecordItemQuery getCoPoRecordItemRepo(){
        if (coPoRecordItemRepo == null){
            CoPoRecordItemEntityDao dao = DaoManager.getDaoSession().getCoPoRecordItemEntityDao();
            coPoRecordItemRepo = new CoPoRecordItemQuery(dao);
        }
        return coPoRecordItemRepo;
    }

    /**
     * Wraps CoPoRecordReviewEntityDao in a CoPoRecordReviewQuery on first use and keeps it in
     * coPoRecordReviewRepo.
     */
    public static CoPoRecordReviewQuery getCoPoRecordReviewRepo(){
        if (coPoRecordReviewRepo == null){
            CoPoRecordReviewEntityDao dao = DaoManager.getDaoSession().getCoPoRecordReviewEntityDao();
            coPoRecordReviewRepo = new CoPoRecordReviewQuery(dao);
        }
        return coPoRecordReviewRepo;
    }

    /**
     * Returns the PrpoCheckFieldDaoImpl, built once over PrpoCheckFieldEntityDao from the
     * cooperation package and cached in prpoCheckFieldRepo.
     */
    public static PrpoCheckFieldDaoImpl getPrpoCheckFieldRepo(){
        if (prpoCheckFieldRepo == null){
            PrpoCheckFieldEntityDao dao = DaoManager.getDaoSession().getPrpoCheckFieldEntityDao();
            prpoCheckFieldRepo = new PrpoCheckFieldDaoImpl(dao);
        }
        return prpoCheckFieldRepo;
    }

    /**
     * Builds the PrpoCheckItemAndFormDaoImpl over PrpoCheckItemAndFormEntityDao on the first call.
     * Later calls return prpoCheckItemAndFormRepo unchanged.
     */
    public static PrpoCheckItemAndFormDaoImpl getPrpoCheckItemAndFormRepo(){
        if (prpoCheckItemAndFormRepo == null){
            PrpoCheckItemAndFormEntityDao dao = DaoManager.getDaoSession().getPrpoCheckItemAndFormEntityDao();
            prpoCheckItemAndFormRepo = new PrpoCheckItemAndFormDaoImpl(dao);
        }
        return prpoCheckItemAndFormRepo;
    }

    /**
     * Wraps the site package's SiteUserRelateEntityDao in a SiteUserRelateQuery once and caches it
     * in siteUserRelateRepo.
     */
    public static SiteUserRelateQuery getSiteUserRelateRepo(){
        if (siteUserRelateRepo == null){
            SiteUserRelateEntityDao dao = DaoManager.getDaoSession().getSiteUserRelateEntityDao();
            siteUserRelateRepo = new SiteUserRelateQuery(dao);
        }
        return siteUserRelateRepo;
    }

    /**
     * Returns the TaskInfoEntityDaoImpl, built around the generated TaskInfoEntityDao on first use
     * and stored in taskInfoRepo.
     */
    public static TaskInfoEntityDaoImpl getTaskInfoRepo(){
        if (taskInfoRepo == null){
            TaskInfoEntityDao dao = DaoManager.getDaoSession().getTaskInfoEntityDao();
            taskInfoRepo = new TaskInfoEntityDaoImpl(dao);
        }
        return taskInfoRepo;
    }

    /**
     * Wraps the generated TaskInfoExtraEntityDao in the TaskInfoExtraDao wrapper class once. That
     * wrapper is kept in taskInfoExtraRepo.
     */
    public static TaskInfoExtraDao getTaskInfoExtraRepo(){
        if (taskInfoExtraRepo == null){
            TaskInfoExtraEntityDao dao = DaoManager.getDaoSession().getTaskInfoExtraEntityDao();
            taskInfoExtraRepo = new TaskInfoExtraDao(dao);
        }
        return taskInfoExtraRepo;
    }

    /**
     * Builds the TaskDelayReasonDao wrapper over TaskDelayReasonEntityDao on the first call and
     * returns the cached taskDelayReasonRepo from then on.
     */
    public static TaskDelayReasonDao getTaskDelayReasonRepo(){
        if (taskDelayReasonRepo == null){
            TaskDelayReasonEntityDao dao = DaoManager.getDaoSession().getTaskDelayReasonEntityDao();
            taskDelayReasonRepo = new TaskDelayReasonDao(dao);
        }
        return taskDelayReasonRepo;
    }

    /**
     * Returns the UploadInfoRepository from the common package, created once over
     * UploadInfoEntityDao and held in uploadInfoRepo.
     */
    public static UploadInfoRepository getUploadInfoRepo(){
        if (uploadInfoRepo == null){
            UploadInfoEntityDao dao = DaoManager.getDaoSession().getUploadInfoEntityDao();
            uploadInfoRepo = new UploadInfoRepository(dao);
        }
        return uploadInfoRepo;
    }

    /**
     * Wraps DocumentInfoEntityDao in a DocumentInfoManager on first use. The manager is cached in
     * documentInfoRepo.
     */
    public static DocumentInfoManager getDocumentInfoRepo(){
        if (documentInfoRepo == null){
            DocumentInfoEntityDao dao = DaoManager.getDaoSession().getDocumentInfoEntityDao();
            documentInfoRepo = new DocumentInfoManager(dao);
        }
        return documentInfoRepo;
    }

    /**
     * Builds the DownloadInfoEntityDaoImpl around DownloadInfoEntityDao the first time and returns
     * the same object from downloadInfoRepo afterwards.
     */
    public static DownloadInfoEntityDaoImpl getDownloadInfoRepo(){
        if (downloadInfoRepo == null){
            DownloadInfoEntityDao dao = DaoManager.getDaoSession().getDownloadInfoEntityDao();
            downloadInfoRepo = new DownloadInfoEntityDaoImpl(dao);
        }
        return downloadInfoRepo;
    }

    /**
     * Reads and fills deliverySubmitRepo, not noticeRepo. On the first call it wraps the session's
     * DeliverySubmitEntityDao in a DeliverySubmitRepository, and every call returns that
     * repository.
     */
    public static DeliverySubmitRepository getNoticeRepo(){
        // This is the only writer of deliverySubmitRepo, so code that needs the
        // DeliverySubmitRepository has to come through getNoticeRepo.
        if (deliverySubmitRepo == null){
            DeliverySubmitEntityDao dao = DaoManager.getDaoSession().getDeliverySubmitEntityDao();
            deliverySubmitRepo = new DeliverySubmitRepository(dao);
        }
        return deliverySubmitRepo;
    }

    /**
     * Wraps the scanner package's ScannerSubmitEntityDao in a ScannerSubmitEntityDaoImpl once and
     * caches it in scannerSubmitRepo.
     */
    public static ScannerSubmitEntityDaoImpl getScannerSubmitRepo(){
        if (scannerSubmitRepo == null){
            ScannerSubmitEntityDao dao = DaoManager.getDaoSession().getScannerSubmitEntityDao();
            scannerSubmitRepo = new ScannerSubmitEntityDaoImpl(dao);
        }
        return scannerSubmitRepo;
    }


    /**
     * Returns the DeliverySubmitBoxRepository from the outputrecords package, built on the first
     * call over DeliverySubmitBoxEntityDao and kept in deliverySubmitBoxRepo.
     */
    public static DeliverySubmitBoxRepository getDeliverySubmitBoxRepo(){
        if (deliverySubmitBoxRepo == null){
            DeliverySubmitBoxEntityDao dao = DaoManager.getDaoSession().getDeliverySubmitBoxEntityDao();
            deliverySubmitBoxRepo = new DeliverySubmitBoxRepository(dao);
        }
        return deliverySubmitBoxRepo;
    }

    /**
     * Pairs the session's ScanerSubmitBoxEntityDao, spelled with one n, with the
     * ScannerSubmitBoxDaoImpl wrapper. Both spellings must stay as written to match the class
     * names they refer to, or the code will not compile.
     */
    public static ScannerSubmitBoxDaoImpl getScanerSubmitBoxRepo(){
        if (scanerSubmitBoxRepo == null){
            ScanerSubmitBoxEntityDao dao = DaoManager.getDaoSession().getScanerSubmitBoxEntityDao();
            scanerSubmitBoxRepo = new ScannerSubmitBoxDaoImpl(dao);
        }
        return scanerSubmitBoxRepo;
    }

    /**
     * Builds and returns the NoticeRepository over the notice package's NoticeEntityDao, cached in
     * noticeRepo. The StatisticsQuery comes from getPVInfoRepo instead.
     */
    public static NoticeRepository getStatisticsRepo(){
        if (noticeRepo == null){
            NoticeEntityDao dao = DaoManager.getDaoSession().getNoticeEntityDao();
            noticeRepo = new NoticeRepository(dao);
        }
        return noticeRepo;
    }

    //task

    public static TaskOutputInfoEnumDao getTaskOutputInfoEnumRepo(){
        // The first call wraps the generated TaskOutputInfoEnumEntityDao in the
        // TaskOutputInfoEnumDao wrapper and stores it. Later calls go straight to the return.
        if (taskOutputInfoEnumRepo == null){
            TaskOutputInfoEnumEntityDao dao = DaoManager.getDaoSession().getTaskOutputInfoEnumEntityDao();
            taskOutputInfoEnumRepo = new TaskOutputInfoEnumDao(dao);
        }
        return taskOutputInfoEnumRepo;
    }

    /**
     * Builds the TaskOutputInfoFieldDao wrapper around TaskOutputInfoFieldEntityDao once and
     * returns the cached taskOutputInfoFieldRepo on each later call.
     */
    public static TaskOutputInfoFieldDao getTaskOutputInfoFieldRepo(){
        if (taskOutputInfoFieldRepo == null){
            TaskOutputInfoFieldEntityDao dao = DaoManager.getDaoSession().getTaskOutputInfoFieldEntityDao();
            taskOutputInfoFieldRepo = new TaskOutputInfoFieldDao(dao);
        }
        return taskOutputInfoFieldRepo;
    }

    /**
     * Wraps TaskOutputInfoValueEntityDao in a TaskOutputInfoValueDao on first use and keeps it in
     * taskOutputInfoValueRepo.
     */
    public static TaskOutputInfoValueDao getTaskOutputInfoValueRepo(){
        if (taskOutputInfoValueRepo == null){
            TaskOutputInfoValueEntityDao dao = DaoManager.getDaoSession().getTaskOutputInfoValueEntityDao();
            taskOutputInfoValueRepo = new TaskOutputInfoValueDao(dao);
        }
        return taskOutputInfoValueRepo;
    }

    /**
     * On first use this wraps the session's StatisticsEntityDao from the statistics package, so
     * the result is a StatisticsQuery rather than anything built from PVInfoEntityDao.
     */
    public static StatisticsQuery getPVInfoRepo(){
        if (statisticsRepo == null){
            StatisticsEntityDao dao = DaoManager.getDaoSession().getStatisticsEntityDao();
            statisticsRepo = new StatisticsQuery(dao);
        }
        return statisticsRepo;
    }

    /**
     * Returns the PVInfoQuery over the PVInfoEntityDao, cached in pvInfoRepo.
     */
    public static PVInfoQuery getPvInfoRepo(){
        // The session accessor is getPVInfoEntityDao with a capital PV. This getter differs from
        // getPVInfoRepo only in letter case, and Java treats the two as separate methods.
        if (pvInfoRepo == null){
            PVInfoEntityDao dao = DaoManager.getDaoSession().getPVInfoEntityDao();
            pvInfoRepo = new PVInfoQuery(dao);
        }
        return pvInfoRepo;
    }

    /**
     * The delivery details: its callers read, save and sync LgtDnDetailEntity rows, so it hands
     * out the same LgtDnDetailDaoImpl as getLgtDnScanRepo.
     */
    public static LgtDnDetailDaoImpl getLgtDnDetailRepo(){
        // Delegating instead of keeping a second field means there is one LgtDnDetailDaoImpl. It
        // is built by whichever of the two getters runs first.
        return getLgtDnScanRepo();
    }

    /**
     * Returns the EquipmentTypeDaoImpl, created once over the common package's
     * EquipmentTypeEntityDao and cached in equipmentTypeRepo.
     */
    public static EquipmentTypeDaoImpl getEquipmentTypeRepo(){
        if (equipmentTypeRepo == null){
            EquipmentTypeEntityDao dao = DaoManager.getDaoSession().getEquipmentTypeEntityDao();
            equipmentTypeRepo = new EquipmentTypeDaoImpl(dao);
        }
        return equipmentTypeRepo;
    }

    /**
     * Wraps UserPositionEntityDao in a UserPositionRepository on the first call and returns the
     * stored userPositionRepo afterwards.
     */
    public static UserPositionRepository getUserPositionRepo(){
        if (userPositionRepo == null){
            UserPositionEntityDao dao = DaoManager.getDaoSession().getUserPositionEntityDao();
            userPositionRepo = new UserPositionRepository(dao);
        }
        return userPositionRepo;
    }

    /**
     * Builds the TaskLogDao wrapper around the generated TaskLogEntityDao once and keeps it in
     * taskLogRepo.
     */
    public static TaskLogDao getTaskLogRepo(){
        if (taskLogRepo == null){
            TaskLogEntityDao dao = DaoManager.getDaoSession().getTaskLogEntityDao();
            taskLogRepo = new TaskLogDao(dao);
        }
        return taskLogRepo;
    }

    /**
     * Wraps TaskTemplateLinkEntityDao in the TaskTemplateLinkDao wrapper on first use. The wrapper
     * is cached in taskTemplateLinkRepo.
     */
    public static TaskTemplateLinkDao getTaskTemplateLinkRepo(){
        if (taskTemplateLinkRepo == null){
            TaskTemplateLinkEntityDao dao = DaoManager.getDaoSession().getTaskTemplateLinkEntityDao();
            taskTemplateLinkRepo = new TaskTemplateLinkDao(dao);
        }
        return taskTemplateLinkRepo;
    }

    /**
     * Returns the WorkItemQuery, built around WorkItemEntityDao on the first call and held in
     * workItemRepo.
     */
    public static WorkItemQuery getWorkItemRepo(){
        if (workItemRepo == null){
            WorkItemEntityDao dao = DaoManager.getDaoSession().getWorkItemEntityDao();
            workItemRepo = new WorkItemQuery(dao);
        }
        return workItemRepo;
    }

    /**
     * Builds a WorkItemFormQuery over WorkItemFormEntityDao once and returns the cached
     * workItemFormRepo from then on.
     */
    public static WorkItemFormQuery getWorkItemFormRepo(){
        if (workItemFormRepo == null){
            WorkItemFormEntityDao dao = DaoManager.getDaoSession().getWorkItemFormEntityDao();
            workItemFormRepo = new WorkItemFormQuery(dao);
        }
        return workItemFormRepo;
    }

    /**
     * Wraps WorkItemFormFieldEntityDao in a WorkItemFormFieldQuery on first use and stores it in
     * workItemFormFieldRepo.
     */
    public static WorkItemFormFieldQuery getWorkItemFormFieldRepo(){
        if (workItemFormFieldRepo == null){
            WorkItemFormFieldEntityDao dao = DaoManager.getDaoSession().getWorkItemFormFieldEntityDao();
            workItemFormFieldRepo = new WorkItemFormFieldQuery(dao);
        }
        return workItemFormFieldRepo;
    }

    /**
     * Returns the WorkItemFormFieldValueDaoImpl, created once over WorkItemFormFieldValueEntityDao
     * and kept in workItemFormFieldValueRepo.
     */
    public static WorkItemFormFieldValueDaoImpl getWorkItemFormFieldValueRepo(){
        if (workItemFormFieldValueRepo == null){
            WorkItemFormFieldValueEntityDao dao = DaoManager.getDaoSession().getWorkItemFormFieldValueEntityDao();
            workItemFormFieldValueRepo = new WorkItemFormFieldValueDaoImpl(dao);
        }
        return workItemFormFieldValueRepo;
    }

    /**
     * Builds the WorkItemModelPhotosDaoImpl around WorkItemModelPhotosEntityDao on the first call
     * and returns workItemModelPhotosRepo afterwards.
     */
    public static WorkItemModelPhotosDaoImpl getWorkItemModelPhotosRepo(){
        if (workItemModelPhotosRepo == null){
            WorkItemModelPhotosEntityDao dao = DaoManager.getDaoSession().getWorkItemModelPhotosEntityDao();
            workItemModelPhotosRepo = new WorkItemModelPhotosDaoImpl(dao);
        }
        return workItemModelPhotosRepo;
    }


    /**
     * Wraps the site package's SiteBomInfoEntityDao in a SiteBomInfoDaoImpl once and caches it in
     * siteBomInfoRepo.
     */
    public static SiteBomInfoDaoImpl getSiteBomInfoRepo(){
        if (siteBomInfoRepo == null){
            SiteBomInfoEntityDao dao = DaoManager.getDaoSession().getSiteBomInfoEntityDao();
            siteBomInfoRepo = new SiteBomInfoDaoImpl(dao);
        }
        return siteBomInfoRepo;
    }

    /**
     * The generated dao here is MaterialsClassificationModelEntityDao, with Model in its name,
     * while the wrapper is MaterialsClassificationDaoImpl. The wrapper is built once into
     * materialsClassificationRepo.
     */
    public static MaterialsClassificationDaoImpl getMaterialsClassificationRepo(){
        if (materialsClassificationRepo == null){
            MaterialsClassificationModelEntityDao dao = DaoManager.getDaoSession().getMaterialsClassificationModelEntityDao();
            materialsClassificationRepo = new MaterialsClassificationDaoImpl(dao);
        }
        return materialsClassificationRepo;
    }

    /**
     * Returns the SiteLogDaoImpl, created around SiteLogEntityDao the first time and held in
     * siteLogRepo.
     */
    public static SiteLogDaoImpl getSiteLogRepo(){
        if (siteLogRepo == null){
            SiteLogEntityDao dao = DaoManager.getDaoSession().getSiteLogEntityDao();
            siteLogRepo = new SiteLogDaoImpl(dao);
        }
        return siteLogRepo;
    }


    /**
     * Wraps SiteVisitEntityDao in a SiteVisitQuery on first use and returns the cached
     * siteVisitRepo on each later call.
     */
    public static SiteVisitQuery getSiteVisitRepo(){
        if (siteVisitRepo == null){
            SiteVisitEntityDao dao = DaoManager.getDaoSession().getSiteVisitEntityDao();
            siteVisitRepo = new SiteVisitQuery(dao);
        }
        return siteVisitRepo;
    }

    /**
     * Builds the SiteLogTaskDaoImpl over SiteLogTaskEntityDao once and keeps it in
     * siteLogTaskRepo.
     */
    public static SiteLogTaskDaoImpl getSiteLogTaskRepo(){
        if (siteLogTaskRepo == null){
            SiteLogTaskEntityDao dao = DaoManager.getDaoSession().getSiteLogTaskEntityDao();
            siteLogTaskRepo = new SiteLogTaskDaoImpl(dao);
        }
        return siteLogTaskRepo;
    }


    /**
     * Wraps the common package's SystemEnumEntityDao in a SystemEnumRepository on the first call.
     * Later calls return systemEnumRepo.
     */
    public static SystemEnumRepository getSystemEnumRepo(){
        if (systemEnumRepo == null){
            SystemEnumEntityDao dao = DaoManager.getDaoSession().getSystemEnumEntityDao();
            systemEnumRepo = new SystemEnumRepository(dao);
        }
        return systemEnumRepo;
    }

    /**
     * Not the greenDAO DaoSession it is built from. This wraps the SessionEntityDao entity dao in
     * a SessionRepository and caches it in sessionRepo.
     */
    public static SessionRepository getSessionRepo(){
        if (sessionRepo == null){
            SessionEntityDao dao = DaoManager.getDaoSession().getSessionEntityDao();
            sessionRepo = new SessionRepository(dao);
        }
        return sessionRepo;
    }

    /**
     * Returns the ScopeTaskAccountRelatedDaoImpl from the logistics package, built once over
     * ScopeTaskAccountRelatedEntityDao.
     */
    public static ScopeTaskAccountRelatedDaoImpl getScopeTaskAccountRelatedRepo(){
        if (scopeTaskAccountRelatedRepo == null){
            ScopeTaskAccountRelatedEntityDao dao = DaoManager.getDaoSession().getScopeTaskAccountRelatedEntityDao();
            scopeTaskAccountRelatedRepo = new ScopeTaskAccountRelatedDaoImpl(dao);
        }
        return scopeTaskAccountRelatedRepo;
    }

    /**
     * Wraps the session's LgtDnDetailEntityDao, not a scan dao, in the LgtDnDetailDaoImpl kept in
     * lgtDnDetailRepo. getLgtDnDetailRepo returns this same object.
     */
    public static LgtDnDetailDaoImpl getLgtDnScanRepo(){
        if (lgtDnDetailRepo == null){
            LgtDnDetailEntityDao dao = DaoManager.getDaoSession().getLgtDnDetailEntityDao();
            lgtDnDetailRepo = new LgtDnDetailDaoImpl(dao);
        }
        return lgtDnDetailRepo;
    }

    /**
     * The only path to the LgtDnScanDaoImpl. The first call wraps LgtDnScanEntityDao and stores
     * the result in lgtDnScanRepo.
     */
    public static LgtDnScanDaoImpl getLgtDnScanRepo2(){
        if (lgtDnScanRepo == null){
            LgtDnScanEntityDao dao = DaoManager.getDaoSession().getLgtDnScanEntityDao();
            lgtDnScanRepo = new LgtDnScanDaoImpl(dao);
        }
        return lgtDnScanRepo;
    }

    /**
     * Builds the TaskAccountDao wrapper around the generated TaskAccountEntityDao once and returns
     * the cached taskAccountRepo afterwards.
     */
    public static TaskAccountDao getTaskAccountRepo(){
        if (taskAccountRepo == null){
            TaskAccountEntityDao dao = DaoManager.getDaoSession().getTaskAccountEntityDao();
            taskAccountRepo = new TaskAccountDao(dao);
        }
        return taskAccountRepo;
    }

    /**
     * Wraps the userpermission package's UserPermissionEntityDao in a UserPermissionDaoImpl on
     * first use, kept in userPermissionRepo.
     */
    public static UserPermissionDaoImpl getUserPermissionRepo(){
        if (userPermissionRepo == null){
            UserPermissionEntityDao dao = DaoManager.getDaoSession().getUserPermissionEntityDao();
            userPermissionRepo = new UserPermissionDaoImpl(dao);
        }
        return userPermissionRepo;
    }

    /**
     * Returns the UploadDocumentRepository, created over UploadDocumentEntityDao on the first call
     * and held in uploadDocumentRepo.
     */
    public static UploadDocumentRepository getUploadDocumentRepo(){
        if (uploadDocumentRepo == null){
            UploadDocumentEntityDao dao = DaoManager.getDaoSession().getUploadDocumentEntityDao();
            uploadDocumentRepo = new UploadDocumentRepository(dao);
        }
        return uploadDocumentRepo;
    }

    /**
     * Wraps the generated QualityFormEntityDao in the QualityFormDao wrapper class once and caches
     * it in qualityFormRepo.
     */
    public static QualityFormDao getQualityFormRepo(){
        if (qualityFormRepo == null){
            QualityFormEntityDao dao = DaoManager.getDaoSession().getQualityFormEntityDao();
            qualityFormRepo = new QualityFormDao(dao);
        }
        return qualityFormRepo;
    }

    /**
     * Builds the SiteColDefineDaoImpl around SiteColDefineEntityDao on first use and returns
     * siteColDefineRepo from then on.
     */
    public static SiteColDefineDaoImpl getSiteColDefineRepo(){
        if (siteColDefineRepo == null){
            SiteColDefineEntityDao dao = DaoManager.getDaoSession().getSiteColDefineEntityDao();
            siteColDefineRepo = new SiteColDefineDaoImpl(dao);
        }
        return siteColDefineRepo;
    }

    /**
     * Wraps TaskDelayEntityDao in the TaskDelayDao wrapper on the first call. This is separate
     * from the delay-reason wrapper and its own field.
     */
    public static TaskDelayDao getTaskDelayRepo(){
        if (taskDelayRepo == null){
            TaskDelayEntityDao dao = DaoManager.getDaoSession().getTaskDelayEntityDao();
            taskDelayRepo = new TaskDelayDao(dao);
        }
        return taskDelayRepo;
    }

    /**
     * Builds the TaskWorkLoadDocDao wrapper over TaskWorkLoadDocEntityDao once and keeps it in
     * taskWorkLoadDocRepo.
     */
    public static TaskWorkLoadDocDao getTaskWorkLoadDocRepo(){
        if (taskWorkLoadDocRepo == null){
            TaskWorkLoadDocEntityDao dao = DaoManager.getDaoSession().getTaskWorkLoadDocEntityDao();
            taskWorkLoadDocRepo = new TaskWorkLoadDocDao(dao);
        }
        return taskWorkLoadDocRepo;
    }

    /**
     * Wraps TaskWorkLoadEntityDao in the TaskWorkLoadDao wrapper on first use and returns the
     * cached taskWorkLoadRepo afterwards.
     */
    public static TaskWorkLoadDao getTaskWorkLoadRepo(){
        if (taskWorkLoadRepo == null){
            TaskWorkLoadEntityDao dao = DaoManager.getDaoSession().getTaskWorkLoadEntityDao();
            taskWorkLoadRepo = new TaskWorkLoadDao(dao);
        }
        return taskWorkLoadRepo;
    }

    /**
     * Returns the SubContractorRepository from the common package, built once over
     * SubContractorEntityDao.
     */
    public static SubContractorRepository getSubContractorRepo(){
        if (subContractorRepo == null){
            SubContractorEntityDao dao = DaoManager.getDaoSession().getSubContractorEntityDao();
            subContractorRepo = new SubContractorRepository(dao);
        }
        return subContractorRepo;
    }

    /**
     * Wraps the me package's FeedBackEntityDao in a FeedBackRepository on the first call and
     * caches it in feedBackRepo.
     */
    public static FeedBackRepository getFeedBackRepo(){
        if (feedBackRepo == null){
            FeedBackEntityDao dao = DaoManager.getDaoSession().getFeedBackEntityDao();
            feedBackRepo = new FeedBackRepository(dao);
        }
        return feedBackRepo;
    }

    /**
     * Builds the ProjectObsDaoImpl around ProjectObsEntityDao once and returns the stored
     * projectObsRepo on each later call.
     */
    public static ProjectObsDaoImpl getProjectObsRepo(){
        if (projectObsRepo == null){
            ProjectObsEntityDao dao = DaoManager.getDaoSession().getProjectObsEntityDao();
            projectObsRepo = new ProjectObsDaoImpl(dao);
        }
        return projectObsRepo;
    }

    /**
     * Wraps ProjectUserEntityDao in a ProjectUserRepository on first use. getProjectUser below
     * also goes through this getter, so either call can trigger the build.
     */
    public static ProjectUserRepository getProjectUserRepo(){
        if (projectUserRepo == null){
            ProjectUserEntityDao dao = DaoManager.getDaoSession().getProjectUserEntityDao();
            projectUserRepo = new ProjectUserRepository(dao);
        }
        return projectUserRepo;
    }

    /**
     * Returns the ProjectEntityDaoImpl from the project package, created over ProjectEntityDao on
     * the first call and held in projectRepo.
     */
    public static ProjectEntityDaoImpl getProjectRepo(){
        if (projectRepo == null){
            ProjectEntityDao dao = DaoManager.getDaoSession().getProjectEntityDao();
            projectRepo = new ProjectEntityDaoImpl(dao);
        }
        return projectRepo;
    }

    /**
     * Builds the ProjectUserRelateDaoImpl around ProjectUserRelateEntityDao once and caches it in
     * projectUserRelateRepo.
     */
    public static ProjectUserRelateDaoImpl getProjectUserRelateRepo(){
        if (projectUserRelateRepo == null){
            ProjectUserRelateEntityDao dao = DaoManager.getDaoSession().getProjectUserRelateEntityDao();
            projectUserRelateRepo = new ProjectUserRelateDaoImpl(dao);
        }
        return projectUserRelateRepo;
    }

    /**
     * Wraps DomainEntityDao in a DomainManager on first use. getCurrentUser reaches the domain
     * rows through this same cached manager.
     */
    public static DomainManager getDomainRepo(){
        if (domainRepo == null){
            DomainEntityDao dao = DaoManager.getDaoSession().getDomainEntityDao();
            domainRepo = new DomainManager(dao);
        }
        return domainRepo;
    }

    /**
     * The cached field is issueInfoRepo and the session dao is IssueInfoEntityDao, but the wrapper
     * class is IssueDao. It is built once.
     */
    public static IssueDao getIssueInfoRepo(){
        if (issueInfoRepo == null){
            IssueInfoEntityDao dao = DaoManager.getDaoSession().getIssueInfoEntityDao();
            issueInfoRepo = new IssueDao(dao);
        }
        return issueInfoRepo;
    }

    /**
     * Wraps ScopeListEntityDao in a ScopeListDaoImpl on the first call and returns scopeListRepo
     * afterwards.
     */
    public static ScopeListDaoImpl getScopeListRepo(){
        if (scopeListRepo == null){
            ScopeListEntityDao dao = DaoManager.getDaoSession().getScopeListEntityDao();
            scopeListRepo = new ScopeListDaoImpl(dao);
        }
        return scopeListRepo;
    }

    /**
     * Builds the IssueProcessRepository over IssueProcessEntityDao once and keeps it in
     * issueProcessRepo.
     */
    public static IssueProcessRepository getIssueProcessRepo(){
        if (issueProcessRepo == null){
            IssueProcessEntityDao dao = DaoManager.getDaoSession().getIssueProcessEntityDao();
            issueProcessRepo = new IssueProcessRepository(dao);
        }
        return issueProcessRepo;
    }

    /**
     * Returns the IssueRelateUserRepository, created around IssueRelateUserEntityDao on first use
     * and held in issueRelateUserRepo.
     */
    public static IssueRelateUserRepository getIssueRelateUserRepo(){
        if (issueRelateUserRepo == null){
            IssueRelateUserEntityDao dao = DaoManager.getDaoSession().getIssueRelateUserEntityDao();
            issueRelateUserRepo = new IssueRelateUserRepository(dao);
        }
        return issueRelateUserRepo;
    }

    /**
     * Unlike most entries, the session method here is getIssueTypeStaticsDao and the generated
     * type is IssueTypeStaticsDao, with no Entity in the name. It is wrapped in an
     * IssueTypeStaticsRepository once.
     */
    public static IssueTypeStaticsRepository getIssueTypeStaticsRepo(){
        if (issueTypeStaticsRepo == null){
            IssueTypeStaticsDao dao = DaoManager.getDaoSession().getIssueTypeStaticsDao();
            issueTypeStaticsRepo = new IssueTypeStaticsRepository(dao);
        }
        return issueTypeStaticsRepo;
    }

    /**
     * Follows the type-statistics getter: the IssueLevelStaticsDao from getIssueLevelStaticsDao
     * feeds an IssueLevelStaticsRepository cached in issueLevelStaticsRepo.
     */
    public static IssueLevelStaticsRepository getIssueLevelStaticsRepo(){
        if (issueLevelStaticsRepo == null){
            IssueLevelStaticsDao dao = DaoManager.getDaoSession().getIssueLevelStaticsDao();
            issueLevelStaticsRepo = new IssueLevelStaticsRepository(dao);
        }
        return issueLevelStaticsRepo;
    }

    /**
     * Wraps ProjectReportEntityDao in a ProjectReportEntityDaoImpl on the first call and returns
     * the stored projectReportRepo from then on.
     */
    public static ProjectReportEntityDaoImpl getProjectReportRepo(){
        if (projectReportRepo == null){
            ProjectReportEntityDao dao = DaoManager.getDaoSession().getProjectReportEntityDao();
            projectReportRepo = new ProjectReportEntityDaoImpl(dao);
        }
        return projectReportRepo;
    }

    /**
     * Builds the ProjectReportUserRelateDaoImpl around ProjectReportUserRelateEntityDao once and
     * caches it in projectReportUserRelateRepo.
     */
    public static ProjectReportUserRelateDaoImpl getProjectReportUserRelateRepo(){
        if (projectReportUserRelateRepo == null){
            ProjectReportUserRelateEntityDao dao = DaoManager.getDaoSession().getProjectReportUserRelateEntityDao();
            projectReportUserRelateRepo = new ProjectReportUserRelateDaoImpl(dao);
        }
        return projectReportUserRelateRepo;
    }

    /**
     * Returns the TrackOrderRepository from the common package, created over TrackOrderEntityDao
     * on first use.
     */
    public static TrackOrderRepository getTrackOrderRepo(){
        if (trackOrderRepo == null){
            TrackOrderEntityDao dao = DaoManager.getDaoSession().getTrackOrderEntityDao();
            trackOrderRepo = new TrackOrderRepository(dao);
        }
        return trackOrderRepo;
    }

    /**
     * The getter and field say Gps, while the session accessor and dao say GPS
     * (getTrackGPSEntityDao, TrackGPSEntityDao). It is wrapped once in a TrackGPSRepository.
     */
    public static TrackGPSRepository getTrackGpsRepo(){
        if (trackGpsRepo == null){
            TrackGPSEntityDao dao = DaoManager.getDaoSession().getTrackGPSEntityDao();
            trackGpsRepo = new TrackGPSRepository(dao);
        }
        return trackGpsRepo;
    }

    /**
     * Wraps TaskClassifyEntityDao in the TaskClassifyDao wrapper on the first call and keeps it in
     * taskClassifyRepo.
     */
    public static TaskClassifyDao getTaskClassifyRepo(){
        if (taskClassifyRepo == null){
            TaskClassifyEntityDao dao = DaoManager.getDaoSession().getTaskClassifyEntityDao();
            taskClassifyRepo = new TaskClassifyDao(dao);
        }
        return taskClassifyRepo;
    }

    /**
     * Builds the FormLinkageDao wrapper over FormLinkageEntityDao once and returns the cached
     * formLinkageRepo afterwards.
     */
    public static FormLinkageDao getFormLinkageRepo(){
        if (formLinkageRepo == null){
            FormLinkageEntityDao dao = DaoManager.getDaoSession().getFormLinkageEntityDao();
            formLinkageRepo = new FormLinkageDao(dao);
        }
        return formLinkageRepo;
    }

    /**
     * Wraps the me package's MessageConfigEntityDao in a MessageConfigRepository on first use,
     * held in messageConfigRepo.
     */
    public static MessageConfigRepository getMessageConfigRepo(){
        if (messageConfigRepo == null){
            MessageConfigEntityDao dao = DaoManager.getDaoSession().getMessageConfigEntityDao();
            messageConfigRepo = new MessageConfigRepository(dao);
        }
        return messageConfigRepo;
    }

    /**
     * Returns the WorkSpaceRepository, built around WorkSpaceEntityDao on the first call and
     * cached in workSpaceRepo.
     */
    public static WorkSpaceRepository getWorkSpaceRepo(){
        if (workSpaceRepo == null){
            WorkSpaceEntityDao dao = DaoManager.getDaoSession().getWorkSpaceEntityDao();
            workSpaceRepo = new WorkSpaceRepository(dao);
        }
        return workSpaceRepo;
    }

    /**
     * Wraps TemplateUserRelationEntityDao in a TemplateUserRelationQuery once and returns
     * templateUserRelationRepo on each later call.
     */
    public static TemplateUserRelationQuery getTemplateUserRelationRepo(){
        if (templateUserRelationRepo == null){
            TemplateUserRelationEntityDao dao = DaoManager.getDaoSession().getTemplateUserRelationEntityDao();
            templateUserRelationRepo = new TemplateUserRelationQuery(dao);
        }
        return templateUserRelationRepo;
    }

    /**
     * Builds the TemplateQuery over TemplateEntityDao on first use. It is a separate object from
     * the TemplateEnumQuery and the template-user query.
     */
    public static TemplateQuery getTemplateRepo(){
        if (templateRepo == null){
            TemplateEntityDao dao = DaoManager.getDaoSession().getTemplateEntityDao();
            templateRepo = new TemplateQuery(dao);
        }
        return templateRepo;
    }

    /**
     * Wraps the group package's MyObsEntityDao in a MyObsDaoImpl on the first call and caches it
     * in myObsRepo.
     */
    public static MyObsDaoImpl getMyObsRepo(){
        if (myObsRepo == null){
            MyObsEntityDao dao = DaoManager.getDaoSession().getMyObsEntityDao();
            myObsRepo = new MyObsDaoImpl(dao);
        }
        return myObsRepo;
    }

    /**
     * Builds the ObsUsersDaoImpl around ObsUsersEntityDao once and keeps it in obsUsersRepo.
     */
    public static ObsUsersDaoImpl getObsUsersRepo(){
        if (obsUsersRepo == null){
            ObsUsersEntityDao dao = DaoManager.getDaoSession().getObsUsersEntityDao();
            obsUsersRepo = new ObsUsersDaoImpl(dao);
        }
        return obsUsersRepo;
    }

    /**
     * Returns the AppSettingManager from the common package, created over AppSettingEntityDao on
     * first use and held in appSettingRepo.
     */
    public static AppSettingManager getAppSettingRepo(){
        if (appSettingRepo == null){
            AppSettingEntityDao dao = DaoManager.getDaoSession().getAppSettingEntityDao();
            appSettingRepo = new AppSettingManager(dao);
        }
        return appSettingRepo;
    }

    /**
     * Created when the class is initialized, before any getter body runs. It holds no state of its
     * own, so every instance method works through the static caches above.
     */
    private static final DaoProvider INSTANCE = new DaoProvider();

    /** For the callers that reach the stores through an instance. */
    public static DaoProvider getInstance() {
        // Always returns this same object. The constructor is the implicit public one, so other
        // instances can exist, but they would share the same static fields.
        return INSTANCE;
    }

    /**
     * Asks the CurrentUser singleton for the id on every call instead of storing it here, so
     * nothing in this class goes stale when that singleton's state changes.
     */
    public String getUserId() {
        return CurrentUser.getInstance().getUserId();
    }

    /** The signed-in user's domain row, or null. */
    public DomainEntity getCurrentUser() {
        // Goes through getDomainRepo, so the first call also builds the DomainManager. Which row
        // counts as current is left entirely to findCurrent.
        return getDomainRepo().findCurrent();
    }

    public ProjectUserEntity getProjectUser(String userId) {
        // Passes userId straight to the repository's load, building the ProjectUserRepository on
        // first use. No null or empty check is made here.
        return getProjectUserRepo().load(userId);
    }
}
