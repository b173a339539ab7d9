/*
 * Synchronizes one project's records through a chain of static requests: documents, then check
 * fields, check items, reviews and finally record items. Each step passes its repository's last
 * update date and the project id; parseResponse saves non-empty results, or downloads files for
 * documents, and returns null. Both success and error continue to the next step, an error first
 * showing a prompt named after the step, so one failed request does not stop the rest. The last
 * step closes the progress dialog and finishes the shared static refreshView, which must be
 * assigned before the chain reaches it.
 */
package com.talletia.rs.business;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckFieldEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckItemAndFormEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordReviewEntity;
import com.talletia.rs.task.cooperation.QueryPoRecordCheckFieldsRequest;
import com.talletia.rs.task.cooperation.QueryPoRecordCheckItemsRequest;
import com.talletia.rs.task.cooperation.QueryPoRecordDocsRequest;
import com.talletia.rs.task.cooperation.QueryPrpoItemsRequest;
import com.talletia.rs.task.cooperation.QueryPrpoReviewsRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.PullToRefreshView;

import java.util.List;

/**
 * Model操作
 */
public class MyPrpoRecordsModel {

    /**
     * Shared by every caller and set from outside; the last assignment wins, and queryPrpoItems
     * calls finishRefresh on it in both branches.
     */
    public static PullToRefreshView refreshView;

    /**
     * 查询检查字段数据
     *
     * @param mContext 上下文
     */
    public static void queryPoRecordCheckFields(final BaseActivity mContext, final String projectId) {
        // The check-field repository's last update date is sent with the project id.
        String lastUpdateDate = DaoProvider.getCoPoRecordCheckFieldRepo().getLastUpdateDate();//同步数据，检查点数据
        new QueryPoRecordCheckFieldsRequest(mContext, projectId, lastUpdateDate, new ResultListener<String>() {

            @Override
            public void onSuccess(String responseStr) {
                // Step two of the chain; it continues to check items.
                MyPrpoRecordsModel.queryPoRecordCheckItems(mContext, projectId);
            }

            @Override
            public void onError(Exception e) {
                // The prompt starts with the step name so the failing request can be told apart,
                // then the chain goes on.
                mContext.prompt("queryPoRecordCheckFields" + mContext.getResources().getString(R.string.issue_load_fail));
                queryPoRecordCheckItems(mContext, projectId);
            }

            @Override
            public String parseResponse(String responseStr) {
                // Saving happens here during parsing, so onSuccess only receives the null returned
                // below.
                List<CoPoRecordCheckFieldEntity> items = JsonUtils.parseList(responseStr, CoPoRecordCheckFieldEntity.class);
                if (!ListUtils.isEmpty(items)) {
                    DaoProvider.getCoPoRecordCheckFieldRepo().saveAll(items);
                }
                return null;
            }
        }).send();
    }

    /**
     * 获取检查项数据
     *
     * @param mContext 上下文
     * @param projectId 项目id
     */
    public static void queryPoRecordCheckItems(final BaseActivity mContext, final String projectId) {
        String lastUpdateDate = DaoProvider.getCoPoRecordCheckItemAndFormRepo().getLastUpdateDate();
        // Check items and forms are the third step; both branches continue to reviews.
        new QueryPoRecordCheckItemsRequest(mContext, projectId, lastUpdateDate, new ResultListener<String>() {

            @Override
            public void onSuccess(String responseStr) {
                MyPrpoRecordsModel.queryPrpoReviews(mContext, projectId);
            }

            @Override
            public void onError(Exception e) {
          mContext.prompt("queryPoRecordCheckItems" + mContext.getResources().getString(R.string.issue_load_fail));
                queryPrpoReviews(mContext, projectId);
            }

            @Override
            public String parseResponse(String responseStr) {
                List<CoPoRecordCheckItemAndFormEntity> items = JsonUtils.parseList(responseStr, CoPoRecordCheckItemAndFormEntity.class);
                if (!ListUtils.isEmpty(items)) { //非空
                    DaoProvider.getCoPoRecordCheckItemAndFormRepo().saveAll(items);
                }
                return null;
            }
        }).send();
    }

