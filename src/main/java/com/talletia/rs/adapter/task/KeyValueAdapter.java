/*
 * Supplies centered text rows for a popup list of key/value entries, showing each entry's value.
 * The entry whose value equals the selected value is colored differently from the rest. Selection
 * is matched by string equality on the value, so entries with duplicate values are all highlighted
 * together. The setter only stores the value, and the host must refresh the list.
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

public class KeyValueAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<KeyValueEntity> items;
	/**
	 * Null or empty means no row is highlighted, and every row then uses the complete-status
	 * color.
	 */
	private String selectedValue;
	
	public KeyValueAdapter(Context context, List<KeyValueEntity> info) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = info;
	}
	
	public List<KeyValueEntity> getItems() {
		return items;
	}
	
	/**
	 * Does not redraw; visible rows keep their colors until the adapter is refreshed.
	 */
	public void setSelectedValue(String value) {
		this.selectedValue = value;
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
		KeyValueHolder holder;
	    if (convertView == null) {
			convertView = inflater.inflate(R.layout.popup_item_task_list_new, null);
			holder = new KeyValueHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.tv_item_task_list_popup_new);
			convertView.setTag(holder);
	    }
	    else {
	        holder = (KeyValueHolder) convertView.getTag();
	    }
	    
	    // isEmpty is tested first so equals is never called on a null selection.
	    if (StringUtils.isEmpty(selectedValue) || !selectedValue.equals(items.get(position).value))
		{
	        holder.textView.setTextColor(context.getResources().getColor(R.color.task_status_complete));
		}
		else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.task_status_approval));
		}
	    
	    holder.textView.setGravity(Gravity.CENTER);
	    holder.textView.setText(items.get(position).value);
		return convertView;
	}

	public static class KeyValueHolder {
		TextView textView;
	}
}
