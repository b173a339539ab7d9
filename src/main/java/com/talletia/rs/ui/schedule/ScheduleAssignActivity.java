/*
 * Shows a paged, searchable list of plans that can be filtered by object class and by plan status,
 * and lets the user check rows for batch assignment or for cancelling a suspension. Every list
 * request in this class goes through showList, which builds it from the shared fields key,
 * currentPage, obsId and SelectType. Search, the filter popups, pull-to-refresh and broadcasts
 * only change those fields and then call showList again. Object classes arrive asynchronously:
 * initTypeFilter requests them, and the inner receiver fills typeList, selects the first entry and
 * reloads. The same receiver also reports submit progress and results, and it is unregistered in
 * onDestroy.
 */
package com.talletia.rs.ui.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.KeyValueAdapter;
import com.talletia.rs.adapter.task.TaskNetworkAdapter;
import com.talletia.rs.business.issue.IssueCommListModel;
import com.talletia.rs.business.task.TaskReceiveModel;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.service.webapi.upload.TaskAssignRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskReceiveResponse;
import com.talletia.rs.entity.task.TaskAssignObsEntity;
import com.talletia.rs.entity.task.TaskReceiveEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.task.TaskListRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.task.TaskAssignToActivity;
import com.talletia.rs.ui.task.TaskReceiveActivity;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.PullToRefreshView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划分配
 */
public class ScheduleAssignActivity extends BaseActivity {

    private ListView mListView; // 分配列表
    private LinearLayout linearLayout; // 分配按钮所在的容器

    public RelativeLayout rel_search; // 搜索控件
    private RelativeLayout top_menu; // tool bar所在的布局
    private ImageView ivType; // 对象分类图标
    private TextView typeFilterTv; // 对象分类
    private TextView statusFilterTv; // 计划状态分类
    private LinearLayout statusFilterLy; // 计划状态的容器
    private LinearLayout typeFilterLy; // 对象分类容器
    private ImageView ivStatus;
    public TextView tv_cancel; // 取消
    public SearchView mSearchView; // 搜索控件

    private PopupWindow popup;
    private ListView list_pop;

    /**
     * Rows shown by mMyAdapter. The adapter is built on this same list instance, so the list is
     * cleared and appended in place rather than replaced.
     */
    private List<TaskReceiveEntity> dataList; // 数据源
    /**
     * Rebuilt on each assign-button click from the rows whose check flag is set, so only rows
     * already loaded into dataList can end up here.
     */
    private List<TaskReceiveEntity> selectedList; // 已选任务列表

    private PullToRefreshView view_pull_to_refresh; // 下拉刷新
    private TaskNetworkAdapter mMyAdapter; // 列表适配器
    public boolean mIsFromItem = false;
    private KeyValueAdapter popupAdapter;
    private TextView assignBtn; // 分配按钮
    /**
     * Search keyword sent with each request; it is null after a header refresh, so that request
     * carries no keyword.
     */
    private String key; // 搜索关键字
    /**
     * Zero-based page index; page 0 replaces dataList, and later pages append to it.
     */
    private int currentPage = 0; // 当前页数
    /**
     * Taken from the last successful response, and checked before the footer refresh asks for
     * another page.
     */
    private boolean isLastpage = false; // 是否是最后一页
    /**
     * One instance serves both registrations: the object-class actions from initTypeFilter and the
     * submit actions from registerEvent.
     */
    private receiverTask receiver; // 广播接收者
    /**
     * Plan status key chosen in the status popup; it drives the request, the button text, the edit
     * mode and which result prompts are shown. It starts at -1 and is replaced by the first status
     * filter's key in initTypeFilter.
     */
    private int SelectType = -1;
    private int taskStatus = -1;
    private int taskType = -1;
    /**
     * Key of the selected object class, sent with the request unless SelectType is 3.
     */
    private String obsId;
    /**
     * Choices for the object-class popup, filled only when the object-class broadcast carries a
     * non-empty list.
     */
    private List<KeyValueEntity> typeList = new ArrayList<KeyValueEntity>();
    private List<KeyValueEntity> statusList = new ArrayList<KeyValueEntity>();

    private View addBtn, completedBtn;

