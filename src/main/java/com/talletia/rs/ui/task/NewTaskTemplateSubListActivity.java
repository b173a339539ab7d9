/*
 * Lists the work items under one template of a task, with a pass/required count on each row, and
 * opens a row's form when it is tapped. The task type, task and template come from the intent
 * extras. Each onResume starts a worker thread that loads the template's child work items with
 * their counts for the task and posts them to the main-thread handler. The handler dismisses the
 * progress dialog, swaps in the new list and refreshes the adapter, and dataList is only
 * reassigned there. For spot-check tasks, a row also counts passing sampling answers from the
 * task's saved quality forms.
 */
package com.talletia.rs.ui.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.task.SubmintTaskModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.QualityFormEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TemplAndWorkItemEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class NewTaskTemplateSubListActivity extends BaseActivity {


    /**
     * Used as the request code when the form detail screen is opened; the returned result is not
     * read, and counts are refreshed by onResume when this screen comes back instead.
     */
    private static final int RESULT_CODE = 10010;
    /**
     * Message codes for the handler below; only the second is sent from this class.
     */
    public static final int MSG_SHOW_OR_CANCEL_PROGRESS_DLG = 101;
    public static final int MSG_CANCEL_PROGESS_DLG = 102;
    private TemplAndWorkItemEntity templAndWorkItemEntity;
    private TaskInfoEntity taskInfoEntity;
    private int taskType = TaskInfoEntity.TaskType.TASK_BASE;
    private ListView taskTemplateList;
    private TemplateListAdapter adapter;

    private static final String POSITION = "position";
    private ProgressDialog mProgressDialog;
    private int position = -1;
    /**
     * Runs on the looper of the thread that constructs the activity, so the worker in refreshCount
     * hands its result here instead of touching the adapter or dialog itself. Both cases expect
     * showProgressDialog to have created mProgressDialog already.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Whatever state the dialog is in, this case leaves it shown: a showing dialog is
                // cancelled and then shown again.
                case MSG_SHOW_OR_CANCEL_PROGRESS_DLG:
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.cancel();
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                    break;
                case MSG_CANCEL_PROGESS_DLG:
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.cancel();
                    }
                    // A null payload keeps the previous rows but still closes the dialog and
                    // redraws.
                    if (msg.obj != null) {
                        dataList = (List<WorkItemEntity>) msg.obj;
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    private List<TemplAndWorkItemEntity> tempdataList = new ArrayList<>();
    /**
     * Rows the adapter reads; null until the first refresh result arrives, and replaced as a whole
     * rather than edited.
     */
    private List<WorkItemEntity> dataList;

    /**
     * Does both database reads off the main thread: first the work items whose parent id is the
     * template's id, then those items with their counts for this task's id. Needs
     * templAndWorkItemEntity and taskInfoEntity from initToolBarDatas, or the worker throws.
     */
    private void refreshCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<WorkItemEntity> workItemEntities = DaoProvider.getWorkItemRepo().listByParentId(templAndWorkItemEntity.getTemplateEntity().getId());
                ArrayList<WorkItemEntity> workItemEntitie = DaoProvider.getWorkItemRepo().loadItemCounts(workItemEntities, taskInfoEntity.getTaskId());
                handler.obtainMessage(MSG_CANCEL_PROGESS_DLG, workItemEntitie).sendToTarget();
            }
        }).start();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_template_list_new;
    }

    @Override
    public void initData() {
        // This dialog stays up until the first refresh result reaches the handler.
        showProgressDialog(getResources().getString(R.string.tips_downloading_project_info));
        Intent intent = getIntent();
        position = intent.getIntExtra("position", -1);
        adapter = new TemplateListAdapter(this);
        taskTemplateList.setAdapter(adapter);
    }

    @Override

    public void initToolBarDatas() {
        super.initToolBarDatas();
        // A missing task type falls back to a basic task; the task and template extras have no
        // fallback, and the title line dereferences the template at once.
        taskType = getIntent().getIntExtra("taskType", TaskInfoEntity.TaskType.TASK_BASE);
        taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("taskInfoEntity");
        templAndWorkItemEntity = (TemplAndWorkItemEntity) getIntent().getSerializableExtra("templAndWorkItemEntity");
        setTitle(templAndWorkItemEntity.getTemplateEntity().getName());
    }

    @Override
    public void initView() {
        taskTemplateList = (ListView) findViewById(R.id.lv_task_template_list_new);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Reloads counts on every return to the screen, including after the form detail screen
        // closes, so changes made there show in the status column.
        refreshCount();
        super.onResume();
    }


    /**
     * 注册事件，会重写
     */
    @Override
    protected void registerEvent() {
        super.registerEvent();

        taskTemplateList.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent,
                            View v, int position, long id) {

                        // The row object is the current dataList entry at that index, through the
                        // adapter's getItem.
                        WorkItemEntity itemEntity = (WorkItemEntity) parent.getItemAtPosition(position);
                        Intent intent = new Intent(NewTaskTemplateSubListActivity.this, TaskFormDetailActivity.class);
                        intent.putExtra("taskType", taskType);
                        intent.putExtra("taskInfo", taskInfoEntity);
                        intent.putExtra("WorkItemEntity", itemEntity);


                        // The album setting comes from the template, and the read-only flag is
                        // passed on from this screen's own extras, defaulting to editable.
                        intent.putExtra("AccessMobileAlbum", templAndWorkItemEntity.getTemplateEntity().getAccessMobileAlbum());
                        intent.putExtra("readOnly", getIntent().getBooleanExtra("readOnly", false));
                        startActivityForResult(intent, RESULT_CODE);

                    }
                }
        );
    }

    /**
     * 显示进度对话框
     *
     * @param msg 进度对话框的显示信息
     */
    @Override
    public void showProgressDialog(String msg) {
        // Built once and reused, so later calls only change the message; it cannot be dismissed by
        // back press or an outside touch and is closed through the handler.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public class TemplateListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;


        public TemplateListAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // Reports no rows while ListUtils.isEmpty holds for dataList, so the list is blank
            // before the first load.
            return ListUtils.isEmpty(dataList) ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only fresh rows inflate the layout and build a ViewHolder; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_task_template_list_new, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_task_template_list_name);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_item_task_template_list_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            WorkItemEntity itemEntity = dataList.get(position);
            holder.nameView.setText(itemEntity.getName());
            // The counts are compared as strings, so "5" and "5" mark the row complete, while any
            // textual difference falls through to the numeric display.
            if (itemEntity.getTotalRequiredPassCount().equals(itemEntity.getTotalRequiredCount())) {
                holder.statusView.setText(context.getResources().getString(R.string.task_complete));
            } else {
                if (taskType == TaskInfoEntity.TaskType.TASK_SPOT_CHECK) {
                    // Both lookups cover the whole task rather than this row, and they run again
                    // for every row that is bound.
                    List<QualityFormEntity> list = SubmintTaskModel.getQualityFormEntities(taskInfoEntity.getTaskId());
                    List<WorkItemFormFieldEntity> entityList = SubmintTaskModel.isPassValidateNew(NewTaskTemplateSubListActivity.this, taskInfoEntity.getTaskId());

                    // With no saved quality forms, the stored counts are shown unchanged.
                    if (list.size() != 0) {
                        int num = 0;
                        // Each pair of a quality form and a validated field with the same form id
                        // (case ignored) adds one when the form's feature code is radio_sampling
                        // and its value equals the localized pass text. A form matched by two
                        // fields therefore counts twice.
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < entityList.size(); j++) {
                                if (entityList.get(j).getFormId().equalsIgnoreCase(list.get(i).getFormId())) {
                                    if (list.get(i).getFeatureCode().equalsIgnoreCase("radio_sampling")) {
                                        if (list.get(i).getValue().equalsIgnoreCase(getResources().getString(R.string.pass))) {
                                            num++;
                                        }
                                    }
                                }
                            }
                        }
                        // With stored counts "3" and "5" and num 1, the row shows 4/5; with stored
                        // pass "4" and num 3, the sum 7 is capped to 5 and shows 5/5. parseInt
                        // throws on a count that is not a plain integer.
                        int passCount = Integer.parseInt(itemEntity.getTotalRequiredPassCount()) + num;
                        int totalCount = Integer.parseInt(itemEntity.getTotalRequiredCount());
                        // the shown pass count never exceeds the required count
                        if (passCount > totalCount) {
                            passCount = totalCount;
                        }
                        holder.statusView.setText(passCount + "/" + itemEntity.getTotalRequiredCount());
                    } else {
                        holder.statusView.setText(itemEntity.getTotalRequiredPassCount() + "/" + itemEntity.getTotalRequiredCount());
                    }
                } else {
                    // Rows of other task types show the stored counts as they are, for example
                    // 2/5.
                    holder.statusView.setText(itemEntity.getTotalRequiredPassCount() + "/" + itemEntity.getTotalRequiredCount());
                }
            }

            return convertView;
        }

        public class ViewHolder {
            TextView nameView;
            TextView statusView;
        }
    }
}
