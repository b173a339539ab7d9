/*
 * Shows a list of key/value entries as centred value text, colouring the entry whose value equals
 * the selected value differently from all the others. setSelectedValue only stores the value and
 * does not refresh the list itself, so rows pick up the new highlight the next time getView binds
 * them.
 */
package com.talletia.rs.adapter.task;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.util.List;

public class TaskFormDetailAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<KeyValueEntity> items;
	private Context context;
	/**
	 * Compared with each entry's value while binding; null or empty means no row is highlighted.
	 */
	private String selectedValue;
	
	public TaskFormDetailAdapter(Context context, List<KeyValueEntity> items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	public List<KeyValueEntity> getItems() {
		return items;
	}
	
	public void setSelectedValue(String selectedValue)
	{
		this.selectedValue = selectedValue;
	};

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so the list never asks getView for a position.
		if (ListUtils.isEmpty(items)) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskFormDetailViewHolder holder;
		// A fresh row is inflated only when there is no recycled view; recycled views carry their
		// holder in the tag, which saves repeating findViewById.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.taskformdetailadapter_item, null);
			holder = new TaskFormDetailViewHolder();
			holder.valueText = (TextView) convertView
					.findViewById(R.id.tv_item_task_list_popup_new);
			convertView.setTag(holder);
		} else {
			holder = (TaskFormDetailViewHolder) convertView.getTag();
		}
		
		// The colour is set on every bind because a recycled view keeps the colour of the row it
		// showed before.
		if(!StringUtils.isEmpty(selectedValue) && selectedValue.equals(items.get(position).value))
		{
			holder.valueText.setTextColor(context.getResources().getColor(R.color.task_status_approval));
		}else
		{
			holder.valueText.setTextColor(context.getResources().getColor(R.color.task_status_complete));
		}

		holder.valueText.setGravity(Gravity.CENTER);
		holder.valueText.setText(items.get(position).value);
		return convertView;
	}

	public static class TaskFormDetailViewHolder {
		TextView valueText;
	}

}
