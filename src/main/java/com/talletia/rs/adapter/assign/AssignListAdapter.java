/*
 * Supplies rows for an Android list from a list of strings. Each row is a title with an underline,
 * and one chosen position is drawn in blue while the others stay grey. The host sets the chosen
 * position and then refreshes the list itself, because the setter does not request a redraw. Row
 * views are recycled through a holder stored in each view's tag.
 */
package com.talletia.rs.adapter.assign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.util.ListUtils;

import java.util.List;

public class AssignListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<String> items;
	/**
	 * Starts at 0, so the first row is drawn as selected until the host sets another position.
	 */
	private int selectedPosition;
	
	public AssignListAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only stores the position, so the caller must call notifyDataSetChanged before visible rows
	 * change color.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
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
	    AssignHolder holder;
	    // New rows are inflated and their views looked up once; a recycled view brings its holder
	    // back through getTag.
	    if (convertView == null) {
	        holder = new AssignHolder();
			convertView = inflater.inflate(R.layout.item_obs_assign_task, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_obs_assign_task);
	        holder.lineView = convertView.findViewById(R.id.view_obs_assign_task_line);
	        convertView.setTag(holder);
	    }
	    else {
	        holder = (AssignHolder) convertView.getTag();
	    }
	    
		holder.titleView.setText(items.get(position).toString());
		if (selectedPosition == position) {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.text_blue));
			holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.common_border_blue));
		}
		else {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.common_text_777));
			holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.common_divider_color_dark));
		}
		return convertView;
	}
	
	class AssignHolder {
		TextView titleView;
		View lineView;
	}
}
