/*
 * Reads and updates locally stored task rows through greenDAO query builders. Almost every query
 * is scoped to the current user, enabled rows and a project. The count methods and the paged list
 * methods build the same kinds of filters: a status set, a plan-start day compared on the leading
 * characters of PlanStartDate, optional keyword and process-state filters, and, in the scoped
 * variants, raw SQL subqueries that tie ScopeTaskId to control-account tables under business id
 * '3008'. Paging is offset = pageIndex * pageSize in ascending plan-start order. The class also
 * updates status through raw SQL, deletes tasks, reports the newest update date and prunes upload
 * records whose task is already complete.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.Category;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.Enabled;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.IsSpecialTask;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.PlanDate;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.ProcessState;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.ProjId;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.ScopeTaskId;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.SiteId;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.SiteName;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.Status;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.SubStatus;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.TaskId;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.TaskNo;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.TaskType;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.Title;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.UpdateDate;
import static com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao.Properties.UserId;

import android.text.TextUtils;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.cooperation.ControlAccountEntityDao;
import com.talletia.rs.db.greendao.dao.logistics.ScopeTaskAccountRelatedEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteInfoEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.ArrayUtil;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * DAO wrapper with String keys for TaskInfoEntity rows. The helpers queryBuilder, eqCondition,
 * likeCondition, getCurrentUserId, execSql and delete come from BaseDao, so every query here
 * starts from the wrapped TaskInfoEntityDao. greenDAO ANDs every where and whereOr call, so each
 * whereOr group narrows the result rather than widening it.
 */
public class TaskInfoEntityDaoImpl extends BaseDao<TaskInfoEntity, String> {

    /**
     * The generated dao is handed straight to BaseDao; this class keeps no fields of its own.
     */
    public TaskInfoEntityDaoImpl(TaskInfoEntityDao dao) {
        super(dao);
    }

    /**
     * 统计个数
     */
    public long countTasks(String projId, int[] taskTypes, String date) {
        // A blank project id returns 0 without touching the database. The values in taskTypes are
        // matched against the Status column, not TaskType. A null date becomes the text "null"
        // through String.valueOf, and the day filter compares against that text.
        if (!StringUtils.isBlank(projId)) {
            // SQLite substr counts from 1, so start 0 with length 11 yields the first ten
            // characters of PlanStartDate, and that prefix must equal date exactly.
            WhereCondition.StringCondition dateWhere = new WhereCondition.StringCondition(" substr("
                    + TaskInfoEntityDao.Properties.PlanStartDate.columnName
                    + ",0,11)= ?", String.valueOf(date));
            return queryBuilder().where(UserId.eq(getCurrentUserId()), Enabled.eq(true),
                    Status.in(ArrayUtil.toIntegerArray(taskTypes)),
                    eqCondition(ProjId, projId), dateWhere).count();
        }
        return 0;
    }

    public long countTasksByStatus(String projId, int[] taskTypes, String date, int statusGroup) {
        if (!StringUtils.isBlank(projId)) {
            WhereCondition.StringCondition dateWhere = new WhereCondition.StringCondition(" substr("
                    + TaskInfoEntityDao.Properties.PlanStartDate.columnName
                    + ",0,11)= ?", String.valueOf(date));
            // statusGroup picks the type filter. 30 keeps only self-check and spot-check tasks.
            // 100, 31 and 32 keep only the three EHS types. Any other value excludes self-check
            // and spot-check tasks and keeps everything else, EHS included. The whereOr group is
            // ANDed with the where conditions.
            if (statusGroup == 30) {
                return queryBuilder()
                        .where(UserId.eq(getCurrentUserId()), Enabled.eq(true),
                                Status.in(ArrayUtil.toIntegerArray(taskTypes)),
                                eqCondition(ProjId, projId),
                                dateWhere)
                        .whereOr(TaskType.eq(TaskInfoEntity.TaskType.TASK_SELF_CHECK), TaskType.eq(TaskInfoEntity.TaskType.TASK_SPOT_CHECK))
                        .count();
            }else if (statusGroup == 100 || statusGroup == 31 || statusGroup == 32) {
                return queryBuilder()
                        .where(UserId.eq(getCurrentUserId()), Enabled.eq(true),
                                Status.in(ArrayUtil.toIntegerArray(taskTypes)),
                                eqCondition(ProjId, projId),
                                dateWhere)
                        .whereOr(TaskType.eq(TaskInfoEntity.TaskType.TASK_EHS_SELF_CHECK), TaskType.eq(TaskInfoEntity.TaskType.TASK_EHS_SPOT_CHECK), TaskType.eq(TaskInfoEntity.TaskType.TASK_EHS))
                        .count();
            }else {
                // Default branch: the two notEq conditions remove self-check and spot-check rows,
                // so quantity and EHS types stay in the count.
                return queryBuilder().where(UserId.eq(getCurrentUserId()), Enabled.eq(true), TaskType.notEq(TaskInfoEntity.TaskType.TASK_SELF_CHECK), TaskType.notEq(TaskInfoEntity.TaskType.TASK_SPOT_CHECK),
                        Status.in(ArrayUtil.toIntegerArray(taskTypes)),
                        eqCondition(ProjId, projId),
                        dateWhere).count();
            }
        }
        return 0;
    }