    /**
     * query record documents and download their files
     *
     * @param mContext  上下文
     * @param projectId projectId
     */
    public static void queryPoRecordDocs(final BaseActivity mContext, final String projectId) {
        // The date is looked up only for documents of the PO record type.
        String lastUpdateDate = DaoProvider.getDocumentInfoRepo().getLastUpdateDate(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_PO_RECORD_DOCUMENT);//同步数据，记录文件
        new QueryPoRecordDocsRequest(mContext, projectId, lastUpdateDate, new ResultListener<String>() {

            @Override
            public void onSuccess(String responseStr) {
                // Entry step of the chain; calling any later step directly runs only the steps
                // after it.
                MyPrpoRecordsModel.queryPoRecordCheckFields(mContext, projectId);
            }

            @Override
            public void onError(Exception e) {
                mContext.prompt("queryPoRecordDocs" + mContext.getResources().getString(R.string.issue_load_fail));
                queryPoRecordCheckFields(mContext, projectId);
            }

            @Override
            public String parseResponse(String responseStr) {
                List<DocumentInfoEntity> items = JsonUtils.parseList(responseStr, DocumentInfoEntity.class);
                if (!ListUtils.isEmpty(items)) { //非空
                    // Documents are handed to DocumentModel.downloadDocumentFiles rather than
                    // saved to a repository here.
                    DocumentModel.downloadDocumentFiles(mContext, items);
                }
                return null;
            }
        }).send();
    }

    /**
     * 项目执行记录查询
     *
     * @param mContext  上下文
     * @param projectId 项目id
     */
    public static void queryPrpoItems(final BaseActivity mContext, final String projectId) {
        String lastUpdateDate = DaoProvider.getCoPoRecordItemRepo().getLastUpdateDate();//同步数据，任务数据
        new QueryPrpoItemsRequest(mContext, projectId, lastUpdateDate, new ResultListener<String>() {

            @Override
            public void onSuccess(String responseStr) {
                // The final step: the progress dialog closes and the refresh ends whether the
                // request succeeds or fails.
                mContext.closeProgressDialog();
                refreshView.finishRefresh();
            }

            @Override
            public void onError(Exception e) {
                mContext.closeProgressDialog();
                mContext.prompt("queryPrpoItems" + mContext.getResources().getString(R.string.issue_load_fail));
                refreshView.finishRefresh();
            }

            @Override
            public String parseResponse(String responseStr) {

                // Record items are saved only when the parsed list is not empty.
                List<CoPoRecordItemEntity> items = JsonUtils.parseList(responseStr, CoPoRecordItemEntity.class);
                if (!ListUtils.isEmpty(items)) { //非空
                    DaoProvider.getCoPoRecordItemRepo().saveAll(items);
                }
                return null;
            }
        }).send();
    }

    /**
     * 项目点评查询
     *
     * @param mContext  上下文
     * @param projectId 项目id
     */
    public static void queryPrpoReviews(final BaseActivity mContext, final String projectId) {
        String lastUpdateDate = DaoProvider.getCoPoRecordReviewRepo().getLastUpdateDate();//同步数据，评论数据
        new QueryPrpoReviewsRequest(mContext, projectId, lastUpdateDate, new ResultListener<String>() {

            @Override
            public void onSuccess(String responseStr) {
                // Reviews are the fourth step and always lead on to record items.
                MyPrpoRecordsModel.queryPrpoItems(mContext, projectId);
            }

            @Override
            public void onError(Exception e) {
                mContext.prompt("queryPrpoReviews" + mContext.getResources().getString(R.string.issue_load_fail));
                queryPrpoItems(mContext, projectId);
            }

            @Override
            public String parseResponse(String responseStr) {

                List<CoPoRecordReviewEntity> reviews = JsonUtils.parseList(responseStr, CoPoRecordReviewEntity.class);
                if (!ListUtils.isEmpty(reviews)) { //非空
                    DaoProvider.getCoPoRecordReviewRepo().saveAll(reviews);
                }
                return null;
            }
        }).send();
    }

}
