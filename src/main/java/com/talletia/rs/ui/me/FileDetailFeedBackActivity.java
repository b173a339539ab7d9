/*
 * Shows one feedback attachment by name, taken from the last segment of the PATH extra. It offers
 * to open the file when one of that name is already in the download folder, and to download it
 * otherwise. The download runs on a worker thread. The screen learns that it ended only through
 * the ACTION_VIEWCHANGE broadcast, which closes the progress dialog and re-scans the folder via
 * HasFile. Which action the button takes depends on its current label.
 */
package com.talletia.rs.ui.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DownloadUtils;
import com.talletia.rs.util.FileOpener;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDetailFeedBackActivity extends BaseActivity implements View.OnClickListener {
    private TextView document_details_name;
    private Button back_document, down_open_document;

    // 视图刷新广播的 Action
    private static final String ACTION_VIEWCHANGE = "com.talletia.rs.ChangeViewBroadcastReceiver.ACTION_CHANGE";

    /**
     * Registered in initData and unregistered in onDestroy.
     */
    ChangeViewReceiver receiver;
    /**
     * Full local path of the attachment; set when the file is found or when a download starts, and
     * opened by the button.
     */
    String showpath;
    List<String> imagePathList = new ArrayList<>();
    private static final String RID = "RID";
    private static final String PATH = "PATH";

    private boolean checkIsImageFile(String fName) {
        String FileEnd = fName.substring(fName.lastIndexOf(".") + 1, fName.length());
        if (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("gif")
                || FileEnd.equals("jpeg") || FileEnd.equals("bmp")) {
            return false;
        }
        return true;

    }

    /**
     * 递归收集指定文件夹下所有文件的路径
     */
    private List<String> getPicNumchild(String fileAbsolutePath) {
        // listFiles gives null for a missing path or a plain file, which yields no entries.
        // Results from every call, recursive ones included, pile up in the imagePathList field,
        // which nothing clears. An attachment of any type, an image too, is a file here.
        File file = new File(fileAbsolutePath);
        File[] subFiles = file.listFiles();
        if (subFiles != null) {
            for (int i = 0; i < subFiles.length; i++) {
                File subFile = subFiles[i];
                if (subFile.isDirectory()) {
                    getPicNumchild((subFiles[i]).toString());
                }
                if (subFile.isFile()) {
                    imagePathList.add(subFile.getPath());
                }
            }
        }
        return imagePathList;
    }

    private void setListener() {
        receiver = new ChangeViewReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction(ACTION_VIEWCHANGE);
        // 注册BroadcastReceiver
        registerReceiver(receiver, filter);
    }
    /**
     * Re-scans the download folder and looks for the download dir plus separator plus the last "/"
     * segment of PATH. Example: "files/report.pdf" gives "report.pdf"; "files/report/" gives
     * "report", since split drops trailing empty strings.
     */
    public boolean HasFile() {
        String path = FileUtils2.getDownDir(this);
        String url = getIntent().getStringExtra(PATH);
        String[] title = url.split("/");
        String documentName = title[title.length - 1];
        List<String> imgPathList;
        imgPathList = getPicNumchild(FileUtils2.getDownDir(this));

        if (imgPathList.contains(path + File.separator + documentName)) {
            return true;
        }
        return false;
    }

    @Override
    public int getContentView() {
        return R.layout.feed_document_details;
    }

    @Override
    public void initData() {
        String path = FileUtils2.getDownDir(this);
        String url = getIntent().getStringExtra(PATH);
        String title[] = url.split("/");
        String documentName = title[title.length - 1];
        List<String> imgPathList;
        imgPathList = getPicNumchild(FileUtils2.getDownDir(this));

        // When the file is already present, the button switches to the open label up front.
        if (imgPathList.contains(path + File.separator + documentName)) {
            showpath = path + File.separator + documentName;
            down_open_document.setText(getResources().getString(R.string.documentdetailactivity_open));
        }
        // The receiver is registered only after the initial check, so a later broadcast updates
        // the same button.
        setListener();

    }

    @Override
    public void initView() {
        document_details_name = (TextView) findViewById(R.id.document_details_name);
        back_document = (Button) findViewById(R.id.back_document);
        down_open_document = (Button) findViewById(R.id.down_open_document);
        back_document.setOnClickListener(this);
        down_open_document.setOnClickListener(this);
        setTitle(R.string.suborformadapter_look);

        String url = getIntent().getStringExtra(PATH);
        String title[] = url.split("/");
        String documentName = title[title.length - 1];
        document_details_name.setText(documentName);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_document:
                finish();
                break;
            case R.id.down_open_document:
                // The label, not a flag, tells whether the file is present. The open branch relies
                // on showpath having been set either by initData or when a download began.
                if (down_open_document.getText().equals(getResources().getString(R.string.documentdetailactivity_open))) {
                    FileOpener fileOpener = new FileOpener(this.ctx);
                    fileOpener.open(showpath);
                } else {
                    final String path = FileUtils2.getDownDir(this);
                    String url = getIntent().getStringExtra(PATH);
                    String title[] = url.split("/");
                    final String documentName = "/" + title[title.length - 1];
                    // showpath is set before the download starts, so the success toast and a later
                    // open both use it.
                    showpath = path + documentName;
                    showProgressDialog(getResources().getString(R.string.dataasylistadapter_in_the_download));
                    // The download runs off the UI thread; the dialog stays up until the receiver
                    // closes it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DownloadUtils.downloadFile(FileDetailFeedBackActivity.this, getIntent().getStringExtra(PATH), path + documentName, false, getIntent().getStringExtra(RID));
                        }
                    }).start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setListener.
        unregisterReceiver(receiver);
    }

    private class ChangeViewReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Success is judged by finding the file in the folder, not by anything carried in the
            // broadcast.
            if (action.equals(ACTION_VIEWCHANGE)) {
                closeProgressDialog();
                if (FileDetailFeedBackActivity.this.HasFile()) {
                    down_open_document.setText(getResources().getString(R.string.documentdetailactivity_open));
                    ToastUtil.showToast(context, getString(R.string.down_success) + showpath);
                } else {
                    ToastUtil.showToast(context, getString(R.string.issue_load_fail));
                }
            }


        }

    }

}
