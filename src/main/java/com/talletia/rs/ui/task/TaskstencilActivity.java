/*
 * Lets the user check task templates in a list and hands the list back to the caller. Templates
 * come from the taskstencilList extra. When that list is empty, they come from storage for the
 * current user, narrowed by a type string chosen from taskType. The adapter is given mHandler, and
 * a message with what 0 makes the activity recount the checked templates and show the count on the
 * confirm button. Confirm returns the list with RESULT_OK, and the close icon finishes without a
 * result.
 */
package com.talletia.rs.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TemplateStencilAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class TaskstencilActivity extends BaseActivity implements View.OnClickListener {

    private TextView toolbar_title;
    private ImageView cancel_img;
    private ListView list_stencil;
    private TextView confirm;
    Subscription rxbus;
    /**
     * Recomputed from zero on each message, so repeated messages never double-count.
     */
    private int selectedCount = 0; // 记录 选中多少任务模板
    private TemplateStencilAdapter adapter;
    List<TemplateEntity> tempTaskTemplateList; // 模板任务项
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    selectedCount = 0;
                    // Counts over the whole list. For example, with 5 templates of which 2 have
                    // ischeck true, the button reads the confirm string followed by "(2)". With
                    // none checked, the suffix is dropped.
                    for (int i = 0; i < tempTaskTemplateList.size(); i++) {
                        if (tempTaskTemplateList.get(i).ischeck()) {
                            selectedCount++;
                        }
                    }
                    if (selectedCount != 0) {
                        confirm.setText(getString(R.string.common_confirm) + "(" + selectedCount + ")");
                    } else if (selectedCount == 0) {
                        confirm.setText(getString(R.string.common_confirm));
                    }
                    break;
            }

        }
    };
    private int taskType;

    @Override
    public int getContentView() {
        return R.layout.activity_task_stencil;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        tempTaskTemplateList = (ArrayList<TemplateEntity>) bundle.getSerializable("taskstencilList");
        taskType = bundle.getInt("taskType");
        // EHS, EHS self check and EHS spot check query type "2". Quantity, self check and spot
        // check query type "1". Any other taskType gets every template of the user.
        if (ListUtils.isEmpty(tempTaskTemplateList)) {
            String userName = DaoProvider.getAppSettingRepo().getUserName();
            boolean isType100 = (taskType == TaskInfoEntity.TaskType.TASK_EHS);
            boolean isEhsCheck = ((taskType == TaskInfoEntity.TaskType.TASK_EHS_SELF_CHECK) | (taskType == TaskInfoEntity.TaskType.TASK_EHS_SPOT_CHECK));
            if (isEhsCheck || isType100) {
                tempTaskTemplateList = DaoProvider.getTemplateRepo().queryByUserAndType(userName, "2");
            } else if ((taskType == TaskInfoEntity.TaskType.TASK_QUANTITY) || (taskType == TaskInfoEntity.TaskType.TASK_SELF_CHECK) || (taskType == TaskInfoEntity.TaskType.TASK_SPOT_CHECK)) {
                tempTaskTemplateList = DaoProvider.getTemplateRepo().queryByUserAndType(userName, "1");
            } else {
                tempTaskTemplateList = DaoProvider.getTemplateRepo().queryByUser(userName);
            }
        }
        // The adapter shares this list, so check marks it sets are what the handler counts and
        // what confirm returns.
        adapter = new TemplateStencilAdapter(this, tempTaskTemplateList, mHandler);
        list_stencil.setAdapter(adapter);
    }


    @Override
    public void initView() {
        list_stencil = (ListView) findViewById(R.id.list_stencil);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.check_record));
        cancel_img = (ImageView) findViewById(R.id.cancel_img);
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        cancel_img.setOnClickListener(this);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                Intent intent = new Intent(this, AddTaskActivity.class);
                // The whole list goes back, checked and unchecked entries alike, so the caller has
                // to look at ischeck. The result reaches whichever activity started this one,
                // whatever class the intent names.
                intent.putExtra("TaskTemplateList", (Serializable) tempTaskTemplateList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.cancel_img:
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
                break;
        }
    }


}
