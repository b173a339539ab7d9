/*
 * Renders a list of task work documents. It starts with an empty backing list, and entries arrive
 * through the base list adapter. Each row shows the creation date, a title formatted from the
 * document subject, and one of two status strings, chosen by whether the document carries a file
 * ID.
 */
package com.talletia.rs.adapter.task;

import android.content.Context;

import com.talletia.rs.R;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;

public class TaskWorkDocAdapter extends
		FilterableListAdapter<TaskWorkLoadDocEntity> {
	private Context localContext;

	public TaskWorkDocAdapter(Context context) {
		super(context, R.layout.item_task_work_doc,
				new ArrayList<TaskWorkLoadDocEntity>());
		this.localContext = context;
	}

	@Override
	public void convert(ViewHolder helper, final TaskWorkLoadDocEntity item) {
		helper.setText2(R.id.tv_task_work_doc_date, item.getCreateDate());
		// The resource string is a format pattern with one placeholder, filled with the document
		// subject.
		String path = String.format(
				localContext.getResources().getString(
						R.string.task_work_doc_item_title), item
						.getDocSubject());
		helper.setText2(R.id.tv_task_work_doc_title, path);
		// An empty file ID selects the first status string, and any non-empty ID selects the
		// other, so every rebind overwrites the recycled row's label.
		if (StringUtils.isEmpty(item.getFileId())) {
			helper.setText2(R.id.tv_task_work_doc_id, localContext.getResources()
					.getString(R.string.task_work_doc_unbing));
		} else {
			helper.setText2(R.id.tv_task_work_doc_id, localContext.getResources()
					.getString(R.string.task_work_doc_bing));
		}
	}
}