    /**
     * Looks up one task by id for the current user, with no Enabled filter. greenDAO unique
     * returns null when nothing matches and throws when more than one row matches.
     */
    public TaskInfoEntity getTaskById(String taskId){
        return queryBuilder().where(eqCondition(TaskId, taskId),
                eqCondition(UserId, getCurrentUserId())).build().unique();
    }

    public TaskInfoEntity getTaskForAccount(String taskId, String projId) {
        QueryBuilder<TaskInfoEntity> queryBuilder = queryBuilder();
        queryBuilder.where(eqCondition(UserId, getCurrentUserId()),
                eqCondition(TaskId, taskId), Enabled.eq(true), eqCondition(ProjId, projId));
        // Raw SQL subquery: the task's ScopeTaskId, compared ignoring case, must appear among the
        // scope task ids of CONTROL_ACCOUNT_ENTITY rows with business id '3008' whose project id
        // equals projId ignoring case. projId is bound to the single placeholder, and
        // String.valueOf turns a null into the text "null".
        queryBuilder.where(new WhereCondition.StringCondition("lower("+ ScopeTaskId.columnName +") in ( select lower("+ ControlAccountEntityDao.Properties.scopeTaskID.columnName
                +") from " +  "CONTROL_ACCOUNT_ENTITY where "+ControlAccountEntityDao.Properties.businessId.columnName+" = '3008'"
                + " and lower("+ ControlAccountEntityDao.Properties.projId.columnName + ")"
                + " = lower(?))", String.valueOf(projId)));

        return queryBuilder.build().unique();
    }
    /**
     * 查询任务列表
     */
    public List<TaskInfoEntity> queryTasksPage(int pageSize, int pageIndex, String projectId, int[] type, int state, String searchKey,String date) {
        // Lists special tasks (IsSpecialTask true) of one project for the current user, one page
        // at a time.
        QueryBuilder<TaskInfoEntity> qb = queryBuilder();

        // A null type array leaves status unrestricted; otherwise its values are matched against
        // Status.
        if (type != null) {
            qb.where(Status.in(ArrayUtil.toIntegerArray(type)));
        }
        
        qb.where(eqCondition(UserId, getCurrentUserId()), Enabled.eq(true));
        qb.where(eqCondition(ProjId, projectId),IsSpecialTask.eq(true));

        // A null date skips the day filter entirely, unlike the count methods, which always add
        // it.
        if (date != null) {
            WhereCondition.StringCondition condition = new WhereCondition.StringCondition(" substr("
                    + TaskInfoEntityDao.Properties.PlanStartDate.columnName
                    + ",0,11)= ?", date);
            qb.where(condition);
        }
        // Any negative state means no ProcessState filter; 0 and above must match exactly.
        if (state >= 0) {
            qb.where(ProcessState.eq(state));
        }
        if (!StringUtils.isBlank(searchKey)) {
            // searchKey goes to LIKE without added wildcards, so it matches whole titles or task
            // numbers unless the caller puts % or _ in it. SQLite LIKE ignores case for ASCII
            // letters.
            qb.whereOr(Title.like(searchKey), TaskNo.like(searchKey));
        }
        // Zero-based paging: with pageSize 20 and pageIndex 2 the offset is 40, so rows 41 to 60
        // of the ordering come back. The int product is not range-checked.
        int offSet = pageIndex * pageSize;
        // Sort keys apply in this order: Status, then PlanDate, then PlanStartDate, all ascending.
        qb.orderAsc(Status)
          .orderAsc(PlanDate)
          .orderAsc(TaskInfoEntityDao.Properties.PlanStartDate)
          .offset(offSet)
          .limit(pageSize);

        return qb.build().list();
    }

