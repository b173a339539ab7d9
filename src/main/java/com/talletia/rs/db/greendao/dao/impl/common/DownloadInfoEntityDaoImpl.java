/*
 * Tracks the per-user, per-project progress rows for data downloads. Each row carries a Status, a
 * page cursor (PageIndex up to MaxPageIndex), a failure count Num and a Memo log. The methods set
 * Status to 0 when a page is advanced, 1 on ready-start, 2 on success, -1 on failure and 3 on
 * suspend, and every event prepends a timestamped line to the memo. Rows with IsLast 1 form the
 * current run and rows with IsLast 0 are history. Base-data items under BaseDataV2/RelyBaseDataV2
 * and the LgtDn scan/detail rows are tied to sibling rows, and a parent is marked successful once
 * the others have succeeded. Failed rows with Num below 3 still count as unfinished in
 * prepareStart, hasPendingDownloads, getUnfinishedEntities and getProgressPercent.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import android.database.Cursor;

import com.zhy.http.okhttp.OkHttpUtils;
import com.talletia.rs.CurrentUser;
import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.common.DownloadInfoEntityDao;
import com.talletia.rs.db.greendao.dao.common.DownloadInfoEntityDao.Properties;
import com.talletia.rs.entity.common.DownloadInfoEntity;
import com.talletia.rs.service.download.BaseDataDownloader;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.BugLogger;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Most queries scope rows to CurrentUser's project id, user id and IsLast = 1, and changed rows
 * are written back in one BaseDao.updateInTx call per method.
 */
public class DownloadInfoEntityDaoImpl extends BaseDao<DownloadInfoEntity, String> {
    public DownloadInfoEntityDaoImpl(DownloadInfoEntityDao dao) {
        super(dao);
    }

    /**
     * Records that one page of curDataName under serviceName arrived. On the first page it sizes
     * the row from totalCount and pageSize; then it either marks the row successful on its last
     * page or advances PageIndex and sets the status back to 0 for the next page.
     */
    public void updateProgress(String curDataName, String serviceName, int totalCount, int pageSize) {

        boolean isDependentData = false;//是否为基础数据
        boolean isLgtDnSubData = false;//是否为物流任务单子数据

        // Same test as isDependentData, and the check below matches isLgtDnSubItem; both are
        // computed once here because the loop uses them per row.
        if (isBaseDataItem(curDataName, serviceName) || "RelyBaseDataV2".equals(serviceName)) {
            isDependentData = true;
        }

        if ("LgtDnScanV2".equals(serviceName) || "LgtDnDetailV2".equals(serviceName)) {
            isLgtDnSubData = true;
        }

        //只有针对基础数据项时才查询自身;否则，以服务为单位查询
        String queryDataName = serviceName;
        // Example: service BaseDataV2 with an item listed in ALL_DATA_NAMES reads the item's own
        // row, while RelyBaseDataV2 or LgtDnScanV2 reads the row named after the service.
        if (isBaseDataItem(curDataName, serviceName)) {
            queryDataName = curDataName;
        }

        // Normally one current row per name, but every match is updated in the loop.
        List<DownloadInfoEntity> dl = queryBuilder().where(Properties.Name.eq(queryDataName), Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()), Properties.Userid.eq(CurrentUser.getInstance().getUserId()), Properties.IsLast.eq(1)).build().list();

        // Placeholder, so that the completion branch and the final check have an object; it is
        // written back only if a real sibling row replaces it.
        DownloadInfoEntity dependentEntity = new DownloadInfoEntity();

        // Sibling rows ordered by Id, without the row being updated here; empty for services that
        // are not base data or LgtDn sub-items.
        List<DownloadInfoEntity> pendingEntities = getPendingEntities(curDataName, serviceName);

        // With two or more siblings, the lowest-Id row is taken as the parent and removed, so the
        // completion check sees only the remaining rows; with zero or one sibling the placeholder
        // stays.
        if (!pendingEntities.isEmpty() && pendingEntities.size() > 1) {
            dependentEntity = pendingEntities.get(0);
            pendingEntities.remove(dependentEntity);
        }


