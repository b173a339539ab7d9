/*
 * Shows a paged list of tasks fetched from a remote request, lets the user tick rows one by one or
 * all at once through a header checkbox, and reloads on search, pull-down, pull-up and a
 * submission-success broadcast. showList sends a request built from key and currentPage; on
 * success page 0 replaces dataList and later pages are appended, while isLastpage stops further
 * pull-up loads. The header checkbox and the item checkboxes are kept in step through mIsFromItem,
 * which stops the select-all loop when an item caused the header change. A receiver registered in
 * registerEvent and unregistered in onDestroy shows or closes a progress dialog around submissions
 * and reloads the list on success. initData and registerEvent use views looked up in initView, so
 * initView must run before them.
 */
package com.talletia.rs.ui.task;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TaskReceiveAdapter;
import com.talletia.rs.business.task.TaskReceiveModel;
import com.talletia.rs.entity.service.webapi.upload.TaskReceiveResponse;
import com.talletia.rs.entity.service.webapi.upload.TaskReceiverRequest;
import com.talletia.rs.entity.task.TaskReceiveEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.task.ReceiveTaskDataRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.NetworkUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.CommonSearchViewNew;
import com.talletia.rs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TaskReceiveActivity extends BaseActivity {
    public static final String SERVICE_NAME="ReceiveTaskData";
    private CommonSearchViewNew commonSearchViewNew = null;
    private ListView mListView;
    private CheckBox mMainCkb;
    private List<TaskReceiveEntity> dataList;
    private TaskReceiveAdapter mMyAdapter;
    private receiverTask receiver;
    /**
     * One-shot flag, set just before the header checkbox is changed from code, so that its
     * listener skips applying the new state to every row.
     */
    public boolean mIsFromItem = false;
    private boolean isEdit = false;
    private List<TaskReceiveEntity> selectedList;
    private EditText taskTime;
    private RelativeLayout top_menu;
    private LinearLayout bottomLayout;
    private Button summitBtn;
    private String key;
    private PullToRefreshView view_pull_to_refresh;
    /**
     * Zero-based page index sent with each request; 0 means the response replaces the list instead
     * of being appended.
     */
    private int currentPage = 0;
    /**
     * Taken from the last successful response; while true, a pull-up shows a toast instead of
     * loading another page.
     */
    private boolean isLastpage = false;

    /**
     * itemCheckBox点击事件接口
     *
     */
    public interface ItemCheckListener {
        /**
         * Receives one item's new checked state; the listener given to the adapter in initData
         * uses it to keep the header checkbox in step.
         */
        void onItemCheckChanged(boolean isCheck);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_task_receive;
    }

    @Override
    public void initData() {
        commonSearchViewNew.setListView(mListView);
        selectedList = new ArrayList<>();
        dataList = new ArrayList<>();
        mMyAdapter = new TaskReceiveAdapter(dataList, this, new TaskReceiveActivity.ItemCheckListener() {
            @Override
            public void onItemCheckChanged(boolean isCheck) {
                // Unchecking an item while the header is already unchecked needs no change.
                if (!isCheck && !mMainCkb.isChecked()){
                    return;
                } else if (!isCheck && mMainCkb.isChecked()) {
                    // Unchecking any item clears the header; the flag is set first so the header
                    // listener does not then uncheck every row.
                    mIsFromItem = true;
                    mMainCkb.setChecked(false);
                } else if (isCheck && !mMainCkb.isChecked()) {
                    // Checking any single item ticks the header, whatever the state of the other
                    // rows; an item checked while the header is already ticked changes nothing.
                    mIsFromItem = true;
                    mMainCkb.setChecked(true);
                }
            }
        });
        mListView.setAdapter(mMyAdapter);
        // First load asks for page 0 with no search key.
        showList();
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.receive_task_title);
        setLeftText(R.string.common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskReceiveActivity.this.finish();
                overridePendingTransition(0, R.anim.buttom_out_top);
            }
        });
        setRightIcon(R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the toolbar menu for the search view; onClear swaps them back.
                commonSearchViewNew.setVisibility(View.VISIBLE);
                top_menu.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initView() {


        view_pull_to_refresh = (PullToRefreshView) findViewById(R.id.task_recive_pull_to_refresh);
        mListView = (ListView) findViewById(R.id.list_main);

        mMainCkb = findViewById(R.id.ckb_main);

        top_menu = (RelativeLayout) findViewById(R.id.top_menu);
        bottomLayout = (LinearLayout) findViewById(R.id.task_recive_bottom_layout);
        taskTime = (EditText) findViewById(R.id.et_receive_task_time);
        summitBtn = (Button) findViewById(R.id.btn_task_network_summit);

        commonSearchViewNew = (CommonSearchViewNew)findViewById(R.id.line_search);
        commonSearchViewNew.setActionDo(new CommonSearchViewNew.SearchActionCallback() {
            @Override
            public void onClear() {
                commonSearchViewNew.setVisibility(View.GONE);
                top_menu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onQueryChanged(String strKey, boolean isForce) {
                // A new query restarts at page 0 so its results replace the list rather than being
                // appended.
                key = strKey;
                currentPage = 0;
                showList();
            }
        }, false);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.buttom_out_top);
    }

    public class receiverTask extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Handles the three actions added to the filter in registerEvent: show the dialog,
            // success, and error.
            if(action.equals(TaskReceiveModel.SHOW_DIALOG)){
                showProgressDialog(getResources().getString(R.string.receive_task_submit_prompt_process));
            }else if(action.equals("com.talletia.rs.ui.task.TaskReceiveActivity.receive.success")){
                closeProgressDialog();
                prompt(R.string.receive_task_submit_prompt_success);
                // Reloads the list after a successful submission, using the current key and page
                // index.
                showList();

            }else if(action.equals(TaskReceiveModel.RECEIVE_ERROR)){
                closeProgressDialog();
                prompt(R.string.receive_task_submit_prompt_failure);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is only created in registerEvent, so it is unregistered only if it exists.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Asks DowloadIntentService to download TaskData3704, BaseDataV2 and SiteData with
     * downloadMode 1; setPackage keeps the intent inside this app's package.
     */
    public void refreshTaskInfoList() {
        Intent dlServiceIntent = new Intent(this, DowloadIntentService.class);
        dlServiceIntent.putExtra("serviceList", new String[]{"TaskData3704", "BaseDataV2", "SiteData"});
        dlServiceIntent.putExtra("downloadMode", 1);

        dlServiceIntent.setAction("com.talletia.rs.service.DowloadIntentService");
        dlServiceIntent.setPackage(getPackageName());

        startService(dlServiceIntent);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        receiver = new receiverTask();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talletia.rs.ui.task.TaskReceiveActivity.receive.success");
        intentFilter.addAction(TaskReceiveModel.RECEIVE_ERROR);
        intentFilter.addAction(TaskReceiveModel.SHOW_DIALOG);
        registerReceiver(receiver, intentFilter);

        mMainCkb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The flag is cleared here, so it suppresses exactly one header change caused by
                // an item.
                if (mIsFromItem) {
                    mIsFromItem = false;
                    return;
                }

                // Select-all only reaches rows already loaded into dataList; pages not yet fetched
                // are untouched.
                for (TaskReceiveEntity thix : dataList) {
                    thix.setIscheck(isChecked);
                }
                mMyAdapter.notifyDataSetChanged();
            }
        });


        taskTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });


        view_pull_to_refresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {

                // Offline, the refresh spinner is stopped at once and the list is left as it is.
                if (!NetworkUtils.isNetworkConnected(ctx)) {
                    ToastUtil.showToast(ctx, R.string.network_is_not_available);
                    view_pull_to_refresh.onHeaderRefreshComplete();
                    return;
                }
                // Pull-down resets to page 0, so the reload replaces the list.
                currentPage = 0;
                showList();
                view_pull_to_refresh.onHeaderRefreshComplete();
            }
        });
        view_pull_to_refresh.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {

                if (!NetworkUtils.isNetworkConnected(ctx)) {
                    ToastUtil.showToast(ctx, R.string.network_is_not_available);
                    view_pull_to_refresh.onFooterRefreshComplete();
                    return;
                }

                // The next page is loaded after a 1000 ms delay, then the footer spinner is
                // stopped.
                view_pull_to_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (!isLastpage) {
                            // The page index is advanced before the request; onError in showList
                            // moves it back if the request fails.
                            currentPage++;
                            showList();
                        } else {
                            prompt(R.string.last_page_toast);
                        }
                        view_pull_to_refresh.onFooterRefreshComplete();
                    }
                }, 1000);

            }
        });

    }

    private void showDatePickerDialog() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, so 1 is added; both parts are zero-padded,
                // e.g. month index 2 and day 5 give "03" and "05", for yyyy-MM-dd text.
                String monthStr = (month + 1) < 10 ? "0" + (month + 1) : (month + 1) + "";
                String dayStr = day < 10 ? "0" + day : day + "";
                taskTime.setText(year + "-" + monthStr + "-" + dayStr);
            }
        }, c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        );
        mDatePickerDialog.show();
    }


    /**
     * Requests one page of 20 tasks for the current key and currentPage; offline it shows a toast
     * and returns without sending or changing currentPage.
     */
    private void showList() {

        TaskReceiverRequest request = new TaskReceiverRequest();

        request.setKey(key);
        request.setPageIndex(currentPage);
        request.setPageSize(20);

        if (!NetworkUtils.isNetworkConnected(ctx)) {
            ToastUtil.showToast(ctx, R.string.network_is_not_available);
            return;
        }

        new ReceiveTaskDataRequest(request, new ApiCallback<Object>() {
            @Override
            public void onBefore() {
                showProgressDialog(getResources().getString(
                        R.string.taskfragment_are_trying_to_load));
            }

            @Override
            public void onError(Exception e) {
                closeProgressDialog();
                // Rolls back the page advanced by pull-up, so the same page is requested again
                // next time; page 0 never goes negative.
                if (currentPage > 0) {
                    currentPage--;
                }
            }

            @Override
            public void onSuccess(Object response) {

                closeProgressDialog();

                // A response whose result is false leaves the list and isLastpage unchanged.
                if (((TaskReceiveResponse) response).getResult()) {

                    TaskReceiveModel.refreshTaskDatas(TaskReceiveActivity.this);

                    isLastpage = ((TaskReceiveResponse) response).getIsLastPage();
                    List<TaskReceiveEntity> tableResult = ((TaskReceiveResponse) response).getTableResult();

                    // Page 0 clears the list before adding; later pages append, e.g. 20 rows from
                    // page 0 plus 20 from page 1 gives 40.
                    if (currentPage == 0) {
                        if (dataList == null) {
                            dataList = new ArrayList<>();
                        } else {
                            dataList.clear();
                        }
                    }
                    // An empty or null page adds nothing, but the adapter is still notified.
                    if (!ListUtils.isEmpty(tableResult)) {
                        dataList.addAll(tableResult);
                    }
                    mMyAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public Object parseResponse(String value) {
                // Parses the JSON into TaskReceiveResponse, which onSuccess casts the response
                // back to.
                return JsonUtils.parseObject(value, TaskReceiveResponse.class);
            }
        }).execute();


    }
}
