/*
 * Lists the documents that match filters passed in the launching intent, lets the user mark all of
 * them for download, and opens documents that are finished. initData reads the filter extras,
 * queries the document repository with them and builds the adapter from the result, queryByParams.
 * While the activity is resumed, a Timer posts adapter.notifyDataSetChanged to the UI thread every
 * 1300 ms so the rows are redrawn. Item taps look up rows in queryByParams by position, so that
 * list must stay aligned with the adapter's rows.
 */
package com.talletia.rs.ui.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TaskRelatedDocAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.picture.PictureDetailActivity;
import com.talletia.rs.util.FileOpener;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.ListUtils;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TaskRelatedDocActivity extends BaseActivity {

    private List<DocumentInfoEntity> documentInfoEntityList;
    private Timer mTimer;
    private ListView listView;
    private TaskRelatedDocAdapter adapter;
    private View emptyView;
    private String mDocumentFloder;
    private List<DocumentInfoEntity> queryByParams;
    /**
     * Defaults to 1 when the intent carries no documentType extra.
     */
    private int documentType;
    private String strKeyword = "";
    private String strSiteId = "";
    private String strTaskId = "";
    private String strClassificationID = "";
    private String strDefinitionID = "";
    private String strPhaseID = "";


    @Override
    public int getContentView() {
        return R.layout.activity_task_related_doc_list;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so absent filters become null rather
        // than the empty-string defaults.
        strDefinitionID = intent.getStringExtra("strDefinitionID");
        strClassificationID = intent.getStringExtra("strClassificationID");
        strSiteId = intent.getStringExtra("siteId");
        strTaskId = intent.getStringExtra("taskId");
        strKeyword = intent.getStringExtra("key");
        strPhaseID = intent.getStringExtra("strSitePhase");
        documentType = getIntent().getIntExtra("documentType", 1);
        SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(getIntent().getStringExtra("siteId"));
        mDocumentFloder = FileUtils2.getSiteDocumentPath(ctx, siteInfoEntity);
        // Matches on classification, definition, phase, site, keyword, document type and task in a
        // single query, with Integer.MAX_VALUE and 0 as the first two arguments.
        queryByParams = DaoProvider.getDocumentInfoRepo().queryPageFiltered(Integer.MAX_VALUE, 0, strClassificationID, strDefinitionID, strPhaseID, strSiteId, strKeyword, documentType, strTaskId);
        adapter = new TaskRelatedDocAdapter(TaskRelatedDocActivity.this, queryByParams);
        listView.setAdapter(adapter);

    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.task_input_document);
        // The download action sets every document held by the adapter to "wait" with uploadFlag
        // false, saves them in one update and hands the same list back to the adapter; an empty
        // list does nothing.
        setRightText(R.string.taskrelateddocactivity_downlad, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<DocumentInfoEntity> documentInfoEntityList = adapter.getDocuments();
                if (!ListUtils.isEmpty(documentInfoEntityList)) {
                    for (DocumentInfoEntity documentInfoEntity : documentInfoEntityList) {
                        documentInfoEntity.setStatus("wait");
                        documentInfoEntity.setUploadFlag(false);
                    }
                    DaoProvider.getDocumentInfoRepo().updateList(documentInfoEntityList);
                    adapter.replaceDocuments(documentInfoEntityList);
                }
            }
        });
    }

    @Override
    public void initView() {
        listView = (ListView) this.findViewById(R.id.list_task_related_doc);
        emptyView = this.findViewById(R.id.empty);
        // The empty view is shown in place of the list whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the periodic refresh while the activity is not in the foreground.
        if (null != mTimer) {
            mTimer.cancel();
            // a cancelled timer cannot be reused, so onResume creates a new one
            mTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null == mTimer) {
            mTimer = new Timer();
            // Runs at once and then every 1300 ms; the null check stops a second timer from being
            // started.
            mTimer.schedule(new RefreshTask(), 0, 1300);
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The position indexes queryByParams, which the adapter was built from.
                DocumentInfoEntity documentInfoEntity = queryByParams.get(position);
                // Only documents with status "finished" that also have uploadFlag set can be
                // opened; taps on other rows do nothing.
                if (documentInfoEntity.getStatus().equals("finished")) {

                    if (documentInfoEntity.getUploadFlag()) {
                        File chosenFile = ImageUtils.getLocalFile(TaskRelatedDocActivity.this, documentInfoEntity);
                        // The local file may be absent, in which case a failure prompt is shown
                        // instead.
                        if (chosenFile == null) {
                            prompt(R.string.fail_open_file);
                            return;
                        }
                        // Only the exact lower-case extensions ".jpg" and ".png" go to the
                        // read-only picture viewer; anything else, e.g. ".JPG" or ".pdf", is
                        // passed to FileOpener.
                        if (".jpg".equals(documentInfoEntity.getExtension()) || ".png".equals(documentInfoEntity.getExtension())) {
                            Intent intent = new Intent(ctx, PictureDetailActivity.class);
                            intent.putExtra("FILE_PATH", chosenFile.getAbsolutePath());
                            intent.putExtra("READONLY", true);
                            ctx.startActivity(intent);
                        } else {
                            boolean isSuccess = new FileOpener(ctx).openFile(chosenFile.getAbsolutePath());
                            if (!isSuccess) {
                                prompt(R.string.fail_open_file);
                            }
                        }

                    }

                }
            }
        });
    }

    /**
     * TimerTask.run executes on the Timer's own thread, so the adapter notification is posted to
     * the UI thread through runOnUiThread.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

}
