/*
 * Builds one greenDAO session over an Android SQLite database that holds a ready-made DAO for
 * every entity type listed here. The constructor makes three passes over a map of shared per-DAO
 * configs. First it clones each config present in the map and gives the clone an identity scope of
 * the requested type. Then it builds each DAO around its clone and this session, and finally it
 * registers each DAO under its entity class in the base session. Every field is final and assigned
 * once in the constructor, so the set of DAOs stays fixed for the session's life, and typed
 * getters hand out most of them.
 */
package com.talletia.rs.db.greendao.dao;

import android.database.sqlite.SQLiteDatabase;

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
import com.talletia.rs.db.greendao.dao.common.WorkSpaceUserRelationEntityDao;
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
import com.talletia.rs.db.greendao.dao.project.ScopeTaskEntityDao;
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
import com.talletia.rs.db.greendao.dao.task.MessageRelateTaskEntityDao;
import com.talletia.rs.db.greendao.dao.task.QualityFormEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskAccountEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskClassifyEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskDelayEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskDelayReasonEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskInfoExtraEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskLogEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskMessageEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskOutputInfoEnumEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskOutputInfoFieldEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskOutputInfoValueEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskProcessEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskStepTemplateEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskStepValueEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskTemplateLinkEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskViewEntityDao;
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
import com.talletia.rs.entity.common.AppSettingEntity;
import com.talletia.rs.entity.common.DepartmentEntity;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.DownloadInfoEntity;
import com.talletia.rs.entity.common.EquipmentTypeEntity;
import com.talletia.rs.entity.common.ErrorLogEntity;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.common.SessionEntity;
import com.talletia.rs.entity.common.SubContractorEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.common.TrackGPSEntity;
import com.talletia.rs.entity.common.TrackOrderEntity;
import com.talletia.rs.entity.common.UploadDocumentEntity;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.common.UserPositionEntity;
import com.talletia.rs.entity.common.WorkSpaceEntity;
import com.talletia.rs.entity.common.WorkSpaceUserRelationEntity;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckFieldEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckItemAndFormEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordReviewEntity;
import com.talletia.rs.entity.cooperation.CoPoUserEntity;
import com.talletia.rs.entity.cooperation.ControlAccountEntity;
import com.talletia.rs.entity.cooperation.PrpoCheckFieldEntity;
import com.talletia.rs.entity.cooperation.PrpoCheckItemAndFormEntity;
import com.talletia.rs.entity.group.MyObsEntity;
import com.talletia.rs.entity.group.ObsUsersEntity;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.logistics.ScopeTaskAccountRelatedEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.me.FeedBackEntity;
import com.talletia.rs.entity.me.MessageConfigEntity;
import com.talletia.rs.entity.notice.NoticeEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitBoxEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueLevelStatics;
import com.talletia.rs.entity.project.IssueProcessEntity;
import com.talletia.rs.entity.project.IssueRelateUserEntity;
import com.talletia.rs.entity.project.IssueTypeStatics;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.project.ProjectReportEntity;
import com.talletia.rs.entity.project.ProjectReportUserRelateEntity;
import com.talletia.rs.entity.project.ProjectUserRelateEntity;
import com.talletia.rs.entity.project.ScopeListEntity;
import com.talletia.rs.entity.project.ScopeTaskEntity;
import com.talletia.rs.entity.site.MaterialsClassificationModelEntity;
import com.talletia.rs.entity.site.SiteBomInfoEntity;
import com.talletia.rs.entity.site.SiteColDefineEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.entity.site.SiteLogTaskEntity;
import com.talletia.rs.entity.site.SiteScopeEntity;
import com.talletia.rs.entity.site.SiteUserRelateEntity;
import com.talletia.rs.entity.site.SiteVisitEntity;
import com.talletia.rs.entity.site.TaskSignEntity;
import com.talletia.rs.entity.sitecollection.ScannerSubmitBoxEntity;
import com.talletia.rs.entity.sitecollection.ScannerSubmitEntity;
import com.talletia.rs.entity.statistics.PVInfoEntity;
import com.talletia.rs.entity.statistics.StatisticsEntity;
import com.talletia.rs.entity.task.FormLinkageEntity;
import com.talletia.rs.entity.task.MessageRelateTaskEntity;
import com.talletia.rs.entity.task.QualityFormEntity;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskClassifyEntity;
import com.talletia.rs.entity.task.TaskDelayEntity;
import com.talletia.rs.entity.task.TaskDelayReasonEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskInfoExtraEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.entity.task.TaskMessageEntity;
import com.talletia.rs.entity.task.TaskOutputInfoEnumEntity;
import com.talletia.rs.entity.task.TaskOutputInfoFieldEntity;
import com.talletia.rs.entity.task.TaskOutputInfoValueEntity;
import com.talletia.rs.entity.task.TaskProcessEntity;
import com.talletia.rs.entity.task.TaskStepTemplateEntity;
import com.talletia.rs.entity.task.TaskStepValueEntity;
import com.talletia.rs.entity.task.TaskTemplateLinkEntity;
import com.talletia.rs.entity.task.TaskViewEntity;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;
import com.talletia.rs.entity.task.TaskWorkLoadEntity;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.TemplateEnumEntity;
import com.talletia.rs.entity.task.TemplateUserRelationEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.entity.task.WorkItemModelPhotosEntity;
import com.talletia.rs.entity.userpermission.UserPermissionEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Extends greenDAO's AbstractDaoSession. The base class receives every registerDao call made here
 * in its entity-to-DAO map, and that map backs its generic insert, load, update, delete and
 * queryBuilder calls. A new session is needed to change the identity-scope type or the database,
 * because nothing here is reassigned after construction.
 */
public class RsDaoSession extends AbstractDaoSession {

