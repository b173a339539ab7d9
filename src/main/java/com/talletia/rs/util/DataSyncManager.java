/*
 * Pulls reference and project data from the server into the local repositories from DaoProvider
 * and reports progress by broadcast. syncAll starts eleven queries. Each query builds a request
 * with a cutoff timestamp, parses the JSON reply in parseResponse and writes the rows to its
 * repository. On success it adds one step to the shared download percentage and broadcasts it; on
 * failure it broadcasts an error message tagged with the query name. A full sync uses a fixed
 * early cutoff for every table, an incremental one uses that table's last update date, and the
 * only chained call is queryMyObs, whose result drives queryObsUsers.
 */
package com.talletia.rs.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.business.project.ProjectReportEntityModel;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DepartmentEntity;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.common.TrackOrderEntity;
import com.talletia.rs.entity.cooperation.PrpoCheckFieldEntity;
import com.talletia.rs.entity.cooperation.PrpoCheckItemAndFormEntity;
import com.talletia.rs.entity.group.MyObsEntity;
import com.talletia.rs.entity.group.ObsUsersEntity;
import com.talletia.rs.entity.logistics.ScopeTaskAccountRelatedEntity;
import com.talletia.rs.entity.project.ProjectReportEntity;
import com.talletia.rs.service.OneKeyDownloadService;
import com.talletia.rs.task.common.WorkTrackOrdersQuery;
import com.talletia.rs.task.issue.ProjectReportsQuery;
import com.talletia.rs.task.obs.MyObsQuery;
import com.talletia.rs.task.obs.ObsUsersQuery;
import com.talletia.rs.task.obs.ProjectObsQuery;
import com.talletia.rs.task.obs.ProjectUsersQuery;
import com.talletia.rs.task.request.AppParamQuery;
import com.talletia.rs.task.request.ControlAccountRelatedQuery;
import com.talletia.rs.task.request.DepartmentQuery;
import com.talletia.rs.task.request.EnumDataQuery;
import com.talletia.rs.task.request.PrpoCheckFieldsQuery;
import com.talletia.rs.task.request.PrpoCheckItemsQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行相关数据的同步
 */

public class DataSyncManager {

  /**
   * Used to construct every query and to send every progress and error broadcast.
   */
  private Context context;

  public DataSyncManager(Context context, NotificationManager notifityMan) {
    this.context = context;
  }

  /**
   * 功能描述：同步失败
   */
  private void sendErrorBroadcast(String errorMsg) {
    // The error text goes in the "message" extra, prefixed by the failing query's name, e.g.
    // "QueryDepartment:" followed by the exception's toString; a failed query adds no progress
    // step, so the shared percentage does not advance for it.
    Intent intent = new Intent(OneKeyDownloadService.ACTION_ERROR);
    intent.putExtra("message", errorMsg);
    context.sendBroadcast(intent);
  }

  private void sendDownloadingBroadcast() {
    Intent intent = new Intent("com.talletia.rs.DownloadAllTaskService.ACTION_DOWNLOADING");
    // Progress lives in a static counter on the application class: each successful query adds
    // stepPercent before broadcasting, so listeners read the new value from
    // RsApplicationLike.downloadPercent, since this intent carries no extras.
    RsApplicationLike.downloadPercent += OneKeyDownloadService.stepPercent;
    context.sendBroadcast(intent);
  }

  private void queryPrpoCheckFields(String projId, boolean isFullSync) {
    // A full sync sends a fixed early timestamp as the cutoff; otherwise the cutoff is whatever
    // this repository reports as its last update date, and the same choice is repeated in each
    // incremental query below.
    String date = isFullSync ? "1900-01-01 00:00:00" : DaoProvider.getPrpoCheckFieldRepo().getLastUpdateDate();
    new PrpoCheckFieldsQuery(context, projId, date, new ResultListener<String>() {
      @Override
      public String parseResponse(String response) {
        List<PrpoCheckFieldEntity> fields = JsonUtils.parseList(response, PrpoCheckFieldEntity.class);
        // An empty reply writes nothing, and no rows are deleted here, so existing check fields
        // stay as stored.
        if (!ListUtils.isEmpty(fields))
          DaoProvider.getPrpoCheckFieldRepo().insertOrUpdate(fields);
        // The return value carries nothing for onSuccess, which only advances progress.
        return null;
      }

      @Override
      public void onSuccess(String data) {
        //发送广播
        sendDownloadingBroadcast();
      }

      @Override
      public void onError(Exception e) {
        //发送广播
        sendErrorBroadcast("QueryPrpoCheckFields:" + e.toString());
      }
    }).start();
  }

