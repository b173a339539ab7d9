/*
 * Lets the user tick tasks from the "tasklist" extra and returns the ticked ones to the caller as
 * "associatedTasksList" with RESULT_OK. initToolBarDatas reads associatedTasksNum and sets up the
 * confirm button, initView creates the adapter around mHandler, and initData loads the tasks into
 * the adapter. initData therefore depends on both having run first. Every tap on a row's check
 * icon, and every bind of a checked row, posts message 0. That message makes mHandler recount the
 * ticked tasks in tempTaskList and relabel or disable the confirm button.
 */
package com.talletia.rs.ui.site;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.task.AddTaskActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewAddTasksToSiteLogActivity extends BaseActivity {

    private ListView lvAddtasks;

    /**
     * Filled only when confirm is tapped, with every ticked task in tempTaskList, and then sent
     * back as the result extra.
     */
    private List<TaskInfoEntity> associatedTasksList = new ArrayList<TaskInfoEntity>();

    /**
     * The task list from the intent; mHandler and the confirm handler read the check flags from
     * it.
     */
    private List<TaskInfoEntity> tempTaskList;

    /**
     * Count of already associated tasks supplied by the caller, default 0; it decides whether
     * incoming check flags are kept.
     */
    private int associatedTasksNum;

    /**
     * Rebuilt from zero on each recount, so it always reflects the flags at that moment.
     */
    private int selectedCount = 0;

    @Override
    public int getContentView() {
        return R.layout.activity_add_tasks_to_site_log_new;
    }

    @Override
    public void initData() {
        // The extras must contain "tasklist", because a missing value would make the loop below
        // fail.
        tempTaskList = (List<TaskInfoEntity>) getIntent().getExtras().getSerializable("tasklist");

        // With no associated tasks reported, every incoming flag is cleared so nothing starts
        // ticked. Otherwise the flags are kept as they arrived.
        if (associatedTasksNum == 0) {
            for (TaskInfoEntity task : tempTaskList) {
                task.setIscheck(false);
            }
        }

        adapter.getItems().addAll(tempTaskList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.logdetailsactivity_check_attach_task);
        setLeftText(R.string.common_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // For example, 2 gives an enabled blue "Confirm(2)". 0 gives a grey, disabled confirm with
        // no click handler.
        associatedTasksNum = getIntent().getIntExtra("associatedTasksNum", 0);
        if (associatedTasksNum > 0) {
            setRightSelectedNum(associatedTasksNum);
        } else {
            setRightText(R.string.common_confirm, R.color.common_text_aaa, null);
            setRightTextEnable(false);
        }

    }

    @Override
    public void initView() {
        lvAddtasks = (ListView) findViewById(R.id.lv_addtask_to_sitelog);
        // The adapter receives mHandler so rows can ask for a recount of ticked tasks.
        adapter = new AssociatedTaskAdapter(this, mHandler);
        lvAddtasks.setAdapter(adapter);

    }

    /**
     * Binds one task row: check icon, type icon, name, site codes, date range, status and type
     * label.
     */
    public class AssociatedTaskAdapter extends FilterableListAdapter<TaskInfoEntity> {
        private Context mContext;

        private Handler handler;

        public AssociatedTaskAdapter(Context context, Handler handler) {
            super(context, R.layout.item_associated_tasks, new ArrayList<TaskInfoEntity>());
            this.mContext = context;
            this.handler = handler;
        }

        @Override
        public void convert(ViewHolder holder, final TaskInfoEntity task) {
            // Posting here as well as on tap means tasks that arrive already ticked update the
            // confirm count once they are displayed.
            if (task.ischeck()) {
                holder.setImageDrawable2(R.id.img_check, context.getResources().getDrawable(R.drawable.check));

                handler.sendEmptyMessage(0);
            } else {
                holder.setImageDrawable2(R.id.img_check, context.getResources().getDrawable(R.drawable.no_check));
            }
            ImageView img_check = (ImageView) holder.findView(R.id.img_check);
            // Each tap flips the task's flag, rebinds the list so the icon changes, and then asks
            // for a recount.
            img_check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (task.ischeck()) {
                        task.setIscheck(false);
                    } else {
                        task.setIscheck(true);
                    }
                    notifyDataSetChanged();
                    handler.sendEmptyMessage(0);
                }
            });
            // Task types fall into four icon groups: logistics (station, install); quantity
            // (quantity, self check, spot check); EHS (EHS, EHS self check, EHS spot check); and
            // the base icon for anything else.
            if (task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION || task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_LOGISTICS_INSTALL) {
                holder.setImageDrawable2(R.id.iv_task_status,
                        mContext.getResources().getDrawable(R.drawable.task_type_logistics));
            } else if (task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_QUANTITY || task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_SELF_CHECK || task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_SPOT_CHECK) {
                holder.setImageDrawable2(R.id.iv_task_status,
                        mContext.getResources().getDrawable(R.drawable.task_type_quantity));
            } else if (task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_EHS || task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_EHS_SELF_CHECK || task.getIsExtraTask() == TaskInfoEntity.TaskType.TASK_EHS_SPOT_CHECK) {
                holder.setImageDrawable2(R.id.iv_task_status,
                        mContext.getResources().getDrawable(R.drawable.task_type_ehs));
            } else {
                holder.setImageDrawable2(R.id.iv_task_status,
                        mContext.getResources().getDrawable(R.drawable.task_type_base));

            }
            holder.setText2(R.id.tv_item_task_list_name, task.getName());
            holder.setText2(R.id.tv_item_task_list_sitecode, task.getSiteCode());
            // Both dates use the MM-dd pattern. A missing date leaves its side of the range blank
            // while the "to" text stays.
            String actualStartDateStr = task.getActualStartDate() == null ? "" : DateUtils.formatDateWithPattern(
                    task.getActualStartDate(), "MM-dd");
            String actualEndDateStr = task.getActualEndDate() == null ? "" : DateUtils.formatDateWithPattern(
                    task.getActualEndDate(), "MM-dd");
            holder.setText2(R.id.tv_item_task_list_time, actualStartDateStr
                    + mContext.getResources().getString(R.string.taskfragment_to) + actualEndDateStr);
            // The status is read through both toString() and intValue(), so it must be non-null.
            holder.setText2(R.id.tv_item_task_list_status, TaskModel.getStatus(mContext, task.getStatus().toString()));
            holder.setTextColor2(R.id.tv_item_task_list_status,
                    TaskModel.getStatusColor(mContext, task.getStatus().intValue()));
            holder.setText2(R.id.tv_item_task_list_type,
                    TaskModel.getTaskTypeString(mContext, task.getIsExtraTask().intValue()));

            // One database lookup per bind; a site that is not found shows an empty customer code.
            SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(task.getSiteId());
            String customerSiteCode = "";
            if (null != siteInfoEntity) {
                customerSiteCode = siteInfoEntity.getOperateSiteCode();
            }
            holder.setText2(R.id.tv_item_task_list_customercode, customerSiteCode);
        }
    }

    private AssociatedTaskAdapter adapter;

    /**
     * Only message 0 is handled: it counts ticked tasks in tempTaskList and updates the confirm
     * button. Other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                selectedCount = 0;
                for (int i = 0; i < tempTaskList.size(); i++) {
                    if ((tempTaskList.get(i)).ischeck()) {
                        selectedCount++;
                    }
                }
                // For example, 3 ticked tasks show "Confirm(3)" in blue and enabled. None ticked
                // returns the button to grey, disabled and without a listener.
                if (selectedCount != 0) {
                    setRightSelectedNum(selectedCount);
                } else if (selectedCount == 0) {
                    setRightText(R.string.common_confirm, R.color.common_text_aaa, null);
                    setRightTextEnable(false);
                }
                break;

            default:
                break;
            }
        };
    };

    /**
     * Labels confirm with the given count in brackets. Its click handler appends every ticked task
     * in tempTaskList to associatedTasksList and returns that list as the result.
     */
    public void setRightSelectedNum(int positionPrepare) {
        setRightText(getString(R.string.common_confirm) + "(" + positionPrepare + ")", R.color.common_text_blue,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        for (TaskInfoEntity task : tempTaskList) {
                            if (task.ischeck()) {
                                associatedTasksList.add(task);
                            }
                        }
                        // The intent is used only to carry the result through setResult; it is
                        // never started, so AddTaskActivity is not opened here.
                        Intent intent = new Intent(NewAddTasksToSiteLogActivity.this, AddTaskActivity.class);
                        intent.putExtra("associatedTasksList", (Serializable) associatedTasksList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
        setRightTextEnable(true);
    }
}
