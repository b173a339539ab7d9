/*
 * Wraps a single list of document-info entities as a download response on top of ResponseData. The
 * list is kept by reference and is null until set.
 */
package com.talletia.rs.entity.service.webapi.download;

import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;

import java.util.List;

public class DocumentDownloadResponse extends ResponseData {
    private List<DocumentInfoEntity> documentInfoList;

    public List<DocumentInfoEntity> getDocumentInfoList() {
        return documentInfoList;
    }

    public void setDocumentInfoList(
            List<DocumentInfoEntity> documentInfoList) {
        this.documentInfoList = documentInfoList;
    }
}