  private void queryPrpoCheckItems(String projId, boolean isFullSync) {
    // Same flow as queryPrpoCheckFields, with the cutoff taken from the check item and form
    // repository.
    String date = isFullSync ? "1900-01-01 00:00:00" : DaoProvider.getPrpoCheckItemAndFormRepo().getLastUpdateDate();
    new PrpoCheckItemsQuery(context, projId, date, new ResultListener<String>() {
      @Override
      public String parseResponse(String response) {
        List<PrpoCheckItemAndFormEntity> items = JsonUtils.parseList(response, PrpoCheckItemAndFormEntity.class);
        if (!ListUtils.isEmpty(items))
          DaoProvider.getPrpoCheckItemAndFormRepo().insertOrUpdate(items);
        return null;
      }

      @Override
      public void onSuccess(String data) {
        //发送广播
        sendDownloadingBroadcast();
      }

      @Override
      public void onError(Exception e) {
        //发送广播
        sendErrorBroadcast("QueryPrpoCheckItems:" + e.toString());
      }
    }).start();
  }

  public void queryAppParams() {
    // Unlike the other queries, this one takes no cutoff and ignores the sync mode, and the
    // project id comes from the stored app settings rather than from a parameter.
    new AppParamQuery(context,  DaoProvider.getAppSettingRepo().getProjId(), new ResultListener<String>() {
      @Override
      public String parseResponse(String response) {
        List<SystemParamEntity> projectLists = JSON.parseArray(response, SystemParamEntity.class);
        if (!ListUtils.isEmpty(projectLists)) {
          // Replaces the whole parameter table, but only when the reply has entries: an empty
          // reply keeps the previous parameters instead of clearing them.
          DaoProvider.getSystemParamRepo().deleteAll();
          DaoProvider.getSystemParamRepo().insertAll(projectLists);
        }
        return "ok";
      }

      @Override
      public void onSuccess(String data) {
        sendDownloadingBroadcast();
      }

      @Override
      public void onError(Exception e) {
        //发送广播
        sendErrorBroadcast("QueryAppParam:" + e.toString());
      }
    }).start();
  }

  /**
   * Starts eleven queries; when its reply is non-empty, queryMyObs starts queryObsUsers as a
   * twelfth, so a run with no errors broadcasts eleven or twelve progress steps depending on that
   * reply.
   */
  public void syncAll(String projectId, boolean isFullSync) {

    queryEnumData(isFullSync);
    queryAppParams();
    queryProjectObs(projectId, isFullSync);
    queryProjectUsers(projectId, isFullSync);
    queryWorkTrackOrders(projectId, isFullSync);
    queryProjectReports(isFullSync);
    queryMyObs(projectId, isFullSync);
    queryDepartments(isFullSync);
    queryPrpoCheckItems(projectId, isFullSync);
    queryPrpoCheckFields(projectId, isFullSync);
    queryControlAccountRelated(projectId, isFullSync);
  }

  public void queryObsUsers(String projectId, boolean isFullSync, List<String> obsIds) {
    // Called from queryMyObs with the obs ids of the user's own obs entries, which are passed to
    // the query along with the cutoff.
    String date = isFullSync ? "1900-01-01 00:00:00" : DaoProvider.getObsUsersRepo().getLastUpdateDate();

    new ObsUsersQuery(context, projectId, date, obsIds, new ResultListener<List<ObsUsersEntity>>() {

      @Override
      public List<ObsUsersEntity> parseResponse(String response) {
        List<ObsUsersEntity> obsUsersEntities = JsonUtils.parseList(response, ObsUsersEntity.class);
        if (!ListUtils.isEmpty(obsUsersEntities))
          DaoProvider.getObsUsersRepo().insertOrUpdate(obsUsersEntities);
        // onSuccess receives a list of this type but only uses the callback to advance progress.
        return obsUsersEntities;
      }

      @Override
      public void onSuccess(List<ObsUsersEntity> data) {

        sendDownloadingBroadcast();
      }

      @Override
      public void onError(Exception e) {
        sendErrorBroadcast("QueryObsUsers:" + e.toString());
      }
    }).start();
  }

