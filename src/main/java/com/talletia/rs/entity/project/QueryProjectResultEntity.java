/*
 * Carries a project download as two lists, the projects and the user-project links. The class
 * pairs no link with its project, so matching them goes through the project id each link holds.
 */
package com.talletia.rs.entity.project;

import java.util.List;

/**
 * 项目下载结果
 */
public class QueryProjectResultEntity {
    private List<ProjectEntity> ObjProjects;
    private List<ProjectUserRelateEntity> ObjUserProjs;

    public List<ProjectEntity> getObjProjects() {
        return ObjProjects;
    }

    public List<ProjectUserRelateEntity> getObjUserProjs() {
        return ObjUserProjs;
    }

    public void setObjProjects(List<ProjectEntity> objProjects) {
        ObjProjects = objProjects;
    }

    public void setObjUserProjs(List<ProjectUserRelateEntity> objUserProjs) {
        ObjUserProjs = objUserProjs;
    }
}
