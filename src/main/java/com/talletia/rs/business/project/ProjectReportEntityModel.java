/*
 * Keeps locally stored daily reports and their user relations in step: each method applies one
 * change to the report table and then the matching change to the report–user relation table, using
 * the same report list.
 */
package com.talletia.rs.business.project;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.project.ProjectReportEntity;

import java.util.List;

public class ProjectReportEntityModel {
    /**
     * 提取日报信息实体并修改本地数据库
     * @param reportList 日报信息实体列表
     */
    public static void insertOrUpdateAndRelation(List<ProjectReportEntity> reportList){
        DaoProvider.getProjectReportRepo().insertOrUpdate(reportList);
        DaoProvider.getProjectReportUserRelateRepo().insertRelations(reportList);
    }

    /**
     * 提取日报信息实体并删除本地数据库中的日报信息
     * @param reportList 日报信息实体列表
     */
    public static void deleteAndRelation(List<ProjectReportEntity> reportList){
        DaoProvider.getProjectReportRepo().delete(reportList);
        DaoProvider.getProjectReportUserRelateRepo().disableReportRelations(reportList);
    }
}
