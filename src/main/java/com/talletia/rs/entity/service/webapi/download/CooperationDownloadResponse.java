/*
 * Carries the result of a cooperation download as six independent lists on top of ResponseData:
 * records, items, check fields, check items with forms, reviews and document info. Each list has
 * its own getter and setter, and nothing links the lists, orders them or checks their values.
 * Getters return the stored list itself and setters keep the caller's reference without copying,
 * so later changes to that list show through this object.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckFieldEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckItemAndFormEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordReviewEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;

import java.util.List;

/**
 * Every list field is null until its setter runs, so a reader has to handle a missing list as well
 * as an empty one.
 */
public class CooperationDownloadResponse extends ResponseData {
    private List<CoPoRecordCheckFieldEntity> coPoRecordCheckFieldList;
    private List<CoPoRecordCheckItemAndFormEntity> coPoRecordCheckItemAndFormList;
    /**
     * Document info uses the shared DocumentInfoEntity type, while the other five lists use
     * cooperation entity types.
     */
    private List<DocumentInfoEntity> coPoRecordDocumentInfoList;
    private List<CoPoRecordItemEntity> coPoRecordItemList;
    private List<CoPoRecordEntity> coPoRecordList;
    private List<CoPoRecordReviewEntity> coPoRecordReviewList;

    public List<CoPoRecordCheckFieldEntity> getCoPoRecordCheckFieldList() {
        return coPoRecordCheckFieldList;
    }

    public List<CoPoRecordCheckItemAndFormEntity> getCoPoRecordCheckItemAndFormList() {
        return coPoRecordCheckItemAndFormList;
    }

    public List<DocumentInfoEntity> getCoPoRecordDocumentInfoList() {
        return coPoRecordDocumentInfoList;
    }

    public List<CoPoRecordItemEntity> getCoPoRecordItemList() {
        return coPoRecordItemList;
    }

    public List<CoPoRecordEntity> getCoPoRecordList() {
        return coPoRecordList;
    }

    public List<CoPoRecordReviewEntity> getCoPoRecordReviewList() {
        return coPoRecordReviewList;
    }

    /**
     * Setters accept null and do not copy, and the last call wins.
     */
    public void setCoPoRecordCheckFieldList(
            List<CoPoRecordCheckFieldEntity> coPoRecordCheckFieldList) {
        this.coPoRecordCheckFieldList = coPoRecordCheckFieldList;
    }

    public void setCoPoRecordCheckItemAndFormList(
            List<CoPoRecordCheckItemAndFormEntity> coPoRecordCheckItemAndFormList) {
        this.coPoRecordCheckItemAndFormList = coPoRecordCheckItemAndFormList;
    }

    public void setCoPoRecordDocumentInfoList(
            List<DocumentInfoEntity> coPoRecordDocumentInfoList) {
        this.coPoRecordDocumentInfoList = coPoRecordDocumentInfoList;
    }

    public void setCoPoRecordItemList(
            List<CoPoRecordItemEntity> coPoRecordItemList) {
        this.coPoRecordItemList = coPoRecordItemList;
    }

    public void setCoPoRecordList(List<CoPoRecordEntity> coPoRecordList) {
        this.coPoRecordList = coPoRecordList;
    }

    public void setCoPoRecordReviewList(
            List<CoPoRecordReviewEntity> coPoRecordReviewList) {
        this.coPoRecordReviewList = coPoRecordReviewList;
    }
}
