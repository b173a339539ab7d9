/*
 * Holds one row of schedule statistics for a project, a scope and a scope task, further split by
 * region and week, with an actual count and a planned count side by side. It is a plain mutable
 * holder: the three constructors differ only in how many fields they fill, and each accessor reads
 * or writes one field with no checks or conversion.
 */
package com.talletia.rs.entity.project;

public class ScheduleStatics {
    /**
     * Left null by the no-argument constructor until setId or another constructor supplies it.
     */
    private Long id;
    private String projID;     //项目编号
    private String scopeTaskID;
    private String scopeID;
    private String region;
    /**
     * The week is kept as text, and nothing here parses or checks its format.
     */
    private String week;
    /**
     * Boxed Integer, so null (never set) is distinct from zero; arithmetic on realNums or planNums
     * needs a null check before unboxing.
     */
    private Integer realNums;
    private Integer planNums;

    public ScheduleStatics() {
    }

    public ScheduleStatics(Long id) {
        this.id = id;
    }

    public ScheduleStatics(Long id, String projID, String scopeTaskID, String scopeID, String region, String week, Integer realNums, Integer planNums) {
        this.id = id;
        this.projID = projID;
        this.scopeTaskID = scopeTaskID;
        this.scopeID = scopeID;
        this.region = region;
        this.week = week;
        this.realNums = realNums;
        this.planNums = planNums;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjID() {
        return projID;
    }

    public void setProjID(String projID) {
        this.projID = projID;
    }

    public String getScopeTaskID() {
        return scopeTaskID;
    }

    public void setScopeTaskID(String scopeTaskID) {
        this.scopeTaskID = scopeTaskID;
    }

    public String getScopeID() {
        return scopeID;
    }

    public void setScopeID(String scopeID) {
        this.scopeID = scopeID;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public Integer getRealNums() {
        return realNums;
    }

    public void setRealNums(Integer realNums) {
        this.realNums = realNums;
    }

    public Integer getPlanNums() {
        return planNums;
    }

    public void setPlanNums(Integer planNums) {
        this.planNums = planNums;
    }
}