    //根据关键字，任务类型，任务状态查询工程任务
    public List<TaskInfoEntity> searchTasks(String keyword, int pageSize, int pageIndex, int taskState, int processState) {
        // Always restricted to the current user, CurrentUser's project, Category 1, enabled rows
        // and Status APPROVAL; the remaining parameters only narrow further.
        QueryBuilder<TaskInfoEntity> qb = queryBuilder();
        qb.where(eqCondition(UserId, getCurrentUserId()),
                eqCondition(ProjId, CurrentUser.getInstance().getProjectId())
                ,Category.eq(1), Enabled.eq(true));
        
        qb.where(Status.eq(TaskInfoEntity.TaskStatusCode.APPROVAL));
        
        //过滤关键字
        WhereCondition.StringCondition condition = null;
        if (!StringUtils.isBlank(keyword)) {
            // Site-name match by subquery: the task's SiteId, lower-cased, must be among the
            // lower-cased ids in site_list whose name contains keyword. The %keyword% pattern is
            // bound as a parameter.
            condition = new WhereCondition.StringCondition("lower(" + TaskInfoEntityDao.Properties.SiteId.columnName + ")"
                    + " in (select lower(" + SiteInfoEntityDao.Properties.Id.columnName + ")"
                    + " from site_list where " + SiteInfoEntityDao.Properties.Name.columnName + " like ?)",
                    "%" + keyword + "%");
            
            // A keyword hit in the title, in SiteName or in the site_list name is enough; the
            // three form one OR group.
            qb.whereOr(Title.like("%" + keyword + "%"), 
					   SiteName.like("%" + keyword + "%"),
					   condition);
        }
        
        //过滤任务状态
        if (processState != -1){
            // processState 1 keeps ProcessState 0 or 1, and 100 keeps 2 or 3. -1 and every other
            // value add no process filter.
            if (processState == 1){
                qb.whereOr(ProcessState.eq(0), ProcessState.eq(1));
            }else if (processState == 100){
                qb.whereOr(ProcessState.eq(2), ProcessState.eq(3));
            }
        }
        
        //过滤任务类型
        if (taskState != -1){
            // taskState 20 keeps only special tasks. Any other value except -1 keeps the four
            // types BASE, OTHER, PHONE and SERVICE and drops special tasks.
            if (taskState == 20){
                qb.where(IsSpecialTask.eq(true));
            }else{
                qb.whereOr(TaskType.eq(TaskInfoEntity.TaskType.TASK_BASE), TaskType.eq(TaskInfoEntity.TaskType.TASK_OTHER), TaskType.eq(TaskInfoEntity.TaskType.TASK_PHONE), TaskType.eq(TaskInfoEntity.TaskType.TASK_SERVICE));
                qb.where(IsSpecialTask.notEq(true));
            }
        }else{
            // With taskState -1 a row passes if it has one of the four types or is a special task,
            // so special tasks of any type are included.
            qb.whereOr(TaskType.eq(TaskInfoEntity.TaskType.TASK_BASE), TaskType.eq(TaskInfoEntity.TaskType.TASK_OTHER), TaskType.eq(TaskInfoEntity.TaskType.TASK_PHONE), TaskType.eq(TaskInfoEntity.TaskType.TASK_SERVICE),IsSpecialTask.eq(true));
        }

        // Same zero-based paging as queryTasksPage, but ordered by plan start only.
        int offSet = pageIndex * pageSize;
        qb.orderAsc(TaskInfoEntityDao.Properties.PlanStartDate)
                .offset(offSet).limit(pageSize);

        return qb.build().list();
    }

