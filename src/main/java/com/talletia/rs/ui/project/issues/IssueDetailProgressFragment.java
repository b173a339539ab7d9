/*
 * Lists the progress records of one issue, read from the "issueInfo" extra of the hosting
 * activity's intent. loadDatas serves records from the local repository when there are any.
 * Otherwise it starts an IssueDetailQuery whose parseResponse saves the server records, and
 * onSuccess then re-reads the repository rather than using the returned value. Every path ends
 * with onRefreshComplete, so the list's refresh state is always cleared.
 */
package com.talletia.rs.ui.project.issues;

import com.alibaba.fastjson.JSON;
import com.talletia.rs.R;
import com.talletia.rs.adapter.IssueProcessAdapter;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueProcessEntity;
import com.talletia.rs.task.issue.IssueDetailQuery;
import com.talletia.rs.ui.base.BaseListFragment;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.List;

public class IssueDetailProgressFragment extends BaseListFragment <IssueProcessEntity> {
    @Override
    public void onListItemClick(IssueProcessEntity data) {

    }

    @Override
    public void loadDatas(int startIndex, int pageNumber) {
        // Taken from the host activity's intent rather than from fragment arguments, so the host
        // must have been started with this extra.
        final IssueInfoEntity issueEntity=(IssueInfoEntity)this.getActivity().getIntent().getSerializableExtra("issueInfo");

        // State "30" switches the adapter into approval mode; every other state turns it off
        // again, since loadDatas runs on each load.
        if("30".equals(issueEntity.getIssueState()))
            ((IssueProcessAdapter) getAdapter()).setApprovalMode(true);
        else
            ((IssueProcessAdapter) getAdapter()).setApprovalMode(false);

        // Records are keyed by both the current project ID and the issue ID, so the same issue ID
        // under another project gives a separate list.
        List<IssueProcessEntity> lists= DaoProvider.getIssueProcessRepo().queryProcessList(DaoProvider.getAppSettingRepo().getProjId(), issueEntity.getIssueID());
        if (ListUtils.isEmpty(lists)) //如果数据库中不存在进度数据，则从服务器端取
        {
           IssueDetailQuery issueQuery=new IssueDetailQuery(context, DaoProvider.getAppSettingRepo().getProjId(), issueEntity.getIssueID(), 1, new ResultListener(){

                @Override
                public void onError(Exception e) {

                    // Dismisses the dialog opened in onBefore and ends the refresh, so the list
                    // does not stay in its loading state after a failed request.
                    closeProgressDialog();
                    prompt(getResources().getString(R.string.issue_server_error));
                    onRefreshComplete();
                }

                @Override
                public void onSuccess(Object result) {

                    String strResult=(String)result;
                    closeProgressDialog();

                    // Re-queries the repository that parseResponse just filled. If the server
                    // returned no records, this list is empty and the adapter is cleared.
                    List<IssueProcessEntity> lists=DaoProvider.getIssueProcessRepo().queryProcessList(DaoProvider.getAppSettingRepo().getProjId(), issueEntity.getIssueID());
                    getAdapter().setData(lists);
                    onRefreshComplete();
                }

                @Override
                public Object parseResponse(String responseBody) {
                    // A null or empty parse result is not saved. "ok" is returned either way, and
                    // onSuccess ignores it beyond the cast.
                    List<IssueProcessEntity> lists=JSON.parseArray(responseBody,IssueProcessEntity.class);
                    if(!ListUtils.isEmpty(lists))
                     DaoProvider.getIssueProcessRepo().saveAll(lists);
                    return "ok";
                }

                @Override
                public void onBefore() {
                    // The dialog opened here is closed by onError or onSuccess.
                    showProgressDialog(getResources().getString(R.string.issue_list_checking));
                    super.onBefore();
                }
            });

            issueQuery.start();



        }
        else {

            // Cached path: records already stored locally are shown without a server request.
            getAdapter().setData(lists);
            onRefreshComplete();
        }
    }

    @Override
    public FilterableListAdapter<IssueProcessEntity> setAdapter() {
        // Must stay an IssueProcessAdapter, because loadDatas casts getAdapter() to that type to
        // set approval mode.
        return new IssueProcessAdapter(mContext);
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(getResources().getString(R.string.issue_detail_progress) );
    }
}
