/*
 * Keeps local project data in step with the server. setDefaultProject records the chosen default
 * locally and, when a user is logged in, sends it to the server. parseProject reads a server JSON
 * reply and stores its user-project relations and projects. When exactly one project comes back,
 * it also writes a default relation for the current user.
 */
package com.talletia.rs.business.common;

import android.content.Context;

import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.project.ProjectUserRelateEntity;
import com.talletia.rs.entity.project.QueryProjectResultEntity;
import com.talletia.rs.task.issue.SetDefaultProjRequest;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectModel {
    
    public static void setDefaultProject(final Context applicationContext, final ProjectEntity project) {
        // A null project does nothing.
        if(project!=null)
        {
            DaoProvider.getProjectUserRelateRepo().setDefaultProject(project);
            // The local default is always written first. The server is told only when a user is
            // logged in, and its reply and errors are ignored.
            if (DaoProvider.getDomainRepo().isLoggedIn())
            {
                SetDefaultProjRequest request = new SetDefaultProjRequest(applicationContext, project.getCode(), project
                        .getId(), new ResultListener<String>() {

                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onError(Exception error) {
                    }

                    @Override
                    public String parseResponse(String rawResult) {
                        return null;
                    }
                });
                request.execute();
            }
        }
    }


    public static void parseProject(String result) {
        QueryProjectResultEntity queryProjectResult = JsonUtils.parseObject(result, QueryProjectResultEntity
                .class);

        // Relations are saved only when the reply contains some.
        List<ProjectUserRelateEntity> objUserProjs = queryProjectResult.getObjUserProjs();
        if (!ListUtils.isEmpty(objUserProjs))
            DaoProvider.getProjectUserRelateRepo().saveAll(objUserProjs);

        List<ProjectEntity> allProjects = queryProjectResult.getObjProjects();
        List<ProjectEntity> mProjects = new ArrayList<ProjectEntity>();
        // Projects with an empty id are dropped before saving.
        for (ProjectEntity p : allProjects) {
            if (StringUtils.isEmpty(p.getId())) {
                continue;
            }
            mProjects.add(p);
        }
        if (!ListUtils.isEmpty(mProjects)) {
            DaoProvider.getProjectRepo().saveAll(mProjects);
            // With exactly one valid project, a relation marking it both concerned and default for
            // the current user is saved, with update date 1900-01-01 00:00:00.
            if (mProjects.size() == 1) {
                ProjectEntity defProject = mProjects.get(0);
                ProjectUserRelateEntity defRelation = new ProjectUserRelateEntity();
                defRelation.setProjCode(defProject.getCode());
                defRelation.setProjID(defProject.getId());
                defRelation.setProjName(defProject.getName());
                defRelation.setUserID(DaoProvider.getDomainRepo().getCurrentUserId());
                defRelation.setIsConcern(true);
                defRelation.setIsDefault(true);
                defRelation.setUpdateDate("1900-01-01 00:00:00");
                DaoProvider.getProjectUserRelateRepo().save(defRelation);
            }
        }
    }
}
