/*
 * Saves, logically deletes and queues site records in the local database, keeping each site's user
 * relation rows in step with the site rows. Insert and delete both write the site table first and
 * then update relations for the same entity list and user id. The single-entity insert wraps its
 * argument in a list and reuses the list version. The string constants are keys for site
 * attributes, and the upload converter builds a site_list row titled with the site name.
 */
package com.talletia.rs.business.site;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.site.SiteUserRelateQuery;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.site.SiteColDefineEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class SiteInfoModel {
    /**
     * Each constant holds the key text for one site attribute; the values are case-sensitive, and
     * Code is lowercase while the others are capitalized.
     */
    public static final String Code = "code";                /** 站点逻辑主键  */
    public static final String Address = "Address";  /**  站点地址  */
    public static final String Area = "Area";
    public static final String City = "City";
    public static final String SubRegion = "SubRegion";
    public static final String ScopeName = "ScopeName";/**  站点Scope  */
    public static final String ProjectCoordinator = "ProjectCoordinator";
    public static final String RegionalManager = "RegionalManager";
    public static final String AccessInfo = "AccessInfo";
    public static final String Longitude = "Longitude";/**  经度  */
    public static final String SiteAppointment = "SiteAppointment";/**  是否预约  */
    public static final String SiteAppointmentDate ="SiteAppointmentDate";// 站点预约时间
    public static final String SiteType = "SiteType";      /** 站点类型  */
    public static final String Name = "Name";             /** 站点名称  */
    public static final String SiteOwner = "SiteOwner";    /** 站点负责人  */
    public static final String SiteOwnerPhone = "SiteOwnerPhone";
    public static final String SiteOwnerEmail = "SiteOwnerEmail";
    public static final String SubContractor = "SubContractor";
    public static final String AccessComments = "AccessComments";
    public static final String Cluster = "Cluster";
    public static final String MainDevice = "MainDevice";
    public static final String PhaseId = "PhaseId";
    public static final String ProjectCode = "ProjectCode";
    public static final String ProjectId = "ProjectId";
    public static final String ProjectName = "ProjectName";
    public static final String MiniCluster = "MiniCluster";

    /**
     * 把 SiteInfoEntity 对象转 UploadInfoEntity
     * @param siteInfoEntity
     */
    public static UploadInfoEntity customEntityToUploadEntity(SiteInfoEntity siteInfoEntity) {
        UploadInfoEntity result = UploadInfoEntity.defaultValue();
        result.setTableIDTag(siteInfoEntity.getId());
        result.setTableName("site_list");
        result.setTitle(siteInfoEntity.getName());
        return result;
    }

    /**
     * 保存 SiteInfoEntity 到 UploadTable 中.
     * @param siteInfoEntity
     */
    public static void saveSiteInfoToUploadTable(SiteInfoEntity siteInfoEntity) {
        UploadInfoEntity entity = customEntityToUploadEntity(siteInfoEntity);
        DaoProvider.getUploadInfoRepo().insertOrUpdate(entity);
    }

    /**
     * 保存站点信息到本地数据库中.
     * @param siteInfoEntity
     */
    public static void insertOrUpdate(SiteInfoEntity siteInfoEntity,String userId) {
        List<SiteInfoEntity> dataList = new ArrayList<>();
        dataList.add(siteInfoEntity);
        // Delegating to the list version means a single save also gets its user relation written.
        insertOrUpdate(dataList,userId);
    }

    public static void insertOrUpdate(List<SiteInfoEntity> siteInfoEntityList,String userId) {
        DaoProvider.getSiteInfoRepo().insertOrUpdate(siteInfoEntityList);
        // The user relations for userId are written from the same list, after the site rows.
        SiteUserRelateQuery.saveUserRelations(siteInfoEntityList,userId);
    }

    /**
     * 逻辑删除 数据库数据。修改数据库字段；
     * @param siteIdList
     * @param userId
     */
    public static void delete(List<String> siteIdList,String userId) {
        List<SiteInfoEntity> dataList =  new ArrayList<>();
        // IDs with no local row are skipped, so only sites actually found are disabled and passed
        // on to the relation update; an empty id list leads to update and relation calls with an
        // empty list.
        for (String s:siteIdList) {
            SiteInfoEntity entity = DaoProvider.getSiteInfoRepo().findById(s);
            if(entity != null){
                // Setting enabled to false is the whole change to each row; the row itself stays
                // in the table.
                entity.setEnabled(false);
                dataList.add(entity);
            }
        }

        DaoProvider.getSiteInfoRepo().update(dataList);
        SiteUserRelateQuery.disableUserRelations(dataList, userId);
    }

    public static SiteColDefineEntity querySiteColDefineEntity(String siteId){
        return DaoProvider.getSiteColDefineRepo().query(siteId);
    }
}
