/*
 * Shows one row per name in DataDownloadModel.allDownloadNameNoSiteIssue, using the stored
 * DownloadInfoEntity when there is one, and lets the user start downloads. While resumed, a Timer
 * rebuilds the list from the database every second on the UI thread; onPause cancels it. Two
 * buttons set DownloadMode to 1 or 0, and the adapter's selectMode follows it. The download-all
 * button and per-row actions restart DowloadIntentService with the names to fetch, but only when
 * workModel is true. Touches arrive through TouchListener, registered in registerEvent and removed
 * in onDetach, and feed a GestureDetector whose swipes either send a broadcast or show a prompt.
 */
package com.talletia.rs.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.DownloadListAdapter;
import com.talletia.rs.business.SyncDataModel;
import com.talletia.rs.business.common.DataDownloadModel;
import com.talletia.rs.business.logistics.TouchListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DownloadInfoEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.HttpTaskUtils;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadDataFragment extends BaseFragment implements GestureDetector.OnGestureListener {

    private View mDownloadAll;
    private TextView mBtnSetAdd;
    private TextView mBtnSetAll;
    private ListView lv;
    private Timer mTimer;
    private Activity activity;
    /**
     * 1 by default and after btn_set_add, 0 after btn_set_all. It is passed to the service as
     * "downloadMode", and OneKeyDownload sends it as ISUPDATEALL (true only for 1).
     */
    private int DownloadMode = 1;
    private GestureDetector gestureDetector;
    
    /**
     * Forwards raw touches to gestureDetector so onFling sees swipes. gestureDetector is created
     * in initView and must exist before events arrive.
     */
    private TouchListener.MyTouchListener myTouchListener = new TouchListener.MyTouchListener() {
        @Override
        public void onTouchEvent(MotionEvent event) {
            gestureDetector.onTouchEvent(event);
        }
    };

    private DownloadListAdapter mAdapter;

    /**
     * Always sends the fixed DATA array {0, 1, 2, 3} to the one-key download service, plus
     * ISUPDATEALL taken from the current DownloadMode.
     */
    private void OneKeyDownload() {
        int[] data = { 0, 1, 2, 3 };
        Intent intent = IntentFactory.oneKeyDownloadIntent(activity);
        intent.putExtra("DATA", data);
        intent.putExtra("ISUPDATEALL", DownloadMode == 1);
        activity.startService(intent);
    }

    private void cancelDownloadData() {
        DaoProvider.getDownloadInfoRepo().deleteAll();
        HttpTaskUtils.cancelAllTasks();
    }

    private void setListen() {

    }

    // onPause中调用
    public void cancelTimerTask() {
        // Setting mTimer to null lets setDownloadButtonData build a fresh Timer, since a cancelled
        // java.util.Timer throws IllegalStateException on any new schedule.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void downloadData() {
        // Offline, a prompt appears. Online, nothing happens unless a project id is stored.
        if (workModel) {
            if (!StringUtils.isEmpty(DaoProvider.getAppSettingRepo().getProjId())) {
                List<DownloadInfoEntity> entities = mAdapter.getItems();
                List<String> strings = new ArrayList<>();
                for (DownloadInfoEntity item : entities) {
                    // Skips rows whose status is 0 or 1; rows with no status are included.
                    // Example: statuses [null, 0, 2] send the first and third names.
                    if (item.getStatus() != null && (item.getStatus().intValue() == 0
                            || item.getStatus().intValue() == 1)) {
                        continue;
                    }
                    strings.add(item.getName());
                }
                String[] serviceName = new String[strings.size()];
                strings.toArray(serviceName);

                // Pending HTTP tasks are cancelled and any running service instance is stopped
                // before the new name list starts it again. The one-key service then starts as
                // well.
                HttpTaskUtils.cancelAllTasks();
                Intent downloadServie = new Intent(activity, DowloadIntentService.class);
                downloadServie.putExtra("serviceList", serviceName);
                downloadServie.putExtra("downloadMode", DownloadMode);
                downloadServie.setAction("com.talletia.rs.service.DowloadIntentService");
                // Setting the package makes the action-based intent explicit to this app.
                downloadServie.setPackage(activity.getPackageName());
                context.stopService(downloadServie);
                context.startService(downloadServie);
                OneKeyDownload();
            }

        } else {
            prompt(R.string.download_data_online);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_downloaddata_list;
    }

    @Override
    public void initData() {
        // Row actions from the adapter go to reUploadEntity with the action type.
        mAdapter = new DownloadListAdapter(activity, new DownloadListAdapter.OnItemActionListener(){

            @Override
            public void onItemAction(DownloadInfoEntity entity, int actionType) {
                reUploadEntity(entity, actionType);
            }
        });

        // Fills the adapter before the list view receives it, so the first layout shows every
        // name.
        reloadDatas();
        lv.setAdapter(mAdapter);

        setListen();

    }

    /**
     * Builds a row for each configured name. A name with no stored record gets a new entity
     * holding just the name, so its status is null and downloadData will include it.
     */
    public List<DownloadInfoEntity> initListDatas() {
        List<DownloadInfoEntity> entities = new ArrayList<>();
        for (String downloadname : DataDownloadModel.allDownloadNameNoSiteIssue) {
            DownloadInfoEntity entity = DaoProvider.getDownloadInfoRepo().findByName(downloadname);
            if (entity == null) {
                entity = new DownloadInfoEntity();
                entity.setName(downloadname);
            }
            entities.add(entity);
        }
        return entities;
    }

    @Override
    public void initView(View mainView) {
        gestureDetector=new GestureDetector(activity,this);

        lv = (ListView) mainView.findViewById(R.id.lv);

        mDownloadAll = mainView.findViewById(R.id.btn_download_all);
        mBtnSetAdd = (TextView) mainView.findViewById(R.id.btn_set_add);
        mBtnSetAll = (TextView) mainView.findViewById(R.id.btn_set_all);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Keeps the host as an Activity for starting services, building intents and runOnUiThread.
        this.activity = (Activity) activity;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Uses the same null check on context as registerEvent, so it unregisters only what could
        // have been registered.
        if (myTouchListener != null && context != null) {
            TouchListener.unRegisterMyTouchListener(myTouchListener);
        }

        super.onDetach();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The threshold is 200 px of horizontal travel. From x 500 to x 250 (diff 250) it sends
        // the broadcast with 1. From 500 to 750 (diff -250) it shows the first-page prompt.
        // Shorter swipes return false.
        if (e1.getX() - e2.getX() > 200) {
            SyncDataModel.sendBarcodecast(activity, 1);
            return true;
        } else if (e1.getX() - e2.getX() < -200) {
            prompt(R.string.task_form_detail_first_page);
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the one-second refresh, which onResume restarts.
        cancelTimerTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the one-second refresh while the fragment is visible.
        setDownloadButtonData();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Action 1 restarts the service for this single name, unless workModel is false or the row's
     * status is 0 or 1. Action 2 deletes the stored record, and the next timer reload shows the
     * name as a fresh entity. Other action values are ignored.
     */
    public void reUploadEntity(DownloadInfoEntity entity, int actionType) {
        switch (actionType) {
            case 1:
                if (!workModel) {
                    prompt(R.string.download_data_online);
                } else {
                    if (entity.getStatus() != null && (entity.getStatus().intValue() == 0
                            || entity.getStatus().intValue() == 1)) {
                        return;
                    }
                    String[] serviceName = new String[] { entity.getName() };

                    Intent downloadServie = new Intent(context, DowloadIntentService.class);
                    downloadServie.putExtra("serviceList", serviceName);
                    downloadServie.putExtra("downloadMode", DownloadMode);
                    downloadServie.setAction("com.talletia.rs.service.DowloadIntentService");
                    downloadServie.setPackage(context.getPackageName());
                    context.stopService(downloadServie);
                    context.startService(downloadServie);
                }
                break;
            case 2:
                DaoProvider.getDownloadInfoRepo().delete(entity);
                break;
        }
    }

    @Override
    public void registerEvent() {
        super.registerEvent();
        // Registers for forwarded touches; onDetach undoes this.
        if (myTouchListener != null && context != null) {
            TouchListener.registerMyTouchListener(myTouchListener);
        }
        mBtnSetAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mBtnSetAdd.setBackgroundResource(R.drawable.common_btn_select);
                mBtnSetAll.setBackgroundResource(R.drawable.common_btn_cancel);
                mBtnSetAdd.setTextColor(getResources().getColor(R.color.common_text_white));
                mBtnSetAll.setTextColor(getResources().getColor(R.color.common_text_666));
                DownloadMode = 1;
                // The adapter's selectMode is kept equal to DownloadMode so rows can follow the
                // chosen mode.
                mAdapter.selectMode = 1;
            }
        });
        mBtnSetAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnSetAdd.setBackgroundResource(R.drawable.common_btn_cancel);
                mBtnSetAll.setBackgroundResource(R.drawable.common_btn_select);
                mBtnSetAdd.setTextColor(getResources().getColor(R.color.common_text_666));
                mBtnSetAll.setTextColor(getResources().getColor(R.color.common_text_white));
                DownloadMode = 0;
                mAdapter.selectMode = 0;
            }
        });
        mDownloadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadData();
            }
        });
    }

    public void reloadDatas() {
        // Does nothing until initData has created the adapter, so an early timer tick is harmless.
        if (mAdapter != null) {
            List<DownloadInfoEntity> mDatas = initListDatas();
            mAdapter.replaceAll(mDatas);
        }
    }

    public void setDownloadButtonData() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // The first run comes 1 s after the call and repeats every 1 s on the Timer thread. Work
        // is posted to the UI thread because the adapter and list must be changed there.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadDatas();
                    }
                });
            }
        }, 1000, 1000);
    }
}
