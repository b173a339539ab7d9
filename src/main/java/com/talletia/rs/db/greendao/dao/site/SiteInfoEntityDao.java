package com.talletia.rs.db.greendao.dao.site;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.talletia.rs.db.greendao.dao.RsDaoSession;
import com.talletia.rs.entity.site.SiteInfoEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "site_list".
*/
public class SiteInfoEntityDao extends AbstractDao<SiteInfoEntity, String> {

    public static final String TABLENAME = "site_list";

    /**
     * Properties of entity SiteInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ProjectCode = new Property(3, String.class, "projectCode", false, "PROJECT_CODE");
        public final static Property ProjectName = new Property(4, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property ProjectId = new Property(5, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public final static Property Area = new Property(7, String.class, "area", false, "AREA");
        public final static Property City = new Property(8, String.class, "city", false, "CITY");
        public final static Property Cluster = new Property(9, String.class, "cluster", false, "CLUSTER");
        public final static Property MiniCluster = new Property(10, String.class, "miniCluster", false, "MINI_CLUSTER");
        public final static Property Longitude = new Property(11, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(12, String.class, "latitude", false, "LATITUDE");
        public final static Property PhaseId = new Property(13, String.class, "phaseId", false, "PHASE_ID");
        public final static Property SiteOwner = new Property(14, String.class, "siteOwner", false, "SITE_OWNER");
        public final static Property SiteOwnerPhone = new Property(15, String.class, "siteOwnerPhone", false, "SITE_OWNER_PHONE");
        public final static Property SiteOwnerEmail = new Property(16, String.class, "siteOwnerEmail", false, "SITE_OWNER_EMAIL");
        public final static Property RegionalManager = new Property(17, String.class, "regionalManager", false, "REGIONAL_MANAGER");
        public final static Property SiteAppointment = new Property(18, String.class, "siteAppointment", false, "SITE_APPOINTMENT");
        public final static Property SiteAppointmentDate = new Property(19, String.class, "siteAppointmentDate", false, "SITE_APPOINTMENT_DATE");
        public final static Property AccessComments = new Property(20, String.class, "accessComments", false, "ACCESS_COMMENTS");
        public final static Property AccessInfo = new Property(21, String.class, "accessInfo", false, "ACCESS_INFO");
        public final static Property UpdateDate = new Property(22, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property SiteType = new Property(23, String.class, "siteType", false, "SITE_TYPE");
        public final static Property ProjectCoordinator = new Property(24, String.class, "projectCoordinator", false, "PROJECT_COORDINATOR");
        public final static Property MainDevice = new Property(25, String.class, "mainDevice", false, "MAIN_DEVICE");
        public final static Property Enabled = new Property(26, Boolean.class, "enabled", false, "ENABLED");
        public final static Property ScopeId = new Property(27, String.class, "scopeId", false, "SCOPE_ID");
        public final static Property ScopeName = new Property(28, String.class, "scopeName", false, "SCOPE_NAME");
        public final static Property SubRegion = new Property(29, String.class, "subRegion", false, "SUB_REGION");
        public final static Property FarSiteId = new Property(30, String.class, "farSiteId", false, "FAR_SITE_ID");
        public final static Property NetworkMode = new Property(31, String.class, "networkMode", false, "NETWORK_MODE");
        public final static Property SubContractor = new Property(32, String.class, "subContractor", false, "SUB_CONTRACTOR");
        public final static Property OperateSiteCode = new Property(33, String.class, "operateSiteCode", false, "OPERATE_SITE_CODE");
    };


    public SiteInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public SiteInfoEntityDao(DaoConfig config, RsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"site_list\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"CODE\" TEXT,"  + // 1: code
                "\"NAME\" TEXT,"  + // 2: name
                "\"PROJECT_CODE\" TEXT,"  + // 3: projectCode
                "\"PROJECT_NAME\" TEXT,"  + // 4: projectName
                "\"PROJECT_ID\" TEXT,"  + // 5: projectId
                "\"ADDRESS\" TEXT,"  + // 6: address
                "\"AREA\" TEXT,"  + // 7: area
                "\"CITY\" TEXT,"  + // 8: city
                "\"CLUSTER\" TEXT,"  + // 9: cluster
                "\"MINI_CLUSTER\" TEXT,"  + // 10: miniCluster
                "\"LONGITUDE\" TEXT,"  + // 11: longitude
                "\"LATITUDE\" TEXT,"  + // 12: latitude
                "\"PHASE_ID\" TEXT,"  + // 13: phaseId
                "\"SITE_OWNER\" TEXT,"  + // 14: siteOwner
                "\"SITE_OWNER_PHONE\" TEXT,"  + // 15: siteOwnerPhone
                "\"SITE_OWNER_EMAIL\" TEXT,"  + // 16: siteOwnerEmail
                "\"REGIONAL_MANAGER\" TEXT,"  + // 17: regionalManager
                "\"SITE_APPOINTMENT\" TEXT,"  + // 18: siteAppointment
                "\"SITE_APPOINTMENT_DATE\" TEXT,"  + // 19: siteAppointmentDate
                "\"ACCESS_COMMENTS\" TEXT,"  + // 20: accessComments
                "\"ACCESS_INFO\" TEXT,"  + // 21: accessInfo
                "\"UPDATE_DATE\" TEXT,"  + // 22: updateDate
                "\"SITE_TYPE\" TEXT,"  + // 23: siteType
                "\"PROJECT_COORDINATOR\" TEXT,"  + // 24: projectCoordinator
                "\"MAIN_DEVICE\" TEXT,"  + // 25: mainDevice
                "\"ENABLED\" INTEGER,"  + // 26: enabled
                "\"SCOPE_ID\" TEXT,"  + // 27: scopeId
                "\"SCOPE_NAME\" TEXT,"  + // 28: scopeName
                "\"SUB_REGION\" TEXT,"  + // 29: subRegion
                "\"FAR_SITE_ID\" TEXT,"  + // 30: farSiteId
                "\"NETWORK_MODE\" TEXT,"  + // 31: networkMode
                "\"SUB_CONTRACTOR\" TEXT,"  + // 32: subContractor
                "\"OPERATE_SITE_CODE\" TEXT);"); // 33: operateSiteCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"site_list\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SiteInfoEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String projectCode = entity.getProjectCode();
        if (projectCode != null) {
            stmt.bindString(4, projectCode);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(5, projectName);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(6, projectId);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(8, area);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }
 
        String cluster = entity.getCluster();
        if (cluster != null) {
            stmt.bindString(10, cluster);
        }
 
        String miniCluster = entity.getMiniCluster();
        if (miniCluster != null) {
            stmt.bindString(11, miniCluster);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(12, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(13, latitude);
        }
 
        String phaseId = entity.getPhaseId();
        if (phaseId != null) {
            stmt.bindString(14, phaseId);
        }
 
        String siteOwner = entity.getSiteOwner();
        if (siteOwner != null) {
            stmt.bindString(15, siteOwner);
        }
 
        String siteOwnerPhone = entity.getSiteOwnerPhone();
        if (siteOwnerPhone != null) {
            stmt.bindString(16, siteOwnerPhone);
        }
 
        String siteOwnerEmail = entity.getSiteOwnerEmail();
        if (siteOwnerEmail != null) {
            stmt.bindString(17, siteOwnerEmail);
        }
 
        String regionalManager = entity.getRegionalManager();
        if (regionalManager != null) {
            stmt.bindString(18, regionalManager);
        }
 
        String siteAppointment = entity.getSiteAppointment();
        if (siteAppointment != null) {
            stmt.bindString(19, siteAppointment);
        }
 
        String siteAppointmentDate = entity.getSiteAppointmentDate();
        if (siteAppointmentDate != null) {
            stmt.bindString(20, siteAppointmentDate);
        }
 
        String accessComments = entity.getAccessComments();
        if (accessComments != null) {
            stmt.bindString(21, accessComments);
        }
 
        String accessInfo = entity.getAccessInfo();
        if (accessInfo != null) {
            stmt.bindString(22, accessInfo);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(23, updateDate);
        }
 
        String siteType = entity.getSiteType();
        if (siteType != null) {
            stmt.bindString(24, siteType);
        }
 
        String projectCoordinator = entity.getProjectCoordinator();
        if (projectCoordinator != null) {
            stmt.bindString(25, projectCoordinator);
        }
 
        String mainDevice = entity.getMainDevice();
        if (mainDevice != null) {
            stmt.bindString(26, mainDevice);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(27, enabled ? 1L: 0L);
        }
 
        String scopeId = entity.getScopeId();
        if (scopeId != null) {
            stmt.bindString(28, scopeId);
        }
 
        String scopeName = entity.getScopeName();
        if (scopeName != null) {
            stmt.bindString(29, scopeName);
        }
 
        String subRegion = entity.getSubRegion();
        if (subRegion != null) {
            stmt.bindString(30, subRegion);
        }
 
        String farSiteId = entity.getFarSiteId();
        if (farSiteId != null) {
            stmt.bindString(31, farSiteId);
        }
 
        String networkMode = entity.getNetworkMode();
        if (networkMode != null) {
            stmt.bindString(32, networkMode);
        }
 
        String subContractor = entity.getSubContractor();
        if (subContractor != null) {
            stmt.bindString(33, subContractor);
        }
 
        String operateSiteCode = entity.getOperateSiteCode();
        if (operateSiteCode != null) {
            stmt.bindString(34, operateSiteCode);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SiteInfoEntity readEntity(Cursor cursor, int offset) {
        SiteInfoEntity entity = new SiteInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // projectCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // projectName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // projectId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // area
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // city
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cluster
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // miniCluster
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // longitude
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // latitude
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // phaseId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // siteOwner
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // siteOwnerPhone
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // siteOwnerEmail
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // regionalManager
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // siteAppointment
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // siteAppointmentDate
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // accessComments
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // accessInfo
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // updateDate
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // siteType
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // projectCoordinator
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // mainDevice
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // enabled
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // scopeId
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // scopeName
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // subRegion
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // farSiteId
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // networkMode
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // subContractor
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33) // operateSiteCode
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SiteInfoEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProjectCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProjectName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProjectId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArea(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCluster(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMiniCluster(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLongitude(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLatitude(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhaseId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSiteOwner(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSiteOwnerPhone(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSiteOwnerEmail(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRegionalManager(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSiteAppointment(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSiteAppointmentDate(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAccessComments(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAccessInfo(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUpdateDate(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSiteType(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setProjectCoordinator(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setMainDevice(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setEnabled(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setScopeId(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setScopeName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSubRegion(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setFarSiteId(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setNetworkMode(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSubContractor(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setOperateSiteCode(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SiteInfoEntity entity, long rowId) {
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(SiteInfoEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
