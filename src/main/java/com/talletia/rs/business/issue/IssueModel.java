/*
 * Static helpers for the issue module. They sync issues, issue documents and process records from
 * the server into local greenDAO repositories, filter issue lists in memory, build key/value
 * option lists for filter menus from string resources, map state codes to labels and queue issues
 * for upload. A sync starts with refreshIssueDate, and QueryIssueProcess is chained from both of
 * its callbacks, so the refresh broadcast comes after the issue query has ended. Both queries take
 * their issue ids from the related-user table, which setIssueRelationUserDatas fills for every
 * issue saved.
 */
package com.talletia.rs.business.issue;

import android.content.Context;
import android.content.Intent;

import com.talletia.rs.R;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.project.IssueDao;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.common.DataVerifyStatusEntity;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.project.IssueFilterByStateEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueProcessEntity;
import com.talletia.rs.entity.project.IssueRelateUserEntity;
import com.talletia.rs.entity.project.QueryIssueResults;
import com.talletia.rs.task.issue.IssueProcessQuery;
import com.talletia.rs.task.issue.IssuesQuery;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IssueModel {

    /**
     * Fetches process records changed since the newest stored one, for the issues the user is
     * related to. It then broadcasts "com.talletia.rs.refreshIssue" with isSuccess true or false.
     */
    public static void QueryIssueProcess(final Context mContext, final String projectId) {
        // Only issues that have a row in the related-user table for this project are sent in
        // issueIds.
        List<IssueRelateUserEntity> relateUsers = DaoProvider.getIssueRelateUserRepo().getByProject(projectId);
        List<String> issueIds = new ArrayList<>();
        for (IssueRelateUserEntity issueRelateUserEntity : relateUsers) {
            issueIds.add(issueRelateUserEntity.getIssueID());
        }
        // The newest stored process date is the lower bound, so each call asks only for records
        // past what is already saved.
        String lastUpdateDate = DaoProvider.getIssueProcessRepo().getLastUpdateDate();
        new IssueProcessQuery(mContext, projectId, lastUpdateDate, issueIds,
                new ResultListener<String>() {
                    @Override
                    public void onError(Exception e) {
                        Intent intent = new Intent("com.talletia.rs.refreshIssue");
                        intent.putExtra("isSuccess", false);
                        mContext.sendBroadcast(intent);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Intent intent = new Intent("com.talletia.rs.refreshIssue");
                        intent.putExtra("isSuccess", true);
                        mContext.sendBroadcast(intent);
                    }

                    @Override
                    public String parseResponse(String response) {
                        List<IssueProcessEntity> issueProcesses = JsonUtils.parseList(
                                response, IssueProcessEntity.class);
                        // An empty parse result skips the save.
                        if (!ListUtils.isEmpty(issueProcesses)) {
                            DaoProvider.getIssueProcessRepo().save(issueProcesses);
                        }
                        return "ok";
                    }
                }).execute3();
    }

    /**
     * Builds the pending-upload row for an issue: the issue id is the table-id tag and
     * "ISSUE_INFO_ENTITY" names the table that id belongs to.
     */
    public static UploadInfoEntity customEntityToUploadEntity(IssueInfoEntity entity) {
        UploadInfoEntity uploadEntity = UploadInfoEntity.defaultValue();
        uploadEntity.setTableIDTag(entity.getIssueID());
        uploadEntity.setTableName("ISSUE_INFO_ENTITY");
        uploadEntity.setTitle(entity.getIssueTitle());
        return uploadEntity;
    }

    /**
     * Filters in two stages: state first, then category matched against the issue level. A null
     * entity or id leaves state null. State "1" keeps issues created by currentUserID, "2" keeps
     * issues owned by that user, and "3" keeps issues whose state is "30"; any other non-empty
     * state keeps nothing. Example: with state "2", category "1" and user "u", an entry owned by
     * "u" with level "0" passes the first stage and is dropped in the second.
     */
    public static List<IssueInfoEntity> filterByConditions(String currentUserID, IssueFilterByStateEntity stateEntity, String category, List<IssueInfoEntity> listDatas) {
        String state = null;
        if (stateEntity != null && stateEntity.getId() != null) {
            state = stateEntity.getId();
        }

        List<IssueInfoEntity> tempListDatas = new ArrayList<>();
        List<IssueInfoEntity> results = new ArrayList<>();
        if (!ListUtils.isEmpty(listDatas)) {
            if (!StringUtils.isEmpty(state)) {
                for (IssueInfoEntity entity : listDatas) {
                    if (state.equals("1") && entity.getCreateMan().equals(currentUserID)) {
                        tempListDatas.add(entity);
                    } else if (state.equals("2") && entity.getOwner().equals(currentUserID)) {
                        tempListDatas.add(entity);
                    } else if (state.equals("3") && "30".equals(entity.getIssueState())) {
                        tempListDatas.add(entity);
                    }
                }
            } else {
                // With no state filter every entry goes on to the category stage.
                tempListDatas.addAll(listDatas);
            }

            if (!StringUtils.isEmpty(category)) {
                for (IssueInfoEntity issueInfoEntity : tempListDatas) {
                    if (issueInfoEntity.getIssueLevel().equals(category)) {
                        results.add(issueInfoEntity);
                    }
                }
            } else {
                results.addAll(tempListDatas);
            }
        } else {
            // An empty input list gives an empty result.
            results.addAll(listDatas);
        }
        return results;
    }


    /**
     * Builds the category menu in a fixed order, with key "-1" first as the entry that stands for
     * no particular category.
     */
    public static List<KeyValueEntity> getIssueFilterByCategore(Context context) {
        List<KeyValueEntity> filterByCategore = new ArrayList<>();
        KeyValueEntity entity = new KeyValueEntity();
        entity.key = "-1";
        entity.value = context.getResources().getString(R.string.newissuemainactivity_problem_categories);
        filterByCategore.add(entity);

        entity = new KeyValueEntity();
        entity.key = "0";
        entity.value = context.getResources().getString(R.string.newissuemainactivity_management_problem);
        filterByCategore.add(entity);

        entity = new KeyValueEntity();
        entity.key = "1";
        entity.value = context.getResources().getString(R.string.newissuemainactivity_site_problem);
        filterByCategore.add(entity);

        return filterByCategore;

    }

    /**
     * Two-entry creator menu: "-1" for all questions and "0" for the user's own.
     */
    public static List<KeyValueEntity> getIssueFilterByCreator(Context context) {
        List<KeyValueEntity> filterByCreator = new ArrayList<>();
        KeyValueEntity entity = null;

        entity = new KeyValueEntity();
        entity.key = "-1";
        entity.value = context.getResources().getString(R.string.newissuemainactivity_all_questions);
        filterByCreator.add(entity);

        entity = new KeyValueEntity();
        entity.key = "0";
        entity.value = context.getResources().getString(R.string.newissuemainactivity_my_questions);
        filterByCreator.add(entity);

        return filterByCreator;
    }


    /**
     * The keys are not in numeric order: the menu lists "-1", "0", "2", "1", so pending closure
     * (key "2") shows before closed (key "1"). Callers must go by key, not by position.
     */
    public static List<KeyValueEntity> getIssueFilterByStatuc(Context context) {
        List<KeyValueEntity> filterByStatuc = new ArrayList<>();
        KeyValueEntity entity = null;

        entity = new KeyValueEntity();
        entity.key = "-1";
        entity.value = context.getResources().getString(R.string.newissuemainactivity_problem_all_status);
        filterByStatuc.add(entity);

        entity = new KeyValueEntity();
        entity.key = "0";
        entity.value = context.getResources().getString(R.string.feedback_state_doing);
        filterByStatuc.add(entity);

        entity = new KeyValueEntity();
        entity.key = "2";
        entity.value = context.getResources().getString(R.string.newissuemainactivity_pending_closure);
        filterByStatuc.add(entity);


        entity = new KeyValueEntity();
        entity.key = "1";
        entity.value = context.getResources().getString(R.string.issue_statue_close);
        filterByStatuc.add(entity);

        return filterByStatuc;
    }

    /**
     * Returns a string resource id, not text. States "0", "10", "20" and "30" map to their labels,
     * and any other state returns -1, which is not a resource id, so a caller must handle -1
     * before passing the result to getString.
     */
    public static int getIssueStateString(IssueInfoEntity entity) {
        int issuestate = -1;
        switch (entity.getIssueState()) {
            case "0":
                issuestate = R.string.issue_statue_editting;
                break;
            case "10":
                issuestate = R.string.issue_statue_handlint;
                break;
            case "20":
                issuestate = R.string.issue_statue_completed;
                break;
            case "30":
                issuestate = R.string.issue_statue_close;
            default:
                break;

        }
        return issuestate;

    }

    /**
     * Builds the site-issue state menu, keyed by the STATE_* constants below and listed as "-1"
     * followed by "0" through "5" in order.
     */
    public static List<KeyValueEntity> getSiteIssueFilterByState(Context context) {
        List<KeyValueEntity> filterBySiteState = new ArrayList<>();
        KeyValueEntity entity = null;

        entity = new KeyValueEntity();
        entity.key = IssueModel.ALL_STATE;
        entity.value = context.getResources().getString(R.string.newissuemainactivity_problem_all_status);
        filterBySiteState.add(entity);

        entity = new KeyValueEntity();
        entity.key = IssueModel.STATE_WAITING;
        entity.value = context.getResources().getString(R.string.siteissue_state_waiting);
        filterBySiteState.add(entity);

        entity = new KeyValueEntity();
        entity.key = IssueModel.STATE_INPROCESS;
        entity.value = context.getResources().getString(R.string.siteissue_state_inprocess);
        filterBySiteState.add(entity);


        entity = new KeyValueEntity();
        entity.key = IssueModel.STATE_REQUEST_CLOSE;
        entity.value = context.getResources().getString(R.string.siteissue_state_request_close);
        filterBySiteState.add(entity);

        entity = new KeyValueEntity();
        entity.key = IssueModel.STATE_CLOSED;
        entity.value = context.getResources().getString(R.string.siteissue_state_closed);
        filterBySiteState.add(entity);

        entity = new KeyValueEntity();
        entity.key = IssueModel.STATE_REJECTED;
        entity.value = context.getResources().getString(R.string.siteissue_state_rejected);
        filterBySiteState.add(entity);

        entity = new KeyValueEntity();
        entity.key = IssueModel.STATE_UPGRADE;
        entity.value = context.getResources().getString(R.string.siteissue_state_upgrade);
        filterBySiteState.add(entity);
        return filterBySiteState;
    }

    /**
     * Site-issue state codes, used as the keys of getSiteIssueFilterByState; ALL_STATE keys the
     * all-status entry.
     */
    public static final String STATE_WAITING = "0";
    public static final String STATE_INPROCESS = "1";
    public static final String STATE_REQUEST_CLOSE = "2";
    public static final String STATE_CLOSED = "3";
    public static final String STATE_REJECTED = "4";
    public static final String STATE_UPGRADE = "5";
    public static final String ALL_STATE = "-1";

    /**
     * Tokens that may appear inside an issue state string; initIssueState swaps them for localized
     * text.
     */
    public static final String ISSUE_STATE_CLOSE = "{07D6DA7C-58D9-4C70-BF68-F5C88F83E5C4}";//{07D6DA7C-58D9-4C70-BF68-F5C88F83E5C4}
    public static final String ISSUE_STATE_APPLY_CLOSING = "{2B414948-DA02-4620-A5E0-A672295C7C99}";// {2B414948-DA02-4620-A5E0-A672295C7C99}
    public static final String ISSUE_STATE_REJECTED_CLOSE = "{396F712D-06BC-4E13-A905-4515124AE25B}";// {396F712D-06BC-4E13-A905-4515124AE25B}


    /**
     * Only the first token found is replaced, checked in the order close, apply closing, rejected
     * close. String.replace swaps every occurrence of that one token, but a string that holds two
     * different tokens keeps the second one raw. Null or empty input is returned unchanged.
     * Example: "x" followed by ISSUE_STATE_CLOSE becomes "x" followed by the issue_state_close
     * text.
     */
    public static String initIssueState(Context context, String issueState) {
        String issueState_ = issueState;
        if (!StringUtils.isEmpty(issueState)) {
            if (issueState.contains(IssueModel.ISSUE_STATE_CLOSE)) {
                issueState_ = issueState.replace(IssueModel.ISSUE_STATE_CLOSE, context.getString(R.string.issue_state_close));
            } else if (issueState.contains(IssueModel.ISSUE_STATE_APPLY_CLOSING)) {
                issueState_ = issueState.replace(IssueModel.ISSUE_STATE_APPLY_CLOSING, context.getString(R.string.issue_state_apply_closing));
            } else if (issueState.contains(IssueModel.ISSUE_STATE_REJECTED_CLOSE)) {
                issueState_ = issueState.replace(IssueModel.ISSUE_STATE_REJECTED_CLOSE, context.getString(R.string.issue_state_rejected_close));
            }
        }
        return issueState_;
    }

    /**
     * Runs an incremental sync of issue records and issue documents since their newest local
     * dates, for the issue ids in the related-user table. The process query is chained from both
     * callbacks, so it starts only after this query has ended.
     */
    public static void refreshIssueDate(final Context mContext, final String projectId) {
        List<IssueRelateUserEntity> relateUsers = DaoProvider.getIssueRelateUserRepo().getByProject(projectId);
        final List<String> issueIds = new ArrayList<>();
        for (IssueRelateUserEntity issueRelateUserEntity : relateUsers) {
            issueIds.add(issueRelateUserEntity.getIssueID());
        }
        String issueLastUpdateDate = DaoProvider.getIssueInfoRepo().getLastUpdateDate();
        // Documents use their own last-update date, limited to the issue-management document type,
        // so other document kinds do not move this cutoff.
        String docLastUpdateDate = DaoProvider.getDocumentInfoRepo().getLastUpdateDate(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_ISSUES_MANAGE_DOCUMENT);
        new IssuesQuery(mContext, projectId, issueLastUpdateDate, docLastUpdateDate, issueIds, new ResultListener<String>() {
            @Override
            public void onError(Exception e) {
                // The process query also runs when this query fails, so the
                // "com.talletia.rs.refreshIssue" broadcast still fires and the receiver learns the
                // outcome from that second request.
                QueryIssueProcess(mContext, projectId);

            }

            @Override
            public void onSuccess(String response) {
                QueryIssueProcess(mContext, projectId);
            }

            @Override
            public String parseResponse(String response) {
                // The result carries three independent lists, and each is handled only when it is
                // non-empty.
                QueryIssueResults queryIssueResults = JsonUtils.parseObject(response, QueryIssueResults.class);
                List<IssueInfoEntity> objIssues = queryIssueResults.getObjIssues();
                if (!ListUtils.isEmpty(objIssues)) {
                    DaoProvider.getIssueInfoRepo().save(objIssues);
                    // Each saved issue gets a related-user row marked as next handler, so its id
                    // goes into the issueIds of the next sync request.
                    setIssueRelationUserDatas(objIssues);
                }

                List<DocumentInfoEntity> objDocs = queryIssueResults.getObjDocs();
                if (!ListUtils.isEmpty(objDocs)) {
                    DaoProvider.getDocumentInfoRepo().save(objDocs);
                    // The document rows are stored first, then the file download starts for the
                    // same list.
                    DocumentModel.downloadDocumentFiles(mContext, objDocs);
                }
                List<DataVerifyStatusEntity> objDownloadIssues = queryIssueResults.getObjDownloadIssues();
                if (!ListUtils.isEmpty(objDownloadIssues)) {
                    IssueDao iss = DaoProvider.getIssueInfoRepo();
                    // enabled entries get their state refreshed, disabled ones are removed locally
                    for (DataVerifyStatusEntity dataVerifyStatusEntity : objDownloadIssues) {
                        if (dataVerifyStatusEntity.getEnabled()) {
                            // An id with no local row is skipped, not inserted. The status is
                            // stored as a string, so a status of 30 becomes "30".
                            IssueInfoEntity issuetemp = iss.load(dataVerifyStatusEntity.getId());
                            if (issuetemp != null) {
                                issuetemp.setIssueState(dataVerifyStatusEntity.getStatus() + "");
                                iss.update(issuetemp);
                            }
                        } else {
                            iss.deleteByKey(dataVerifyStatusEntity.getId());
                        }
                    }
                }
                // The raw response is returned unchanged.
                return response;
            }
        }).execute3();
    }

    /**
     * Queues an issue for upload, using the row shape that customEntityToUploadEntity builds.
     */
    public static void saveIssueInfoToUploadTable(IssueInfoEntity entity) {
        UploadInfoEntity uploadInfoEntity = customEntityToUploadEntity(entity);
        DaoProvider.getUploadInfoRepo().save(uploadInfoEntity);
    }

    /**
     * Builds the same row as customEntityToUploadEntity and adds the given state as the extra
     * message, so the state travels with the queued row.
     */
    public static void saveIssueInfoToUploadTableBySiteIssue(IssueInfoEntity entity, String state) {
        UploadInfoEntity uploadEntity = UploadInfoEntity.defaultValue();
        uploadEntity.setTableIDTag(entity.getIssueID());
        uploadEntity.setTableName("ISSUE_INFO_ENTITY");
        uploadEntity.setTitle(entity.getIssueTitle());
        uploadEntity.setExtraMessage(state);
        DaoProvider.getUploadInfoRepo().save(uploadEntity);
    }

    /**
     * Inserts or updates the issue's related-user row. A new row is keyed "issueId;userId", so
     * issue "A" and user "u1" give "A;u1". The lookup is by issue id alone, so an existing row for
     * that issue is reused whatever user it names. In both cases isNextHandler is set to true.
     */
    public static void setIssueRelationUserDatas(IssueInfoEntity entity) {
        IssueRelateUserEntity relateUser = DaoProvider.getIssueRelateUserRepo().queryByIssueId(entity.getIssueID());
        if (relateUser == null) {
            relateUser = new IssueRelateUserEntity();
            String userId = DaoProvider.getDomainRepo().getCurrentUserId();
            relateUser.setPrimaryKey(entity.getIssueID() + ";" + userId);
            relateUser.setIssueID(entity.getIssueID());
            relateUser.setProjID(entity.getProjID());
            relateUser.setUserID(userId);
            relateUser.setIsNextHandler(true);
            DaoProvider.getIssueRelateUserRepo().save(relateUser);
        } else {
            relateUser.setIsNextHandler(true);
            DaoProvider.getIssueRelateUserRepo().save(relateUser);
        }
    }

    /**
     * Applies the single-issue version to each entry in list order; the list must not be null.
     */
    public static void setIssueRelationUserDatas(List<IssueInfoEntity> listData) {
        for (IssueInfoEntity entity : listData) {
            setIssueRelationUserDatas(entity);
        }
    }
}