    /**
     * Per-entity configs, one per DAO field below. Each holds a private clone of the map's entry
     * for that DAO class, or null when the map had no entry. The clone carries this session's own
     * identity scope, so the map's shared template stays untouched for other sessions built from
     * it.
     */
    private final DaoConfig feedBackConfig;
    private final DaoConfig projectObsConfig;
    private final DaoConfig projectUserConfig;
    private final DaoConfig projectConfig;
    private final DaoConfig projectUserRelateConfig;
    /**
     * Config for the domain table, looked up under DomainEntityDao.class and used only to build
     * domainDao.
     */
    private final DaoConfig domainConfig;
    private final DaoConfig issueInfoConfig;
    private final DaoConfig issueProcessConfig;
    private final DaoConfig issueRelateUserConfig;
    private final DaoConfig scopeListConfig;
    private final DaoConfig scopeTaskConfig;
    /**
     * The two statistics configs are keyed by IssueLevelStaticsDao and IssueTypeStaticsDao, class
     * names without the usual Entity suffix, so the map must use those exact classes as keys.
     */
    private final DaoConfig issueLevelStaticsConfig;
    private final DaoConfig issueTypeStaticsConfig;
    private final DaoConfig trackOrderConfig;
    private final DaoConfig trackGPSConfig;
    private final DaoConfig projectReportConfig;
    private final DaoConfig projectReportUserRelateConfig;
    private final DaoConfig taskClassifyConfig;
    private final DaoConfig formLinkageConfig;
    private final DaoConfig messageConfigConfig;
    /**
     * workSpaceConfig and workSpaceUserRelationConfig are cloned separately. Only the first of the
     * two DAOs built from them has a typed getter.
     */
    private final DaoConfig workSpaceConfig;
    private final DaoConfig workSpaceUserRelationConfig;
    private final DaoConfig templateUserRelationConfig;
    private final DaoConfig templateConfig;
    private final DaoConfig workItemConfig;
    private final DaoConfig workItemFormConfig;
    private final DaoConfig workItemFormFieldConfig;
    private final DaoConfig workItemFormFieldValueConfig;
    private final DaoConfig workItemModelPhotosConfig;
    private final DaoConfig siteBomInfoConfig;
    private final DaoConfig materialsClassificationModelConfig;
    private final DaoConfig myObsConfig;
    private final DaoConfig obsUsersConfig;
    private final DaoConfig appSettingConfig;
    private final DaoConfig barcodeConfig;
    private final DaoConfig systemParamConfig;
    private final DaoConfig errorLogConfig;
    private final DaoConfig taskSignConfig;
    private final DaoConfig taskStepTemplateConfig;
    private final DaoConfig taskStepValueConfig;
    private final DaoConfig templateEnumConfig;
    private final DaoConfig departmentConfig;
    private final DaoConfig siteScopeConfig;
    private final DaoConfig siteInfoConfig;
    /**
     * The Prpo and CoPo configs from here through coPoRecordCheckFieldConfig come from the
     * cooperation DAO package. They follow the same unconditional construction path as the configs
     * above.
     */
    private final DaoConfig prpoCheckItemAndFormConfig;
    private final DaoConfig prpoCheckFieldConfig;
    private final DaoConfig coPoConfig;
    private final DaoConfig coPoUserConfig;
    private final DaoConfig controlAccountConfig;
    private final DaoConfig coPoRecordConfig;
    private final DaoConfig coPoRecordItemConfig;
    private final DaoConfig coPoRecordReviewConfig;
    private final DaoConfig coPoRecordCheckItemAndFormConfig;
    private final DaoConfig coPoRecordCheckFieldConfig;
    private final DaoConfig siteUserRelateConfig;
    private final DaoConfig taskInfoConfig;
    private final DaoConfig taskInfoExtraConfig;
    private final DaoConfig taskDelayReasonConfig;
    private final DaoConfig uploadInfoConfig;
    private final DaoConfig documentInfoConfig;
    private final DaoConfig taskLogConfig;
    /**
     * taskMessageConfig and messageRelateTaskConfig feed DAOs that have no typed getter in this
     * class.
     */
    private final DaoConfig taskMessageConfig;
    private final DaoConfig messageRelateTaskConfig;
    private final DaoConfig taskTemplateLinkConfig;
    private final DaoConfig siteLogConfig;
    private final DaoConfig siteVisitConfig;
    private final DaoConfig siteLogTaskConfig;
    private final DaoConfig systemEnumConfig;
    private final DaoConfig sessionConfig;
    private final DaoConfig downloadInfoConfig;
    private final DaoConfig lgtDnDetailConfig;
    private final DaoConfig lgtDnScanConfig;
    private final DaoConfig scopeTaskAccountRelatedConfig;
    private final DaoConfig taskAccountConfig;
    private final DaoConfig userPermissionConfig;
    private final DaoConfig uploadDocumentConfig;
    /**
     * Configs from qualityFormConfig down to userPositionConfig do more than configure their DAO:
     * when one of them is null, the constructor skips building the matching DAO and leaves that
     * DAO field null.
     */
    private final DaoConfig qualityFormConfig;
    private final DaoConfig siteColDefineConfig;
    private final DaoConfig taskProcessConfig;
    private final DaoConfig taskDelayConfig;
    private final DaoConfig taskWorkLoadDocConfig;
    private final DaoConfig taskWorkLoadConfig;
    private final DaoConfig subContractorConfig;
    private final DaoConfig deliverySubmitConfig;
    private final DaoConfig deliverySubmitBoxConfig;
    private final DaoConfig scannerSubmitConfig;
    /**
     * Spelled scaner with one n, matching ScanerSubmitBoxEntityDao. The entity it serves is
     * spelled ScannerSubmitBoxEntity, so search for both spellings when changing it.
     */
    private final DaoConfig scanerSubmitBoxConfig;
    private final DaoConfig noticeConfig;
    private final DaoConfig taskViewConfig;
    private final DaoConfig taskOutputInfoEnumConfig;
    private final DaoConfig taskOutputInfoFieldConfig;
    private final DaoConfig taskOutputInfoValueConfig;
    private final DaoConfig statisticsConfig;
    private final DaoConfig pvInfoConfig;
    private final DaoConfig equipmentTypeConfig;
    private final DaoConfig userPositionConfig;
    /**
     * DAOs built in the constructor, each around its config above and this session. The fields up
     * to uploadDocumentDao are always non-null once the constructor returns. From qualityFormDao
     * onward a field can be null.
     */
    private final FeedBackEntityDao feedBackDao;
    private final ProjectObsEntityDao projectObsDao;
    private final ProjectUserEntityDao projectUserDao;
    private final ProjectEntityDao projectDao;
    private final ProjectUserRelateEntityDao projectUserRelateDao;
    private final DomainEntityDao domainDao;
    private final IssueInfoEntityDao issueInfoDao;
    private final IssueProcessEntityDao issueProcessDao;
    private final IssueRelateUserEntityDao issueRelateUserDao;
    private final ScopeListEntityDao scopeListDao;
    /**
     * Has no typed getter here. It can be reached through the ScopeTaskEntity registration in the
     * base session's entity-to-DAO map.
     */
    private final ScopeTaskEntityDao scopeTaskDao;
    /**
     * Its type lacks the Entity suffix and it is registered under IssueLevelStatics, not under a
     * class named IssueLevelStaticsEntity.
     */
    private final IssueLevelStaticsDao issueLevelStaticsDao;
    private final IssueTypeStaticsDao issueTypeStaticsDao;
    private final TrackOrderEntityDao trackOrderDao;
    private final TrackGPSEntityDao trackGPSDao;
    private final ProjectReportEntityDao projectReportDao;
    private final ProjectReportUserRelateEntityDao projectReportUserRelateDao;
    private final TaskClassifyEntityDao taskClassifyDao;
    private final FormLinkageEntityDao formLinkageDao;
    private final MessageConfigEntityDao messageConfigDao;
    private final WorkSpaceEntityDao workSpaceDao;
    /**
     * No typed getter in this class. The WorkSpaceUserRelationEntity registration is the path to
     * it.
     */
    private final WorkSpaceUserRelationEntityDao workSpaceUserRelationDao;
    private final TemplateUserRelationEntityDao templateUserRelationDao;
    private final TemplateEntityDao templateDao;
    private final WorkItemEntityDao workItemDao;
    private final WorkItemFormEntityDao workItemFormDao;
    private final WorkItemFormFieldEntityDao workItemFormFieldDao;
    private final WorkItemFormFieldValueEntityDao workItemFormFieldValueDao;
    private final WorkItemModelPhotosEntityDao workItemModelPhotosDao;
    private final SiteBomInfoEntityDao siteBomInfoDao;
    private final MaterialsClassificationModelEntityDao materialsClassificationModelDao;
    private final MyObsEntityDao myObsDao;
    private final ObsUsersEntityDao obsUsersDao;
    private final AppSettingEntityDao appSettingDao;
    private final BarcodeEntityDao barcodeDao;
    private final SystemParamEntityDao systemParamDao;
    private final ErrorLogEntityDao errorLogDao;
    private final TaskSignEntityDao taskSignDao;
    private final TaskStepTemplateEntityDao taskStepTemplateDao;
    private final TaskStepValueEntityDao taskStepValueDao;
    private final TemplateEnumEntityDao templateEnumDao;
    private final DepartmentEntityDao departmentDao;
    private final SiteScopeEntityDao siteScopeDao;
    private final SiteInfoEntityDao siteInfoDao;
    private final PrpoCheckItemAndFormEntityDao prpoCheckItemAndFormDao;
    private final PrpoCheckFieldEntityDao prpoCheckFieldDao;
    private final CoPoEntityDao coPoDao;
    private final CoPoUserEntityDao coPoUserDao;
    private final ControlAccountEntityDao controlAccountDao;
    private final CoPoRecordEntityDao coPoRecordDao;
    private final CoPoRecordItemEntityDao coPoRecordItemDao;
    private final CoPoRecordReviewEntityDao coPoRecordReviewDao;
    private final CoPoRecordCheckItemAndFormEntityDao coPoRecordCheckItemAndFormDao;
    private final CoPoRecordCheckFieldEntityDao coPoRecordCheckFieldDao;
    private final SiteUserRelateEntityDao siteUserRelateDao;
    private final TaskInfoEntityDao taskInfoDao;
    private final TaskInfoExtraEntityDao taskInfoExtraDao;
    private final TaskDelayReasonEntityDao taskDelayReasonDao;
    private final UploadInfoEntityDao uploadInfoDao;
    private final DocumentInfoEntityDao documentInfoDao;
    private final TaskLogEntityDao taskLogDao;
    /**
     * taskMessageDao and messageRelateTaskDao have no getters here. Both are registered under
     * their entity classes, so lookups go through the base session.
     */
    private final TaskMessageEntityDao taskMessageDao;
    private final MessageRelateTaskEntityDao messageRelateTaskDao;
    private final TaskTemplateLinkEntityDao taskTemplateLinkDao;
    private final SiteLogEntityDao siteLogDao;
    private final SiteVisitEntityDao siteVisitDao;
    private final SiteLogTaskEntityDao siteLogTaskDao;
    private final SystemEnumEntityDao systemEnumDao;
    private final SessionEntityDao sessionDao;
    private final DownloadInfoEntityDao downloadInfoDao;
    private final LgtDnDetailEntityDao lgtDnDetailDao;
    private final LgtDnScanEntityDao lgtDnScanDao;
    private final ScopeTaskAccountRelatedEntityDao scopeTaskAccountRelatedDao;
    private final TaskAccountEntityDao taskAccountDao;
    private final UserPermissionEntityDao userPermissionDao;
    private final UploadDocumentEntityDao uploadDocumentDao;
    /**
     * First of the DAO fields that the constructor builds only when their config is present. It
     * stays null otherwise.
     */
    private final QualityFormEntityDao qualityFormDao;
    private final SiteColDefineEntityDao siteColDefineDao;
    /**
     * Null when taskProcessConfig is null. This class also defines no getter for it, so the base
     * session's registration is the only path from this class to it.
     */
    private final TaskProcessEntityDao taskProcessDao;
    private final TaskDelayEntityDao taskDelayDao;
    private final TaskWorkLoadDocEntityDao taskWorkLoadDocDao;
    private final TaskWorkLoadEntityDao taskWorkLoadDao;
    private final SubContractorEntityDao subContractorDao;
    private final DeliverySubmitEntityDao deliverySubmitDao;
    private final DeliverySubmitBoxEntityDao deliverySubmitBoxDao;
    private final ScannerSubmitEntityDao scannerSubmitDao;
    /**
     * Registered under ScannerSubmitBoxEntity even though the DAO class and field use the spelling
     * Scaner. The DAO comes from the scannercolle package, while the entity lives in
     * sitecollection.
     */
    private final ScanerSubmitBoxEntityDao scanerSubmitBoxDao;
    private final NoticeEntityDao noticeDao;
    /**
     * Null when taskViewConfig is null, and it has no typed getter here. Reach it through the
     * TaskViewEntity registration.
     */
    private final TaskViewEntityDao taskViewDao;
    private final TaskOutputInfoEnumEntityDao taskOutputInfoEnumDao;
    private final TaskOutputInfoFieldEntityDao taskOutputInfoFieldDao;
    private final TaskOutputInfoValueEntityDao taskOutputInfoValueDao;
    private final StatisticsEntityDao statisticsDao;
    private final PVInfoEntityDao pvInfoDao;
    private final EquipmentTypeEntityDao equipmentTypeDao;
    private final UserPositionEntityDao userPositionDao;

    /**
     * db goes to the base session. type sets the identity scope on every cloned config.
     * daoConfigMap maps each DAO class to its template config and must not be null, since get is
     * called on it directly. The three passes must stay in order: configs are cloned first, DAOs
     * are built from the finished configs, and only finished DAOs are registered.
     */
    public RsDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // Java requires super(db) to run first. The base session keeps db for its transaction
        // helpers and starts the empty entity-to-DAO map that the registration pass fills.
        super(db);

        // Each config is cloned only when the map holds one; otherwise it stays null
        DaoConfig config;

        // The lookup key is the DAO class, not the entity class. For example, an entry put under
        // FeedBackEntityDao.class is found here, while an entry put under FeedBackEntity.class is
        // missed and leaves feedBackConfig null.
        config = daoConfigMap.get(FeedBackEntityDao.class);
        if (config != null) {
            // clone() gives this session its own copy, so initIdentityScope on the next line
            // changes only that copy and not the template that other sessions built from the same
            // map also read.
            feedBackConfig = config.clone();
            // IdentityScopeType.Session attaches a cache keyed by primary key, so loading the same
            // row twice through this session returns the same object. IdentityScopeType.None
            // attaches no cache, and each load builds a fresh object.
            feedBackConfig.initIdentityScope(type);
        } else {
            // The field is final, so both branches must assign it. Null is the marker that the
            // guarded DAO construction further down tests.
            feedBackConfig = null;
        }

