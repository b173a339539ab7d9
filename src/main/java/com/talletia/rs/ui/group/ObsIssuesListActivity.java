/*
 * Lists the issues of one team (teamObsId) in the current project, loads them page by page from
 * the server into issueList, and filters them locally by state and level. After each load,
 * showIssueResult resets both filters, and refreshFilterDate runs IssueModel.filterByConditions
 * over issueList to fill the adapter and set the title count. Filter values are chosen in
 * IssueCommListActivity and come back through onActivityResult with request codes 5 (state) and 4
 * (level). Tapping a filter's delete icon clears that filter and filters the loaded list again
 * without a network call. Pages start at 1, and the header refresh resets the page and the list
 * before reloading.
 */
package com.talletia.rs.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.IssueListAdapter;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.business.issue.IssueModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.group.ObsUsersEntity;
import com.talletia.rs.entity.project.IssueFilterByStateEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueInfoListEntity;
import com.talletia.rs.task.issue.IssueListQuery;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.project.issues.IssueCommListActivity;
import com.talletia.rs.ui.project.issues.IssueDetailMainActivity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.CommonSearchView;
import com.talletia.rs.view.FilterView;
import com.talletia.rs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ObsIssuesListActivity extends BaseActivity implements PullToRefreshView.FooterRefreshListener{
    private PullToRefreshView view_pull_to_refresh;
    private ListView lv_issue_list;
    private IssueListAdapter adapter;
    private List<IssueInfoEntity> issueList;
    /**
     * Holds the server's total count after a load, then is overwritten with the filtered count by
     * refreshFilterDate.
     */
    private int total = 0;
    /**
     * One-based page to request next; it only advances when a page brings back at least one issue.
     */
    private int currentPage = 1;
    private String teamObsId;
    /**
     * Filled in initData with the team user ids of enabled members.
     */
    private List<String> arrUserIdList;
    private IssueFilterByStateEntity selectFilterByStateEntity;
    private String selectFilterLeavel;

    private CommonSearchView mEtSearch;

    private List<IssueInfoEntity> refreshDateList;
    private FilterView stateFilterView;
    private FilterView leavelFilterView;
    /**
     * Level and type come from the launching intent. Every call appends the next page; the
     * header refresh resets the page and list first, so it reloads page 1.
     */
    private void fillDataOnline() {
        // Level and type are read from the launching intent, the project id from app settings, and
        // the page size is 20.
        IssueListQuery issueListQuery = new IssueListQuery(this, DaoProvider.getAppSettingRepo().getProjId(), getIntent().getStringExtra("issueLevel"),
                getIntent().getStringExtra("issueType"), false, teamObsId, 20,currentPage, new ResultListener() {

            public String parseIssueList(String json) {
                IssueInfoListEntity issueInfoList = JsonUtils.parseObject(json, IssueInfoListEntity.class);
                if (issueInfoList != null)
                {
                    List<IssueInfoEntity> issues = issueInfoList.getObjIssues();
                    if (!ListUtils.isEmpty(issues)) {
                        // E.g. page 1 returns 20 issues, so currentPage becomes 2 and the next
                        // footer pull asks for page 2; an empty page leaves it at 2.
                        currentPage++;
                        issueList.addAll(issues);
                    }
                    // The total is taken from the response even when the page held no issues.
                    total = issueInfoList.getTotalCount();
                }
                // Returns "ok" only when parsing succeeded, and null otherwise.
                return issueInfoList != null ? "ok" : null;
            }

            // Receives the string returned by parseIssueList; null or empty means parsing failed.
            public void showIssueResult(String object) {
                closeProgressDialog();
                if (!StringUtils.isEmpty(object)) {
                    // This title is replaced straight away by refreshFilterDate with the filtered
                    // count.
                    setTitle(String.format(getResources().getString(R.string.issue_list_title), total));
                } else {
                    prompt(getResources().getString(R.string.issue_load_fail));
                }
                // Both animations are stopped because the same loader serves the header and the
                // footer refresh.
                view_pull_to_refresh.onHeaderRefreshComplete();
                view_pull_to_refresh.onFooterRefreshComplete();
                // Every completed load clears the state and level filters, so the user sees the
                // unfiltered list again.
                refreshFilterState();
                refreshFilterLeavel();
                refreshFilterDate();
            }

            @Override
            public void onBefore() {
                showProgressDialog(getResources().getString(R.string.issue_list_checking));
                super.onBefore();
            }

            @Override
            public void onError(Exception e) {
                // On error currentPage and issueList are untouched, so a retry asks for the same
                // page.
                closeProgressDialog();
                view_pull_to_refresh.onHeaderRefreshComplete();
                view_pull_to_refresh.onFooterRefreshComplete();
                prompt(getResources().getString(R.string.issue_load_fail));
            }

            @Override
            public void onSuccess(Object o) {
                showIssueResult((String) o);
            }

            @Override
            public Object parseResponse(String json) {
                return parseIssueList(json);
            }
        });
        issueListQuery.submit();

    }
    private void refreshFilterDate() {
        // With no issues loaded, the adapter is cleared and the title reuses the last total.
        if (!ListUtils.isEmpty(issueList)) {
            // Rebuilds the shown list from all loaded issues, e.g. with 35 issues loaded and 12
            // matching the chosen state, the adapter shows 12 and the title says 12.
            refreshDateList.clear();
            refreshDateList = IssueModel.filterByConditions(mCurrentDomainInfo.getUserId(), selectFilterByStateEntity, selectFilterLeavel, issueList);
            total = refreshDateList.size();
            adapter.replaceAll(refreshDateList);
        } else {
            adapter.replaceAll(new ArrayList<IssueInfoEntity>());
        }
        setTitle(String.format(getResources().getString(R.string.issue_list_title), total));

    }

    private void refreshFilterLeavel() {
        leavelFilterView.setConditionText(R.string.issues_filter_leavel);
        // A null level means no level has been chosen; the launcher below only passes a non-empty
        // level as the current selection.
        selectFilterLeavel = null;
    }

    private void refreshFilterState() {
        stateFilterView.setConditionText(R.string.issues_filter_state);
        // An empty entity rather than null, so request code 5 in onActivityResult can set its id
        // and name directly.
        selectFilterByStateEntity = new IssueFilterByStateEntity();
    }


    /**
     * Resets both filters, then makes each label open the picker with its current choice as
     * SELECTED_ITEM, using DATA_TYPE and request code 5 for state and 4 for level.
     */
    private void setOnFilterViewClickListener() {
        refreshFilterState();
        refreshFilterLeavel();
        stateFilterView.setOnConditionTextOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent issuesFilterIntent = new Intent(ObsIssuesListActivity.this, IssueCommListActivity.class);
                issuesFilterIntent.putExtra("title", R.string.issues_state_select);
                issuesFilterIntent.putExtra("DATA_TYPE", 5);
                if (selectFilterByStateEntity != null && selectFilterByStateEntity.getId() != null)
                {
                    issuesFilterIntent.putExtra("SELECTED_ITEM", selectFilterByStateEntity.getId());
                }
                startActivityForResult(issuesFilterIntent, 5);
            }
        });

        stateFilterView.setOnDeleteImgOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing a filter only re-filters the issues already loaded; it sends no new
                // request.
                stateFilterView.hideDeleteButton();
                refreshFilterState();
                refreshFilterDate();
            }
        });

        leavelFilterView.setOnConditionTextOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent issuesFilterIntent = new Intent(ObsIssuesListActivity.this, IssueCommListActivity.class);
                issuesFilterIntent.putExtra("title", R.string.issues_level);
                issuesFilterIntent.putExtra("DATA_TYPE", 4);
                if (!StringUtils.isEmpty(selectFilterLeavel))
                {
                    issuesFilterIntent.putExtra("SELECTED_ITEM", selectFilterLeavel);
                }
                startActivityForResult(issuesFilterIntent, 4);
            }
        });

        leavelFilterView.setOnDeleteImgOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leavelFilterView.hideDeleteButton();
                refreshFilterLeavel();
                refreshFilterDate();
            }
        });
    }
    @Override
    public int getContentView() {
        return R.layout.activity_obsissue_list;
    }

    @Override
    public void initData() {
        // The lists must exist before fillDataOnline runs, because its callbacks write into them.
        issueList = new ArrayList<IssueInfoEntity>();
        arrUserIdList = new ArrayList<String>();
        refreshDateList = new ArrayList<IssueInfoEntity>();
        teamObsId = getIntent().getStringExtra("teamObsId");

        adapter = new IssueListAdapter(this);
        lv_issue_list.setAdapter(adapter);
        // Collects the ids of the team's enabled members in the current project from the local
        // database.
        if (!StringUtils.isEmpty(teamObsId))
        {
            List<ObsUsersEntity> users = DaoProvider.getObsUsersRepo().findByFieldPair(teamObsId,DaoProvider.getAppSettingRepo().getProjId());
            if (!ListUtils.isEmpty(users))
            {
                for (ObsUsersEntity entity : users)
                {
                    if (entity.getEnabled())
                    {
                        arrUserIdList.add(entity.getTeamUserId());
                    }
                }
            }
        }

        // Starts the first load, then wires the filters; the first completed load resets the
        // filters again.
        fillDataOnline();
        setOnFilterViewClickListener();
    }

    @Override
    public void initToolBarDatas() {
        setTitle(getResources().getString(R.string.team_issue));

        // The search icon toggles the search bar between shown and gone.
        setRightSearch(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEtSearch != null)
                {
                    if (mEtSearch.getVisibility() == View.GONE)
                    {
                        mEtSearch.setVisibility(View.VISIBLE);
                    }else
                    {
                        mEtSearch.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        lv_issue_list = (ListView) findViewById(R.id.lv_issue_list);
        view_pull_to_refresh = (PullToRefreshView) findViewById(R.id.view_pull_to_refresh);

        stateFilterView = (FilterView)findViewById(R.id.view_obsissue_filter_state);
        leavelFilterView = (FilterView)findViewById(R.id.view_obsissue_filter_leavel);

        leavelFilterView.hideFilterIcon();
        view_pull_to_refresh.footerView.setVisibility(View.GONE);

        mEtSearch = (CommonSearchView)findViewById(R.id.issue_serarchview);
        // The search view is bound to the issue list so it can work on the shown rows.
        mEtSearch.setListView(lv_issue_list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 5:
                    // The picker returns a KeyValueEntity whose key becomes the filter id and
                    // whose value becomes the label.
                    if (data.getSerializableExtra("SELECTED_ITEM") != null) {
                        KeyValueEntity stateFilterEntity = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");
                        selectFilterByStateEntity.setId(stateFilterEntity.key);
                        selectFilterByStateEntity.setName(stateFilterEntity.value);
                        stateFilterView.setConditionText(stateFilterEntity.value);
                        stateFilterView.showDeleteButton();
                        refreshFilterDate();
                    }
                      break;
                case 4:
                    if (data.getSerializableExtra("SELECTED_ITEM") != null) {
                        KeyValueEntity leavelFilterEntity = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");
                        // Only the key is kept as the level filter, while its value is shown on
                        // the label.
                        selectFilterLeavel = leavelFilterEntity.key;
                        leavelFilterView.setConditionText(leavelFilterEntity.value);
                        leavelFilterView.showDeleteButton();
                        refreshFilterDate();
                    }
                     break;
                default:
                 break;
            }
        }
        // Runs after any handling, for every request and result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        currentPage = 1;
        super.onDestroy();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Waits one second, then appends the next page through fillDataOnline.
        view_pull_to_refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                fillDataOnline();
            }
        }, 1000L);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        view_pull_to_refresh.setOnFooterRefreshListener(this);
        view_pull_to_refresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Resets the page and empties the list before fetching, so page 1 is not appended
                // onto the old rows.
                currentPage = 1;
                issueList.clear();
                fillDataOnline();
            }
        });

        lv_issue_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row from the list view, so the position matches what the adapter
                // currently shows after filtering.
                IssueInfoEntity issueEntity = (IssueInfoEntity)lv_issue_list.getItemAtPosition(position);
                Intent intentToIssueDetailView = new Intent(ObsIssuesListActivity.this,IssueDetailMainActivity.class);
                intentToIssueDetailView.putExtra("issueInfo",issueEntity);
                startActivity(intentToIssueDetailView);
            }
        });

    }

}
