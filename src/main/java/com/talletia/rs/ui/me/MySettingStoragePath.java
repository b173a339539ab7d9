/*
 * Lists the device's storage locations, marks the one whose path matches the saved "SDCARD"
 * preference, and lets the user switch to another. When the user picks a different entry, a
 * confirmation dialog appears. On confirm, the code reads the app root directory before and after
 * writing the new path, refreshes the checked rows, and copies the old directory tree to the new
 * one on a background thread. A static Handler shows the progress dialog on message 101 and
 * cancels it on message 102. The static dialog and activity fields it reads are set in initData
 * and cleared in onDestroy, so messages arriving after the screen is gone are ignored.
 */
package com.talletia.rs.ui.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.talletia.rs.R;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.me.StorageInfo;
import com.talletia.rs.ui.base.BaseActivityChooseListDatas;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MySettingStoragePath extends BaseActivityChooseListDatas {
    /**
     * Storage entries in the same order as the list rows, so a row position indexes directly into
     * this list.
     */
    private List<StorageInfo> mListAvaliableStorage;
    /**
     * Static reference the static handler checks before touching the dialog; set in initData and
     * cleared in onDestroy only while it still points to the instance being destroyed.
     */
    private static Activity mySettingStoragActivityContext;
    private List<KeyValueEntity> mLists;

    /**
     * Receives 101 from the copy thread to show the dialog and 102 to cancel it; other codes fall
     * through, and any exception is printed instead of propagated.
     */
    private static Handler handler = new Handler () {
        @SuppressLint ("NewApi")
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 101:
                        // 页面已销毁时不再操作对话框
                        if(mySettingStoragActivityContext == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mySettingStoragActivityContext.isDestroyed())){
                            return;
                        }

                        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                        break;
                    case 102:
                        // 页面已销毁时不再操作对话框
                        if(mySettingStoragActivityContext == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mySettingStoragActivityContext.isDestroyed())){
                            return;
                        }

                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shared with the static handler; created in initProgressDialog and set to null in onDestroy,
     * which makes the handler's null checks skip a closed screen.
     */
    private static ProgressDialog mProgressDialog = null;

    /**
     * The copy runs off the UI thread: 101 is posted before FileUtils2.copyDirectory, and 102 only
     * after the copy plus a fixed 3000 ms sleep, so the dialog stays up about three seconds longer
     * than the copy itself.
     */
    private void copyFileSrcToTgt(final File src, final File tgt) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(101);
                FileUtils2.copyDirectory(src, tgt);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(102);
            }
        }).start();
    }

    @Override
    public void initData() {
        super.initData();
        // Must be set before a copy starts, because the handler returns early while this is null.
        mySettingStoragActivityContext = this;
        initProgressDialog();
    };

    public void initProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle(getResources().getString(R.string.document_copying));
        mProgressDialog.setIndeterminate(false);
        // Back presses and outside touches cannot close the dialog, so only message 102 or
        // onDestroy removes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.setting_storage_path);
    }

    @Override
    public void onButtomButtonClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the static fields are cleared, so a 102 posted later by a
        // still-running copy finds nothing to cancel.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
        // The identity check stops an older instance being destroyed from clearing a field a newer
        // instance has already set.
        if (mySettingStoragActivityContext == this) {
            mySettingStoragActivityContext = null;
        }
    }

    @Override
    public List<KeyValueEntity> setListDatas() {

        // Each entry whose path equals the saved "SDCARD" value is checked and all others
        // unchecked; with nothing saved (null), every entry ends up unchecked.
        mListAvaliableStorage = StorageUtils.getStorageInfos(ctx);
        String sdcardTemp = SharedPrefsUtil.getString3(ctx, "SDCARD");
        for (StorageInfo s : mListAvaliableStorage) {
            if (sdcardTemp != null && sdcardTemp.equals(s.path)) {
                s.isChecked = true;
            } else {
                s.isChecked = false;
            }
        }

        mLists = toLists(mListAvaliableStorage);
        return mLists;
    }

    @Override
    public OnItemChosenListener setOnItemClickListener() {

        OnItemChosenListener listener = new OnItemChosenListener() {
            @Override
            public void onItemChosen(int position, KeyValueEntity key) {
                // The row position maps straight to mListAvaliableStorage because toLists keeps
                // the order.
                final StorageInfo storageInfo = mListAvaliableStorage.get(position);
                String oldPath = SharedPrefsUtil.getString3(ctx, "SDCARD");
                final String newPath = storageInfo.path;
                // Matching is case-insensitive, and choosing the current path just closes the
                // screen. A null oldPath never matches, so the confirmation dialog is shown.
                if (newPath.equalsIgnoreCase(oldPath)) {
                    finish();
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
                    alertDialogBuilder.setTitle(ctx.getResources().getString(R.string.alert_title))
                            .setMessage(getResources().getString(R.string.change_sdcard_path))
                            .setPositiveButton(ctx.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Read before the preference write, so the source comes from
                                    // the old setting.
                                    File srcDir = FileUtils2.getAppRootDir(ctx);
                                    SharedPrefsUtil.putString(ctx, "SDCARD", newPath);
                                    // Read again after the write, giving the target for the new
                                    // setting.
                                    File tgtDir = FileUtils2.getAppRootDir(ctx);
                                    for (StorageInfo s : mListAvaliableStorage) {
                                        s.isChecked = false;
                                    }
                                    storageInfo.isChecked = true;
                                    // Rebuilds the rows from the updated flags so only the chosen
                                    // entry shows as checked.
                                    setListDatas(toLists(mListAvaliableStorage));
                                    setAdapterNotifyChanged();
                                    // The target tree is created first so the copy has a
                                    // destination directory.
                                    if (!tgtDir.exists()) {
                                        tgtDir.mkdirs();
                                    }
                                    copyFileSrcToTgt(srcDir,tgtDir);
                                    // The screen closes at once while the copy thread keeps
                                    // running; after onDestroy clears the static fields, the
                                    // handler ignores its 101 and 102 messages.
                                    finish();
                                }
                            })
                            .setNegativeButton(ctx.getResources().getString(R.string.dialog_cancel), null);

                    alertDialogBuilder.show();
                }
            }
        };
        return listener;
    }

    @Override
    public OnFooterRefreshListener setOnFooterRefreshListener() {
        return null;
    }

    /**
     * Row text is name + "(" + localized size label + free + "/" + total + ")", so free "2G" and
     * total "8G" give "name(<label>2G/8G)"; state copies isChecked.
     */
    public List<KeyValueEntity> toLists(List<StorageInfo> storageList) {
        final List<KeyValueEntity> dataList = new ArrayList<KeyValueEntity>();
        for (StorageInfo storage : storageList) {
            KeyValueEntity data = new KeyValueEntity();
            data.value = storage.name + "(" +  getResources().getString(R.string.sdcard_size_toast)
                         + storage.freeSize + "/" + storage.totalSize + ")";
            data.state = storage.isChecked;
            dataList.add(data);
        }
        return dataList;
    }
}
