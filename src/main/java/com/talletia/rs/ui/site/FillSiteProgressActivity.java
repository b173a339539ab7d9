/*
 * Shows one site's task progress as a list grouped into tabs by building name, and lets the user
 * edit and submit each task's completion percentage with an optional equipment type and quantity.
 * initView binds the views, and initData reads the site from the intent, attaches the row adapter
 * and runs the server query in getTaskInfoList. A successful, non-empty query stores the full
 * list, derives the distinct building names and rebuilds the tabs; selecting a tab copies that
 * building's rows into the adapter. Each row's spinner options load from the local database
 * through EquipmentTypeLoadTask, and submitProgress sends a row to the server and writes the reply
 * back into the matching item. The static projectId is shared between the activity, which sets it,
 * and the static row adapter, which sends it.
 */
package com.talletia.rs.ui.site;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talletia.qrscanner.activity.CaptureActivity;

import com.alibaba.fastjson.JSONObject;
import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.EquipmentTypeEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteProgressInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.task.site.QueryTaskScheduleTask;
import com.talletia.rs.task.site.UpdateTaskScheduleTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.site_scanner.ScanActivity;
import com.talletia.rs.ui.task.NewTaskDetailActivity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;
import com.talletia.rs.view.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 填报进度页面
 */
public class FillSiteProgressActivity extends BaseActivity {
    /**
     * 最大进度
     */
    private static final int MAX_PROCESS = 100;

    /**
     * Set to this activity in initData; it is not read anywhere in the class as shown.
     */
    private Context mContext;

    /**
     * Id of the site taken from the intent; getTaskInfoList passes it to QueryTaskScheduleTask.
     */
    private String siteId;

    private SiteInfoEntity siteInfoEntity;

    private PullToRefreshView refreshView;

    private ListView taskListView;
    private TabLayout taskFileterTab;
    /**
     * Distinct building names in order of first appearance, one tab per name; rebuilt by
     * selectBuildingNames on every non-empty query result.
     */
    private List<String> mBuildingNames;
    /**
     * Full, unfiltered result of the last non-empty query; tab selection filters from this list,
     * while the adapter holds only the current tab's subset.
     */
    private List<SiteProgressInfoEntity> mSiteProgressInfos;

    private SiteProgressAdapter adapter;

    /**
     * Shown by the ListView while the adapter is empty; tapping it starts a header refresh, which
     * queries the server again.
     */
    private View empty;

    /**
     * Message set by parseTaskList from the response status; an empty value means status "0000",
     * and onTaskListLoaded then shows no prompt.
     */
    private String tipStr = "";

