/*
 * Downloads site-log documents one at a time on a background thread. onStartCommand stores the
 * SiteLogId extra and wakes the DownloadThread, which repeatedly calls processQueue and then waits
 * up to one second on a static lock. processQueue takes the first waiting database row for that
 * site log. startDownload chooses the URL and the local directory, and downloadFile sends an
 * OkHttp GET with a Range header starting at the bytes already on disk, writing the body into the
 * target file. Row status moves between "wait", "downloading", "finished" and "error", and
 * progress, finish and failure are announced by broadcast.
 */
package com.talletia.rs.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SiteLogDocumentDownloadService extends Service {

    /**
     * The lock is static, so every instance of the service shares it. notifyWorker uses it to cut
     * the worker's one-second wait short.
     */
    private static Object syncLock = new Object();
    private DownloadThread workerThread;
    /**
     * Stays null until an intent carries the SiteLogId extra, and every repository query here is
     * scoped by it.
     */
    private String siteLogId;

    /**
     * Returns without doing anything while the domain repository is not ready or the download
     * setting is off.
     */
    public void processQueue() {
        if(!DaoProvider.getDomainRepo().isReady()||!DaoProvider.getAppSettingRepo().isDownload()) {
            return;
        }
        List<DocumentInfoEntity> waittingTask = DaoProvider.getDocumentInfoRepo().queryActiveByTypeKey(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_LOG_DOCUMENT,siteLogId);
        // When the active-row query returns two or more rows, nothing new starts on this pass.
        // With none or one row, the first waiting row is looked up.
        if (!ListUtils.isEmpty(waittingTask) && waittingTask.size() > 1) {
            return;
        }
        DocumentInfoEntity documentInfoEntity = DaoProvider.getDocumentInfoRepo().findFirstWaiting(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_LOG_DOCUMENT,siteLogId);
        if (documentInfoEntity != null) {
            BugLogger.download("SiteLogDocumentDownloadService", "download: " + documentInfoEntity.getDocumentId());
                // This null check gates the download, but the URL actually requested is built from
                // the domain repository's server URL.
                if (Constants.DOCUMENT_DOWNLOAD_URL != null) {
                    startDownload(documentInfoEntity);
                }
        }

    }

    private void startDownload(final DocumentInfoEntity documentInfoEntity) {

        String documentId = documentInfoEntity.getDocumentId();
        // Use the list id when the document id contains the relation table id
        if(!StringUtils.isEmpty(documentInfoEntity.getDocumentListId())){
            if(!StringUtils.isEmpty(documentInfoEntity.getRelationTableIdByType()))
            {
                // Example: document id "doc_REL12" and relation table id "rel12" match
                // case-insensitively, so the list id is used in the URL.
                if(documentInfoEntity.getDocumentId().toLowerCase().contains(documentInfoEntity.getRelationTableIdByType().toLowerCase()))
                {
                    documentId = documentInfoEntity.getDocumentListId();
                }
            }

        }

        String documentUrl;
        // Issue documents are fetched by name and id. Every other type goes through the range
        // endpoint with the current session id.
        if(documentInfoEntity.getDocumentType() == DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_ISSUE_DOCUMENT){

            documentUrl = buildSiteDocUrl(documentInfoEntity.getName(),documentId);
        } else {
            documentUrl = buildRangeDownloadUrl(DaoProvider.getSessionRepo().getSessionId(), documentId,
                    documentInfoEntity.getDownloadedSize() + "", String.valueOf(0));
        }
        // A null URL means the server URL is empty. The row is left as it was.
        if (documentUrl == null) {
            BugLogger.logWithTag("SiteLogDocumentDownloadService","download url is null");
            return;
        }
        // A local copy that is not empty counts as done. The row is marked finished without any
        // request. An empty file left by an earlier attempt is downloaded.
        File localFile = ImageUtils.getLocalFile(getApplicationContext(), documentInfoEntity);
        if (localFile != null && localFile.length() > 0) {
            documentInfoEntity.setStatus("finished");
            DaoProvider.getDocumentInfoRepo().update(documentInfoEntity);
            BugLogger.logWithTag("SiteLogDocumentDownloadService","download allready is local");
            return;
        }

          // A stored path wins. Otherwise the site's picture directory is used, dated by the
          // created value or by the current time when that is null. A row with no matching site
          // goes under the other-picture directory, dated by its created value.
          String path = null;
        if (!StringUtils.isEmpty(documentInfoEntity.getPath())) {
            path = documentInfoEntity.getPath();
        } else {
            SiteInfoEntity siteInfo = null;
            if (documentInfoEntity.getSiteId() != null) {
                siteInfo = DaoProvider.getSiteInfoRepo().findById(documentInfoEntity.getSiteId());
            }

            if (siteInfo == null) {
                path = FileUtils2.getDatedPath(FileUtils2.getOtherPictureDir(getApplicationContext()), documentInfoEntity.getCreated());
            } else {

                String picPath = FileUtils2.getSitePicturePath(getApplicationContext(), siteInfo);
                if (documentInfoEntity.getCreated() != null) {
                    path = FileUtils2.getDatedPath(picPath, documentInfoEntity.getCreated());
                } else {
                    path = FileUtils2.getDatedPath(picPath, System.currentTimeMillis() + "");
                }
            }

        }

        // The file name always uses the row's own document id plus extension, so a substituted
        // list id affects only the URL.
        downloadFile(documentUrl, path, documentInfoEntity.getDocumentId() + documentInfoEntity.getExtension(), documentInfoEntity);
    }

    /**
     * The server domain is pushed into Constants before SITE_ISSUE_DOWNLOAD_API_URL is read under
     * the Constants class lock. Only the document name is URI-encoded; the id goes in as given.
     */
    private String buildSiteDocUrl(String docName,String docId) {
        String domain = DaoProvider.getDomainRepo().getServerUrl();
        if(StringUtils.isEmpty(domain)){
            return null;
        }
        Constants.updateServerDomain(domain);
        synchronized (Constants.class) {
        	return String.format(Constants.SITE_ISSUE_DOWNLOAD_API_URL + "/zte-crm-epmsmobile-mobile/site/filedownload?docName=%s&docId=%s", Uri.encode(docName),docId);
		}
    }
    /**
     * The pattern has two %s, so String.format ignores the range and other arguments. The resume
     * offset travels in downloadFile's Range header.
     */
    private String buildRangeDownloadUrl(String sessionticket, String docId, String range, String other) {
        String domain = DaoProvider.getDomainRepo().getServerUrl();
        if(StringUtils.isEmpty(domain)){
            return null;
        }
        Constants.updateServerDomain(domain);
        return String.format(domain + "/pmtservice/SiteManager/PMTCFileHandler.ashx?sid=%s&cmd=downloadRange&docid=%s",
                sessionticket, docId, range, other);
    }

    /**
     * Saves the status before broadcasting, so receivers that read the database see "downloading".
     */
    private void markDownloading(DocumentInfoEntity documentInfoEntity){
        documentInfoEntity.setStatus("downloading");
        DaoProvider.getDocumentInfoRepo().update(documentInfoEntity);
        broadcastDownloading();
    }
    /**
     * Runs for every buffer written, up to 10240 bytes at a time. Each call writes the row to the
     * database and broadcasts.
     */
    private void updateProgress(DocumentInfoEntity documentInfoEntity,long pos,long len){
        documentInfoEntity.setDownloadedSize(pos);
        documentInfoEntity.setSize(len);
        DaoProvider.getDocumentInfoRepo().update(documentInfoEntity);
        broadcastDownloading();
    }
    /**
     * Example: a row with num 4 goes back to "wait" with num 5, and its next failure marks it
     * "error". The time and memo are recorded either way, and a finish broadcast follows.
     */
    private void markFailed(DocumentInfoEntity documentInfoEntity,String message){
        if (documentInfoEntity.getNum() < 5) {
            documentInfoEntity.setStatus("wait");
            documentInfoEntity.setNum(documentInfoEntity.getNum() + 1);
        } else {
            documentInfoEntity.setStatus("error");
        }
        documentInfoEntity.setDownloadTime(DateUtils.getCurrentDateTime());
        documentInfoEntity.setMemo(message);
        DaoProvider.getDocumentInfoRepo().update(documentInfoEntity);
        broadcastFinish();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The queue reset runs before the worker thread starts. onStartCommand has not yet set
     * siteLogId at this point, so the reset receives null.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        resetDownloadingState();
        workerThread = new DownloadThread();
        workerThread.start();
    }

    @Override
    public void onDestroy() {
        // Interrupting the worker makes its wait throw InterruptedException, which ends the loop.
        workerThread.cancel();
        BugLogger.logWithTag("SiteLogDocumentDownloadService","destroy();");
        super.onDestroy();
    }

    /**
     * A null intent, as on a restart by the system, keeps the previous siteLogId.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BugLogger.logWithTag("SiteLogDocumentDownloadService","onStartCommand..");
        if(intent!=null){
            siteLogId = intent.getStringExtra("SiteLogId");
        }
        BugLogger.logWithTag("SiteLogDocumentDownloadService","onStartCommand siteLogId = "+siteLogId);

        notifyWorker();
        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadFile(String url, String fullpath, final String fileName, final DocumentInfoEntity documentInfoEntity) {

        final File dir = new File(fullpath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long pos = 0;
        final File targetFile = new File(dir, fileName);
        if (targetFile.exists()) {
            // The existing length becomes the resume offset. When it reaches a recorded size above
            // 0, the row is finished without a request.
            pos = (int) targetFile.length();
            if(documentInfoEntity.getSize() > 0 && pos>=documentInfoEntity.getSize()) {
                markFinished(documentInfoEntity);
                return;
            }
        }
        markDownloading(documentInfoEntity);
        BugLogger.logWithTag("SiteLogDocumentDownloadService","download url:  " + url);
        // The start offset is copied into a final local so the callback can tell where a 206 body
        // belongs.
        final long finalPos = pos;
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Range", "bytes=" + pos + "-")
                .build().readTimeOut(50000l).connTimeOut(50000l).writeTimeOut(50000l).execute(new Callback() {

            public void onDownloaded(File file, int requestId) {
            }
            @Override
            public Object parseNetworkResponse(Response response, int requestId) throws IOException {
                return parseDownloadResponse(response, requestId);
            }
            @Override
            public void onResponse(Object response, int requestId) {
                onDownloaded((File) response, requestId);
            }

            public File parseDownloadResponse(Response response, int id) throws IOException{
                BugLogger.logWithTag("SiteLogDocumentDownloadService","download parseNetworkResponse save begin");
                File file = saveResponseBody(response, id);
                BugLogger.logWithTag("SiteLogDocumentDownloadService","download parseNetworkResponse save end");
                // The file is null when the status was neither 200 nor 206. In that case the row
                // was already marked failed or retried in saveResponseBody, so this only logs.
                if (file != null && file.exists()) {
                    FileUtils2.postProcess(file);
                    markFinished(documentInfoEntity);
                    BugLogger.logWithTag("SiteLogDocumentDownloadService","download success:" + targetFile.getAbsolutePath());
                } else {
                    BugLogger.logWithTag("SiteLogDocumentDownloadService", "download fail: " + targetFile.exists());
                }
                return file;
            }

            public File saveResponseBody(Response response,final int id) throws IOException {
                File file = null;
                InputStream is = null;
                byte[] buf = new byte[10240];
                int len = 0;
                RandomAccessFile sava_file = null;
                int code = response.code();

                if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                    // A 200 carries the whole body, so writing starts at 0 instead of the offset.
                    final long startPos = code == HttpURLConnection.HTTP_PARTIAL ? finalPos : 0;
                    try {
                        is = response.body().byteStream();
                        // Example: a 206 from offset 4096 with Content-Length 6000 gives a total
                        // of 10096. A missing header counts as 0, so the total equals the start
                        // offset.
                        final long total = Long.parseLong(response.header("Content-Length", "0"))
                                + startPos;
                        LogUtil.print(total + "");
                        sava_file = new RandomAccessFile(targetFile, "rw");
                        // Truncates anything past the start offset. On a 200 this empties the old
                        // partial file before the full body is written.
                        sava_file.setLength(startPos);
                        sava_file.seek(startPos);

                        while ((len = is.read(buf)) != -1) {
                            sava_file.write(buf, 0, len);
                            // Progress is the file length, so it includes the bytes kept from
                            // earlier attempts.
                            long process = sava_file.length();
                            inProgress(process, total, id);
                        }
                        // Set only after the stream ends. An IOException while reading leaves file
                        // unset and propagates after the finally block closes both streams.
                        file = targetFile;
                    } finally {
                        if (is != null) try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (sava_file != null) try {
                            sava_file.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // 404, 500 and any other code count against the retry counter through
                    // markFailed, with the code as memo. 408 goes through markRetry instead.
                    switch (code) {
                        case HttpURLConnection.HTTP_NOT_FOUND:
                            markFailed(documentInfoEntity, "404");
                            BugLogger.logWithTag("SiteLogDocumentDownloadService", "download fail: SERVER_NOTFOUND");
                            break;
                        case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                            // A timeout goes through markRetry, which moves the row to
                            // "error" once the retries run out.
                            markRetry(documentInfoEntity);
                            BugLogger.logWithTag("SiteLogDocumentDownloadService", "download fail: SC_REQUEST_TIMEOUT");
                            break;
                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                            markFailed(documentInfoEntity, "500");
                            BugLogger.logWithTag("SiteLogDocumentDownloadService", "download fail: SERVER_ERROR");
                            break;
                        default:
                            markFailed(documentInfoEntity, "" + code);
                            BugLogger.logWithTag("SiteLogDocumentDownloadService",
                                    "download fail: code=" + code + ",msg=" + response.message());
                            break;
                    }
                }
                return file;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors retry through markRetry, which neither broadcasts nor changes the
                // memo unless the limit is reached.
                BugLogger.logException("SiteLogDocumentDownloadService",e);
                markRetry(documentInfoEntity);
                e.printStackTrace();

            }

            @Override
            public void inProgress(long progress, long total, int id) {
                updateProgress(documentInfoEntity, progress, total);
            }

            @Override
            public boolean validateReponse(Response response, int id) {
                return true;
            }
        });
    }

    /**
     * Below 5, the counter is incremented and the row goes back to "wait". Once the counter
     * reaches 5, the row is marked "error".
     */
    private void markRetry(DocumentInfoEntity documentInfoEntity) {
        if (documentInfoEntity.getNum() < 5) {
            documentInfoEntity.setNum(documentInfoEntity.getNum() + 1);
        } else {
            markFailed(documentInfoEntity, "retry limit");
            return;
        }
        documentInfoEntity.setDownloadTime(DateUtils.getCurrentDateTime());
        documentInfoEntity.setStatus("wait");
        DaoProvider.getDocumentInfoRepo().update(documentInfoEntity);
    }

    /**
     * Also increments num, so a success adds to the same counter the retries use, and it clears
     * any failure memo. A null row is ignored.
     */
    private void markFinished(final DocumentInfoEntity documentInfoEntity) {
        if (documentInfoEntity != null) {
            documentInfoEntity.setNum(documentInfoEntity.getNum() + 1);
            documentInfoEntity.setStatus("finished");
            documentInfoEntity.setMemo("");
            DaoProvider.getDocumentInfoRepo().update(documentInfoEntity);
            broadcastFinish();
        }
    }


    private void broadcastDownloading() {
        Intent intent = new Intent("com.talletia.rs.ACTION_DOWNLOAD_DOWNLOADING");
        sendBroadcast(intent);
    }
    private void broadcastFinish(){
        Intent intent = new Intent("com.talletia.rs.ACTION_SITELOG_DOWNLOAD_FINISH");
        sendBroadcast(intent);
    }

    private void resetDownloadingState(){
        DaoProvider.getDocumentInfoRepo().resetToWaiting(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_LOG_DOCUMENT,siteLogId);
    }
    /**
     * The one-second timeout makes the worker poll the queue even without a notify. A notify sent
     * while processQueue is running is lost, but the timeout bounds the delay.
     */
    private void waitForWork() throws InterruptedException {
        synchronized (syncLock) {
            syncLock.wait(1000);
        }
    }
    private void notifyWorker(){
        synchronized (syncLock) {
            syncLock.notify();
        }
    }


    /**
     * An interrupt that arrives during processQueue sets the thread's flag, and the next wait then
     * throws immediately, ending the loop.
     */
    private class DownloadThread extends Thread {

        public DownloadThread() {
            super();
            this.setName("SiteLogDocumentDownloadService");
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
