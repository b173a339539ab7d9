/*
 * Request for submitting a reply to a site issue feedback entry. It carries the feedback ID, reply
 * text, progress code, responsible person and OBS, and inherits the session and device fields from
 * RequestData.
 */
package com.talletia.rs.entity.service.webapi;

public class SiteIssueFeedbackResultSubmitRequest extends RequestData {
    /**
     * These are the progress codes for the progress field; setProgress accepts any string and does
     * not check it against them.
     */
    public static final class ProgressState {
        public static final String NO_COMPLETE = "00";//未完成
        public static final String COMPLETED = "01";//已完成
    }

    private String content;//回复的详情
    private String progress;//回复的进度
    private String responsible_obs;//负责人OBS
    private String responsible_person;//回复人
    private String siteIssueId;//反馈id

    public String getContent() {
        return content;
    }

    public String getProgress() {
        return progress;
    }

    public String getResponsible_obs() {
        return responsible_obs;
    }

    public String getResponsible_person() {
        return responsible_person;
    }

    public String getSiteIssueId() {
        return siteIssueId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setResponsible_obs(String responsible_obs) {
        this.responsible_obs = responsible_obs;
    }

    public void setResponsible_person(String responsible_person) {
        this.responsible_person = responsible_person;
    }

    public void setSiteIssueId(String siteIssueId) {
        this.siteIssueId = siteIssueId;
    }
}
