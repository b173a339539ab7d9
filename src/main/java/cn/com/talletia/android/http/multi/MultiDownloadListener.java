package cn.com.talletia.android.http.multi;

/** Progress of a multi-thread download: the bytes downloaded so far. */
public interface MultiDownloadListener {

    void onDownload(int downloadedSize);
}
