/*
 * Shows a paged list of tasks for approval, read from the local database through the task
 * repository, and filtered by keyword, type and status. The keyword, type, status and page fields
 * are shared state: the search box, the two filter popups and the footer refresh update them and
 * then call showList. showList clears the adapter only for page 0 and appends every later page.
 * Pulling down starts a download service when workModel is true, and the download receiver reloads
 * from page 0 when that download succeeds. A submit-success broadcast swaps the updated task into
 * the rows already shown. initData and registerEvent use views that initView looks up, so initView
 * must run first.
 */
package com.talletia.rs.ui.myapproval;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.download.DownloadReceivers;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyApprovalActivity extends BaseActivity {

    private ListView myapprovalLv;
    private TextView typeFilterTv;
    private TextView statusFilterTv;
    private ImageView ivType;
    private ImageView ivStatus;
    private View view_top;
    private LinearLayout typeFilterLy;
    private LinearLayout statusFilterLy;
    private PullToRefreshView refreshView;
    private ListView list_pop;
    private PopupWindow popup;
    private ApprovalListAdapter adapter;

    private KeyValueAdapter popupAdapter;
    public SearchView mSearchView;
    public RelativeLayout rel_search;
    private RelativeLayout top_menu;
    public TextView tv_cancel;

    private BroadcastReceiver mDownloadDataReciiver;
    /**
     * Rows per page; a query that returns fewer than 20 rows marks the last page.
     */
    private static final int pageSize = 20;
    /**
     * Zero-based page index passed to searchTasks; 0 means start over and clear the shown rows.
     */
    private int currentpage = 0;
    /**
     * Passed to searchTasks unchanged until the type popup sets a code.
     */
    private int taskType = - 1;
    /**
     * Replaced in initData by the approval-status code before the first load.
     */
    private int taskStatus = - 1;
    private String keyword = "";

    /**
     * Set by showList after each query and read by the footer refresh to stop paging.
     */
    private boolean isLastpage = false;

    private DateUpdateReceiver dateUpdateBrocastReceiver;

    /**
     * Looks up the search bar views and restyles the platform SearchView's inner text field and
     * plate. Any exception in the try block is only printed, so the listeners below are still
     * attached as long as the views were found before the failure.
     */
    private void initNewSearch() {
        try {
            this.top_menu = (RelativeLayout) findViewById(R.id.top_menu);
            this.rel_search = (RelativeLayout) findViewById(R.id.rel_search);
            this.tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            this.mSearchView = (SearchView) findViewById(R.id.searchView);
            // The inner text field has a framework id, so it is looked up by name; a failed lookup
            // ends the styling steps through the catch block.
            int searchSrcTextId = this.mSearchView.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            TextView searchSrcText = (TextView) this.mSearchView.findViewById(searchSrcTextId);
            searchSrcText.setTextSize(12);
            searchSrcText.setHeight(10);
            // MIUI devices get no top padding on the text field; all others get 45 pixels.
            if (DeviceInfoUtils.isMiui()) {
                searchSrcText.setPadding(0, 0, 0, 0);
            } else {
                searchSrcText.setPadding(0, 45, 0, 0);
            }

            // 通过反射去掉搜索框的背景并替换提示图标
            Field field = this.mSearchView.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View mSearchPlate = (View) field.get(this.mSearchView);
            mSearchPlate.setBackgroundColor(Color.TRANSPARENT);

            // getDeclaredField sees only fields declared on the runtime class itself, so a
            // SearchView subclass would throw NoSuchFieldException here, which is caught below.
            Class<?> clazz = this.mSearchView.getClass();
            Field field3 = clazz.getDeclaredField("mSearchHintIcon");
            field3.setAccessible(true);
            ImageView mSearchHintIcon = (ImageView) field3.get(this.mSearchView);
            mSearchHintIcon.setImageResource(R.drawable.search_icon1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Cancel is the reverse of the toolbar search icon. Emptying the query fires
        // onQueryTextChange when text was present, so the list reloads without the keyword.
        this.tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyApprovalActivity.this.rel_search.setVisibility(View.GONE);
                MyApprovalActivity.this.top_menu.setVisibility(View.VISIBLE);
                MyApprovalActivity.this.mSearchView.setQuery("", true);
            }
        });
        // Submit and change both reset to page 0 and reload, so the list follows each keystroke;
        // returning true marks the event handled.
        this.mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                currentpage = 0;
                keyword = s;
                showList();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                currentpage = 0;
                keyword = s;
                showList();
                return true;
            }
        });
    }

    // 审批之后要替换刷新的这个单子
    private void replaceEntityRefresh(Intent intent) {
        // Takes the updated task from the "taskApproval" extra and puts it at the index of each
        // row with the same task id. Removing and then inserting at i keeps the size, so the loop
        // index stays valid and order is kept. For example, [A, B, C] with an updated B gives [A,
        // B', C].
        TaskInfoEntity t = (TaskInfoEntity) intent.getSerializableExtra("taskApproval");
        List<TaskInfoEntity> ls = adapter.getItems();
        if (!ListUtils.isEmpty(ls)) {
            for (int i = 0; i < ls.size(); i++) {
                TaskInfoEntity temp = ls.get(i);
                if (t.getTaskId().equals(temp.getTaskId())) {
                    ls.remove(i);
                    ls.add(i, t);
                }
            }
        }
        adapter.replaceAll(ls);
    }

    //按当前的关键字、任务类型和任务状态分页显示数据
    private void showList() {
        // The query and the adapter changes run together on the UI thread. For example, with 45
        // matches, page 0 and page 1 each return 20 rows and leave isLastpage false, and page 2
        // returns 5 rows and sets it true.
        runOnUiThread(new Runnable() {
            public void run() {
                // Page 0 means the filters or keyword changed, so the old rows are dropped before
                // the new results are added.
                if (currentpage == 0) {
                    adapter.clear();
                }
                List<TaskInfoEntity> list = DaoProvider.getTaskInfoRepo().searchTasks(keyword, pageSize, currentpage, taskType, taskStatus);
                isLastpage = list.size() < pageSize;
                // Rows are appended straight to the adapter's list, so notifyDataSetChanged is
                // needed to redraw.
                adapter.getItems().addAll(list);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getContentView() {
        return R.layout.activity_myapproval;
    }

    @Override
    public void initData() {
        // The receiver listens only for the submit-success action and is unregistered in
        // onDestroy. From API 33 it is registered as not exported, so only broadcasts from this
        // app reach it.
        dateUpdateBrocastReceiver = new DateUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyApprovalSubmitActivity.ACTION_SUBMIT_SUCCESS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dateUpdateBrocastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dateUpdateBrocastReceiver, intentFilter);
        }

        // The adapter starts with an empty list that showList fills.
        adapter = new ApprovalListAdapter(this);
        myapprovalLv.setAdapter(adapter);
        // The first load uses the code for the approval status label instead of -1.
        taskStatus = TaskModel.getFilterStatusCodeByApproval(ctx, ctx.getResources().getString(R.string.myapprovalactivity_status_approval));
        showList();
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.myapprovalactivity_title);
        // The search icon shows the search bar and hides the top menu.
        setRightIcon(R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApprovalActivity.this.rel_search.setVisibility(View.VISIBLE);
                MyApprovalActivity.this.top_menu.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void initView() {
        this.view_top = findViewById(R.id.view_top);
        this.typeFilterLy = (LinearLayout) findViewById(R.id.ly_myapproval_filter_type);
        this.statusFilterLy = (LinearLayout) findViewById(R.id.ly_myapproval_filter_status);
        this.typeFilterTv = (TextView) findViewById(R.id.tv_myapproval_filter_type);
        this.statusFilterTv = (TextView) findViewById(R.id.tv_myapproval_filter_status);
        this.ivType = (ImageView) findViewById(R.id.iv_myapproval_filter_type);
        this.ivStatus = (ImageView) findViewById(R.id.iv_myapproval_filter_status);
        this.refreshView = (PullToRefreshView) findViewById(R.id.view_myapproval_refresh);
        this.myapprovalLv = (ListView) findViewById(R.id.lv_myapproval);
        initNewSearch();
    }

    @Override
    protected void onDestroy() {
        // Both receivers are null-checked because they are created in initData and registerEvent;
        // if those never ran, the fields stay null.
        super.onDestroy();
        if (mDownloadDataReciiver != null)
            unregisterReceiver(mDownloadDataReciiver);
        if (dateUpdateBrocastReceiver != null)
            unregisterReceiver(dateUpdateBrocastReceiver);
    }

    /**
     * Binds each task to an item_my_approval row and looks up the site and the rectify count in
     * the database for each bound row.
     */
    public class ApprovalListAdapter extends FilterableListAdapter<TaskInfoEntity> {

        private Context context;

        public ApprovalListAdapter(Context ctx) {
            super(ctx, R.layout.item_my_approval, new ArrayList<TaskInfoEntity>());

            this.context = ctx;
        }

        @Override
        public void convert(ViewHolder holder, final TaskInfoEntity entity) {

            // Boolean.TRUE.equals treats a null logistics flag as false. The other branch needs a
            // non-null extra-task value, and it sets the base icon only for the four listed types.
            if(Boolean.TRUE.equals(entity.getIsLgtTask())){
                holder.setImageDrawable2(R.id.iv_task_status, context.getResources().getDrawable(R.drawable.task_type_logistics));
            }else if(entity.getIsExtraTask().intValue() == TaskInfoEntity.TaskType.TASK_BASE || entity.getIsExtraTask().intValue() == TaskInfoEntity.TaskType.TASK_OTHER
                    || entity.getIsExtraTask().intValue() == TaskInfoEntity.TaskType.TASK_PHONE || entity.getIsExtraTask().intValue() == TaskInfoEntity.TaskType.TASK_SERVICE){
                holder.setImageDrawable2(R.id.iv_task_status, context.getResources().getDrawable(R.drawable.task_type_base));
            }


            // Only tasks with this exact scope task id get the special title. The rectify_task
            // string is the format string that the count of template links for the task fills in,
            // and the task name follows it. For example, a template with one %d, name "A" and 3
            // links gives the count, then "A", then ":".
            if (!StringUtils.isBlank(entity.getScopetaskId()) && entity.getScopetaskId().equalsIgnoreCase(Constants.SCOPE_TASK_ID)) {
                String name = String.format(context.getResources().getString(R.string.rectify_task), Integer.valueOf(DaoProvider.getTaskTemplateLinkRepo().sumRectifyCount(entity.getTaskId())))
                    + entity.getName() + ":";
                    holder.setText2(R.id.tv_item_task_list_name, name);
            } else {
                holder.setText2(R.id.tv_item_task_list_name, entity.getName());
            }

            // A null date becomes an empty string. For example, a start of 5 March and no end
            // shows "03-05", then the "to" string, then nothing.
            String actualStartDate = entity.getActualStartDate() == null ? "" : DateUtils.formatDate(entity.getActualStartDate(), "MM-dd");
            String actualEndDate = entity.getActualEndDate() == null ? "" : DateUtils.formatDate(entity.getActualEndDate(), "MM-dd");
            holder.setText2(R.id.tv_item_task_list_time, actualStartDate + context.getResources().getString(R.string.taskfragment_to) + actualEndDate);

            // Logistics tasks get a fixed label; all other tasks are labelled by their extra-task
            // type code.
            if(Boolean.TRUE.equals(entity.getIsLgtTask())){
                holder.setText2(R.id.tv_item_task_list_type,context.getResources().getString(R.string.task_type_title_logistic));
            }else {
                holder.setText2(R.id.tv_item_task_list_type, TaskModel.getTaskTypeString(context, entity.getIsExtraTask().intValue()));
            }

            // One site lookup per row. When no site is found, both code fields are cleared.
            SiteInfoEntity site = DaoProvider.getSiteInfoRepo().findById(entity.getSiteId());
            if(site != null) {
                holder.setText2(R.id.tv_item_task_list_customercode, site.getOperateSiteCode() != null ? site.getOperateSiteCode() : "");
                holder.setText2(R.id.tv_item_task_list_sitecode, site.getCode() != null ? site.getCode() : "");
            } else {
                holder.setText2(R.id.tv_item_task_list_customercode, "");
                holder.setText2(R.id.tv_item_task_list_sitecode, "");
            }

            TextView tvSubmit = (TextView) holder.findView(R.id.tv_item_task_list_status);
            // The submit button shows for any review status other than 2 or 3; the status must not
            // be null.
            if(2 != entity.getReviewStatus().intValue() && 3 != entity.getReviewStatus().intValue()) {
                tvSubmit.setVisibility(View.VISIBLE);
            } else {
                tvSubmit.setVisibility(View.GONE);
            }

            // The listener is set on every bind, so a reused row opens the submit screen for the
            // task it currently shows.
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, MyApprovalSubmitActivity.class);
                    intent.putExtra("taskInfoEntity", entity);
                    MyApprovalActivity.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * Receives the submit-success broadcast registered in initData and passes it to
     * replaceEntityRefresh.
     */
    private class DateUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter holds only this one action.
            if (intent.getAction().equals(MyApprovalSubmitActivity.ACTION_SUBMIT_SUCCESS)) {
                replaceEntityRefresh(intent);
            }
        }
    }

    /**
     * Builds a new PopupWindow on each call and stores it in the popup field, which the callers
     * then show. Type 1 lists the type filters; any other value lists the status filters.
     * selectedValue marks the label that is currently chosen.
     */
    public void popup(String selectedValue, final int type) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View inf = inflater.inflate(R.layout.popup_task_list_new, null);
        if (type == 1) {
            popupAdapter = new KeyValueAdapter(this, TaskModel.getTaskTypeFilterByApproval(this));
        } else {
            popupAdapter = new KeyValueAdapter(this, TaskModel.getTaskStatusFilterByApproval(this));
        }
        list_pop = (ListView) inf.findViewById(R.id.lv_task_list_popup_new);
        list_pop.setAdapter(popupAdapter);
        // The window fills the screen and takes focus; any touch that reaches the root view
        // dismisses it.
        popup = new PopupWindow(inf, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //允许点击外部消失
        popup.setFocusable(true);
        //设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        popup.setBackgroundDrawable(new ColorDrawable(0x0000));
        //设置点击popupwindow外屏幕其它地方消失
        inf.setFocusable(true);
        inf.setFocusableInTouchMode(true);
        inf.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                popup.dismiss();
                return true;
            }
        });

        popupAdapter.setSelectedValue(selectedValue);

        //  listener for popup window dismiss
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeFilterTv.setTextColor(ctx.getResources().getColor(R.color.common_text_777));
                statusFilterTv.setTextColor(ctx.getResources().getColor(R.color.common_text_777));
                ivType.setBackgroundResource(R.drawable.buttom);
                ivStatus.setBackgroundResource(R.drawable.buttom);
            }
        });

        // list item click listener
        list_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (type == 1) {
                    typeFilterTv.setText(popupAdapter.getItems().get(position).value);
                    taskType = TaskModel.getFilterTypeCode(ctx, popupAdapter.getItems().get(position).value);
                } else {
                    statusFilterTv.setText(popupAdapter.getItems().get(position).value);
                    taskStatus = TaskModel.getFilterStatusCodeByApproval(ctx, popupAdapter.getItems().get(position).value);
                }
                currentpage = 0;
                showList();
                popup.dismiss();
            }
        });

    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        // popup() must run before showAsDropDown because it creates the window that the field
        // refers to. The label and arrow are highlighted after that, and the dismiss listener
        // undoes it.
        typeFilterLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popup(typeFilterTv.getText().toString(), 1);
                popup.showAsDropDown(view_top);
                typeFilterTv.setTextColor(ctx.getResources().getColor(R.color.task_status_approval));
                ivType.setBackgroundResource(R.drawable.top);
            }
        });
        statusFilterLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popup(statusFilterTv.getText().toString(), 2);
                popup.showAsDropDown(view_top);
                statusFilterTv.setTextColor(ctx.getResources().getColor(R.color.task_status_approval));
                ivStatus.setBackgroundResource(R.drawable.top);
            }
        });

        // After one second, if workModel is true, the service is started after a second delay. The
        // refresh is marked complete as soon as the service starts, not when the download ends.
        // The list reloads later, in the download receiver. When workModel is false, an offline
        // toast is shown instead.
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (workModel) {
                            refreshView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The explicit class, action and package pin the intent to
                                    // this app's download service; mode 1 and the service name are
                                    // passed as given.
                                    Intent intent = new Intent(ctx, DowloadIntentService.class);
                                    intent.putExtra("serviceList", new String[]{"TaskData3704"});
                                    intent.putExtra("downloadMode", 1);
                                    intent.setAction("com.talletia.rs.service.DowloadIntentService");
                                    intent.setPackage(ctx.getPackageName());
                                    startService(intent);
                                    refreshView.onHeaderRefreshComplete();
                                }
                            }, 1000);
                        } else {
                            refreshView.onHeaderRefreshComplete();
                            prompt(R.string.offline_toast);
                        }
                    }
                }, 1000);
            }
        });
        // After one second, the next page is loaded unless the last one was already reached, in
        // which case a toast is shown. The footer refresh completes either way.
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLastpage) {
                            currentpage++;
                            showList();
                        } else {
                            prompt(R.string.last_page_toast);
                        }
                        refreshView.onFooterRefreshComplete();
                    }
                }, 1000);
            }
        });
        myapprovalLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TaskInfoEntity entity = (TaskInfoEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(ctx, MyApprovalDetailActivity.class);

                // A null logistics flag is set to false on the list item itself before it is
                // passed on, so the detail screen gets a non-null value.
                if(entity.getIsLgtTask() == null) {
                    entity.setIsLgtTask(false);
                }

                intent.putExtra("taskInfoEntity", entity);
                startActivity(intent);
            }
        });

        // The receiver registered here is unregistered in onDestroy. On success, it reloads from
        // page 0 only for the service name that the pull-down requested. On failure, it shows a
        // toast and ends the header refresh.
        mDownloadDataReciiver = DownloadReceivers.registerDownloadReceiver(ctx, new DownloadReceivers.ReceiverCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if ("TaskData3704".equals(intent.getStringExtra("serviceName"))) {
                    currentpage = 0;
                    showList();
                }

            }

            @Override
            public void onFailed() {
                prompt(getResources().getString(R.string.issue_load_fail));
                refreshView.onHeaderRefreshComplete();
            }
        });
    }


}
