/*
 * Request body for submitting user position records as a list of RecordLocationInfo entries, each
 * holding a user GUID, latitude, longitude, record time and time zone as plain strings with no
 * parsing or checks.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.service.webapi.RequestData;

import java.util.List;

/**
 * 用户位置上传请求dto
 */
public class UserPositionSubmitRequest extends RequestData {

    /**
     * The field is named uploadList, but its accessors are named getProjectRecordLocationInfoList
     * and setProjectRecordLocationInfoList, so under JavaBeans naming the property is
     * projectRecordLocationInfoList.
     */
    private List<RecordLocationInfo> uploadList;

    public List<RecordLocationInfo> getProjectRecordLocationInfoList() {
        return uploadList;
    }

    public void setProjectRecordLocationInfoList(List<RecordLocationInfo> projectRecordLocationInfoList) {
        this.uploadList = projectRecordLocationInfoList;
    }

    /**
     * Static nested class, so entries can be built without an enclosing request. Coordinates and
     * time are kept as text, so their format and units are whatever the sender supplied.
     */
    public static class RecordLocationInfo {
        private String userGuid;
        private String latitude;
        private String longitude;
        private String recordTime;
        private String timeZone;
        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public String getUserGuid() {
            return userGuid;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public void setUserGuid(String userGuid) {
            this.userGuid = userGuid;
        }
    }

}
