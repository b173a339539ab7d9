/*
 * Lists the tasks attached to one site log, read from local tables. The log arrives as the
 * "siteLog" extra. Its enabled link rows give task ids, and each id is looked up in the task table
 * and added to the adapter. initData uses the adapter that initView creates, so initView must run
 * first. Tapping a row opens the task detail screen with the task as "TASK_INFO". A missing log or
 * a log with no links only shows a prompt, and the list stays empty.
 */
package com.talletia.rs.ui.site;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TaskListAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.SiteLogEntity;
import com.talletia.rs.entity.site.SiteLogTaskEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.task.NewTaskDetailActivity;

import java.util.List;

public class TaskIdsFromLogActivity extends BaseActivity {
    private ListView taskListView;
    private TaskListAdapter taskAdapter;

    @Override
    public int getContentView() {
        return R.layout.activity_task_from_log;
    }

    @Override
    public void initData() {
        SiteLogEntity siteLogEntity = (SiteLogEntity) getIntent().getSerializableExtra("siteLog");
        // Needs both the log and its id; otherwise the task data error is shown.
        if (siteLogEntity != null && siteLogEntity.getId() != null) {
            // Only link rows marked enabled are listed.
            List<SiteLogTaskEntity> siteLogTaskEntities = DaoProvider.getSiteLogTaskRepo().listEnabledBySiteLog(siteLogEntity.getId());

            if (siteLogTaskEntities != null && siteLogTaskEntities.size() > 0) {
                for (SiteLogTaskEntity siteLogTaskEntity : siteLogTaskEntities) {

                    TaskInfoEntity taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(siteLogTaskEntity.getTaskId());
                    // Each task is added in the order of its link rows.
                    taskAdapter.add2(taskInfoEntity);
                }
            } else {
                prompt(getResources().getString(R.string.photosfromlog_no_attached_task));
            }
        } else {
            prompt(getResources().getString(R.string.taskdetailsactivity_obtain_task_data_error));
        }
    }

    @Override
    public void initView() {
        taskListView = (ListView) findViewById(R.id.task_listview);
        taskAdapter = new TaskListAdapter(this);
        taskListView.setAdapter(taskAdapter);
        taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item at the tapped position is the task passed to the detail screen.
                TaskInfoEntity taskInfoEntity = (TaskInfoEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(ctx, NewTaskDetailActivity.class);
                intent.putExtra("TASK_INFO", taskInfoEntity);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Title and logo are set again on every resume, before the base class resume runs.
        setTitle(getResources().getString(R.string.addsitelogactivity_attach_task));
        setLogo(R.drawable.ic_sitequery);
        super.onResume();
    }

}
