/*
 * Shows the operation log of one task from the local task log repository, 20 entries per page,
 * adding the next page each time the footer is pulled. showList reads currentPage and the pull
 * listener advances it, so the page number is their shared state. The title shows how many entries
 * are loaded.
 */
package com.talletia.rs.ui.task;

import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TaskLogAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.PullToRefreshView;

import java.util.List;

public class NewTaskLogActivity extends BaseActivity {
	private ListView listView;
	private TextView titleTv;
	private PullToRefreshView refreshView;

	private TaskLogAdapter adapter;

	/**
	 * Zero-based page index; page 0 clears the adapter before adding, and later pages append.
	 */
	private int currentPage = 0;
	private TaskInfoEntity taskInfoEntity;

	private void showList() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With currentPage 2 and a page size of 20, this asks for the third block of 20
				// entries for this task ID.
				List<TaskLogEntity> taskLogEntities = DaoProvider.getTaskLogRepo().listPage(taskInfoEntity.getTaskId(), currentPage, 20);

				if (currentPage == 0) {
					adapter.clear();
				}
				adapter.getItems().addAll(taskLogEntities);
				adapter.notifyDataSetChanged();
				// An empty page after the first means no more entries, but currentPage stays
				// advanced, so the next pull asks for the page after it.
				if (currentPage>0&&ListUtils.isEmpty(taskLogEntities)) {
					prompt(R.string.last_page_toast);
				}
				// Counts the loaded rows, not the task's total; for example, after two full pages
				// it shows "(40)".
				titleTv.setText("(" + adapter.getItems().size() + ")");

			}
		});
	}

	@Override
	public int getContentView() {
		return R.layout.activity_task_log_new;
	}

	@Override
	public void initData() {
		// The TASK_INFO extra is needed because showList queries by its task ID.
		taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("TASK_INFO");
		adapter = new TaskLogAdapter(this);
		listView.setAdapter(adapter);

		showList();
	}

	@Override
	public void initToolBarDatas() {
		super.initToolBarDatas();
		setTitle(R.string.task_operation_log);
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listview_task_log);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_task_log_view);
		titleTv = (TextView) findViewById(R.id.tv_task_log_num);

	}

	@Override
	protected void registerEvent() {
		super.registerEvent();
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
			@Override
			public void onFooterRefresh(final PullToRefreshView view) {
				// Waits 1000 ms, then advances the page, loads it and ends the footer animation.
				view.postDelayed(new Runnable() {

					@Override
					public void run() {
						currentPage++;

						showList();
						view.onFooterRefreshComplete();
					}
				}, 1000);
			}
		});
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(final PullToRefreshView view) {
				view.postDelayed(new Runnable() {

					@Override
					public void run() {

						view.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
	}


}