    public List<TaskInfoEntity> queryTaskList(String searchKey, int pageSize, int index, int taskTypeVal, int state, String startDate, String endDate){
        // Logs every parameter, plus the current user and project, before querying, and logs the
        // result list afterwards, under the tag queryTaskList.
        BugLogger.logWithTag("queryTaskList", "queryTaskList"
                + " keyword = " + searchKey
                + " pageSize = " + pageSize
                + " pageIndex = " + index
                + " taskType = " + taskTypeVal
                + " taskStatus = " + state
                + " startDate = " + startDate
                + " endDate = " + endDate
                + " CurrentUserID() = " + getCurrentUserId()
                + " ProjId = " + CurrentUser.getInstance().getProjectId()
                );
        QueryBuilder<TaskInfoEntity> qb = queryBuilder();
        // Base filter of current user, CurrentUser's project and enabled rows; every later block
        // is ANDed onto it.
        qb.where(eqCondition(UserId, getCurrentUserId()),
                eqCondition(ProjId, CurrentUser.getInstance().getProjectId()), Enabled.eq(true));

        if (!StringUtils.isBlank(searchKey)) {
            if (searchKey.contains("'")){
                searchKey = searchKey.replace("'","");//数据库查询如果包含单引号会报错
            }
            // Both the key as typed and the variant from StringUtils.removeSpaces are searched, so
            // a match on either form is enough.
            String searchKeyword = StringUtils.removeSpaces(searchKey);
            // The site_list subquery has two placeholders, bound in order to %searchKey% and
            // %searchKeyword%.
            WhereCondition.StringCondition condition = new WhereCondition.StringCondition("lower(" + TaskInfoEntityDao.Properties.SiteId.columnName + ")"
                    + " in (select lower(" + SiteInfoEntityDao.Properties.Id.columnName + ")"
                    + " from site_list where " + SiteInfoEntityDao.Properties.Name.columnName + " like ?"
            + " or " + SiteInfoEntityDao.Properties.Name.columnName + " like ?)",
                    "%" + searchKey + "%", "%" + searchKeyword + "%");

            // Five alternatives in one OR group: title and site name against each form of the key,
            // plus the site_list subquery.
            qb.whereOr(Title.like("%" + searchKey + "%"),
                    SiteName.like("%" + searchKey + "%"),
                    Title.like("%" + searchKeyword + "%"),
                    SiteName.like("%" + searchKeyword + "%"),
                    condition);
        }
        if(state != -1){
            // -10 filters on SubStatus 6 instead of Status. -1 admits the eight listed status
            // codes, and any other value must equal Status.
            if(state == -10){
                qb.where(SubStatus.eq(6));
            }else{
                qb.where(Status.eq(state));
            }
        }else{
            qb.whereOr(Status.eq(TaskInfoEntity.TaskStatusCode.PLAN), Status.eq(TaskInfoEntity.TaskStatusCode.EXECUTING),Status.eq(TaskInfoEntity.TaskStatusCode.DELAY), Status.eq(TaskInfoEntity.TaskStatusCode.APPROVAL), Status.eq(TaskInfoEntity.TaskStatusCode.HANG_UP), Status.eq(TaskInfoEntity.TaskStatusCode.COMPLETE),
                    Status.eq(TaskInfoEntity.TaskStatusCode.UNSTART), Status.eq(TaskInfoEntity.TaskStatusCode.READY));

        }
        if (taskTypeVal != -1) {
            // A spot-check request also brings in quantity tasks, and so does a self-check
            // request. Any of the three EHS types brings in all three. 20 keeps only special
            // tasks. Any other value keeps the four basic types and excludes special tasks.
            if(taskTypeVal == TaskInfoEntity.TaskType.TASK_SPOT_CHECK){
                qb.whereOr(TaskType.eq(TaskInfoEntity.TaskType.TASK_QUANTITY), TaskType.eq(TaskInfoEntity.TaskType.TASK_SPOT_CHECK));
            }else if(taskTypeVal == TaskInfoEntity.TaskType.TASK_SELF_CHECK){
                qb.whereOr(TaskType.eq(TaskInfoEntity.TaskType.TASK_QUANTITY), TaskType.eq(TaskInfoEntity.TaskType.TASK_SELF_CHECK));
            }else if(taskTypeVal == TaskInfoEntity.TaskType.TASK_EHS || taskTypeVal == TaskInfoEntity.TaskType.TASK_EHS_SELF_CHECK || taskTypeVal == TaskInfoEntity.TaskType.TASK_EHS_SPOT_CHECK){
                qb.whereOr(TaskType.eq(TaskInfoEntity.TaskType.TASK_EHS), TaskType.eq(TaskInfoEntity.TaskType.TASK_EHS_SELF_CHECK), TaskType.eq(TaskInfoEntity.TaskType.TASK_EHS_SPOT_CHECK));
            }else{
                if (taskTypeVal == 20) {
                    qb.where(IsSpecialTask.eq(true));
                }else{
                    qb.whereOr(TaskType.eq(TaskInfoEntity.TaskType.TASK_BASE), TaskType.eq(TaskInfoEntity.TaskType.TASK_OTHER), TaskType.eq(TaskInfoEntity.TaskType.TASK_PHONE), TaskType.eq(TaskInfoEntity.TaskType.TASK_SERVICE));
                    qb.where(IsSpecialTask.notEq(true));
                }
            }

        }

        // The day filter applies only when both bounds are given; if either is null, no date
        // restriction is added.
        if(startDate != null && endDate != null){
            // Equal bounds compare the ten-character plan-start prefix to a single day.
            if (startDate.equals(endDate)){
                WhereCondition.StringCondition dateWhere = new WhereCondition.StringCondition(" substr("
                        + TaskInfoEntityDao.Properties.PlanStartDate.columnName
                        + ",0,11)= ?", startDate);
                qb.where(dateWhere);
            }else{
                // Builds every day from startDate to endDate inclusive by adding one calendar day
                // and formatting it with DateUtils. The loop stops only when the text equals
                // endDate, so endDate is expected to be on or after startDate and in the format
                // DateUtils.formatDate produces.
                String date = startDate;
                List<String> dateList = new ArrayList<String>();
                dateList.add(date);
                while (!date.equals(endDate)){
                    Date d = DateUtils.parseDate(date);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(d);
                    calendar.add(Calendar.DATE, 1);

                    date = DateUtils.formatDate(calendar.getTime());
                    dateList.add(date);
                }
                StringBuilder builder = new StringBuilder();
                String planStartDay=" substr("+ TaskInfoEntityDao.Properties.PlanStartDate.columnName + ",0,11)";
                // one placeholder per day, bound to the values of dateList
                for (int n = 0; n < dateList.size(); n++){
                    builder.append(planStartDay+"=" + "?" + " or");
                }
                // For a three-day range the loop appends the comparison three times, each followed
                // by " or". The last " or" is cut off and the rest is wrapped in parentheses,
                // giving (p=? or p=? or p=?), with the days bound in list order.
                String dateClause = "(" +  builder.toString().substring(0, builder.toString().lastIndexOf(" or")) +")";
                // dateList.toArray() supplies one bind value per placeholder, so the list size and
                // the placeholder count agree.
                WhereCondition.StringCondition dateWhere = new WhereCondition.StringCondition(dateClause, dateList.toArray());
                qb.where(dateWhere);
            }
        }

        // index is zero-based, like pageIndex in the other paged queries.
        int offSet = index * pageSize;
        qb.orderAsc(TaskInfoEntityDao.Properties.PlanStartDate)
                .offset(offSet).limit(pageSize);

        List<TaskInfoEntity> taskInfoList = qb.build().list();
        BugLogger.logWithTag("queryTaskList", "queryTaskList"
                + " tasks = " + taskInfoList);
        return taskInfoList;
    }

    /**
     * Matches searchText against Name or Code through likeCondition, and narrows to one site only
     * when siteId is non-empty.
     */
    public List<TaskInfoEntity> queryTasksByKeyword(String searchText, String siteId, int pageSize, int pageIndex) {
        QueryBuilder<TaskInfoEntity> qb = queryBuilder();
        qb.where(eqCondition(ProjId, CurrentUser.getInstance().getProjectId()), eqCondition(UserId, getCurrentUserId()), Enabled.eq(true));

        if (!StringUtils.isBlank(searchText)) {
            qb.whereOr(likeCondition(TaskInfoEntityDao.Properties.Name, searchText),
                    likeCondition(TaskInfoEntityDao.Properties.Code, searchText));
        }

        if (!StringUtils.isEmpty(siteId)) {
            qb.where(eqCondition(TaskInfoEntityDao.Properties.SiteId, siteId));
        }

        int offSet = pageIndex * pageSize;
        qb.orderAsc(TaskInfoEntityDao.Properties.PlanStartDate)
                .offset(offSet).limit(pageSize);
        return qb.build().list();
    }