        // projectObsConfig is later passed straight to the ProjectObsEntityDao constructor and is
        // not checked for null there.
        config = daoConfigMap.get(ProjectObsEntityDao.class);
        if (config != null) {
            projectObsConfig = config.clone();
            projectObsConfig.initIdentityScope(type);
        } else {
            projectObsConfig = null;
        }

        config = daoConfigMap.get(ProjectUserEntityDao.class);
        if (config != null) {
            projectUserConfig = config.clone();
            projectUserConfig.initIdentityScope(type);
        } else {
            projectUserConfig = null;
        }

        // projectConfig feeds projectDao, which getProjectEntityDao returns and which is
        // registered under ProjectEntity.
        config = daoConfigMap.get(ProjectEntityDao.class);
        if (config != null) {
            projectConfig = config.clone();
            projectConfig.initIdentityScope(type);
        } else {
            projectConfig = null;
        }

        config = daoConfigMap.get(ProjectUserRelateEntityDao.class);
        if (config != null) {
            projectUserRelateConfig = config.clone();
            projectUserRelateConfig.initIdentityScope(type);
        } else {
            projectUserRelateConfig = null;
        }

        config = daoConfigMap.get(DomainEntityDao.class);
        if (config != null) {
            domainConfig = config.clone();
            domainConfig.initIdentityScope(type);
        } else {
            domainConfig = null;
        }

        // The issue info, process and related-user configs are cloned one after another. Each is
        // scoped independently, so an IssueInfoEntity cached in this session is held apart from
        // IssueProcessEntity objects.
        config = daoConfigMap.get(IssueInfoEntityDao.class);
        if (config != null) {
            issueInfoConfig = config.clone();
            issueInfoConfig.initIdentityScope(type);
        } else {
            issueInfoConfig = null;
        }

        config = daoConfigMap.get(IssueProcessEntityDao.class);
        if (config != null) {
            issueProcessConfig = config.clone();
            issueProcessConfig.initIdentityScope(type);
        } else {
            issueProcessConfig = null;
        }

        config = daoConfigMap.get(IssueRelateUserEntityDao.class);
        if (config != null) {
            issueRelateUserConfig = config.clone();
            issueRelateUserConfig.initIdentityScope(type);
        } else {
            issueRelateUserConfig = null;
        }

        config = daoConfigMap.get(ScopeListEntityDao.class);
        if (config != null) {
            scopeListConfig = config.clone();
            scopeListConfig.initIdentityScope(type);
        } else {
            scopeListConfig = null;
        }

        // scopeTaskConfig feeds scopeTaskDao. That DAO has no typed getter and is reached through
        // its ScopeTaskEntity registration.
        config = daoConfigMap.get(ScopeTaskEntityDao.class);
        if (config != null) {
            scopeTaskConfig = config.clone();
            scopeTaskConfig.initIdentityScope(type);
        } else {
            scopeTaskConfig = null;
        }

        // The key here is IssueLevelStaticsDao.class. A map built by naming every key after the
        // EntityDao pattern would miss this entry and leave the config null.
        config = daoConfigMap.get(IssueLevelStaticsDao.class);
        if (config != null) {
            issueLevelStaticsConfig = config.clone();
            issueLevelStaticsConfig.initIdentityScope(type);
        } else {
            issueLevelStaticsConfig = null;
        }

        // Same naming as the level statistics entry above: the key is IssueTypeStaticsDao.class,
        // and the DAO is registered under IssueTypeStatics.
        config = daoConfigMap.get(IssueTypeStaticsDao.class);
        if (config != null) {
            issueTypeStaticsConfig = config.clone();
            issueTypeStaticsConfig.initIdentityScope(type);
        } else {
            issueTypeStaticsConfig = null;
        }

        config = daoConfigMap.get(TrackOrderEntityDao.class);
        if (config != null) {
            trackOrderConfig = config.clone();
            trackOrderConfig.initIdentityScope(type);
        } else {
            trackOrderConfig = null;
        }

        // trackGPSConfig, cloned right after trackOrderConfig, gets its own identity scope, so GPS
        // points and track orders do not share a cache.
        config = daoConfigMap.get(TrackGPSEntityDao.class);
        if (config != null) {
            trackGPSConfig = config.clone();
            trackGPSConfig.initIdentityScope(type);
        } else {
            trackGPSConfig = null;
        }

        config = daoConfigMap.get(ProjectReportEntityDao.class);
        if (config != null) {
            projectReportConfig = config.clone();
            projectReportConfig.initIdentityScope(type);
        } else {
            projectReportConfig = null;
        }

        config = daoConfigMap.get(ProjectReportUserRelateEntityDao.class);
        if (config != null) {
            projectReportUserRelateConfig = config.clone();
            projectReportUserRelateConfig.initIdentityScope(type);
        } else {
            projectReportUserRelateConfig = null;
        }

        config = daoConfigMap.get(TaskClassifyEntityDao.class);
        if (config != null) {
            taskClassifyConfig = config.clone();
            taskClassifyConfig.initIdentityScope(type);
        } else {
            taskClassifyConfig = null;
        }

        config = daoConfigMap.get(FormLinkageEntityDao.class);
        if (config != null) {
            formLinkageConfig = config.clone();
            formLinkageConfig.initIdentityScope(type);
        } else {
            formLinkageConfig = null;
        }

        config = daoConfigMap.get(MessageConfigEntityDao.class);
        if (config != null) {
            messageConfigConfig = config.clone();
            messageConfigConfig.initIdentityScope(type);
        } else {
            messageConfigConfig = null;
        }

        config = daoConfigMap.get(WorkSpaceEntityDao.class);
        if (config != null) {
            workSpaceConfig = config.clone();
            workSpaceConfig.initIdentityScope(type);
        } else {
            workSpaceConfig = null;
        }

        // This config feeds workSpaceUserRelationDao, which getters here do not expose. It is
        // still registered under WorkSpaceUserRelationEntity.
        config = daoConfigMap.get(WorkSpaceUserRelationEntityDao.class);
        if (config != null) {
            workSpaceUserRelationConfig = config.clone();
            workSpaceUserRelationConfig.initIdentityScope(type);
        } else {
            workSpaceUserRelationConfig = null;
        }

        config = daoConfigMap.get(TemplateUserRelationEntityDao.class);
        if (config != null) {
            templateUserRelationConfig = config.clone();
            templateUserRelationConfig.initIdentityScope(type);
        } else {
            templateUserRelationConfig = null;
        }

        // templateConfig is used for TemplateEntityDao only. Template enum and template-user
        // relation entries have their own lookups elsewhere in this constructor.
        config = daoConfigMap.get(TemplateEntityDao.class);
        if (config != null) {
            templateConfig = config.clone();
            templateConfig.initIdentityScope(type);
        } else {
            templateConfig = null;
        }

        // The work item family (item, form, form field, field value, model photos) is cloned in
        // sequence. Each of these DAOs has its own getter further down.
        config = daoConfigMap.get(WorkItemEntityDao.class);
        if (config != null) {
            workItemConfig = config.clone();
            workItemConfig.initIdentityScope(type);
        } else {
            workItemConfig = null;
        }

        config = daoConfigMap.get(WorkItemFormEntityDao.class);
        if (config != null) {
            workItemFormConfig = config.clone();
            workItemFormConfig.initIdentityScope(type);
        } else {
            workItemFormConfig = null;
        }

        config = daoConfigMap.get(WorkItemFormFieldEntityDao.class);
        if (config != null) {
            workItemFormFieldConfig = config.clone();
            workItemFormFieldConfig.initIdentityScope(type);
        } else {
            workItemFormFieldConfig = null;
        }

        config = daoConfigMap.get(WorkItemFormFieldValueEntityDao.class);
        if (config != null) {
            workItemFormFieldValueConfig = config.clone();
            workItemFormFieldValueConfig.initIdentityScope(type);
        } else {
            workItemFormFieldValueConfig = null;
        }

        config = daoConfigMap.get(WorkItemModelPhotosEntityDao.class);
        if (config != null) {
            workItemModelPhotosConfig = config.clone();
            workItemModelPhotosConfig.initIdentityScope(type);
        } else {
            workItemModelPhotosConfig = null;
        }

        config = daoConfigMap.get(SiteBomInfoEntityDao.class);
        if (config != null) {
            siteBomInfoConfig = config.clone();
            siteBomInfoConfig.initIdentityScope(type);
        } else {
            siteBomInfoConfig = null;
        }

        config = daoConfigMap.get(MaterialsClassificationModelEntityDao.class);
        if (config != null) {
            materialsClassificationModelConfig = config.clone();
            materialsClassificationModelConfig.initIdentityScope(type);
        } else {
            materialsClassificationModelConfig = null;
        }

        // myObsConfig and obsUsersConfig come from the group DAO package. They are built
        // unconditionally like the other pre-guard entries.
        config = daoConfigMap.get(MyObsEntityDao.class);
        if (config != null) {
            myObsConfig = config.clone();
            myObsConfig.initIdentityScope(type);
        } else {
            myObsConfig = null;
        }

        config = daoConfigMap.get(ObsUsersEntityDao.class);
        if (config != null) {
            obsUsersConfig = config.clone();
            obsUsersConfig.initIdentityScope(type);
        } else {
            obsUsersConfig = null;
        }

        config = daoConfigMap.get(AppSettingEntityDao.class);
        if (config != null) {
            appSettingConfig = config.clone();
            appSettingConfig.initIdentityScope(type);
        } else {
            appSettingConfig = null;
        }

        config = daoConfigMap.get(BarcodeEntityDao.class);
        if (config != null) {
            barcodeConfig = config.clone();
            barcodeConfig.initIdentityScope(type);
        } else {
            barcodeConfig = null;
        }

        config = daoConfigMap.get(SystemParamEntityDao.class);
        if (config != null) {
            systemParamConfig = config.clone();
            systemParamConfig.initIdentityScope(type);
        } else {
            systemParamConfig = null;
        }

