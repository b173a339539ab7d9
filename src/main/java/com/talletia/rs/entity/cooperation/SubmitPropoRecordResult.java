/*
 * Carries the result of submitting a record as one object: six lists of related entities plus an
 * apply code and two integer statuses, all set and read through plain accessors. Nothing is
 * computed or checked here. Each list stays null until its setter is called, and each setter
 * stores the caller's list reference as it is instead of making its own list.
 */
package com.talletia.rs.entity.cooperation;

import com.talletia.rs.entity.common.DocumentInfoEntity;

import java.util.List;

public class SubmitPropoRecordResult {
    /**
     * Lists are held by reference, so changes a caller makes to a list after setting it show
     * through the matching getter.
     */
    private List<CoPoRecordEntity> prpoRecord;//记录
    private List<DocumentInfoEntity> prpoRecordDoc;//相关通信文档
    private List<CoPoRecordCheckFieldEntity> prpoWorkCheckField;//签到域值
    private List<CoPoRecordCheckItemAndFormEntity> prpoWorkChecklist;//检查单
    private List<CoPoRecordItemEntity> prpoWorkItem;//工作内容
    private List<CoPoRecordReviewEntity> prpoWorkReview;//签到签出。汇报

    /**
     * Unlike the lists, the two status fields are primitive ints. An instance that never had them
     * set reports 0 rather than null, so an unset status cannot be told apart from a real 0.
     */
    private String recordApplyCode;
    private int recordQualityStatus;
    private int recordStatus;



    public SubmitPropoRecordResult() {
    }

    public List<CoPoRecordEntity> getPrpoRecord() {
        return prpoRecord;
    }

    public List<DocumentInfoEntity> getPrpoRecordDoc() {
        return prpoRecordDoc;
    }

    public List<CoPoRecordCheckFieldEntity> getPrpoWorkCheckField() {
        return prpoWorkCheckField;
    }

    public List<CoPoRecordCheckItemAndFormEntity> getPrpoWorkChecklist() {
        return prpoWorkChecklist;
    }

    public List<CoPoRecordItemEntity> getPrpoWorkItem() {
        return prpoWorkItem;
    }

    public List<CoPoRecordReviewEntity> getPrpoWorkReview() {
        return prpoWorkReview;
    }

    public String getRecordApplyCode() {
        return recordApplyCode;
    }

    public int getRecordQualityStatus() {
        return recordQualityStatus;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    /**
     * Replaces the whole list; passing null makes the getter return null again.
     */
    public void setPrpoRecord(List<CoPoRecordEntity> prpoRecord) {
        this.prpoRecord = prpoRecord;
    }

    public void setPrpoRecordDoc(List<DocumentInfoEntity> prpoRecordDoc) {
        this.prpoRecordDoc = prpoRecordDoc;
    }

    public void setPrpoWorkCheckField(List<CoPoRecordCheckFieldEntity> prpoWorkCheckField) {
        this.prpoWorkCheckField = prpoWorkCheckField;
    }

    public void setPrpoWorkChecklist(List<CoPoRecordCheckItemAndFormEntity> prpoWorkChecklist) {
        this.prpoWorkChecklist = prpoWorkChecklist;
    }

    public void setPrpoWorkItem(List<CoPoRecordItemEntity> prpoWorkItem) {
        this.prpoWorkItem = prpoWorkItem;
    }

    public void setPrpoWorkReview(List<CoPoRecordReviewEntity> prpoWorkReview) {
        this.prpoWorkReview = prpoWorkReview;
    }

    public void setRecordApplyCode(String recordApplyCode) {
        this.recordApplyCode = recordApplyCode;
    }

    public void setRecordQualityStatus(int recordQualityStatus) {
        this.recordQualityStatus = recordQualityStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }
}
