/*
 * Gathers everything an issue download returns: issue records, disabled-issue entries, document
 * info, system enums, attachments, and issue statistics by level and by type. The seven lists are
 * independent fields on top of ResponseData, each with its own getter and setter and no
 * validation. Each list is held by reference, so a list changed after it is set is what later
 * readers see.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SiteIssueAttactmentAPP;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueLevelStatics;
import com.talletia.rs.entity.project.IssueTypeStatics;
import com.talletia.rs.entity.service.webapi.ResponseData;

import java.util.List;

public class IssueDownloadResponse extends ResponseData {
    /**
     * Uses the shared DisabledEntity shape of guid, status and user guid, the same type
     * SiteDownloadResponse uses for disabled sites.
     */
    private List<DisabledEntity> disabledIssueList;
    private List<IssueInfoEntity> issueInfoList;
    private List<DocumentInfoEntity> documentInfoList;
    private List<SystemEnumEntity> systemEnumList;
    /**
     * The getter and setter spell attactment the same way as the field, and renaming either one
     * changes the JavaBeans property name.
     */
    private List<SiteIssueAttactmentAPP> attactmentList;
    private List<IssueLevelStatics> issueLevelStaticsList;
    private List<IssueTypeStatics> issueTypeStaticsList;


    public List<SiteIssueAttactmentAPP> getAttactmentList() {
        return attactmentList;
    }

    public List<DisabledEntity> getDisabledIssueList() {
        return disabledIssueList;
    }

    public List<DocumentInfoEntity> getDocumentInfoList() {
        return documentInfoList;
    }

    public List<IssueInfoEntity> getIssueInfoList() {
        return issueInfoList;
    }

    /**
     * Statistics arrive as prepared lists, and nothing here computes or totals them from
     * issueInfoList.
     */
    public List<IssueLevelStatics> getIssueLevelStaticsList() {
        return issueLevelStaticsList;
    }

    public List<IssueTypeStatics> getIssueTypeStaticsList() {
        return issueTypeStaticsList;
    }

    public List<SystemEnumEntity> getSystemEnumList() {
        return systemEnumList;
    }

    public void setAttactmentList(List<SiteIssueAttactmentAPP> attactmentList) {
        this.attactmentList = attactmentList;
    }

    public void setDisabledIssueList(List<DisabledEntity> disabledIssueList) {
        this.disabledIssueList = disabledIssueList;
    }

    public void setDocumentInfoList(
            List<DocumentInfoEntity> documentInfoList) {
        this.documentInfoList = documentInfoList;
    }

    public void setIssueInfoList(List<IssueInfoEntity> issueInfoList) {
        this.issueInfoList = issueInfoList;
    }

    public void setIssueLevelStaticsList(
            List<IssueLevelStatics> issueLevelStaticsList) {
        this.issueLevelStaticsList = issueLevelStaticsList;
    }

    public void setIssueTypeStaticsList(
            List<IssueTypeStatics> issueTypeStaticsList) {
        this.issueTypeStaticsList = issueTypeStaticsList;
    }

    public void setSystemEnumList(List<SystemEnumEntity> systemEnumList) {
        this.systemEnumList = systemEnumList;
    }
}
