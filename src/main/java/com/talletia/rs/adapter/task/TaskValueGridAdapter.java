package com.talletia.rs.adapter.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.rs.entity.task.TaskOutputInfoValueEntity;

import java.util.List;

/**
 * Grid of the values of a multiple-choice output field: one cell per value, showing its value
 * text.
 */
public class TaskValueGridAdapter extends BaseAdapter {
	private Context context;
	private List<TaskOutputInfoValueEntity> items;

	public TaskValueGridAdapter(Context context, List<TaskOutputInfoValueEntity> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		cell.setText(items.get(position).getValue());
		return cell;
	}
}
