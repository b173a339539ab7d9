/*
 * Defines one column entry for a project's sites: a Guid key, a column id, a column name and the
 * project id, each with a getter and setter. Unlike the other site beans, it does not implement
 * Serializable.
 */
package com.talletia.rs.entity.site;

/**
 * 网点列定义实体类
 */
public class SiteColDefineEntity{
        private String Guid;//GUID
        private String columnId;//列ID
        private String columnName;//列名
        private String projId;//项目ID


        public  SiteColDefineEntity(){
                super();
        }
    /**
     * Sets only Guid; columnId, columnName and projId stay null.
     */
    public  SiteColDefineEntity(String guid){
            this.Guid = guid;
    }
    /**
     * All four arguments are Strings, so passing them out of order compiles and stores the values
     * in the wrong fields; none is checked for null.
     */
    public  SiteColDefineEntity(String guid,String columnId,String columnName,String projId){
            this.Guid = guid;
            this.columnId = columnId;
            this.columnName = columnName;
            this.projId =projId;
    }


    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getGuid() {
        return Guid;
    }

    public String getProjId() {
        return projId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * The parameter guid differs in case from the field Guid, so it does not shadow it, and the
     * plain assignment reaches the field.
     */
    public void setGuid(String guid) {
        Guid = guid;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }
}