        // errorLogConfig is scoped like the other configs. With IdentityScopeType.Session, logged
        // error rows loaded twice in this session resolve to the same object.
        config = daoConfigMap.get(ErrorLogEntityDao.class);
        if (config != null) {
            errorLogConfig = config.clone();
            errorLogConfig.initIdentityScope(type);
        } else {
            errorLogConfig = null;
        }

        config = daoConfigMap.get(TaskSignEntityDao.class);
        if (config != null) {
            taskSignConfig = config.clone();
            taskSignConfig.initIdentityScope(type);
        } else {
            taskSignConfig = null;
        }

        config = daoConfigMap.get(TaskStepTemplateEntityDao.class);
        if (config != null) {
            taskStepTemplateConfig = config.clone();
            taskStepTemplateConfig.initIdentityScope(type);
        } else {
            taskStepTemplateConfig = null;
        }

        config = daoConfigMap.get(TaskStepValueEntityDao.class);
        if (config != null) {
            taskStepValueConfig = config.clone();
            taskStepValueConfig.initIdentityScope(type);
        } else {
            taskStepValueConfig = null;
        }

        config = daoConfigMap.get(TemplateEnumEntityDao.class);
        if (config != null) {
            templateEnumConfig = config.clone();
            templateEnumConfig.initIdentityScope(type);
        } else {
            templateEnumConfig = null;
        }

        config = daoConfigMap.get(DepartmentEntityDao.class);
        if (config != null) {
            departmentConfig = config.clone();
            departmentConfig.initIdentityScope(type);
        } else {
            departmentConfig = null;
        }

        config = daoConfigMap.get(SiteScopeEntityDao.class);
        if (config != null) {
            siteScopeConfig = config.clone();
            siteScopeConfig.initIdentityScope(type);
        } else {
            siteScopeConfig = null;
        }

        config = daoConfigMap.get(SiteInfoEntityDao.class);
        if (config != null) {
            siteInfoConfig = config.clone();
            siteInfoConfig.initIdentityScope(type);
        } else {
            siteInfoConfig = null;
        }

        config = daoConfigMap.get(PrpoCheckItemAndFormEntityDao.class);
        if (config != null) {
            prpoCheckItemAndFormConfig = config.clone();
            prpoCheckItemAndFormConfig.initIdentityScope(type);
        } else {
            prpoCheckItemAndFormConfig = null;
        }

        config = daoConfigMap.get(PrpoCheckFieldEntityDao.class);
        if (config != null) {
            prpoCheckFieldConfig = config.clone();
            prpoCheckFieldConfig.initIdentityScope(type);
        } else {
            prpoCheckFieldConfig = null;
        }

        // The CoPo configs from here through coPoRecordCheckFieldConfig each yield a DAO with its
        // own getter in the block of getters after the feedback one.
        config = daoConfigMap.get(CoPoEntityDao.class);
        if (config != null) {
            coPoConfig = config.clone();
            coPoConfig.initIdentityScope(type);
        } else {
            coPoConfig = null;
        }

        config = daoConfigMap.get(CoPoUserEntityDao.class);
        if (config != null) {
            coPoUserConfig = config.clone();
            coPoUserConfig.initIdentityScope(type);
        } else {
            coPoUserConfig = null;
        }

        config = daoConfigMap.get(ControlAccountEntityDao.class);
        if (config != null) {
            controlAccountConfig = config.clone();
            controlAccountConfig.initIdentityScope(type);
        } else {
            controlAccountConfig = null;
        }

        config = daoConfigMap.get(CoPoRecordEntityDao.class);
        if (config != null) {
            coPoRecordConfig = config.clone();
            coPoRecordConfig.initIdentityScope(type);
        } else {
            coPoRecordConfig = null;
        }

        config = daoConfigMap.get(CoPoRecordItemEntityDao.class);
        if (config != null) {
            coPoRecordItemConfig = config.clone();
            coPoRecordItemConfig.initIdentityScope(type);
        } else {
            coPoRecordItemConfig = null;
        }

        config = daoConfigMap.get(CoPoRecordReviewEntityDao.class);
        if (config != null) {
            coPoRecordReviewConfig = config.clone();
            coPoRecordReviewConfig.initIdentityScope(type);
        } else {
            coPoRecordReviewConfig = null;
        }

        config = daoConfigMap.get(CoPoRecordCheckItemAndFormEntityDao.class);
        if (config != null) {
            coPoRecordCheckItemAndFormConfig = config.clone();
            coPoRecordCheckItemAndFormConfig.initIdentityScope(type);
        } else {
            coPoRecordCheckItemAndFormConfig = null;
        }

        config = daoConfigMap.get(CoPoRecordCheckFieldEntityDao.class);
        if (config != null) {
            coPoRecordCheckFieldConfig = config.clone();
            coPoRecordCheckFieldConfig.initIdentityScope(type);
        } else {
            coPoRecordCheckFieldConfig = null;
        }

        config = daoConfigMap.get(SiteUserRelateEntityDao.class);
        if (config != null) {
            siteUserRelateConfig = config.clone();
            siteUserRelateConfig.initIdentityScope(type);
        } else {
            siteUserRelateConfig = null;
        }

        // taskInfoConfig and taskInfoExtraConfig are independent entries. One can be present
        // without the other, and each null flows to its own DAO constructor.
        config = daoConfigMap.get(TaskInfoEntityDao.class);
        if (config != null) {
            taskInfoConfig = config.clone();
            taskInfoConfig.initIdentityScope(type);
        } else {
            taskInfoConfig = null;
        }

        config = daoConfigMap.get(TaskInfoExtraEntityDao.class);
        if (config != null) {
            taskInfoExtraConfig = config.clone();
            taskInfoExtraConfig.initIdentityScope(type);
        } else {
            taskInfoExtraConfig = null;
        }

        config = daoConfigMap.get(TaskDelayReasonEntityDao.class);
        if (config != null) {
            taskDelayReasonConfig = config.clone();
            taskDelayReasonConfig.initIdentityScope(type);
        } else {
            taskDelayReasonConfig = null;
        }

        config = daoConfigMap.get(UploadInfoEntityDao.class);
        if (config != null) {
            uploadInfoConfig = config.clone();
            uploadInfoConfig.initIdentityScope(type);
        } else {
            uploadInfoConfig = null;
        }

        config = daoConfigMap.get(DocumentInfoEntityDao.class);
        if (config != null) {
            documentInfoConfig = config.clone();
            documentInfoConfig.initIdentityScope(type);
        } else {
            documentInfoConfig = null;
        }

        config = daoConfigMap.get(TaskLogEntityDao.class);
        if (config != null) {
            taskLogConfig = config.clone();
            taskLogConfig.initIdentityScope(type);
        } else {
            taskLogConfig = null;
        }

        // taskMessageConfig feeds taskMessageDao, which has no typed getter and is reached through
        // its TaskMessageEntity registration.
        config = daoConfigMap.get(TaskMessageEntityDao.class);
        if (config != null) {
            taskMessageConfig = config.clone();
            taskMessageConfig.initIdentityScope(type);
        } else {
            taskMessageConfig = null;
        }

        // messageRelateTaskConfig feeds messageRelateTaskDao. Like taskMessageDao, it has no typed
        // getter.
        config = daoConfigMap.get(MessageRelateTaskEntityDao.class);
        if (config != null) {
            messageRelateTaskConfig = config.clone();
            messageRelateTaskConfig.initIdentityScope(type);
        } else {
            messageRelateTaskConfig = null;
        }

        config = daoConfigMap.get(TaskTemplateLinkEntityDao.class);
        if (config != null) {
            taskTemplateLinkConfig = config.clone();
            taskTemplateLinkConfig.initIdentityScope(type);
        } else {
            taskTemplateLinkConfig = null;
        }

        config = daoConfigMap.get(SiteLogEntityDao.class);
        if (config != null) {
            siteLogConfig = config.clone();
            siteLogConfig.initIdentityScope(type);
        } else {
            siteLogConfig = null;
        }

        config = daoConfigMap.get(SiteVisitEntityDao.class);
        if (config != null) {
            siteVisitConfig = config.clone();
            siteVisitConfig.initIdentityScope(type);
        } else {
            siteVisitConfig = null;
        }

        config = daoConfigMap.get(SiteLogTaskEntityDao.class);
        if (config != null) {
            siteLogTaskConfig = config.clone();
            siteLogTaskConfig.initIdentityScope(type);
        } else {
            siteLogTaskConfig = null;
        }

        config = daoConfigMap.get(SystemEnumEntityDao.class);
        if (config != null) {
            systemEnumConfig = config.clone();
            systemEnumConfig.initIdentityScope(type);
        } else {
            systemEnumConfig = null;
        }

        // sessionConfig configures the DAO for SessionEntity rows. It is separate from this
        // greenDAO session object despite the shared word.
        config = daoConfigMap.get(SessionEntityDao.class);
        if (config != null) {
            sessionConfig = config.clone();
            sessionConfig.initIdentityScope(type);
        } else {
            sessionConfig = null;
        }

        config = daoConfigMap.get(DownloadInfoEntityDao.class);
        if (config != null) {
            downloadInfoConfig = config.clone();
            downloadInfoConfig.initIdentityScope(type);
        } else {
            downloadInfoConfig = null;
        }

        // The logistics configs (delivery note detail, delivery note scan, scope-task account
        // relation) come from the logistics DAO package and are built unconditionally.
        config = daoConfigMap.get(LgtDnDetailEntityDao.class);
        if (config != null) {
            lgtDnDetailConfig = config.clone();
            lgtDnDetailConfig.initIdentityScope(type);
        } else {
            lgtDnDetailConfig = null;
        }

        config = daoConfigMap.get(LgtDnScanEntityDao.class);
        if (config != null) {
            lgtDnScanConfig = config.clone();
            lgtDnScanConfig.initIdentityScope(type);
        } else {
            lgtDnScanConfig = null;
        }

        config = daoConfigMap.get(ScopeTaskAccountRelatedEntityDao.class);
        if (config != null) {
            scopeTaskAccountRelatedConfig = config.clone();
            scopeTaskAccountRelatedConfig.initIdentityScope(type);
        } else {
            scopeTaskAccountRelatedConfig = null;
        }

        config = daoConfigMap.get(TaskAccountEntityDao.class);
        if (config != null) {
            taskAccountConfig = config.clone();
            taskAccountConfig.initIdentityScope(type);
        } else {
            taskAccountConfig = null;
        }

