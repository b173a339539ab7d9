/*
 * Lists the attachments of one issue, downloads them from the server when none are stored locally,
 * and submits newly added files. initToolBarDatas reads the intent extras (issue, source screen,
 * header and add flags) and adds a submit action; initView and initData read the fields it sets.
 * Documents are read from the local repository according to the issue's relation type: 1 selects
 * site issue documents, and any other value selects project issue documents. Server results are
 * handed to a download service, and each download-finished broadcast re-runs fillData.
 * onRightClick tags the listed documents with the issue id, stores them and uploads them.
 */
package com.talletia.rs.ui.project.issues;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.talletia.rs.R;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.business.DocumentDownloadModel;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.service.webapi.upload.AppUploadIssueDocsRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.issue.IssueDetailQuery;
import com.talletia.rs.task.issue.UploadIssueDocsRequest;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.AttachMentView;
import com.talletia.rs.view.PullToRefreshView;

import java.util.List;

public class IssueDetailExtraFilesFragment extends BaseFragment {

    /**
     * Attachment list view; it shows stored documents and also collects the files that
     * onRightClick submits.
     */
    private AttachMentView lv_file_list;

    private PullToRefreshView view_pull_refresh;

    /**
     * Name of the calling screen from the intent; the value "SiteIssueDetailActivity" limits added
     * pictures to 3.
     */
    private String sourceActivity;

    /**
     * Defaults to true when the extra is absent; false removes the list header in initData.
     */
    private boolean isShowHead;

    /**
     * From the "isAdd" extra, defaulting to true; false hides delete buttons, disables adding and
     * leaves out the submit action.
     */
    private boolean isAddAttment;

    private IssueInfoEntity issueInfoEntity;

    @Override
    public int getContentView() {
        return R.layout.fragment_issue_extra_files;
    }

