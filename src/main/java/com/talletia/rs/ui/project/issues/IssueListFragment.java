/*
 * Shows a project's issues in a pull-to-refresh list, loaded either from a remote query or from
 * the local database, then narrowed by task link, state and level and sorted. initData picks the
 * source: online mode runs IssueListQuery, otherwise fillData reads the repositories according to
 * the DataFilter argument. Each loader clears issueList and total, fills issueList, and ends in
 * refreshFilterDate, which builds refreshDateList for the adapter and sets the title. In offline
 * mode a header pull starts the download service, whose result returns as an ISSUE_REFRESH_ACTION
 * broadcast that RefreshReceiver turns into a reload from the database.
 */
package com.talletia.rs.ui.project.issues;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.IssueListAdapter;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.business.issue.IssueModel;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.project.IssueFilterByStateEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueInfoListEntity;
import com.talletia.rs.entity.project.IssueRelateUserEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.download.DownloadReceivers;
import com.talletia.rs.task.issue.IssueListQuery;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.CommonSearchView;
import com.talletia.rs.view.FilterView;
import com.talletia.rs.view.ListPopupMenu;
import com.talletia.rs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IssueListFragment extends BaseFragment implements PullToRefreshView.FooterRefreshListener {
    private PullToRefreshView view_pull_to_refresh;
    private ListView lv_issue_list;
    private ImageView addIssueImg;
    /**
     * Rows from the current source; after refreshFilterDate it holds only the task-linked or
     * non-task-linked subset, never the state or level narrowing.
     */
    private List<IssueInfoEntity> issueList;
    /**
     * Its user id drives the query for filter 2 and is passed to filterByConditions.
     */
    public DomainEntity mCurrentDomainInfo;
    private String projID;
    /**
     * Count of rows last shown, formatted into the title; loaders reset it to 0 so an empty load
     * titles with 0.
     */
    private int total = 0;
    /**
     * DataFilter argument, read in fillData; picks the repository query, the reload run by
     * RefreshReceiver and onResume, and the title string. It stays 0 in online mode because only
     * fillData sets it.
     */
    private int filter = 0;
    private BroadcastReceiver mDownloadDataReciiver;
    private RefreshReceiver receiver;
    private CommonSearchView mEtSearch;
    private FilterView stateFilterView;
    private FilterView leavelFilterView;
    /**
     * Rows handed to the adapter: issueList after state and level filtering, sorted by
     * compareData.
     */
    private List<IssueInfoEntity> refreshDateList;
    /**
     * true keeps only issues with a non-empty task id, false only those without one.
     */
    private boolean mIsIssueWithTask;

    /**
     * Sent by the settings menu with a DataFilter extra of 1, 2 or 3; this fragment registers no
     * receiver for it.
     */
    public static final String ISSUE_LIST_ACTION = "com.talletia.rs.ISSueList";
    /**
     * Sent by the download callback and received by RefreshReceiver; its isSuccess extra decides
     * between reloading and a failure prompt.
     */
    public static final String ISSUE_REFRESH_ACTION = "com.talletia.rs.refreshIssue";
    public static final String ISSUE_MONITOR_ACTION = "com.talletia.rs.IssuesMonitor";
    /**
     * refreshFilterState replaces this with a new empty entity, so after registerEvent it is not
     * null and onActivityResult can write its id and name.
     */
    private IssueFilterByStateEntity selectFilterByStateEntity;

    /**
     * Level key from the picker; null means no level selection.
     */
    private String selectFilterLeavel;

    private IssueListAdapter adapter;


    @Override
    public int getContentView() {
        return R.layout.activity_issue_list;
    }

    @Override
    public void initView(View view) {
        lv_issue_list = (ListView) view.findViewById(R.id.lv_issue_list);
        view_pull_to_refresh = (PullToRefreshView) view.findViewById(R.id.view_pull_to_refresh);
        addIssueImg = (ImageView) view.findViewById(R.id.img_add_issue);
        mEtSearch = (CommonSearchView) view.findViewById(R.id.issue_serarchview);
        mEtSearch.setListView(lv_issue_list);
        stateFilterView = (FilterView) view.findViewById(R.id.view_issue_filter_state);
        leavelFilterView = (FilterView) view.findViewById(R.id.view_issue_filter_leavel);
        leavelFilterView.hideFilterIcon();
    }

    @Override
    public void initData() {
        // Project and domain are read once here; later reloads reuse these values and never reread
        // them.
        projID = DaoProvider.getProjectRepo().currentProjectId();
        mCurrentDomainInfo = DaoProvider.getDomainRepo().getCurrentDomain();
        issueList = new ArrayList<IssueInfoEntity>();
        refreshDateList = new ArrayList<IssueInfoEntity>();
        adapter = new IssueListAdapter(getActivity());
        lv_issue_list.setAdapter(adapter);
        // getArguments() must be non-null; the task flag defaults to false when absent.
        mIsIssueWithTask = getArguments().getBoolean("isIssueWithTask", false);
        // isOnlineMode also steers header refresh: online reruns the query, offline starts the
        // download service.
        if (getArguments().getBoolean("isOnlineMode")) {
            isOnlineMode = true;
            fillDataOnline();
        } else {
            isOnlineMode = false;
            fillData();
        }
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        // The first listener opens the settings popup anchored at the tapped view; the second
        // toggles the search view between VISIBLE and GONE.
        setRightSearchAndMenuIcon(R.drawable.icon_setting_projcet, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreSetting(v);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEtSearch.getVisibility() == View.VISIBLE) {
                    mEtSearch.setVisibility(View.GONE);
                } else
                    mEtSearch.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Items are not acted on here: each sends ISSUE_LIST_ACTION with DataFilter 2 for
     * issue_submit_myself, 1 for issue_pending_problem and 3 for issue_complete, leaving the work
     * to whoever receives that broadcast.
     */
    private void moreSetting(View anchor) {
        ListPopupMenu listPopupMenu = new ListPopupMenu(getActivity(), anchor);
        List<ListPopupMenu.MenuItem2> itemList = new ArrayList<>();
        itemList.add(new ListPopupMenu.MenuItem2(R.string.issue_submit_myself, 0));
        itemList.add(new ListPopupMenu.MenuItem2(R.string.issue_pending_problem, 0));
        itemList.add(new ListPopupMenu.MenuItem2(R.string.issue_complete, 0));
        listPopupMenu.setItems(itemList);
        listPopupMenu.setCallback(new ListPopupMenu.OnMenuItemSelectedListener() {

            @Override
            public void onMenuItemSelected(int resId) {
                // Items are matched by the string resource id each MenuItem2 was built with.
                switch (resId) {
                    case R.string.issue_pending_problem:
                        Intent issuesPending = new Intent(ISSUE_LIST_ACTION);
                        issuesPending.putExtra("DataFilter", 1);
                        getActivity().sendBroadcast(issuesPending);
                        break;
                    case R.string.issue_submit_myself:
                        Intent issuesSubmitMyself = new Intent(ISSUE_LIST_ACTION);
                        issuesSubmitMyself.putExtra("DataFilter", 2);
                        getActivity().sendBroadcast(issuesSubmitMyself);
                        break;
                    case R.string.issue_complete:
                        Intent issuesComplete = new Intent(ISSUE_LIST_ACTION);
                        issuesComplete.putExtra("DataFilter", 3);
                        getActivity().sendBroadcast(issuesComplete);
                        break;
                }
            }
        });
        listPopupMenu.show();
    }


    @Override
    public void registerEvent() {
        // Registered against the activity and unregistered in onDestroy; it reacts only to
        // ISSUE_REFRESH_ACTION.
        receiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ISSUE_REFRESH_ACTION);
        getActivity().registerReceiver(receiver, intentFilter);
        //下拉刷新监听
        view_pull_to_refresh.setOnFooterRefreshListener(this);
        view_pull_to_refresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            //下拉刷新
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // When workModel is false the pull is refused with a toast, and the header
                // animation is ended here because no load will end it.
                if (!workModel) {
                    prompt(R.string.offline_toast);
                    view_pull_to_refresh.onHeaderRefreshComplete();
                    return;
                }
                // Online, the query's callbacks end the header animation; offline, the reply
                // arrives later through RefreshReceiver.
                if (isOnlineMode) {
                    fillDataOnline();
                } else {
                    //重置过滤条件
                    refreshFilterState();
                    // Both selections are cleared before the download, so the reloaded list is
                    // shown without state or level narrowing.
                    refreshFilterLeavel();

                    // Asks DowloadIntentService for the IssueData set with downloadMode 1; the
                    // result does not come back here but through the download receiver registered
                    // below.
                    Intent intent = new Intent(context, DowloadIntentService.class);
                    String[] serviceList = {"IssueData"};
                    intent.putExtra("serviceList", serviceList);
                    intent.putExtra("downloadMode", 1);
                    intent.setAction("com.talletia.rs.service.DowloadIntentService");
                    intent.setPackage(context.getPackageName());
                    context.startService(intent);
                }

            }
        });
        // Also resets both selections, so selectFilterByStateEntity exists before any picker
        // result arrives.
        setOnFilterViewClickListener();

        // 查看问题详情
        lv_issue_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row is read through the ListView and sent as an extra, so IssueInfoEntity
                // must be serializable or parcelable for putExtra.
                IssueInfoEntity issueEntity = (IssueInfoEntity) lv_issue_list.getItemAtPosition(position);

                Intent intent = new Intent(getActivity(), IssueDetailMainActivity.class);
                intent.putExtra("issueInfo", issueEntity);
                startActivity(intent);
            }
        });

        addIssueImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IssuesRegistActivity.class);
                startActivity(intent);
            }
        });
        // Turns download success or failure into ISSUE_REFRESH_ACTION with isSuccess set; the
        // returned receiver is kept so onDestroy can unregister it.
        mDownloadDataReciiver = DownloadReceivers.registerDownloadReceiver(context, new DownloadReceivers.ReceiverCallback() {

            @Override
            public void onSuccess(Intent successIntent) {
                Intent refreshIntent = new Intent(ISSUE_REFRESH_ACTION);
                refreshIntent.putExtra("isSuccess", true);
                context.sendBroadcast(refreshIntent);
            }

            @Override
            public void onFailed() {
                Intent refreshIntent = new Intent(ISSUE_REFRESH_ACTION);
                refreshIntent.putExtra("isSuccess", false);
                context.sendBroadcast(refreshIntent);
            }
        });
    }

    /**
     * Condition taps open IssueCommListActivity as a picker, DATA_TYPE 5 with request code 5 for
     * state and DATA_TYPE 4 with request code 4 for level, passing the current selection;
     * onActivityResult matches on those codes. Delete taps reset one selection and rerun
     * refreshFilterDate on the rows already in memory.
     */
    private void setOnFilterViewClickListener() {
        refreshFilterState();
        refreshFilterLeavel();
        stateFilterView.setOnConditionTextOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IssueCommListActivity.class);
                intent.putExtra("title", R.string.issues_state_select);
                intent.putExtra("DATA_TYPE", 5);
                // A fresh entity from refreshFilterState has no id, so nothing is passed until a
                // state has been chosen.
                if (selectFilterByStateEntity != null && selectFilterByStateEntity.getId() != null) {
                    intent.putExtra("SELECTED_ITEM", selectFilterByStateEntity.getId());
                }
                startActivityForResult(intent, 5);
            }
        });

        stateFilterView.setOnDeleteImgOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stateFilterView.hideDeleteButton();
                refreshFilterState();
                // No reload is needed: state and level narrowing only shapes refreshDateList, so
                // issueList still holds the rows the cleared filter had hidden.
                refreshFilterDate();
            }
        });

        leavelFilterView.setOnConditionTextOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IssueCommListActivity.class);
                intent.putExtra("title", R.string.issues_level);
                intent.putExtra("DATA_TYPE", 4);
                if (!StringUtils.isEmpty(selectFilterLeavel)) {
                    intent.putExtra("SELECTED_ITEM", selectFilterLeavel);
                }
                startActivityForResult(intent, 4);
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

    /**
     * Set in initData from the isOnlineMode argument; chooses the header-refresh path.
     */
    private boolean isOnlineMode = false;


    /**
     * Ends the progress dialog and header animation whatever the outcome, then reloads from the
     * local database for DataFilter 1, 2 or 3; with filter 0 a success only ends the spinners.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ISSUE_REFRESH_ACTION)) {
                closeProgressDialog();
                view_pull_to_refresh.onHeaderRefreshComplete();
                // A missing extra counts as success.
                boolean isSuccess = intent.getBooleanExtra("isSuccess", true);
                if (isSuccess) {
                    if (filter == 2)
                        refreshSumbit();
                    else if (filter == 3)
                        refreshFinish();
                    else if (filter == 1)
                        refreshToPress();
                } else {
                    prompt(R.string.issue_load_fail);
                }
            }
        }
    }



    /**
     * Same load as fillData case 2, callable after startup: resets total and the list, queries
     * this user's issues in the project, then reapplies the current selections.
     */
    private void refreshSumbit() {
        total = 0;
        issueList.clear();
        issueList.addAll(DaoProvider.getIssueInfoRepo().queryByUserAndProject(mCurrentDomainInfo.getUserId(), projID));
        refreshFilterDate();
    }

    /**
     * Loads related-user rows for finished issues, then each issue by id; an issue that is missing
     * or whose state is not the string 30 is dropped.
     */
    private void refreshFinish() {
        total = 0;
        issueList.clear();
        List<IssueRelateUserEntity> relateUserList = DaoProvider.getIssueRelateUserRepo().queryFinishedByProject(projID);
        if (!ListUtils.isEmpty(relateUserList)) {
            for (IssueRelateUserEntity relateUserEntity : relateUserList) {
                IssueInfoEntity issueEntity = DaoProvider.getIssueInfoRepo().load(relateUserEntity.getIssueID());
                if (issueEntity != null && "30".equals(issueEntity.getIssueState())) {
                    issueList.add(issueEntity);
                }
            }
        }
        refreshFilterDate();
    }

    /**
     * Same steps as refreshFinish with the pending query, keeping only states 10 and 20.
     */
    private void refreshToPress() {
        total = 0;
        issueList.clear();
        List<IssueRelateUserEntity> relateUserList = DaoProvider.getIssueRelateUserRepo().queryPendingByProject(projID);
        if (!ListUtils.isEmpty(relateUserList)) {
            for (IssueRelateUserEntity relateUserEntity : relateUserList) {
                IssueInfoEntity issueEntity = DaoProvider.getIssueInfoRepo().load(relateUserEntity.getIssueID());
                if (issueEntity != null && ("10".equals(issueEntity.getIssueState()) || "20".equals(issueEntity.getIssueState()))) {
                    issueList.add(issueEntity);
                }
            }
        }
        refreshFilterDate();
    }


    /**
     * Level, type and isDelay come from the arguments; the list is rebuilt in parseResponse and
     * shown in onSuccess.
     */
    private void fillDataOnline() {

        new IssueListQuery(getActivity(), projID, getArguments().getString("issueLevel"), getArguments().getString("issueType"),
                getArguments().getBoolean("isDelay"), null, -1, -1, new ResultListener() {

            @Override
            public Object parseResponse(String response) {
                // parseIssueList fills issueList itself and returns only the marker "ok", which
                // onSuccess casts back to String.
                return parseIssueList(response);
            }

            @Override
            public void onSuccess(Object resultData) {
                refreshAfterLoad((String) resultData);

            }

            // The argument is not used; selections are reset before refreshFilterDate, so every
            // online reload starts unfiltered.
            public void refreshAfterLoad(String resultData) {
                closeProgressDialog();
                view_pull_to_refresh.onHeaderRefreshComplete();
                refreshFilterState();
                refreshFilterLeavel();
                refreshFilterDate();
            }

            @Override
            public void onError(Exception error) {
                closeProgressDialog();
                view_pull_to_refresh.onHeaderRefreshComplete();
                prompt(context.getResources().getString(R.string.issue_load_fail));
            }

            @Override
            public void onBefore() {
                // Closed again by refreshAfterLoad or onError.
                showProgressDialog(context.getResources().getString(R.string.issue_list_checking));

                super.onBefore();
            }

            public String parseIssueList(String response) {
                // List and total are cleared before parsing, so a null parse result or an empty
                // objIssues leaves the list empty and refreshFilterDate clears the adapter.
                issueList.clear();
                total = 0;
                IssueInfoListEntity listEntity = JsonUtils.parseObject(response,
                        IssueInfoListEntity.class);
                if (null != listEntity) {
                    if (!ListUtils.isEmpty(listEntity.getObjIssues())) {
                        issueList.addAll(listEntity.getObjIssues());
                    }
                }
                return "ok";
            }
        }
        ).execute3();
    }

    private void fillData() {

        // getInt returns 0 when DataFilter is absent.
        filter = getArguments().getInt("DataFilter");
        issueList.clear();
        total = 0;

        //加载问题列表数据
        switch (filter) {
            // Filter 0 loads nothing and skips refreshFilterDate, so adapter and title stay as
            // they were and the empty-list prompt below fires.
            case 0:
                break;
            case 1: {
                List<IssueRelateUserEntity> relateUserList = DaoProvider.getIssueRelateUserRepo().queryPendingByProject(projID);
                if (!ListUtils.isEmpty(relateUserList)) {
                    for (IssueRelateUserEntity relateUserEntity : relateUserList) {
                        IssueInfoEntity issueEntity = DaoProvider.getIssueInfoRepo().load(relateUserEntity.getIssueID());
                        if (issueEntity != null && ("10".equals(issueEntity.getIssueState()) || "20".equals(issueEntity.getIssueState()))) {
                            issueList.add(issueEntity);
                        }
                    }
                }
                refreshFilterDate();
                break;
            }
            case 2: {
                issueList.addAll(DaoProvider.getIssueInfoRepo().queryByUserAndProject(mCurrentDomainInfo.getUserId(), projID));
                refreshFilterDate();
                break;
            }
            case 3: {
                List<IssueRelateUserEntity> relateUserList = DaoProvider.getIssueRelateUserRepo().queryFinishedByProject(projID);
                if (!ListUtils.isEmpty(relateUserList)) {
                    for (IssueRelateUserEntity relateUserEntity : relateUserList) {
                        IssueInfoEntity issueEntity = DaoProvider.getIssueInfoRepo().load(relateUserEntity.getIssueID());
                        if (issueEntity != null && "30".equals(issueEntity.getIssueState())) {
                            issueList.add(issueEntity);
                        }
                    }
                }
                refreshFilterDate();
                break;
            }
        }

        // Runs after refreshFilterDate has cut issueList to the task-linked or non-linked subset,
        // so the prompt also fires when that split leaves nothing; state and level narrowing does
        // not count here.
        if (ListUtils.isEmpty(issueList)) {
            prompt(context.getResources().getString(R.string.issue_list_no_data));
        }
    }



    /**
     * Rebuilds what the adapter shows from issueList. With mIsIssueWithTask set it keeps only
     * issues that have a task id, otherwise only those without one. It then applies the state and
     * level selections, sorts, and updates total and the title. issueList is overwritten with that
     * subset, so a later call sees the same rows and a filter change can rerun it without
     * reloading. When issueList is empty the adapter is cleared and the title uses the
     * current total, which the loaders reset to 0 first.
     */
    private void refreshFilterDate() {
        if (!ListUtils.isEmpty(issueList)) {
            List<IssueInfoEntity> issueInfoEntityForSort = new ArrayList<IssueInfoEntity>();
            List<IssueInfoEntity> issueInfoEntityWithoutSort = new ArrayList<IssueInfoEntity>();
            for (IssueInfoEntity issueInfoEntity : issueList) {
                // TextUtils.isEmpty treats null and "" alike, so both mean no task.
                if (!TextUtils.isEmpty(issueInfoEntity.getTaskId())) {
                    issueInfoEntityForSort.add(issueInfoEntity);
                    continue;
                } else
                    issueInfoEntityWithoutSort.add(issueInfoEntity);
            }
            issueList.clear();
            if (mIsIssueWithTask)
                issueList.addAll(issueInfoEntityForSort);
            else issueList.addAll( issueInfoEntityWithoutSort);
            // The old list is cleared and then replaced by the list filterByConditions returns;
            // compareData and the adapter work on that returned list.
            refreshDateList.clear();
            refreshDateList = IssueModel.filterByConditions(mCurrentDomainInfo.getUserId(),
                    selectFilterByStateEntity, selectFilterLeavel, issueList);
            compareData();
            // total changes only on this branch; on the empty branch the title uses whatever total
            // the caller left, which the loaders set to 0.
            total = refreshDateList.size();
            adapter.replaceAll(refreshDateList);
        } else {
            adapter.replaceAll(new ArrayList<IssueInfoEntity>());
        }

        // Cases 0 and 1 share the issue_list_title format; any other value sets no title. Example:
        // 7 rows shown under filter 2 give issue_submit_myself_title formatted with 7.
        switch (filter) {
            case 0:
                setTitle(String.format(context.getResources().getString(R.string.issue_list_title), total));
                break;
            case 1:
                // 待处理的问题
                setTitle(String.format(context.getResources().getString(R.string.issue_list_title), total));
                break;
            case 2:
                // 我提交的问题
                setTitle(String.format(context.getResources().getString(R.string.issue_submit_myself_title), total));
                break;
            case 3:
                // 完成问题
                setTitle(String.format(context.getResources().getString(R.string.issue_complete_title), total));
                break;
        }
    }

    private void refreshFilterLeavel() {
        leavelFilterView.setConditionText(R.string.issues_filter_leavel);
        // null is what filterByConditions receives for no level selection.
        selectFilterLeavel = null;
    }

    private void refreshFilterState() {
        stateFilterView.setConditionText(R.string.issues_filter_state);
        // A new empty entity, not null, is the no-state value, and onActivityResult writes into
        // this same object.
        selectFilterByStateEntity = new IssueFilterByStateEntity();
    }

    /**
     * Two passes with a stable sort, first by date ascending, then by level descending, so the
     * result runs from high to low level with ties ordered by date. Example: A level 1 day 5, B
     * level 2 day 9, C level 2 day 3 become C, A, B after the first pass and C, B, A after the
     * second.
     */
    private void compareData() {
        Collections.sort(refreshDateList, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                IssueInfoEntity info1 = (IssueInfoEntity) lhs;
                IssueInfoEntity info2 = (IssueInfoEntity) rhs;
                // The plan solve date is used when present, otherwise the identify date.
                String date1 = info1.getPlanSolveDate() == null ? info1.getIdentifyDate() : info1.getPlanSolveDate();
                String date2 = info2.getPlanSolveDate() == null ? info2.getIdentifyDate() : info2.getPlanSolveDate();
                return DateUtils.parseDate(date1).compareTo(DateUtils.parseDate(date2));
            }
        });
        Collections.sort(refreshDateList, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                IssueInfoEntity info1 = (IssueInfoEntity) lhs;
                IssueInfoEntity info2 = (IssueInfoEntity) rhs;
                // Levels must be numeric strings; Integer.parseInt throws NumberFormatException
                // otherwise, and that propagates out of the sort.
                int level1 = Integer.parseInt(info1.getIssueLevel());
                int level2 = Integer.parseInt(info2.getIssueLevel());
                if (level1 > level2) {
                    return -1;
                } else if (level1 == level2) {
                    return 0;
                } else {
                    return 1;
                }

            }
        });
    }

    /**
     * Only RESULT_OK results are used, and a missing SELECTED_ITEM leaves the selection unchanged.
     * For state, key and value go into the existing entity; for level only the key is kept and the
     * value is shown as text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5:
                    if (data.getSerializableExtra("SELECTED_ITEM") != null) {
                        KeyValueEntity keyValueEntity = (KeyValueEntity) data
                                .getSerializableExtra("SELECTED_ITEM");
                        selectFilterByStateEntity.setId(keyValueEntity.key);
                        selectFilterByStateEntity.setName(keyValueEntity.value);
                        stateFilterView.setConditionText(keyValueEntity.value);
                        stateFilterView.showDeleteButton();
                        // Filtering reruns on the in-memory rows without a reload.
                        refreshFilterDate();
                    }
                    break;

                case 4:
                    if (data.getSerializableExtra("SELECTED_ITEM") != null) {
                        KeyValueEntity keyValueEntity = (KeyValueEntity) data
                                .getSerializableExtra("SELECTED_ITEM");
                        selectFilterLeavel = keyValueEntity.key;
                        leavelFilterView.setConditionText(keyValueEntity.value);
                        leavelFilterView.showDeleteButton();
                        refreshFilterDate();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads nothing and only ends the footer animation, so pulling up never adds rows.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        view_pull_to_refresh.onFooterRefreshComplete();
    }

    /**
     * Both receivers registered in registerEvent are unregistered before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        if (mDownloadDataReciiver != null) {
            getActivity().unregisterReceiver(mDownloadDataReciiver);
        }
        super.onDestroy();
    }

    /**
     * Reloads from the database on each resume for DataFilter 1 to 3 and reapplies the current
     * selections, so rows saved locally while another screen was on top appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (filter == 2)
            refreshSumbit();
        else if (filter == 3)
            refreshFinish();
        else if (filter == 1)
            refreshToPress();
    }
}
