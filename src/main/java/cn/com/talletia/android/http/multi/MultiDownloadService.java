package cn.com.talletia.android.http.multi;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;

import java.io.EOFException;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads a file with several threads, each fetching its own byte range into the same file.
 * The size is read when the service is made; download reports the bytes done after each block and
 * stops when isPause is set.
 */
public class MultiDownloadService {

    private static final String TAG = MultiDownloadService.class.getSimpleName();

    public volatile boolean isPause = false;

    public int fileSize;

    private final String downloadUrl;

    private final File saveFile;

    private final int threadNum;

    /**
     * @param appDL the download link's label, kept for the log
     */
    public MultiDownloadService(String downloadUrl, File saveDir, String fileName, String appDL, int threadNum,
                                Context context) throws Exception {
        this.downloadUrl = downloadUrl;
        this.threadNum = Math.max(1, threadNum);
        saveDir.mkdirs();
        this.saveFile = new File(saveDir, fileName);
        HttpURLConnection con = (HttpURLConnection) new URL(downloadUrl).openConnection();
        try {
            con.setRequestMethod("GET");
            con.setConnectTimeout(15000);
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("server answered " + con.getResponseCode());
            }
            fileSize = con.getContentLength();
        } finally {
            con.disconnect();
        }
        if (fileSize <= 0) {
            throw new IllegalStateException("unknown file size");
        }
        Log.i(TAG, "download " + appDL + " size " + fileSize + " to " + saveFile);
    }

    public File getSaveFile() {
        return saveFile;
    }

    public int download(final MultiDownloadListener listener) throws Exception {
        RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
        raf.setLength(fileSize);
        raf.close();
        final AtomicInteger downloaded = new AtomicInteger();
        final int block = (fileSize + threadNum - 1) / threadNum;
        Thread[] threads = new Thread[threadNum];
        final Exception[] failure = new Exception[1];
        for (int i = 0; i < threadNum; i++) {
            final int start = i * block;
            final int end = Math.min(fileSize, start + block) - 1;
            threads[i] = new Thread() {
                @Override
                public void run() {
                    try {
                        fetchRange(start, end, downloaded, listener);
                    } catch (Exception e) {
                        failure[0] = e;
                        isPause = true;
                    }
                }
            };
            threads[i].start();
        }
        for (Thread t : threads) t.join();
        if (failure[0] != null) {
            Log.w(TAG, "download failed", failure[0]);
            throw failure[0];
        }
        return downloaded.get();
    }

    private void fetchRange(int start, int end, AtomicInteger downloaded, MultiDownloadListener listener)
            throws Exception {
        if (start > end) return;
        HttpURLConnection con = (HttpURLConnection) new URL(downloadUrl).openConnection();
        con.setRequestProperty("Range", "bytes=" + start + "-" + end);
        InputStream in = con.getInputStream();
        RandomAccessFile raf = new RandomAccessFile(saveFile, "rwd");
        try {
            raf.seek(start);
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK && start > 0) {
                long toSkip = start;
                while (toSkip > 0) {
                    long skipped = in.skip(toSkip);
                    if (skipped <= 0) {
                        if (in.read() == -1) throw new EOFException("stream ended before range start");
                        skipped = 1;
                    }
                    toSkip -= skipped;
                }
            }
            byte[] buffer = new byte[8192];
            int remaining = end - start + 1;
            int n;
            while (remaining > 0 && !isPause && (n = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
                raf.write(buffer, 0, n);
                remaining -= n;
                listener.onDownload(downloaded.addAndGet(n));
            }
        } finally {
            raf.close();
            in.close();
            con.disconnect();
        }
    }
}
