/*
 * Shows one site log read-only, taken from the "siteLog" intent extra, together with its attached
 * documents. initView binds the views, builds the thumbnail adapter, subscribes to RxBus
 * document-removal events and prepares the download service intent. initData needs those views and
 * the adapter; it fills them from the log and from enum lookups, and starts the download service
 * when documents exist. A broadcast receiver, live only between onResume and onPause, redraws the
 * thumbnails when the download-finished action arrives. Tapping the tasks row opens the log's task
 * list, and tapping a thumbnail opens its local file in the picture viewer.
 */
package com.talletia.rs.ui.site;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.DocumentThumbAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.entity.site.SiteLogTaskEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.picture.PictureDetailActivity;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.RxBus;
import com.talletia.rs.util.StringHolder;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.AttachGridView;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class NewSiteLogDetailsActivity extends BaseActivity {
    private TextView siteLogType;
    private TextView siteLogDetailActivity;
    private TextView siteLogCreater;
    private TextView siteLogCreateTime;
    private TextView siteLogReviewStatus;
    private LinearLayout siteLogAddContent;
    private TextView siteLogReasonCategories;
    private TextView siteLogSmallClass;
    private TextView siteLogAddReason;
    private TextView siteLogResponsibility;
    private TextView siteLogProjectStage;
    private TextView siteLogSubContractor;
    private RelativeLayout siteLogAssociatedTasks;

    private AttachGridView attachGridView;
    private DocumentThumbAdapter adapter;

    private Context mContext;
    private SiteLogEntity siteLog;
    private View ll_site_log_detail_sub_contractor;

    private static final String TAG = "NewSiteLogDetailsActivity";
    /**
     * Built in initView with the download service action and this app's package; initData starts
     * it with the log id, and onDestroy stops it.
     */
    Intent downloadServiceIntent;

    /**
     * Holds the RxBus subscription made in setLisenr so that onDestroy can unsubscribe it.
     */
    private Subscription rxdelrefresh;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the download-finished action is handled; the adapter's items are unchanged, and
            // only their views are rebuilt.
            if (intent.getAction().equals("com.talletia.rs.ACTION_SITELOG_DOWNLOAD_FINISH")) {

                adapter.notifyDataSetChanged();
            }
        }

    };
    /**
     * Counts the enabled task records stored for this log and returns the count as text, or "0"
     * when the list is empty.
     */
    private String getTaskInfoFromDB() {
        List<SiteLogTaskEntity> entities = DaoProvider.getSiteLogTaskRepo().listEnabledBySiteLog(siteLog.getId());
        if (!ListUtils.isEmpty(entities)) {
            return String.valueOf(entities.size());
        } else {
            return "0";
        }
    }
    private void setLisenr() {
        // Each StringHolder posted on the RxBus is treated as a document id to remove from this
        // log; the subscription lives until onDestroy.
        rxdelrefresh = RxBus.getInstance().toObservable(StringHolder.class).subscribe(new Action1() {
            @Override
            public void call(Object task) {

                /*删除文档*/
                StringHolder value = (StringHolder) task;
                // Re-reads this log's documents from the database rather than using the adapter's
                // list, so the grid is rebuilt from stored state.
                List<DocumentInfoEntity> user= DaoProvider.getDocumentInfoRepo().queryByKey(siteLog.getId());
                for (Iterator<DocumentInfoEntity> iterator = user.iterator(); iterator.hasNext(); ) {
                    DocumentInfoEntity documentInfoEntity = iterator.next();
                    // A matching id deletes the stored document row and drops it from the local
                    // list through the iterator, since calling list.remove inside the loop would
                    // throw a ConcurrentModificationException.
                    if (documentInfoEntity.getDocumentId().equals(value.value)) {
                        DaoProvider.getDocumentInfoRepo().deleteByDocumentId(value.value);
                        iterator.remove();
                    }
                }
                // The remaining documents replace the grid contents; when none are left, the grid
                // is cleared.
                if (!ListUtils.isEmpty(user)){
                adapter.replaceAll(user);
                }else{
                    adapter.clear();
                }
            }
        });
    }


    @Override
    public int getContentView() {
        return R.layout.activity_site_log_details_new;
    }

    @Override
    public void initData() {
        // The log passed by the list screen under "siteLog"; every later step dereferences it, so
        // this extra must be present.
        siteLog = (SiteLogEntity)getIntent().getSerializableExtra("siteLog");
        BugLogger.i(TAG, "initData siteLog = " + siteLog);

        // Extra visits get the red "additional" badge and show the extra-visit section. Routine
        // visits get the blue badge and hide both that section and the sub-contractor row. An
        // extra visit leaves the sub-contractor row as the layout sets it.
        if (siteLog.getIsExtraVisit()) {

            siteLogType.setText(R.string.newsitelogsactivity_additional);
            siteLogType.setTextColor(this.mContext.getResources().getColor(R.color.common_text_red));
            siteLogType.setBackgroundResource(R.drawable.sitelog_additional_corner_bg);
            siteLogAddContent.setVisibility(View.VISIBLE);

        } else {
            siteLogType.setText(R.string.newsitelogsactivity_routine);
            siteLogType.setTextColor(this.mContext.getResources().getColor(R.color.common_text_blue));
            siteLogType.setBackgroundResource(R.drawable.sitelog_routine_corner_bg);
            siteLogAddContent.setVisibility(View.GONE);
            ll_site_log_detail_sub_contractor.setVisibility(View.GONE);
        }

        // Falls back to the submit notes when there is no visit description.
        if (siteLog.getVisitDescription() != null)
            siteLogDetailActivity.setText(siteLog.getVisitDescription());
        else
            siteLogDetailActivity.setText(siteLog.getSubmitNotes());
        siteLogCreater.setText(siteLog.getCreatedBy());
        // Turns a timestamp of the form date T time . fraction into date space time: it swaps the
        // T for a space and cuts from the last dot. The cleaned value is also written back into
        // siteLog. An empty date leaves the field unchanged.
        if(!StringUtils.isEmpty(siteLog.getUpdateDate())){
            siteLog.setUpdateDate( siteLog.getUpdateDate().replace("T"," "));
            if(siteLog.getUpdateDate().contains(".")){
                siteLog.setUpdateDate(siteLog.getUpdateDate().substring(0,siteLog.getUpdateDate().lastIndexOf(".")));
            }
            siteLogCreateTime.setText(siteLog.getUpdateDate());
        }
        // The review status is a numeric string used as an index into the status name array, so it
        // must parse and fall within the array's bounds. Colours are 0 grey, 1 blue, 2 red, 3
        // green, and any other number grey; for "2", the name at index 2 is shown in red.
        siteLogReviewStatus.setText(getResources().getStringArray(R.array.site_log_review_status)[Integer.parseInt(siteLog.getReviewStatus())]);
        int color = Integer.parseInt(siteLog.getReviewStatus()) == 0 ? R.color.common_text_aaa :
                (1 == Integer.parseInt(siteLog.getReviewStatus())) ? R.color.common_text_blue :
                        (2 == Integer.parseInt(siteLog.getReviewStatus())) ? R.color.common_text_red :
                                (3 == Integer.parseInt(siteLog.getReviewStatus())) ? R.color.common_text_green : R.color.common_text_aaa;
        siteLogReviewStatus.setTextColor(mContext.getResources().getColor(color));

        // Category and sub-category are enum ids shown through the entity's toString, while
        // responsibility and project stage below show getName. An id with no enum row gives an
        // empty field.
        SystemEnumEntity CategoryEntity = DaoProvider.getSystemEnumRepo().load(siteLog.getVisitReasonCategory());
        if (CategoryEntity == null)
            siteLogReasonCategories.setText("");
        else
            siteLogReasonCategories.setText(CategoryEntity.toString());
        SystemEnumEntity subCategoryEntity = DaoProvider.getSystemEnumRepo().load(siteLog.getVisitReasonSubCategory());
        if (subCategoryEntity == null)
            siteLogSmallClass.setText("");
        else
            siteLogSmallClass.setText(subCategoryEntity.toString());

        if (StringUtils.isEmpty(siteLog.getExtraVisitRootCause())){
            siteLogAddReason.setText("");
        }else{
            siteLogAddReason.setText(siteLog.getExtraVisitRootCause());
        }
        SystemEnumEntity enumEntity = DaoProvider.getSystemEnumRepo().load(siteLog.getResponsibleParty());
        if (enumEntity == null)
            siteLogResponsibility.setText("");
        else
            siteLogResponsibility.setText(enumEntity.getName());
        SystemEnumEntity projectEntity = DaoProvider.getSystemEnumRepo().load(siteLog.getProjectStageId());
        if (projectEntity == null)
            siteLogProjectStage.setText("");
        else
            siteLogProjectStage.setText(projectEntity.getName());

        siteLogSubContractor.setText(siteLog.getSubContractor());
        // Documents stored under this log's id fill the thumbnail grid. The download service
        // starts only when there is at least one document and the log id is not empty.
        List<DocumentInfoEntity> docus = DaoProvider.getDocumentInfoRepo().queryByKey(siteLog.getId());
        if (!ListUtils.isEmpty(docus)) {
            BugLogger.i(TAG, "init docus = " + docus);
            adapter.getItems().addAll(docus);
            if (downloadServiceIntent != null && !TextUtils.isEmpty(siteLog.getId())) {
                downloadServiceIntent.putExtra("SiteLogId", siteLog.getId());
                startService(downloadServiceIntent);
            }
        }
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.logdetailsactivity_title);
        this.setLogo(R.drawable.ic_sitequery);
    }

    @Override
    public void initView() {
        // Every view and the adapter bound here are used by initData, so they must be set before
        // it runs.
        this.mContext = this;
        siteLogType = (TextView) findViewById(R.id.tv_site_log_detail_type);
        siteLogDetailActivity = (TextView) findViewById(R.id.tv_site_log_detail_activity);
        siteLogCreater = (TextView) findViewById(R.id.tv_site_log_detail_creater);
        siteLogCreateTime = (TextView) findViewById(R.id.tv_site_log_detail_created_time);
        siteLogReviewStatus = (TextView) findViewById(R.id.tv_site_log_detail_review_status);

        siteLogAddContent = (LinearLayout) findViewById(R.id.ll_site_log_add_content);
        siteLogReasonCategories = (TextView) findViewById(R.id.tv_site_log_detail_standing_on_the_reason_categories);
        siteLogSmallClass = (TextView) findViewById(R.id.tv_site_log_detail_standing_on_the_small_class);
        siteLogAddReason = (TextView) findViewById(R.id.tv_site_log_detail_reason);
        siteLogResponsibility = (TextView) findViewById(R.id.tv_site_log_detail_responsibility);

        siteLogProjectStage = (TextView) findViewById(R.id.tv_site_log_detail_project_stage);
        ll_site_log_detail_sub_contractor = findViewById(R.id.ll_site_log_detail_sub_contractor);
        siteLogSubContractor = (TextView) findViewById(R.id.tv_site_log_detail_sub_contractor);
        siteLogAssociatedTasks = (RelativeLayout) findViewById(R.id.rl_site_log_detail_associated_tasks);

        attachGridView = (AttachGridView) findViewById(R.id.agv_site_log_detail);

        adapter = new DocumentThumbAdapter(this);
        attachGridView.setAdapter(adapter);
        // Subscribes only after the adapter exists, because each event writes to it.
        setLisenr();

        // Setting the package makes this an explicit intent, which startService requires from
        // Android 5.0 on.
        downloadServiceIntent = new Intent();
        downloadServiceIntent.setAction("com.talletia.rs.service.SiteLogDocumentDownloadService");
        downloadServiceIntent.setPackage(getApplicationContext().getPackageName());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        rxdelrefresh.unsubscribe();
        stopService(downloadServiceIntent);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so finish broadcasts sent while the screen is
        // paused do not reach this receiver.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talletia.rs.ACTION_SITELOG_DOWNLOAD_FINISH");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }
    @Override
    protected void registerEvent() {
        super.registerEvent();
        // Opens the task list for this log, passing the whole entity under "siteLog".
        siteLogAssociatedTasks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, TaskIdsFromLogActivity.class);
                intent.putExtra("siteLog",siteLog);
                startActivity(intent);

            }
        });

        attachGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer gets the file's absolute path, the document id, and the read-only and
                // refresh flags; nothing happens when no local file is found.
                DocumentInfoEntity doc = (DocumentInfoEntity) parent.getItemAtPosition(position);
                if (doc != null) {
                    File pic = ImageUtils.getLocalFile(mContext, doc);
                    // videos are not opened in the picture viewer
                    if (pic != null && !doc.getExtension().equals(".3gp")) {
                        Intent intent = new Intent(mContext, PictureDetailActivity.class);
                        intent.putExtra("READONLY", true);
                        intent.putExtra("FILE_PATH", pic.getAbsolutePath());
                        intent.putExtra("isrefresh", true);
                        intent.putExtra("docid", doc.getDocumentId());
                        startActivity(intent);
                    }
                }

            }
        });
    }
}
