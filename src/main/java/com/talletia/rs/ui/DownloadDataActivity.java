/*
 * Lists the downloadable data sets, lets the user tick them, and starts or cancels their download,
 * showing progress on one button. reloadDatas builds the rows from a fixed name list. A row is
 * ticked when the download-info repository holds an entry with that name. A Timer, started in
 * onResume and after each download request, reloads the rows and the button label once per second
 * on the UI thread. onPause and any manual tick stop it. The download button, row clicks and the
 * select-all box first check DataDownloadModel.hasDowndloadProcessing(), so ticks are frozen and
 * the button cancels while a download runs.
 */
package com.talletia.rs.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.adapter.DownloadListAdapter;
import com.talletia.rs.business.common.DataDownloadModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DownloadInfoEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.HttpTaskUtils;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.LogUtil;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.service.OneKeyDownloadService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadDataActivity extends BaseActivity {

    private CheckBox mCheckThird;
    private ListView lv;
    private DownloadListAdapter mAdapter;
    private Timer mTimer;
    private DownloadDataActivity.DownloadTaskReceiver receiver;
    private Button bt_downloadButton;

    /**
     * Mode sent to the download service: 1 when radio0 is checked, 0 for radio1; it starts at 1,
     * the same value radio0 gives.
     */
    private int DownloadMode = 1;

    @Override
    public int getContentView() {
        return R.layout.activity_downloaddata_list;
    }

    @Override
    public void initData() {
        // A row's own buttons act as the screen's button does: download the ticked sets, or cancel.
        mAdapter = new DownloadListAdapter(this, new DownloadListAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(DownloadInfoEntity entity, int operationId) {
                if (operationId == 1) {
                    downloadData();
                } else {
                    cancelDownloadData();
                }
            }
        });
        lv.setAdapter(mAdapter);
        // Rows appear only after the adapter is set, because reloadDatas does nothing while
        // mAdapter is null.
        reloadDatas();

    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        this.setTitle(R.string.toolsfragment_data_download);
        this.setLogo(R.drawable.ic_downloaddata);
    }

    @Override
    public void initView() {
        lv = (ListView) findViewById(R.id.lv);
        mCheckThird = (CheckBox) findViewById(R.id.check_box_3);
        bt_downloadButton = (Button) findViewById(R.id.bt_download_data);

        // Any other checked id keeps the previous mode.
        RadioGroup g = (RadioGroup) findViewById(R.id.radioGroup1);
        RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio0) {
                    DownloadMode = 1;
                } else if (checkedId == R.id.radio1) {
                    DownloadMode = 0;
                }

            }
        };
        g.setOnCheckedChangeListener(checkListener);
        mCheckThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During a download the ticks mirror the repository, so changes are refused with a
                // toast.
                if (DataDownloadModel.hasDowndloadProcessing()) {
                    ToastUtil.showToast(DownloadDataActivity.this.ctx, R.string.upload_data_remind);
                    return;
                }
                // The timer's next tick would call reloadDatas and reset every tick from the
                // repository, wiping the user's choice, so polling stops before the change.
                cancelTimerTask();
                // onClick runs after the box has toggled itself, so isChecked() already gives the
                // new state.
                if (mCheckThird.isChecked()) {
                    mAdapter.setAllChecked(true);
                } else {
                    mAdapter.setAllChecked(false);
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DataDownloadModel.hasDowndloadProcessing()) {
                    ToastUtil.showToast(DownloadDataActivity.this.ctx, R.string.upload_data_remind);
                    return;
                }
                cancelTimerTask();
                DownloadInfoEntity mEntity = (DownloadInfoEntity) parent.getAdapter().getItem(position);
                // Only the in-memory entity flips; nothing is written to the repository here, so a
                // later reloadDatas would undo it.
                mEntity.setChecked(!mEntity.getChecked());
                mAdapter.notifyDataSetChanged();
                mCheckThird.setTag(R.id.lv, false);
                // Re-syncs select-all: ticking the last unticked row ticks the box, and unticking
                // any row clears it.
                setAllChooseButtonShow();
            }
        });
        bt_downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button starts or cancels, depending on whether a download is running at
                // the moment of the click.
                if (DataDownloadModel.hasDowndloadProcessing()) {
                    cancelDownloadData();
                } else {
                    downloadData();
                }
            }
        });
    }

    /**
     * Clears every stored download entry and stops all HTTP tasks; with the repository empty, the
     * next reloadDatas unticks every row.
     */
    private void cancelDownloadData() {
        DaoProvider.getDownloadInfoRepo().deleteAll();
        HttpTaskUtils.cancelAllTasks();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the polling that onPause stopped.
        setDownloadButtonData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops the once-a-second refresh while the screen is not in front.
        cancelTimerTask();
        super.onPause();
    }

    public void registReciver() {
        receiver = new DownloadDataActivity.DownloadTaskReceiver();
        IntentFilter f = new IntentFilter();
        f.addAction(OneKeyDownloadService.ACTION_ERROR);
        f.addAction(OneKeyDownloadService.ACTION_COMPLETE);
        f.addAction("com.talletia.rs.DownloadAllTaskService.ACTION_DOWNLOADING");
        // The exported flag exists from Android 13 (TIRAMISU); RECEIVER_NOT_EXPORTED keeps other
        // apps from delivering to this receiver, and older versions take the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, f, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, f);
        }
    }

    private class DownloadTaskReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the three filter actions arrive here; the progress action changes nothing,
            // since the label's percent comes from the timer's polling.
            switch (intent.getAction()) {
                case OneKeyDownloadService.ACTION_ERROR:
                    setDownlaodButtonEnable();
                    // A missing "message" extra is appended as the text "null" by string
                    // concatenation.
                    String msg = intent.getStringExtra("message");
                    ToastUtil.showToast(DownloadDataActivity.this, getString(R.string.download_task_info_error) + msg);
                    break;
                case OneKeyDownloadService.ACTION_COMPLETE:
                    ToastUtil.showToast(DownloadDataActivity.this, getString(R.string.download_complete));
                    setDownlaodButtonEnable();
                    break;
                case "com.talletia.rs.DownloadAllTaskService.ACTION_DOWNLOADING":
                    break;
                default:
                    setDownlaodButtonEnable();
                    break;
            }
        }
    }

    private void setDownlaodButtonDisable() {
        // Does nothing unless RsApplicationLike.isDownloading is set; the int cast drops any
        // fraction, so 42.7 is shown as "[42%]".
        if (!RsApplicationLike.isDownloading) {
            return;
        }
        bt_downloadButton.setEnabled(false);
        bt_downloadButton.setText(getString(R.string.one_key_download_title) + " [" + (int) RsApplicationLike.downloadPercent + "%]");
    }

    private void setDownlaodButtonEnable() {
        // Only the label is reset; the button's enabled flag is left as it is.
        bt_downloadButton.setText(R.string.download_start);
    }

    private void setDownlaodPercent(String percent) {
        // A null or empty percent keeps the previous label rather than showing "[]".
        if (TextUtils.isEmpty(percent)) {
            return;
        }
        bt_downloadButton.setText(getString(R.string.download_cancel_percent) + " [" + percent + "]");
    }

    /**
     * 取消定时器任务
     */
    public void cancelTimerTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void downloadData() {
        // With workModel false nothing is sent and a prompt is shown instead.
        if (workModel) {
            ArrayList<String> name = mAdapter.getCheckedNames();
            // The checked names go out as a String[] extra; an empty selection still starts the
            // service, with an empty array.
            String[] s = new String[name.size()];
            name.toArray(s);
            Intent intent = new Intent(ctx, DowloadIntentService.class);
            intent.putExtra("serviceList", s);
            intent.putExtra("downloadMode", DownloadMode);
            intent.setAction(DowloadIntentService.class.getName());
            // Setting the package ties the intent to this app.
            intent.setPackage(ctx.getPackageName());
            this.startService(intent);
            // Starts polling, so the label begins showing progress within about a second.
            setDownloadButtonData();
        } else {
            prompt(R.string.download_data_online);
        }
    }

    private void OneKeyDownload() {
        Intent intent = IntentFactory.oneKeyDownloadIntent(this.ctx);
        // Requests the fixed set {0, 1, 2, 3} and maps DownloadMode to ISUPDATEALL: mode 1 gives
        // true, mode 0 gives false.
        intent.putExtra("DATA", new int[]{0, 1, 2, 3});
        intent.putExtra("ISUPDATEALL", DownloadMode == 1);
        this.startService(intent);
    }


    /**
     * 重新加载数据
     */
    public void reloadDatas() {
        if (mAdapter != null) {
            List<DownloadInfoEntity> listDatas = initListDatas();
            // Every row's tick is recomputed from the repository, so ticks made only in memory are
            // lost on each reload.
            for (DownloadInfoEntity downloadInfoEntity : listDatas) {
                if (DaoProvider.getDownloadInfoRepo().findByName(downloadInfoEntity.getName()) != null) {
                    downloadInfoEntity.setChecked(true);
                } else {
                    downloadInfoEntity.setChecked(false);
                }
            }
            mAdapter.replaceAll(listDatas);
        }
    }

    public List<DownloadInfoEntity> initListDatas() {
        List<DownloadInfoEntity> list = new ArrayList<DownloadInfoEntity>();
        DownloadInfoEntity mTemp = null;
        // Rows follow the order of allDownloadNameNoSiteIssue; a name with no stored entry gets a
        // fresh entity that carries only the name.
        for (String name : DataDownloadModel.allDownloadNameNoSiteIssue) {
            mTemp = DaoProvider.getDownloadInfoRepo().findByName(name);
            if (mTemp == null) {
                mTemp = new DownloadInfoEntity();
                mTemp.setName(name);
            }
            list.add(mTemp);
        }
        return list;
    }


    /**
     * 调整全选按钮状态
     */
    public void setAllChooseButtonShow() {
        // Ticked exactly when the adapter reports every row ticked.
        if (mAdapter.isAllChecked()) {
            mCheckThird.setChecked(true);
        } else {
            mCheckThird.setChecked(false);
        }
        mCheckThird.invalidate();
    }

    /**
     * 定时任务。。。
     */
    public void setDownloadButtonData() {
        // An existing timer is reused, so a call made while polling is active adds another task to
        // it.
        if (mTimer == null)
            mTimer = new Timer();

        // A TimerTask runs on the timer's background thread, so the view updates are posted to the
        // UI thread; the first run comes after 1000 ms, then one every 1000 ms.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Reloading first makes the ticks reflect the repository before the label
                        // is chosen.
                        reloadDatas();
                        if (DataDownloadModel.hasDowndloadProcessing()) {
                            String percent = DataDownloadModel.getCompletedPercent();
                            LogUtil.log(String.format("DataDownloadModel:Percent:%s", percent));
                            setDownlaodPercent(percent);
                        } else {
                            setDownlaodButtonEnable();
                        }
                    }
                });
            }
        }, 1000, 1000);

    }
}