    /**
     * Styles the inline SearchView and wires its cancel and query callbacks. The styling reaches
     * into framework views by resource identifier and by the private fields mSearchPlate and
     * mSearchHintIcon. Any exception there is printed and stops the rest of the styling, but the
     * listeners below are still attached.
     */
    private void initNewSearch() {
        try {
            this.top_menu = (RelativeLayout) findViewById(R.id.top_menu);
            this.rel_search = (RelativeLayout) findViewById(R.id.rel_search);
            this.tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            this.mSearchView = (SearchView) findViewById(R.id.searchView);

            // 获取searchView中的输入元素
            int searchTextId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView searchText = (TextView) mSearchView.findViewById(searchTextId);
            // 设置字体大小
            searchText.setTextSize(12);
            searchText.setHeight(10);
            // MIUI devices get no top padding, and other devices push the text down by 45 pixels.
            if (DeviceInfoUtils.isMiui()) {
                searchText.setPadding(0, 0, 0, 0);
            } else {
                searchText.setPadding(0, 45, 0, 0);
            }

            // 获取searchView中的搜索框（由线条和TextView组成）
            Field field = mSearchView.getClass().getDeclaredField("mSearchPlate");
            // setAccessible is needed because mSearchPlate is a private field of the SearchView
            // class.
            field.setAccessible(true);
            // 将线条去掉
            View mView = (View) field.get(mSearchView);
            // A colour value of 0 has zero alpha, so the plate becomes fully transparent and its
            // underline disappears.
            mView.setBackgroundColor(0x00000000);
            // 获取searchView中的搜索小按钮
            Field searchField = mSearchView.getClass().getDeclaredField("mSearchHintIcon");
            searchField.setAccessible(true);
            ImageView mImageView = (ImageView) searchField.get(mSearchView);
            mImageView.setImageResource(R.drawable.search_icon1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancel swaps the search bar back for the toolbar. When clearing the query changes the
        // text, the query listener resets key and reloads page 0.
        this.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                rel_search.setVisibility(View.GONE);
                top_menu.setVisibility(View.VISIBLE);
                mSearchView.setQuery("", true);
            }
        });

