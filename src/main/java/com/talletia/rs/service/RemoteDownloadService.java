/*
 * Downloads pending documents on a loop thread and keeps each DocumentInfoEntity row's status,
 * attempt count, sizes and memo in step with the result. onCreate resets rows to waiting and
 * starts DownloadLoop, which calls processNextDownload and then waits on the static lock.
 * sendToDownload picks the URL and target path for the chosen row. downloadFile then sends an
 * OkHttp range request whose callback writes the body, records progress and marks the row
 * finished, waiting or failed. Status changes are announced with the downloading and finish
 * broadcasts.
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

public class RemoteDownloadService extends Service {
	/**
	 * Shared by all instances. waitForWake pauses on it for up to one second, and wakeUp from
	 * onStartCommand cuts that pause short.
	 */
	private static Object lock = new Object();
	
	private DownloadLoop loopThread;
	
	private void sendDownloadingBroadcast() {
		Intent intent = new Intent("com.talletia.rs.ACTION_DOWNLOAD_DOWNLOADING");
		sendBroadcast(intent);
	}
	
	private void sendFinishBroadcast() {
		Intent intent = new Intent("com.talletia.rs.ACTION_DOWNLOAD_FINISH");
		sendBroadcast(intent);
	}
	
	private void waitForWake() throws InterruptedException {
		synchronized(lock) {
			lock.wait(1000);
	    }
	}
	private void wakeUp() {
		synchronized(lock) {
			lock.notify();
	    }
	}
	
	private void resetDownloadingState() {
		DaoProvider.getDocumentInfoRepo().resetAllToWait();
	}
	
	private void markWaiting(DocumentInfoEntity d) {
		// Below 5 attempts, the count goes up and the row is requeued as "wait". At 5 or more the
		// row is marked "error".
		if(d.getNum() < 5) {
			d.setNum(d.getNum() + 1);
			d.setDownloadTime(DateUtils.getCurrentDateTime());
			d.setStatus("wait");
			DaoProvider.getDocumentInfoRepo().update(d);
		} else {
			// Unlike markFailed, no memo is stored, and only this branch sends the finish
			// broadcast.
			d.setDownloadTime(DateUtils.getCurrentDateTime());
			d.setStatus("error");
			DaoProvider.getDocumentInfoRepo().update(d);
			sendFinishBroadcast();
		}
	}
	/**
	 * Counts the successful attempt too and clears the memo left by an earlier failure; a null row
	 * is ignored.
	 */
	private void markFinished(DocumentInfoEntity d) {
		if(d != null) {
			d.setNum(d.getNum() + 1);
			d.setStatus("finished");
			d.setMemo("");
			DaoProvider.getDocumentInfoRepo().update(d);
			sendFinishBroadcast();
		}
	}
	
	private void markDownloading(DocumentInfoEntity d) {
		d.setStatus("downloading");
		DaoProvider.getDocumentInfoRepo().update(d);
		sendDownloadingBroadcast();
	}
	
	/**
	 * Uses the same threshold as markWaiting. Starting at num 0, five failures requeue the row
	 * with num 1 to 5, and the sixth sets error. The message goes into the memo, and the finish
	 * broadcast is always sent.
	 */
	private void markFailed(DocumentInfoEntity d, String message) {
		if(d.getNum() < 5) {
			d.setStatus("wait");
			d.setNum(d.getNum() + 1);
		} else {
			d.setStatus("error");
		}
		d.setDownloadTime(DateUtils.getCurrentDateTime());
		d.setMemo(message);
		DaoProvider.getDocumentInfoRepo().update(d);
		sendFinishBroadcast();
	}
	
	/**
	 * Called after every chunk is written, so each chunk of up to 10 KB means one database update
	 * and one broadcast.
	 */
	private void updateProgress(DocumentInfoEntity d, long currentSize, long totalSize) {
		d.setDownloadedSize(currentSize);
		d.setSize(totalSize);
		DaoProvider.getDocumentInfoRepo().update(d);
		sendDownloadingBroadcast();
	}
	
	/**
	 * Returns null when no server URL is stored. The template is read under a lock on
	 * Constants.class after updateServerDomain is called with the stored URL. docName is
	 * URI-encoded, and docId is inserted as given.
	 */
	private String buildDownloadUrl(String docName, String docId) {
		String domain = DaoProvider.getDomainRepo().getServerUrl();
		String downloadUrl = null;
		if(!StringUtils.isEmpty(domain)) {
			Constants.updateServerDomain(domain);
			synchronized(Constants.class) {
				downloadUrl = String.format(Constants.SITE_ISSUE_DOWNLOAD_API_URL+"/zte-crm-epmsmobile-mobile/site/filedownload?docName=%s&docId=%s", Uri.encode(docName), docId);
			}
		}
		return downloadUrl;
	}
	private String buildRangeDownloadUrl(String sid, String docId, String offset, String memo) {
		String domain = DaoProvider.getDomainRepo().getServerUrl();
		String downloadUrl = null;
		if(!StringUtils.isEmpty(domain)) {
			Constants.updateServerDomain(domain);
			// The format has only two %s, so String.format ignores offset and memo. The resume
			// point reaches the server only through the Range header set in downloadFile.
			downloadUrl = String.format(domain+"/pmtservice/SiteManager/PMTCFileHandler.ashx?sid=%s&cmd=downloadRange&docid=%s", sid, docId, offset, memo);
		}
		return downloadUrl;
	}
	
	
	private void sendToDownload(DocumentInfoEntity d) {
		// The list id replaces the document id only when the list id and the relation id are both
		// set and the document id contains the relation id, ignoring case. For example, documentId
		// "AB-site7" with relation "SITE7" uses the list id.
		String docId;
		if(!StringUtils.isEmpty(d.getDocumentListId()) 
				&& !StringUtils.isEmpty(d.getRelationTableIdByType())
				&& d.getDocumentId().toLowerCase().contains(d.getRelationTableIdByType().toLowerCase())) {
			docId = d.getDocumentListId();
		} else {
			docId = d.getDocumentId();
		}
		String url;
		if(d.getDocumentType() == DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_ISSUE_DOCUMENT) {
			url = buildDownloadUrl(d.getName(), 
					docId);
		} else {
			url = buildRangeDownloadUrl(DaoProvider.getSessionRepo().getSessionId(), 
					docId, 
					""+d.getDownloadedSize(), String.valueOf(0));
		}
		// With no URL the row is left untouched, so no attempt is counted and no broadcast is
		// sent.
		if(url == null) {
			BugLogger.logWithTag("RemoteDownloadService", "download url is null");
			return;
		}
		
		// If a local copy exists and is not empty, the row is marked finished with no request and
		// without counting an attempt. An empty file left by an earlier attempt is downloaded.
		File localFile = ImageUtils.getLocalFile(this.getApplicationContext(), d);
		if(localFile != null && localFile.length() > 0) {
			d.setStatus("finished");
			DaoProvider.getDocumentInfoRepo().update(d);
			BugLogger.logWithTag("RemoteDownloadService", "download allready is local");
			sendFinishBroadcast();
			return;
		}
		
		String downloadTargetPath;
		// A stored path wins. Otherwise a found site gives the site picture dir, and a missing
		// site or site id gives the other-picture dir. Either is placed under a dated subpath
		// built from the created value, or from the current millis when a site row has none.
		if(!StringUtils.isEmpty(d.getPath())) {
			downloadTargetPath = d.getPath();
		} else {
			SiteInfoEntity site = null;
			if(d.getSiteId() != null) {
				site = DaoProvider.getSiteInfoRepo().findById(d.getSiteId());
			}
			if(site == null) {
				downloadTargetPath = FileUtils2.getDatedPath(
					FileUtils2.getOtherPictureDir(getApplicationContext()), 
					d.getCreated());
			} else {
				downloadTargetPath = FileUtils2.getSitePicturePath(getApplicationContext(), site);
				if(d.getCreated() != null) {
					downloadTargetPath = FileUtils2.getDatedPath(downloadTargetPath, d.getCreated());
				} else {
					downloadTargetPath = FileUtils2.getDatedPath(downloadTargetPath, ""+System.currentTimeMillis());
				}
			}
		}
		downloadFile(url, 
				downloadTargetPath, 
				d.getDocumentId()+d.getExtension(),
				d);
	}
	/**
	 * Runs only while the user is logged in with downloading enabled, and only when the
	 * auto-download pending query returns no rows or one. It then takes the first pending row, and
	 * it also needs Constants.DOCUMENT_DOWNLOAD_URL to be set.
	 */
	public void processNextDownload() {
		if(DaoProvider.getDomainRepo().isLoggedIn() && DaoProvider.getAppSettingRepo().isDownload()) {
			List<DocumentInfoEntity> list = DaoProvider.getDocumentInfoRepo().queryAutoDownloadPending();
			if(ListUtils.isEmpty(list) || list.size() <= 1) {
				DocumentInfoEntity d = DaoProvider.getDocumentInfoRepo().findFirstPending();
				if(d != null) {
					BugLogger.download("RemoteDownloadService", "download: " + d.getDocumentId());
					if(Constants.DOCUMENT_DOWNLOAD_URL != null) {
						sendToDownload(d);
					}
				}
			}
		}
	}
	
	private void downloadFile(final String url, String dirPath, final String fileName, 
			final DocumentInfoEntity d) {
		File dir = new File(dirPath);
		if(!dir.exists()) {
			dir.mkdirs();
		}
		
		final File file = new File(dir, fileName);
		
		
		int offset = 0;
		// Resumes from the existing file length. An existing file counts as finished only when
		// a recorded size above 0 is reached.
		if(file.exists()) {
			// For example, a 4000-byte file with a recorded size of 4000 is marked finished with
			// no request. With a recorded size of 0, the request asks for bytes=4000-.
			offset = (int)file.length();
			if(d.getSize() > 0 && offset >= d.getSize()) {
				markFinished(d);
				return ;
			}
		}
		
		markDownloading(d);
		
		final long rangeOffset = offset;
		int timeout = 50*1000;
		BugLogger.logWithTag("RemoteDownloadService", "download url:  " + url);
		OkHttpUtils.get().url(url)
                .addHeader("Range", "bytes=" + rangeOffset + "-")
                .build()
                .readTimeOut(timeout)
        		.connTimeOut(timeout)
                .writeTimeOut(timeout)
                .execute(new Callback() {
					
					// A failed call requeues the row through markWaiting, which counts an attempt
					// and records no memo.
					@Override
					public void onError(Call call, Exception e, int id) {
						BugLogger.logException("RemoteDownloadService", e);
						markWaiting(d);
						e.printStackTrace();
					}
					
					@Override
					public void onResponse(Object response, int id) {
						onFileReady((File)response, id);
					}

					public void onFileReady(File file, int id) {
					}

					@Override
					public Object parseNetworkResponse(Response response, int id) throws IOException {
						return handleResponse(response, id);
					}

					// The row is marked finished only when a file came back and exists, after
					// FileUtils2.processDownloadedFile has run on it. Failure codes have already
					// marked the row inside downloadBody and return null.
					public File handleResponse(Response response, int id) throws IOException {
						File result = downloadBody(response, id);
						if(result != null && result.exists()) {
							FileUtils2.processDownloadedFile(result);
							markFinished(d);
							BugLogger.logWithTag("RemoteDownloadService", "download success:" + file.getAbsolutePath());
						} else {
							BugLogger.logWithTag("RemoteDownloadService", "download fail: " + file.exists());
						}
						return result;
					}
					
					public File downloadBody(Response response, int id) throws IOException {
                        File destFile = null;
                        
                        Integer code = response.code();
                        switch (code) {
                        case HttpURLConnection.HTTP_OK:
                        // A 206 body is written starting at rangeOffset; a 200 body replaces the file.
                        case HttpURLConnection.HTTP_PARTIAL:
                            InputStream is = null;
                        	RandomAccessFile raf = null;
                            byte[] buf = new byte[1024*10];
                            destFile = file;
                            try {
                                is = response.body().byteStream();
                                // A missing Content-Length counts as 0. For a 206, an offset of
                                // 4000 and a length of 6000 give a total of 10000, and writing
                                // starts at byte 4000. For a 200, the file is truncated and the
                                // total is just the body length.
                                long length = Long.parseLong( response.header("Content-Length", "0") );
                                long start = (code == HttpURLConnection.HTTP_OK) ? 0 : rangeOffset;
                                long total = start  + length;
                                LogUtil.logInfo("" + total);
                                raf = new RandomAccessFile(file, "rw");
                                if(code == HttpURLConnection.HTTP_OK) {
                                    raf.setLength(0);
                                }
                                // 从已下载的位置继续写入
                                raf.seek(start);
                                
            					// Reads up to 10 KB at a time until end of stream and reports the
            					// file length after each write as progress. An IOException while
            					// reading closes both streams and propagates out of
            					// parseNetworkResponse.
            					while(true) {
            						int charBytes = is.read(buf);
            						if(charBytes == -1) {
            							break;
            						}
            						raf.write(buf, 0, charBytes);
            						inProgress(raf.length(), total, id);
            					}
            				} finally {
                                if (is != null)
                                    try {
										is.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
                                if (raf != null)
                                    try {
                                    	raf.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
                            }
                            break;
                        // A 408 goes through markWaiting, so no memo is written. A 404, a 500 or
                        // any other code goes through markFailed with the code as the memo.
                        case HttpURLConnection.HTTP_NOT_FOUND:
                        	markFailed(d, "404");
							BugLogger.logWithTag("RemoteDownloadService", "download fail: SERVER_NOTFOUND");
                        	break;
                        case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                        	markWaiting(d);
							BugLogger.logWithTag("RemoteDownloadService", "download fail: SC_REQUEST_TIMEOUT");
                        	break;
                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        	markFailed(d, "500");
							BugLogger.logWithTag("RemoteDownloadService", "download fail: SERVER_ERROR");
                        	break;
                        default:
                        	markFailed(d, code + "");
							BugLogger.logWithTag("RemoteDownloadService", "download fail: code="+code+",msg="+response.message());
                        	break;
                        }
                        return destFile;
                    }
					
					@Override
					public boolean validateReponse(Response response, int id) {
						return true;
					}
					
					@Override
					public void inProgress(long current, long total, int id) {
						updateProgress(d, current, total);
					}
				});
	}
	
	/**
	 * The loop ends only through an InterruptedException from waitForWake. An interrupt that
	 * arrives during processNextDownload takes effect at the next wait.
	 */
	private class DownloadLoop extends Thread {
		public DownloadLoop() {
			setName("RemoteDownloadService");
		}
		
		
		public void shutdown() {
			interrupt();
		}
		
		@Override
		public void run() {
			boolean running = true;
			while(running) {
				try {
					processNextDownload();
					waitForWake();
    			} catch (InterruptedException e) {
    				running = false;
    			}
			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Rows are reset before the loop starts, so its first pass can pick them up again.
		resetDownloadingState();
		loopThread = new DownloadLoop();
		loopThread.start();
	}
	
	
	@Override
	public void onDestroy() {
		loopThread.shutdown();
		LogUtil.logInfo("RemoteDownloadService", "RemoteDownloadService destroy();");
		super.onDestroy();
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logInfo("RemoteDownloadService", "RemoteDownloadService onStartCommand..");
		wakeUp();
		return super.onStartCommand(intent, flags, startId);
	}
}