        for (DownloadInfoEntity obj : dl) {
            // Suspended rows (3) are skipped, so a late page cannot undo a suspend.
            if (obj.getStatus() != 3) {
                // MaxPageIndex is set only on page 0, and a pageSize of 0 skips it to avoid
                // dividing by zero; later pages keep the first count.
                if (obj.getPageIndex() == 0 && 0 != pageSize) {
                    BugLogger.logWithTag(DownloadInfoEntityDaoImpl.class.getSimpleName(), "totalCount = " + totalCount + " serviceName = " + serviceName
                            + " pageSize = " + pageSize + " curDataName = " + curDataName);
                    obj.setTotalCount(totalCount);
                    // Worked values: 25 rows at 10 per page gives 2 (pages 0 to 2), 20 rows gives
                    // 20/10-1 = 1, and 0 rows gives 0.
                    if (totalCount == 0) {
                        obj.setMaxPageIndex(0);
                    } else if (totalCount % pageSize == 0) {
                        obj.setMaxPageIndex(totalCount / pageSize - 1);
                    } else {
                        obj.setMaxPageIndex(totalCount / pageSize);
                    }
                }


                // With MaxPageIndex 2, PageIndex 2 reaches success here, while PageIndex 1 goes to
                // the else branch and becomes 2.
                if (obj.getPageIndex() >= obj.getMaxPageIndex()) {
                    markSuccess(obj);

                    if (isDependentData || isLgtDnSubData) {
                        boolean isCompletedAll = true;//其余关联数据项是否全部下载成功


                        for (DownloadInfoEntity downLoadInfo : pendingEntities) {
                            // These statuses were read before this call changed anything, so the
                            // row just marked successful is not among them.
                            if (downLoadInfo.getStatus() != 2) {
                                isCompletedAll = false;
                                break;
                            }
                        }
                        // The parent is marked only when every other sibling has status 2; if it
                        // is the placeholder, the change is never saved.
                        if (isCompletedAll) {
                            markSuccess(dependentEntity);
                        }
                    }
                } else {
                    // Advancing also clears Num, so failures on earlier pages do not count toward
                    // the retry limit of later ones.
                    obj.setPageIndex(obj.getPageIndex() + 1);
                    obj.setStatus(0);
                    obj.setNum(0);
                    obj.setMemo(CurrentUser.getInstance().getLocalTimeText() + ":Finish PageIndex No." + obj.getPageIndex() + "\r\n" + obj.getMemo());
                }
            }
        }

        // A real parent row is saved in the same transaction as the current rows.
        if (dependentEntity != null && !android.text.TextUtils.isEmpty(dependentEntity.getName())
                && (isDependentData || isLgtDnSubData)) {
            dl.add(dependentEntity);
        }


