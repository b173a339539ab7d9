/*
 * Supplies popup rows listing work item forms by title. The row whose id matches the selected item
 * is highlighted, and the text is placed either centered or left-aligned. Both the selected item
 * and the alignment are plain fields read on each bind, so the host must refresh the list after
 * setting them. Rows are recycled through a holder kept in the view tag.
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
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.util.ListUtils;

import java.util.List;

public class WorkItemFormAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<WorkItemFormEntity> items;
	/**
	 * Null means nothing is highlighted. When set, its id must be non-null because equals is
	 * called on it.
	 */
	private WorkItemFormEntity selectedItem;
	private boolean leftAligned = false;
	
	public WorkItemFormAdapter(Context context, List<WorkItemFormEntity> info) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = info;
	}
	
	public List<WorkItemFormEntity> getItems() {
		return items;
	}
	
	public void setSelectedItem(WorkItemFormEntity selectedItem) {
		this.selectedItem = selectedItem;
	}
	
	public void setLeftAligned(boolean leftAligned) {
		this.leftAligned = leftAligned;
	}

	@Override
	public int getCount() {
		return ListUtils.isEmpty(items) ? 0 : items.size();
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
		WorkItemHolder holder;
	    if (convertView == null) {
			convertView = inflater.inflate(R.layout.popup_item_task_list_new, null);
			holder = new WorkItemHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_task_list_popup_new);
			
	        convertView.setTag(holder);
	    }
	    else {
	        holder = (WorkItemHolder) convertView.getTag();
	    }
	    
		// Matching is by id, so a different object with the same id is still highlighted.
		if (selectedItem == null || !selectedItem.getId().equals(items.get(position).getId()))
		{
			holder.titleView.setTextColor(context.getResources().getColor(R.color.task_status_complete));
		}
		else {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.task_status_approval));
		}

		// Gravity is set in both branches, so a recycled row always matches the current setting.
		if (leftAligned) {
			holder.titleView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		}
		else {
			holder.titleView.setGravity(Gravity.CENTER);
		}
		
		holder.titleView.setText(items.get(position).getTitle());
		return convertView;
	}

	public static class WorkItemHolder {
		TextView titleView;
	}
}
