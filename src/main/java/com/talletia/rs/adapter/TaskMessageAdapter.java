/*
 * Binds task messages to list rows. Each row shows a status string from TaskModel, the name and
 * code of the task's site, the task name, and the actual start and end dates trimmed to their date
 * part. Scope tasks whose id matches Constants.SCOPE_TASK_ID get a prefix formatted with their
 * rectify count. createViewHolder gives each row a TaskMessageHolder; initViews finds the views,
 * and bind fills them using the site repository shared by the adapter.
 */
package com.talletia.rs.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.site.SiteInfoDaoImpl;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.StringUtils;

/**
 * 任务消息展示列表Adapter
 */
public class TaskMessageAdapter extends BaseListAdapter<TaskInfoEntity> {

    /**
     * The site repository is obtained once per adapter and used for every row's site lookup.
     */
    private SiteInfoDaoImpl siteDao = DaoProvider.getSiteInfoRepo();

    public TaskMessageAdapter(Activity context, int resLayoutId) {
        super(context, resLayoutId);
    }

    @Override
    public ViewHolder<TaskInfoEntity> createViewHolder() {
        return new TaskMessageHolder();
    }

    class TaskMessageHolder implements ViewHolder<TaskInfoEntity> {

        public TextView statusText;
        public TextView taskNameText;
        public TextView planStartText;
        public TextView planEndText;
        public TextView siteCodeText;
        public TextView siteNameText;
        public TextView delayText;
        public String stateText = "";

        @Override
        public void initViews(View contentView, int position) {
            siteNameText = (TextView) contentView.findViewById(R.id.task_message_sitename);
            siteCodeText = (TextView) contentView.findViewById(R.id.task_message_sitecode);
            statusText = (TextView) contentView.findViewById(R.id.task_message_status);
            taskNameText = (TextView) contentView.findViewById(R.id.task_message_taskname);
            delayText = (TextView) contentView.findViewById(R.id.task_message_timeisdelay);
            planStartText = (TextView) contentView.findViewById(R.id.task_message_planstarttime);
            planEndText = (TextView) contentView.findViewById(R.id.task_message_planendtime);
        }

        /**
         * These holder fields are overwritten on every bind, so each holds only the last row's
         * trimmed date.
         */
        private String actualStartText;

        private String actualEndText;

        @Override
        public void bind(TaskInfoEntity data, int position) {

            TaskModel taskModel = new TaskModel();
            // activity comes from the base adapter. A new TaskModel is created for each bind, and
            // the string it returns is also kept in the holder's stateText.
            stateText = taskModel.getTaskStateString(activity, data, 0, 0);

            statusText.setText(stateText);
            // The site must exist in the repository, because getName and getCode are called on the
            // result without a null check.
            SiteInfoEntity siteInfoEntity = siteDao.findById(data.getSiteId());
            siteNameText.setText(siteInfoEntity.getName());
            siteCodeText.setText(siteInfoEntity.getCode());
            // A blank scope-task id skips the prefix. Otherwise the id is compared to the constant
            // ignoring case.
            if (!StringUtils.isBlank(data.getScopetaskId()) && data.getScopetaskId().equalsIgnoreCase(Constants.SCOPE_TASK_ID)) {
                int recitfyNum = DaoProvider.getTaskTemplateLinkRepo().sumRectifyCount(data.getTaskId());
                // The rectify_task string is the format pattern that the link count fills. The task
                // name and the colon are appended after formatting.
                String temp = String.format(activity.getResources().getString(R.string.rectify_task), recitfyNum) + data.getName() + ":";
                taskNameText.setText(temp);
            } else {
                // Concatenating with an empty string means a null name is shown as the text
                // "null".
                taskNameText.setText("" + data.getName());
            }

            // The text is cleared first, so a reused row whose task has a blank start date shows
            // nothing.
            planStartText.setText("");
            if (!StringUtils.isBlank(data.getActualStartDate())) {
                // A value of the form yyyy-MM-ddTHH:mm:ss keeps only the text before the first T,
                // giving yyyy-MM-dd. A value without a T is shown whole.
                if (data.getActualStartDate().contains("T"))
                    actualStartText = data.getActualStartDate().substring(0, data.getActualStartDate().indexOf("T"));
                else
                    actualStartText = data.getActualStartDate();
                planStartText.setText(actualStartText);
            }

            // As with the start date, the text is cleared before the optional write, and the end
            // date is trimmed at its first T.
            planEndText.setText("");
            if (!StringUtils.isBlank(data.getActualEndDate())) {
                if (data.getActualEndDate().contains("T"))
                    actualEndText = data.getActualEndDate().substring(0, data.getActualEndDate().indexOf("T"));
                else
                    actualEndText = data.getActualEndDate();
                planEndText.setText(actualEndText);
            }
        }

        @Override
        public void recycle(TaskInfoEntity data, int position) {

        }

    }
}