    /**
     * Unlike queryTasksByStatusGroup, this excludes self-check and spot-check tasks, while EHS and
     * quantity tasks stay.
     */
    public List<TaskInfoEntity> queryPendingTasks(String siteId, String searchText, int pageSize, int pageIndex, int[] type, String projId, int state, String date) {
        QueryBuilder<TaskInfoEntity> qb = queryBuilder();
        qb.where(eqCondition(UserId, getCurrentUserId()),
                TaskType.notEq(TaskInfoEntity.TaskType.TASK_SELF_CHECK),
                TaskType.notEq(TaskInfoEntity.TaskType.TASK_SPOT_CHECK),
                Enabled.eq(true));
        if (!StringUtils.isBlank(siteId)) {
            qb.where(eqCondition(TaskInfoEntityDao.Properties.SiteId, siteId));
        }

        if (state >= 0) {
            qb.where(ProcessState.eq(state));
        }

        if (!StringUtils.isBlank(searchText)) {
            qb.whereOr(Title.like(searchText), TaskNo.like(searchText));
        }

        if (type != null) {
            qb.where(Status.in(ArrayUtil.toIntegerArray(type)));
        }

        // A blank projId drops the project filter, so the user's tasks from every project can come
        // back.
        if (!StringUtils.isBlank(projId)) {
            qb.where(eqCondition(ProjId, projId));
        }
        if (date != null) {
            WhereCondition.StringCondition condition = new WhereCondition.StringCondition(" substr("
                    + TaskInfoEntityDao.Properties.PlanStartDate.columnName
                    + ",0,11)= ?", date);
            qb.where(condition);
        }
        int offSet = pageIndex * pageSize;
        qb.orderAsc(TaskInfoEntityDao.Properties.PlanStartDate)
                .orderAsc(TaskInfoEntityDao.Properties.PlanStartDate)
                .offset(offSet).limit(pageSize);
        return qb.build().list();
    }

    public List<TaskInfoEntity> queryTasksByStatusGroup(String siteId, String searchText, int pageSize, int pageIndex,
                                                        int[] type, String projId, int state, String date, int statusGroup) {
        QueryBuilder<TaskInfoEntity> qb = queryBuilder();
        // Keeps only self-check, spot-check and quantity tasks. The remaining filters mirror
        // queryPendingTasks, including a blank projId meaning all projects.
        qb.where(eqCondition(UserId, getCurrentUserId()), Enabled.eq(true))
                .whereOr(TaskType.eq(TaskInfoEntity.TaskType.TASK_SELF_CHECK), TaskType.eq(TaskInfoEntity.TaskType.TASK_SPOT_CHECK), TaskType.eq(TaskInfoEntity.TaskType.TASK_QUANTITY));
        if (!StringUtils.isBlank(siteId)) {
            qb.where(eqCondition(TaskInfoEntityDao.Properties.SiteId, siteId));
        }

        if (state >= 0) {
            qb.where(ProcessState.eq(state));
        }

        if (!StringUtils.isBlank(searchText)) {
            qb.whereOr(Title.like(searchText), TaskNo.like(searchText));
        }

        if (type != null) {
            qb.where(Status.in(ArrayUtil.toIntegerArray(type)));
        }

        if (!StringUtils.isBlank(projId)) {
            qb.where(eqCondition(ProjId, projId));
        }
        if (date != null) {
            WhereCondition.StringCondition condition = new WhereCondition.StringCondition(" substr("
                    + TaskInfoEntityDao.Properties.PlanStartDate.columnName
                    + ",0,11)= ?", date);
            qb.where(condition);
        }
        int offSet = pageIndex * pageSize;
        qb.orderAsc(TaskInfoEntityDao.Properties.PlanStartDate)
                .orderAsc(TaskInfoEntityDao.Properties.PlanStartDate)
                .offset(offSet).limit(pageSize);
        return qb.build().list();
    }

    public void updateTaskStatus(String taskId, int state, String userId) {
        // Raw UPDATE on task_list that binds state as text, then userId, then taskId. It changes
        // every row with that task id whatever its current user or Enabled flag, so the row's
        // UserId is replaced by userId as well.
        super.execSql(" update task_list set "
                + TaskInfoEntityDao.Properties.Status.columnName + "= ?, "+ TaskInfoEntityDao.Properties.UserId.columnName +" = ?"
                + " where " + TaskInfoEntityDao.Properties.TaskId.columnName + "=?", new String[]{state + "", userId, taskId});
    }