        super.updateInTx(dl);
    }

    /**
     * Records a failure only for base-data downloads; other services leave their rows untouched.
     * The item's row (curDataName, else serviceName) is marked failed, then the current BaseDataV2
     * rows.
     */
    public void onDownloadFailed(String curDataName, String serviceName, String errorMsg) {
        BugLogger.logWithTag(DownloadInfoEntityDaoImpl.class.getSimpleName(), "downloadFaild curDataName = " + curDataName
                + " serviceName = " + serviceName + " errorMsg = " + errorMsg);
        //针对基础数据需同时针对服务和基础数据下载进行异常终止
        if (isDependentData(curDataName, serviceName)) {
            if (!android.text.TextUtils.isEmpty(curDataName)) {
                markFailed(curDataName, errorMsg);
            } else if (!android.text.TextUtils.isEmpty(serviceName)) {
                markFailed(serviceName, errorMsg);
            }
            // markFailed works by name, so each call in the loop updates every current BaseDataV2
            // row, not just the one being iterated.
            List<DownloadInfoEntity> downloadAllBaseDataEntities = queryBuilder().
                    where(Properties.Name.eq("BaseDataV2"),
                            Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()),
                            Properties.Userid.eq(CurrentUser.getInstance().getUserId()),
                            Properties.IsLast.eq(1)).orderAsc(Properties.Id).build().list();
            for (DownloadInfoEntity allBaseDataEntity : downloadAllBaseDataEntities) {
                if ((allBaseDataEntity != null) && "BaseDataV2".equals(allBaseDataEntity.getName())) {
                    if (allBaseDataEntity.getStatus() == -1) {
                        continue;
                    }
                    markFailed(allBaseDataEntity.getName(), errorMsg);
                }
            }

        }
    }

    /**
     * Sets status -1 and increments Num, which the retry filters compare with 0 to 2: a third
     * failure makes Num 3, and the row is then no longer treated as unfinished. Suspended rows are
     * left as they are.
     */
    public void markFailed(String name, String errorMsg) {
        List<DownloadInfoEntity> dl = queryBuilder().where(Properties.Name.eq(name), Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()), Properties.Userid.eq(CurrentUser.getInstance().getUserId()), Properties.IsLast.eq(1)).build().list();
        for (DownloadInfoEntity obj : dl) {
            if (obj.getStatus() != 3) {
                obj.setStatus(-1);
                obj.setNum(obj.getNum() + 1);
                obj.setMemo(CurrentUser.getInstance().getLocalTimeText() + ":Download Faild!" + "\r\n" + errorMsg + "\r\n" + obj.getMemo());
                obj.setEndDate(CurrentUser.getInstance().getLocalTimeText());
                obj.setEndDateByPhoneTime(CurrentUser.getInstance().getCurrentTimeText());
            }
        }
        super.updateInTx(dl);
    }

    /**
     * A true result marks the name's current rows successful; false advances them one page, status
     * 0 and Num 0, as updateProgress does.
     */
    public void finishPage(String name, Boolean result) {
        List<DownloadInfoEntity> dl = queryBuilder().where(Properties.Name.eq(name), Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()), Properties.Userid.eq(CurrentUser.getInstance().getUserId()), Properties.IsLast.eq(1)).build().list();
        for (DownloadInfoEntity obj : dl) {
            if (obj.getStatus() != 3) {
                if (result) {
                    markSuccess(obj);
                } else {
                    obj.setPageIndex(obj.getPageIndex() + 1);
                    obj.setStatus(0);
                    obj.setNum(0);
                    obj.setMemo(CurrentUser.getInstance().getLocalTimeText() + ":Finish PageIndex No." + obj.getPageIndex() + "\r\n" + obj.getMemo());
                }
            }
        }
        super.updateInTx(dl);
    }

    /**
     * Changes only the entity in memory, and the caller saves it; the LastDate set here is what
     * getLastSuccessDate and getLastDownloadDate later return.
     */
    private void markSuccess(DownloadInfoEntity entity) {
        entity.setStatus(2);
        entity.setEndDate(CurrentUser.getInstance().getLocalTimeText());
        entity.setEndDateByPhoneTime(CurrentUser.getInstance().getCurrentTimeText());
        entity.setLastDate(CurrentUser.getInstance().getLocalTimeText());
        entity.setMemo(CurrentUser.getInstance().getLocalTimeText() + ":Download Success!" + "\r\n" + entity.getMemo());

    }

    /**
     * Suspends the entity and, for the parent names LgtDnData and BaseDataV2, every current
     * sibling row not already successful. queryPendingByNames removes the entity's own name from
     * the list, so it is not suspended twice.
     */
    public void suspendRelated(DownloadInfoEntity entity) {
        suspend(entity);
        if (("LgtDnData".equals(entity.getName())) || "BaseDataV2".equals(entity.getName())) {
            String queryDataName = entity.getName();
            List<DownloadInfoEntity> dl;
            List<String> names = new ArrayList<>();

            if ("LgtDnData".equals(entity.getName())) {
                names = new ArrayList<String>(Arrays.asList("LgtDnData", "LgtDnScanV2", "LgtDnDetailV2"));
            } else if ("BaseDataV2".equals(entity.getName())) {
                names.add("BaseDataV2");
                names.addAll(Arrays.asList(BaseDataDownloader.ALL_DATA_NAMES));
                names.add("RelyBaseDataV2");
            }
            dl = queryPendingByNames(queryDataName, names);

            for (DownloadInfoEntity obj : dl) {
                if (obj == null || obj.getStatus() == 2) {
                    continue;
                }

                suspend(obj);
            }
        }
    }

    /**
     * Saves at once with a single update rather than a transaction; for RelyBaseDataV2 it also
     * cancels OkHttp requests tagged with the row's id.
     */
    public void suspend(DownloadInfoEntity entity) {

        entity.setStatus(3);
        entity.setMemo(CurrentUser.getInstance().getLocalTimeText() + ":Suspend Download!" + "\r\n" + entity.getMemo());
        entity.setEndDate(CurrentUser.getInstance().getLocalTimeText());
        entity.setEndDateByPhoneTime(CurrentUser.getInstance().getCurrentTimeText());
        if ("RelyBaseDataV2".equals(entity.getName())) {
            BugLogger.logWithTag(DownloadInfoEntityDaoImpl.class.getSimpleName(), "downloadSuspendEntity download.getId() = " + entity.getId());

            OkHttpUtils.getInstance().cancelTag(entity.getId());
        }
        super.update(entity);
    }

    /**
     * Prepends a [log] line to each current row of the name, whatever its status.
     */
    public void appendLog(String name, String msg) {
        List<DownloadInfoEntity> dl = queryBuilder().where(Properties.Name.eq(name), Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()), Properties.Userid.eq(CurrentUser.getInstance().getUserId()), Properties.IsLast.eq(1)).build().list();
        for (DownloadInfoEntity obj : dl) {
            obj.setMemo(CurrentUser.getInstance().getLocalTimeText() + "[log]:" + msg + "\r\n" + obj.getMemo());
        }
        super.updateInTx(dl);
    }

    /**
     * Reads history rows (IsLast 0) that succeeded, latest StartDate first, and returns that row's
     * LastDate; it returns EARLIEST_DATE when there is no row or the LastDate is null.
     */
    public String getLastSuccessDate(String name) {
        List<DownloadInfoEntity> dl = queryBuilder().where(Properties.Name.eq(name), Properties.Status.eq(2),
                Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()),
                Properties.Userid.eq(CurrentUser.getInstance().getUserId()),
                Properties.IsLast.eq(0)).orderDesc(Properties.StartDate).build().list();
        if (dl != null && dl.size() > 0) {
            return dl.get(0).getLastDate() == null ? EARLIEST_DATE : dl.get(0).getLastDate();
        } else {
            return EARLIEST_DATE;
        }
    }

    /**
     * Latest LastDate among current rows; a null LastDate is returned as is, and only a missing
     * row gives EARLIEST_DATE.
     */
    public String getLastDownloadDate(String name) {
        List<DownloadInfoEntity> dl = queryBuilder().where(Properties.Name.eq(name), Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()), Properties.Userid.eq(CurrentUser.getInstance().getUserId()), Properties.IsLast.eq(1)).orderDesc(Properties.LastDate).build().list();
        if (dl != null && dl.size() > 0) {
            return dl.get(0).getLastDate();
        } else {
            return EARLIEST_DATE;
        }
    }

    /**
     * Not limited to the project or to IsLast, so it returns the row with the latest EndDate from
     * any project and run, or null.
     */
    public DownloadInfoEntity getLatestByName(String name) {
        List<DownloadInfoEntity> dl = queryBuilder().where(Properties.Name.eq(name), Properties.Userid.eq(CurrentUser.getInstance().getUserId())).orderDesc(Properties.EndDate).build().list();
        if (dl != null && dl.size() > 0) {
            return dl.get(0);
        } else {
            return null;
        }
    }

    /**
     * Mode of the oldest current row by StartDate, or 1 when none exists.
     */
    public int getModeByName(String name) {
        List<DownloadInfoEntity> dl = queryBuilder().where(Properties.Name.eq(name), Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()), Properties.Userid.eq(CurrentUser.getInstance().getUserId()), Properties.IsLast.eq(1)).orderAsc(Properties.StartDate).build().list();
        if (dl != null && dl.size() > 0) {
            return dl.get(0).getMode();
        } else {
            return 1;
        }
    }

    /**
     * PageIndex of the oldest current row, or 0 when none exists, so the download starts at the
     * first page.
     */
    public int getPageIndexByName(String name) {
        List<DownloadInfoEntity> dl = queryBuilder().where(Properties.Name.eq(name), Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()), Properties.Userid.eq(CurrentUser.getInstance().getUserId()), Properties.IsLast.eq(1)).orderAsc(Properties.StartDate).build().list();
        if (dl != null && dl.size() > 0) {
            return dl.get(0).getPageIndex();
        } else {
            return 0;
        }
    }

    /**
     * Candidates are waiting rows or failed rows with Num 0 to 2. The one with the latest
     * StartDate becomes status 1; any older candidates are set to 3, leaving one runnable row for
     * the name.
     */
    public void prepareStart(String name) {
        // Raw fragment OR-ed with Status = 0, and that OR is combined by AND with the name,
        // project, user and IsLast conditions.
        WhereCondition whereCondition = new WhereCondition.StringCondition(Properties.Status.columnName + " = -1 and " + Properties.Num.columnName + " between 0 and 2");
        List<DownloadInfoEntity> dl = queryBuilder().where(Properties.Name.eq(name), Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()), Properties.Userid.eq(CurrentUser.getInstance().getUserId()), Properties.IsLast.eq(1)).
                whereOr(whereCondition, Properties.Status.eq(0)).orderDesc(Properties.StartDate).build().list();
        if (dl != null && dl.size() > 0) {
            dl.get(0).setStatus(1);
            dl.get(0).setMemo(CurrentUser.getInstance().getLocalTimeText() + ":Ready Start!" + "\r\n" + dl.get(0).getMemo());
            for (int i = 1; i < dl.size(); i++) {
                dl.get(i).setStatus(3);
            }
        }
        super.updateInTx(dl);
    }


    /**
     * First current row of the name in unspecified order, or null.
     */
    public DownloadInfoEntity findByName(String name) {

        List<DownloadInfoEntity> entities = queryBuilder().where(Properties.Name.eq(name),
                Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()),
                Properties.Userid.eq(CurrentUser.getInstance().getUserId()),
                Properties.IsLast.eq(1)).build().list();
        return !ListUtils.isEmpty(entities) ? entities.get(0) : null;
    }

    /**
     * Moves the name's current rows into history (IsLast 0), where getLastSuccessDate reads.
     */
    public void resetIsLast(String name) {
        List<DownloadInfoEntity> dl = queryBuilder().where(Properties.Name.eq(name), Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()), Properties.Userid.eq(CurrentUser.getInstance().getUserId()), Properties.IsLast.eq(1)).list();
        if (dl != null && dl.size() > 0) {
            for (DownloadInfoEntity d : dl) {
                d.setIsLast(0);
            }
        }
        super.updateInTx(dl);
    }

    /**
     * Like resetIsLast for each name, but it also matches rows with an empty ProjId; each name is
     * saved in its own transaction.
     */
    public void clearIsLastForNames(String[] names) {
        for (String name : names) {
            List<DownloadInfoEntity> list = queryBuilder().where(Properties.Userid.eq(CurrentUser.getInstance().getUserId()), Properties.Name.eq(name), Properties.IsLast.eq(1))
                    .whereOr(Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()), Properties.ProjId.eq("")).build().list();
            for (DownloadInfoEntity d : list) {
                d.setIsLast(0);
            }
            super.updateInTx(list);
        }
    }

    /**
     * True if any current row, other than siteIssueInfoData, ProjectNotice and the parents
     * LgtDnData and BaseDataV2, is waiting, running or failed with Num 0 to 2.
     */
    public Boolean hasPendingDownloads() {
        Boolean result = false;
        WhereCondition whereCondition = new WhereCondition.StringCondition(Properties.Status.columnName + " = -1 and " + Properties.Num.columnName + " between 0 and 2");
        List<DownloadInfoEntity> dl = queryBuilder().where(Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()),
                Properties.Userid.eq(CurrentUser.getInstance().getUserId()), Properties.IsLast.eq(1),
                Properties.Name.notEq("siteIssueInfoData"),
                Properties.Name.notEq("ProjectNotice"),
                Properties.Name.notEq("LgtDnData"),
                Properties.Name.notEq("BaseDataV2"))
                .whereOr(whereCondition, Properties.Status.in(0, 1)).build().list();
        if (dl != null && dl.size() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Percent of current rows of the project (any user, ProjectNotice excluded) that are neither
     * waiting, running nor failed with Num below 3. The int cast truncates, so 1 done of 3 gives
     * 33; with no rows sum(1) is null and '' is returned.
     */
    public String getProgressPercent() {
        String sqlString = "select case when sum(1) is null then '' else cast(cast(sum(case when status in (0,1) then 0 when status=-1 and num<3 then 0 else 1 end) as double)/ sum(1) * 100 as int) end from download_info_entity where is_last=1 and name <> 'ProjectNotice' and proj_id='" + CurrentUser.getInstance().getProjectId() + "'";
        Cursor cursor = super.rawQuery(sqlString, null);
        // The cursor is closed in finally on both return paths.
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Waiting rows or failed rows with Num 0 to 2, oldest StartDate first; unlike
     * hasPendingDownloads, running rows are not included.
     */
    public List<DownloadInfoEntity> getUnfinishedEntities() {
        WhereCondition whereCondition = new WhereCondition.StringCondition(Properties.Status.columnName + " = -1 and " + Properties.Num.columnName + " between 0 and 2");
        return queryBuilder().where(Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()),
                Properties.Userid.eq(CurrentUser.getInstance().getUserId()),
                Properties.IsLast.eq(1),
                Properties.Name.notEq("ProjectNotice"))
                .whereOr(whereCondition, Properties.Status.eq(0)).orderAsc(Properties.StartDate).build().list();
    }

    /**
     * Sets every current row to 3, successful ones included, unlike suspendRelated; no OkHttp
     * requests are cancelled, unlike suspend.
     */
    public void suspendAll() {
        List<DownloadInfoEntity> dl = queryBuilder().where(Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()),
                Properties.Userid.eq(CurrentUser.getInstance().getUserId()),
                Properties.IsLast.eq(1)).build().list();
        for (DownloadInfoEntity obj : dl) {
            obj.setStatus(3);
            obj.setMemo(CurrentUser.getInstance().getLocalTimeText() + ":Suspend Download!" + "\r\n" + obj.getMemo());
            obj.setEndDate(CurrentUser.getInstance().getLocalTimeText());
            obj.setEndDateByPhoneTime(CurrentUser.getInstance().getCurrentTimeText());
        }
        super.updateInTx(dl);
    }

    /**
     * Deletes this user's project rows of either IsLast value whose StartDate is at or before
     * seven days ago. The cutoff is formatted with CurrentUser's date format and compared with the
     * stored StartDate text.
     */
    public void deleteExpired() {
        Calendar rightNow = Calendar.getInstance();
        rightNow.add(Calendar.DAY_OF_MONTH, -7);
        super.deleteInTx(queryBuilder().where(Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()),
                Properties.Userid.eq(CurrentUser.getInstance().getUserId()),
                Properties.StartDate.le(CurrentUser.getInstance().getDateFormat().format(rightNow.getTime()))
        ).build().list());
    }

    /**
     * Running current rows, excluding the parent names LgtDnData and BaseDataV2; the rows are
     * loaded and the list size is taken.
     */
    public int countRunning() {
        return queryBuilder().where(Properties.Status.eq(1),
                Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()),
                Properties.Userid.eq(CurrentUser.getInstance().getUserId()),
                Properties.IsLast.eq(1),
                Properties.Name.notEq("LgtDnData"),
                Properties.Name.notEq("BaseDataV2"))
                .build().list().size();
    }

    /**
     * True for a BaseDataV2 item listed in ALL_DATA_NAMES, or for anything under RelyBaseDataV2
     * whatever curDataName is.
     */
    private boolean isDependentData(String curDataName, String serviceName) {
        boolean flag = false;
        if (isBaseDataItem(curDataName, serviceName) || "RelyBaseDataV2".equals(serviceName)) {
            flag = true;
        }
        return flag;
    }

    /**
     * Needs both the BaseDataV2 service and a listed name, so the BaseDataV2 row itself is not an
     * item.
     */
    private boolean isBaseDataItem(String curDataName, String serviceName) {
        return "BaseDataV2".equals(serviceName)
                && Arrays.asList(BaseDataDownloader.ALL_DATA_NAMES).contains(curDataName);
    }

    /**
     * Matches the scan and detail services only; LgtDnData is their parent and returns false.
     */
    private boolean isLgtDnSubItem(String serviceName) {
        return "LgtDnScanV2".equals(serviceName) ||
                "LgtDnDetailV2".equals(serviceName);
    }

    /**
     * 获取当前下载数据的父数据项或子数据项需要下载的任务单实体列表（DN单为父数据项，基础数据表为父数据项，扫描表和详情表为子数据项）
     */
    private List<DownloadInfoEntity> getPendingEntities(String curDataName, String serviceName) {


        boolean isDependentData = isDependentData(curDataName, serviceName);
        boolean isLgtDnSubData = isLgtDnSubItem(serviceName);

        List<DownloadInfoEntity> pendingEntities = new ArrayList<>();

        //只有为基础数据项或物流任务单子数据项时才查询
        if (isDependentData || isLgtDnSubData) {
            List<String> names = new ArrayList<String>() ;
            // Example: BaseDataV2/ItemA yields BaseDataV2, the other listed items and
            // RelyBaseDataV2, and RelyBaseDataV2 yields the same names without itself.
            if (isDependentData) {//将基础数据项作为依赖项
                names.add("BaseDataV2");
                names.addAll(Arrays.asList(BaseDataDownloader.ALL_DATA_NAMES));
                names.add("RelyBaseDataV2");
                if ("RelyBaseDataV2".equals(serviceName)) {//关联基础数据项时，以服务名排除自身
                    curDataName = serviceName;
                }
                pendingEntities = queryPendingByNames(curDataName, names);
            } else if (isLgtDnSubData) {//将物流任务单主数据作为依赖项
                // Example: LgtDnScanV2 yields the LgtDnData and LgtDnDetailV2 rows.
                pendingEntities = queryPendingByNames(serviceName, new ArrayList(Arrays.asList("LgtDnData", "LgtDnScanV2", "LgtDnDetailV2")));
            }
        }
        return pendingEntities;
    }

    /**
     * 查询names中除dependentDataName以外的数据项(同时为当前用户，当前项目以及最新版本的数据)
     */
    private List<DownloadInfoEntity> queryPendingByNames(String dependentDataName, List<String> names) {
        List<DownloadInfoEntity> downloadEntities = new ArrayList<>();
        if (!android.text.TextUtils.isEmpty(dependentDataName)) {
            // The names list is changed in place, so each caller passes a fresh list; remove drops
            // only the first occurrence, and an empty dependentDataName leaves the list whole.
            if (names.contains(dependentDataName)) {
                names.remove(dependentDataName);
            }
        }
        downloadEntities = queryBuilder().where(Properties.Name.in(names),
                Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()),
                Properties.Userid.eq(CurrentUser.getInstance().getUserId()),
                Properties.IsLast.eq(1)).orderAsc(Properties.Id).build().list();

        return downloadEntities;
    }

    /**
     * A new download run starts: downloads left running by an earlier run go back to waiting, so
     * that the run's loop (at most two running at once) starts each one again itself.
     */
    public void startProcessing() {
        // Only current rows of this user and project are reset, and all of them are saved in one
        // transaction.
        List<DownloadInfoEntity> running = queryBuilder().where(Properties.Status.eq(1),
                Properties.ProjId.eq(CurrentUser.getInstance().getProjectId()),
                Properties.Userid.eq(CurrentUser.getInstance().getUserId()),
                Properties.IsLast.eq(1)).build().list();
        for (DownloadInfoEntity entity : running) {
            entity.setStatus(0);
        }
        super.updateInTx(running);
    }

    /**
     * Same as finishPage: true marks success, false advances one page.
     */
    public void updateIsLast(String name, Boolean isLastPage) {
        finishPage(name, isLastPage);
    }

    /**
     * Same as finishPage: true marks success, false advances one page.
     */
    public void updateIsLastPage(String name, Boolean isLastPage) {
        finishPage(name, isLastPage);
    }

    /**
     * Same as clearIsLastForNames, so rows with an empty ProjId are also moved to history.
     */
    public void resetByNames(String[] names) {
        clearIsLastForNames(names);
    }

    /** The progress rows of the name, of every user and project. */
    public void deleteByName(String name) {
        deleteInTx(queryBuilder().where(eqCondition(Properties.Name, name)).list());
    }

    /**
     * Deletes only rows older than seven days for this user and project, not the whole table.
     */
    public void clear() {
        deleteExpired();
    }

    /**
     * Overloads the private markSuccess(DownloadInfoEntity); false does not fail the row but
     * advances it to the next page.
     */
    public void markSuccess(String name, Boolean result) {
        finishPage(name, result);
    }
}
