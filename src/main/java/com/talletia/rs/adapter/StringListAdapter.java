/*
 * Shows each string of the given list as the text of tv_item_main_listview in an
 * item_main_listview row; convert sets that text for one row.
 */
package com.talletia.rs.adapter;

import android.content.Context;

import com.talletia.rs.R;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.List;

public class StringListAdapter extends FilterableListAdapter<String> {

	public StringListAdapter(Context context,
			List<String> data) {
		super(context, R.layout.item_main_listview, data);
	}

	@Override
	public void convert(ViewHolder viewHolder, String item) {
		viewHolder.setText(R.id.tv_item_main_listview, item);
	}

}
