/*
 * Shows a paged list of tasks for one group id (obsId) fetched from the server, and lets the user
 * check tasks and then either submit them as suspended (select type 3) or hand them to
 * NewScheduleAssignToActivity. initView finds the views, initData reads the arguments and binds
 * the adapter to dataList, and registerEvent wires the button and the pull-to-refresh gestures.
 * initData uses mListView and assingBtn, so the views must be found before it runs. currentPage,
 * isLastpage and dataList are shared between showList and the refresh listeners. onResume and
 * showNewList both restart loading from page 0.
 */
package com.talletia.rs.ui.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TaskNetworkAdapter;
import com.talletia.rs.business.task.TaskReceiveModel;
import com.talletia.rs.entity.service.webapi.upload.TaskAssignRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskReceiveResponse;
import com.talletia.rs.entity.task.TaskReceiveEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.task.TaskListRequest;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.ui.task.NewScheduleAssignToActivity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.NetworkUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObsAssignTaskFragment extends BaseFragment{
    private ListView mListView;
    private PullToRefreshView view_pull_to_refresh;
    private TaskNetworkAdapter mMyAdapter;
    private CheckBox mMainCkb;
    private TextView assingBtn;
    private View viewEmpty;
    private List<TaskReceiveEntity> selectedList;
    private List<TaskReceiveEntity> dataList;
    public boolean mIsFromItem = false;
    /**
     * Zero-based page index sent to the server; the footer refresh raises it before loading and a
     * failed request lowers it again.
     */
    private int currentPage = 0;
    private boolean isLastpage = false;

    /**
     * Stays -1 until initData reads it; 1 and 2 give a read-only list, 3 relabels the button for
     * suspending, and any other value enables assigning.
     */
    private int SelectType = -1;
    private String keyWord;
    private String obsId;

    /**
     * Sends one request for currentPage with a page size of 20; when obsId is empty nothing is
     * sent, so the list keeps its current contents.
     */
    private void showList() {
        TaskAssignRequest request = new TaskAssignRequest();
        request.setKey(keyWord);
        request.setPageIndex(currentPage);
        request.setPageSize(20);
        request.setMenuType(1);
        request.setSelectType(SelectType);
        if(!TextUtils.isEmpty(obsId)){
            request.setObsId(obsId);
            new TaskListRequest(request, new ApiCallback<Object>() {
                @Override
                public void onBefore() {
                    showProgressDialog(getResources().getString(R.string.taskfragment_are_trying_to_load));
                }

                @Override
                public void onError(Exception e) {
                    closeProgressDialog();
                    // Undoes the increment made by the footer refresh, so the next pull asks for
                    // the same page again; page 0 never drops below zero.
                    if (currentPage > 0) {
                        currentPage--;
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    closeProgressDialog();
                    // A response whose result is false leaves dataList, isLastpage and currentPage
                    // as they were.
                    if (((TaskReceiveResponse) o).getResult()) {
                        isLastpage = ((TaskReceiveResponse) o).getIsLastPage();
                        List<TaskReceiveEntity> list = ((TaskReceiveResponse) o).getTableResult();
                        // Page 0 replaces the rows and later pages append, e.g. page 0 brings 20
                        // rows and a footer pull for page 1 brings 20 more, giving 40 rows.
                        if (currentPage == 0) {
                            dataList.clear();
                        }
                        if (!ListUtils.isEmpty(list)) {
                            dataList.addAll(list);
                        }
                        mMyAdapter.notifyDataSetChanged();

                    }
                }

                @Override
                public Object parseResponse(String json) {
                    return JsonUtils.parseObject(json, TaskReceiveResponse.class);
                }
            }).submit();
        }

    }

    @Override
    public int getContentView() {
        return R.layout.fragment_obs_assign_task;
    }

    @Override
    public void initData() {
        // Bundle.getInt returns 0 when "selectType" is absent, which falls into the editable
        // branch below.
        SelectType = getArguments().getInt("selectType");
        keyWord = getArguments().getString("keyWord");
        obsId = getArguments().getString("obsId");
        selectedList = new ArrayList<TaskReceiveEntity>();
        dataList = new ArrayList<TaskReceiveEntity>();
        mMyAdapter = new TaskNetworkAdapter(dataList, getActivity(), null);
        mListView.setAdapter(mMyAdapter);
        // Types 1 and 2 show no checkboxes and hide the action button, so nothing can be selected.
        if(SelectType==1 || SelectType==2){
            mMyAdapter.setEditMode(false);
            assingBtn.setVisibility(View.GONE);
        }else {
            mMyAdapter.setEditMode(true);
            assingBtn.setVisibility(View.VISIBLE);
        }
        // Type 3 keeps edit mode from the else branch above and only changes the button label.
        if(SelectType == 3){
            assingBtn.setText(R.string.task_hang_up_cancle);
        }
    }

    @Override
    public void initView(View v) {
        view_pull_to_refresh = (PullToRefreshView) v.findViewById(R.id.prv_task_assign_pull); //下拉刷新视图
        mListView = (ListView) v.findViewById(R.id.list_obs_assign); //列表视图

        viewEmpty = v.findViewById(R.id.ll_empty);

        mListView.setEmptyView(viewEmpty);

        assingBtn = (TextView)v.findViewById(R.id.btn_obs_assign_task);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops the selection and the rows and reloads from page 0 on every resume, so returning
        // from the assignment screen shows fresh data with nothing checked.
        selectedList.clear();
        dataList.clear();
        mMyAdapter.notifyDataSetChanged();
        currentPage = 0;
        showList();
    }

    @Override
    public void registerEvent() {
        super.registerEvent();
        assingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is rebuilt from the check flags of the loaded rows on each click,
                // so rows checked on earlier pages still count.
                selectedList.clear();
            for (TaskReceiveEntity taskEntity : dataList) {
                if (taskEntity.isIscheck()) {
                    selectedList.add(taskEntity);
                }
            }
            if(selectedList.size()==0){
                prompt(R.string.receive_task_prompt1);
            }else {
                if(SelectType == 3){
                    TaskReceiveModel.submitTaskSuspended(getActivity(), selectedList);
                }else{
                    Intent intent = new Intent(getActivity(),NewScheduleAssignToActivity.class);
                    intent.putExtra("selectType",SelectType);
                    // The list is passed to the next screen as a Serializable extra together with
                    // the select type.
                    intent.putExtra("selectedList",(Serializable)selectedList);
                    startActivity(intent);
                }

            }

            }
        });

        view_pull_to_refresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {

                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtil.showToast(getActivity(), R.string.network_is_not_available);
                    view_pull_to_refresh.onHeaderRefreshComplete();
                } else {
                    currentPage = 0;
                    showList();
                    // The request is asynchronous, so the header animation stops at once while the
                    // progress dialog covers the actual load.
                    view_pull_to_refresh.onHeaderRefreshComplete();
                }
            }
        });
        view_pull_to_refresh.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {

                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    ToastUtil.showToast(getActivity(), R.string.network_is_not_available);
                    view_pull_to_refresh.onFooterRefreshComplete();
                } else {
                    // After a one-second delay it either loads the next page or, if the last
                    // response reported the last page, shows a toast and keeps the page number.
                    view_pull_to_refresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isLastpage) {
                                currentPage++;
                                showList();
                            } else {
                                prompt(R.string.last_page_toast);
                            }
                            view_pull_to_refresh.onFooterRefreshComplete();
                        }
                    }, 1000L);

                }
            }
        });
        // Tapping the empty placeholder runs the same path as pulling the header down.
        viewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_pull_to_refresh.startHeaderRefresh();
            }
        });
    }

    /**
     * Switches to another group id and reloads it from page 0; rows already shown stay until the
     * first page arrives.
     */
    public void showNewList(String obsId) {
        this.obsId = obsId;
        currentPage = 0;
        showList();
    }
}
