/*
 * Shows a remote document in a WebView and lets the user save a copy into a per-site folder.
 * initData builds the local target file from the intent extras and labels the button by whether
 * that file already exists, while initView sets up the WebView and loads the document URL.
 * download posts the document ID as JSON, then the response callback streams the body into that
 * same file and reports the outcome on the UI thread. The file and documentDir fields set in
 * initData are shared state the download callback reads, so download relies on initData having run
 * first.
 */
package com.talletia.rs.ui.site;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.talletia.rs.R;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class DocumentWebViewActivity extends BaseActivity {

    TextView titleTextView;
    WebView mWebView;

    /**
     * Local target of the download: built in initData and written by writeBodyToFile.
     */
    File file;

    String documentID;

    String documentDir;

    Button downloadButton;

    @Override
    public int getContentView() {
        return R.layout.activity_document_web_view;
    }

    @Override
    public void initData() {
        downloadButton = (Button) findViewById(R.id.download_btn);
        SiteInfoEntity siteInfo = (SiteInfoEntity) getIntent().getSerializableExtra("siteInfo");
        String docName = getIntent().getStringExtra("DocumentName");
        documentID = getIntent().getStringExtra("DocumentID");
        documentDir = FileUtils2.getSiteDocumentPath(this, siteInfo);
        // The ID is prefixed directly to the name with no separator, e.g. ID "42" and name "a.pdf"
        // give "<documentDir>/42a.pdf"; if that file exists the button offers to download again.
        String path = documentDir + File.separator + documentID + docName;
        file = new File(path);
        if(file.exists())
            downloadButton.setText(R.string.download_again);
    }

    @Override
    public void initView() {
        titleTextView = (TextView) findViewById(R.id.toolbar_title);
        mWebView = (WebView) findViewById(R.id.document_webView);

        //允许套JS
        mWebView.getSettings().setJavaScriptEnabled(true);
        //允许缩放
        mWebView.getSettings().setSupportZoom(true);
        //缩放控制工具
        mWebView.getSettings().setBuiltInZoomControls(true);

        String docUrl = getIntent().getStringExtra("DocumentURL");
        mWebView.loadUrl(docUrl);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link in this same WebView and returns true, so navigation
                // stays inside the activity instead of leaving it.
                view.loadUrl(url);
                return true;
            }
        });

        /**
         * WebChromeClient是辅助WebView处理JavaScript的对话框，网站图标，网站标题等等。
         */
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Mirrors each page's title into the toolbar.
                titleTextView.setText(title);
            }
        });

    }


    /**
     * Starts a download of the current document; the button text tracks the state: downloading,
     * then downloaded on success or back to start on any failure.
     */
    public void download(View view){
        downloadButton.setText(R.string.downloading);

        DocumentWebViewActivity.DownLoadRequest requestData = new DocumentWebViewActivity.DownLoadRequest();
        requestData .DocId =documentID;

        String content = JsonUtils.toJson(requestData);

        OkHttpUtils
                .postString()
                .url(Constants.DocumentDownloadURL)
                .content(content)
                .mediaType(MediaType.parse("application/json"))
                .build()
                .readTimeOut(50000L)
                .connTimeOut(50000L)
                .writeTimeOut(50000L)
                .execute(new Callback() {
                    @Override
                    public void inProgress(long progress, long total, int id) {}

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or I/O failure: the UI reset is posted through runUIThread
                        // because this callback may not be on the main thread.
                        e.printStackTrace();
                        runUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DocumentWebViewActivity.this, R.string.failure, Toast.LENGTH_SHORT).show();
                                downloadButton.setText(R.string.download_start);
                            }
                        });
                    }

                    @Override
                    public boolean validateReponse(Response response, int id) {
                        // Accepting every response sends all status codes into
                        // parseNetworkResponse, where writeBodyToFile decides by code whether
                        // anything is written.
                        return true;
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws IOException {
                        // The file is written and the success or failure message is shown here, so
                        // onResponse only has the result left to pass on.
                        return finishDownload(response,id);
                    }

                    public void onFileReady (File file, int id){}

                    @Override
                    public void onResponse(Object response, int id) {
                        // onFileReady is empty, so the downloaded file is not used further after
                        // this.
                        onFileReady((File)response, id);
                    }

                    public File finishDownload(Response response, int id) throws IOException {
                        File file = writeBodyToFile(response, id);
                        // A null result means a non-200/206 status or a target outside
                        // documentDir; both are shown as failure.
                        if(file!=null && file.exists()){
                            runUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(DocumentWebViewActivity.this, R.string.downloaded, Toast.LENGTH_SHORT).show();
                                    downloadButton.setText(R.string.downloaded);
                                }
                            });
                        }else {
                            runUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(DocumentWebViewActivity.this, R.string.failure, Toast.LENGTH_SHORT).show();
                                    downloadButton.setText(R.string.download_start);
                                }
                            });
                        }
                        return file;
                    }

                    public File writeBodyToFile(Response response,int id) throws IOException
                    {
                        File file = null;
                        InputStream is = null;
                        byte[] buf = new byte[10240];
                        int len = 0;
                        RandomAccessFile raf = null;
                        try {
                            // Only 200 and 206 write the body; any other code leaves file null.
                            switch (response.code()) {
                                case 200:
                                case 206:
                                    // Skips writing when the target's canonical path lies outside
                                    // documentDir, e.g. a name containing "../"; file then stays
                                    // null.
                                    if (!isInFolder(documentDir, DocumentWebViewActivity.this.file)) {
                                        break;
                                    }
                                    is = response.body().byteStream();
                                    // Mode "rw" opens an existing file without truncating it, and
                                    // writing starts at offset 0.
                                    raf = new RandomAccessFile(DocumentWebViewActivity.this.file, "rw");
                                    // 下载
                                    while ((len = is.read(buf)) != -1) {
                                        raf.write(buf, 0, len);
                                    }
                                    // Cuts off any leftover tail of an older, longer copy: old
                                    // 5000 bytes, new body 3000 bytes, pointer at 3000, so length
                                    // becomes 3000.
                                    raf.setLength(raf.getFilePointer());
                                    // 下载完成
                                    file = DocumentWebViewActivity.this.file;
                                    break;
                                default:
                                    break;
                            }
                        } finally {
                            // Errors while closing are only printed and do not change the returned
                            // file, but a read or write failure still propagates to the caller.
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
                        return file;
                    }
                });
    }

    private static boolean isInFolder(String folder, File target) throws IOException {
        // Canonical paths resolve "." and ".." segments and symbolic links before the prefix test.
        String basePath = new File(folder).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Appending the separator stops a sibling folder from matching, e.g. base "/docs" must not
        // accept "/docs2/x", since the prefix becomes "/docs/".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * Request body for the download call; JsonUtils serializes DocId together with whatever
     * RequestData contributes.
     */
    class DownLoadRequest extends RequestData {
        public String DocId;
    }
}