        // Both callbacks do the same thing: every keystroke and every submit restarts from page 0
        // with the new keyword, so each change sends a request.
        this.mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String query) {
                currentPage = 0;
                key = query;
                showList();
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                currentPage = 0;
                key = query;
                showList();
                return true;
            }
        });
    }

    /**
     * Picks the first status filter as the default and requests the object-class list; the result
     * arrives later as a broadcast handled by receiverTask. It needs statusFilterTv to be bound
     * first, and it throws if the status list is empty or if its first key is not an integer.
     */
    private void initTypeFilter() {

        statusList = TaskReceiveModel.getTaskReceiveStatusFilter(this.ctx);
        statusFilterTv.setText((statusList.get(0)).value);
        SelectType = Integer.parseInt(statusList.get(0).key);

        if (receiver == null) {
            receiver = new receiverTask();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(IssueCommListModel.TASK_ASSIGN_OBS_LIST_SUCCESS);
        filter.addAction(IssueCommListModel.TASK_ASSIGN_OBS_LIST_ERROR);
        // Registered here only for the object-class actions; registerEvent registers the same
        // receiver again for the submit actions.
        registerReceiver(receiver, filter);

        showProgressDialog(getResources().getString(R.string.issue_list_checking));
        IssueCommListModel.queryAssignObsList(this.ctx);

    }

    @Override
    public int getContentView() {
        return R.layout.activity_task_assign;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initData() {
        // Builds the adapter over dataList and loads page 0. mListView is assigned in initView, so
        // initView has to run before this. The check listener does nothing, because checked rows
        // are collected only when the assign button is clicked.
        selectedList = new ArrayList<TaskReceiveEntity>();
        dataList = new ArrayList<TaskReceiveEntity>();

        mMyAdapter = new TaskNetworkAdapter(dataList, this, new TaskReceiveActivity.ItemCheckListener() {
            @Override
            public void onItemCheckChanged(boolean checked) {

            }
        });
        mListView.setAdapter(mMyAdapter);
        // Row checking is on for the default status; the status popup turns it off for SelectType
        // 3.
        mMyAdapter.setEditMode(true);
        showList();
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.schedule_manage);
        // The search icon hides the toolbar and shows the search bar, and tv_cancel in
        // initNewSearch reverses this.
        setRightIcon(R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                rel_search.setVisibility(View.VISIBLE);
                top_menu.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initView() {
        // Binds the views first, because the search and filter setup called at the end both use
        // them.
        view_pull_to_refresh = (PullToRefreshView) findViewById(R.id.task_assign_pull_to_refresh);
        mListView = (ListView) findViewById(R.id.list_assign_main);
        linearLayout = (LinearLayout) findViewById(R.id.ly_task_assign);
        assignBtn = (TextView) findViewById(R.id.btn_task_assign);
        typeFilterLy = (LinearLayout) findViewById(R.id.ly_new_tasklist_filter_type);
        statusFilterLy = (LinearLayout) findViewById(R.id.ly_new_tasklist_filter_status);
        typeFilterTv = (TextView) findViewById(R.id.tv_new_tasklist_filter_type);
        statusFilterTv = (TextView) findViewById(R.id.tv_new_tasklist_filter_status);
        ivType = (ImageView) findViewById(R.id.iv_new_tasklist_filter_type);
        ivStatus = (ImageView) findViewById(R.id.iv_new_tasklist_filter_status);

        addBtn = findViewById(R.id.gv_main_add_btn);
        completedBtn = findViewById(R.id.gv_completed_btn);

        initNewSearch();
        initTypeFilter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the single receiver once, which covers both sets of actions registered on
        // it.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 弹框的响应
     */
    @SuppressWarnings("deprecation")
    public void popup(String value, final int type) {
        // Builds a new popup on each call and leaves it in the popup field, and callers show it
        // with showAsDropDown right after. Type 1 lists typeList, and any other type lists a
        // freshly fetched status filter list; value marks the current entry as selected.
        View view = LayoutInflater.from(ctx).inflate(R.layout.common_popup, null);
        if (type == 1) {
            popupAdapter = new KeyValueAdapter(ctx, typeList);
        } else {
            popupAdapter = new KeyValueAdapter(ctx, TaskReceiveModel.getTaskReceiveStatusFilter(this.ctx));
        }

        list_pop = (ListView) view.findViewById(R.id.lv_task_list_popup_new);
        list_pop.setAdapter(popupAdapter);
        // FILL_PARENT in both directions makes the popup cover the screen below the anchor.
        // Touches on its root view that the list does not consume dismiss it.
        popup = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        popup.setFocusable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return true;
            }
        });
        popupAdapter.setSelectedValue(value);
        // Any dismissal resets both filter labels to the normal colour and both arrows to the down
        // icon, undoing the highlight the filter click handlers set.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeFilterTv.setTextColor(ctx.getResources().getColor(R.color.common_text_777));
                statusFilterTv.setTextColor(ctx.getResources().getColor(R.color.common_text_777));
                ivType.setBackgroundResource(R.drawable.buttom);
                ivStatus.setBackgroundResource(R.drawable.buttom);
            }
        });

        list_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 1 only changes obsId, while the status branch also adjusts the screen to
                // the chosen status.
                if (type == 1) {
                    typeFilterTv.setText(popupAdapter.getItems().get(position).value);
                    obsId = popupAdapter.getItems().get(position).key;
                } else {
                    statusFilterTv.setText(popupAdapter.getItems().get(position).value);
                    SelectType = Integer.parseInt(popupAdapter.getItems().get(position).key);
                    // Status 3 hides the object-class filter and the assign button and turns off
                    // row checking; showList also leaves obsId out of the request for this status.
                    if (SelectType == 3) {
                        typeFilterLy.setVisibility(View.GONE);
                        assignBtn.setVisibility(View.GONE);
                        mMyAdapter.setEditMode(false);
                    } else {
                        typeFilterLy.setVisibility(View.VISIBLE);
                        assignBtn.setVisibility(View.VISIBLE);
                        mMyAdapter.setEditMode(true);
                    }

                    // Button text per status: 0 and 1 show assign, 2 shows change user, and 4
                    // shows cancel suspension. Other values keep the previous text.
                    if (SelectType == 0 || SelectType == 1) {
                        assignBtn.setText(getResources().getString(R.string.assign));
                    } else if (SelectType == 2) {
                        assignBtn.setText(getResources().getString(R.string.task_change_user));
                    } else if (SelectType == 4) {
                        assignBtn.setText(getResources().getString(R.string.task_hang_up_cancle));
                    }

                }
                // Any selection restarts from page 0, so the newly filtered result replaces the
                // list.
                currentPage = 0;
                showList();
                popup.dismiss();
            }
        });
    }

    private void showList() {
        // Sends one page request built from key, currentPage, obsId and SelectType, with 20 rows
        // per page. The progress dialog opens in onBefore and closes in both onError and
        // onSuccess. A response whose result flag is false only closes the indicators and leaves
        // the list unchanged.
        TaskAssignRequest request = new TaskAssignRequest();
        request.setKey(key);
        request.setPageIndex(currentPage);
        request.setPageSize(20);
        request.setMenuType(1);

        // 状态为3时不传对象ID
        if (SelectType != 3) {
            request.setObsId(obsId);
        }
        // 任务状态的选择
        request.setSelectType(SelectType);
        TaskListRequest req = new TaskListRequest(request, new ApiCallback<Object>() {
            @Override
            public void onBefore() {
                showProgressDialog(getResources().getString(R.string.taskfragment_are_trying_to_load));
            }

            @Override
            public void onError(Exception ex) {
                closeProgressDialog();
                view_pull_to_refresh.finishRefresh();
                // Undoes the footer's page increment so the next footer pull asks for the same
                // page again. For example, if page 2 fails, currentPage drops back to 1 and the
                // next pull requests page 2 again.
                if (currentPage > 0) {
                    currentPage--;
                }
            }

            @Override
            public Object parseResponse(String json) {
                return JsonUtils.parseObject(json, TaskReceiveResponse.class);
            }

            @Override
            public void onSuccess(Object response) {
                closeProgressDialog();
                view_pull_to_refresh.finishRefresh();
                if (((TaskReceiveResponse) response).getResult()) {
                    // isLastpage changes only on a successful result, so a failed page keeps the
                    // previous last-page state.
                    isLastpage = ((TaskReceiveResponse) response).getIsLastPage();
                    List<TaskReceiveEntity> tableResult = ((TaskReceiveResponse) response).getTableResult();
                    // Page 0 replaces the list, so a page 0 response with a null or empty table
                    // leaves the list empty.
                    if (currentPage == 0)
                        dataList.clear();
                    if (!ListUtils.isEmpty(tableResult)) {
                        dataList.addAll(tableResult);
                    }
                    // 更新数据，并更新 listview ui
                    mMyAdapter.notifyDataSetChanged();
                }
            }
        });
        req.execute();
    }

    /**
     * Handles progress and result broadcasts for submits and for the object-class list. The submit
     * success and failure prompts depend on SelectType: 4 uses the suspension texts, -1 the
     * receive texts, and any other value the assign texts.
     */
    public class receiverTask extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(TaskReceiveModel.SHOW_DIALOG)) { // 弹框的显示
                showProgressDialog(getResources().getString(R.string.receive_task_submit_prompt_process));
            } else if (action.equals("com.talletia.rs.ui.task.TaskReceiveActivity.receive.success")) { // 任务接收成功
                closeProgressDialog();
                if (SelectType == 4) { // 按钮为任务挂起取消按钮的时候
                    prompt(R.string.hangup_task_submit_prompt_success);
                } else if (SelectType == -1) {
                    prompt(R.string.receive_task_submit_prompt_success);
                } else {
                    prompt(R.string.assign_task_submit_prompt_success);
                }
                // After a successful submit, the shared task data is refreshed and the list is
                // fetched again from page 0.
                TaskReceiveModel.refreshTaskDatas(ScheduleAssignActivity.this);
                currentPage = 0;
                showList();
            } else if (action.equals(TaskReceiveModel.RECEIVE_ERROR)) { // 任务接受失败
                closeProgressDialog();
                if (SelectType == 4) { // 按钮为任务挂起取消按钮的时候
                    prompt(R.string.hangup_task_submit_prompt_failure);
                } else if (SelectType == -1) {
                    prompt(R.string.receive_task_submit_prompt_failure);
                } else {
                    prompt(R.string.assign_task_submit_prompt_failure);
                }
            } else if (action.equals(IssueCommListModel.TASK_ASSIGN_OBS_LIST_SUCCESS)) {
                // A missing or empty list leaves typeList, the label and obsId unchanged, and
                // triggers no reload.
                List<TaskAssignObsEntity> entities = (List<TaskAssignObsEntity>) intent.getSerializableExtra("entities");
                if (!ListUtils.isEmpty(entities)) {
                    typeList.clear();
                    for (TaskAssignObsEntity entity : entities) {
                        typeList.add(new KeyValueEntity(entity.getObsId(), entity.getObsName(), false));
                    }
                    // The first object class becomes the default filter, and the list is reloaded
                    // with it from page 0.
                    typeFilterTv.setText(entities.get(0).getObsName());
                    obsId = entities.get(0).getObsId();
                    currentPage = 0;
                    showList();
                }
            } else if (action.equals(IssueCommListModel.TASK_ASSIGN_OBS_LIST_ERROR)) {

            }

        }
    }

    @Override
    protected void registerEvent() {
        // Attaches every listener of the screen. It uses views bound in initView, so initView must
        // have run before this.
        super.registerEvent();
        // Reuses the receiver created in initTypeFilter when present, so a single instance handles
        // every action.
        if (receiver == null) {
            receiver = new receiverTask();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talletia.rs.ui.task.TaskReceiveActivity.receive.success");
        filter.addAction(TaskReceiveModel.RECEIVE_ERROR);
        filter.addAction(TaskReceiveModel.SHOW_DIALOG);
        registerReceiver(receiver, filter);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Offline, both buttons only show a prompt. Online, both call
                // OBSScheduleCalculating with the same second argument, 2, and a different first
                // argument: 1 here and 3 for completedBtn.
                if (!workModel) {
                    prompt(R.string.offline_toast);
                } else {
                    showProgressDialog(getResources().getString(R.string.issue_being_processed));
                    TaskReceiveModel.OBSScheduleCalculating(ScheduleAssignActivity.this, 1, 2, null);
                }
            }
        });
        completedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!workModel) {
                    prompt(R.string.offline_toast);
                } else {
                    showProgressDialog(getResources().getString(R.string.issue_being_processed));
                    TaskReceiveModel.OBSScheduleCalculating(ScheduleAssignActivity.this, 3, 2, null);
                }
            }
        });

        view_pull_to_refresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull drops the keyword, so the reload is not filtered by search even if
                // text is still in the search box.
                currentPage = 0;
                key = null;
                showList();
            }
        });
        view_pull_to_refresh.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(final PullToRefreshView view) {
                // The check runs after a 1000 ms delay. On the last page no request is sent, so
                // finishRefresh is called here instead of in the request callbacks.
                view_pull_to_refresh.postDelayed(new Runnable() {
                    public void run() {
                        if (!isLastpage) {
                            currentPage++;
                            showList();
                        } else {
                            prompt(R.string.last_page_toast);
                            view_pull_to_refresh.finishRefresh();
                        }
                    }
                }, 1000);
            }
        });
        /**
         * 分配类计划批量分配点击事件
         */
        assignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only rows in dataList are scanned, so rows on pages not yet loaded are never
                // selected.
                selectedList.clear();
                for (TaskReceiveEntity taskReceiveEntity : dataList) {
                    if (taskReceiveEntity.isIscheck()) {
                        selectedList.add(taskReceiveEntity);
                    }
                }
                if (selectedList.size() == 0) {
                    prompt(R.string.receive_task_prompt1);
                } else {
                    // Status 4 submits the cancellation directly, and the result comes back
                    // through receiverTask. Other statuses pass the status and the selected rows
                    // to both TaskAssignToActivity and ScheduleAssignDialogFragment.
                    if (SelectType == 4) { // 任务挂起取消
                        TaskReceiveModel.submitTaskSuspended(ScheduleAssignActivity.this, selectedList);
                    } else { // 任务分配
                        Intent intent = new Intent(ctx, TaskAssignToActivity.class);
                        intent.putExtra("selectType", SelectType);
                        // selectedList is an ArrayList, which implements Serializable, so this
                        // cast succeeds.
                        intent.putExtra("selectedList", (Serializable) selectedList);
                        startActivity(intent);
                        ScheduleAssignDialogFragment fragment = ScheduleAssignDialogFragment.newInstance(selectedList, SelectType);
                        ScheduleAssignDialogFragment.showDialog(ctx, fragment);
                    }
                }
            }
        });

        typeFilterLy.setOnClickListener(new View.OnClickListener() { // 点击对象区域分类
            @Override
            public void onClick(View arg0) {
                // popup rebuilds the window with the current label as the selected value; it is
                // then shown below the filter, and the label stays highlighted until dismissal
                // resets it.
                popup(typeFilterTv.getText().toString(), 1);
                popup.showAsDropDown(typeFilterLy, 0, 1);
                typeFilterTv.setTextColor(ctx.getResources().getColor(R.color.task_status_approval));
                ivType.setBackgroundResource(R.drawable.top);
            }
        });

        statusFilterLy.setOnClickListener(new View.OnClickListener() { // 点击计划状态分类
            @Override
            public void onClick(View arg0) {
                // Same flow as the object-class filter, but type 2 lists the plan statuses instead
                // of typeList.
                popup(statusFilterTv.getText().toString(), 2);
                popup.showAsDropDown(statusFilterLy, 0, 1);
                statusFilterTv.setTextColor(ctx.getResources().getColor(R.color.task_status_approval));
                ivStatus.setBackgroundResource(R.drawable.top);
            }
        });
    }
}
