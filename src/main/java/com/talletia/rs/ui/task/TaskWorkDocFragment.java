/*
 * Shows a task's work-load document rows in a list without any actions. The task comes from the
 * host activity's "taskInfo" extra, and initData loads its rows into the adapter. registerEvent
 * adds no click handling.
 */
package com.talletia.rs.ui.task;

import android.view.View;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TaskWorkDocAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;
import com.talletia.rs.ui.base.BaseFragment;

import java.util.List;

public class TaskWorkDocFragment extends BaseFragment {
	private TaskWorkDocAdapter adapter;
    private ListView listView;
    private TaskInfoEntity taskInfoEntity;
    @Override
    public int getContentView() {
        return R.layout.fragment_task_work_doc;
    }

    /**
     * Appends without clearing, so the rows would appear twice if initData ran again on the same
     * adapter.
     */
    private void initDataList() {
        List<TaskWorkLoadDocEntity> orders = DaoProvider.getTaskWorkLoadDocRepo().listByTask(taskInfoEntity.getTaskId());
        adapter.getItems().addAll(orders);
    }

    @Override
    public void initData() {
        // The host activity must carry the "taskInfo" extra; otherwise the task id lookup fails
        // with a null task.
        taskInfoEntity = (TaskInfoEntity) getActivity().getIntent().getSerializableExtra("taskInfo");
		adapter = new TaskWorkDocAdapter(getActivity());
		listView.setAdapter(adapter);
        initDataList();
    }

	@Override
	public void initView(View view) {
		listView = (ListView) view.findViewById(R.id.lv_task_workdoc_list);
	}

	@Override
    public void registerEvent() {
        super.registerEvent();

    }

}
