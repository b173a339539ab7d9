/*
 * Returns a list of notice entities as a download response, held under the name projectNoticeList
 * and null until set.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.notice.NoticeEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;

import java.util.List;

public class NoticeDownloadResponse extends ResponseData {
    private List<NoticeEntity> projectNoticeList;

    public List<NoticeEntity> getProjectNoticeList() {
        return projectNoticeList;
    }

    /**
     * Stores the given list as it is, including null.
     */
    public void setProjectNoticeList(
            List<NoticeEntity> projectNoticeList) {
        this.projectNoticeList = projectNoticeList;
    }

}
