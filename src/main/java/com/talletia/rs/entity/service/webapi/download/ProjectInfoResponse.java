/*
 * Returns a list of flat project summaries defined by the nested ProjectInfo class. Each summary
 * holds string fields for names, codes, id, level, type, manager and creation date, plus a
 * nullable Boolean flag for location recording. The outer class only stores and returns the list
 * by reference, and ProjectInfo does no parsing or validation of its values.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.service.webapi.ResponseData;

import java.io.Serializable;
import java.util.List;

public class ProjectInfoResponse extends ResponseData{
    private List<ProjectInfo> projectInfoList;

    public List<ProjectInfo> getProjectInfoList() {
        return projectInfoList;
    }

    public void setProjectInfoList(List<ProjectInfo> projectInfoList) {
        this.projectInfoList = projectInfoList;
    }

    /**
     * Static nested, so instances need no enclosing ProjectInfoResponse. It implements
     * Serializable, and all its fields are String or Boolean, both of which are serializable.
     */
    public static class ProjectInfo implements Serializable {
        private String projName;
        private String saleProjCode;
        private String saleProjName;
        private String projCode;
        private String projId;
        private String projectLevel;
        private String projectType;
        private String projectManager;
        /**
         * Kept as a string, and nothing here parses it as a date.
         */
        private String createDate;
        /**
         * Boxed Boolean, so it has three states: true, false, and null when never set. Unboxing a
         * null value into a boolean throws NullPointerException.
         */
        private Boolean isRecordLocation;

        public String getCreateDate() {
            return createDate;
        }

        /**
         * Uses the get prefix because the JavaBeans is prefix applies only to primitive boolean,
         * so for a Boolean field bean tools look for get.
         */
        public Boolean getIsRecordLocation() {
            return isRecordLocation;
        }

        public String getProjCode() {
            return projCode;
        }

        public String getProjId() {
            return projId;
        }

        public String getProjName() {
            return projName;
        }

        public String getProjectLevel() {
            return projectLevel;
        }

        public String getProjectManager() {
            return projectManager;
        }

        public String getProjectType() {
            return projectType;
        }

        public String getSaleProjCode() {
            return saleProjCode;
        }

        public String getSaleProjName() {
            return saleProjName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setIsRecordLocation(Boolean isRecordLocation) {
            this.isRecordLocation = isRecordLocation;
        }

        public void setProjCode(String projCode) {
            this.projCode = projCode;
        }

        public void setProjId(String projId) {
            this.projId = projId;
        }

        public void setProjName(String projName) {
            this.projName = projName;
        }

        public void setProjectLevel(String projectLevel) {
            this.projectLevel = projectLevel;
        }

        public void setProjectManager(String projectManager) {
            this.projectManager = projectManager;
        }

        public void setProjectType(String projectType) {
            this.projectType = projectType;
        }

        public void setSaleProjCode(String saleProjCode) {
            this.saleProjCode = saleProjCode;
        }

        public void setSaleProjName(String saleProjName) {
            this.saleProjName = saleProjName;
        }
    }
}
