/*
 * Static helpers for document records: queueing downloads, building new local document entities,
 * looking documents up by key or by type and relation id, and preparing uploads. For downloads,
 * each entity is marked finished if a local copy exists. Otherwise it gets a target path and WAIT
 * status; either way it is saved through DaoProvider, and then the download service is started.
 * Uploads take two steps. First the local files are hashed and sent for server validation. Then
 * only the documents the server flags get an UploadInfoEntity queued, and the upload and monitor
 * services are started.
 */
package com.talletia.rs.business.common;

import android.content.Context;
import android.content.Intent;

import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.DocumentTranInfo;
import com.talletia.rs.task.task.DocumentUploadValidRequest;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.CryptoUtil;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DocumentModel {

    public static final String TAG = "DocumentModel";

    /**
     * Varargs form: it wraps the array with Arrays.asList and uses the list version, so a call
     * with no entities still starts the download service.
     */
    public static void downloadDocumentFiles(Context context, DocumentInfoEntity... infos) {
        downloadDocumentFiles(context, Arrays.asList(infos));
    }

    /**
     * Every entity is saved whether or not it needs downloading. The service is started once,
     * after the loop, even for an empty list.
     */
    public static void downloadDocumentFiles(Context context, List<DocumentInfoEntity> toDownloadDocumentList) {
        for (DocumentInfoEntity documentInfo : toDownloadDocumentList) {
            File localFile = ImageUtils.getLocalFile(context, documentInfo);

            // A local copy already exists, so the record is marked FINISHED, its counter is reset
            // and it is stamped with the current project id.
            if (localFile != null) {
                documentInfo.setNum(0);
                documentInfo.setProjectedID(DaoProvider.getAppSettingRepo().getProjId());
                documentInfo.setStatus(DocumentInfoEntity.DOWNLOAD_STATUS.FINISHED);
                DaoProvider.getDocumentInfoRepo().save(documentInfo);

            } else {

                SiteInfoEntity siteInfoEntity = null;
                // Only site documents with a relation id try a site lookup. Any other document, or
                // a site id with no match, falls back to the other-picture directory.
                if (documentInfo.getDocumentType() == DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_DOCUMENT) {
                    if (documentInfo.getRelationTableIdByType() != null) {
                        siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(documentInfo.getRelationTableIdByType());
                    }
                }
                String path = null;

                if (siteInfoEntity != null) {
                    path = FileUtils2.getSitePicturePath(context, siteInfoEntity);
                    // When a creation time is present, the site path is extended through
                    // FileUtils2.getDatedPath; an empty one keeps the plain site path.
                    if (!StringUtils.isEmpty(documentInfo.getCreated())) {
                        path = FileUtils2.getDatedPath(path, documentInfo.getCreated());
                    }
                } else {
                    path = FileUtils2.listAllFiles(FileUtils2.getOtherPictureDir(context));
                }

                documentInfo.setPath(path);
                // Progress (num and downloaded size) is reset so a re-queued record starts from
                // zero. The user id is set only when a current domain exists; otherwise any
                // earlier value stays.
                documentInfo.setStatus(DocumentInfoEntity.DOWNLOAD_STATUS.WAIT);
                documentInfo.setNum(0);
                DomainEntity currentDomain = DaoProvider.getDomainRepo().getCurrentDomain();
                documentInfo.setProjectedID(DaoProvider.getAppSettingRepo().getProjId());
                if (currentDomain != null) {
                    documentInfo.setUserID(currentDomain.getUserId());
                }
                documentInfo.setDownloadedSize(0L);
                DaoProvider.getDocumentInfoRepo().save(documentInfo);
            }

        }
        context.startService(IntentFactory.downloadIntent(context));
    }

    /**
     * Returns what FileUtils2.listAllFiles gives for the other-picture directory, the same value
     * that downloadDocumentFiles uses as its fallback path.
     */
    public static String picPathSingInOut(Context mContext) {
        String dirPath;
        dirPath = FileUtils2.getOtherPictureDir(mContext);
        return FileUtils2.listAllFiles(dirPath);
    }

    /**
     * Writes the type and save path under the keys CURRENT_DOCUMENT_TYPE and
     * CURRENT_DOCUMENT_SAVEPATH; whatever reads the intent must use the same keys.
     */
    public static void setIntentWithDocumentInfo(Intent intent, int currentDocumentType,
                                                 String savePath) {
        intent.putExtra("CURRENT_DOCUMENT_TYPE", currentDocumentType);
        intent.putExtra("CURRENT_DOCUMENT_SAVEPATH", savePath);
    }

    /**
     * Adds LATITUDE and LONGITUDE as strings next to the same two extras. Longitude is the first
     * parameter, before latitude.
     */
    public static void setIntentWithDocumentInfo(Intent intent, String longitude,
                                                 String latitude, int currentDocumentType, String savePath) {
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        intent.putExtra("CURRENT_DOCUMENT_TYPE", currentDocumentType);
        intent.putExtra("CURRENT_DOCUMENT_SAVEPATH", savePath);
    }

    /**
     * Instance method running the same key query as queryVisitIDDocument and
     * querySiteVisitDocument, so it needs a DocumentModel object.
     */
    public List<DocumentInfoEntity> querySiteLogDocument(String siteLogSignID) {
        return DaoProvider.getDocumentInfoRepo().queryByKey(siteLogSignID);
    }

    /**
     * Queries by a fixed type code plus a relation id. queryIssueDocument and
     * querySiteIssueDocument differ only in the code they pass: 9 and 12, against 6 here.
     */
    public static List<DocumentInfoEntity> queryTaskLogDocument(String taskLogSignID) {
        return DaoProvider.getDocumentInfoRepo().queryByTypeAndRelationId(6, taskLogSignID);
    }

    public static List<DocumentInfoEntity> queryVisitIDDocument(String siteLogSignID) {
        return DaoProvider.getDocumentInfoRepo().queryByKey(siteLogSignID);
    }

    public List<DocumentInfoEntity> querySiteVisitDocument(String visitSiteSignID) {
        return DaoProvider.getDocumentInfoRepo().queryByKey(visitSiteSignID);
    }

    public static List<DocumentInfoEntity> queryIssueDocument(String issueSignID) {
        return DaoProvider.getDocumentInfoRepo().queryByTypeAndRelationId(9, issueSignID);
    }

    public static List<DocumentInfoEntity> querySiteIssueDocument(String siteissueSignID) {
        return DaoProvider.getDocumentInfoRepo().queryByTypeAndRelationId(12, siteissueSignID);
    }

    /**
     * Builds an unsaved local-document entity from a file, with a fresh random UUID and the file's
     * name and size. The extension keeps the dot, e.g. photo.jpg gives .jpg. A name with no dot
     * makes lastIndexOf return -1, and substring then throws. The current time is read twice, so
     * the created time and the collection timestamp can differ slightly.
     */
    public static DocumentInfoEntity createByFile(File mFile) {
        String timestamp = DateUtils.getCurrentDateTime();
        DocumentInfoEntity documentInfoEntity = new DocumentInfoEntity();
        documentInfoEntity.setDocumentId(UUID.randomUUID().toString());
        documentInfoEntity.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT);
        documentInfoEntity.setName(mFile.getName());
        documentInfoEntity.setSize(mFile.length());
        documentInfoEntity.setExtension(mFile.getName().substring(mFile.getName().lastIndexOf(".")));
        documentInfoEntity.setCreated(DateUtils.getCurrentDateTime());
        documentInfoEntity.setLastUpdated(documentInfoEntity.getCreated());
        documentInfoEntity.setProjectedID(DaoProvider.getAppSettingRepo().getProjId());
        documentInfoEntity.setTimestampCollection(timestamp);
        documentInfoEntity.setUploadFlag(false);
        documentInfoEntity.setEnabled(true);
        return documentInfoEntity;
    }

    /**
     * Unsaved placeholder for a new JPEG, named from the current epoch milliseconds plus .jpg. It
     * takes no file, so size and last-updated time stay unset; the created time and the collection
     * time share one timestamp.
     */
    public static DocumentInfoEntity defaultJpgEntity() {
        String timestamp = DateUtils.getCurrentDateTime();
        DocumentInfoEntity documentInfoEntity = new DocumentInfoEntity();
        documentInfoEntity.setDocumentId(UUID.randomUUID().toString());
        documentInfoEntity.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT);
        documentInfoEntity.setName(new Date().getTime() + ".jpg");
        documentInfoEntity.setCreated(timestamp);
        documentInfoEntity.setProjectedID(DaoProvider.getAppSettingRepo().getProjId());
        documentInfoEntity.setExtension(".jpg");
        documentInfoEntity.setTimestampCollection(timestamp);
        documentInfoEntity.setUploadFlag(false);
        documentInfoEntity.setEnabled(true);
        return documentInfoEntity;
    }


    /**
     * An empty list does nothing. Otherwise the ID and MD5 of each document with a local file are
     * sent in a DocumentUploadValidRequest, and the request still goes out when no file was found
     * and that list is empty.
     */
    public static void uploadDocumentValidate(final List<DocumentInfoEntity> toUploadList, final
    Context context) {
        if (!ListUtils.isEmpty(toUploadList)) {
            List<DocumentTranInfo> needUploadList = validateDocumentIsUpload(toUploadList, context);
            DocumentUploadValidRequest request = new DocumentUploadValidRequest(context,
                    needUploadList, new ResultListener<String>() {

                @Override
                public void onSuccess(String result) {
                    // The upload and monitor services are started only from onSuccess; onError
                    // does nothing.
                    context.startService(IntentFactory.uploadIntent(context));
                    context.startService(IntentFactory.monitorDocumentIntent(context));
                }

                @Override
                public void onError(Exception error) {
                }

                @Override
                public String parseResponse(String rawResult) {
                    // The reply is a JSON list of DocumentTranInfo. Each entry flagged as needing
                    // transfer becomes an UploadInfoEntity saved to the upload table, and the
                    // method returns the fixed string true however many were queued.
                    List<DocumentTranInfo> documentTranList = JsonUtils.parseList(rawResult, DocumentTranInfo
                            .class);
                    BugLogger.logWithTag(TAG, "real will upload docTran count " + (documentTranList ==
                            null ? 0 : documentTranList.size()));
                    if (!ListUtils.isEmpty(documentTranList)) {
                        List<DocumentInfoEntity> realNeedUploadList = createNeedUploadDocumnet
                                (documentTranList, context);
                        BugLogger.logWithTag(TAG, "real will upload docInfo count " + (realNeedUploadList
                                == null ? 0 : realNeedUploadList.size()));
                        if (realNeedUploadList != null && realNeedUploadList.size() > 0) {
                            for (DocumentInfoEntity documentInfoEntity : realNeedUploadList) {
                                UploadInfoEntity uploadInfo = customEntityToUploadEntity
                                        (documentInfoEntity);
                                DaoProvider.getUploadInfoRepo().save(uploadInfo);
                            }
                        }
                    }

                    return "true";
                }
            });
            request.execute();
        }
    }

    /**
     * Keeps only the entries whose needTran flag is set and looks each one up by document id, so
     * the result follows the order of the server list.
     */
    private static List<DocumentInfoEntity> createNeedUploadDocumnet(List<DocumentTranInfo>
                                                                             documentTranList,
                                                                     Context context) {
        List<DocumentInfoEntity> needUploadList = new ArrayList<>();
        for (DocumentTranInfo tran : documentTranList) {
            if (tran.getNeedTran()) {

                DocumentInfoEntity documentInfoEntity = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(tran.getID());
                needUploadList.add(documentInfoEntity);
            }
        }
        return needUploadList;
    }

    /**
     * Builds a READY upload record from UploadInfoEntity defaults, keyed to the document id under
     * table name documentinfo. Size and title are copied and progress is zeroed; nothing is saved
     * here.
     */
    public static UploadInfoEntity customEntityToUploadEntity(DocumentInfoEntity documentInfoEntity) {
        UploadInfoEntity uploadInfoEntity = UploadInfoEntity.defaultValue();
        uploadInfoEntity.setTableIDTag(documentInfoEntity.getDocumentId());
        uploadInfoEntity.setTableName("documentinfo");
        uploadInfoEntity.setSize(documentInfoEntity.getSize());
        uploadInfoEntity.setUploadedSize(0L);
        uploadInfoEntity.setUploadedNum(0);
        uploadInfoEntity.setTitle(documentInfoEntity.getName());
        uploadInfoEntity.setStatus(UploadInfoEntity.STATUS.READY);
        return uploadInfoEntity;
    }

    /**
     * Documents whose local file ImageUtils cannot find are skipped, so the server sees checksums
     * only for files on the device.
     */
    private static List<DocumentTranInfo> validateDocumentIsUpload(List<DocumentInfoEntity>
                                                                           notUploadList,
                                                                   Context context) {
        List<DocumentTranInfo> documentTranList = new ArrayList<>();
        for (DocumentInfoEntity entity : notUploadList) {
            DocumentTranInfo tranInfo = new DocumentTranInfo();
            tranInfo.ID = entity.getDocumentId();
            File mFile = ImageUtils.getLocalFile(context, entity);
            if (mFile != null) {
                tranInfo.mD5 = CryptoUtil.md5File(mFile);
                documentTranList.add(tranInfo);
            }
        }
        return documentTranList;
    }

    /**
     * Queues a document for upload directly, without the server check that uploadDocumentValidate
     * makes.
     */
    public static void saveDocumentToUploadTable(DocumentInfoEntity documentInfoEntity) {
        UploadInfoEntity uploadInfoEntity = customEntityToUploadEntity(documentInfoEntity);
        DaoProvider.getUploadInfoRepo().save(uploadInfoEntity);
    }

    /**
     * Maps task_list to 3; any other value, including empty, gives an empty string.
     */
    public static String getDocumentType(String fromType) {
        String documentType = "";
        if (!StringUtils.isEmpty(fromType) && fromType.equals("task_list"))
            documentType = "3";
        return documentType;
    }

	/**
	 * Looks the site up by id and returns FileUtils2.listAllFiles for its picture path, like the
	 * site branch of downloadDocumentFiles but without the dated suffix.
	 */
	public static String templatePath(Context mContext, String siteId){
        String dirPath;
        SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(siteId);
        dirPath = FileUtils2.getSitePicturePath(mContext, siteInfoEntity);
        return FileUtils2.listAllFiles(dirPath);
    }
}