    public long countTasksForAccount(String projId, int[] taskTypes, String date) {
        if (!StringUtils.isBlank(projId)) {
            WhereCondition.StringCondition dateWhere = new WhereCondition.StringCondition(" substr("
                    + TaskInfoEntityDao.Properties.PlanStartDate.columnName
                    + ",0,11)= ?", String.valueOf(date));

            // Same control-account subquery as getTaskForAccount, ANDed with the day, status and
            // project filters of countTasks. A blank projId never reaches this binding.
            WhereCondition.StringCondition condition = new WhereCondition.StringCondition("lower("+ ScopeTaskId.columnName +") in ( select lower("+ ControlAccountEntityDao.Properties.scopeTaskID.columnName
                    +") from " +  "CONTROL_ACCOUNT_ENTITY where "+ControlAccountEntityDao.Properties.businessId.columnName+" = '3008'"
                    + " and lower("+ ControlAccountEntityDao.Properties.projId.columnName + ")"
                    + " = lower(?))", projId);
            return queryBuilder().where(UserId.eq(getCurrentUserId()), Enabled.eq(true),
                    Status.in(ArrayUtil.toIntegerArray(taskTypes)),
                    eqCondition(ProjId, projId),
                    dateWhere, condition).count();
        }
        return 0;
    }
    public TaskInfoEntity getTaskForScope(String taskId, String projId) {
        QueryBuilder<TaskInfoEntity> queryBuilder = queryBuilder();
        queryBuilder.where(eqCondition(UserId, getCurrentUserId()),
                eqCondition(TaskId, taskId), Enabled.eq(true),eqCondition(ProjId, projId));
        // Two-level subquery. The task's ScopeTaskId must be among the scope task ids in
        // SCOPE_TASK_ACCOUNT_RELATED_ENTITY whose account id matches, ignoring case, a
        // controlAccount of a '3008' CONTROL_ACCOUNT_ENTITY row whose project id is exactly
        // projId. The related row's own project id must also equal projId ignoring case. projId is
        // bound twice, once per placeholder.
        queryBuilder.where(new WhereCondition.StringCondition("lower("+ ScopeTaskId.columnName +") in ( select lower("+ ScopeTaskAccountRelatedEntityDao.Properties.scopeTaskID.columnName
                +") from " +  "SCOPE_TASK_ACCOUNT_RELATED_ENTITY where lower("+ ScopeTaskAccountRelatedEntityDao.Properties.scopetaskAccountId.columnName
                + ") in ( select lower("+ ControlAccountEntityDao.Properties.controlAccount.columnName +") from CONTROL_ACCOUNT_ENTITY"
                +" where "+ ControlAccountEntityDao.Properties.businessId.columnName + " = '3008' and "
                + ControlAccountEntityDao.Properties.projId.columnName+" = ?)"
                +"and lower("+ ScopeTaskAccountRelatedEntityDao.Properties.projId.columnName +") = lower(?))",
                String.valueOf(projId), String.valueOf(projId)));
        return queryBuilder.build().unique();
    }

    public List<TaskInfoEntity> queryScopedTasks(int pageSize, int pageIndex, String projId, int[] type, int state, String searchKey,String date) {
        QueryBuilder<TaskInfoEntity> qb = queryBuilder();

        if (type != null) {
            qb.where(Status.in(ArrayUtil.toIntegerArray(type)));
        }
        
        //根据当前登录的账号过滤
        qb.where(eqCondition(UserId, getCurrentUserId()), Enabled.eq(true));
        // Same paging, ordering and optional filters as queryTasksPage, but the two-level account
        // subquery of getTaskForScope decides which tasks belong, in place of IsSpecialTask.
        qb.where(eqCondition(ProjId, projId),
                new WhereCondition.StringCondition("lower("+ ScopeTaskId.columnName +") in ( select lower("+ ScopeTaskAccountRelatedEntityDao.Properties.scopeTaskID.columnName
                +") from " +  "SCOPE_TASK_ACCOUNT_RELATED_ENTITY where lower("+ ScopeTaskAccountRelatedEntityDao.Properties.scopetaskAccountId.columnName
                + ") in ( select lower("+ ControlAccountEntityDao.Properties.controlAccount.columnName +") from CONTROL_ACCOUNT_ENTITY"
                +" where "+ ControlAccountEntityDao.Properties.businessId.columnName + " = '3008' and "
                + ControlAccountEntityDao.Properties.projId.columnName+" = ?)"
                +"and lower("+ ScopeTaskAccountRelatedEntityDao.Properties.projId.columnName +") = lower(?))",
                String.valueOf(projId), String.valueOf(projId)));
        if (date != null) {
            WhereCondition.StringCondition condition = new WhereCondition.StringCondition(" substr("
                    + TaskInfoEntityDao.Properties.PlanStartDate.columnName
                    + ",0,11)= ?", date);
            qb.where(condition);
        }
        if (state >= 0) {
            qb.where(ProcessState.eq(state));
        }
        if (!StringUtils.isBlank(searchKey)) {
            qb.whereOr(Title.like(searchKey), TaskNo.like(searchKey));
        }
        int offSet = pageIndex * pageSize;
        qb.orderAsc(Status)
          .orderAsc(PlanDate)
          .orderAsc(TaskInfoEntityDao.Properties.PlanStartDate)
          .offset(offSet)
          .limit(pageSize);

        return qb.build().list();
    }