    /**
     * Static so that the static SiteProgressAdapter can send it with each submission; every call
     * to initData overwrites it with the current site's project id.
     */
    private static String projectId = "";


    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.project_site_fill_progress);
    }

    /**
     * Requires a serializable "siteInfo" extra, and taskListView must already be bound by
     * initView, because setAdapter is called on it here.
     */
    @Override
    public void initData() {
        mContext = this;
        siteInfoEntity = (SiteInfoEntity) getIntent().getSerializableExtra("siteInfo");
        siteId = siteInfoEntity.getId();
        projectId = siteInfoEntity.getProjectId();
        adapter = new SiteProgressAdapter(this);
        taskListView.setAdapter(adapter);
        // The progress dialog is shown only in online mode; both onTaskListLoaded and onError
        // close it.
        if (workModel)
            showProgressDialog(getResources().getString(R.string.taskdetailsactivity_data_downloading_taskdata));
        getTaskInfoList();
    }

    @Override
    public void initView() {
        refreshView = (PullToRefreshView) findViewById(R.id.view_site_progress_refresh);
        taskListView = (ListView) findViewById(R.id.site_progress_task_list);
        taskListView.setTextFilterEnabled(true);
        taskFileterTab = (TabLayout) findViewById(R.id.task_filter_tab);
        empty = findViewById(R.id.afsp_empty);
        taskListView.setEmptyView(empty);
        // The scan icon opens ScanActivity in multi-scan mode for this site, passing mode value
        // 1024 and an empty title; without a location fix it shows a toast and does not open the
        // scanner.
        setRightIcon(R.drawable.scan_32, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocationManagerService.getInstance().getLocation() != null) {
                    Intent intent = new Intent(ctx, ScanActivity.class);
                    intent.putExtra(CaptureActivity.MODE, 1024);
                    intent.putExtra(CaptureActivity.MULTISCAN, true);
                    intent.putExtra(CaptureActivity.TITLE, "");
                    intent.putExtra("siteInfo", siteInfoEntity);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(ctx, R.string.can_not_get_gps_info);
                }
            }
        });

        // Tab selection is the only path that fills the list. Adding the first tab to an empty
        // TabLayout selects it and fires onTabSelected, so rebuilding the tabs also shows the
        // first building's rows.
        taskFileterTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String buildingName = tab.getText().toString();
                showFilteredList(buildingName);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    @Override
    public int getContentView() {
        return R.layout.activity_fill_site_progress;
    }

    /**
     * Tapping the empty view starts a header refresh. Online, a header refresh runs the query
     * again; offline, it ends at once with a prompt. The footer refresh only ends its animation
     * after one second and loads nothing more.
     */
    @Override
    protected void registerEvent() {
        super.registerEvent();
        /**
         * 页面刷新
         */
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView.headerRefreshing();
            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                if (workModel) {
                    getTaskInfoList();
                } else {
                    refreshView.onHeaderRefreshComplete();
                    prompt(R.string.offline_toast);
                }
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onFooterRefreshComplete();
                    }
                }, 1000);
            }
        });
    }


    /**
     * 获取当前填报任务列表数据
     */
    private void getTaskInfoList() {
        // The listener splits the work: parseResponse fills tipStr and returns the parsed list,
        // and onSuccess hands that list to onTaskListLoaded. Both onTaskListLoaded and onError
        // close the dialog and end the header refresh one second later.
        QueryTaskScheduleTask getTaskScheduleTask = new QueryTaskScheduleTask(this, siteId, new ResultListener() {
            public List<SiteProgressInfoEntity> parseTaskList(String responseEntity) {
                JSONObject json = JSONObject.parseObject(responseEntity);
                String status = json.getString("status");
                // Status "0000" clears the tip. Known error codes put a reason in front of the
                // generic load-failure text, and "0010" uses the no-task text. Any unlisted code
                // falls back to the generic failure text.
                switch (status) {
                    case "0000":
                        tipStr = "";
                        break;
                    case "0001":
                        tipStr = "参数错误, " + getResources().getString(R.string.taskdetailsactivity_data_load_failure);
                        break;
                    case "0002":
                        tipStr = "服务器错误, " + getResources().getString(R.string.taskdetailsactivity_data_load_failure);
                        break;
                    case "0003":
                        tipStr = "作业文档未提交, " + getResources().getString(R.string.taskdetailsactivity_data_load_failure);
                        break;
                    case "0004":
                        tipStr = "质量文档未提交, " + getResources().getString(R.string.taskdetailsactivity_data_load_failure);
                        break;
                    case "00010":
                        tipStr = "业务异常, " + getResources().getString(R.string.taskdetailsactivity_data_load_failure);
                        break;
                    case "0010":
                        tipStr = getResources().getString(R.string.taskdetailsactivity_no_finding_taskfailure);
                        break;
                    default:
                        tipStr = getResources().getString(R.string.taskdetailsactivity_data_load_failure);
                        break;
                }
                // The "result" array is parsed whatever the status was, so a failure status that
                // still carries rows also returns them.
                return JsonUtils.parseList(json.getString("result"), SiteProgressInfoEntity.class);
            }

            public void onTaskListLoaded(List<SiteProgressInfoEntity> result) {
                closeProgressDialog();
                // A null or empty result leaves the previous rows, names and tabs in place, so a
                // failed refresh keeps showing the old data.
                if (result != null && !result.isEmpty()) {
                    mSiteProgressInfos = result;
                    selectBuildingNames(result);
                    initTaskFilterTab();
                }
                if (!tipStr.isEmpty()) {
                    prompt(tipStr);
                }
                // 刷新完毕
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onHeaderRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
                closeProgressDialog();
                // 刷新完毕
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onHeaderRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onSuccess(Object result) {
                // The cast holds because parseResponse returns the list built by parseTaskList.
                onTaskListLoaded((List<SiteProgressInfoEntity>) result);
            }

            @Override
            public Object parseResponse(String responseEntity) {
                return parseTaskList(responseEntity);
            }
        });
        getTaskScheduleTask.start();
    }

    /**
     * Needs mBuildingNames already built by selectBuildingNames. It clears the old tabs before
     * adding one tab per name, so repeated refreshes do not duplicate them.
     */
    private void initTaskFilterTab() {
        if (taskFileterTab != null) {
            taskFileterTab.removeAllTabs();
            for (String name : mBuildingNames) {
                taskFileterTab.addTab(taskFileterTab.newTab().setText(name));
            }
        }
    }

    /**
     * Removes duplicates with a linear contains check and keeps first-seen order; for example,
     * buildings A, B, A, C give the tabs A, B, C.
     */
    private void selectBuildingNames(List<SiteProgressInfoEntity> result) {
        mBuildingNames = new ArrayList<>();
        for(SiteProgressInfoEntity data: result) {
            if(!mBuildingNames.contains(data.getBuilding_name())) {
                mBuildingNames.add(data.getBuilding_name());
            }
        }
    }

    /**
     * Returns without change when there is no tab text or no data yet. Otherwise it keeps the rows
     * whose building name equals the tab text; for example, selecting B from rows A1, B1, A2, B2
     * leaves B1 and B2. Rows with a null building name are never shown.
     */
    private void showFilteredList(String buildingName ) {
        if (buildingName == null || mSiteProgressInfos == null) {
            return;
        }
        List<SiteProgressInfoEntity> filteredResults = new ArrayList<>();
        for (SiteProgressInfoEntity data : mSiteProgressInfos) {
            String name = data.getBuilding_name();
            if (name != null && name.equals(buildingName)) {
                filteredResults.add(data);
            }
        }
        // The adapter's items are replaced rather than appended, and notifyDataSetChanged makes
        // the ListView redraw with the new subset.
        adapter.clear();
        adapter.getItems().addAll(filteredResults);
        adapter.notifyDataSetChanged();
    }


    /**
     * Backs one row's equipment spinner. It starts with only the placeholder entry, and
     * updateEquipmentTypes replaces the list once EquipmentTypeLoadTask finishes.
     */
    public static class EquipmentSpinnerAdapter extends BaseAdapter {
        private List<EquipmentTypeEntity> equipmentTypes;
        private Context context;
        private Spinner spinner;

        public EquipmentSpinnerAdapter(Context theContext, List<EquipmentTypeEntity> theEquipmentTypes, Spinner theSpinner) {
            equipmentTypes = theEquipmentTypes;
            context = theContext;
            spinner = theSpinner;
        }

        /**
         * An empty value selects index 0, the placeholder. Otherwise it selects the index whose
         * value matches, but only when the spinner's count already equals the list size, that is,
         * after the new list has been notified. The loop does not stop at the first match, so with
         * duplicate values the last one wins.
         */
        private void selectEquipmentByValue(String selectedValue) {
            if (equipmentTypes != null && spinner != null) {
                if (TextUtils.isEmpty(selectedValue)) {
                    if (spinner.getCount() > 0) {
                        spinner.setSelection(0);
                    }
                } else {
                    if (equipmentTypes.size() == spinner.getCount()) {
                        for (int i = 0; i < equipmentTypes.size(); i++) {
                            EquipmentTypeEntity eq = equipmentTypes.get(i);
                            if (selectedValue.equals(eq.getValue())) {
                                spinner.setSelection(i, true);
                            }
                        }
                    }
                }
            }
        }

        /**
         * A null list is ignored. The new list is notified first so that the spinner count matches
         * before the saved value is selected.
         */
        public void updateEquipmentTypes(List<EquipmentTypeEntity> eqTypes, String selectedValue) {
            if (eqTypes != null) {
                equipmentTypes = eqTypes;
                notifyDataSetChanged();
                selectEquipmentByValue(selectedValue);
            }
        }

        @Override
        public int getCount() {
            return equipmentTypes != null ? equipmentTypes.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return equipmentTypes == null ? null : equipmentTypes.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a fresh view on every call without reusing convertView, and shows the entry's
         * name.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (equipmentTypes != null) {
                View spinnerItem = LayoutInflater.from(context).inflate(R.layout.spinner_item_text, null);
                TextView textView = (TextView) spinnerItem.findViewById(R.id.spinner_item_name);
                textView.setText(equipmentTypes.get(i).getName());

                return spinnerItem;
            } else {
                return null;
            }

        }
    }

    /**
     * Placeholder entry shown first in every spinner. Its value "-1" is what the submit handler
     * checks to detect that no real type was chosen, and its name is the hint text.
     */
    private static EquipmentTypeEntity getDefaultEquipmentTypeEntity(Context context) {
        EquipmentTypeEntity eq = new EquipmentTypeEntity();
        eq.setId("");
        eq.setPid("");
        eq.setValue("-1");
        eq.setName(context.getResources().getString(R.string.hint_euqipment_spinner));
        return eq;
    }

    /**
     * Row adapter for task progress. The fields message, progressSaved and dialogMessage carry the
     * outcome of the latest submission from parseSubmitResponse to onSubmitResult.
     */
    public static class SiteProgressAdapter extends FilterableListAdapter<SiteProgressInfoEntity> {
        private String message = "";
        private boolean progressSaved = false;
        private String dialogMessage = "";

        public SiteProgressAdapter(Context context) {
            super(context, R.layout.item_site_progress_list, new ArrayList<SiteProgressInfoEntity>());
        }

        /**
         * Parses the progress text up to its first dot, so "42.7" gives 42. Empty or non-numeric
         * text, and ".5", which leaves an empty string, give -1; every caller treats a negative
         * result as "do nothing".
         */
        private static int parseProgress(EditText field) {
            String text = field.getText().toString();
            int dot = text.indexOf('.');
            try {
                return Integer.parseInt(dot >= 0 ? text.substring(0, dot) : text);
            } catch (NumberFormatException e) {
                return -1;
            }
        }


        /**
         * 提交进度
         *
         */
        private void submitProgress(final String taskId, final String projId, final String completePct, final String updateUser, final String equipmentType, final String equipmentQty) {
            // Sends the progress together with the equipment values. The response passes through
            // parseSubmitResponse and then onSuccess into onSubmitResult; a failed request goes to
            // onError instead.
            UpdateTaskScheduleTask updateTaskScheduleTask = new UpdateTaskScheduleTask(context, taskId, projId, completePct, updateUser, equipmentType, equipmentQty, new ResultListener() {
                // Resets the shared outcome fields first, so that a previous submission's message
                // or dialog is not reused. It returns the server's complete_pct only for status
                // "0000" or "0005", and an empty string for every other status.
                public String parseSubmitResponse(String responseEntity) {
                    JSONObject json = JSONObject.parseObject(responseEntity);
                    String status = json.getString("status");
                    String reply_complete_pct = "";
                    progressSaved = false;
                    message = "";
                    dialogMessage = "";
                    switch (status) {
                        case "0000":
                            message = context.getResources().getString(R.string.addsitelogactivity_submitted_successfully);
                            reply_complete_pct = json.getString("complete_pct");
                            progressSaved = true;
                            break;
                        case "0001":
                            message = "参数错误";
                            break;
                        case "0002":
                            message = "服务器错误";
                            break;
                        case "0003":
                            message = "作业文档未提交";
                            break;
                        case "0004":
                            // Looks the task up in the local database. If it is not found, only a
                            // dialog asking for a quality inspection is queued. If it is found,
                            // the task detail screen opens at index 0 without its finish button,
                            // and a toast is also queued.
                            TaskInfoEntity entity = DaoProvider.getTaskInfoRepo().getTaskById(taskId);
                            if(entity == null) {
                                dialogMessage = context.getResources().getString(R.string.tip_quality_inspection_needed);
                            } else {
                                message = "质量文档未提交";
                                Intent intent = new Intent(context, NewTaskDetailActivity.class);
                                intent.putExtra("TASK_INFO", entity);
                                intent.putExtra("clickIndex", 0);
                                intent.putExtra(NewTaskDetailActivity.SHOW_FINISH_BUTTON, false);

                                // A null flag is set to false so that unboxing it on the next line
                                // cannot throw.
                                if (entity.getIsLgtTask() == null) {
                                    entity.setIsLgtTask(false);
                                }
                                // Logistics tasks get the logistics station type; all others pass
                                // their extra-task value as the task type.
                                int taskType = entity.getIsLgtTask() ? TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION : entity.getIsExtraTask();
                                intent.putExtra("taskType", taskType);

                                if (context != null) {
                                    context.startActivity(intent);
                                }
                            }

                            break;
                        case "0005":
                            message = "更新失败，当前填报进度小于已保存进度";
                            reply_complete_pct = json.getString("complete_pct");
                            break;
                        case "0006":
                            message = "更新失败，当前填报任务已完成";
                            break;
                        case "0007":
                            message = "更新失败，有工作量未提交";
                            break;
                        case "00010":
                            message = "业务异常";
                            break;
                        case "0008":
                            message = context.getResources().getString(R.string.tip_scan_needed);
                            break;
                        case "0009":
                            message = context.getResources().getString(R.string.tip_pretask_needed);
                            break;
                        default:
                            message = context.getResources().getString(R.string.addsitelogactivity_submitted_false);
                            break;
                    }

                    return reply_complete_pct;
                }

                // A non-empty result updates the first row with the same task id to the server's
                // percentage. On a saved result the row also records the current user, time and
                // equipment; after "0005" only the percentage is corrected to the saved value. A
                // toast and then a dialog follow when their messages are set.
                public void onSubmitResult(String result) {
                    if (!result.isEmpty()) {
                        for (int i = 0; i < getItems().size(); i++) {
                            String ifspTaskId = getItems().get(i).getTask_id();
                            if (taskId.equals(ifspTaskId)) {
                                getItems().get(i).setComplete_pct(result);
                                if(progressSaved) {
                                    getItems().get(i).setUpdate_user(CurrentUser.getInstance().getUserAccount() + CurrentUser.getInstance().getUserName());
                                    getItems().get(i).setUpdate_date("" + CurrentUser.getInstance().getLocalTimeText());
                                    getItems().get(i).setEquipment_qty(equipmentQty);
                                    getItems().get(i).setEquipment_value(equipmentType);
                                }
                                break;
                            }
                        }
                        notifyDataSetChanged();
                    }
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }

                    if(!TextUtils.isEmpty(dialogMessage)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(dialogMessage).setCancelable(false).setPositiveButton(R.string.confirm, null);
                        builder.create().show();
                    }
                }

                // Shows a generic failure toast and redraws, which resets the row's field to the
                // item's stored percentage, because convert sets the field from the item.
                @Override
                public void onError(Exception exception) {
                    exception.printStackTrace();
                    Toast.makeText(context, R.string.addsitelogactivity_submitted_false, Toast.LENGTH_LONG).show();
                    notifyDataSetChanged();
                }

                @Override
                public void onSuccess(Object result) {
                    onSubmitResult((String) result);
                }

                @Override
                public Object parseResponse(String responseEntity) {
                    return parseSubmitResponse(responseEntity);
                }
            });
            updateTaskScheduleTask.start();
        }

        /**
         * Runs on every bind, including recycled views, so each bind creates a new spinner
         * adapter, starts a new load task and replaces all the listeners.
         */
        @Override
        public void convert(final ViewHolder holder, final SiteProgressInfoEntity item) {
            final String completePct = item.getComplete_pct();
            final String taskId = item.getTask_id();
            final EditText replyProgress = (EditText) holder.findView(R.id.ifsp_reply_progress);
            TextView submitBtn = (TextView) holder.findView(R.id.ifsp_submit_btn);
            TextView ifspTaskName = (TextView) holder.findView(R.id.ifsp_task_title);
            TextView ifspChamberName = (TextView) holder.findView(R.id.ifsp_task_model);
            final TextView updateUser = (TextView) holder.findView(R.id.ifsp_update_user);
            final TextView updateTime = (TextView) holder.findView(R.id.ifsp_update_time);
            ImageView dowm = (ImageView) holder.findView(R.id.ifsp_img_del);
            ImageView ups = (ImageView) holder.findView(R.id.ifsp_img_add);

            final Spinner spinnerEquipmentType = (Spinner) holder.findView(R.id.spinner_equipment_type);
            final EditText editEquipmentNum = (EditText) holder.findView(R.id.edit_equipment_num);
            // The spinner starts with only the placeholder, so its count stays at 1 until the load
            // finishes. The submit handler relies on this to tell whether any equipment types
            // exist.
            List<EquipmentTypeEntity> initialEquipmentTypes = new ArrayList<>();
            initialEquipmentTypes.add(getDefaultEquipmentTypeEntity(context));
            final EquipmentSpinnerAdapter equipmentSpinnerAdapter = new EquipmentSpinnerAdapter(context, initialEquipmentTypes, spinnerEquipmentType);
            spinnerEquipmentType.setAdapter(equipmentSpinnerAdapter);

            new EquipmentTypeLoadTask(equipmentSpinnerAdapter, context, item).execute();

            // Views are recycled, so the watcher from an earlier bind is removed using the view
            // tag. Without this, every rebind would add one more watcher to the same field.
            Object oldWatcher = replyProgress.getTag(R.id.ifsp_reply_progress);
            if (oldWatcher instanceof TextWatcher) {
                replyProgress.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            // Remembers the text before each edit. If the new text is a whole number above 100, it
            // restores the previous text and moves the cursor to the end; for example, typing 0
            // after "95" gives "950", which reverts to "95". Non-integer text such as "4.5" is
            // only logged and kept.
            TextWatcher progressWatcher = new TextWatcher() {
                private String previousText;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    previousText = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String newText = s.toString();
                    if (!TextUtils.isEmpty(newText)) {
                        try {
                            int currentNumber = Integer.parseInt(newText);
                            if (currentNumber > MAX_PROCESS) {
                                replyProgress.setText(previousText);
                                replyProgress.setSelection(replyProgress.getText().toString().length());
                            }
                        } catch (NumberFormatException e) {
                            Log.e("FillSiteProgress","NumberFormatException = " + e);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            replyProgress.addTextChangedListener(progressWatcher);
            replyProgress.setTag(R.id.ifsp_reply_progress, progressWatcher);


            // Lowers the value by 5 with a floor of 0; for example, 42 becomes 37, and 3 or 5
            // becomes 0. Unparseable text is left as it is.
            dowm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int number = parseProgress(replyProgress);
                    if (number < 0) {
                        return;
                    }
                    if (number - 5 > 0) {
                        replyProgress.setText((number - 5) + "");
                    } else {
                        replyProgress.setText("0");
                    }
                }
            });
            // Raises the value by 5 with a cap of 100; for example, 97 becomes 100. Unparseable
            // text is left as it is.
            ups.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int number = parseProgress(replyProgress);
                    if (number < 0) {
                        return;
                    }
                    if (number + 5 > 100) {
                        replyProgress.setText("100");
                    } else {
                        replyProgress.setText((number + 5) + "");
                    }
                }
            });


            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any decimal part is dropped before parsing, the same way the step buttons
                    // read the field.
                    final int number = parseProgress(replyProgress);
                    if (number < 0) {
                        return;
                    }
                    // completePct is the value captured when the row was bound. A lower value is
                    // rejected with a toast and nothing is sent.
                    if (number < Integer.parseInt(completePct)) {
                        Toast.makeText(context, R.string.site_progress_down_set_tip, Toast.LENGTH_SHORT).show();
                    } else {
                        // The current user and time are shown in the row at once, before the
                        // server replies.
                        updateUser.setText(CurrentUser.getInstance().getUserAccount() + CurrentUser.getInstance().getUserName());
                        updateTime.setText("" + CurrentUser.getInstance().getLocalTimeText());

                        EquipmentTypeEntity theEquipmentType = (EquipmentTypeEntity) spinnerEquipmentType.getSelectedItem();
                        final String equipmentType = theEquipmentType.getValue();
                        final String equipmentQty = editEquipmentNum.getText().toString();

                        // A count above 1 means that real equipment types were loaded besides the
                        // placeholder. Then a type must be chosen, a quantity entered, and a
                        // quantity of exactly "0" confirmed in a dialog. Without equipment types,
                        // empty strings are sent.
                        if (spinnerEquipmentType.getCount() > 1) {
                            // with equipment types
                            if ("-1".equals(theEquipmentType.getValue())) {
                                String message = context.getResources().getString(R.string.tip_device_model_needed);
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            } else if (TextUtils.isEmpty(equipmentQty)) {
                                String message = context.getResources().getString(R.string.tip_device_quantity_needed);
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            } else if ("0".equals(equipmentQty)) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                dialogBuilder.setMessage(context.getResources().getString(R.string.tip_device_num_zero)).setCancelable(false)
                                        .setNegativeButton(context.getResources().getString(R.string.sitelogadapter_notextras),null)
                                        .setPositiveButton(context.getResources().getString(R.string.sitelogadapter_isextras),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        submitProgress(taskId, projectId, number + "", CurrentUser.getInstance().getUserId() + "", equipmentType, equipmentQty);
                                                    }
                                                });
                                dialogBuilder.create().show();
                            } else {
                                submitProgress(taskId, projectId, number + "", CurrentUser.getInstance().getUserId() + "", equipmentType, equipmentQty);
                            }
                        } else {
                            // no equipment type available
                            submitProgress(taskId, projectId, number + "", CurrentUser.getInstance().getUserId() + "", "", "");
                        }

                    }
                }
            });
            // Rows already at 100 have their submit button disabled and greyed out; other rows are
            // enabled and shown in blue.
            if ("100".equals(item.getComplete_pct())) {
                submitBtn.setEnabled(false);
                submitBtn.setTextColor(context.getResources().getColor(R.color.light_grey));
            } else {
                submitBtn.setEnabled(true);
                submitBtn.setTextColor(context.getResources().getColor(R.color.blue));
            }

            ifspTaskName.setText(item.getTask_name() + "");
            // Setting this text runs the new watcher; stored values are at most 100, so it does
            // not revert them.
            replyProgress.setText(item.getComplete_pct() + "");
            ifspChamberName.setText(item.getBuilding_name() + "");
            updateUser.setText(item.getUpdate_user() + "");
            updateTime.setText(item.getUpdate_date() + "");
            editEquipmentNum.setText(item.getEquipment_qty());
        }
    }

    /**
     * Loads the equipment types for one row's equipment code from the local database on a
     * background thread, then fills that row's spinner on the main thread. It returns null when
     * the item has no code, which leaves only the placeholder.
     */
    public static class EquipmentTypeLoadTask extends AsyncTask<Void, Void, List<EquipmentTypeEntity>> {

        private EquipmentSpinnerAdapter adapter;
        private Context context;
        private SiteProgressInfoEntity entity;

        public EquipmentTypeLoadTask(EquipmentSpinnerAdapter equipmentSpinnerAdapter, Context context, SiteProgressInfoEntity entity) {
            adapter = equipmentSpinnerAdapter;
            this.context = context;
            this.entity = entity;
        }

        protected List<EquipmentTypeEntity> loadEquipmentTypes(Void... voids) {
            List<EquipmentTypeEntity> eqTypes = null;
            if (entity != null && !TextUtils.isEmpty(entity.getEquipment_type())) {
                eqTypes = DaoProvider.getEquipmentTypeRepo().findByCode(entity.getEquipment_type());
            }
            return eqTypes;
        }

        protected void applyEquipmentTypes(List<EquipmentTypeEntity> eqTypes) {
            super.onPostExecute(eqTypes);
            if (eqTypes != null) {
                List<EquipmentTypeEntity> updatedEquipmentTypes = new ArrayList<>();
                updatedEquipmentTypes.add(getDefaultEquipmentTypeEntity(context));
                updatedEquipmentTypes.addAll(eqTypes);
                // Puts the placeholder first and then selects the item's saved value. For example,
                // types a and b with saved value "b" give the list placeholder, a, b, with index 2
                // selected.
                adapter.updateEquipmentTypes(updatedEquipmentTypes, entity.getEquipment_value());
            }
        }

        @Override
        protected List<EquipmentTypeEntity> doInBackground(Void... voids) {
            return loadEquipmentTypes(voids);
        }

        @Override
        protected void onPostExecute(List<EquipmentTypeEntity> eqTypes) {
            applyEquipmentTypes(eqTypes);
        }
    }
}