  public void queryDepartments(boolean isFullSync) {
    // Departments are not scoped by project: the query takes only the cutoff.
    String updateDate = isFullSync ? "1900-01-01 00:00:00" : DaoProvider.getDepartmentRepo().getLastUpdateDate();
    new DepartmentQuery(context, updateDate, new ResultListener<Object>() {
      @Override
      public Object parseResponse(String response) {
        List<DepartmentEntity> departments = JSON.parseArray(response, DepartmentEntity.class);
        if (!ListUtils.isEmpty(departments))
          DaoProvider.getDepartmentRepo().insertOrUpdate(departments);
        return "ok";
      }

      @Override
      public void onSuccess(Object data) {

        sendDownloadingBroadcast();
      }

      @Override
      public void onError(Exception e) {

        //发送广播
        sendErrorBroadcast("QueryDepartment:" + e.toString());
      }
    }).start();
  }

  public void queryProjectObs(String projectId, boolean isFullSync) {
    // Obs entries for the given project; an empty reply leaves the stored ones as they are.
    String date = isFullSync ? "1900-01-01 00:00:00" : DaoProvider.getProjectObsRepo().getLastUpdateDate();

    new ProjectObsQuery(context, projectId, date, new ResultListener<String>() {
      @Override
      public String parseResponse(String response) {
        List<ProjectObsEntity> sysOBSs = JSON.parseArray(response, ProjectObsEntity.class);
        if (!ListUtils.isEmpty(sysOBSs)) {
          DaoProvider.getProjectObsRepo().insertOrUpdate(sysOBSs);
        }
        return "ok";
      }

      @Override
      public void onSuccess(String data) {
        //发送广播
        sendDownloadingBroadcast();
      }

      @Override
      public void onError(Exception e) {
        //发送广播
        sendErrorBroadcast("queryProjectOBS:" + e.toString());
      }
    }).start();
  }

  public void queryEnumData(boolean isFullSync) {
    String updateDate = isFullSync ? "1900-01-01 00:00:00" : DaoProvider.getSystemEnumRepo().getLastUpdateDate();
    // Enum data, like departments, is requested without a project id.
    new EnumDataQuery(context, updateDate, new ResultListener<Object>() {
      @Override
      public Object parseResponse(String response) {

        List<SystemEnumEntity> systemEnumEntities =
            JSON.parseArray(response, SystemEnumEntity.class);
        // In a full sync, type 2 enums are deleted before the insert even when the reply is empty.
        // After such a call, that type holds only this response's entries, while other types are only upserted.
        if (isFullSync)
          DaoProvider.getSystemEnumRepo().deleteByType(2);
        // The reply is upserted without the emptiness check the other queries make.
        DaoProvider.getSystemEnumRepo().insertOrUpdate(systemEnumEntities);
        return "ok";
      }

      @Override
      public void onSuccess(Object data) {

        //发送广播
        sendDownloadingBroadcast();
      }

      @Override
      public void onError(Exception e) {

        sendErrorBroadcast("QueryEnumData:" + e.toString());
      }
    }).start();
  }

  public void queryProjectUsers (String projectId, boolean isFullSync) {
    String date = isFullSync ? "1900-01-01 00:00:00" : DaoProvider.getProjectUserRepo().getLastUpdateDate();
    new ProjectUsersQuery(context, projectId, date, new ResultListener<String>() {
      @Override
      public String parseResponse(String response) {
        List<ProjectUserEntity> users = JSON.parseArray(response, ProjectUserEntity.class);
        if (!ListUtils.isEmpty(users)) {
          DaoProvider.getProjectUserRepo().insertOrUpdate(users);
        }
        return "ok";
      }

      @Override
      public void onSuccess(String data) {
        //发送广播
        sendDownloadingBroadcast();
      }

      @Override
      public void onError(Exception e) {
        sendErrorBroadcast("QueryProjectUsers:" + e.toString());
      }
    }).start();
  }