    /**
     * Uses getTaskById, so only a task of the current user is found. When none matches, the null
     * result is passed on to BaseDao.delete.
     */
    public void deleteTask(String taskId){
        TaskInfoEntity taskInfoEntity = getTaskById(taskId);
        super.delete(taskInfoEntity);
    }

    /**
     * 统计个数
     */
    public long countScopedTasks(String projId, int[] taskTypes, String date) {
        if (!StringUtils.isBlank(projId)) {
            WhereCondition.StringCondition dateWhere = new WhereCondition.StringCondition(" substr("
                    + TaskInfoEntityDao.Properties.PlanStartDate.columnName
                    + ",0,11)= ?", String.valueOf(date));
            // countTasks plus the two-level account subquery used by getTaskForScope and
            // queryScopedTasks; both placeholders take projId.
            WhereCondition.StringCondition condition = new WhereCondition.StringCondition("lower("+ ScopeTaskId.columnName
                    +") in ( select lower("+ ScopeTaskAccountRelatedEntityDao.Properties.scopeTaskID.columnName
                    +") from SCOPE_TASK_ACCOUNT_RELATED_ENTITY where lower("
                    + ScopeTaskAccountRelatedEntityDao.Properties.scopetaskAccountId.columnName
                    + ") in ( select lower("+ ControlAccountEntityDao.Properties.controlAccount.columnName
                    +") from CONTROL_ACCOUNT_ENTITY"
                    +" where "+ ControlAccountEntityDao.Properties.businessId.columnName + " = '3008' and "
                    + ControlAccountEntityDao.Properties.projId.columnName+" = ?)"
                    +"and lower("+ ScopeTaskAccountRelatedEntityDao.Properties.projId.columnName +") = lower(?))",
                    projId, projId);
            return queryBuilder().where(UserId.eq(getCurrentUserId()), Enabled.eq(true),
                             Status.in(ArrayUtil.toIntegerArray(taskTypes)),
                             eqCondition(ProjId, projId),
                             dateWhere, condition).count();
        }
        return 0;
    }

    /**
     * 查询在制指令
     */
    public List<TaskInfoEntity> queryActiveTasks(String projId) {
        // No Enabled filter here, so disabled rows that are not COMPLETE are returned too. Any
        // status other than COMPLETE counts as active.
        List<TaskInfoEntity> lstTask = queryBuilder()
                .where(Status.notEq(TaskInfoEntity.TaskStatusCode.COMPLETE),
                        eqCondition(ProjId, projId),
                        eqCondition(UserId, getCurrentUserId()))
                .build()
                .list();
        return lstTask;
    }

    public String getLastUpdateDate(String projId){
        // Considers enabled rows of the project for every user, newest UpdateDate first, and reads
        // only the first row. An empty result gives EARLIEST_DATE.
        List<TaskInfoEntity> lst = queryBuilder()
                .where(eqCondition(ProjId, projId),
                        Enabled.eq(true))
                .orderDesc(UpdateDate)
                .build()
                .list();
        if(ListUtils.isEmpty(lst))
            return EARLIEST_DATE;
        else
            return lst.get(0).getUpdateDate();
    }

    /**
     * An empty siteId returns all enabled tasks of the current project for the user, without
     * paging.
     */
    public List<TaskInfoEntity> queryTasksByAddress(String siteId) {
        QueryBuilder<TaskInfoEntity> qb = queryBuilder();
        qb.where(eqCondition(ProjId, CurrentUser.getInstance().getProjectId()), eqCondition(UserId, getCurrentUserId()), Enabled.eq(true));
        if (!StringUtils.isEmpty(siteId)) {
            qb.where(eqCondition(SiteId, siteId));
        }

        return qb.build().list();
    }

    /**
     * 从列表中移除对应任务已完成的上传记录
     */
    public List<UploadInfoEntity> removeStaleUploads(List<UploadInfoEntity> uploadInfoEntities) {
        // Edits the given list in place and returns the same reference. Input that
        // ListUtils.isEmpty reports empty comes back untouched.
        if(!ListUtils.isEmpty(uploadInfoEntities)){
            Iterator<UploadInfoEntity> iterator = uploadInfoEntities.iterator();
            while(iterator.hasNext()){
                UploadInfoEntity info = iterator.next();
                // Null entries are dropped from the list.
                if(info == null){
                    iterator.remove();
                    continue;
                }else if((UploadInfoEntity.STATUS.ERROR.equals(info.getStatus())||UploadInfoEntity.STATUS.READY.equals(info.getStatus()))
                        && (UploadInfoEntity.METHOD.COMPLETE.equals(info.getInvokeMethod())
                        || UploadInfoEntity.METHOD.CLOSE.equals(info.getInvokeMethod())) &&
                        (TaskInfoEntityDao.TABLENAME.equals(info.getTableName()))){
                    // Only ERROR or READY uploads whose method is COMPLETE or CLOSE and whose
                    // table is the task table reach this point.
                    String tableIdTag = info.getTableIDTag();
                    if(!TextUtils.isEmpty(tableIdTag)){
                        // The task id is the part of the tag before the first ';'. For "T7;x" it
                        // is "T7". A tag that starts with ';' gives an empty id, and that entry is
                        // kept.
                        String[] strings = tableIdTag.split(";");
                        String taskId = "";
                        if(strings != null && strings.length > 0){
                            taskId = strings[0];
                        }
                        if(!TextUtils.isEmpty(taskId)){
                            // A match needs the same task id, the upload's user, the upload's
                            // title and Status COMPLETE; only then is the upload treated as done.
                            List<TaskInfoEntity> taskInfoEntities = queryBuilder()
                                    .where(eqCondition(TaskId, taskId),
                                            UserId.eq(info.getUploadUserId()),
                                            Title.eq(info.getTitle()),
                                            Status.eq(TaskInfoEntity.TaskStatusCode.COMPLETE))
                                    .build()
                                    .list();
                            if(!ListUtils.isEmpty(taskInfoEntities)){
                                //任务已完成,移除该记录
                                BugLogger.logWithTag("TaskInfoEntityDaoImpl","geUploadInfoExceptCompeleteStatus"
                                        + " tableIDTag = " + tableIdTag
                                        + " taskId = " + taskId
                                        + " entity.getUploadUserId() = " + info.getUploadUserId()
                                        + " entity.getTitle() = " + info.getTitle()
                                );
                                // Removal goes through the iterator so the loop can go on. The
                                // stored upload record is then deleted through the upload
                                // repository as well.
                                iterator.remove();
                                DaoProvider.getUploadInfoRepo().deleteByTableId(info);
                            }
                        }
                    }
                }
            }
        }
        return uploadInfoEntities;
    }