        config = daoConfigMap.get(UserPermissionEntityDao.class);
        if (config != null) {
            userPermissionConfig = config.clone();
            userPermissionConfig.initIdentityScope(type);
        } else {
            userPermissionConfig = null;
        }

        config = daoConfigMap.get(UploadDocumentEntityDao.class);
        if (config != null) {
            uploadDocumentConfig = config.clone();
            uploadDocumentConfig.initIdentityScope(type);
        } else {
            uploadDocumentConfig = null;
        }

        // From this lookup on, a missing entry has a further effect. The guarded construction
        // below leaves qualityFormDao null, so getQualityFormEntityDao can return null, and the
        // same holds for the entries after it.
        config = daoConfigMap.get(QualityFormEntityDao.class);
        if (config != null) {
            qualityFormConfig = config.clone();
            qualityFormConfig.initIdentityScope(type);
        } else {
            qualityFormConfig = null;
        }

        config = daoConfigMap.get(SiteColDefineEntityDao.class);
        if (config != null) {
            siteColDefineConfig = config.clone();
            siteColDefineConfig.initIdentityScope(type);
        } else {
            siteColDefineConfig = null;
        }

        // A null here leaves taskProcessDao null, and because no getter exists for it, only the
        // base session's registration points to it.
        config = daoConfigMap.get(TaskProcessEntityDao.class);
        if (config != null) {
            taskProcessConfig = config.clone();
            taskProcessConfig.initIdentityScope(type);
        } else {
            taskProcessConfig = null;
        }

        config = daoConfigMap.get(TaskDelayEntityDao.class);
        if (config != null) {
            taskDelayConfig = config.clone();
            taskDelayConfig.initIdentityScope(type);
        } else {
            taskDelayConfig = null;
        }

        config = daoConfigMap.get(TaskWorkLoadDocEntityDao.class);
        if (config != null) {
            taskWorkLoadDocConfig = config.clone();
            taskWorkLoadDocConfig.initIdentityScope(type);
        } else {
            taskWorkLoadDocConfig = null;
        }

        config = daoConfigMap.get(TaskWorkLoadEntityDao.class);
        if (config != null) {
            taskWorkLoadConfig = config.clone();
            taskWorkLoadConfig.initIdentityScope(type);
        } else {
            taskWorkLoadConfig = null;
        }

        config = daoConfigMap.get(SubContractorEntityDao.class);
        if (config != null) {
            subContractorConfig = config.clone();
            subContractorConfig.initIdentityScope(type);
        } else {
            subContractorConfig = null;
        }

        // deliverySubmitConfig and deliverySubmitBoxConfig come from the outputrecords package.
        // Either one missing nulls only its own DAO.
        config = daoConfigMap.get(DeliverySubmitEntityDao.class);
        if (config != null) {
            deliverySubmitConfig = config.clone();
            deliverySubmitConfig.initIdentityScope(type);
        } else {
            deliverySubmitConfig = null;
        }

        config = daoConfigMap.get(DeliverySubmitBoxEntityDao.class);
        if (config != null) {
            deliverySubmitBoxConfig = config.clone();
            deliverySubmitBoxConfig.initIdentityScope(type);
        } else {
            deliverySubmitBoxConfig = null;
        }

        config = daoConfigMap.get(ScannerSubmitEntityDao.class);
        if (config != null) {
            scannerSubmitConfig = config.clone();
            scannerSubmitConfig.initIdentityScope(type);
        } else {
            scannerSubmitConfig = null;
        }

        // The key is ScanerSubmitBoxEntityDao.class, spelled with one n. A map keyed with a two-n
        // spelling would not match and would leave this config null.
        config = daoConfigMap.get(ScanerSubmitBoxEntityDao.class);
        if (config != null) {
            scanerSubmitBoxConfig = config.clone();
            scanerSubmitBoxConfig.initIdentityScope(type);
        } else {
            scanerSubmitBoxConfig = null;
        }

        config = daoConfigMap.get(NoticeEntityDao.class);
        if (config != null) {
            noticeConfig = config.clone();
            noticeConfig.initIdentityScope(type);
        } else {
            noticeConfig = null;
        }

        // taskViewConfig controls whether taskViewDao exists. That DAO has no getter here.
        config = daoConfigMap.get(TaskViewEntityDao.class);
        if (config != null) {
            taskViewConfig = config.clone();
            taskViewConfig.initIdentityScope(type);
        } else {
            taskViewConfig = null;
        }

        // The TaskOutputInfo enum, field and value configs are cloned in that order. The
        // registration pass later lists value before field, which has no effect because
        // registration is keyed by entity class.
        config = daoConfigMap.get(TaskOutputInfoEnumEntityDao.class);
        if (config != null) {
            taskOutputInfoEnumConfig = config.clone();
            taskOutputInfoEnumConfig.initIdentityScope(type);
        } else {
            taskOutputInfoEnumConfig = null;
        }

        config = daoConfigMap.get(TaskOutputInfoFieldEntityDao.class);
        if (config != null) {
            taskOutputInfoFieldConfig = config.clone();
            taskOutputInfoFieldConfig.initIdentityScope(type);
        } else {
            taskOutputInfoFieldConfig = null;
        }

        config = daoConfigMap.get(TaskOutputInfoValueEntityDao.class);
        if (config != null) {
            taskOutputInfoValueConfig = config.clone();
            taskOutputInfoValueConfig.initIdentityScope(type);
        } else {
            taskOutputInfoValueConfig = null;
        }

        // statisticsConfig and pvInfoConfig come from the statistics package. A missing entry for
        // either one leaves its DAO and getter result null.
        config = daoConfigMap.get(StatisticsEntityDao.class);
        if (config != null) {
            statisticsConfig = config.clone();
            statisticsConfig.initIdentityScope(type);
        } else {
            statisticsConfig = null;
        }

        config = daoConfigMap.get(PVInfoEntityDao.class);
        if (config != null) {
            pvInfoConfig = config.clone();
            pvInfoConfig.initIdentityScope(type);
        } else {
            pvInfoConfig = null;
        }

        config = daoConfigMap.get(EquipmentTypeEntityDao.class);
        if (config != null) {
            equipmentTypeConfig = config.clone();
            equipmentTypeConfig.initIdentityScope(type);
        } else {
            equipmentTypeConfig = null;
        }

        // Last lookup. After it every config field is assigned, which Java requires before the
        // final DAO fields that read them are built.
        config = daoConfigMap.get(UserPositionEntityDao.class);
        if (config != null) {
            userPositionConfig = config.clone();
            userPositionConfig.initIdentityScope(type);
        } else {
            userPositionConfig = null;
        }