    @Override
    public void initView(View view) {

        lv_file_list = (AttachMentView) view.findViewById(R.id.lv_doc_list);

        // New pictures are placed under today's subfolder of the picture directory.
        String path = FileUtils2.getOtherPictureDir(context);
        String datePath = FileUtils2.getTodayPath(path);
        lv_file_list.setDocumentPath(datePath);

        // Without an issue, the project document type is used.
        if (issueInfoEntity != null) {
            if (issueInfoEntity.getIssueRelationType() == 1) {
                //Issue by site

                lv_file_list.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_ISSUE_DOCUMENT);

            } else {
                //Issue by project
                lv_file_list.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_ISSUES_MANAGE_DOCUMENT);

            }
        } else {

            lv_file_list.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_ISSUES_MANAGE_DOCUMENT);
        }

        if (!TextUtils.isEmpty(sourceActivity) && sourceActivity.equals("SiteIssueDetailActivity")) {
            lv_file_list.setMaxAddPicNum(3);
        }

        view_pull_refresh = (PullToRefreshView) view.findViewById(R.id.view_pull_refresh);
        // The footer is hidden and its listener completes immediately, so only pull-down refresh
        // has an effect.
        view_pull_refresh.footerView.setVisibility(View.GONE);

        if (!isAddAttment) {
            lv_file_list.setIsShowDeleteButton(false);
        }
    }

    @Override
    public void initData() {
        // Without an issue nothing loads and the receiver is not registered; onDestroy checks the
        // same condition before unregistering.
        if (issueInfoEntity != null) {
            if (!isAddAttment) {
                lv_file_list.setIsAddAttach(false);
            }
            if (!isShowHead) {
                lv_file_list.removeHeader();
            }

            getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("com.talletia.rs.ACTION_DOWNLOAD_FINISH"));

            // Site issues show local data with no server fallback. Project issues with no stored
            // documents are fetched online.
            if (issueInfoEntity.getIssueRelationType() == 1) {
                //Issue by site
                DocumentModel.querySiteIssueDocument(issueInfoEntity.getIssueID());
                fillData();
            } else {
                //Issue by project
                List<DocumentInfoEntity> documentInfoEntities = DocumentModel.queryIssueDocument(issueInfoEntity.getIssueID());
                if (ListUtils.isEmpty(documentInfoEntities)) {
                    // load from server
                    fillDataOnline();
                } else {
                    fillData();
                }

            }
        }
    }

    @Override
    public void initToolBarDatas() {
        this.setTitle(this.getResources().getString(R.string.issue_detail_attachment));

        sourceActivity = getActivity().getIntent().getStringExtra("sourceActivity");
        issueInfoEntity = (IssueInfoEntity) getActivity().getIntent().getSerializableExtra("issueInfo");

        isShowHead = getActivity().getIntent().getBooleanExtra("isShowHead", true);
        isAddAttment = getActivity().getIntent().getBooleanExtra("isAdd", true);
        // Where files may be added, the toolbar's submit sends them.
        if (isAddAttment) {
            setRightTitle(R.string.submit, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onRightClick();
                }
            });
        }
    }

    @Override
    public void registerEvent() {
        // Pull-down always fetches from the server; without an issue it only ends the refresh
        // animation.
        view_pull_refresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override public void onHeaderRefresh(PullToRefreshView view) {
                if (issueInfoEntity == null) {
                    view_pull_refresh.onHeaderRefreshComplete();
                    return;
                }
                fillDataOnline();
            }
        });

        view_pull_refresh.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override public void onFooterRefresh(PullToRefreshView view) {
                view_pull_refresh.onFooterRefreshComplete();
            }
        });

    }

    /**
     * Re-queries the stored documents, resets the list adapters and adds the documents to the
     * list. The header refresh is ended before the empty check, so it stops even when nothing is
     * found. An empty issue id skips everything. An empty result shows a prompt and leaves the
     * list unchanged.
     */
    private void fillData() {

        if (!TextUtils.isEmpty(issueInfoEntity.getIssueID())) {
            List<DocumentInfoEntity> documentInfoEntities;
            if (issueInfoEntity.getIssueRelationType() == 1) {
                //Issue by site

                documentInfoEntities = DocumentModel.querySiteIssueDocument(issueInfoEntity.getIssueID());

            } else {
                //Issue by project
                documentInfoEntities = DocumentModel.queryIssueDocument(issueInfoEntity.getIssueID());

            }

            view_pull_refresh.onHeaderRefreshComplete();
            if (ListUtils.isEmpty(documentInfoEntities)) {
                prompt(getResources().getString(R.string.issue_attachment_null));
                return;
            }
            lv_file_list.refreshAdapters();
            lv_file_list.addDocuments(documentInfoEntities);
        }

    }

    /**
     * Asks the server for the issue's documents using query kind 2. parseResponse parses the JSON
     * array, starts one download per document and returns "ok". onSuccess then closes the dialog
     * and calls fillData, which shows whatever is stored so far; later downloads report through
     * the broadcast.
     */
    private void fillDataOnline() {
        IssueDetailQuery query = new IssueDetailQuery(context, DaoProvider.getAppSettingRepo().getProjId(),
                issueInfoEntity.getIssueID(), 2, new ResultListener() {
            public String downloadDocumentsFromJson(final String jsonStr) {
                // An empty array starts no downloads, and the following fillData shows the
                // no-attachment prompt.
                final List<DocumentInfoEntity> documentInfoEntities = JSON.parseArray(jsonStr, DocumentInfoEntity.class);

                for (DocumentInfoEntity docInfo : documentInfoEntities) {
                    downLoadDocument(docInfo);
                }
                return "ok";
            }

            public void onDownloadDone(String jsonStr) {
                closeProgressDialog();
                fillData();
            }

            @Override public void onBefore() {
                showProgressDialog(getResources().getString(R.string.issue_list_checking));
                super.onBefore();
            }

            @Override public void onSuccess(Object result) {
                onDownloadDone((String) result);
            }

            @Override public Object parseResponse(String json) {
                return downloadDocumentsFromJson(json);
            }

            @Override public void onError(Exception e) {
                closeProgressDialog();
                view_pull_refresh.onHeaderRefreshComplete();
                prompt(getResources().getString(R.string.issue_server_error));
            }
        });
        query.start();
    }

    /**
     * Links the document to this issue and writes it with insertOrReplace, so resubmitting a
     * document replaces the row with the same key instead of adding a second one.
     */
    public void docSetIssueID(DocumentInfoEntity documentInfoEntity) {
        documentInfoEntity.setRelationTableIdByType(issueInfoEntity.getIssueID());

        DaoProvider.getDocumentInfoRepo().insertOrReplace(documentInfoEntity);
    }

    private void downLoadDocument(DocumentInfoEntity doc) {
        String path;
        // Media files, judged by extension, go to the picture directory; all others go to the
        // document directory.
        if (ImageUtils.isMediaFile(doc.getExtension())) {
            path = FileUtils2.getOtherPictureDir(context);
        } else {
            path = FileUtils2.getDocumentDir(context);
        }

        DocumentDownloadModel.saveNewAndStartService(context, doc, path);
    }

    /**
     * Hands the list to DocumentModel.uploadDocumentValidate; this runs after the upload whether
     * it failed with an error or succeeded.
     */
    private void addDocToUplaodTable(List<DocumentInfoEntity> documentList) {
        DocumentModel.uploadDocumentValidate(documentList, context);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Each finished download reloads the list from the database.
            if (TextUtils.equals(action, "com.talletia.rs.ACTION_DOWNLOAD_FINISH")) {
                fillData();
            }
        }
    };

    @Override
    public void onDestroy() {

        // Unregisters only when an issue exists, mirroring the registration condition in initData.
        if (mBroadcastReceiver != null && issueInfoEntity != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * Requires at least one document in the list. Documents are written locally before the
     * request, so they stay stored even if the upload fails.
     */
    public void onRightClick() {
        final List<DocumentInfoEntity> documentList = lv_file_list.getAllDocument();

        if (ListUtils.isEmpty(documentList)) {

            prompt(getResources().getString(R.string.issue_attachment_null));
        } else {
            for (DocumentInfoEntity docInfo : documentList) {
                docSetIssueID(docInfo);
            }

            AppUploadIssueDocsRequest request = new AppUploadIssueDocsRequest();
            request.setIssue(issueInfoEntity);
            request.setArrAttachment(documentList);

            new UploadIssueDocsRequest(request, new ApiCallback<Object>() {
                @Override public void onBefore() {
                    showProgressDialog(getResources().getString(R.string.submiting_wait));
                }

                @Override public Object parseResponse(String s) {
                    return JsonUtils.parseObject(s, ResponseData.class);
                }

                // On failure the documents are still passed to addDocToUplaodTable, then the error
                // is shown and the screen stays open.
                @Override public void onError(Exception e) {
                    addDocToUplaodTable(documentList);
                    closeProgressDialog();
                    prompt(getResources().getString(R.string.issue_server_error));
                }

                @Override public void onSuccess(Object o) {
                    closeProgressDialog();
                    ResponseData response = (ResponseData) o;
                    // Only a true result closes the screen. A false result shows the server error
                    // and keeps the screen open, so the user can submit again.
                    if (response.getResult()) {
                        addDocToUplaodTable(documentList);
                        prompt(getResources().getString(R.string.addsitelogactivity_submitted_successfully));
                        getActivity().finish();
                    } else {
                        prompt(getResources().getString(R.string.issue_server_error));
                    }
                }
            }).start();
        }
    }

}