  public void queryProjectReports(boolean isFullSync) {
    String date = isFullSync ? "1900-01-01 00:00:00" : DaoProvider.getProjectReportRepo().getLastUpdateDate();

    new ProjectReportsQuery(context, date, new ResultListener<List<ProjectReportEntity>>() {
      @Override
      public List<ProjectReportEntity> parseResponse(String response) {
        List<ProjectReportEntity> projectReportEntities = JsonUtils.parseList(response, ProjectReportEntity.class);
        // Reports are requested with only a cutoff, and the parsed entities are handed to
        // ProjectReportEntityModel rather than written to a single repository.
        if (!ListUtils.isEmpty(projectReportEntities))
          ProjectReportEntityModel.insertOrUpdateAndRelation (projectReportEntities);
        return projectReportEntities;
      }

      @Override
      public void onSuccess(List<ProjectReportEntity> data) {
        //发送广播
        sendDownloadingBroadcast();
      }

      @Override
      public void onError(Exception e) {
        //发送广播
        sendErrorBroadcast("QueryProjectReports:" + e.toString());
      }
    }).start();
  }

  public void queryWorkTrackOrders(String projId, boolean isFullSync) {
    String date = isFullSync ? "1900-01-01 00:00:00" : DaoProvider.getTrackOrderRepo().getLastUpdateDate();
    new WorkTrackOrdersQuery(context, projId, date, new ResultListener<String>() {
      @Override
      public String parseResponse(String response) {
        List<TrackOrderEntity> trackOrderEntities = JsonUtils.parseList(response, TrackOrderEntity.class);
        if (!ListUtils.isEmpty(trackOrderEntities))
          DaoProvider.getTrackOrderRepo().insertOrUpdate(trackOrderEntities);
        return null;
      }

      @Override
      public void onSuccess(String data) {
        //发送广播
        sendDownloadingBroadcast();
      }

      @Override
      public void onError(Exception e) {
        //发送广播
        sendErrorBroadcast("QueryWorkTrackOrders:" + e.toString());
      }
    }).start();
  }

  public void queryMyObs(String projId, boolean isFullSync) {
    String date = isFullSync ? "1900-01-01 00:00:00" : DaoProvider.getMyObsRepo().getLastUpdateDate();
    new MyObsQuery(context, projId, date, new ResultListener<List<MyObsEntity>>() {
      @Override
      public List<MyObsEntity> parseResponse(String response) {
        List<MyObsEntity> myObsEntities = JsonUtils.parseList(response, MyObsEntity.class);
        if (!ListUtils.isEmpty(myObsEntities))
          DaoProvider.getMyObsRepo().insertOrUpdate(myObsEntities);
        return myObsEntities;
      }

      @Override
      public void onSuccess(List<MyObsEntity> data) {
        // The obs users query needs the ids of these obs entries, so it can only start once this
        // reply is parsed; an empty reply skips it, and the run then broadcasts one progress step
        // fewer.
        if (!ListUtils.isEmpty(data)) {
          List<String> obsIds = new ArrayList<>();
          for (MyObsEntity entity : data) {
            obsIds.add(entity.getObsId());
          }
          // Passes the same project and sync mode so the obs users follow the same cutoff rule;
          // that query broadcasts its own progress step or error, separately from this one.
          queryObsUsers(projId, isFullSync, obsIds);
        }

        //发送广播
        sendDownloadingBroadcast();
      }

      @Override
      public void onError(Exception e) {
        //发送广播
        sendErrorBroadcast("QueryMyObs:" + e.toString());
      }
    }).start();
  }

  public void queryControlAccountRelated(String projId, boolean isFullSync) {
    // Control account relations use their own repository's last update date, like the other
    // incremental queries.
    String date = isFullSync ? "1900-01-01 00:00:00" : DaoProvider.getScopeTaskAccountRelatedRepo().getLastUpdateDate();
    new ControlAccountRelatedQuery(context, projId, date, new ResultListener<String>() {
      @Override
      public String parseResponse(String response) {
        List<ScopeTaskAccountRelatedEntity> relatedEntities = JsonUtils.parseList(response, ScopeTaskAccountRelatedEntity.class);
        if (!ListUtils.isEmpty(relatedEntities))
          DaoProvider.getScopeTaskAccountRelatedRepo().insertOrUpdate(relatedEntities);
        return null;
      }

      @Override
      public void onSuccess(String data) {
        //发送广播
        sendDownloadingBroadcast();
      }

      @Override
      public void onError(Exception e) {
        //发送广播
        sendErrorBroadcast("QueryControlAccountRelated:" + e.toString());
      }
    }).start();
  }
}
