/*
 * Returns project data as three lists: departments, projects and project-user relations, each
 * stored by reference on top of ResponseData. No link between the lists is enforced here, so
 * matching users to projects or projects to departments is left to the reader.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.common.DepartmentEntity;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.project.ProjectUserRelateEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;

import java.util.List;

public class ProjectDownloadResponse extends ResponseData {
    private List<DepartmentEntity> departmentList;
    private List<ProjectEntity> projectList;
    /**
     * Null until setProjectUserRelateList runs, so an empty list and a missing list stay distinct.
     */
    private List<ProjectUserRelateEntity> projectUserRelateList;

    public List<DepartmentEntity> getDepartmentList() {
        return departmentList;
    }

    public List<ProjectEntity> getProjectList() {
        return projectList;
    }

    public List<ProjectUserRelateEntity> getProjectUserRelateList() {
        return projectUserRelateList;
    }

    public void setDepartmentList(
            List<DepartmentEntity> departmentList) {
        this.departmentList = departmentList;
    }

    public void setProjectList(List<ProjectEntity> projectList) {
        this.projectList = projectList;
    }

    public void setProjectUserRelateList(
            List<ProjectUserRelateEntity> projectUserRelateList) {
        this.projectUserRelateList = projectUserRelateList;
    }
}
