/*
 * Plain holder of public string fields. It has no methods, and each field is null until assigned.
 */
package com.talletia.rs.entity;

@Deprecated
public class ObsInfoEntity {
    public String enabled;
    public String id;
    public String objectId;
    public String obsId;
    public String projectId;
    public String type;
    public String updateDate;
    public String userid;

}
