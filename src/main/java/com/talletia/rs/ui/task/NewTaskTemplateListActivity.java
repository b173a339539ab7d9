/*
 * Lists the templates of one task with a completion status per row and opens a sub-list screen for
 * the tapped template. The task and task type come from the launching intent in initToolBarDatas;
 * initData shows a progress dialog and attaches the adapter. Each onResume reloads the rows on a
 * background thread and hands them to the UI-thread handler, which swaps the list, redraws and
 * closes the dialog. The adapter reads the dataList field on every call, so replacing that field
 * is all it needs.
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
import com.talletia.rs.business.task.TaskTemplateListModel;
import com.talletia.rs.entity.task.QualityFormEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TemplAndWorkItemEntity;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class NewTaskTemplateListActivity extends BaseActivity {
    /**
     * Message codes for the handler; the cancel code is sent each time a reload completes.
     */
    public static final int MSG_SHOW_OR_CANCEL_PROGRESS_DLG = 101;
    public static final int MSG_CANCEL_PROGESS_DLG = 102;
    private ListView taskTemplateList;
    private TemplateListAdapter adapter;
    private List<TemplAndWorkItemEntity> dataList = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    private TaskInfoEntity taskInfoEntity;
    /**
     * Defaults to the base type when the intent carries none; the spot-check type changes how row
     * status is computed.
     */
    private int taskType = TaskInfoEntity.TaskType.TASK_BASE;

    @Override
    public int getContentView() {
        return R.layout.activity_template_list_new;
    }

    @Override
    public void initData() {

        // Shown before the first load; the completion message from onResume cancels it.
        showProgressDialog(getResources().getString(R.string.tips_downloading_project_info));
        adapter = new TemplateListAdapter(this);
        taskTemplateList.setAdapter(adapter);
    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.check_record);
        // onResume loads by this entity's task id, so it must be set here before the first resume.
        taskType = getIntent().getIntExtra("taskType", TaskInfoEntity.TaskType.TASK_BASE);
        taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("taskInfo");
        super.initToolBarDatas();
    }

    @Override
    public void initView() {
        taskTemplateList = (ListView) findViewById(R.id.lv_task_template_list_new);
    }

    @Override
    protected void onResume() {
        // 在onResume()方法中重新加载dataList
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loading runs off the UI thread; the result is only touched inside handler.post,
                // so the list and the adapter change only on the UI thread.
                final List<TemplAndWorkItemEntity> templAndWorkItemEntities = TaskTemplateListModel
                        .initListData(taskInfoEntity.getTaskId());
                // The field is replaced by the returned list rather than refilled. The adapter
                // reads dataList at call time and is told to redraw in the same UI-thread step
                // that swaps it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Empties the old list object before the field is pointed at the newly
                        // loaded one.
                        dataList.clear();
                        dataList = templAndWorkItemEntities;
                        adapter.notifyDataSetChanged();
                        // Routed through the handler so the dialog is cancelled and the adapter
                        // notified once more; when the dialog is not showing, only the notify
                        // happens.
                        handler.sendEmptyMessage(MSG_CANCEL_PROGESS_DLG);
                    }
                });
            }

        }).start();
        super.onResume();

    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // The tapped row's entity and position are passed on with the task, its type and the
        // readOnly flag, copied from this screen's own intent with false as default.
        taskTemplateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                TemplAndWorkItemEntity templAndWorkItemEntity = (TemplAndWorkItemEntity) parent
                        .getItemAtPosition(position);
                Intent intent = new Intent(NewTaskTemplateListActivity.this,
                        NewTaskTemplateSubListActivity.class);
                intent.putExtra("taskType", taskType);
                intent.putExtra("taskInfoEntity", taskInfoEntity);
                intent.putExtra("position", position);
                intent.putExtra("templAndWorkItemEntity", templAndWorkItemEntity);
                intent.putExtra("readOnly", getIntent().getBooleanExtra("readOnly", false));
                startActivity(intent);
            }

        });
    }

    @Override
    public void showProgressDialog(String message) {
        // Built once and reused, so later calls only change the message; back presses and outside
        // taps cannot close it, only the handler does.
        if (mProgressDialog == null) { // 首次使用进行初始化
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * Created with the default looper of the creating thread, so posts and messages from the
     * loader thread run there; both cases use mProgressDialog, which showProgressDialog creates.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_OR_CANCEL_PROGRESS_DLG:
                    // The two checks run in turn, so a showing dialog is cancelled and then shown
                    // again, and a hidden one is shown.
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
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        };
    };

    public class TemplateListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;

        public TemplateListAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // Reports 0 whenever ListUtils considers the list empty; getItem and getView index
            // dataList directly.
            return !ListUtils.isEmpty(dataList) ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            TemplateViewHolder holder;
            // A recycled row keeps its TextViews in its tag, so findViewById runs only when a row
            // is first inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.item_task_template_list_new, null);
                holder = new TemplateViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.tv_item_task_template_list_name);
                holder.statusView = (TextView) view.findViewById(R.id.tv_item_task_template_list_status);
                view.setTag(holder);
            } else {
                holder = (TemplateViewHolder) view.getTag();
            }
            TemplateEntity templateEntity = dataList.get(i).getTemplateEntity();
            holder.nameView.setText(templateEntity.getName());
            // Status text is computed here only for templates that have work items; other rows show none.
            if (dataList.get(i).getWorkItemEntities().size() > 0) {
                // Rows whose required-pass count equals the required count are complete for any
                // task type; equals compares the two counts as objects.
                if (templateEntity.totalRequiredPassCount.equals(templateEntity.totalRequiredCount)) {
                    holder.statusView
                            .setText(context.getResources().getString(R.string.task_complete));
                } else {
                    if (taskType == TaskInfoEntity.TaskType.TASK_SPOT_CHECK){
                        // Both lookups use only the task id and run on the UI thread for each such
                        // row on each getView call, so every spot-check row reaching here gets the
                        // same task-wide result.
                        List<QualityFormEntity> qualityFormEntities = SubmintTaskModel
                                .getQualityFormEntities(taskInfoEntity.getTaskId());
                        List<WorkItemFormFieldEntity> entities = SubmintTaskModel
                                .isPassValidateNew(NewTaskTemplateListActivity.this, taskInfoEntity.getTaskId());
                        if (qualityFormEntities.size() == 0){
                            holder.statusView
                                    .setText(context.getResources().getString(R.string.task_status_in_progress));
                        }else {
                            // Counts repair fields still open: a field matches a quality form by
                            // form id, ignoring case. The form must be a radio_sampling check
                            // valued no-pass or NA. The field's value must be null, a single space
                            // or contain a semicolon. Example: form F1 valued NA and field f1
                            // valued "a;b" give index 1, so the row shows in progress.
                            int index = 0;
                            for (int j = 0; j < qualityFormEntities.size(); j++) {
                                for (int k = 0; k < entities.size(); k++) {
                                    //判断抽检单中的字段情况
                                    if (entities.get(k).getFormId().equalsIgnoreCase(qualityFormEntities.get(j).getFormId())){
                                        // 判断返修的字段情况
                                        if (qualityFormEntities.get(j).getFeatureCode().equalsIgnoreCase("radio_sampling") &&
                                                (qualityFormEntities.get(j).getValue().equalsIgnoreCase(getResources().getString(R.string.no_pass)) ||
                                                qualityFormEntities.get(j).getValue().equalsIgnoreCase("NA"))){
                                            //判断任务返修的表单情况
                                            if (entities.get(k).valueEntity.getValue() == null || entities.get(k).valueEntity.getValue().equalsIgnoreCase(" ") ||
                                                    entities.get(k).valueEntity.getValue().contains(";")){
                                                index++;
                                            }
                                        }
                                    }
                                }
                            }
                            if (index > 0){
                                holder.statusView
                                        .setText(context.getResources().getString(R.string.task_status_in_progress));
                            }else {
                                holder.statusView
                                        .setText(context.getResources().getString(R.string.task_complete));
                            }
                        }
                    }else{
                        // For task types other than spot check, unmet required counts always mean
                        // in progress.
                        holder.statusView
                                .setText(context.getResources().getString(R.string.task_status_in_progress));
                    }
                }
            } else {
                // Clears status text left over on a recycled row.
                holder.statusView.setText("");
            }

            return view;
        }

        /**
         * Holds one row's two TextViews in the row's tag.
         */
        public class TemplateViewHolder {
            TextView nameView;
            TextView statusView;
        }
    }
}
