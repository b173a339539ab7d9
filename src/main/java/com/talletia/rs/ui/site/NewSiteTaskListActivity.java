/*
 * Shows a site's tasks in a paged, searchable list backed by the local task repository. The page
 * counter and keyword fields are shared by the search callback, the pull-to-refresh handlers and
 * onResume. Every reload goes through showList, which clears the adapter on page 0 and otherwise
 * appends the next page. initData uses the list and search views looked up in initView, so
 * initView must run first. Tapping a task either shows a scan tip dialog or stores an initial
 * detail status and opens the task detail screen.
 */
package com.talletia.rs.ui.site;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TaskListAdapter;
import com.talletia.rs.callback.ProjectScanCheckService;
import com.talletia.rs.business.task.TaskStatusModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.task.NewTaskDetailActivity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.view.CommonSearchViewNew;
import com.talletia.rs.view.PullToRefreshView;

import java.util.List;

/**
 * 站点详情 任务列表
 */

public class NewSiteTaskListActivity extends BaseActivity {

    private static final String TAG = "NewSiteTaskListActivity";
    public static final String TASK_INFO = "TASK_INFO";
    private static final String TASK_TYPE = "taskType";
    private int taskType = 20;
    /**
     * Rows fetched per query; together with currentpage, the repository returns one page of up to
     * 20 tasks for the current keyword and site.
     */
    private static final int pageSize = 20;
    /**
     * Zero-based index of the last page loaded; 0 means the next load replaces the list instead of
     * appending to it.
     */
    private int currentpage = 0;
    private PullToRefreshView refreshView;
    private ListView taskListView;
    private TaskListAdapter adapter;
    private SiteInfoEntity siteInfoEntity;
    private View emptyView;
    private String keyword = "";
    private RelativeLayout top_menu;
    private CommonSearchViewNew commonSearchViewNew;

    @Override
    public void initData() {
        commonSearchViewNew.setListView(taskListView);
        // The caller must pass the site under "siteInfo"; showList dereferences it for the site id
        // on every query.
        siteInfoEntity = (SiteInfoEntity)getIntent().getSerializableExtra("siteInfo");
        adapter = new TaskListAdapter(this);
        taskListView.setAdapter(adapter);

    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.sitedetailsactivity_site_task);
        // The search icon swaps the toolbar row for the search view, and onClear swaps them back.
        setRightIcon(R.drawable.search_icon, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonSearchViewNew.setVisibility(View.VISIBLE);
                top_menu.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_site_task_list_new;
    }

    @Override
    public void initView() {
        top_menu = (RelativeLayout)findViewById(R.id.top_menu);
        refreshView = (PullToRefreshView)findViewById(R.id.view_new_site_task_refresh);
        taskListView = (ListView)findViewById(R.id.lv_new_site_task_list);
        emptyView = findViewById(R.id.ll_empty);
        taskListView.setEmptyView(emptyView);
        commonSearchViewNew = (CommonSearchViewNew)findViewById(R.id.line_search);
        commonSearchViewNew.setActionDo(new CommonSearchViewNew.SearchActionCallback() {

            @Override
            public void onClear() {
                commonSearchViewNew.setVisibility(View.GONE);
                top_menu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onQueryChanged(String keyword2, boolean isHasFocus) {
                keyword = keyword2;
                // Each query change restarts at page 0, so results for the new keyword replace the
                // old list instead of being appended.
                currentpage = 0;
                showList();
            }
        }, true);

    }

    private void showList() {
        // When already on the main thread, runOnUiThread runs the block immediately rather than
        // queuing it, so the query and adapter update happen before the header refresh is marked
        // complete.
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Page 0 clears the adapter first; later pages are appended below the rows already
                // shown.
                if (currentpage == 0) {
                    adapter.clear();
                }
                List<TaskInfoEntity> list = DaoProvider.getTaskInfoRepo()
                        .queryTasks(keyword, siteInfoEntity.getId(), pageSize, currentpage);
                adapter.getItems().addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
        // Called on every load, including footer loads, so the header indicator is reset each
        // time.
        refreshView.onHeaderRefreshComplete();

    }

    @Override
    protected void onResume() {
        // Queries every loaded page again each time the screen returns, so status changes saved on
        // the detail screen show here.
        int lastPage = currentpage;
        // Example: after two footer loads currentpage is 2, so pages 0, 1 and 2 are queried in
        // order, page 0 clearing the list and the others appending, and then the counter is put
        // back to 2.
        for (currentpage = 0; currentpage <= lastPage; currentpage++) {
            showList();
        }
        currentpage = lastPage;
        super.onResume();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A pull-down restarts paging at page 0, which clears the list and reloads the
                // first page.
                currentpage = 0;
                showList();

            }
        });

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {

            @Override
            public void onFooterRefresh(final PullToRefreshView view) {
                // The next page loads after a one-second delay; the counter is bumped inside the
                // delayed block, so only that load uses the new page.
                refreshView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        currentpage++;
                        showList();
                        refreshView.onFooterRefreshComplete();
                    }
                }, 1000);
            }
        });

        taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TaskInfoEntity taskInfoEntity = (TaskInfoEntity)parent.getItemAtPosition(position);
                BugLogger.logWithTag(TAG, "onItemClick name: " + taskInfoEntity.getName() + ", isLgtTask: "
                        + taskInfoEntity.getIsLgtTask() + ", isNewScan: " + ProjectScanCheckService.getScanResult());
                // A null isLgtTask counts as false here, so the tip dialog appears only for tasks
                // flagged true while the scan check result is true.
                if (ProjectScanCheckService.getScanResult()
                        && (taskInfoEntity.getIsLgtTask() != null && taskInfoEntity.getIsLgtTask())) {
                    ProjectScanCheckService.showNewTipDialog(NewSiteTaskListActivity.this);
                } else {
                    // The initial detail status is saved to the repository before the detail
                    // screen opens.
                    taskInfoEntity.setStatus(TaskStatusModel.initTaskDetailStatus(taskInfoEntity));
                    DaoProvider.getTaskInfoRepo().update(taskInfoEntity);
                    Intent intent = new Intent(NewSiteTaskListActivity.this, NewTaskDetailActivity.class);
                    intent.putExtra(TASK_INFO, taskInfoEntity);
                    // A null flag is set to false so the Boolean unboxing in the ternary below
                    // cannot throw.
                    if(taskInfoEntity.getIsLgtTask()==null)
                    {
                    	taskInfoEntity.setIsLgtTask(false);
                    }
                    // Logistics tasks get the logistics station type; all others pass the int
                    // value of getIsExtraTask, which must not be null.
                    intent.putExtra(TASK_TYPE,
                            taskInfoEntity.getIsLgtTask() ? TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION : taskInfoEntity.getIsExtraTask().intValue());
                    startActivity(intent);
                }
            }
        });

    }

}
