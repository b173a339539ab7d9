/*
 * Reads and maintains site rows in the greenDAO-backed store. It scopes them to a user by joining
 * each site's Id to the site-user relation table, and to a project by ProjectId. Listing, paging,
 * keyword search and counting methods build on that join, and some add an Enabled filter;
 * listByUser keeps disabled sites and feeds the deletion and area filters. Other lookups reach
 * sites through an issue's or a task's site id, and getAllSortedByDistance orders the current
 * user's project sites by distance from the last known location.
 */
package com.talletia.rs.db.greendao.dao.impl.site;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talletia.rs.CurrentUser;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.db.greendao.dao.project.IssueInfoEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteInfoEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteInfoEntityDao.Properties;
import com.talletia.rs.db.greendao.dao.site.SiteUserRelateEntityDao;
import com.talletia.rs.entity.common.DataVerifyEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteUserRelateEntity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.BugLogger;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SiteInfoDaoImpl extends BaseDao<SiteInfoEntity, String> {
    public SiteInfoDaoImpl(SiteInfoEntityDao dao) {
        super(dao);
    }

    public SiteInfoEntity findById(String id) {
        // unique() returns null when no site has this Id.
        return queryBuilder().where(eqCondition(Properties.Id, id)).build().unique();
    }


    public List<SiteInfoEntity> listPageByUser(String userId, int page, int pageSize, String projectId) {
        QueryBuilder<SiteInfoEntity> builder = queryBuilder();
        // The inner join keeps only sites that have a relation row for userId, which is how each
        // user-scoped query here limits its result.
        builder.join(Properties.Id, SiteUserRelateEntity.class, SiteUserRelateEntityDao.Properties.SiteId)
                .where(eqCondition(SiteUserRelateEntityDao.Properties.UserId, userId));
        builder.where(eqCondition(Properties.ProjectId, projectId), Properties.Enabled.eq(true));
        // Returns enabled sites only, sorted by name; page is zero-based, so page 1 with pageSize
        // 10 skips the first 10.
        return builder.orderAsc(Properties.Name).limit(pageSize).offset(page * pageSize).build().list();
    }

    // 查询当前项目所有站点(不分场景和状态)信息
    public List<SiteInfoEntity> listByUser(String projectId, String userId) {
        QueryBuilder<SiteInfoEntity> builder = queryBuilder();
        builder.join(Properties.Id, SiteUserRelateEntity.class, SiteUserRelateEntityDao.Properties.SiteId)
                .where(eqCondition(SiteUserRelateEntityDao.Properties.UserId, userId));
        // There is no Enabled filter here, so disabled sites are included; removeById and the area
        // filters rely on this full set.
        builder.where(eqCondition(Properties.ProjectId, projectId));
        return builder.orderAsc(Properties.Name).build().list();
    }

    /**
     * 按场景过滤，生效状态的站点信息
     */
    public List<SiteInfoEntity> listByUserFiltered(String scenario, String projectId, String userId) {
        QueryBuilder<SiteInfoEntity> builder = queryBuilder();
        builder.join(Properties.Id, SiteUserRelateEntity.class, SiteUserRelateEntityDao.Properties.SiteId)
                .where(eqCondition(SiteUserRelateEntityDao.Properties.UserId, userId));
        builder.where(eqCondition(Properties.ProjectId, projectId));
        // SiteType is matched against scenario with BaseDao's likeCondition rather than by
        // equality.
        builder.where(likeCondition(Properties.SiteType, scenario));
        builder.where(Properties.Enabled.eq(true));
        return builder.orderAsc(Properties.Name).build().list();
    }

    public List<SiteInfoEntity> searchPageByUser(String key, String projectId, String userId, int page, int pageSize) {
        // An empty or null key returns null instead of an empty list.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        int offset = page * pageSize;
        QueryBuilder<SiteInfoEntity> builder = queryBuilder();
        builder.join(Properties.Id, SiteUserRelateEntity.class, SiteUserRelateEntityDao.Properties.SiteId)
                .where(SiteUserRelateEntityDao.Properties.UserId.eq(userId));
        builder.where(Properties.ProjectId.eq(projectId),
                Properties.Enabled.eq(true));
        // The five keyword conditions form one OR group that is ANDed with the user, project and
        // Enabled filters.
        builder.whereOr(likeCondition(Properties.Name, key),
                likeCondition(Properties.SiteType, key),
                likeCondition(Properties.Code, key),
                likeCondition(Properties.Area, key),
                likeCondition(Properties.Address, key));

        List<SiteInfoEntity> list = new ArrayList<>();
        // A failing query is printed and the empty list is returned.
        try {
            list = builder.orderAsc(Properties.Name).limit(pageSize).offset(offset).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取issue所在的站点信息
     */
    public SiteInfoEntity findByIssueId(String issueId) {

        // issueId is bound as a query parameter instead of being concatenated into the SQL
        String sql = "lower(" + Properties.Id.columnName + ") in ( select lower(" + IssueInfoEntityDao.Properties.SiteId
                .columnName + ") from ISSUE_INFO_ENTITY where lower( " + IssueInfoEntityDao.Properties.IssueID.columnName
                + ") = lower(?) and " + IssueInfoEntityDao.Properties.Enabled.columnName + " = '1')";

        // The subquery selects the site ids of issues whose IssueID equals issueId ignoring case
        // and whose Enabled column is '1', and the site Id is compared in lower case as well.
        // String.valueOf turns a null issueId into the text "null".
        WhereCondition where = new WhereCondition.StringCondition(sql, String.valueOf(issueId));

        // unique() returns null when no site matches and throws when more than one does.
        return queryBuilder().where(where).build().unique();
    }

    public List<String> listIdsByUser(String projectId, String userId) {
        QueryBuilder<SiteInfoEntity> builder = queryBuilder();
        builder.join(Properties.Id, SiteUserRelateEntity.class, SiteUserRelateEntityDao.Properties.SiteId)
                .where(SiteUserRelateEntityDao.Properties.UserId.eq(userId));
        // There is no Enabled filter, so ids of disabled sites are included.
        List<SiteInfoEntity> siteList = builder.where(eqCondition(Properties.ProjectId, projectId)).build().list();
        List<String> idList = new ArrayList<>();
        // The result is never null: with no matching sites an empty list is returned.
        if (!ListUtils.isEmpty(siteList)) {
            for (SiteInfoEntity site : siteList) {
                idList.add(site.getId());
            }
        }
        return idList;
    }

    public List<SiteInfoEntity> listByKeyword(String keyword, String projectId, String userId) {
        QueryBuilder<SiteInfoEntity> builder = queryBuilder();
        builder.join(Properties.Id, SiteUserRelateEntity.class, SiteUserRelateEntityDao.Properties.SiteId)
                .where(eqCondition(SiteUserRelateEntityDao.Properties.UserId, userId));
        builder.where(eqCondition(Properties.ProjectId, projectId));
        // Only the name is matched against keyword, combined with the user, project and Enabled
        // filters.
        builder.where(likeCondition(Properties.Name, keyword));
        builder.where(Properties.Enabled.eq(true));
        return builder.orderAsc(Properties.Name).build().list();
    }

    public List<SiteInfoEntity> searchByUser(String key, String projectId, String userId) {
        // Works like searchPageByUser without paging: null for an empty key, otherwise all matches
        // sorted by name.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        QueryBuilder<SiteInfoEntity> builder = queryBuilder();
        builder.join(Properties.Id, SiteUserRelateEntity.class, SiteUserRelateEntityDao.Properties.SiteId)
                .where(SiteUserRelateEntityDao.Properties.UserId.eq(userId));
        builder.where(Properties.ProjectId.eq(projectId),
                Properties.Enabled.eq(true));
        builder.whereOr(likeCondition(Properties.Name, key),
                likeCondition(Properties.SiteType, key),
                likeCondition(Properties.Code, key),
                likeCondition(Properties.Area, key),
                likeCondition(Properties.Address, key));

        List<SiteInfoEntity> list = new ArrayList<>();
        try {
            list = builder.orderAsc(Properties.Name).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void removeById(String projectId, String userId) {
        // Passes every site listByUser finds for this project and user, disabled ones included, to
        // BaseDao's deleteAll.
        List<SiteInfoEntity> siteInfoEntities = listByUser(projectId, userId);
        deleteAll(siteInfoEntities);
    }

    public long countByUser(String projectId, String userId) {
        QueryBuilder<SiteInfoEntity> builder = queryBuilder();
        builder.where(eqCondition(Properties.ProjectId, projectId)).count();
        builder.join(Properties.Id, SiteUserRelateEntity.class, SiteUserRelateEntityDao.Properties.SiteId)
                .where(SiteUserRelateEntityDao.Properties.UserId.eq(userId));
        builder = builder.where(eqCondition(Properties.ProjectId, projectId),
                Properties.Enabled.eq(true));
        builder.count();
        // The returned figure counts the enabled sites of the project that are joined to userId.
        return builder.count();
    }

    @Deprecated
    public void updateEnabled(List<DataVerifyEntity> list) {
        // Each DataVerifyEntity names a site by id and gives its new enabled flag; the sites are
        // loaded one by one, changed, then written in a single upsertAll call.
        List<SiteInfoEntity> sites = new ArrayList<>();
        for (DataVerifyEntity verifyEntity : list) {
            SiteInfoEntity siteInfoEntity = findById(verifyEntity.id);
            siteInfoEntity.setEnabled(verifyEntity.enabled);
            sites.add(siteInfoEntity);
        }
        upsertAll(sites);
    }

    @Override
    public Property getPkProperty() {
        // BaseDao reads this through getPkProperty; here it is UpdateDate, while the primary key
        // below is Id.
        return Properties.UpdateDate;
    }

    @Override
    public Property getPrimaryKeyProperty() {
        return Properties.Id;
    }

    public List<SiteInfoEntity> getAllSortedByDistance() {
        QueryBuilder<SiteInfoEntity> builder = queryBuilder();
        builder.join(Properties.Id, SiteUserRelateEntity.class, SiteUserRelateEntityDao.Properties.SiteId)
                .where(eqCondition(SiteUserRelateEntityDao.Properties.UserId, CurrentUser.getInstance().getUserId()));
        // User and project come from the CurrentUser singleton rather than from parameters; the
        // query applies no Enabled filter and no ordering.
        List<SiteInfoEntity> sites = builder.where(eqCondition(Properties.ProjectId, CurrentUser.getInstance().getProjectId())).build().list();

        BugLogger.logWithTag("SiteInfoEntityDaoImpl", "getAllSortedByDistanceSiteInfo, cur User/ProjectId = " +
                CurrentUser.getInstance().getUserId() + ", " + CurrentUser.getInstance().getProjectId());
        // Logs the first site's project and name for diagnosis when any site is found.
        if (!sites.isEmpty()) {
            BugLogger.logWithTag("SiteInfoEntityDaoImpl", "getAllSortedByDistanceSiteInfo " + sites.get(0).getProjectName() +
                    ", SiteName: " + sites.get(0).getName());
        }

        LocationEntity locationEntity = LocationManagerService.getInstance().getLocation();

        // Without a location from LocationManagerService, the sites are returned in query order,
        // unsorted.
        if (locationEntity != null) {
            try {
                final LatLng startLocation = new LatLng(locationEntity.lat, locationEntity.lng);

                // Sorts in place, nearest first, using distances from DistanceUtil. For example, a
                // site 500 m away comes before one 2 km away, and a site with an empty latitude or
                // longitude goes after both.
                Collections.sort(sites, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        SiteInfoEntity item1 = (SiteInfoEntity) o1;
                        SiteInfoEntity item2 = (SiteInfoEntity) o2;

                        return compareByDistance(item1, item2);
                    }

                    public int compareByDistance(SiteInfoEntity site1, SiteInfoEntity site2) {
                        int ret = 0;

                        // do-while(false) runs once and lets break leave early with ret already
                        // set.
                        do {
                            // Two sites that both lack coordinates compare as equal, so the stable
                            // sort keeps their relative order.
                            if (StringUtils.isEmpty(site1.getLatitude()) || StringUtils.isEmpty(site1.getLongitude())) {
                                if (!StringUtils.isEmpty(site2.getLatitude()) && !StringUtils.isEmpty(site2.getLongitude())) {
                                    ret = 1;
                                }
                                // site1 has no location: after site2, or equal if site2 has none either.
                                break;
                            }

                            if (StringUtils.isEmpty(site2.getLatitude()) || StringUtils.isEmpty(site2.getLongitude())) {
                                ret = -1;
                                break;
                            }

                            // Coordinates are stored as strings; a value Double.valueOf cannot
                            // parse throws, and the outer catch prints it before the list is
                            // returned.
                            double latSite1 = Double.valueOf(site1.getLatitude());
                            double lng1 = Double.valueOf(site1.getLongitude());

                            double latSite2 = Double.valueOf(site2.getLatitude());
                            double lng2 = Double.valueOf(site2.getLongitude());

                            double distSite1 = DistanceUtil.getDistance(startLocation, new LatLng(latSite1, lng1));
                            double distSite2 = DistanceUtil.getDistance(startLocation, new LatLng(latSite2, lng2));

                            // Equal distances leave ret at 0.
                            if (distSite1 < distSite2) {
                                ret = -1;
                            } else if (distSite1 > distSite2) {
                                ret = 1;
                            }

                        } while (false);

                        return ret;
                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sites;
    }

    /** The site of the task, or null. */
    public SiteInfoEntity findByTaskId(String taskId) {
        TaskInfoEntity task = DaoProvider.getTaskInfoRepo().load(taskId);
        // Returns null when the task repository has no task with this id; otherwise returns the
        // site found by the task's site id, which may itself be null.
        return task == null ? null : findById(task.getSiteId());
    }

    /** The user's enabled sites of the project whose area contains the text. */
    public List<SiteInfoEntity> getSiteInfosByLargeArea(String area, String projectId, String userId) {
        List<SiteInfoEntity> result = new ArrayList<>();
        for (SiteInfoEntity site : listByUser(projectId, userId)) {
            // Boolean.TRUE.equals skips sites whose enabled flag is null or false. contains is
            // case-sensitive, and an empty area text matches every site with a non-null area.
            if (Boolean.TRUE.equals(site.getEnabled()) && site.getArea() != null && site.getArea().contains(area)) {
                result.add(site);
            }
        }
        return result;
    }

    /** The user's enabled sites of the project whose cluster contains the text. */
    public List<SiteInfoEntity> getSiteInfosBySmallArea(String cluster, String projectId, String userId) {
        List<SiteInfoEntity> result = new ArrayList<>();
        for (SiteInfoEntity site : listByUser(projectId, userId)) {
            // Filters the same way as getSiteInfosByLargeArea, but on the cluster field.
            if (Boolean.TRUE.equals(site.getEnabled()) && site.getCluster() != null && site.getCluster().contains(cluster)) {
                result.add(site);
            }
        }
        return result;
    }

    /** Removes the signed-in user's sites of the current project when the user's data is cleared. */
    public void deleteByUser(String loginName, String domain) {
        // Deletes through removeById, using BaseDao's current project id and current user id.
        removeById(currentProjectId(), getCurrentUserId());
    }
}
