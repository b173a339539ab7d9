/*
 * Shows a paged list of locally stored tasks that can be filtered by keyword, type, status and
 * date range, and keeps that list in step with broadcasts and downloads. Every filter change
 * writes the shared fields keyword, taskType, taskStatus, startDate, endDate and currentpage, then
 * calls showList, which queries the local repository for one page and appends it to the adapter,
 * clearing it first when the page is 0. Pulling down starts a download service, and the download
 * receiver reloads page 0 once it reports success for a listed service name. Pulling up loads the
 * next page. initData and registerEvent use views that initView looks up, so they depend on
 * initView having run first. onDestroy unregisters the three receivers that initData and
 * registerEvent register.
 */
package com.talletia.rs.ui.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.adapter.task.KeyValueAdapter;
import com.talletia.rs.adapter.task.TaskListAdapter;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.business.UserHeadImgModel;
import com.talletia.rs.business.logistics.LogisticsTaskListModel;
import com.talletia.rs.business.task.TaskListModel;
import com.talletia.rs.business.task.TaskStatusModel;
import com.talletia.rs.callback.ProjectScanCheckService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.download.DownloadReceivers;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.ImageLoader;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.HttpTaskUtils;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.EmptyHolderThree;
import com.talletia.rs.util.RxBus;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.KeyboardUtil;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ReportUtil;
import com.talletia.rs.view.CalendarView;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.RoundImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class NewTaskListFragment extends BaseFragment {
    /**
     * Header labels for the three filters; the type and status label texts are also passed to
     * popup as the currently selected value.
     */
    private TextView typeFilterTv;
    private TextView statusFilterTv;
    private TextView dateFilterTv;
    private LinearLayout filterLy;
    private LinearLayout typeFilterLy;
    private LinearLayout statusFilterLy;
    private LinearLayout dateFilterLy;

    private static final String TAG = "NewTaskListFragment";
    // 任务类型筛选
    private int taskType = -1;
    // 任务状态筛选
    private int taskStatus = -1;
    // 关键字
    private String keyword;
    // 地图模式
    private ImageView mapModeIv;

    /**
     * Pull-to-refresh container: the header gesture starts a download, and the footer gesture
     * loads the next page.
     */
    private PullToRefreshView refreshView;
    private ListView listView;
    private TaskListAdapter adapter;
    /**
     * Shown by the ListView whenever the adapter has no rows; tapping it starts the header
     * refresh.
     */
    private View empty;

    /**
     * Extra key for the serializable TaskInfoEntity carried by update broadcasts and by the intent
     * that opens the detail screen.
     */
    public static final String TASK_INFO = "TASK_INFO";
    private SearchView mSearchView;

    // 用于下拉筛选
    private ListView list_pop;
    /**
     * Shared by the type, status and calendar popups; each opening replaces it, so it always
     * refers to the popup created most recently.
     */
    private PopupWindow popup;
    private KeyValueAdapter popupAdapter;
    /**
     * Inflated again on each calendar opening, so calendar state does not carry over between
     * openings.
     */
    private View taskCalendarV; // 日历view
    /**
     * Anchor view below which every popup is shown through showAsDropDown.
     */
    private View view_top;

    // 图片
    private RoundImageView ivPic;

    /**
     * 任务数据更新广播
     */
    public static final String DATAUPDATEACTION = "com.talletia.rs.ui.task.NewTaskListFragment";
    /**
     * Broadcast action whose TASK_INFO extra names a task to be removed from the visible list.
     */
    public static final String DELETEDATAACTION =
            "com.talletia.rs.ui.task.NewTaskListFragment.action.deleteData";
    /**
     * Rows requested per query; passed together with currentpage to each repository call.
     */
    private static final int pageSize = 20;
    // 对应 Context.RECEIVER_NOT_EXPORTED（API 33）
    private static final int RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * Registered on the host activity in initData and unregistered from it in onDestroy.
     */
    private DataUpdateReceiver dateUpdateBrocastReceiver;

    /**
     * Receiver returned by DownloadReceivers.registerDownloadReceiver in registerEvent and kept so
     * onDestroy can unregister it.
     */
    private BroadcastReceiver mDownloadDataReciiver;

    /**
     * Zero-based page index. At 0, showList clears the adapter before loading; after two pull-ups
     * it is 2, and any filter change sets it back to 0.
     */
    private int currentpage = 0;

    // 日历
    private CalendarView calendar;
    private ImageButton calendarLeft, calendarRight;
    private TextView calendarCenter;
    /**
     * Month header text, built from the first two dash-separated parts of the string the calendar
     * returns.
     */
    private String calendarMonthText;
    private String calendarDateText;// 显示的日期范围
    private Button calendarConfirmBt, calendarAllTimeBt;
    /**
     * Null means no bound for that end of the range. Both are set together, and a single day is
     * stored as equal start and end strings.
     */
    private String startDate;// 任务起始和结束日期
    private String endDate;
    // 箭头
    private ImageView ivType;
    private ImageView ivStatus;

    /**
     * Local-broadcast receiver for avatar updates, registered in registerEvent.
     */
    private HeadImageReceiver mUpdateHeadImage;

    /**
     * Subscription created by setLisenr for RxBus refresh events.
     */
    private Subscription rxrefresh;

    public static final String TASK_ACTION = "com.talletia.rs.TaskList";

    /**
     * This runs on every calendar open and clears the stored range at once. The list is reloaded
     * only by Confirm or All time, and closing the popup another way restores the previous range
     * without a reload.
     */
    private void initCalendar(View parent) {
        // parent is the taskCalendarV that showCalendar has just inflated, so the lookups on
        // parent and on taskCalendarV search the same popup layout.
        calendar = parent.findViewById(R.id.calendar);
        // 设置多选
        calendar.setSelectMore(true);
        calendarLeft = parent.findViewById(R.id.calendarLeft);
        calendarCenter = parent.findViewById(R.id.calendarCenter);
        calendarRight = parent.findViewById(R.id.calendarRight);
        calendarConfirmBt = taskCalendarV.findViewById(R.id.bt_confirm);
        calendarAllTimeBt = taskCalendarV.findViewById(R.id.bt_all);

        // 重置起始和结束日期
        startDate = null;
        endDate = null;

        calendarConfirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both ends chosen, the label shows one month-day when they are equal, and
                // otherwise "start--end" built from two formatted dates.
                if (startDate != null && endDate != null) {
                    if (startDate.equals(endDate)) {
                        Date dateStart = DateUtils.parseDate(startDate);
                        calendarDateText = DateUtils.formatMonthDay(dateStart);
                        dateFilterTv.setText(calendarDateText);
                    } else {
                        Date dateStart = DateUtils.parseDate(startDate);
                        Date dateEnd = DateUtils.parseDate(endDate);
                        calendarDateText =
                                DateUtils.formatMonthDay(dateStart) + "--" + DateUtils.formatMonthDay(dateEnd);
                        dateFilterTv.setText(calendarDateText);
                    }
                } else {
                    // 不选择时间或只点击了一次时间， 默认选中当前时间
                    startDate = DateUtils.getTodayDate();
                    endDate = startDate;
                    // The label comes from getCurrentDate, while the query bounds use the string
                    // from getTodayDate.
                    calendarDateText = DateUtils.getCurrentDate();
                    dateFilterTv.setText(calendarDateText);
                }
                // Page 0 makes showList clear the adapter, so only rows matching the new range are
                // shown.
                currentpage = 0;
                showList();
                // The listener is removed before dismissing so the restore in showCalendar's
                // onDismiss does not overwrite the range just confirmed.
                popup.setOnDismissListener(null);
                popup.dismiss();
            }
        });
        // 全部时间
        calendarAllTimeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterTv.setText(R.string.calendar_all);
                // Both bounds become null, so the next query runs without a date restriction.
                startDate = null;
                endDate = null;
                currentpage = 0;
                showList();
                popup.setOnDismissListener(null);
                popup.dismiss();
            }
        });
        // Each tap reports the calendar's current selection. Only the strings are stored here, and
        // nothing reloads until Confirm or All time is pressed.
        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(Date startDateTemp, Date endDateTemp, Date totalDateTemp) {
                // A selection whose start equals its end is a single day, stored as identical
                // start and end strings.
                if (startDateTemp.equals(endDateTemp)) {
                    startDate = DateUtils.formatDate(startDateTemp);
                    endDate = startDate;
                } else {
                    startDate = DateUtils.formatDate(startDateTemp);
                    endDate = DateUtils.formatDate(endDateTemp);
                }
            }
        });

        calendarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickLeftMonth moves the calendar and returns a date string, whose first two
                // dash-separated fields become the header text.
                String date = calendar.clickLeftMonth();
                String[] datearray = date.split("-");
                calendarMonthText = datearray[0] + "-" + datearray[1];
                calendarCenter.setText(calendarMonthText);
            }
        });

        calendarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = calendar.clickRightMonth();
                String[] datearray = date.split("-");
                calendarMonthText = datearray[0] + "-" + datearray[1];
                calendarCenter.setText(calendarMonthText);
            }
        });
        // Sets the initial header from the calendar's current year and month, using the same split
        // as the arrow buttons.
        String date = calendar.getYearAndmonth();
        String[] datearray = date.split("-");
        calendarMonthText = datearray[0] + "-" + datearray[1];
        calendarCenter.setText(calendarMonthText);
    }

    /**
     * Subscribes to RxBus EmptyHolderThree events. Each event cancels all HttpTaskUtils tasks and
     * empties the list on the adapter. The subscription is kept in rxrefresh.
     */
    private void setLisenr() {
        rxrefresh = RxBus.getInstance()
                .toObservable(EmptyHolderThree.class)
                .subscribe(new Action1<EmptyHolderThree>() {

                    @Override
                    public void call(EmptyHolderThree event) {
                        onRefreshEvent(event);
                    }

                    private void onRefreshEvent(EmptyHolderThree event) {
                        HttpTaskUtils.cancelAllTasks();
                        adapter.clear();
                        adapter.getItems().addAll(new ArrayList());
                        adapter.notifyDataSetChanged();
                    }

                });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_task_list_new;
    }

    /**
     * Captures the current range before initCalendar nulls it, so the dismiss listener can put it
     * back. For example, if the range was A to B and the user taps other dates and then closes the
     * popup without Confirm, the range returns to A to B and the list is not reloaded.
     */
    private void showCalendar() {

        final String prevStartDate = startDate;
        final String prevEndDate = endDate;
        // Creates a new layout and a new PopupWindow on every opening, and the new popup replaces
        // the one held in the shared popup field.
        taskCalendarV = LayoutInflater.from(getActivity())
                .inflate(R.layout.popup_task_calendar, null);
        initCalendar(taskCalendarV);

        popup = new PopupWindow(taskCalendarV, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                startDate = prevStartDate;
                endDate = prevEndDate;
            }
        });
        popup.showAsDropDown(view_top);
    }

    @Override
    public void initData() {
        // The adapter must exist before the first showList, which clears it and appends rows to
        // it.
        adapter = new TaskListAdapter(getActivity());
        listView.setAdapter(adapter);
        showList();

        // 注册数据更新广播接收器
        dateUpdateBrocastReceiver = new DataUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DATAUPDATEACTION);
        filter.addAction(DELETEDATAACTION);
        // 任务移交广播
        filter.addAction(TaskTurnOverActivity.TASK_TURN_OVER_SUCCESS_ACTION);
        // Upload-finish broadcasts make DataUpdateReceiver reload the list from page 0.
        filter.addAction("com.talletia.rs.ACTION_UPLOAD_FINISH");
        // From API 33 the receiver is registered with the not-exported flag, so broadcasts from
        // other apps are not delivered to it. Older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(dateUpdateBrocastReceiver, filter,
                    RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(dateUpdateBrocastReceiver, filter);
        }
    }

    /**
     * Reloads or extends the list from the local repository using every filter field and
     * currentpage. runOnUiThread runs the Runnable at once when called on the UI thread and queues
     * it otherwise, so from another thread onHeaderRefreshComplete can run before the rows arrive.
     */
    private void showList() {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentpage == 0) {
                    adapter.clear();
                }

                // The query gets keyword, page size, page index, type, status and both date bounds
                // in one call, so every filter applies together.
                List<TaskInfoEntity> list = DaoProvider.getTaskInfoRepo()
                        .queryTaskList(keyword, pageSize, currentpage, taskType, taskStatus,
                                startDate, endDate);
                if ((taskStatus) == TaskInfoEntity.TaskStatusCode.UNSTART) {// 状态为0时同时查询状态为10的任务
                    // The second query uses the same page index and size, so a single page can
                    // hold up to twice pageSize rows, for example 40.
                    List<TaskInfoEntity> taskTemp = DaoProvider.getTaskInfoRepo()
                            .queryTaskList(keyword, pageSize, currentpage, taskType, TaskInfoEntity.TaskStatusCode.READY,
                                    startDate, endDate);
                    // If the extra query is empty, list stays as it is. If the first query is
                    // empty, the extra result replaces it. Otherwise the extra rows are appended
                    // after the first query's rows.
                    if (!ListUtils.isEmpty(taskTemp)) {
                        if (!ListUtils.isEmpty(list)) {
                            list.addAll(taskTemp);
                        } else {
                            list = taskTemp;
                        }
                    }
                }
                // For pages after 0 the adapter is not cleared, so these rows are appended after
                // the rows already shown.
                adapter.getItems().addAll(list);
                adapter.notifyDataSetChanged();
            }
        });

        refreshView.onHeaderRefreshComplete();
    }

    @Override
    public void initView(View view) {

        view_top = view.findViewById(R.id.view_top);
        listView = view.findViewById(R.id.lv_new_task_list);
        refreshView = view.findViewById(R.id.view_new_tasklist_refresh);
        empty = view.findViewById(R.id.ll_empty);
        // The ListView switches to ll_empty on its own whenever its adapter reports no rows.
        listView.setEmptyView(empty);

        // 筛选布局
        filterLy = view.findViewById(R.id.ly_new_tasklist_filter);
        typeFilterLy = view.findViewById(R.id.ly_new_tasklist_filter_type);
        statusFilterLy = view.findViewById(R.id.ly_new_tasklist_filter_status);
        dateFilterLy = view.findViewById(R.id.ly_new_tasklist_filter_calendar_date);

        // 筛选按钮
        typeFilterTv = view.findViewById(R.id.tv_new_tasklist_filter_type);
        statusFilterTv = view.findViewById(R.id.tv_new_tasklist_filter_status);
        dateFilterTv = view.findViewById(R.id.tv_new_tasklist_filter_calendar_date);

        // 筛选箭头
        ivType = view.findViewById(R.id.iv_new_tasklist_filter_type);
        ivStatus = view.findViewById(R.id.iv_new_tasklist_filter_status);

        //搜索框监听
        mSearchView = view.findViewById(R.id.searchView);

        // 修改搜索框样式
        try {
            // Styling depends on the platform SearchView's internal view id and private field
            // names. Any lookup or cast failure goes to the catch below, and the steps after it
            // are skipped.
            final int searchTextId = mSearchView.getContext()
                    .getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            TextView textView = (TextView) mSearchView.findViewById(searchTextId);
            textView.setTextSize(12);
            textView.setHeight(10);
            // Top padding is 0 when the device check matches or on API 26 and above; otherwise it
            // is 45 pixels.
            if (DeviceInfoUtils.isMiui()) {
                textView.setPadding(0, 0, 0, 0);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    textView.setPadding(0, 0, 0, 0);
                } else {
                    textView.setPadding(0, 45, 0, 0);
                }
            }

            // 去除搜索框默认漏出的输入框下细线
            Field field = mSearchView.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View linearSearch = (View) field.get(mSearchView);
            linearSearch.setBackgroundColor(Color.TRANSPARENT);

            //修改搜索框的放大镜
            Field searchHintIconField = mSearchView.getClass()
                    .getDeclaredField("mSearchHintIcon");
            searchHintIconField.setAccessible(true);
            ImageView searchHintButton = (ImageView) searchHintIconField.get(mSearchView);
            searchHintButton.setImageResource(R.drawable.search_icon1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 地图图标
        mapModeIv = view.findViewById(R.id.iv_map_mode);
        // 根据系统参数隐藏地图
        SystemParamEntity systemParamEntity = DaoProvider.getSystemParamRepo()
                .findParamForProject("14");
        // The icon is hidden only when system param "14" exists and its name is "0". onResume
        // applies the GE project flag and this parameter again each time the fragment resumes.
        if (systemParamEntity != null
                && systemParamEntity.getName().equals("0")) {
            mapModeIv.setVisibility(View.GONE);

        }
        // Both a submit and each text change reset the page and reload, so the list follows the
        // keyword as it is typed.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // query = 搜索框中的内容
            @Override
            public boolean onQueryTextSubmit(String query) {
                currentpage = 0;
                keyword = query;
                showList();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                keyword = newText;
                currentpage = 0;
                showList();
                return true;
            }
        });

        // Hides the keyboard when the search box loses focus.
        mSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardUtil.hideKeyboard(getActivity());
                }
            }
        });

        // 图片
        ivPic = view.findViewById(R.id.iv_toolbar_pic);
        // Loads the avatar once while the view is set up; HeadImageReceiver refreshes it later.
        setHeadImage();
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the fragment to be hosted by MainActivity; the keyboard is
                // hidden before the side menu opens.
                MainActivity mainActivity = (MainActivity) getActivity();
                KeyboardUtil.hideKeyboard(getActivity());
                mainActivity.showSliding();
            }
        });

        // 地图模式
        mapModeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TaskInfoEntity> datas = new ArrayList<TaskInfoEntity>();
                // With no selected date in RsApplicationLike, it sets the shared static status
                // fields and queries tasks for the current user by type, page and keyword.
                // Otherwise it maps the rows already in the adapter.
                if (StringUtils.isBlank(RsApplicationLike.selectDate)) {
                    RsApplicationLike.taskStatus = NewTaskDetailActivity.ALL_TASK_STATUS;
                    RsApplicationLike.taskreviewStatus = -1;
                    String empId = DaoProvider.getAppSettingRepo()
                            .getCurrentUserId();

                    datas = TaskListModel.queryTaskInfoByType(taskType, pageSize, currentpage,
                            empId, null, keyword, null);
                } else {
                    datas = adapter.getItems();
                }

                // An empty list does not open the map and shows a toast instead.
                if (datas.size() > 0) {
                    //显示地图
                    LogisticsTaskListModel.showTaskOnMap(getActivity(), datas);
                } else {
                    ToastUtil.showToast(getContext(),
                            getActivity().getResources()
                                    .getString(R.string.taskdetailsactivity_data_nolongtitudeandelatitude));
                }
            }
        });
    }

    /**
     * Each receiver is unregistered only if it was created, so a fragment destroyed before
     * initData or registerEvent ran does not unregister a receiver that was never registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownloadDataReciiver != null) {
            context.unregisterReceiver(mDownloadDataReciiver);
        }

        if (mUpdateHeadImage != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mUpdateHeadImage);
        }

        // Unregistered from the activity, the same object it was registered with in initData.
        if (dateUpdateBrocastReceiver != null) {
            getActivity().unregisterReceiver(dateUpdateBrocastReceiver);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isGEPrj = SharedPrefsUtil.getBoolean3(getActivity(), "current_is_GE_prj",
                false);
        // 当前项目标志为真时隐藏地图模式图标
        if (isGEPrj) {
            mapModeIv.setVisibility(View.GONE);
        } else {
            // Unlike initView, this branch also sets VISIBLE, so a resume shows the icon again
            // when the flag is false and the parameter does not hide it.
            SystemParamEntity param = DaoProvider.getSystemParamRepo().findParamForProject("14");
            mapModeIv.setVisibility(param != null && param.getName().equals("0")
                    ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Handles four actions. An update replaces the matching row in place, a turnover or delete
     * removes matching rows, and an upload finish reloads page 0.
     */
    private class DataUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // UI更新action
            if (DATAUPDATEACTION.equals(action)) {
                final TaskInfoEntity taskInfo = (TaskInfoEntity) intent.getSerializableExtra(
                        TASK_INFO);
                // items is the adapter's own list. It is changed directly here and then passed to
                // replaceAll.
                final List<TaskInfoEntity> items = adapter.getItems();

                for (int i = 0; i < items.size(); i++) {
                    // Rows are matched by task id; the removed row is replaced at the same index
                    // i, so its position in the list stays the same.
                    if (items.get(i).getTaskId().equals(taskInfo.getTaskId())) {
                        items.remove(i);
                        items.add(i, taskInfo);
                    }
                }
                // The adapter refresh is run through the activity's UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.replaceAll(items);
                    }
                });
            } else if (action.equals(TaskTurnOverActivity.TASK_TURN_OVER_SUCCESS_ACTION)) {
                final TaskInfoEntity taskInfo = (TaskInfoEntity) intent.getSerializableExtra(
                        TASK_INFO);
                // For a turnover, the task is taken off this list by id without any database
                // query.
                final List<TaskInfoEntity> items = adapter.getItems();

                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i)
                            .getTaskId()
                            .equals(taskInfo.getTaskId())) {
                        items.remove(i);
                    }
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.replaceAll(items);
                    }
                });
            } else if (action.equals(DELETEDATAACTION)) {
                final TaskInfoEntity taskInfo = (TaskInfoEntity) intent.getSerializableExtra(
                        TASK_INFO);
                // As with a turnover, rows with the deleted task's id are removed from the
                // adapter's list, and the result is passed to replaceAll.
                final List<TaskInfoEntity> items = adapter.getItems();

                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i)
                            .getTaskId()
                            .equals(taskInfo.getTaskId())) {
                        items.remove(i);
                    }
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.replaceAll(items);
                    }
                });
            } else if (action.equals("com.talletia.rs.ACTION_UPLOAD_FINISH")) {
                // This reloads the list from page 0.
                currentpage = 0;
                showList();
            }
        }

    }

    /**
     * Builds a full-screen list popup for the type filter (type 1) or the status filter (any other
     * type). The row matching currentvalue is marked as selected. Picking a row sets the label and
     * the filter code, resets the page, reloads and dismisses. The caller must show the popup
     * after this returns.
     */
    public void popup(String currentvalue, int type) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_task_list_new, null);

        // Type 1 lists the type filter entries. Any other value, such as the 2 passed from the
        // status header, lists the status entries.
        if (type == 1) {
            popupAdapter = new KeyValueAdapter(getActivity(), TaskModel.getTaskTypeFilter(getActivity()));
        }
        else {
            popupAdapter = new KeyValueAdapter(getActivity(), TaskModel.getTaskStatusFilter(getActivity()));
        }

        list_pop = view.findViewById(R.id.lv_task_list_popup_new);
        list_pop.setAdapter(popupAdapter);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 点击空白区域弹框消失
        popup.setFocusable(true);
        // A fully transparent ARGB background is set on the popup window.
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Any touch that reaches the root view closes the popup; row taps are handled by the
        // list's item listener below.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                popup.dismiss();
                return true;
            }
        });

        // 复位标志
        popupAdapter.setSelectedValue(currentvalue);
        // Dismissing resets the colour and arrow of both headers, whichever popup was open.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeFilterTv.setTextColor(
                        getActivity().getResources()
                                .getColor(R.color.common_text_777));
                statusFilterTv.setTextColor(
                        getActivity().getResources()
                                .getColor(R.color.common_text_777));
                // 恢复箭头
                ivType.setBackgroundResource(R.drawable.buttom);
                ivStatus.setBackgroundResource(R.drawable.buttom);

            }
        });

        list_pop.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                                    long id) {

                // The label shows the picked row's display value, and the numeric filter code is
                // looked up by TaskModel from that same text.
                if (type == 1) {
                    typeFilterTv.setText(
                            popupAdapter.getItems()
                                    .get(position).value);

                    taskType = TaskModel.getFilterTypeCode(getActivity(),
                            popupAdapter.getItems()
                                    .get(position).value);

                }
                else {
                    statusFilterTv.setText(
                            popupAdapter.getItems()
                                    .get(position).value);
                    taskStatus = TaskModel.getFilterStatusCode(getActivity(),
                            popupAdapter.getItems()
                                    .get(position).value);
                }

                // Page 0 makes showList replace the rows instead of appending to them.
                currentpage = 0;
                showList();

                popup.dismiss();
            }
        });
    }

    /**
     * Starts the download service for one named service in download mode 1, with an explicit
     * package. The header spinner stops after 1000 ms whatever the outcome; the list reloads only
     * when the download receiver's onSuccess sees that service name.
     */
    public void refreshTaskInfoList() {
        Context context = getActivity();
        Intent intent = new Intent(context, DowloadIntentService.class);
        String[] service = { "TaskData3704" };
        intent.putExtra("serviceList", service);
        intent.putExtra("downloadMode", 1);
        intent.setAction("com.talletia.rs.service.DowloadIntentService");
        intent.setPackage(getActivity().getPackageName());
        getActivity().startService(intent);
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.onHeaderRefreshComplete();
            }
        }, 1000);

    }

    @Override
    public void registerEvent() {
        super.registerEvent();
        // 刷新
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(final PullToRefreshView view) {

                // When workModel is false, the refresh ends at once and an offline prompt is shown
                // instead of starting a download.
                if (workModel) {
                    refreshTaskInfoList();
                } else {
                    refreshView.onHeaderRefreshComplete();
                    prompt(R.string.offline_toast);
                }
            }
        });

        // 上拉加载
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {

            @Override
            public void onFooterRefresh(final PullToRefreshView view) {
                // After 1000 ms the page index goes up by one, for example from 0 to 1, and
                // showList appends that page without clearing.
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

        // 任务类型筛选
        typeFilterLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // popup() replaces the shared popup field, so it must run before showAsDropDown;
                // otherwise the popup created earlier would be shown.
                popup(typeFilterTv.getText().toString(), 1);
                popup.showAsDropDown(view_top);
                //改变selector图标为向上的三角
                typeFilterTv.setTextColor(
                        getActivity().getResources()
                                .getColor(R.color.task_status_approval));
                // The header is highlighted and its arrow points up while open; the popup's
                // dismiss listener restores both.
                ivType.setBackgroundResource(R.drawable.top);

            }
        });

        // 任务状态筛选
        statusFilterLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Passes the status label text as the current value, and 2 so popup() builds the
                // status list.
                popup(statusFilterTv.getText().toString(), 2);
                popup.showAsDropDown(view_top);
                statusFilterTv.setTextColor(
                        getActivity().getResources()
                                .getColor(R.color.task_status_approval));
                ivStatus.setBackgroundResource(R.drawable.top);
            }
        });

        // 任务日期选择筛选
        dateFilterLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // showCalendar creates and shows a new calendar popup on each tap.
                showCalendar();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {

                // The row's entity comes from the list view's own data, so its index i is also the
                // position sent with the intent.
                TaskInfoEntity taskInfo = (TaskInfoEntity) parent.getItemAtPosition(i);
                BugLogger.logWithTag(TAG,
                        "onItemClick name: " + taskInfo.getName() + ", isLgtTask: " + taskInfo.getIsLgtTask() + ", isNewScan: " + ProjectScanCheckService.getScanResult());
                // When the scan check result is true and the task is a logistics task, a dialog is
                // shown and the detail screen does not open.
                if (ProjectScanCheckService.getScanResult() && taskInfo.getIsLgtTask() != null && taskInfo.getIsLgtTask()) {
                    ProjectScanCheckService.showNewTipDialog(getActivity());
                    return;
                }
                ReportUtil.reportPageView(1);

                // The detail status is recomputed and saved to the repository before the entity is
                // sent, so the detail screen gets the updated status.
                int status = TaskStatusModel.initTaskDetailStatus(taskInfo);
                taskInfo.setStatus(status);
                DaoProvider.getTaskInfoRepo()
                        .update(taskInfo);

                Intent intent = new Intent(getActivity(), NewTaskDetailActivity.class);
                intent.putExtra(TASK_INFO, taskInfo);
                intent.putExtra("clickIndex", i);
                // getIsLgtTask returns a Boolean that the ternary below unboxes. A null would
                // throw there, so it is set to false first.
                if (taskInfo.getIsLgtTask() == null) {
                    taskInfo.setIsLgtTask(false);
                }
                // Logistics tasks send the station task type constant; other tasks send the
                // entity's extra-task value.
                intent.putExtra("taskType",
                        taskInfo.getIsLgtTask() ? TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION : taskInfo.getIsExtraTask());
                startActivity(intent);
            }
        });

        // 注册下载提示
        mDownloadDataReciiver = DownloadReceivers.registerDownloadReceiver(getActivity(), new DownloadReceivers.ReceiverCallback() {

            @Override
            public void onFailed() {
                // A failed download only closes the progress dialog and stops the header spinner;
                // the list is left as it is.
                closeProgressDialog();
                refreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onSuccess(Intent intent) {
                closeProgressDialog();
                BugLogger.logWithTag(TAG,
                        "data download success action = " + intent.getStringExtra("serviceName"));
                // Only these two service names trigger a reload from page 0; other successful
                // downloads only close the progress dialog.
                if ("TaskData3704".equals(intent.getStringExtra("serviceName"))
                        || "SiteData".equals(intent.getStringExtra("serviceName"))) {
                    // 下载服务处理完毕，刷新列表 重置页码
                    currentpage = 0;
                    showList();
                }
            }
        });

        // 注册用户头像更新广播
        IntentFilter filterInfo = new IntentFilter();
        filterInfo.addAction("com.talletia.rs.ui.mainActivity.LOCAL_BROADCAST_UPDATE_HEADIMAGE");
        mUpdateHeadImage = new HeadImageReceiver();
        // Registered through LocalBroadcastManager, so only broadcasts sent within this app reach
        // it; onDestroy unregisters it the same way.
        LocalBroadcastManager.getInstance(context).registerReceiver(mUpdateHeadImage, filterInfo);

        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts refreshView into its header refresh state, the same state a pull-down
                // gesture starts.
                refreshView.headerRefreshing();
            }
        });
    }

    /**
     * Reloads the toolbar avatar each time the head-image local broadcast arrives.
     */
    class HeadImageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            setHeadImage();
        }
    }

    /**
     * Loads the stored avatar file into ivPic only if the file exists; otherwise the image view
     * keeps whatever it already shows.
     */
    public void setHeadImage() {
        // 判断本地是否存在
        File currentImg = UserHeadImgModel.queryCurrentHeadImg();
        // 设置用户头像
        if (currentImg.exists()) {
            ImageLoader.loadFile(context, currentImg, ivPic);
        }
    }
}
