/*
 * Holds one photo entry linked to a form field through field_id and to some object through
 * object_id. It is a serializable bean filled by the six-string constructor or by setters and read
 * through getters. It has no logic beyond storage.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

/**
 * equals and hashCode are not overridden, so two instances with identical data are still unequal
 * and hash separately.
 */
public class WorkItemModelPhotosEntity implements Serializable {

    /**
     * The only field set by the one-argument constructor; the rest start as null.
     */
    private String photos_id;
    private String field_id;
    private String photo_sample;//照片示例
    private String photo_describe;//照片描述
    private String photo_value;//照片值
    private String object_id;

    public WorkItemModelPhotosEntity() {
    }

    public WorkItemModelPhotosEntity(String photos_id) {
        this.photos_id = photos_id;
    }

    /**
     * All six parameters are strings in the declared field order, so a misplaced argument compiles
     * without complaint.
     */
    public WorkItemModelPhotosEntity(String photos_id, String field_id, String photo_sample, String photo_describe, String photo_value, String object_id) {
        this.photos_id = photos_id;
        this.field_id = field_id;
        this.photo_sample = photo_sample;
        this.photo_describe = photo_describe;
        this.photo_value = photo_value;
        this.object_id = object_id;
    }

    /**
     * The accessor names keep the underscores of the fields, as in getField_id and getPhotos_id.
     */
    public String getField_id() {
        return field_id;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getPhoto_describe() {
        return photo_describe;
    }

    public String getPhoto_sample() {
        return photo_sample;
    }

    public String getPhoto_value() {
        return photo_value;
    }

    public String getPhotos_id() {
        return photos_id;
    }

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setPhoto_describe(String photo_describe) {
        this.photo_describe = photo_describe;
    }

    public void setPhoto_sample(String photo_sample) {
        this.photo_sample = photo_sample;
    }

    public void setPhoto_value(String photo_value) {
        this.photo_value = photo_value;
    }

    public void setPhotos_id(String photos_id) {
        this.photos_id = photos_id;
    }
}