    /**
     * Like getTaskById, but also requires Enabled; unique throws when several rows match.
     */
    public TaskInfoEntity getTaskForUser(String taskId) {
        QueryBuilder<TaskInfoEntity> queryBuilder = queryBuilder();
        queryBuilder.where(eqCondition(UserId, getCurrentUserId()),
                           eqCondition(TaskId, taskId), Enabled.eq(true));

        return queryBuilder.build().unique();
    }

    @Override
    public Property getOrderProperty() {
        // Supplies UpdateDate as the ordering property that BaseDao asks for.
        return TaskInfoEntityDao.Properties.UpdateDate;
    }

	/**
	 * Collects task ids in list order, keeping duplicates. An input that ListUtils.isEmpty reports
	 * empty gives a new empty list.
	 */
	private static List<String> getTaskIds(List<TaskInfoEntity> taskInfEntityList) {
		List<String> taskIdList = new ArrayList<>();
		if(!ListUtils.isEmpty(taskInfEntityList)){
			for (TaskInfoEntity taskInfoEntity : taskInfEntityList) {
				taskIdList.add(taskInfoEntity.getTaskId());
			}
		}
		return taskIdList;
	}

	/**
	 * Ids of incomplete, enabled tasks of the current user in the project held by the app-settings
	 * repository, matched on the ProjectId column rather than ProjId.
	 */
	public List<String> getTaskIdsForCurrentUser(){
        return getTaskIds(queryBuilder()
                .where(TaskInfoEntityDao.Properties.Status.notEq(TaskInfoEntity.TaskStatusCode.COMPLETE),
                TaskInfoEntityDao.Properties.Enabled.eq(true),
                eqCondition(TaskInfoEntityDao.Properties.ProjectId, DaoProvider.getAppSettingRepo().getProjId()),
                eqCondition(TaskInfoEntityDao.Properties.UserId, getCurrentUserId()))
                .build()
                .list());
	}

	/**
	 * Same as getTaskIdsForCurrentUser, but keyed on ScopetaskId equal to Constants.SCOPE_TASK_ID
	 * instead of a project.
	 */
	public List<String> getTaskIdsForSpecialProject(){
        return getTaskIds(queryBuilder()
                .where(TaskInfoEntityDao.Properties.Status.notEq(TaskInfoEntity.TaskStatusCode.COMPLETE),
                        TaskInfoEntityDao.Properties.Enabled.eq(true),
                        eqCondition(TaskInfoEntityDao.Properties.ScopetaskId, Constants.SCOPE_TASK_ID),
                        TaskInfoEntityDao.Properties.UserId.eq(getCurrentUserId()))
                .build()
                .list());
	}
	
	/**
	 * Ids of every enabled task of the current user, in any project and any status.
	 */
	public List<String> getAllTaskIds() {
		return getTaskIds(queryBuilder()
                .where(Enabled.eq(true),
                        eqCondition(UserId, getCurrentUserId()))
                .build()
                .list());
	}

    /**
     * Returns the newest update date of the project given by currentProjectId().
     */
    public String getLastVisitTime(String domain) {
        return getLastUpdateDate(currentProjectId());
    }

    /**
     * Argument order here is keyword then siteId, while the other overload takes siteId first;
     * swapping them changes the filters without any error.
     */
    public List<TaskInfoEntity> queryTasks(String keyword, String siteId, int pageSize, int pageIndex) {
        return queryTasksByKeyword(keyword, siteId, pageSize, pageIndex);
    }

    /**
     * Same parameters in the same order as queryPendingTasks, which does all the work.
     */
    public List<TaskInfoEntity> queryTasks(String siteId, String searchText, int pageSize, int pageIndex, int[] type,
                                           String projId, int state, String date) {
        return queryPendingTasks(siteId, searchText, pageSize, pageIndex, type, projId, state, date);
    }
}
