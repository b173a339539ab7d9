/*
 * Uploads queued documents to the server on a background thread. Each UploadDocumentEntity row
 * names a related table and id. processQueue takes the next ready row, and processDocuments finds
 * its DocumentInfoEntity rows and their local files. uploadFile sends each file with OkHttp from
 * its stored upload offset, with the file's MD5 in the URL. handleUploadResponse turns the status
 * code into a new offset, a retry through handleUploadFailure or, on 200, an upload flag, and it
 * deletes the queue row once all its documents are flagged. UploadThread alternates processQueue
 * with a 500 ms wait on a static lock that onStartCommand notifies.
 */
package com.talletia.rs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.talletia.rs.CurrentUser;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.UploadDocumentEntity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.CryptoUtil;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.ReportUtil;
import com.talletia.rs.util.StringUtils;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UploadDocumentService extends Service {

    /**
     * Static, so shared across instances. notifyWorker uses it to wake the upload loop early.
     */
    private static Object lock = new Object();
    private UploadThread uploadThread;
    /**
     * Assigned in onCreate and used to resolve local files.
     */
    private Context context;

    public void processQueue() {

        if (!DaoProvider.getDomainRepo().isReady()) {
            return;
        }

        // Example: with 3 rows uploading a new row may start; with 4, the pass is skipped.
        if (Long.valueOf(DaoProvider.getUploadDocumentRepo().countUploading()) > 3L) {
            return;
        }
        UploadDocumentEntity uploadDocumentEntity = DaoProvider.getUploadDocumentRepo()
                .findNextReady();
        if (uploadDocumentEntity == null) {
            return;
        }

        processDocuments(uploadDocumentEntity);

    }

    /**
     * A related table with no document type, or one with no matching document rows, has its queue
     * row deleted rather than retried.
     */
    private void processDocuments(UploadDocumentEntity uploadDocument) {
        BugLogger.logWithTag(UploadDocumentService.class.getName(), "doc uploadData");

        String documentType = DocumentModel.getDocumentType(uploadDocument.getRelateTable());
        if (StringUtils.isEmpty(documentType))
        {
            removeEntity(uploadDocument);
            return ;
        }


        List<DocumentInfoEntity> documentInfoEntities = DaoProvider.getDocumentInfoRepo()
                .queryByKeyAndCode(uploadDocument.getRelateId(), documentType);

        if (ListUtils.isEmpty(documentInfoEntities) || documentInfoEntities.size() <= 0) {
            removeEntity(uploadDocument);
        } else {
            for (final DocumentInfoEntity documentEntity : documentInfoEntities) {
                if (documentEntity == null)
                    continue;
                // A document without a name, or with no local file, marks the whole queue row
                // "error" with memo "404". A report is sent only when the document type is "0".
                // Later documents in the loop are still processed.
                if (documentEntity.getName() == null || "".equals(documentEntity.getName())) {
                    uploadDocument.setMemo("404");
                    if (documentType.equals(String.valueOf(0)))
                        ReportUtil.report(documentEntity.getRelationTableIdByType(),
                                6,
                                0,
                                CurrentUser.getInstance().getLocalTimeText(), CurrentUser.getInstance().getLocalTimeText(), documentEntity.getDocumentId(), documentEntity.getSize(),
                                "N");
                    markError(uploadDocument);
                } else {
                    final File localFile = ImageUtils.getLocalFile(context, documentEntity);

                    if (localFile == null || !localFile.exists()) {

                        uploadDocument.setMemo("404");
                        if (documentType.equals(String.valueOf(0)))
                            ReportUtil.report(documentEntity.getRelationTableIdByType(),
                                    6,
                                    0,
                                    CurrentUser.getInstance().getLocalTimeText(), CurrentUser.getInstance().getLocalTimeText(), documentEntity.getDocumentId(), documentEntity.getSize(),
                                    "N");
                        markError(uploadDocument);
                    } else {
                        uploadFile(uploadDocument, documentEntity, localFile);
                    }

                }
            }
        }


    }

    /**
     * Uploads also depend on the download setting. When it is off, the row goes to "wait" and
     * stays there until onCreate resets statuses.
     */
    private void uploadFile(final UploadDocumentEntity uploadDocumentEntity,
                            final DocumentInfoEntity documentEntity,
                            final File localFile) {
        BugLogger.logWithTag(UploadDocumentService.class.getName(), "Doc uploading: " + documentEntity.getDocumentType());

        if(!DaoProvider.getAppSettingRepo().isDownload()){
            markWait(uploadDocumentEntity);
            return;
        }



        if (documentEntity != null) {

            // Marked "uploading" before the MD5 pass, so the row already counts toward the limit
            // in processQueue.
            markUploading(uploadDocumentEntity);

            String fileMD5 = CryptoUtil.md5FilePath(localFile.getAbsolutePath());
            // A null upload size starts from 0. The offset is captured so progress can be added to
            // it.
            long uploadSize = documentEntity.getUploadSize() == null ? 0L : documentEntity.getUploadSize();
            final long baseOffset = uploadSize;

            String url = buildUploadUrl(uploadDocumentEntity, documentEntity.getDocumentId(), documentEntity.getDocumentType(), uploadSize, fileMD5);
            // An empty URL, meaning no session ticket, document type or MD5, counts as a failed
            // attempt.
            if (TextUtils.isEmpty(url)) {
                handleUploadFailure(uploadDocumentEntity);
                return;
            }
            BugLogger.logWithTag(UploadDocumentService.class.getName(), "UploadDocumentTask:" + "File: " + localFile.getAbsolutePath());

            // Report start time, taken before the upload begins
            final String localTimeText = CurrentUser.getInstance().getLocalTimeText();
            OkHttpUtils
                    .postRangeFile()
                    .file(localFile)
                    .range((int) uploadSize)
                    .url(url)
                    .build().readTimeOut(50000l).connTimeOut(50000l).writeTimeOut(50000l)
                    .execute(new Callback() {

                        @Override
                        public void onResponse(Object response, int id) {
                            onUploadResult((Integer) response, id);
                        }

                        public void onUploadResult(Integer response, int id) {
                        }

                        @Override
                        public Object parseNetworkResponse(Response response, int id) {
                            return handleUploadResponse(response, id);
                        }

                        @Override
                        public void inProgress(long progress, long total, int id) {
                            // Progress counts from the range start. Example: a base of 100000 plus
                            // progress of 20000 stores 120000. The row is saved on every callback.
                            documentEntity.setUploadSize(baseOffset + progress);
                            DaoProvider.getDocumentInfoRepo().update(documentEntity);
                        }

                        @Override
                        public boolean validateReponse(Response response, int id) {
                            // Accepting every response sends all status codes to
                            // handleUploadResponse.
                            return true;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only local documents are reported, with the start time captured
                            // before the request and the current time.
                            if (documentEntity.getDocumentType().intValue() == DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT)
                                ReportUtil.report(documentEntity.getRelationTableIdByType(),
                                        6,
                                        0,
                                        localTimeText, CurrentUser.getInstance().getLocalTimeText(), documentEntity.getDocumentId(), documentEntity.getSize(),
                                        "N");
                            handleUploadFailure(uploadDocumentEntity);

                        }

                        public Integer handleUploadResponse(Response response, int id) {
                            int code = response.code();

                            // The memo is set before the switch, so retried or failed rows carry
                            // the status code.
                            uploadDocumentEntity.setMemo(code + "");

                            boolean isLocalDocument = documentEntity.getDocumentType().intValue() == DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT;

                            BugLogger.logWithTag(UploadDocumentService.class.getName(), "UploadDocumentTask:" + code + ", isLocalDocument:" + isLocalDocument);

                            switch (code) {
                                case 200:
                                    if (isLocalDocument)
                                        ReportUtil.report(documentEntity.getRelationTableIdByType(),
                                                6,
                                                0,
                                                localTimeText, CurrentUser.getInstance().getLocalTimeText(), documentEntity.getDocumentId(), documentEntity.getSize(),
                                                "Y");
                                    // On success the document row is updated; the queue entry is removed
                                    // once all of its documents are uploaded.
                                    documentEntity.setUploadFlag(true);
                                    DaoProvider.getDocumentInfoRepo().update(documentEntity);
                                    boolean allUploaded = true;
                                    // Re-queries the documents for this queue row. A null flag
                                    // counts as not uploaded. An empty result leaves allUploaded
                                    // true, which removes the row.
                                    for (DocumentInfoEntity d : DaoProvider.getDocumentInfoRepo().queryByKeyAndCode(
                                            uploadDocumentEntity.getRelateId(), DocumentModel.getDocumentType(uploadDocumentEntity.getRelateTable()))) {
                                        allUploaded &= Boolean.TRUE.equals(d.getUploadFlag());
                                    }
                                    if (allUploaded) {
                                        removeEntity(uploadDocumentEntity);
                                    }
                                    break;

                                case 404:
                                    if (isLocalDocument)
                                        ReportUtil.report(documentEntity.getRelationTableIdByType(),
                                                6,
                                                0,
                                                localTimeText, CurrentUser.getInstance().getLocalTimeText(), documentEntity.getDocumentId(), documentEntity.getSize(),
                                                "N");
                                    handleUploadFailure(uploadDocumentEntity);
                                    break;
                                case 300:
                                    // For a 300 the server's Content-Length is taken as the offset
                                    // to resume from. Example: size 500000 with header "200000"
                                    // resumes at 200000, while header "500000" or a missing header
                                    // restarts at 0.
                                    String range = response.header("Content-Length");

                                    if (!TextUtils.isEmpty(range) && (documentEntity.getSize() > Integer.valueOf(range))) {
                                        documentEntity.setUploadSize(Long.parseLong(range));
                                    } else {
                                        documentEntity.setUploadSize(0l);
                                    }
                                    DaoProvider.getDocumentInfoRepo().update(documentEntity);

                                    if (isLocalDocument)
                                        ReportUtil.report(documentEntity.getRelationTableIdByType(),
                                                6,
                                                0,
                                                localTimeText, CurrentUser.getInstance().getLocalTimeText(), documentEntity.getDocumentId(), documentEntity.getSize(),
                                                "N");
                                    handleUploadFailure(uploadDocumentEntity);
                                    break;
                                // A 406 discards the stored offset, so the next attempt sends the
                                // whole file.
                                case 406:
                                    documentEntity.setUploadSize(0l);
                                    DaoProvider.getDocumentInfoRepo().update(documentEntity);

                                    if (isLocalDocument)
                                        ReportUtil.report(documentEntity.getRelationTableIdByType(),
                                                6,
                                                0,
                                                localTimeText, CurrentUser.getInstance().getLocalTimeText(), documentEntity.getDocumentId(), documentEntity.getSize(),
                                                "N");
                                    handleUploadFailure(uploadDocumentEntity);
                                    break;
                                case 400:
                                    if (isLocalDocument)
                                        ReportUtil.report(documentEntity.getRelationTableIdByType(),
                                                6,
                                                0,
                                                localTimeText, CurrentUser.getInstance().getLocalTimeText(), documentEntity.getDocumentId(), documentEntity.getSize(),
                                                "N");
                                    handleUploadFailure(uploadDocumentEntity);
                                    break;
                                default:
                                    uploadDocumentEntity.setMemo(code + "");

                                    if (isLocalDocument)
                                        ReportUtil.report(documentEntity.getRelationTableIdByType(),
                                                6,
                                                0,
                                                localTimeText, CurrentUser.getInstance().getLocalTimeText(), documentEntity.getDocumentId(), documentEntity.getSize(),
                                                "N");

                                    handleUploadFailure(uploadDocumentEntity);
                                    break;
                            }

                            // The code is returned so onResponse can cast it back to Integer.
                            return code;
                        }

                    });
        }

    }

    /**
     * Uses the queue row's own upload domain. The offset and MD5 let the server check where the
     * range starts and what file it belongs to.
     */
    private String buildUploadUrl(UploadDocumentEntity uploadDocumentEntity,
                                  String docId,
                                  Integer docType,
                                  long offset,
                                  String md5) {
        String ticket = DaoProvider.getSessionRepo().getSessionId();

        return StringUtils.isEmpty(ticket) || docType == null || StringUtils.isEmpty(md5)
                ? ""
                : String.format(uploadDocumentEntity.getUploadDomain()
                + "/Mobile/PMTCFileUpload.ashx?sid=%s&cmd=upload&docid=%s&doctype=%s&offset=%s&md5=%s",
                ticket, docId, docType, offset, md5);
    }

    /**
     * Waits at most 500 ms, so the queue is polled twice a second even without a notify.
     */
    private void waitForWork() throws InterruptedException {
        synchronized (lock) {
            lock.wait(500);
        }
    }

    private void notifyWorker() {
        synchronized (lock) {
            lock.notify();
        }
    }

    private void removeEntity(UploadDocumentEntity uploadDocument) {
        DaoProvider.getUploadDocumentRepo().delete(uploadDocument);
    }

    private void markUploading(UploadDocumentEntity uploadDocument) {
        uploadDocument.setStatus("uploading");
        saveEntity(uploadDocument);

    }

    private void markWait(UploadDocumentEntity uploadDocument) {
        uploadDocument.setStatus("wait");
        saveEntity(uploadDocument);

    }

    /**
     * Example: a count of 4 becomes 5 and the row goes back to "ready". The next failure resets
     * the count to 0 and marks the row "error". A null row is ignored.
     */
    private void handleUploadFailure(UploadDocumentEntity uploadDocument) {
        if (uploadDocument != null) {
            if (uploadDocument.getUploadedNum() < 5) {
                uploadDocument.setUploadedNum(uploadDocument.getUploadedNum() + 1);
                markReady(uploadDocument);
            } else {
                uploadDocument.setUploadedNum(0);
                markError(uploadDocument);
            }
        }
    }

    /**
     * Stamps the upload date before setting the status back to "ready".
     */
    private void markReady(UploadDocumentEntity uploadDocument) {
        uploadDocument.setUploadDate(DateUtils.getCurrentDateTime());
        uploadDocument.setStatus("ready");
        uploadDocument.setMemo(uploadDocument.getMemo());
        saveEntity(uploadDocument);
    }

    private void markError(UploadDocumentEntity uploadDocument) {
        uploadDocument.setStatus("error");
        uploadDocument.setMemo(uploadDocument.getMemo());

        saveEntity(uploadDocument);
    }

    public void saveEntity(UploadDocumentEntity uploadDocument) {
        DaoProvider.getUploadDocumentRepo().update(uploadDocument);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Queue statuses are set to "ready" before the worker starts, so rows left "uploading" or
     * "wait" can be picked up by findNextReady.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DaoProvider.getUploadDocumentRepo().updateAllStatus("ready");
        uploadThread = new UploadThread();
        uploadThread.start();
    }

    @Override
    public void onDestroy() {
        // Interrupting the thread ends the loop the next time it waits.
        uploadThread.cancel();
        LogUtil.log(UploadDocumentService.class.getSimpleName(), "UploadDocumentService destroy();");
        super.onDestroy();
    }

    /**
     * Each start request wakes the worker for an immediate pass.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.log(UploadDocumentService.class.getSimpleName(), "UploadDocumentService onStartCommand..");
        notifyWorker();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * An interrupt during processQueue leaves the flag set, and the next wait then throws and ends
     * run.
     */
    private class UploadThread extends Thread {

        public UploadThread() {
            super();
            this.setName(UploadDocumentService.class.getSimpleName());
        }

        public void cancel() {
            this.interrupt();
        }

        @Override
        public void run() {

            try {
                while (true) {
                    processQueue();
                    waitForWork();
                }
            } catch (InterruptedException ignore) {
                // ignore.
            }

        }
    }

}
