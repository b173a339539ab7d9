/*
 * Keeps per-user relation rows for project reports. insertRelations writes one row per report for
 * the current user. disableReportRelations looks up each report's existing row for that user and
 * writes it back with Enable false.
 */
package com.talletia.rs.db.greendao.dao.impl.project;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.project.ProjectReportUserRelateEntityDao;
import com.talletia.rs.entity.project.ProjectReportEntity;
import com.talletia.rs.entity.project.ProjectReportUserRelateEntity;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class ProjectReportUserRelateDaoImpl extends BaseDao<ProjectReportUserRelateEntity, Void> {

    public ProjectReportUserRelateDaoImpl(ProjectReportUserRelateEntityDao dao) {
        super(dao);
    }


    public ProjectReportUserRelateEntity queryRelateByReportId(String reportId) {
        // values are bound as parameters, not concatenated into the SQL
        final WhereCondition userIdCondi = new WhereCondition.StringCondition(ProjectReportUserRelateEntityDao.Properties.UserID.columnName + " = "
                + "?" + " COLLATE NOCASE ", String.valueOf(this.getCurrentUserId()));
        final WhereCondition reportIdCondi = new WhereCondition.StringCondition(ProjectReportUserRelateEntityDao.Properties.ReportID.columnName + " = "
                + "?" + " COLLATE NOCASE ", String.valueOf(reportId));
        // Both conditions use COLLATE NOCASE, so user and report ids match regardless of letter
        // case. unique() returns null when no row matches.
        return queryBuilder().where(userIdCondi, reportIdCondi).build().unique();
    }

    public void insertRelations(final List<ProjectReportEntity> reports) {
        String currentUserId = DaoProvider.getDomainRepo().getCurrentUserId();

        List<ProjectReportUserRelateEntity> relationList  = new ArrayList<>();
        for (ProjectReportEntity item : reports) {
            ProjectReportUserRelateEntity obj = new ProjectReportUserRelateEntity();
            // The key joins the report id and user id with a semicolon, e.g. "R1;U7". The same
            // report and user therefore always give the same key, which insertOrReplaceList can
            // match on when a report is written again.
            obj.setPrimaryKey(item.getId() + ";" + currentUserId);
            obj.setReportID(item.getId());
            obj.setUserID(currentUserId);
            // The relation's enabled state is copied from the report at the time of insertion.
            obj.setEnable(item.getEnabled());
            relationList.add(obj);
        }
        super.insertOrReplaceList(relationList);
    }

    public void disableReportRelations(final List<ProjectReportEntity> reports){
        List<ProjectReportUserRelateEntity> relatesToRemove = new ArrayList<>();
        for (ProjectReportEntity item : reports) {
            // One lookup per report. Reports with no relation row for the current user are
            // skipped, so the update list may be shorter than the input or empty.
            ProjectReportUserRelateEntity obj = queryRelateByReportId(item.getId());
            if (obj != null) {
                obj.setEnable(false);
                relatesToRemove.add(obj);
            }
        }
        super.updateList(relatesToRemove);

    }
}