        // Construction pass. Each DAO receives its cloned config and this session. Up to
        // uploadDocumentDao the DAOs are built unconditionally, so those fields are set whenever
        // the constructor returns and their getters never return null.
        feedBackDao = new FeedBackEntityDao(feedBackConfig, this);
        projectObsDao = new ProjectObsEntityDao(projectObsConfig, this);
        projectUserDao = new ProjectUserEntityDao(projectUserConfig, this);
        projectDao = new ProjectEntityDao(projectConfig, this);
        projectUserRelateDao = new ProjectUserRelateEntityDao(projectUserRelateConfig, this);
        domainDao = new DomainEntityDao(domainConfig, this);
        issueInfoDao = new IssueInfoEntityDao(issueInfoConfig, this);
        issueProcessDao = new IssueProcessEntityDao(issueProcessConfig, this);
        issueRelateUserDao = new IssueRelateUserEntityDao(issueRelateUserConfig, this);
        scopeListDao = new ScopeListEntityDao(scopeListConfig, this);
        scopeTaskDao = new ScopeTaskEntityDao(scopeTaskConfig, this);
        // Built from issueLevelStaticsConfig under the same no-suffix class name used for the map
        // key.
        issueLevelStaticsDao = new IssueLevelStaticsDao(issueLevelStaticsConfig, this);
        issueTypeStaticsDao = new IssueTypeStaticsDao(issueTypeStaticsConfig, this);
        trackOrderDao = new TrackOrderEntityDao(trackOrderConfig, this);
        trackGPSDao = new TrackGPSEntityDao(trackGPSConfig, this);
        projectReportDao = new ProjectReportEntityDao(projectReportConfig, this);
        projectReportUserRelateDao = new ProjectReportUserRelateEntityDao(projectReportUserRelateConfig, this);
        taskClassifyDao = new TaskClassifyEntityDao(taskClassifyConfig, this);
        formLinkageDao = new FormLinkageEntityDao(formLinkageConfig, this);
        messageConfigDao = new MessageConfigEntityDao(messageConfigConfig, this);
        workSpaceDao = new WorkSpaceEntityDao(workSpaceConfig, this);
        workSpaceUserRelationDao = new WorkSpaceUserRelationEntityDao(workSpaceUserRelationConfig, this);
        templateUserRelationDao = new TemplateUserRelationEntityDao(templateUserRelationConfig, this);
        templateDao = new TemplateEntityDao(templateConfig, this);
        // workItemDao, built here, is the first of the work item DAOs whose getters sit at the end
        // of the class.
        workItemDao = new WorkItemEntityDao(workItemConfig, this);
        workItemFormDao = new WorkItemFormEntityDao(workItemFormConfig, this);
        workItemFormFieldDao = new WorkItemFormFieldEntityDao(workItemFormFieldConfig, this);
        workItemFormFieldValueDao = new WorkItemFormFieldValueEntityDao(workItemFormFieldValueConfig, this);
        workItemModelPhotosDao = new WorkItemModelPhotosEntityDao(workItemModelPhotosConfig, this);
        siteBomInfoDao = new SiteBomInfoEntityDao(siteBomInfoConfig, this);
        materialsClassificationModelDao = new MaterialsClassificationModelEntityDao(materialsClassificationModelConfig, this);
        myObsDao = new MyObsEntityDao(myObsConfig, this);
        obsUsersDao = new ObsUsersEntityDao(obsUsersConfig, this);
        appSettingDao = new AppSettingEntityDao(appSettingConfig, this);
        barcodeDao = new BarcodeEntityDao(barcodeConfig, this);
        systemParamDao = new SystemParamEntityDao(systemParamConfig, this);
        errorLogDao = new ErrorLogEntityDao(errorLogConfig, this);
        taskSignDao = new TaskSignEntityDao(taskSignConfig, this);
        taskStepTemplateDao = new TaskStepTemplateEntityDao(taskStepTemplateConfig, this);
        taskStepValueDao = new TaskStepValueEntityDao(taskStepValueConfig, this);
        templateEnumDao = new TemplateEnumEntityDao(templateEnumConfig, this);
        departmentDao = new DepartmentEntityDao(departmentConfig, this);
        siteScopeDao = new SiteScopeEntityDao(siteScopeConfig, this);
        siteInfoDao = new SiteInfoEntityDao(siteInfoConfig, this);
        prpoCheckItemAndFormDao = new PrpoCheckItemAndFormEntityDao(prpoCheckItemAndFormConfig, this);
        prpoCheckFieldDao = new PrpoCheckFieldEntityDao(prpoCheckFieldConfig, this);
        coPoDao = new CoPoEntityDao(coPoConfig, this);
        coPoUserDao = new CoPoUserEntityDao(coPoUserConfig, this);
        controlAccountDao = new ControlAccountEntityDao(controlAccountConfig, this);
        coPoRecordDao = new CoPoRecordEntityDao(coPoRecordConfig, this);
        coPoRecordItemDao = new CoPoRecordItemEntityDao(coPoRecordItemConfig, this);
        coPoRecordReviewDao = new CoPoRecordReviewEntityDao(coPoRecordReviewConfig, this);
        coPoRecordCheckItemAndFormDao = new CoPoRecordCheckItemAndFormEntityDao(coPoRecordCheckItemAndFormConfig, this);
        coPoRecordCheckFieldDao = new CoPoRecordCheckFieldEntityDao(coPoRecordCheckFieldConfig, this);
        siteUserRelateDao = new SiteUserRelateEntityDao(siteUserRelateConfig, this);
        // taskInfoDao is returned by getTaskInfoEntityDao and registered under TaskInfoEntity.
        taskInfoDao = new TaskInfoEntityDao(taskInfoConfig, this);
        taskInfoExtraDao = new TaskInfoExtraEntityDao(taskInfoExtraConfig, this);
        taskDelayReasonDao = new TaskDelayReasonEntityDao(taskDelayReasonConfig, this);
        uploadInfoDao = new UploadInfoEntityDao(uploadInfoConfig, this);
        documentInfoDao = new DocumentInfoEntityDao(documentInfoConfig, this);
        taskLogDao = new TaskLogEntityDao(taskLogConfig, this);
        // Built unconditionally although no getter returns it. Its registration under
        // TaskMessageEntity is what makes it reachable.
        taskMessageDao = new TaskMessageEntityDao(taskMessageConfig, this);
        messageRelateTaskDao = new MessageRelateTaskEntityDao(messageRelateTaskConfig, this);
        taskTemplateLinkDao = new TaskTemplateLinkEntityDao(taskTemplateLinkConfig, this);
        siteLogDao = new SiteLogEntityDao(siteLogConfig, this);
        siteVisitDao = new SiteVisitEntityDao(siteVisitConfig, this);
        siteLogTaskDao = new SiteLogTaskEntityDao(siteLogTaskConfig, this);
        systemEnumDao = new SystemEnumEntityDao(systemEnumConfig, this);
        sessionDao = new SessionEntityDao(sessionConfig, this);
        downloadInfoDao = new DownloadInfoEntityDao(downloadInfoConfig, this);
        lgtDnDetailDao = new LgtDnDetailEntityDao(lgtDnDetailConfig, this);
        lgtDnScanDao = new LgtDnScanEntityDao(lgtDnScanConfig, this);
        scopeTaskAccountRelatedDao = new ScopeTaskAccountRelatedEntityDao(scopeTaskAccountRelatedConfig, this);
        taskAccountDao = new TaskAccountEntityDao(taskAccountConfig, this);
        userPermissionDao = new UserPermissionEntityDao(userPermissionConfig, this);
        // uploadDocumentDao is the last unconditionally built DAO. The ones after it depend on
        // their config being present.
        uploadDocumentDao = new UploadDocumentEntityDao(uploadDocumentConfig, this);
        // Guarded pass. A null qualityFormConfig leaves qualityFormDao null instead of building a
        // DAO. The null is still registered below under QualityFormEntity, so every caller of
        // getQualityFormEntityDao must handle a null result.
        if (qualityFormConfig != null) {
            qualityFormDao = new QualityFormEntityDao(qualityFormConfig, this);
        } else {
            qualityFormDao = null;
        }
        // With no siteColDefineConfig, siteColDefineDao stays null and getSiteColDefineEntityDao
        // returns null.
        if (siteColDefineConfig != null) {
            siteColDefineDao = new SiteColDefineEntityDao(siteColDefineConfig, this);
        } else {
            siteColDefineDao = null;
        }
        // taskProcessDao follows the same guard. Having no getter, it can be null only as seen
        // through the base session's map.
        if (taskProcessConfig != null) {
            taskProcessDao = new TaskProcessEntityDao(taskProcessConfig, this);
        } else {
            taskProcessDao = null;
        }
        // taskDelayDao depends only on taskDelayConfig. The unrelated taskDelayReasonDao above is
        // built unconditionally.
        if (taskDelayConfig != null) {
            taskDelayDao = new TaskDelayEntityDao(taskDelayConfig, this);
        } else {
            taskDelayDao = null;
        }
        // The workload document DAO and the workload DAO on the next guard are independent. Either
        // can be null while the other exists.
        if (taskWorkLoadDocConfig != null) {
            taskWorkLoadDocDao = new TaskWorkLoadDocEntityDao(taskWorkLoadDocConfig, this);
        } else {
            taskWorkLoadDocDao = null;
        }
        if (taskWorkLoadConfig != null) {
            taskWorkLoadDao = new TaskWorkLoadEntityDao(taskWorkLoadConfig, this);
        } else {
            taskWorkLoadDao = null;
        }
        // A missing subContractorConfig leaves subContractorDao null and getSubContractorEntityDao
        // returns null.
        if (subContractorConfig != null) {
            subContractorDao = new SubContractorEntityDao(subContractorConfig, this);
        } else {
            subContractorDao = null;
        }
        // deliverySubmitDao and deliverySubmitBoxDao are guarded separately, so a box DAO can
        // exist without its parent submission DAO.
        if (deliverySubmitConfig != null) {
            deliverySubmitDao = new DeliverySubmitEntityDao(deliverySubmitConfig, this);
        } else {
            deliverySubmitDao = null;
        }
        if (deliverySubmitBoxConfig != null) {
            deliverySubmitBoxDao = new DeliverySubmitBoxEntityDao(deliverySubmitBoxConfig, this);
        } else {
            deliverySubmitBoxDao = null;
        }
        // Same independence for scanner submissions: scannerSubmitDao and scanerSubmitBoxDao each
        // depend only on their own config.
        if (scannerSubmitConfig != null) {
            scannerSubmitDao = new ScannerSubmitEntityDao(scannerSubmitConfig, this);
        } else {
            scannerSubmitDao = null;
        }
        if (scanerSubmitBoxConfig != null) {
            scanerSubmitBoxDao = new ScanerSubmitBoxEntityDao(scanerSubmitBoxConfig, this);
        } else {
            scanerSubmitBoxDao = null;
        }
        // noticeDao is null when the map had no NoticeEntityDao entry.
        if (noticeConfig != null) {
            noticeDao = new NoticeEntityDao(noticeConfig, this);
        } else {
            noticeDao = null;
        }
        // taskViewDao is guarded like the others but has no getter, so a null here shows up only
        // in the base session's map.
        if (taskViewConfig != null) {
            taskViewDao = new TaskViewEntityDao(taskViewConfig, this);
        } else {
            taskViewDao = null;
        }
        // The three TaskOutputInfo DAOs are each guarded on their own config. For example, a map
        // holding only the enum and value entries yields a null taskOutputInfoFieldDao.
        if (taskOutputInfoEnumConfig != null) {
            taskOutputInfoEnumDao = new TaskOutputInfoEnumEntityDao(taskOutputInfoEnumConfig, this);
        } else {
            taskOutputInfoEnumDao = null;
        }
        if (taskOutputInfoFieldConfig != null) {
            taskOutputInfoFieldDao = new TaskOutputInfoFieldEntityDao(taskOutputInfoFieldConfig, this);
        } else {
            taskOutputInfoFieldDao = null;
        }
        if (taskOutputInfoValueConfig != null) {
            taskOutputInfoValueDao = new TaskOutputInfoValueEntityDao(taskOutputInfoValueConfig, this);
        } else {
            taskOutputInfoValueDao = null;
        }
        // statisticsDao and pvInfoDao may each be null independently.
        if (statisticsConfig != null) {
            statisticsDao = new StatisticsEntityDao(statisticsConfig, this);
        } else {
            statisticsDao = null;
        }
        if (pvInfoConfig != null) {
            pvInfoDao = new PVInfoEntityDao(pvInfoConfig, this);
        } else {
            pvInfoDao = null;
        }
        // equipmentTypeDao and userPositionDao close the guarded group. Their getters can return
        // null.
        if (equipmentTypeConfig != null) {
            equipmentTypeDao = new EquipmentTypeEntityDao(equipmentTypeConfig, this);
        } else {
            equipmentTypeDao = null;
        }
        if (userPositionConfig != null) {
            userPositionDao = new UserPositionEntityDao(userPositionConfig, this);
        } else {
            userPositionDao = null;
        }
        // Registration pass. registerDao stores an entity-class-to-DAO pair in the base session's
        // map, and the base session's generic insert(entity), load(Class, key),
        // queryBuilder(Class) and similar calls route through it. Each key must be the entity
        // class that DAO stores, or those calls would reach the wrong table.
        registerDao(FeedBackEntity.class, feedBackDao);
        registerDao(ProjectObsEntity.class, projectObsDao);
        registerDao(ProjectUserEntity.class, projectUserDao);
        registerDao(ProjectEntity.class, projectDao);
        registerDao(ProjectUserRelateEntity.class, projectUserRelateDao);
        registerDao(DomainEntity.class, domainDao);
        registerDao(IssueInfoEntity.class, issueInfoDao);
        registerDao(IssueProcessEntity.class, issueProcessDao);
        registerDao(IssueRelateUserEntity.class, issueRelateUserDao);
        registerDao(ScopeListEntity.class, scopeListDao);
        registerDao(ScopeTaskEntity.class, scopeTaskDao);
        // Key is IssueLevelStatics, the entity class without an Entity suffix, matching
        // issueLevelStaticsDao.
        registerDao(IssueLevelStatics.class, issueLevelStaticsDao);
        // Key is IssueTypeStatics, paired with issueTypeStaticsDao.
        registerDao(IssueTypeStatics.class, issueTypeStaticsDao);
        registerDao(TrackOrderEntity.class, trackOrderDao);
        registerDao(TrackGPSEntity.class, trackGPSDao);
        registerDao(ProjectReportEntity.class, projectReportDao);
        registerDao(ProjectReportUserRelateEntity.class, projectReportUserRelateDao);
        registerDao(TaskClassifyEntity.class, taskClassifyDao);
        registerDao(FormLinkageEntity.class, formLinkageDao);
        registerDao(MessageConfigEntity.class, messageConfigDao);
        registerDao(WorkSpaceEntity.class, workSpaceDao);
        // This registration is the only route from this class to workSpaceUserRelationDao, which
        // has no getter.
        registerDao(WorkSpaceUserRelationEntity.class, workSpaceUserRelationDao);
        registerDao(TemplateUserRelationEntity.class, templateUserRelationDao);
        registerDao(TemplateEntity.class, templateDao);
        registerDao(WorkItemEntity.class, workItemDao);
        registerDao(WorkItemFormEntity.class, workItemFormDao);
        registerDao(WorkItemFormFieldEntity.class, workItemFormFieldDao);
        registerDao(WorkItemFormFieldValueEntity.class, workItemFormFieldValueDao);
        registerDao(WorkItemModelPhotosEntity.class, workItemModelPhotosDao);
        registerDao(SiteBomInfoEntity.class, siteBomInfoDao);
        registerDao(MaterialsClassificationModelEntity.class, materialsClassificationModelDao);
        registerDao(MyObsEntity.class, myObsDao);
        registerDao(ObsUsersEntity.class, obsUsersDao);
        registerDao(AppSettingEntity.class, appSettingDao);
        registerDao(BarcodeEntity.class, barcodeDao);
        registerDao(SystemParamEntity.class, systemParamDao);
        registerDao(ErrorLogEntity.class, errorLogDao);
        registerDao(TaskSignEntity.class, taskSignDao);
        registerDao(TaskStepTemplateEntity.class, taskStepTemplateDao);
        registerDao(TaskStepValueEntity.class, taskStepValueDao);
        registerDao(TemplateEnumEntity.class, templateEnumDao);
        registerDao(DepartmentEntity.class, departmentDao);
        registerDao(SiteScopeEntity.class, siteScopeDao);
        registerDao(SiteInfoEntity.class, siteInfoDao);
        registerDao(PrpoCheckItemAndFormEntity.class, prpoCheckItemAndFormDao);
        registerDao(PrpoCheckFieldEntity.class, prpoCheckFieldDao);
        registerDao(CoPoEntity.class, coPoDao);
        registerDao(CoPoUserEntity.class, coPoUserDao);
        registerDao(ControlAccountEntity.class, controlAccountDao);
        registerDao(CoPoRecordEntity.class, coPoRecordDao);
        registerDao(CoPoRecordItemEntity.class, coPoRecordItemDao);
        registerDao(CoPoRecordReviewEntity.class, coPoRecordReviewDao);
        registerDao(CoPoRecordCheckItemAndFormEntity.class, coPoRecordCheckItemAndFormDao);
        registerDao(CoPoRecordCheckFieldEntity.class, coPoRecordCheckFieldDao);
        registerDao(SiteUserRelateEntity.class, siteUserRelateDao);
        // Entity-level operations on TaskInfoEntity through the base session resolve to
        // taskInfoDao via this entry.
        registerDao(TaskInfoEntity.class, taskInfoDao);
        registerDao(TaskInfoExtraEntity.class, taskInfoExtraDao);
        registerDao(TaskDelayReasonEntity.class, taskDelayReasonDao);
        registerDao(UploadInfoEntity.class, uploadInfoDao);
        registerDao(DocumentInfoEntity.class, documentInfoDao);
        registerDao(TaskLogEntity.class, taskLogDao);
        // Only route from this class to taskMessageDao, since it lacks a getter. The next line
        // does the same for messageRelateTaskDao.
        registerDao(TaskMessageEntity.class, taskMessageDao);
        registerDao(MessageRelateTaskEntity.class, messageRelateTaskDao);
        registerDao(TaskTemplateLinkEntity.class, taskTemplateLinkDao);
        registerDao(SiteLogEntity.class, siteLogDao);
        registerDao(SiteVisitEntity.class, siteVisitDao);
        registerDao(SiteLogTaskEntity.class, siteLogTaskDao);
        registerDao(SystemEnumEntity.class, systemEnumDao);
        registerDao(SessionEntity.class, sessionDao);
        registerDao(DownloadInfoEntity.class, downloadInfoDao);
        registerDao(LgtDnDetailEntity.class, lgtDnDetailDao);
        registerDao(LgtDnScanEntity.class, lgtDnScanDao);
        registerDao(ScopeTaskAccountRelatedEntity.class, scopeTaskAccountRelatedDao);
        registerDao(TaskAccountEntity.class, taskAccountDao);
        registerDao(UserPermissionEntity.class, userPermissionDao);
        registerDao(UploadDocumentEntity.class, uploadDocumentDao);
        // When qualityFormDao is null this registers a null DAO for QualityFormEntity. Generic
        // base-session calls for that entity then find no usable DAO, and the same applies to each
        // guarded DAO registered after it.
        registerDao(QualityFormEntity.class, qualityFormDao);
        registerDao(SiteColDefineEntity.class, siteColDefineDao);
        // Registers taskProcessDao, possibly null, and it is the only link from this class to that
        // DAO.
        registerDao(TaskProcessEntity.class, taskProcessDao);
        registerDao(TaskDelayEntity.class, taskDelayDao);
        registerDao(TaskWorkLoadDocEntity.class, taskWorkLoadDocDao);
        registerDao(TaskWorkLoadEntity.class, taskWorkLoadDao);
        registerDao(SubContractorEntity.class, subContractorDao);
        registerDao(DeliverySubmitEntity.class, deliverySubmitDao);
        registerDao(DeliverySubmitBoxEntity.class, deliverySubmitBoxDao);
        registerDao(ScannerSubmitEntity.class, scannerSubmitDao);
        // Key is ScannerSubmitBoxEntity with two n's, and the value is scanerSubmitBoxDao with
        // one. The names differ, but the pairing is deliberate.
        registerDao(ScannerSubmitBoxEntity.class, scanerSubmitBoxDao);
        registerDao(NoticeEntity.class, noticeDao);
        // Possibly null taskViewDao. This entry is the only link from this class to it.
        registerDao(TaskViewEntity.class, taskViewDao);
        registerDao(TaskOutputInfoEnumEntity.class, taskOutputInfoEnumDao);
        // Value is registered before field. The map is keyed by entity class, so the order of
        // these calls changes nothing.
        registerDao(TaskOutputInfoValueEntity.class, taskOutputInfoValueDao);
        registerDao(TaskOutputInfoFieldEntity.class, taskOutputInfoFieldDao);
        registerDao(StatisticsEntity.class, statisticsDao);
        registerDao(PVInfoEntity.class, pvInfoDao);
        registerDao(EquipmentTypeEntity.class, equipmentTypeDao);
        // Last registration. Nothing follows it, so once the constructor returns, each DAO field
        // is final and the base map stays filled with these pairs.
        registerDao(UserPositionEntity.class, userPositionDao);
    }

    /**
     * Returns the DAO built in the constructor, the same instance on every call, so every caller
     * shares its identity scope within this session. Built unconditionally, so never null.
     */
    public WorkItemModelPhotosEntityDao getWorkItemModelPhotosEntityDao() {
        return workItemModelPhotosDao;
    }

    public SiteBomInfoEntityDao getSiteBomInfoEntityDao() {
        return siteBomInfoDao;
    }

    /**
     * Never null. It is built without a guard in the construction pass.
     */
    public MaterialsClassificationModelEntityDao getMaterialsClassificationModelEntityDao() {
        return materialsClassificationModelDao;
    }

    public MyObsEntityDao getMyObsEntityDao() {
        return myObsDao;
    }

    public ObsUsersEntityDao getObsUsersEntityDao() {
        return obsUsersDao;
    }

    public AppSettingEntityDao getAppSettingEntityDao() {
        return appSettingDao;
    }

    public BarcodeEntityDao getBarcodeEntityDao() {
        return barcodeDao;
    }

    /**
     * Returns systemParamDao, which is never null.
     */
    public SystemParamEntityDao getSystemParamEntityDao() {
        return systemParamDao;
    }

    /**
     * Error log DAO, always present once the session is built.
     */
    public ErrorLogEntityDao getErrorLogEntityDao() {
        return errorLogDao;
    }

    public TaskSignEntityDao getTaskSignEntityDao() {
        return taskSignDao;
    }

    public TaskStepTemplateEntityDao getTaskStepTemplateEntityDao() {
        return taskStepTemplateDao;
    }

    public TaskStepValueEntityDao getTaskStepValueEntityDao() {
        return taskStepValueDao;
    }

    public TemplateEnumEntityDao getTemplateEnumEntityDao() {
        return templateEnumDao;
    }

    public DepartmentEntityDao getDepartmentEntityDao() {
        return departmentDao;
    }

    public SiteScopeEntityDao getSiteScopeEntityDao() {
        return siteScopeDao;
    }

    public SiteInfoEntityDao getSiteInfoEntityDao() {
        return siteInfoDao;
    }

    /**
     * Prpo and CoPo getters from here on return DAOs built unconditionally, so none of them
     * returns null.
     */
    public PrpoCheckItemAndFormEntityDao getPrpoCheckItemAndFormEntityDao() {
        return prpoCheckItemAndFormDao;
    }

    public PrpoCheckFieldEntityDao getPrpoCheckFieldEntityDao() {
        return prpoCheckFieldDao;
    }

    public CoPoEntityDao getCoPoEntityDao() {
        return coPoDao;
    }

    public CoPoUserEntityDao getCoPoUserEntityDao() {
        return coPoUserDao;
    }

    public ControlAccountEntityDao getControlAccountEntityDao() {
        return controlAccountDao;
    }

    public CoPoRecordEntityDao getCoPoRecordEntityDao() {
        return coPoRecordDao;
    }

    public CoPoRecordItemEntityDao getCoPoRecordItemEntityDao() {
        return coPoRecordItemDao;
    }

    public CoPoRecordReviewEntityDao getCoPoRecordReviewEntityDao() {
        return coPoRecordReviewDao;
    }

    public CoPoRecordCheckItemAndFormEntityDao getCoPoRecordCheckItemAndFormEntityDao() {
        return coPoRecordCheckItemAndFormDao;
    }

    public CoPoRecordCheckFieldEntityDao getCoPoRecordCheckFieldEntityDao() {
        return coPoRecordCheckFieldDao;
    }

    /**
     * Never null. feedBackDao was the first DAO built.
     */
    public FeedBackEntityDao getFeedBackEntityDao() {
        return feedBackDao;
    }

    /**
     * Can return null when the config map had no DeliverySubmitEntityDao entry.
     */
    public DeliverySubmitEntityDao getDeliverySubmitEntityDao() {
        return deliverySubmitDao;
    }

    /**
     * Can return null when the map had no DeliverySubmitBoxEntityDao entry, even if the submission
     * DAO exists.
     */
    public DeliverySubmitBoxEntityDao getDeliverySubmitBoxEntityDao() {
        return deliverySubmitBoxDao;
    }

    /**
     * Can return null when scannerSubmitConfig was missing.
     */
    public ScannerSubmitEntityDao getScannerSubmitEntityDao() {
        return scannerSubmitDao;
    }

    /**
     * Can return null when the map lacked the one-n ScanerSubmitBoxEntityDao key.
     */
    public ScanerSubmitBoxEntityDao getScanerSubmitBoxEntityDao() {
        return scanerSubmitBoxDao;
    }

    /**
     * Can return null when the map had no NoticeEntityDao entry.
     */
    public NoticeEntityDao getNoticeEntityDao() {
        return noticeDao;
    }

    /**
     * Each of the three TaskOutputInfo getters can return null independently of the other two.
     */
    public TaskOutputInfoEnumEntityDao getTaskOutputInfoEnumEntityDao() {
        return taskOutputInfoEnumDao;
    }

    public TaskOutputInfoFieldEntityDao getTaskOutputInfoFieldEntityDao() {
        return taskOutputInfoFieldDao;
    }

    public TaskOutputInfoValueEntityDao getTaskOutputInfoValueEntityDao() {
        return taskOutputInfoValueDao;
    }

    /**
     * Can return null when statisticsConfig was missing.
     */
    public StatisticsEntityDao getStatisticsEntityDao() {
        return statisticsDao;
    }

    /**
     * Can return null when pvInfoConfig was missing.
     */
    public PVInfoEntityDao getPVInfoEntityDao() {
        return pvInfoDao;
    }

    /**
     * Can return null when the map had no EquipmentTypeEntityDao entry.
     */
    public EquipmentTypeEntityDao getEquipmentTypeEntityDao() {
        return equipmentTypeDao;
    }

    /**
     * Can return null when the map had no UserPositionEntityDao entry.
     */
    public UserPositionEntityDao getUserPositionEntityDao() {
        return userPositionDao;
    }

    public SiteUserRelateEntityDao getSiteUserRelateEntityDao() {
        return siteUserRelateDao;
    }

    /**
     * Never null. taskInfoDao is built unconditionally.
     */
    public TaskInfoEntityDao getTaskInfoEntityDao() {
        return taskInfoDao;
    }

    public TaskInfoExtraEntityDao getTaskInfoExtraEntityDao() {
        return taskInfoExtraDao;
    }

    public TaskDelayReasonEntityDao getTaskDelayReasonEntityDao() {
        return taskDelayReasonDao;
    }

    public UploadInfoEntityDao getUploadInfoEntityDao() {
        return uploadInfoDao;
    }

    public DocumentInfoEntityDao getDocumentInfoEntityDao() {
        return documentInfoDao;
    }

    public TaskLogEntityDao getTaskLogEntityDao() {
        return taskLogDao;
    }

    public TaskTemplateLinkEntityDao getTaskTemplateLinkEntityDao() {
        return taskTemplateLinkDao;
    }

    public SiteLogEntityDao getSiteLogEntityDao() {
        return siteLogDao;
    }

    public SiteVisitEntityDao getSiteVisitEntityDao() {
        return siteVisitDao;
    }

    public SiteLogTaskEntityDao getSiteLogTaskEntityDao() {
        return siteLogTaskDao;
    }

    public SystemEnumEntityDao getSystemEnumEntityDao() {
        return systemEnumDao;
    }

    /**
     * Returns the DAO for SessionEntity rows, not this greenDAO session.
     */
    public SessionEntityDao getSessionEntityDao() {
        return sessionDao;
    }

    public DownloadInfoEntityDao getDownloadInfoEntityDao() {
        return downloadInfoDao;
    }

    public LgtDnDetailEntityDao getLgtDnDetailEntityDao() {
        return lgtDnDetailDao;
    }

    public LgtDnScanEntityDao getLgtDnScanEntityDao() {
        return lgtDnScanDao;
    }

    public ScopeTaskAccountRelatedEntityDao getScopeTaskAccountRelatedEntityDao() {
        return scopeTaskAccountRelatedDao;
    }

    public TaskAccountEntityDao getTaskAccountEntityDao() {
        return taskAccountDao;
    }

    public UserPermissionEntityDao getUserPermissionEntityDao() {
        return userPermissionDao;
    }

    public UploadDocumentEntityDao getUploadDocumentEntityDao() {
        return uploadDocumentDao;
    }

    /**
     * Can return null when the map had no QualityFormEntityDao entry, because of the guard in the
     * construction pass.
     */
    public QualityFormEntityDao getQualityFormEntityDao() {
        return qualityFormDao;
    }

    /**
     * Can return null when taskDelayConfig was missing. The delay-reason DAO from
     * getTaskDelayReasonEntityDao is never null.
     */
    public TaskDelayEntityDao getTaskDelayEntityDao() {
        return taskDelayDao;
    }

    /**
     * Can return null independently of getTaskWorkLoadEntityDao.
     */
    public TaskWorkLoadDocEntityDao getTaskWorkLoadDocEntityDao() {
        return taskWorkLoadDocDao;
    }

    /**
     * Can return null when taskWorkLoadConfig was missing.
     */
    public TaskWorkLoadEntityDao getTaskWorkLoadEntityDao() {
        return taskWorkLoadDao;
    }

    /**
     * Can return null when the map had no SiteColDefineEntityDao entry.
     */
    public SiteColDefineEntityDao getSiteColDefineEntityDao() {
        return siteColDefineDao;
    }

    /**
     * Can return null when subContractorConfig was missing.
     */
    public SubContractorEntityDao getSubContractorEntityDao() {
        return subContractorDao;
    }

    /**
     * Never null. The project-related getters from here down return unconditionally built DAOs.
     */
    public ProjectObsEntityDao getProjectObsEntityDao() {
        return projectObsDao;
    }

    public ProjectUserEntityDao getProjectUserEntityDao() {
        return projectUserDao;
    }

    public ProjectEntityDao getProjectEntityDao() {
        return projectDao;
    }

    public ProjectUserRelateEntityDao getProjectUserRelateEntityDao() {
        return projectUserRelateDao;
    }

    public DomainEntityDao getDomainEntityDao() {
        return domainDao;
    }

    public IssueInfoEntityDao getIssueInfoEntityDao() {
        return issueInfoDao;
    }

    public IssueProcessEntityDao getIssueProcessEntityDao() {
        return issueProcessDao;
    }

    public IssueRelateUserEntityDao getIssueRelateUserEntityDao() {
        return issueRelateUserDao;
    }

    public ScopeListEntityDao getScopeListEntityDao() {
        return scopeListDao;
    }

    /**
     * Returns the DAO registered under IssueLevelStatics. The getter name keeps the class's
     * no-suffix form.
     */
    public IssueLevelStaticsDao getIssueLevelStaticsDao() {
        return issueLevelStaticsDao;
    }

    /**
     * Same no-suffix naming. The DAO is registered under IssueTypeStatics.
     */
    public IssueTypeStaticsDao getIssueTypeStaticsDao() {
        return issueTypeStaticsDao;
    }

    public TrackOrderEntityDao getTrackOrderEntityDao() {
        return trackOrderDao;
    }

    public TrackGPSEntityDao getTrackGPSEntityDao() {
        return trackGPSDao;
    }

    public ProjectReportEntityDao getProjectReportEntityDao() {
        return projectReportDao;
    }

    public ProjectReportUserRelateEntityDao getProjectReportUserRelateEntityDao() {
        return projectReportUserRelateDao;
    }

    public TaskClassifyEntityDao getTaskClassifyEntityDao() {
        return taskClassifyDao;
    }

    public FormLinkageEntityDao getFormLinkageEntityDao() {
        return formLinkageDao;
    }

    public MessageConfigEntityDao getMessageConfigEntityDao() {
        return messageConfigDao;
    }

    /**
     * Never null. The companion workSpaceUserRelationDao has no getter.
     */
    public WorkSpaceEntityDao getWorkSpaceEntityDao() {
        return workSpaceDao;
    }

    public TemplateUserRelationEntityDao getTemplateUserRelationEntityDao() {
        return templateUserRelationDao;
    }

    public TemplateEntityDao getTemplateEntityDao() {
        return templateDao;
    }

    public WorkItemEntityDao getWorkItemEntityDao() {
        return workItemDao;
    }

    public WorkItemFormEntityDao getWorkItemFormEntityDao() {
        return workItemFormDao;
    }

    public WorkItemFormFieldEntityDao getWorkItemFormFieldEntityDao() {
        return workItemFormFieldDao;
    }

    /**
     * Last getter. It returns workItemFormFieldValueDao, which is built unconditionally and so is
     * never null.
     */
    public WorkItemFormFieldValueEntityDao getWorkItemFormFieldValueEntityDao() {
        return workItemFormFieldValueDao;
    }
}
