/*
 * Shows the current project's cooperation PO records from the local database and lets the user
 * open, add, delete or send back to edit each one. onResume, the download receiver and every
 * delete or edit path end in setDatasReload, which re-reads the records, fills in site code and
 * name, and replaces the adapter contents. When workModel is true, actions go to the server
 * through request objects or the download service, and local records are updated from the outcome.
 * When it is false, changes are made locally and queued in upload tables through
 * CoPoRecordEntityModel.
 */
package com.talletia.rs.ui.cooperation;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.business.MyPrpoRecordsModel;
import com.talletia.rs.business.cooperation.CoPoRecordEntityModel;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;
import com.talletia.rs.entity.cooperation.SubmitPropoRecordResult;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.download.DownloadReceivers;
import com.talletia.rs.task.cooperation.DeletePropoRecordRequest;
import com.talletia.rs.task.cooperation.SubmitPropoRecordRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.CommonSearchView;
import com.talletia.rs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyCoPoRecordListActivity extends BaseActivity implements PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {
    private ListView listView;
    private PullToRefreshView mPullToRefreshView;
    private ImageView addImageView;
    private CommonSearchView mEtSearch;
    private CoPoRecordAdapter adapter;
    /**
     * Receiver returned by DownloadReceivers; it is kept so onDestroy can unregister it.
     */
    private BroadcastReceiver mDownloadDataReciiver;

    @Override
    public int getContentView() {
        return R.layout.activity_my_coporecord_list;
    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.my_copo_record);
        setRightSearch(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mEtSearch.getVisibility() == View.VISIBLE) {
                    mEtSearch.setVisibility(View.GONE);
                } else {
                    mEtSearch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.lv_coporecord_list);
        mEtSearch = (CommonSearchView) findViewById(R.id.serarchview);
        mEtSearch.setListView(listView);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mycoporecord_pull_refresh_view);
        addImageView = (ImageView) findViewById(R.id.img_add_record);

    }

    @Override
    public void initData() {
        // Puts this screen's pull view in a static field of MyPrpoRecordsModel; onDestroy clears
        // it again.
        MyPrpoRecordsModel.refreshView = mPullToRefreshView;
        adapter = new CoPoRecordAdapter(new ArrayList<CoPoRecordEntity>(), this);
        listView.setAdapter(adapter);
    }

    @Override
    public void registerEvent() {

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // A tap opens PoRecordCheckActivity with the record's applyId; addNewRecord opens the same
        // screen with no applyId.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CoPoRecordEntity item = (CoPoRecordEntity) parent.getAdapter().getItem(position);
                Intent intent = new Intent(MyCoPoRecordListActivity.this, PoRecordCheckActivity.class);
                intent.putExtra("applyId", item.getApplyID());
                startActivity(intent);
            }

        });
        // Returning true consumes the long press, so the normal item click does not also fire.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                CoPoRecordEntity item = (CoPoRecordEntity) parent.getAdapter().getItem(position);
                showLongClickDialog(item);
                return true;
            }

        });
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewRecord();

            }
        });
        // Ends a header refresh started by queryMyCoPoRecordOnline: on success the list is
        // reloaded from the database, and on failure only the spinner stops and a message appears.
        mDownloadDataReciiver = DownloadReceivers.registerDownloadReceiver(ctx, new DownloadReceivers.ReceiverCallback() {

            @Override
            public void onFailed() {
                mPullToRefreshView.onHeaderRefreshComplete();
                prompt("MyPrpoRecords" + getResources().getString(R.string.issue_load_fail));
            }

            @Override
            public void onSuccess(Intent intent) {
                setDatasReload();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The receiver is only set in registerEvent, so the null check covers a screen destroyed
        // before that ran.
        if (mDownloadDataReciiver != null) {
            unregisterReceiver(mDownloadDataReciiver);
        }
        // Clears the static reference only if it still points to this screen's view, so a view set
        // by another instance is left alone.
        if (MyPrpoRecordsModel.refreshView == mPullToRefreshView) {
            MyPrpoRecordsModel.refreshView = null;
        }
        super.onDestroy();
    }


    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // Paging is not used, so a footer pull is ended at once.
        view.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // Online, the refresh finishes later through the download receiver; offline, it is ended
        // right away and the offline message is shown.
        if (workModel) {
            queryMyCoPoRecordOnline();
        } else {
            mPullToRefreshView.onHeaderRefreshComplete();
            prompt(R.string.offline_toast);
        }
    }

    private void queryMyCoPoRecordOnline() {
        // Asks DowloadIntentService to download the "CooperationData" service list with
        // downloadMode 1; setPackage limits the intent to this app.
        Intent intent = new Intent(this, DowloadIntentService.class);
        intent.putExtra("serviceList", new String[] { "CooperationData" });
        intent.putExtra("downloadMode", 1);
        intent.setAction("com.talletia.rs.service.DowloadIntentService");
        intent.setPackage(getPackageName());
        startService(intent);

    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so records changed in screens opened from here appear when the
        // user returns.
        super.onResume();
        setDatasReload();
    }

    private void setDatasReload() {
        // siteCode and siteName are filled from the site repository; a record whose site is not
        // found keeps the values it already had.
        List<CoPoRecordEntity> list = DaoProvider.getCoPoRecordRepo().queryByProjectId(mCurrentProjectID);
        for (CoPoRecordEntity item : list) {
            SiteInfoEntity siteModel = DaoProvider.getSiteInfoRepo().findById(item.getSiteId());
            if (siteModel != null) {
                item.siteCode = siteModel.getCode();
                item.siteName = siteModel.getName();
            }
        }
        adapter.replaceRecords(list);
    }

    private void showDeleteDialog(final CoPoRecordEntity record) {
        UiHelper.showOkDialog(this, R.string.confirm_to_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteRecord(record);
            }
        });
    }

    private void deleteRecord(final CoPoRecordEntity record) {
        if (workModel) {
            // Online delete: the server request runs first, and the local record is removed only
            // in the result callbacks.
            new DeletePropoRecordRequest(this, record.getApplyID(), new ResultListener() {
                // The response body is ignored; any reply that parses counts as success with the
                // value "ok".
                public String readResponse(String content) {
                    return "ok";
                }

                @Override
                public void onBefore() {
                    MyCoPoRecordListActivity.this.showProgressDialog(getResources().getString(R.string.issue_being_processed));
                    super.onBefore();
                }

                @Override
                public void onSuccess(Object result) {
                    onDeleteResult((String) result);
                }

                // The server accepted the delete, so only the local entity is removed and no
                // upload entry is queued.
                public void onDeleteResult(String result) {
                    CoPoRecordEntityModel.deleteCopoEntity(record.getApplyID());
                    closeProgressDialog();
                    setDatasReload();
                    prompt(getResources().getString(R.string.taskfragment_delete_success));
                }

                @Override
                public void onError(Exception e) {
                    // If the server call fails, the record is still deleted locally and a delete
                    // is queued for upload, so the list hides it either way.
                    deleteAndUpload(record);
                    closeProgressDialog();
                    setDatasReload();
                    prompt(getResources().getString(R.string.issue_server_error));
                }

                @Override
                public Object parseResponse(String content) {
                    return readResponse(content);
                }

            }).executeTask();
        } else {
            // Offline: delete locally, queue the delete for upload, and refresh the list.
            deleteAndUpload(record);
            setDatasReload();
        }
    }

    private void showEditDialog(final CoPoRecordEntity record) {
        UiHelper.showOkDialog(this, R.string.back_to_edit_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CoPoRecordEntity copoRecord = record;
                // Offline, the record is queued in the upload table with type 3; online,
                // backStateToStarting submits it to the server at once.
                if (!workModel) {
                    CoPoRecordEntityModel.addUploadCoPoRecordEntityTable(MyCoPoRecordListActivity.this, 3, copoRecord);
                    setDatasReload();
                } else {
                    backStateToStarting(MyCoPoRecordListActivity.this, copoRecord);
                }

            }
        });
    }

    private void showLongClickDialog(final CoPoRecordEntity item) {
        final CoPoRecordEntity record = item;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = null;
        // The menu is either delete and back to edit, or delete alone, depending on the two
        // CoPoRecordEntityModel checks.
        if (CoPoRecordEntityModel.showReviewReturnButton(record)) {
            items =
                    new String[] { getResources().getString(R.string.delete),
                            getResources().getString(R.string.back_to_edit) };
        } else if (CoPoRecordEntityModel.isShowDelete(record)) {
            items =
                    new String[] { getResources().getString(R.string.delete),};
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into items, so 0 is always delete and 1 is back to edit,
                // which exists only in the two-entry menu.
                switch (which) {
                case 0:
                    showDeleteDialog(record);
                    return;
                case 1:
                    showEditDialog(record);
                    return;
                }
            }
        });
        builder.show();
    }

    public void addNewRecord() {
        startActivity(new Intent(MyCoPoRecordListActivity.this, PoRecordCheckActivity.class));
    }


    // 数据库查询上传数据进行返回操作
    public void backStateToStarting(final BaseActivity context, final CoPoRecordEntity copoRecord) {
        // Gathers the record's enabled item rows and its documents from the local database, then
        // submits them with SubmitPropoRecordRequest using type 3.
        final String applyId = copoRecord.getApplyID();
        final List<CoPoRecordItemEntity> itemList = DaoProvider.getCoPoRecordItemRepo().listEnabledByKey(applyId);
        List<DocumentInfoEntity> uploadFileList = CoPoRecordEntityModel.initDocumentInfo(CoPoRecordEntityModel.queryByApplyID(applyId));
        new SubmitPropoRecordRequest(context, 3, copoRecord, itemList, null, null, uploadFileList, new ResultListener() {
            public SubmitPropoRecordResult readResponse(String content) {
                // An empty body gives null, which onSuccess treats as a server error.
                return !StringUtils.isEmpty(content) ? JsonUtils.parseObject(content, SubmitPropoRecordResult.class) : null;
            }

            @Override
            public void onBefore() {
                context.showProgressDialog(context.getResources().getString(R.string.submiting_wait));
                super.onBefore();
            }

            @Override
            public void onSuccess(Object result) {
                // Progress is closed on every branch: here, at the end of handleResult, or in
                // onError.
                if (result == null) {
                    context.closeProgressDialog();
                    context.prompt(context.getResources().getString(R.string.issue_server_error));
                    return;
                }
                handleResult((SubmitPropoRecordResult) result);
            }

            public void handleResult(SubmitPropoRecordResult result) {
                // A recordStatus of -1 sends the server result to
                // CoPoRecordEntityModel.saveLocalDb. Any other value resets the local statuses and
                // saves the record.
                if (result.getRecordStatus() == -1) {
                    CoPoRecordEntityModel.saveLocalDb(result, context);
                    context.prompt(context.getResources().getString(R.string.work_record_msg));
                } else {
                    // Each status is set to 1 unless it is 5; for example status 3 becomes 1,
                    // while status 5 stays 5.
                    if (copoRecord.getStatus() != 5) {
                        copoRecord.setStatus(1);
                    }
                    if (copoRecord.getQualityStatus() != 5) {
                        copoRecord.setQualityStatus(1);
                    }
                    DaoProvider.getCoPoRecordRepo().update(copoRecord);
                    prompt(getResources().getString(R.string.addsitelogactivity_submitted_successfully));
                }
                context.closeProgressDialog();
                setDatasReload();
            }

            @Override
            public void onError(Exception e) {
                context.closeProgressDialog();
               context.prompt(context.getResources().getString(R.string.issue_server_error));
               // On error, the record is queued in the upload table with type 3.
               CoPoRecordEntityModel.addUploadCoPoRecordEntityTable(context, 3, copoRecord);
               setDatasReload();
              
            }

            @Override
            public Object parseResponse(String content) {
                return readResponse(content);
            }
        }).executeTask();

    }

    /**
     * Removes the record from the local store, then adds a delete entry to the upload table for a
     * later sync.
     */
    public void deleteAndUpload(CoPoRecordEntity copoRecord) {
        CoPoRecordEntityModel.deleteCopoEntity(copoRecord.getApplyID());
        CoPoRecordEntityModel.addUploadDeleCoPoRecordEntityTable(MyCoPoRecordListActivity.this, copoRecord);
    }

}
